/*
 * Every touch event on the view goes through onTouch into one GestureDetector, which calls onFling
 * at the end of a gesture; onFling picks the main axis by comparing the magnitudes of dx and dy,
 * checks that axis's distance and velocity, and calls exactly one of the four empty hooks. The
 * listener's return value is the detector's, so the view consumes a gesture only when the detector
 * reports it handled.
 */
package melvitro.shoot.yalla.com.melvitro.utility;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a fling on the view into onSwipeTop/Right/Left/Bottom, which subclasses override. A fling
 * counts when it travels farther and faster than the thresholds along its main direction.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    /**
     * Both limits are compared with raw values, distance in pixels and velocity in pixels per
     * second as GestureDetector reports it, and neither is scaled by screen density.
     */
    private static final int SWIPE_DISTANCE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what lets the detector see the rest of the gesture.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Without both the start and end events no distance can be measured, so the fling
                // is left unconsumed.
                if (e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // A tie (equal magnitudes) falls to the vertical branch. Example: dx = -150, dy =
                // 40 and velocityX = -800 take the horizontal branch, pass both checks (150 > 100,
                // 800 > 100) and call onSwipeLeft.
                if (Math.abs(dx) > Math.abs(dy)) {
                    if (Math.abs(dx) > SWIPE_DISTANCE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (dx > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                        return true;
                    }
                } else if (Math.abs(dy) > SWIPE_DISTANCE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    // Screen y grows downward, so a positive dy is a swipe toward the bottom.
                    if (dy > 0) {
                        onSwipeBottom();
                    } else {
                        onSwipeTop();
                    }
                    return true;
                }
                // A fling that is too short or too slow on its main axis calls no hook and is
                // reported as not handled.
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * The hooks do nothing by default; a subclass overrides only the directions it reacts to.
     */
    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeTop() {
    }

    public void onSwipeBottom() {
    }
}
