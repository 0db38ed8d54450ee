/*
 * A lifecycle Observer whose type code decides how each emitted value is read. Code 0 passes it to
 * SeasonAdapter as a plugin list and code 1 as a Boolean, and any other code passes a
 * CheckedEpisode to a season holder. A wrongly typed value fails only when it is cast.
 */
package com.sollano.ixbenia.adapters;

import androidx.lifecycle.Observer;

import com.sollano.ixbenia.models.entities.CheckedEpisode;

import java.util.List;

public final class TaggedObserver implements Observer {
    public final int type;
    public final Object target;

    public TaggedObserver(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0:
                SeasonAdapter.onPluginsLoaded((SeasonAdapter) this.target, (List) obj);
                return;
            case 1:
                SeasonAdapter.onPluginInstalledChanged((SeasonAdapter) this.target, (Boolean) obj);
                return;
            default:
                SeasonAdapter.SeasonViewHolder.bindCheckedState((SeasonAdapter.SeasonViewHolder) this.target, (CheckedEpisode) obj);
                return;
        }
    }
}
