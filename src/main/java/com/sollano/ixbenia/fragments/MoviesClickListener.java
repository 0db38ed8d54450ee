/*
 * Sends a view click to one of MoviesFragment's filter-dialog actions chosen by mode: 0 applies
 * the filter, 1 cancels the dialog, and any other value shows it.
 */
package com.sollano.ixbenia.fragments;

import android.view.View;

public final class MoviesClickListener implements View.OnClickListener {
    public final int mode;
    public final MoviesFragment fragment;

    public MoviesClickListener(MoviesFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Showing the dialog is the default branch, so any mode other than 0 and 1 opens it.
        switch (this.mode) {
            case 0:
                MoviesFragment.applyFilterDialog(this.fragment, view);
                break;
            case 1:
                MoviesFragment.cancelFilterDialog(this.fragment, view);
                break;
            default:
                MoviesFragment.showFilterDialog(this.fragment, view);
                break;
        }
    }
}
