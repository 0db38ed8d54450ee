/*
 * Feeds one animator's current value into one dot's offset in a TypingDotsAnimation and redraws
 * it, with one listener per dot.
 */
package app.handlers;

import android.animation.ValueAnimator;

import com.sollano.ixbenia.utils.TypingDotsAnimation;

public final class TypingDotsUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final TypingDotsAnimation typingDots;

    public final int dotIndex;

    public TypingDotsUpdateListener(TypingDotsAnimation typingDots,
                                    int dotIndex) {

        this.typingDots = typingDots;

        this.dotIndex = dotIndex;
    }


    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        // The animator must produce Float values and dotIndex must be inside offsets, or the
        // update throws.
        typingDots.offsets[dotIndex] =
                (float) animation.getAnimatedValue();

        typingDots.invalidate();
    }
}
