/*
 * Shows a red-packet fuel gauge. The starting amount arrives as a string extra, and a tenth of it,
 * truncated, gives a level that picks one of eleven gauge images. Shortly after setup, an up-roll
 * timer steps the image and a randomized litre reading toward that level, then shows the exact
 * amount. The button opens a dialog for a result when the amount is exactly "100", and otherwise
 * opens the money screen and closes this one. A dialog reply other than "100" resets the gauge to
 * zero with a down-roll timer. Both timers share tickIndex: it starts at 1 for the up-roll and is
 * set to 10 before the down-roll.
 */
package com.alvatix.juxiangyou.ui.redpacket;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.BaseActivity;
import com.alvatix.juxiangyou.BaseFragment;
import com.alvatix.juxiangyou.ui.dialog.RedPacketGasDialog;
import com.alvatix.juxiangyou.ui.money.MoneyActivity;
import com.alvatix.juxiangyou.ui.view.HeadBar;

import java.util.Random;

public class RedPacketGasActivity extends BaseActivity {

    @Bind(R.id.headbar)
    HeadBar vHeadBar;
    @Bind(R.id.tv_redpacket_gas)
    ImageView ivRedpacketGas;
    @Bind(R.id.tv_gas_msg2)
    TextView tvGasMsg2;
    @Bind(R.id.tv_gas_msg1)
    TextView tvGasMsg;
    @Bind(R.id.tv_number)
    TextView tvNumber;
    @Bind(R.id.bt_gas1)
    Button btGas1;

    //油料初始数量
    String gasNumber = "0.0";
    //油料初始等级
    int gasLevel = 0;
    //加油动画计时器
    private RollUpTimer upTimer;
    //缩减动画计时器
    private RollDownTimer downTimer;
    /**
     * One image per level from 0 to 10. gasLevel and tickIndex index this array directly, so both
     * must stay within 0..10.
     */
    private int[] gasIcons = new int[]{
            R.mipmap.redpacket_gas0,
            R.mipmap.redpacket_gas1,
            R.mipmap.redpacket_gas2,
            R.mipmap.redpacket_gas3,
            R.mipmap.redpacket_gas4,
            R.mipmap.redpacket_gas5,
            R.mipmap.redpacket_gas6,
            R.mipmap.redpacket_gas7,
            R.mipmap.redpacket_gas8,
            R.mipmap.redpacket_gas9,
            R.mipmap.redpacket_gas10,
    };

    /**
     * Frame counter shared by both timers. The up-roll increments it before use, so starting from
     * 1, its first drawn frame is 2.
     */
    int tickIndex = 1;
    Random random = new Random();

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_red_packet_gas);
    }

    @Override
    protected void initViews() {

        String title = getIntent().getStringExtra("title");
        gasNumber = getIntent().getStringExtra("number");

        // A missing or empty extra counts as zero so that parseFloat gets a number.
        // Float.parseFloat still throws on text that isn't numeric.
        if (TextUtils.isEmpty(gasNumber)) {
            gasNumber = "0";
        }
        // Divides by ten and truncates. "57.3" gives 5.73, which becomes level 5; "100" gives
        // level 10; "9" gives level 0.
        gasLevel = (int) (Float.parseFloat(gasNumber) / 10f);

        vHeadBar.setTitle(title);
        vHeadBar.initLeftImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.mipmap.icon_back);

        // Below level 10 (under 100 litres), the button invites the user to do tasks. At level 10,
        // it offers the draw.
        if (gasLevel < 10) {
            btGas1.setText("马上做任务抽奖");
        } else {
            btGas1.setText("抽奖");
        }
        // Runs showGasMessages 100 ms after initViews returns, posted to the looper of the current
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showGasMessages();
            }
        }, 100);
    }

    /**
     * Fills both message views from HTML string resources, then starts the up-roll with one 100 ms
     * tick per level. For example, level 5 runs for 500 ms.
     */
    private void showGasMessages() {

        String gasMsg1 = getResources().getString(R.string.rp_gas_msg1);
        String gasMsg2 = getResources().getString(R.string.rp_gas_msg2);

        tvGasMsg.setText(Html.fromHtml(gasMsg1));
        tvGasMsg2.setText(Html.fromHtml(gasMsg2));

        // At level 0 the duration is 0, and CountDownTimer then calls onFinish at once, so the
        // exact amount shows with no animation.
        upTimer = new RollUpTimer(gasLevel * 100, 100);
        upTimer.start();
    }

    @Override
    @OnClick({
            R.id.bt_gas1
    })
    public void onClick(View v) {
        // Ignores the click if the shared guard judges it too close to the previous one.
        if (BaseFragment.DoubleClickGuard.isFastClick()) {
            return;
        }
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.bt_gas1:

                // Only the exact string "100" opens the dialog. "100.0" or "99.9" goes to the
                // money screen instead.
                if ("100".equals(gasNumber)) {
                    intent.setClass(this, RedPacketGasDialog.class);
                    // onActivityResult acts only when the dialog returns result code 7.
                    startActivityForResult(intent, 7);
                    overridePendingTransition(R.anim.modal_in, R.anim.push_up_out);
                } else {
                    intent.putExtra("title", "赚钱");
                    intent.putExtra("source", "gas");
                    intent.setClass(this, MoneyActivity.class);
                    startActivity(intent);
                    // Closes this screen 500 ms after starting the money screen.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 500);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles the dialog's reply. Result code 7 with a "data" extra of "100" switches the label to
     * the draw. Any other value zeroes the fuel, recolours the button and rolls the gauge down to
     * empty.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (resultCode) {
            case 7:
                // With result code 7, data must carry a "data" string extra, because the next line
                // calls equals on it.
                String number = data.getExtras().getString("data");
                if (number.equals("100")) {
                    btGas1.setText("抽奖");
                } else {
                    gasNumber = "0";
                    gasLevel = 0;
                    btGas1.setBackgroundColor(getResources().getColor(R.color.yellow));
                    btGas1.setText("马上做任务抽奖");
                    // The down-roll decrements before use, so starting from 10 its first frame is
                    // 9. It lasts one 100 ms tick per frame.
                    tickIndex = 10;
                    downTimer = new RollDownTimer(tickIndex * 100, 100);
                    downTimer.start();
                }
                break;
        }
    }

    /**
     * Cancels whichever timers were created, so no tick or finish callback touches the views after
     * the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (upTimer != null) {
            upTimer.cancel();
        }
        if (downTimer != null) {
            downTimer.cancel();
        }
    }

    /**
     * Counts up one level per 100 ms tick. On finishing, it replaces the animated reading with the
     * real amount.
     */
    class RollUpTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public RollUpTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Shows the exact image and amount for gasLevel, whatever frame the ticks reached. At
            // exactly "100", the button also takes its draw style.
            ivRedpacketGas.setImageResource(gasIcons[gasLevel]);
            tvNumber.setText(gasNumber + "L");
            if (gasNumber.equals("100")) {
                btGas1.setBackgroundResource(R.drawable.red_packet_gas_button_style);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tickIndex++;
            // Frames beyond gasLevel are skipped, so the roll never overshoots. Any extra ticks
            // change nothing.
            if (tickIndex <= gasLevel) {
                ivRedpacketGas.setImageResource(gasIcons[tickIndex]);
                // The reading is 9 litres per frame, followed by a random digit after the point.
                // For example, frame 4 reads 36.x L.
                tvNumber.setText(9 * tickIndex + "." + Math.abs(random.nextInt()) % 10 + "L");
            }
        }
    }

    /**
     * Rolls the gauge down one frame per 100 ms tick after a reset. Ten ticks from tickIndex 10
     * show frames 9 through 0.
     */
    class RollDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public RollDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Always ends on the empty image and 0.0L, matching the gasNumber of "0" set before
            // the roll.
            ivRedpacketGas.setImageResource(gasIcons[0]);
            tvNumber.setText("0.0L");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tickIndex--;
            // Stops indexing once the counter drops below 0, so late ticks leave the last frame in
            // place.
            if (tickIndex >= 0) {
                ivRedpacketGas.setImageResource(gasIcons[tickIndex]);
                tvNumber.setText(9 * tickIndex + "." + Math.abs(random.nextInt()) % 10 + "L");
            }
        }
    }
}
