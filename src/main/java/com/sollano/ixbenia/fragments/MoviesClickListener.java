package com.sollano.ixbenia.fragments;

import android.view.View;

/**
 * Filter dialog buttons for MoviesFragment. Id 0 applies and 1 cancels, and any other id shows the
 * dialog.
 */
public final /* synthetic */ class MoviesClickListener implements View.OnClickListener {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ MoviesFragment f$0;

    public /* synthetic */ MoviesClickListener(MoviesFragment moviesFragment, int i) {
        this.$r8$classId = i;
        this.f$0 = moviesFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.$r8$classId) {
            case 0:
                MoviesFragment.applyFilterDialog(this.f$0, view);
                break;
            case 1:
                MoviesFragment.cancelFilterDialog(this.f$0, view);
                break;
            default:
                MoviesFragment.showFilterDialog(this.f$0, view);
                break;
        }
    }
}
