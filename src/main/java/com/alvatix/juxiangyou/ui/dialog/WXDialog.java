/*
 * Full-screen dialog where the user enters a WeChat code and binds it to the account. The bind
 * button sends the text to bindOpenid while a LoadingDialog shows. Success toasts and closes this
 * dialog, an error toasts the server's msg, and onFinish hides the loading dialog. The OK button
 * opens a WXCopyDialog on top, and cancel closes this dialog.
 */
package com.alvatix.juxiangyou.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.api.HttpCallback;
import com.alvatix.juxiangyou.util.ToastUtil;

public class WXDialog extends Dialog implements View.OnClickListener {

    Context context;

    public WXDialog(Context context) {
        super(context);
        this.context = context;
        // initWindow runs before setContentView because Android rejects requestWindowFeature once
        // content has been set.
        initWindow();
        setContentView(R.layout.dialog_wx);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        // Binding has to follow setContentView so that etInput and the three click targets can be
        // found in the dialog's window.
        ButterKnife.bind(this);
        // Clearing the decor padding and using MATCH_PARENT for both sizes lets the transparent
        // window span the whole screen.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //根据flag的值，设置window的属性
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Bind(R.id.et_input)
    EditText etInput;


    @OnClick({R.id.bt_dispose, R.id.tv_ok, R.id.tv_cancel})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_dispose:
                bindWeChat();
                break;
            case R.id.tv_ok:
                WXCopyDialog dialog = new WXCopyDialog(context);
                dialog.show();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    private void bindWeChat() {
        // Only empty text is rejected; whitespace-only input is sent unchanged.
        if (TextUtils.isEmpty(etInput.getText().toString())) {
            ToastUtil.showShortToast(context, "请输入微信唯一码");
        } else {
            final LoadingDialog mLoadingDialog = new LoadingDialog(context, "");
            mLoadingDialog.show();
            ApiClient.getInstance().bindOpenid(context, new HttpCallback() {
                @Override
                public void onSuccess(String s) {
                    ToastUtil.showShortToast(context, "绑定成功");
                    // This dismiss() closes the bind dialog itself; the loading dialog is closed
                    // separately in onFinish.
                    dismiss();
                }

                @Override
                public void onError(String error) {
                    String msg = JSONObject.parseObject(error).getString("msg");
                    ToastUtil.showShortToast(context, msg);
                }

                @Override
                public void onFinish() {
                    mLoadingDialog.dismiss();
                }
            }, etInput.getText().toString());
        }
    }
}
