package com.sollano.ixbenia.fragments;

import com.google.android.material.chip.ChipGroup.OnCheckedChangeListener;

import com.google.android.material.chip.ChipGroup;
import com.sollano.ixbenia.adapters.HorizontalPosterAdapter;
import com.sollano.ixbenia.models.entities.PosterEntity;

/**
 * Passes chip selection changes and poster clicks from the history screen straight on to
 * HistoryFragment's static handlers.
 */
public final class HistoryClickListener implements HorizontalPosterAdapter.OnPosterClickListener, OnCheckedChangeListener {
    public final /* synthetic */ HistoryFragment f$0;

    public HistoryClickListener(HistoryFragment historyFragment) {
        this.f$0 = historyFragment;
    }

    @Override // com.google.android.material.chip.ChipGroup.OnCheckedChangeListener
    public void onCheckedChanged(ChipGroup chipGroup, int i) {
        HistoryFragment.handleChipChecked(this.f$0, chipGroup, i);
    }

    @Override // com.sollano.ixbenia.adapters.HorizontalPosterAdapter.OnPosterClickListener
    public void onPosterClick(PosterEntity item) {
        HistoryFragment.handlePosterClick(this.f$0, item);
    }
}
