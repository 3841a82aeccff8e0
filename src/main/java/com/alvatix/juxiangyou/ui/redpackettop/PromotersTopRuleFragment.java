/*
 * Shows the ranking rules as a zoomable, subsampled image. loadData sets center-crop as the
 * minimum scale, asks for the view to be centred on the image's middle, routes every touch through
 * a gesture detector and fades the view in. The detector consumes double and single taps. Its
 * long-press handler and the body of its ready check are empty.
 */
package com.alvatix.juxiangyou.ui.redpackettop;

import android.graphics.PointF;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.easyandroidanimations.library.FadeInAnimation;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.BaseFragment;

public class PromotersTopRuleFragment extends BaseFragment {


    @Bind(R.id.imageView)
    SubsamplingScaleImageView imageView;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_image_show, container, false);
    }

    @Override
    protected void loadData() {
        imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
        // Half the source width and height give the image's middle in source coordinates.
        PointF sCenter = new PointF(imageView.getSWidth() / 2, imageView.getSHeight() / 2);
        // Scale 0 is below any scale the view allows, so it is limited to the minimum, which the
        // line above sets to center-crop.
        imageView.setScaleAndCenter(0, sCenter);

        final GestureDetector detector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (imageView.isReady()) {
                }
                return true;
            }


            @Override
            public void onLongPress(MotionEvent e) {
            }
        });

        // Returns the detector's result. Whenever that is true, the view's own touch handling is
        // skipped for that event.
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });

        // Fades the image view in over 700 ms once the touch handling is in place.
        new FadeInAnimation(imageView)
                .setDuration(700)
                .animate();

    }

}
