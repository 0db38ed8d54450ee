/*
 * Routes a view click to one of two static handlers on PluginSelectionDialog, picking by the
 * integer mode fixed at construction, so one class can serve two buttons.
 */
package com.sollano.ixbenia.fragments;

import android.view.View;

public final class PluginSelectionClickListener implements View.OnClickListener {
  public final int mode;
  public final PluginSelectionDialog dialog;

  public PluginSelectionClickListener(final PluginSelectionDialog dialog, final int mode) {
    this.mode = mode;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(final View view) {
    // Mode 0 goes to the full-screen handler; every other value, not only 1, goes to the close
    // handler.
    switch (mode) {
      case 0:
        PluginSelectionDialog.onFullScreenClicked(dialog, view);
        return;
      default:
        PluginSelectionDialog.onCloseClicked(dialog, view);
    }
  }
}
