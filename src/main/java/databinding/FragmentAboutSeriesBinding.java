package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.sollano.ixbenia.R;

/**
 * Views of R.layout.fragment_about_series.
 */
public final class FragmentAboutSeriesBinding {
    public final View root;
    public final AdView adView;
    /**
     * All of these are final and are set by the private constructor only.
     */
    public final RecyclerView actorsRecyclerView, genresRecyclerView, countriesRecyclerView,
            companiesRecyclerView, videosRecyclerView, similarRecyclerView,
            recommendationsRecyclerView, providersRecyclerView;
    public final TextView overviewText, lastEpisodeName, lastEpisodeOverview, lastEpisodeRating,
            lastEpisodeNumber, videosTitle, castTitle;
    public final ImageView lastEpisodeImage;
    public final LinearLayout languagesContainer, socialMediaLayout, facebookLayout,
            instagramLayout, twitterLayout, lastEpisodeLayout, genresLayout, languagesLayout,
            countriesLayout, companiesLayout, videosLayout, similarLayout, recommendationsLayout,
            watchOnLayout;

    /**
     * findViewById returns null for an id the layout lacks. Nothing checks it here, so a missing
     * view fails only where it is used.
     */
    private FragmentAboutSeriesBinding(View root) {
        this.root = root;
        adView = root.findViewById(R.id.adView);
        actorsRecyclerView = root.findViewById(R.id.actorsRecyclerView);
        genresRecyclerView = root.findViewById(R.id.genresRecyclerView);
        countriesRecyclerView = root.findViewById(R.id.countriesRecyclerView);
        companiesRecyclerView = root.findViewById(R.id.companiesRecyclerView);
        videosRecyclerView = root.findViewById(R.id.videosRecyclerView);
        similarRecyclerView = root.findViewById(R.id.similarRecyclerView);
        recommendationsRecyclerView = root.findViewById(R.id.recommendationsRecyclerView);
        providersRecyclerView = root.findViewById(R.id.providersRecyclerView);
        overviewText = root.findViewById(R.id.overviewText);
        lastEpisodeName = root.findViewById(R.id.lastEpisodeName);
        lastEpisodeOverview = root.findViewById(R.id.lastEpisodeOverview);
        lastEpisodeRating = root.findViewById(R.id.lastEpisodeRating);
        lastEpisodeNumber = root.findViewById(R.id.lastEpisodeNumber);
        videosTitle = root.findViewById(R.id.videosTitle);
        castTitle = root.findViewById(R.id.castTitle);
        lastEpisodeImage = root.findViewById(R.id.lastEpisodeImage);
        languagesContainer = root.findViewById(R.id.languagesContainer);
        socialMediaLayout = root.findViewById(R.id.socialMediaLayout);
        facebookLayout = root.findViewById(R.id.facebookLayout);
        instagramLayout = root.findViewById(R.id.instagramLayout);
        twitterLayout = root.findViewById(R.id.twitterLayout);
        lastEpisodeLayout = root.findViewById(R.id.lastEpisodeLayout);
        genresLayout = root.findViewById(R.id.genresLayout);
        languagesLayout = root.findViewById(R.id.languagesLayout);
        countriesLayout = root.findViewById(R.id.countriesLayout);
        companiesLayout = root.findViewById(R.id.companiesLayout);
        videosLayout = root.findViewById(R.id.videosLayout);
        similarLayout = root.findViewById(R.id.similarLayout);
        recommendationsLayout = root.findViewById(R.id.recommendationsLayout);
        watchOnLayout = root.findViewById(R.id.watchOnLayout);
    }

    /**
     * The only way to build this binding, so every lookup runs against a freshly inflated root.
     */
    public static FragmentAboutSeriesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false still uses the parent for layout params but does not add the
        // view. The parent may be null when attachToParent is false.
        View root = inflater.inflate(R.layout.fragment_about_series, parent, false);
        // Added by hand only when asked. With attachToParent true, a null parent throws here.
        if (attachToParent) parent.addView(root);
        return new FragmentAboutSeriesBinding(root);
    }
}
