/*
 * Turns raw touches on a view into three gestures: a rightward swipe, a tap and a long press. On
 * touch down it records the start point and time and stops the parent from intercepting. Moves
 * drag the view right and may fire the long press. On release the view springs back and fires
 * either the swipe or the tap. The swiping flag is the shared state: a long press or a vertical
 * move clears it, so no swipe or second long press follows.
 */
package app.handlers;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;

import com.sollano.ixbenia.adapters.MessageLongClickListener;
import com.sollano.ixbenia.adapters.TaggedClickListener;

public final class SwipeTouchListener implements View.OnTouchListener {

    public View.OnClickListener clickListener;
    public View.OnLongClickListener longClickListener;

    public SwipeRightListener swipeRightListener;

    public float touchDownX, touchDownY;

    public long touchDownTime;

    /**
     * True from touch down until the gesture is released, cancelled, turned vertical, or used up
     * by a long press.
     */
    public boolean swiping;


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        var action = event.getAction();
        ViewParent parent = v.getParent();

        if (action == MotionEvent.ACTION_DOWN) {

            touchDownX = event.getX();
            touchDownY = event.getY();
            touchDownTime = System.currentTimeMillis();
            swiping = true;

            parent.requestDisallowInterceptTouchEvent(true);

            return true;

        } else if (action == MotionEvent.ACTION_UP) {

            float deltaX = event.getX() - touchDownX;
            long touchDuration = System.currentTimeMillis() - touchDownTime;

            v.animate().translationX(0).setDuration(150)
                    .setInterpolator(new DecelerateInterpolator()).start();

            // A swipe beats a tap: a finger down at x 50 and up at x 180 gives deltaX 130, so the
            // swipe fires even on a quick touch. A release after a long press has lasted over 500
            // ms and has a cleared flag, so it fires neither.
            if (swiping && deltaX > 100) {

                if (swipeRightListener != null)
                    swipeRightListener.onSwipeRight();
            }

            else if (touchDuration < 500) {
                if (clickListener != null)
                    clickListener.onClick(v);
            }

            swiping = false;

            parent.requestDisallowInterceptTouchEvent(false);

            return true;

        } else if (action == MotionEvent.ACTION_MOVE) {
            float deltaX = event.getX() - touchDownX;
            float deltaY = event.getY() - touchDownY;

            // A mostly vertical move hands the gesture back to the parent
            if (Math.abs(deltaY) > 100) {
                swiping = false;
                v.animate().translationX(0).setDuration(150)
                        .setInterpolator(new DecelerateInterpolator()).start();
                parent.requestDisallowInterceptTouchEvent(false);
                return false;
            }

            // Only rightward drags move the view, and leftward motion leaves it at its last
            // offset.
            if (swiping && deltaX > 0)
                v.setTranslationX(deltaX);

            long timeSinceTouchDown = System.currentTimeMillis() - touchDownTime;
            // The long press fires on the first move event past 500 ms while the finger stays
            // within 100 pixels; it then ends the swipe, so it fires once.
            if (swiping && timeSinceTouchDown > 500 && Math.abs(event.getX() - touchDownX) < 100 && Math.abs(event.getY() - touchDownY) < 100) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(v);
                }
                swiping = false;
            }
            return true;
        }
        // A cancelled gesture springs back and releases the parent, as a release does, firing nothing.
        if (action == MotionEvent.ACTION_CANCEL) {
            swiping = false;
            v.animate().translationX(0).setDuration(150)
                    .setInterpolator(new DecelerateInterpolator()).start();
            parent.requestDisallowInterceptTouchEvent(false);
            return true;
        }
        return false;
    }
}
