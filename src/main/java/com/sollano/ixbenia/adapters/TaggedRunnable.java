/*
 * A Runnable whose type code picks the action: code 0 calls the slider timer's advanceSlide step,
 * and any other code calls SeasonAdapter's plugin streaming step. The target must match the class
 * that the code casts to.
 */
package com.sollano.ixbenia.adapters;

public final class TaggedRunnable implements Runnable {
    public final Object target;
    public final int type;

    public TaggedRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                HomeAdapter.SlideViewHolder.SliderTimer.advanceSlide((HomeAdapter.SlideViewHolder.SliderTimer) this.target);
                return;
            default:
                SeasonAdapter.streamEpisodeViaPlugin((SeasonAdapter) this.target);
                return;
        }
    }
}
