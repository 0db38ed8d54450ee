package com.sollano.ixbenia.fragments;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.sollano.ixbenia.response.MovieProvidersResponse;

import java.util.List;

/**
 * One observer class with two targets. Id 0 handles provider data for AboutSeriesFragment, and any
 * other id passes the poster list to HistoryFragment. The cast fails if the fragment type does not
 * match the id.
 */
public final /* synthetic */ class ChangeObserver implements Observer {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ Fragment f$0;

    public /* synthetic */ ChangeObserver(Fragment fragment, int i) {
        this.$r8$classId = i;
        this.f$0 = fragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                AboutSeriesFragment.onProvidersChanged((AboutSeriesFragment) this.f$0, (MovieProvidersResponse) obj);
                break;
            default:
                HistoryFragment.handlePostersChanged((HistoryFragment) this.f$0, (List) obj);
                break;
        }
    }
}
