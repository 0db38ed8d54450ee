package com.sollano.ixbenia.fragments;

import androidx.fragment.app.Fragment;

/**
 * Dispatches to a reload routine chosen by id, 0 to 3. Any id above 2 takes the last branch, and
 * the fragment must be of the class that id names or the cast fails.

 */
public final /* synthetic */ class RunnableDispatcher implements Runnable {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ Fragment f$0;

    public /* synthetic */ RunnableDispatcher(Fragment fragment, int i) {
        this.$r8$classId = i;
        this.f$0 = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.$r8$classId) {
            case 0:
                AboutSeriesFragment.reloadOnDismiss((AboutSeriesFragment) this.f$0);
                break;
            case 1:
                AboutSeriesFragment.reloadOnDismiss((AboutSeriesFragment) this.f$0);
                break;
            case 2:
                SeasonsSeriesFragment.runDelayedReload((SeasonsSeriesFragment) this.f$0);
                break;
            default:
                SeasonsSeriesFragment.runDelayedReload((SeasonsSeriesFragment) this.f$0);

                break;
        }
    }
}
