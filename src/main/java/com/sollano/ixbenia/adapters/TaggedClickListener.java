/*
 * Dispatches a click to one of four static handlers, passing the stored target along with the
 * position captured when the listener was built. Codes 0 to 2 expect a HomeAdapter holder of the
 * matching kind. Any other code treats the target as a MessageAdapter, and a mismatched target
 * fails its cast only at click time.
 */
package com.sollano.ixbenia.adapters;

import android.view.View;

public final class TaggedClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final int position;

    public TaggedClickListener(int position, int type, Object target) {
        this.type = type;
        this.target = target;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                HomeAdapter.PosterViewHolder.handleMoreClick((HomeAdapter.PosterViewHolder) this.target, this.position, view);
                return;
            case 1:
                HomeAdapter.SeriesViewHolder.handleMoreClick((HomeAdapter.SeriesViewHolder) this.target, this.position, view);
                return;
            case 2:
                HomeAdapter.SlideViewHolder.handleSlideClick((HomeAdapter.SlideViewHolder) this.target, this.position, view);
                return;
            default:
                MessageAdapter.onItemClick((MessageAdapter) this.target, this.position, view);
                return;
        }
    }
}
