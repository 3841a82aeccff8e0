/*
 * Shows a half-screen-wide menu of six quiz options and acts on each tap by view id. The generated
 * binder sends every option to onClick, which closes the popup and drops taps within 500 ms of the
 * last accepted one. It then opens an activity, opens a web page whose URL is built on
 * ApiClient.BASE_URL, claims relief, or calls the registered listener. The global info record is
 * read once when the popup is built, and claimAward updates that same object and saves it when an
 * award is granted.
 */
package com.alvatix.juxiangyou.ui.popupwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.api.HttpCallback;
import com.alvatix.juxiangyou.bean.GlobalInfoBean;
import com.alvatix.juxiangyou.database.GlobalInfoBusiness;
import com.alvatix.juxiangyou.ui.activity.WebShowActivity;
import com.alvatix.juxiangyou.ui.activity.quiz.QuizModeActivity;
import com.alvatix.juxiangyou.ui.activity.quiz.QuizMyActivity;
import com.alvatix.juxiangyou.ui.dialog.AlertDialog;
import com.alvatix.juxiangyou.ui.dialog.LoadingDialog;
import com.alvatix.juxiangyou.util.DensityUtils;

/**
 * @Description: 通用游戏更多选项
 */
public class QuizHomePopupWindow extends BasePopupWindow {
    /**
     * Only option 5 is forwarded here; with no listener set, that option does nothing.
     */
    private OnOptionSelectedListener listener;
    /**
     * Starts at 0, so the first tap's time difference is large and always passes the debounce.
     */
    private long lastClickTime;
    private GlobalInfoBean globalInfo;

    public interface OnOptionSelectedListener {

        void onOptionSelected(int optionId);
    }

    public QuizHomePopupWindow(Context context) {
        super(context);
        // Inflated with a null root, so the layout root's own size params are not applied; the
        // window size is set explicitly below.
        View view = LayoutInflater.from(context).inflate(R.layout.popup_quiz_more, null);
        setContentView(view);
        setWidth(DensityUtils.getScreenW(context) / 2);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        // Runs the generated binder with the inflated view as source, so all six option ids must
        // exist in this layout.
        ButterKnife.bind(this, view);

        globalInfo = GlobalInfoBusiness.getInstance(context).find();
    }

    public void setOptionListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    @OnClick({R.id.tv_opt1, R.id.tv_opt2, R.id.tv_opt3, R.id.tv_opt4, R.id.tv_opt5, R.id.tv_opt6})
    @Override
    public void onClick(View view) {
        // Dismissal happens before the debounce check, so even an ignored tap closes the menu.
        dismiss();
        long currentTime = System.currentTimeMillis();
        long timediffer = currentTime - lastClickTime;
        // A tap 300 ms after the last accepted one is dropped, while a difference of 0 or less
        // (same millisecond, or the clock set back) passes. lastClickTime changes only on accepted
        // taps, so the window counts from the last accepted tap.
        if ((0 < timediffer && timediffer < 500)) {//防止重复点击按钮
            return;
        }
        lastClickTime = currentTime;
        Bundle bundle;
        Intent intent;

        // A fresh bundle and intent are built for each tap, so extras never carry over between
        // options.
        bundle = new Bundle();
        intent = new Intent();

        switch (view.getId()) {
            case R.id.tv_opt1:
                dismiss();
                intent.setClass(context, QuizModeActivity.class);
                context.startActivity(intent);
                break;
            case R.id.tv_opt2://走势图
                // The page address travels as the "url" extra; option 6 also passes a "title".
                bundle.putString("url", ApiClient.BASE_URL + "/app/api.php?c=speed28&a=trend");
                intent.putExtras(bundle);
                intent.setClass(context, WebShowActivity.class);
                context.startActivity(intent);
                this.dismiss();
                break;
            case R.id.tv_opt3://竞猜记录
                intent.setClass(context, QuizMyActivity.class);
                context.startActivity(intent);
                this.dismiss();
                break;
            case R.id.tv_opt4:
                // The popup was already dismissed at the top, and the claim's result appears later
                // as a dialog.
                claimAward();
                break;
            case R.id.tv_opt5:
                if (listener != null)listener.onOptionSelected(R.id.tv_opt5);
                break;
            case R.id.tv_opt6://游戏规则
                bundle.putString("url", ApiClient.BASE_URL + "/app/api.php?c=speed28&a=introduction");
                bundle.putString("title", "游戏规则");
                intent.putExtras(bundle);
                intent.setClass(context, WebShowActivity.class);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
    * @description: 请求领取救济金
    */
    public void claimAward() {
        //加载中提示
        final LoadingDialog loadingDialog = new LoadingDialog(context, "加载中...");
        // The loading dialog created above is closed in onFinish, and the result dialogs are built
        // on the popup's context.
        ApiClient.getInstance().relief(context, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSON.parseObject(result);
                JSONObject data = json.getJSONObject("data");
                // A non-zero awardF means the claim succeeded; on 0, nothing is stored and no
                // dialog appears.
                int awardF = data.getInteger("awardF");
                if(awardF != 0){//可领取，数量不能为0
                    // Stores awardF on the object loaded in the constructor, then saves that
                    // object through GlobalInfoBusiness.
                    globalInfo.setuBean(awardF);
                    GlobalInfoBusiness.getInstance(context).updateInfo(globalInfo);//更新数据库

                    AlertDialog alertDialog = new AlertDialog(context);
                    alertDialog.setButtonMode(1);
                    alertDialog.setContentText("领取成功");
                    alertDialog.setBackgroundType(2);
                    alertDialog.setTypeIcon(R.mipmap.icon_toast_ok);
                    alertDialog.setOnButtonClickListener(new AlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(AlertDialog alertDialog, int buttonNumber) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            }
            @Override
            public void onError(String json) {
                // The error body's msg field is shown unchanged, next to the error icon.
                String msg = JSONObject.parseObject(json).getString("msg");
                AlertDialog alertDialog = new AlertDialog(context);
                alertDialog.setButtonMode(1);
                alertDialog.setContentText(msg);
                alertDialog.setBackgroundType(2);
                alertDialog.setTypeIcon(R.mipmap.icon_toast_error);
                alertDialog.setOnButtonClickListener(new AlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(AlertDialog alertDialog, int buttonNumber) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }
            @Override
            public void onFinish() {
                // Closes the loading dialog created at the start of claimAward.
                loadingDialog.dismiss();
            }
        });
    }
}
