package com.sollano.ixbenia.fragments;

import androidx.fragment.app.Fragment;

/**
 * Dispatches to a reload routine chosen by id, 0 to 3. Any id above 2 takes the last branch, and
 * the fragment must be of the class that id names or the cast fails.
 */
public final class RunnableDispatcher implements Runnable {
    public final int mode;
    public final Fragment fragment;

    public RunnableDispatcher(Fragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                AboutSeriesFragment.reloadOnDismiss((AboutSeriesFragment) this.fragment);
                break;
            case 1:
                AboutSeriesFragment.reloadOnDismiss((AboutSeriesFragment) this.fragment);
                break;
            case 2:
                SeasonsSeriesFragment.runDelayedReload((SeasonsSeriesFragment) this.fragment);
                break;
            default:
                SeasonsSeriesFragment.runDelayedReload((SeasonsSeriesFragment) this.fragment);
                break;
        }
    }
}
