/*
 * Relays every frame update from a ValueAnimator to a season list view holder. Type 0 sends the
 * animator to the holder's static expand update method, and any other code, negatives included,
 * sends it to the collapse update method, so one listener class serves both directions.
 */
package com.sollano.ixbenia.adapters;

import android.animation.ValueAnimator;

public final class SeasonSeriesAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int type;
    public final SeasonsSeriesAdapter.SeasonSeriesViewHolder holder;

    public SeasonSeriesAnimatorListener(SeasonsSeriesAdapter.SeasonSeriesViewHolder seasonSeriesViewHolder, int type) {
        this.type = type;
        this.holder = seasonSeriesViewHolder;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.type) {
            case 0:
                SeasonsSeriesAdapter.SeasonSeriesViewHolder.onExpandAnimationUpdate(this.holder, valueAnimator);
                return;
            default:
                SeasonsSeriesAdapter.SeasonSeriesViewHolder.onCollapseAnimationUpdate(this.holder, valueAnimator);
                return;
        }
    }
}
