package com.sollano.ixbenia.activities;

import com.sollano.ixbenia.adapters.PluginsAdapter;
import com.sollano.ixbenia.models.entities.Plugin;

/**
 * A single click listener class serves two plugin actions, selected by kind: 0 uninstalls the
 * plugin, and any other value installs it. The adapter position is passed through unchanged.
 */
public final class PluginActionListener implements PluginsAdapter.PluginClickListener {
    public final int kind;
    public final PluginActivity activity;

    public PluginActionListener(PluginActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // com.sollano.ixbenia.adapters.PluginsAdapter.PluginClickListener
    public final void onActionClick(Plugin plugin, int position) {
        switch (kind) {
            case 0:
                PluginActivity.onUninstallClicked(activity, plugin, position);
                return;
            default:
                PluginActivity.onInstallClicked(activity, plugin, position);
                return;
        }
    }
}
