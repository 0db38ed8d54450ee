/*
 * Implements three callback interfaces around one untyped target. Tab configuration forwards to a
 * home slide holder, ad closing forwards to a provider holder, and player results pass straight to
 * the target itself. Each callback casts the target to its own type, so an instance should receive
 * only the callback that matches the target's actual class.
 */
package com.sollano.ixbenia.adapters;

import android.content.Intent;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.sollano.ixbenia.activities.MovieActivity;
import com.sollano.ixbenia.interfaces.PlayerResultCallback;

public final class MultiCallbackListener implements PlayerResultCallback, TabLayoutMediator.TabConfigurationStrategy, MovieActivity.OnAdClosedListener {
    public final Object target;

    public MultiCallbackListener(Object target) {
        this.target = target;
    }

    @Override // com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        HomeAdapter.SlideViewHolder.bindSlideClick((HomeAdapter.SlideViewHolder) this.target, tab, position);
    }

    @Override // com.sollano.ixbenia.activities.MovieActivity.OnAdClosedListener
    public void onAdClosed() {
        ProvidersAdapter.ParentViewHolder.onLinkClick((ProvidersAdapter.ParentViewHolder) this.target);
    }

    @Override // com.sollano.ixbenia.interfaces.PlayerResultCallback
    public void onPlayerResult(int i, Intent intent) {
        ((PlayerResultCallback) this.target).onPlayerResult(i, intent);

    }
}
