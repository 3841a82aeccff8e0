/*
 * Shows a full-screen dialog with a transparent window. Its OK button copies a fixed text to the
 * clipboard, launches the app with package com.tencent.mm and then closes. The constructor
 * prepares the window, sets the layout, binds the button and finally stretches the window to fill
 * the screen.
 */
package com.alvatix.juxiangyou.ui.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.util.SystemTool;

public class WXCopyDialog extends Dialog implements View.OnClickListener {

    Context context;

    public WXCopyDialog(Context context) {
        super(context);
        this.context = context;

        // setupWindow runs first because requestWindowFeature is only accepted before
        // setContentView.
        setupWindow();
        setContentView(R.layout.dialog_wx_copy);
        // The back key closes the dialog, but a touch outside it does not.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        // Binding comes after setContentView so that R.id.tv_ok can be found.
        ButterKnife.bind(this);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    private void setupWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The translucent flags let the window draw under the status and navigation bars.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @OnClick({R.id.tv_ok})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ok://复制到剪切板-打开微信
                // The loading dialog is dismissed in this same call, right after the app launch is
                // requested.
                LoadingDialog dialog = new LoadingDialog(context, "");
                dialog.show();
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("msg", "demo_official");
                clipboard.setPrimaryClip(clip);
                SystemTool.startAppByPackageName(context, "com.tencent.mm");
                dismiss();
                dialog.dismiss();
                break;
        }
    }
}
