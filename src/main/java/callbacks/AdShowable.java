package callbacks;

import com.sollano.ixbenia.activities.MovieActivity;

/**
 * A screen that can show an interstitial before an action; the listener runs once the ad step is
 * over.
 */
public interface AdShowable {
    /**
     * MovieActivity calls the listener even when no ad is loaded or shown.
     */
    void showInterstitialAd(MovieActivity.OnAdClosedListener listener);
}
