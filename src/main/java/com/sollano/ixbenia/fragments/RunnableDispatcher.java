package com.sollano.ixbenia.fragments;

import callbacks.Callback;

/**
 * Dispatches to a reload routine chosen by id, 0 to 3. Any id above 2 takes the last branch, and
 * the callback must be the matching anonymous class or the cast fails.
 */
public final /* synthetic */ class RunnableDispatcher implements Runnable {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ Callback f$0;

    public /* synthetic */ RunnableDispatcher(Callback callback, int i) {
        this.$r8$classId = i;
        this.f$0 = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.$r8$classId) {
            case 0:
                AboutSeriesFragment$2.reloadOnDismiss((AboutSeriesFragment$2) this.f$0);
                break;
            case 1:
                AboutSeriesFragment$4.reloadOnDismiss((AboutSeriesFragment$4) this.f$0);
                break;
            case 2:
                SeasonsSeriesFragment$2.runDelayedReload((SeasonsSeriesFragment$2) this.f$0);
                break;
            default:
                SeasonsSeriesFragment$3.runDelayedReload((SeasonsSeriesFragment$3) this.f$0);
                break;
        }
    }
}
