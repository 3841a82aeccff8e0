/*
 * Shows the activity list screen, whose four rows lead to sign-in, two InfoActivity variants and
 * the red-bag screen. The ll2 row picks which image InfoActivity displays from the install channel
 * and the stored phone number.
 */
package com.alvatix.juxiangyou.ui.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.alvatix.juxiangyou.BaseActivity;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.bean.GlobalInfoBean;
import com.alvatix.juxiangyou.database.GlobalInfoBusiness;
import com.alvatix.juxiangyou.ui.view.HeadBar;
import com.alvatix.juxiangyou.util.StringUtils;
import com.alvatix.juxiangyou.util.SystemTool;

public class ActActivity extends BaseActivity {
    @Bind(R.id.headbar)
    HeadBar headbar;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_act);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void afterInit() {
        headbar.setTitle("嗨！活动");
        headbar.initLeftImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.mipmap.icon_back);
    }

    @Override
    @OnClick({R.id.ll1, R.id.ll2, R.id.ll3, R.id.ll4})
    public void onClick(View view) {
        // One bundle serves every case; ll3 passes it empty, so InfoActivity gets no url and type
        // 0 and shows its default picture.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.ll1:
            jumpTo(SignActivity.class);
                break;
            case R.id.ll2:
                // On a telecom channel with a valid stored phone, a number such as 18912345678
                // gives prefix 189, which is in the list, so the first image is used; other
                // prefixes get the second. When no global info is stored, no url is set and
                // InfoActivity falls back to its default picture.
                if (SystemTool.getChannel(this).contains("telecom")) {
                    GlobalInfoBean globalInfoBean = GlobalInfoBusiness.getInstance(ActActivity.this).find();
                    if (globalInfoBean != null) {
                        if (StringUtils.isPhone(globalInfoBean.getPhone().toString())) {
                            String des = globalInfoBean.getPhone().substring(0, 3);
                            if (StringUtils.ContainNum(new String[]{"133", "153", "180", "181", "189", "177"}, des)) {
                                bundle.putString("url", "http://static.example/material/2016-04-05/570382ac12df1.png");
                            } else {
                                bundle.putString("url", "http://static.example/material/2015-12-07/5664e3db9cabb.png");
                            }
                        } else {
                            bundle.putString("url", "http://static.example/material/2015-12-07/5664e3db9cabb.png");
                        }
                    }
                } else {
                    bundle.putString("url", "http://static.example/material/2015-12-07/5664e3db9cabb.png");
                }
                // Type 0 makes InfoActivity's button read 去赚钱 and open MoneyActivity.
                bundle.putInt("type", 0);
                jumpTo(InfoActivity.class, bundle);
                break;
            case R.id.ll3:
                jumpTo(InfoActivity.class, bundle);
                break;
            case R.id.ll4:
                jumpTo(RedBagActivity.class);
                break;
        }
    }

}
