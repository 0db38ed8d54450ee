/*
 * Sends a click to one of two static SeriesFragment section toggles and passes along the filter
 * dialog binding it holds; mode 0 picks the first section and any other value picks the second.
 */
package com.sollano.ixbenia.fragments;

import android.view.View;

public final class SeriesOwnerClickListener implements View.OnClickListener {
  public final int mode;
  public final bindings.SeriesFilterDialogBinding owner;

  public SeriesOwnerClickListener(final bindings.SeriesFilterDialogBinding owner, final int mode) {
    this.mode = mode;
    this.owner = owner;
  }

  @Override
  public final void onClick(final View view) {
    switch (mode) {
      case 0:
        SeriesFragment.toggleFirstSection(owner, view);
        return;
      default:
        SeriesFragment.toggleSecondSection(owner, view);
    }
  }
}
