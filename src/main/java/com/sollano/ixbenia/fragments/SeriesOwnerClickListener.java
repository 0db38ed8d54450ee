package com.sollano.ixbenia.fragments;

import android.view.View;

/**
 * Mode 0 toggles the first section; any other value, not just 1, toggles the second.
 */
public final class SeriesOwnerClickListener implements View.OnClickListener {
  public final int mode;
  public final bindings.SeriesHost owner;

  public SeriesOwnerClickListener(final bindings.SeriesHost owner, final int i) {
    this.mode = i;
    this.owner = owner;
  }

  @Override
  public final void onClick(final View it) {
    switch (mode) {
      case 0:
        SeriesFragment.toggleFirstSection(owner, it);
        return;
      default:
        SeriesFragment.toggleSecondSection(owner, it);
    }
  }
}
