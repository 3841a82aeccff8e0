/*
 * Binds entries of a friend reward list, each showing a message, a coin amount and a time. A row
 * shows either a system red-packet reward or the friend's nickname and avatar.
 */
package com.alvatix.juxiangyou.adapter.recyclerholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.adapter.CommonAdapter;
import com.alvatix.juxiangyou.adapter.ViewHolder;
import com.alvatix.juxiangyou.bean.FriendLevelBean;
import com.alvatix.juxiangyou.ui.view.RoundImageView;
import com.alvatix.juxiangyou.util.StringUtils;

import java.util.List;

public class FriendLevelAdapter extends CommonAdapter<FriendLevelBean>{

    Context context;

    public FriendLevelAdapter(Context context, List<FriendLevelBean> mDatas) {
        super(context, mDatas);
        this.context = context;
    }

    /**
     * Inflates a fixed row layout through ViewHolder.get, since the constructor passes no layout
     * id to CommonAdapter, then fills it with convert.
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView,
                parent, R.layout.activity_invite_page_item, position);
        convert(viewHolder, getItem(position),position);
        return viewHolder.getConvertView();
    }

    @Override
    public void convert(ViewHolder helper, FriendLevelBean item, int position) {
        TextView tvName = helper.getView(R.id.item_name);
        RoundImageView iv = helper.getView(R.id.item_icon);
        TextView tvMsg = helper.getView(R.id.item_msg);
        TextView tvDate = helper.getView(R.id.item_date);
        TextView tvMoney = helper.getView(R.id.item_money);
        tvMsg.setText(item.getInfo());
        // An apprentice id of 0 marks a system reward, shown with a fixed name and the red-bag
        // icon instead of a user.
        if(item.getApprenticeID()==0){  //系统发红包
            tvName.setText("聚享赚红包奖励");
            iv.setImageResource(R.mipmap.ic_red_bag);
        }else{
            tvName.setText(item.getUserNick());
            // The default avatar serves as both the placeholder and the error image, so a row
            // never stays blank while loading or after a failed load.
            Glide.with(context)
                    .load("http://images.example/" + item.getUserAvatar())
                    .error(R.mipmap.icon_avatar_default)
                    .placeholder(R.mipmap.icon_avatar_default)
                    .centerCrop()
                    .crossFade()
                    .into(iv);
        }
        tvMoney.setText("+"+ StringUtils.toAmericanNumberString(item.getNumber()) +"U币");
        // create_at is in seconds and is scaled to milliseconds before formatting.
        tvDate.setText(StringUtils.getDateTime("MM-dd HH:mm",item.getCreate_at()*1000L));
    }
}
