/*
 * Robolectric tests of the lucky pan and the slyder wheel, which read what the views draw through
 * Canvas subclasses instead of pixels. Frame records each sector's start angle and prize text in
 * call order, so entry i of both lists belongs to the same sector, and underPointer finds the
 * prize sitting at the top. The pan test draws frames by hand to move the turning forward, then
 * stops the pan and checks which prize it lands on.
 */
package com.alvatix.juxiangyou.ui.lucky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ServerTest;
import com.alvatix.juxiangyou.ui.view.LuckyPanView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class LucKyActivityTest extends ServerTest {

    /** A frame of the pan: each sector's start angle and its prize, in drawing order. */
    static class Frame extends Canvas {
        /**
         * One entry per drawArc call, so the size is the number of sectors.
         */
        final List<Float> starts = new ArrayList<>();
        final List<String> prizes = new ArrayList<>();

        /**
         * Backed by a real square bitmap, so drawing calls have a target.
         */
        Frame(int size) {
            super(Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
            starts.add(startAngle);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            prizes.add(text);
        }

        /** The prize whose sector lies under the pointer at the top (270 degrees). */
        String underPointer() {
            // All sectors are equal; for example, 6 sectors span 60 degrees each.
            float sweep = 360f / starts.size();
            for (int i = 0; i < starts.size(); i++) {
                // Brings 270 minus the start angle into 0 to 360; the +360 and the second % undo
                // negative remainders from Java's %. For example, start 240 gives 30, which is
                // below a 60-degree sweep, so that sector covers the top.
                if (((270 - starts.get(i)) % 360 + 360) % 360 < sweep) {
                    return prizes.get(i);
                }
            }
            // Reached only when no arcs were recorded.
            return null;
        }
    }

    private static Frame draw(LuckyPanView pan) {
        Frame frame = new Frame(pan.getWidth());
        pan.draw(frame);
        return frame;
    }

    @Test
    public void panTurnsAndStopsOnThePrizeItWasStartedFor() {
        LucKyActivity activity = Robolectric.buildActivity(LucKyActivity.class).setup().get();
        LuckyPanView pan = activity.findViewById(R.id.id_luckypan);
        ImageView button = activity.findViewById(R.id.id_start_btn);
        // The first sector's start angle before turning, kept to prove that the pan moves.
        float at = draw(pan).starts.get(0);

        button.performClick(); // LucKyActivity starts the pan for prize 1
        // While turning, the button shows the stop image.
        assertEquals(R.mipmap.stop, shadowOf(button.getDrawable()).getCreatedFromResId());
        for (int i = 0; i < 30; i++) {
            draw(pan); // the frames the view asks for while it turns
        }
        // After 30 frames, the first sector's angle has moved by more than 0.01 degrees.
        assertNotEquals(at, draw(pan).starts.get(0), 0.01f);

        button.performClick();
        assertEquals(R.mipmap.start, shadowOf(button.getDrawable()).getCreatedFromResId());
        // The second tap only marks the end. The loop below draws until isStart goes false, capped
        // at 10000 frames so that a pan that never stops fails the test instead of hanging it.
        assertTrue(pan.isShouldEnd());
        int frames = 0;
        while (pan.isStart() && frames++ < 10000) {
            draw(pan);
        }
        assertFalse(pan.isStart());
        // The pan started for prize 1 must come to rest with the 5000U币 sector under the pointer.
        assertEquals("5000U币", draw(pan).underPointer());
    }

    @Test
    public void wheelDrawsOnePointerEachFrame() {
        SlyderView wheel = new SlyderView(Robolectric.buildActivity(LucKyActivity.class).setup().get(), null);
        List<Integer> pointers = new ArrayList<>();
        Canvas frame = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawPath(Path path, Paint paint) {
                // Records how many points approximate each drawn path.
                pointers.add(path.approximate(1f).length);
            }
        };
        wheel.draw(frame);
        wheel.draw(frame);
        // Equal point counts show that the second frame's pointer path did not also carry the
        // first frame's points.
        assertEquals(pointers.get(0), pointers.get(1));
    }
}
