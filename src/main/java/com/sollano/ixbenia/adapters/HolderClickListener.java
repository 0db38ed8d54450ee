/*
 * Lets one click listener class serve several adapters. Each instance pairs a view holder with an
 * integer type code, and onClick uses that code to choose which holder class's static click
 * handler receives the holder and the clicked view. The holder is cast to the class that the code
 * names. The code passed to the constructor must therefore match the holder's real class, or the
 * click throws ClassCastException.
 */
package com.sollano.ixbenia.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class HolderClickListener implements View.OnClickListener {
    public final int type;
    public final RecyclerView.ViewHolder holder;

    public HolderClickListener(RecyclerView.ViewHolder viewHolder, int type) {
        this.type = type;
        this.holder = viewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                Plugindapter.PluginViewHolder.onViewClick((Plugindapter.PluginViewHolder) this.holder, view);
                return;
            case 1:
                ActorAdapter.ParentViewHolder.dispatchClick((ActorAdapter.ParentViewHolder) this.holder, view);
                return;
            case 2:
                BotPosterAdapter.PosterViewHolder.dispatchClick((BotPosterAdapter.PosterViewHolder) this.holder, view);

                return;
            case 3:
                HomeAdapter.ActorsViewHolder.handleMoreClick((HomeAdapter.ActorsViewHolder) this.holder, view);
                return;
            case 4:
                PosterAdapter.PosterViewHolder.onViewClick((PosterAdapter.PosterViewHolder) this.holder, view);
                return;
            case 5:
                ProvidersAdapter.ParentViewHolder.onViewClick((ProvidersAdapter.ParentViewHolder) this.holder, view);
                return;
            case 6:
                SeasonAdapter.SeasonViewHolder.onThumbnailClicked((SeasonAdapter.SeasonViewHolder) this.holder, view);
                return;
            // Any code outside 0 to 6, including negative ones, falls through to the series poster
            // handler.
            default:
                SeriesAdapter.PosterViewHolder.onViewClick((SeriesAdapter.PosterViewHolder) this.holder, view);
                return;
        }
    }
}
