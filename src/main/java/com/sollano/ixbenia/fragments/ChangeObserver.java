/*
 * Forwards a LiveData change to one of two fragment handlers picked by mode. Mode 0 casts the
 * fragment to AboutSeriesFragment and the value to MovieProvidersResponse, and any other mode
 * treats them as a HistoryFragment and a raw List.
 */
package com.sollano.ixbenia.fragments;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.sollano.ixbenia.response.MovieProvidersResponse;

import java.util.List;

public final class ChangeObserver implements Observer {
    public final int mode;
    public final Fragment fragment;

    public ChangeObserver(Fragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        // Neither cast is checked here, so the mode must match both the fragment and the LiveData
        // being observed, or onChanged throws ClassCastException.
        switch (this.mode) {
            case 0:
                AboutSeriesFragment.onProvidersChanged((AboutSeriesFragment) this.fragment, (MovieProvidersResponse) value);
                break;
            default:
                HistoryFragment.handlePostersChanged((HistoryFragment) this.fragment, (List) value);
                break;
        }
    }
}
