/*
 * Shows a follow-an-account task: the task passed in as the item extra fills the name, reward and
 * icon at once, and a detail request then fills the account name, number, instructions and two
 * example images. The request's data object becomes a string map that fillViews reads.
 * Long-pressing the account number copies it to the clipboard.
 */
package com.alvatix.juxiangyou.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.alvatix.juxiangyou.BaseActivity;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.api.HttpCallback;
import com.alvatix.juxiangyou.bean.MoneyShareInfo;
import com.alvatix.juxiangyou.ui.view.HeadBar;
import com.alvatix.juxiangyou.ui.view.RoundImageView;
import com.alvatix.juxiangyou.util.FastJSONParser;
import com.alvatix.juxiangyou.util.SystemTool;
import com.alvatix.juxiangyou.util.TextUtil;

import java.util.HashMap;

public class AttentionActivity extends BaseActivity {

    @Bind(R.id.headbar)
    HeadBar headbar;
    @Bind(R.id.tv_msg)
    TextView tvMsg;
    @Bind(R.id.tv_msg2)
    TextView tvMsg2;
    @Bind(R.id.tv_msg3)
    TextView tvMsg3;
    @Bind(R.id.tv_msg4)
    TextView tvMsg4;
    @Bind(R.id.tv_msg5)
    TextView tvMsg5;
    @Bind(R.id.tv_wx_number)
    TextView tvWxNumber;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.iv_icon)
    RoundImageView ivIcon;
    @Bind(R.id.iv1)
    ImageView iv1;
    @Bind(R.id.iv2)
    ImageView iv2;


    /**
     * Must be present in the intent, because initViews reads it straight away.
     */
    private MoneyShareInfo shareInfo;
    /**
     * Stays null until the detail request succeeds; fillViews runs only from that success
     * callback.
     */
    private HashMap<String, String> wxInfo;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_attention_task);
    }

    @Override
    protected void afterInit() {

        headbar.setTitle("关注任务");
        headbar.initLeftImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.mipmap.icon_back);
    }

    @Override
    protected void initViews() {
        shareInfo = getIntent().getParcelableExtra("item");

        tvName.setText(shareInfo.getTask_name());
        tvMsg.setText("总奖励：" + SystemTool.convertUcoinToRMB(shareInfo.getPrice()) + "元");
        Glide.with(this).load("http://static.example/" + shareInfo.getTask_icon()).error(R.mipmap.icon_avatar_default).into(ivIcon);
        // Index 4 is the length of the prefix 总奖励：, so the red span covers the amount and 元; for
        // an amount of 1.5 the text 总奖励：1.5元 is coloured from 4 to 8.
        TextUtil.setTextColour(tvMsg, 4, tvMsg.getText().length(), getResources().getColor(R.color.red));
        loadShareInfo();
        tvWxNumber.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context
                        .CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("msg", tvWxNumber.getText().toString()));
                showToast("已经复制到剪切板");
                // Returning false leaves the long press unconsumed, so other long-click handling
                // still runs after the copy.
                return false;
            }
        });
    }

    private void loadShareInfo() {
        ApiClient.getInstance().attentionTaskDetail(this, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // The data object is flattened into a String map; fillViews reads the keys
                // public_number, public_name, img1 and img2.
                JSONObject dataJson = JSONObject.parseObject(response).getJSONObject("data");
                wxInfo = FastJSONParser.getMapFromJson(dataJson.toJSONString());
                fillViews();
            }

            @Override
            public void onFailure(String result) {
                // On failure the views keep their layout text and the header values set in
                // initViews.
                super.onFailure(result);
            }
        }, shareInfo.getTid());
    }

    private void fillViews() {
        tvWxNumber.setText(wxInfo.get("public_number"));
        tvMsg2.setText("关注" + wxInfo.get("public_name") + "微信号");
        tvMsg3.setText("回复你的ID给" + wxInfo.get("public_number") + "微信公众号，获取" + SystemTool.convertUcoinToRMB(shareInfo.getPrice()) + "元奖励");
        tvMsg4.setText("若您的手机之前已经关注过" + wxInfo.get("public_name") + "微信公众号则无法获得奖励");
        tvMsg5.setText("在手机上，通过微信的”添加朋友功能“，添加微信公众账号：" + wxInfo.get("public_number") + "。关注成功后回复你的ID给" + wxInfo.get("public_name") + "微信公众账号");

        Glide.with(this).load("http://static.example/" + wxInfo.get("img1")).into(iv1);
        Glide.with(this).load("http://static.example/" + wxInfo.get("img2")).into(iv2);
        // lastIndexOf finds the colon just before the account number, provided neither the number
        // nor the name contains a full-width colon.
        int index = tvMsg5.getText().toString().lastIndexOf("：") + 1;

        // The span runs from that index over the number's length; a 9-character number starting at
        // 30 is coloured from 30 to 39. public_number must be in the map.
        TextUtil.setTextColour(tvMsg5, index, index + wxInfo.get("public_number").length(), getResources().getColor(R.color.red));
    }

}
