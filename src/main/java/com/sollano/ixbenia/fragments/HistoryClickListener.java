/*
 * Lets one object serve a HistoryFragment both as a chip group's checked-change listener and as
 * the poster adapter's click listener. Each event is forwarded, with its arguments unchanged, to a
 * static handler on the fragment.
 */
package com.sollano.ixbenia.fragments;

import com.google.android.material.chip.ChipGroup.OnCheckedChangeListener;

import com.google.android.material.chip.ChipGroup;
import com.sollano.ixbenia.adapters.HorizontalPosterAdapter;
import com.sollano.ixbenia.models.entities.PosterEntity;

public final class HistoryClickListener implements HorizontalPosterAdapter.OnPosterClickListener, OnCheckedChangeListener {
    /**
     * Target fragment for both kinds of event, fixed at construction and passed to every handler
     * call.
     */
    public final HistoryFragment fragment;

    public HistoryClickListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.google.android.material.chip.ChipGroup.OnCheckedChangeListener
    public void onCheckedChanged(ChipGroup chipGroup, int checkedId) {
        HistoryFragment.handleChipChecked(this.fragment, chipGroup, checkedId);
    }

    @Override // com.sollano.ixbenia.adapters.HorizontalPosterAdapter.OnPosterClickListener
    public void onPosterClick(PosterEntity item) {
        HistoryFragment.handlePosterClick(this.fragment, item);
    }
}
