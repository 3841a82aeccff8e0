/*
 * Fills one list row for each FriendLevelBean in an income list. getView obtains a reusable holder
 * for the item layout and passes it to bindView, which writes the message, name, avatar, amount
 * and time. A row whose apprentice ID is 0 is shown as a fixed reward entry with a local icon
 * instead of a user's nickname and remote avatar.
 */
package com.alvatix.juxiangyou.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.adapter.BaseListAdapter;
import com.alvatix.juxiangyou.adapter.ItemHolder;
import com.alvatix.juxiangyou.bean.FriendLevelBean;
import com.alvatix.juxiangyou.ui.view.RoundImageView;
import com.alvatix.juxiangyou.util.StringUtils;

import java.util.List;

public class FriendLevelAdapter extends BaseListAdapter<FriendLevelBean> {
    public FriendLevelAdapter(Context context, List<FriendLevelBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder = ItemHolder.obtain(context, convertView, parent, R.layout.activity_invite_page_item, position);

        this.bindView(holder, getItem(position), position);
        return holder.getItemView();
    }

    @Override
    public void bindView(ItemHolder holder, FriendLevelBean item, int position) {
        TextView nickName = holder.findView(R.id.item_name);
        RoundImageView ava = holder.findView(R.id.item_icon);
        TextView info = holder.findView(R.id.item_msg);
        TextView date = holder.findView(R.id.item_date);
        TextView money = holder.findView(R.id.item_money);

        info.setText(item.getInfo());

        if (item.getApprenticeID() == 0) { //特殊奖励 自拟字段
            nickName.setText("云朵红包奖励");
            ava.setImageResource(R.mipmap.ic_red_bag);
        } else {
            nickName.setText(item.getUserNick());
            // The avatar path is appended to a fixed host prefix. The default avatar shows while
            // loading and replaces the image if loading fails.
            Glide.with(context)
                    .load("http://s.media-site.example/" + item.getUserAvatar())
                    .error(R.mipmap.icon_avatar_default).placeholder(R.mipmap.icon_avatar_default).centerCrop()
                    .crossFade()
                    .into(ava);
        }

        // The amount string goes through StringUtils for formatting, then gets a leading plus sign
        // and the currency suffix.
        money.setText("+" + StringUtils.toAmericanNumberString(item.getNumber()) + "U币");
        // create_at holds seconds, so it is multiplied by 1000 to get the milliseconds the
        // formatter expects. For example, 60 becomes 60000. The product is a long, so large
        // timestamps do not overflow.
        date.setText(StringUtils.getDateTime("MM-dd HH:mm", item.getCreate_at() * 1000));
    }

}
