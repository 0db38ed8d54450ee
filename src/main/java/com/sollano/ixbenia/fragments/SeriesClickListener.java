package com.sollano.ixbenia.fragments;

import android.view.View;

/**
 * Mode 0 opens the filter dialog, mode 1 dismisses the dialog, and any other value applies the
 * filter.
 */
public final class SeriesClickListener implements View.OnClickListener {
  public final int mode;
  public final SeriesFragment fragment;

  public SeriesClickListener(final SeriesFragment fragment, final int mode) {
    this.mode = mode;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(final View view) {
    switch (mode) {
      case 0:
        SeriesFragment.openFilterDialog(fragment, view);
        return;
      case 1:
        SeriesFragment.closeFilterDialog(fragment, view);
        return;
      default:
        SeriesFragment.applyFilter(fragment, view);
    }
  }
}
