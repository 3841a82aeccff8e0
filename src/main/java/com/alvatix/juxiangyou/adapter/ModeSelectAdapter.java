/*
 * Lists ModeAutoBean rows showing a name plus the names of the row's win and lose modes. Unless
 * type is "1", tapping either mode opens the shared ModeListDialog and installs a fresh pick
 * listener. The pick writes the chosen ModeInfoBean from modes into that row's model and updates
 * its text, then closes the dialog.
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

public class ModeSelectAdapter extends BaseListAdapter<ModeAutoBean> {
    private ModeListDialog dialog;
    private List<ModeInfoBean> modes;
    private String type;
    public ModeSelectAdapter(Context context, List<ModeAutoBean> data, int layoutId, ModeListDialog dialog, List<ModeInfoBean> modes) {
        super(context, data, layoutId);
        this.dialog = dialog;
        this.modes = modes;
    }

    /**
     * Read at bind time, so it affects rows bound after the call.
     */
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void bindView(ItemHolder holder, ModeAutoBean model, int position) {
        TextView tvName = holder.findView(R.id.tv_name);
        TextView tvWin = holder.findView(R.id.tv_win);
        TextView tvLose = holder.findView(R.id.tv_lose);
        // A missing win or lose mode leaves that text view untouched.
        if (model.getWinMode()!=null){
            tvWin.setText(model.getWinMode().getModelName());
        }
        if (model.getLoseMode()!=null){
            tvLose.setText(model.getLoseMode().getModelName());
        }
        tvName.setText(model.getModelName());
        if (!"1".equals(type)){
        tvWin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
                // Installed on each tap because one dialog serves every row and both columns; the
                // last tap decides which model and field the pick goes to.
                dialog.setOnModeClickListener(new ModeListDialog.ModeClickListener() {
                    @Override
                    public void onModeClick(AdapterView<?> parent, View view, int position, long id) {
                        // The dialog's clicked position is used directly as an index into modes.
                        model.setWinMode(modes.get(position));
                        tvWin.setText(model.getWinMode().getModelName());
                        dialog.dismiss();
                    }
                });
            }
        });

        tvLose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
                dialog.setOnModeClickListener(new ModeListDialog.ModeClickListener() {
                    @Override
                    public void onModeClick(AdapterView<?> parent, View view, int position, long id) {
                        // Same flow as the win column, writing the lose mode instead.
                        model.setLoseMode(modes.get(position));
                        tvLose.setText(model.getLoseMode().getModelName());
                        dialog.dismiss();
                    }
                });
            }
        });
        }

    }
}
