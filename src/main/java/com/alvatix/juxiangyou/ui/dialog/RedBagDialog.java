/*
 * A dialog that shows styled text above cancel and share buttons. Each tap is reported to an
 * ActionListener as 0 for cancel or 1 for share, and the dialog does not close itself.
 */
package com.alvatix.juxiangyou.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ui.view.AnimationButton;

public class RedBagDialog extends Dialog implements View.OnClickListener {

    @Bind(R.id.tvContent) TextView tvContent;
    @Bind(R.id.btnCancel) AnimationButton btnCancel;
    @Bind(R.id.btnShare)  AnimationButton btnShare;
    private ActionListener listener;

    public void setOnActionListener(ActionListener listener) {
        this.listener = listener;
    }

    public void setContent(SpannableStringBuilder builder) {
        tvContent.setText(builder);
    }

    @Override
    public void dismiss() {
        // Unbinding after the window is gone nulls tvContent and the buttons, so setContent must
        // not be called on this instance after dismiss.
        super.dismiss();
        ButterKnife.unbind(this);
    }

    public RedBagDialog(Context context) {
        super(context, R.style.custom_dialog_style);
        setContentView(R.layout.dialog_redbag);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btnCancel, R.id.btnShare})
    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored; any other id falls through with no effect.
        switch (v.getId()) {
            case R.id.btnCancel:
                if(listener != null){
                    listener.onAction(this, 0);
                }
                break;
            case R.id.btnShare:
                if(listener != null){
                    listener.onAction(this, 1);
                }
                break;
        }
    }

    public interface ActionListener {
        void onAction(Dialog dialog, int which);
    }
}
