package com.sollano.ixbenia.activities;

import com.sollano.ixbenia.adapters.PluginsAdapter;
import com.sollano.ixbenia.models.entities.Plugin;

/**
 * A single click listener class serves two plugin actions, selected by kind: 0 uninstalls the
 * plugin, and any other value installs it. The adapter position i is passed through unchanged.
 */
public final class PluginActionListener implements PluginsAdapter.PluginClickListener {
    public final int kind;
    public final PluginActivity activity;

    public PluginActionListener(PluginActivity pluginActivity, int i) {
        this.kind = i;
        this.activity = pluginActivity;
    }

    @Override // com.sollano.ixbenia.adapters.PluginsAdapter.PluginClickListener
    public final void onActionClick(Plugin plugin, int i) {
        int i2 = this.kind;
        PluginActivity pluginActivity = this.activity;
        switch (i2) {
            case 0:
                PluginActivity.onUninstallClicked(pluginActivity, plugin, i);
                return;
            default:
                PluginActivity.onInstallClicked(pluginActivity, plugin, i);
                return;
        }
    }
}
