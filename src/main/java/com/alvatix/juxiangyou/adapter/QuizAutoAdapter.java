/*
 * Binds rows of win/lose mode choices, each showing its odds text plus the modes picked for a win
 * and for a loss. When isAuto is anything but "1", including null, tapping either mode opens the
 * shared ModeListDialog. The choice is written into the row's bean and shown at once, so the
 * list's beans carry the edited settings.
 */
package com.alvatix.juxiangyou.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.bean.ModeAutoBean;
import com.alvatix.juxiangyou.bean.ModeInfoBean;
import com.alvatix.juxiangyou.ui.dialog.ModeListDialog;

import java.util.List;

public class QuizAutoAdapter extends CommonAdapter<ModeAutoBean> {
    /**
     * Read on every bind, so a change applies to rows bound afterwards.
     */
    private String isAuto;
    private ModeListDialog dialog;
    /**
     * Choices offered by the dialog; the dialog's reported position indexes this list, so both
     * must list the modes in the same order.
     */
    private List<ModeInfoBean> data;
    public QuizAutoAdapter(Context context, List<ModeAutoBean> mDatas, int itemLayoutId, ModeListDialog dialog, List<ModeInfoBean> data) {
        super(context, mDatas, itemLayoutId);
        this.dialog = dialog;
        this.data = data;
    }

    public void setIsAuto(String isAuto){
        this.isAuto = isAuto;
    }

    /**
     * Views are recycled, so listeners set on one bind stay attached to the row later; a read-only
     * bind removes them.
     */
    @Override
    public void convert(ViewHolder helper, final ModeAutoBean item, int position) {
        // The views are final so the click and dialog callbacks below can write the picked name
        // into them.
        final TextView tvName = helper.getView(R.id.tv_name);
        final TextView tvWin = helper.getView(R.id.tv_win);
        final TextView tvLose = helper.getView(R.id.tv_lose);

        if(item.getWinMode()!=null)
            tvWin.setText(item.getWinMode().getModelName()); //赢
        if(item.getLoseMode()!=null)
            tvLose.setText(item.getLoseMode().getModelName());//输
        tvName.setText(item.getModelName()); //赔率说明

        if(!"1".equals(isAuto)){  //自动化投注可编辑

            /********赢********/
            tvWin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.show();
                    // The one dialog is shared by every row, so its listener is replaced on each
                    // tap and only the row tapped last receives the choice.
                    dialog.setOnModeClickListener(new ModeListDialog.ModeClickListener() {
                        @Override
                        public void onModeClick(AdapterView<?> parent, View view, int position, long id) {
                            item.setWinMode(data.get(position));
                            tvWin.setText(item.getWinMode().getModelName());
                            dialog.dismiss();
                        }
                    });
                }
            });
            /********输********/
            tvLose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.show();
                    dialog.setOnModeClickListener(new ModeListDialog.ModeClickListener() {
                        @Override
                        public void onModeClick(AdapterView<?> parent, View view, int position, long id) {
                            item.setLoseMode(data.get(position));
                            tvLose.setText(item.getLoseMode().getModelName());
                            dialog.dismiss();
                        }
                    });
                }
            });
        } else {
            tvWin.setOnClickListener(null);
            tvLose.setOnClickListener(null);
        }
    }
}
