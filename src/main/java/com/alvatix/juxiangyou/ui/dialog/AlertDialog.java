/*
 * A full-screen dialog that switches one layout between states: plain prompt, loading wheel,
 * animated success tick, animated error cross, image and text input. Each show method first calls
 * resetState to hide every state view and restore the default title, then reveals its own views,
 * so content or title text set before a show call is lost. OK and cancel taps reach
 * ButtonClickListener as ids 1 and 0, and the dialog stays open. The background panel bounces in
 * when the window is attached; dismiss zooms it out and removes the window only when that
 * animation ends or is cancelled.
 */
package com.alvatix.juxiangyou.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.anim.BaseAnimator;
import com.alvatix.juxiangyou.anim.BounceInAnimator;
import com.alvatix.juxiangyou.anim.ZoomOutAnimator;
import com.alvatix.juxiangyou.ui.view.ProgressWheel;
import com.alvatix.juxiangyou.ui.view.SuccessTickView;
import com.alvatix.juxiangyou.util.OptAnimationLoader;
import com.alvatix.juxiangyou.util.StringUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * 通用提示对话框，支持加载、成功、错误、图片和输入等状态
 */
public class AlertDialog extends Dialog implements
        View.OnClickListener {

	@Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.ivType)
    ImageView mIvType;
	
	@Bind(R.id.tv_content)
	TextView tvContent;
	
	@Bind(R.id.tv_set)
	TextView tvSet;
	
	@Bind(R.id.iv_content)
	ImageView iv_content;
	
	/**用于添加显示内容的控件*/
	@Bind(R.id.layout_content)
	LinearLayout layout_content;
	
	@Bind(R.id.et_input)
	EditText etInput;
	
	@Bind(R.id.tv_cancel)
	TextView tvCancel;
	
	@Bind(R.id.view_wire)
	View viewWire;
	
	@Bind(R.id.tv_ok)
	TextView tvOK;
	
	@Bind(R.id.ll_bg)
	LinearLayout llBg;

    @Bind(R.id.progressWheel)
	ProgressWheel progressWheel;
    /**
     * Views and animations for the success and error states; they are not in the bound set and are
     * looked up by hand in the constructor.
     */
    private FrameLayout successFrame;
    private SuccessTickView successTick;
    private View maskLeft;
    private View maskRight;
    private FrameLayout errorFrame;
    private ImageView errorX;
    private AnimationSet successMaskAnim;
    private Animation successBowAnim;
    private Animation errorFrameIn;
    private AnimationSet errorXIn;
    @Bind(R.id.View_tool)
    View View_tool;
    
    Context context;
    /**
     * Drawables picked by setBackgroundType, which maps type 1, 0 and 2 to indices 0, 1 and 2.
     */
    int[] backgroundResIds = {R.drawable.shape_cornner_green_5dp,R.drawable.shape_cornner_red_5dp,R.drawable.shape_cornner_yellow_5dp};
	
	private ButtonClickListener buttonListener;
    /**
     * 1: 只有确定按钮
     * 2: 确定取消按钮
     */
    private int buttonMode = 2;
	
	private BaseAnimator showAnimator = new BounceInAnimator();
	private BaseAnimator dismissAnimator = new ZoomOutAnimator();
    /** buttonId: 0 取消, 1 确定 */
    public interface ButtonClickListener{
        void onButtonClick(AlertDialog dialog, int buttonId);
    }
	public AlertDialog(Context context) {
		super(context);
		this.context=context;
		// setupWindow requests no title, which Android accepts only before content is added, so it
		// must stay ahead of setContentView; binding comes after because the views exist only once
		// the layout is set.
		setupWindow();
		setContentView(R.layout.dialog_alert);
		setCanceledOnTouchOutside(false);
		setCancelable(true);
		ButterKnife.bind(this);
		// With the decor padding removed and both dimensions at MATCH_PARENT the window fills the
		// screen, and the layout alone positions the panel.
		getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);

        errorFrameIn = OptAnimationLoader.loadAnimation(getContext(), R.anim.error_frame_in);
        errorXIn = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.error_x_in);

        errorFrame = (FrameLayout) findViewById(R.id.error_frame);
        errorX = (ImageView) errorFrame.findViewById(R.id.error_x);

        // The mask set must hold at least two child animations, one per mask half, because
        // showSuccess starts them by index 0 and 1.
        successMaskAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.success_mask_layout);
        successBowAnim = OptAnimationLoader.loadAnimation(getContext(), R.anim.success_bow_roate);
        successFrame = (FrameLayout) findViewById(R.id.success_frame);
        successTick = (SuccessTickView) successFrame.findViewById(R.id.success_tick);
        maskLeft = successFrame.findViewById(R.id.mask_left);
        maskRight = successFrame.findViewById(R.id.mask_right);
	}
    private void setupWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
    /**
     * Any type other than 0, 1 or 2 leaves the current background unchanged.
     */
    public void setBackgroundType(int type){
    	if (1==type) {
    		llBg.setBackgroundResource(backgroundResIds[0]);
		}
    	if (type==0) {
    		llBg.setBackgroundResource(backgroundResIds[1]);
		}
    	if (2==type) {
    		llBg.setBackgroundResource(backgroundResIds[2]);
		}
    }
	/**
	 * When StringUtils.isEmpty reports the text as empty the view keeps its visibility, which is
	 * GONE after resetState; only the first gravity value is read.
	 */
	public void setContentText(String contentText, int... contentTextGravity) {
		tvContent.setText(contentText);
		if (!StringUtils.isEmpty(contentText)) {
			tvContent.setVisibility(View.VISIBLE);
		}
		if (contentTextGravity.length > 0) {
			tvContent.setGravity(contentTextGravity[0]);
		}
	}

	/**
	 * A non-empty title takes the place of the type icon; an empty one leaves both views as they
	 * were.
	 */
	public void setTitleText(String title, int... contentTextGravity) {
		tvTitle.setText(title);
		if (!StringUtils.isEmpty(title)) {
			tvTitle.setVisibility(View.VISIBLE);
            mIvType.setVisibility(View.GONE);
		}
		if (contentTextGravity.length > 0) {
			tvTitle.setGravity(contentTextGravity[0]);
		}
	}
	
	/**
	 * With two or more texts the first labels cancel and the second OK; with one only OK changes.
	 * At least one text is needed, since texts[0] is read.
	 */
	public void setButtonTexts(String... texts) {
		if (texts.length > 1) {
			tvCancel.setText(texts[0]);
			tvOK.setText(texts[1]);
		} else {
			tvOK.setText(texts[0]);
		}
	}

    public void setErrorTitle(String title) {
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
        tvTitle.setTextColor(context.getResources().getColor(R.color.red));
    }

    /**
     * A resource id of 0 is ignored; otherwise the icon replaces the title.
     */
    public void setTypeIcon(int resId) {
        if (resId == 0) {
            return;
        }
        mIvType.setImageResource(resId);
        tvTitle.setVisibility(View.GONE);
        mIvType.setVisibility(View.VISIBLE);
    }

    /**
     * resetState makes tvCancel visible again whatever the mode, so call this after any show
     * method to keep a single button; values other than 1 and 2 only store the field.
     */
    public void setButtonMode(int mode){
        buttonMode = mode;
        if(mode == 1){
            tvCancel.setVisibility(View.GONE);
            viewWire.setVisibility(View.GONE);
        }else if(mode == 2){
            tvCancel.setVisibility(View.VISIBLE);
            viewWire.setVisibility(View.VISIBLE);
        }
    }
	public EditText getInputView(){
		return etInput;
	}
    public void setOkText(String str){
    	tvOK.setText(str);
    }
    
    public void setCancelText(String str){
    	tvCancel.setText(str);
    }

    /**
     * Only the cancel button remains, made visible by resetState.
     */
    public void showLoading(){
    	resetState();
    	tvOK.setVisibility(View.GONE);
    	setTitleText("正在加载");
    	progressWheel.setVisibility(View.VISIBLE);
    }
    /**
     * Old animations on the tick and masks are cleared first so that a repeated call restarts
     * them; showSuccess also hides View_tool, which showSuccessMessage leaves as it was.
     */
    public  void showSuccess(){
    	resetState();
    	setTitleText("成功");
    	tvTitle.setTextColor(context.getResources().getColor(R.color.white));
    	View_tool.setVisibility(View.INVISIBLE);
    	successFrame.setVisibility(View.VISIBLE);
        maskLeft.clearAnimation();
        maskRight.clearAnimation();
        successTick.clearAnimation();
        // mask animation
        maskLeft.startAnimation(successMaskAnim.getAnimations().get(0));
        maskRight.startAnimation(successMaskAnim.getAnimations().get(1));

        // success tick animation
        successTick.startTickAnim();

        // bow animation
        maskRight.startAnimation(successBowAnim);
    }
    
    public  void showSuccessMessage(String message){
    	resetState();
    	setTitleText(message);
    	tvTitle.setTextColor(context.getResources().getColor(R.color.white));
    	successFrame.setVisibility(View.VISIBLE);
        maskLeft.clearAnimation();
        maskRight.clearAnimation();
        successTick.clearAnimation();
        // mask animation
        maskLeft.startAnimation(successMaskAnim.getAnimations().get(0));
        maskRight.startAnimation(successMaskAnim.getAnimations().get(1));

        // success tick animation
        successTick.startTickAnim();

        // bow animation
        maskRight.startAnimation(successBowAnim);
    }
    
    /**
     * setErrorTitle turns the title red, and the next resetState restores the default colour. The
     * frame animation is cleared first so that repeated errors replay it.
     */
    public  void showError(String message){
    	resetState();
    	setErrorTitle(message);
    	errorFrame.setVisibility(View.VISIBLE);
        errorFrame.clearAnimation();
        errorFrame.startAnimation(errorFrameIn);
        errorX.startAnimation(errorXIn);
    }
    /**
     * layout_content is hidden here and nothing in this class shows it again, so the image stands
     * in for the content area until the caller restores it.
     */
    public void showImage(Bitmap bitmap){
    	resetState();
    	
    	layout_content.setVisibility(View.GONE);
    	iv_content.setVisibility(View.VISIBLE);
    	iv_content.setImageBitmap(bitmap);
    }
    
    /**
     * Only the first input type is applied; without one the field keeps its current type. The
     * entered text is read through getInputView.
     */
    public void showInput(int... inputType){
    	resetState();
    	etInput.setVisibility(View.VISIBLE);
    	if (inputType.length>0) {
    		etInput.setInputType(inputType[0]);
		}
    }
    
    public void setExtraText(String extraText){
        tvSet.setVisibility(View.VISIBLE);
        tvSet.setText(extraText);
    }
    /**
     * Title text and colour go back to their defaults, both buttons are shown, and the content,
     * wheel, frames, input, extra text and image are hidden; layout_content, viewWire and
     * View_tool are left untouched.
     */
    public void resetState(){
    	//状态归零
    	setTitleText("温馨提示");
    	tvTitle.setTextColor(context.getResources().getColor(R.color.bg_wire));
    	tvCancel.setVisibility(View.VISIBLE);
    	tvOK.setVisibility(View.VISIBLE);
    	tvContent.setVisibility(View.GONE);
    	progressWheel.setVisibility(View.INVISIBLE);
    	
    	errorFrame.setVisibility(View.GONE);
    	successFrame.setVisibility(View.GONE);
    	etInput.setVisibility(View.GONE);
    	tvSet.setVisibility(View.GONE);
    	iv_content.setVisibility(View.GONE); 	
    }
	/**
	 * Reports which button was tapped but never dismisses, so the listener must call dismiss
	 * itself; with no listener set, taps do nothing.
	 */
	@OnClick({R.id.tv_ok, R.id.tv_cancel})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_ok:
                if(buttonListener != null){
                    buttonListener.onButtonClick(this,1);
                }
				break;
			case R.id.tv_cancel:
                if(buttonListener != null){
                    buttonListener.onButtonClick(this,0);
                }
				break;
			default: break;
		}
	}
    public void setOnButtonClickListener(ButtonClickListener listener){
        buttonListener = listener;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The bounce starts on each attach, so every time the dialog is shown it replays.
        showAnimator.animate(llBg);
    }
    @Override
    public void dismiss() {
    	// Removal waits for the zoom-out; both end and cancel lead to dismissImmediately, so an
    	// interrupted animation still closes the window. Code that must close with no animation
    	// calls dismissImmediately directly.
    	dismissAnimator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dismissImmediately();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                dismissImmediately();
            }
        }).animate(llBg);
    }
    public void dismissImmediately() {
        super.dismiss();
    }


}
