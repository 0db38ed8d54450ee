package com.sollano.ixbenia.fragments;

import android.view.View;

import com.sollano.ixbenia.response.SeriesDetailsResponse;

/**
 * Click handler for the social icons. Id 0 handles Twitter and 1 handles Instagram, and any other
 * id handles Facebook, always with the same ExternalIds it was built with.
 */
public final /* synthetic */ class AboutSeriesClickListener implements View.OnClickListener {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ AboutSeriesFragment f$0;
    public final /* synthetic */ SeriesDetailsResponse.ExternalIds f$1;

    public /* synthetic */ AboutSeriesClickListener(AboutSeriesFragment aboutSeriesFragment, SeriesDetailsResponse.ExternalIds externalIds, int i) {
        this.$r8$classId = i;
        this.f$0 = aboutSeriesFragment;
        this.f$1 = externalIds;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.$r8$classId) {
            case 0:
                AboutSeriesFragment.onTwitterClicked(this.f$0, this.f$1, view);
                break;
            case 1:
                AboutSeriesFragment.onInstagramClicked(this.f$0, this.f$1, view);
                break;
            default:
                AboutSeriesFragment.onFacebookClicked(this.f$0, this.f$1, view);
                break;
        }
    }
}
