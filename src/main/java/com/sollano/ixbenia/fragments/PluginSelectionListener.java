/*
 * Adapts PluginSelectionDialog to two callback interfaces. A plugin click in the adapter passes
 * the chosen plugin to the dialog, and the end of an ad triggers the dialog's dispatch of the
 * selected plugin. Both calls go to static methods that take the held dialog as their first
 * argument.
 */
package com.sollano.ixbenia.fragments;

import com.sollano.ixbenia.activities.MovieActivity;
import com.sollano.ixbenia.adapters.PluginDisplayAdapter;
import com.sollano.ixbenia.models.entities.Plugin;

public final class PluginSelectionListener
    implements PluginDisplayAdapter.OnPluginClickListener, MovieActivity.OnAdClosedListener {
  public final PluginSelectionDialog dialog;

  public PluginSelectionListener(PluginSelectionDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onAdClosed() {
    PluginSelectionDialog.dispatchSelectedPlugin(dialog);
  }

  @Override
  public void onPluginClick(Plugin plugin) {
    PluginSelectionDialog.onPluginChosen(dialog, plugin);
  }
}
