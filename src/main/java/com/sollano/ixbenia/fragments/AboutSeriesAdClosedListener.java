package com.sollano.ixbenia.fragments;

import com.sollano.ixbenia.activities.MovieActivity;
import com.sollano.ixbenia.response.SeriesDetailsResponse;

/**
 * Runs the social link action chosen by $r8$classId once an ad closes. The value 0 opens Twitter
 * and 1 opens Instagram, and any other value opens Facebook.
 */
public final /* synthetic */ class AboutSeriesAdClosedListener implements MovieActivity.OnAdClosedListener {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ AboutSeriesFragment f$0;
    public final /* synthetic */ SeriesDetailsResponse.ExternalIds f$1;

    public /* synthetic */ AboutSeriesAdClosedListener(AboutSeriesFragment aboutSeriesFragment, SeriesDetailsResponse.ExternalIds externalIds, int i) {
        this.$r8$classId = i;
        this.f$0 = aboutSeriesFragment;
        this.f$1 = externalIds;
    }

    @Override // com.sollano.ixbenia.activities.MovieActivity.OnAdClosedListener
    public final void onAdClosed() {
        switch (this.$r8$classId) {
            case 0:
                AboutSeriesFragment.openTwitter(this.f$0, this.f$1);
                break;
            case 1:
                AboutSeriesFragment.openInstagram(this.f$0, this.f$1);
                break;
            default:
                AboutSeriesFragment.openFacebook(this.f$0, this.f$1);
                break;
        }
    }
}
