/*
 * Routes clicks from season adapter views to one of four static SeasonAdapter handlers, chosen by
 * the type code fixed at construction.
 */
package com.sollano.ixbenia.adapters;

import android.view.View;

public final class SeasonClickListener implements View.OnClickListener {
    public final int type;
    public final SeasonAdapter adapter;

    public SeasonClickListener(SeasonAdapter seasonAdapter, int type) {
        this.type = type;
        this.adapter = seasonAdapter;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                SeasonAdapter.onInfoLinkClicked(this.adapter, view);
                return;
            case 1:
                SeasonAdapter.onPluginInfoClicked(this.adapter, view);
                return;
            case 2:
                SeasonAdapter.onPluginSettingsClicked(this.adapter, view);
                return;
            // Codes 0 to 2 select specific handlers; any other value, negatives included, goes to
            // the plugin manage handler.
            default:
                SeasonAdapter.onPluginManageClicked(this.adapter, view);
                return;
        }
    }
}
