/*
 * Shows the "about" details of one TV series that arrives as a Parcelable argument: cast, social
 * links, synopsis, last aired episode, genres, languages, countries, companies, videos, similar
 * and recommended titles, plus streaming providers loaded through SeriesViewModel. onCreate reads
 * the argument and onCreateView builds each section, hiding any section whose data is null or
 * empty. Every horizontal list shares one touch listener that decides when the parent view may
 * take over a swipe. Social-link clicks first pass through an interstitial gate with a 60 s
 * cooldown. SeriesAdLoadCallback feeds loaded ads back into this fragment's private state through
 * the static helpers.
 */
package com.sollano.ixbenia.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.sollano.ixbenia.R;
import com.sollano.ixbenia.activities.ActorActivity;
import com.sollano.ixbenia.activities.MovieActivity;
import com.sollano.ixbenia.activities.SeriesActivity;
import com.sollano.ixbenia.adapters.ActorAdapter;
import com.sollano.ixbenia.adapters.ProvidersAdapter;
import com.sollano.ixbenia.adapters.SeriesAdapter;
import com.sollano.ixbenia.adapters.SimpleAdapterSeries;
import com.sollano.ixbenia.models.ActorModel;
import com.sollano.ixbenia.models.MovieModel;
import com.sollano.ixbenia.response.MovieProvidersResponse;
import com.sollano.ixbenia.response.SeriesDetailsResponse;
import com.sollano.ixbenia.viewModel.SeriesViewModel;

import databinding.FragmentAboutSeriesBinding;
import callbacks.ActorClickListener;
import callbacks.AdShowable;
import callbacks.MovieActivityCallback;
import listeners.LinkClickListener;
import callbacks.OnSeriesClickListener;

import java.util.List;

public class AboutSeriesFragment extends Fragment
        implements OnSeriesClickListener,
        MovieActivityCallback,
        LinkClickListener,
        ActorClickListener, AdShowable {

    /**
     * Null until onCreateView inflates it; every display method writes through it, so none of them
     * may run before that point.
     */
    private FragmentAboutSeriesBinding binding;
    private static final String SERIES_DETAILS = "series_details";
    /**
     * Stays null when no arguments were set; onCreateView then shows a toast, goes back and skips
     * building the content.
     */
    private SeriesDetailsResponse mDetailsResponse;
    private SeriesViewModel mSeriesViewModel;
    /**
     * One touch listener instance is attached to every horizontal list, so it is built before any
     * display method adds it and its recorded x is shared across them.
     */
    private RecyclerView.OnItemTouchListener listener;
    private AdView bannerAdView;
    /**
     * Set true when a load starts and false when SeriesAdLoadCallback reports success or failure.
     */
    private boolean isAdLoading = false;
    private long lastAdLoadTime = 0;
    /**
     * Wall-clock millis of the last dismissed interstitial; 0 means none yet, so the first click
     * always passes the 60 s cooldown.
     */
    private long lastAdShowTime = 0;
    /**
     * Holds at most one ready ad; it is cleared after it is dismissed or fails to show, so each
     * loaded ad is shown at most once.
     */
    private InterstitialAd mInterstitialAd;
    private AdRequest adRequest;


    /**
     * The series is stored under SERIES_DETAILS and read back in onCreate, so it survives the
     * fragment being recreated from its arguments.
     */
    public static AboutSeriesFragment newInstance(SeriesDetailsResponse seriesDetailsResponse) {
        AboutSeriesFragment fragment = new AboutSeriesFragment();
        Bundle args = new Bundle();
        args.putParcelable(SERIES_DETAILS, seriesDetailsResponse);
        fragment.setArguments(args);
        return fragment;
    }

    public AboutSeriesFragment() {
        // Required empty public constructor
    }

    /**
     * Gives the ViewModelProvider in onCreateView no extras, so SeriesViewModel is built without
     * the fragment's arguments or saved state.
     */
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing or mismatched data yields null here, which onCreateView treats as "series
            // data not found".
            mDetailsResponse = getArguments().getParcelable(SERIES_DETAILS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentAboutSeriesBinding.inflate(inflater, container, false);
        // Scoped to this fragment, so each AboutSeriesFragment gets its own SeriesViewModel and
        // provider data.
        mSeriesViewModel = (SeriesViewModel) new ViewModelProvider(this).get(SeriesViewModel.class);

        // loadInterstitialAd calls requireContext, which throws when the fragment is not attached,
        // hence the guard.
        if(isAdded()) {
            loadInterstitialAd();
        }
        // Ads start loading before the data check, so they load even when the screen is about to
        // close.
        showBannerAd();

        // Check if we have series data
        if (mDetailsResponse == null) {
            Toast.makeText(getContext(), "Series data not found", Toast.LENGTH_SHORT).show();
            requireActivity().onBackPressed();
            // Returning the inflated root without content keeps the view valid while the back
            // navigation runs.
            return binding.root;
        }

        // Get series providers data
        getSerieProvidersApi(mDetailsResponse.id);

        // Observe any changes in the ViewModel
        observeAnyChanges();

        // Set up RecyclerView scrolling listener
        listener = new RecyclerView.OnItemTouchListener() {
            // Finger x recorded on ACTION_DOWN; each move is compared with this start point, not
            // with the previous move.
            int x = 0;
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Always returns false, so the RecyclerView keeps handling the gesture itself;
                // this code only tells the parent whether it may intercept. Example: down at 300,
                // move to 250 means the finger went left (toward later items); if the last item is
                // fully visible the parent may take over, otherwise it may not.
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x = (int) e.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        boolean scrollingRight = e.getX() < x;
                        if (scrollingRight) {
                            // Scrolling right
                            LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
                            int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                            if (lastVisibleItemPosition == rv.getAdapter().getItemCount() - 1) {
                                // At the end of the list there is nothing more to scroll, so the
                                // parent is allowed to take the swipe.
                                rv.getParent().requestDisallowInterceptTouchEvent(false);
                                return false;
                            }
                        }
                        if (scrollingRight) {
                            rv.getParent().requestDisallowInterceptTouchEvent(true);
                        } else {
                            // Scrolling left
                            LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
                            int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                            // Moving the other way at the first fully visible item hands the swipe
                            // to the parent; anywhere else the list keeps it.
                            if (firstVisibleItemPosition == 0) {
                                rv.getParent().requestDisallowInterceptTouchEvent(false);
                            } else {
                                rv.getParent().requestDisallowInterceptTouchEvent(true);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Resetting x and blocking the parent leaves a clean state for the next
                        // gesture.
                        x = 0;
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {}

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
        };

        // Display cast information
        if (mDetailsResponse.credits != null) {
            // Runs after the listener is assigned, since displaySeriesActors attaches it.
            displaySeriesActors(mDetailsResponse.credits.getActors());
        } else {
            binding.actorsRecyclerView.setVisibility(View.GONE);
            binding.castTitle.setVisibility(View.GONE);
        }

        // Display social media links
        if (mDetailsResponse.externalIds != null) {
            showSocialMedia(mDetailsResponse.externalIds);
        } else {
            binding.socialMediaLayout.setVisibility(View.GONE);
        }

        // Set series synopsis
        binding.overviewText.setText(mDetailsResponse.overview != null ? mDetailsResponse.overview : "");

        // Handle last episode to air information
        SeriesDetailsResponse.LastEpisodeToAir lastEpisode = mDetailsResponse.lastEpisodeToAir;
        // Each part of the last-episode card hides itself when its field is missing; the whole
        // card hides only when there is no last episode.
        if (lastEpisode != null) {
            binding.lastEpisodeName.setText(lastEpisode.name != null ? lastEpisode.name : "");

            // The still path is appended to the TMDB image base URL at w500 size; with no path the
            // image view is removed rather than left blank.
            if (lastEpisode.stillPath != null && !isEmpty(lastEpisode.stillPath)) {
                Glide.with(requireContext())
                        .load("https://image.tmdb.org/t/p/w500" + lastEpisode.stillPath)
                        .centerCrop()
                        .into(binding.lastEpisodeImage);
            } else {
                binding.lastEpisodeImage.setVisibility(View.GONE);
            }

            binding.lastEpisodeOverview.setText(lastEpisode.overview != null ? lastEpisode.overview : "");
            binding.lastEpisodeOverview.setVisibility(isEmpty(lastEpisode.overview) ? View.GONE : View.VISIBLE);

            if (lastEpisode.voteAverage != null) {
                String voteText = lastEpisode.voteAverage.toString();
                // Truncates the rating text to one decimal, e.g. 7.456 shows as "7.4" and 10.0 as
                // "10.0", not rounded.
                binding.lastEpisodeRating.setText(voteText.length() > 3 ? voteText.substring(0, voteText.indexOf('.') + 2) : voteText);
            } else {
                binding.lastEpisodeRating.setVisibility(View.GONE);
            }

            if (lastEpisode.seasonNumber != null && lastEpisode.episodeNumber != null) {
                // For example, season 2, episode 5 reads "Season 2| Ep 5"; if either number is
                // missing the line is hidden.
                binding.lastEpisodeNumber.setText("Season " + lastEpisode.seasonNumber + "| Ep " + lastEpisode.episodeNumber);
            } else {
                binding.lastEpisodeNumber.setVisibility(View.GONE);
            }
        } else {
            binding.lastEpisodeLayout.setVisibility(View.GONE);
        }

        // Display genres
        if (mDetailsResponse.genres != null && !isEmptyList(mDetailsResponse.genres)) {
            SimpleAdapterSeries genresAdapter = new SimpleAdapterSeries(this);
            genresAdapter.setGenres(mDetailsResponse.genres);
            binding.genresRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            binding.genresRecyclerView.setAdapter(genresAdapter);
            binding.genresRecyclerView.addOnItemTouchListener(listener);
        } else {
            binding.genresLayout.setVisibility(View.GONE);
        }

        // Display spoken languages
        if (mDetailsResponse.spokenLanguages != null && !mDetailsResponse.spokenLanguages.isEmpty()) {
            // Languages are added as inflated text views, not a list, and blank names are skipped.
            for (SeriesDetailsResponse.SpokenLanguage language : mDetailsResponse.spokenLanguages) {
                if (!isEmpty(language.name)) {
                    TextView textView = (TextView) getLayoutInflater().inflate(R.layout.text, binding.languagesContainer, false);
                    textView.setText(language.name);
                    binding.languagesContainer.addView(textView);
                }
            }
        } else {
            binding.languagesLayout.setVisibility(View.GONE);
        }

        // Catches a non-empty language list whose names were all blank: no views were added, so
        // the section is hidden anyway.
        if (binding.languagesContainer.getChildCount() == 0) {
            binding.languagesLayout.setVisibility(View.GONE);
        }

        // Display production countries
        if (mDetailsResponse.productionCountries != null && !isEmptyList(mDetailsResponse.productionCountries)) {
            SimpleAdapterSeries countriesAdapter = new SimpleAdapterSeries(this);
            countriesAdapter.setProductionCountries(mDetailsResponse.productionCountries);
            binding.countriesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            binding.countriesRecyclerView.setAdapter(countriesAdapter);
            binding.countriesRecyclerView.addOnItemTouchListener(listener);
        } else {
            binding.countriesLayout.setVisibility(View.GONE);
        }

        // Display production companies
        if (mDetailsResponse.productionCompanies != null && !isEmptyList(mDetailsResponse.productionCompanies)) {
            SimpleAdapterSeries companiesAdapter = new SimpleAdapterSeries(this);
            companiesAdapter.setProductionCompanies(mDetailsResponse.productionCompanies);
            binding.companiesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            binding.companiesRecyclerView.setAdapter(companiesAdapter);
            binding.companiesRecyclerView.addOnItemTouchListener(listener);
        } else {
            binding.companiesLayout.setVisibility(View.GONE);
        }

        // Display videos
        if (mDetailsResponse.videos != null && !isEmptyList(mDetailsResponse.videos.results)) {
            SimpleAdapterSeries videosAdapter = new SimpleAdapterSeries(this);
            // The title carries the count, e.g. three videos give "Videos(3)".
            binding.videosTitle.setText("Videos(" + mDetailsResponse.videos.results.size() + ")");
            videosAdapter.setVideos(mDetailsResponse.videos.results, getContext(), this);
            binding.videosRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            binding.videosRecyclerView.setAdapter(videosAdapter);
            binding.videosRecyclerView.addOnItemTouchListener(listener);
        } else {
            binding.videosLayout.setVisibility(View.GONE);
        }

        // Display similar series
        displaySimilarRecommendation();

        return binding.root;
    }

    private void observeAnyChanges() {
        // Observe ViewModel for provider data
        mSeriesViewModel.getSerieProviders().observe(getViewLifecycleOwner(), response -> {
            if (response != null) {
                watchOn(response);
            }
        });
    }

    private void getSerieProvidersApi(int id) {
        mSeriesViewModel.getSerieProvidersApi(id);
    }

    /**
     * Static entry that lets outside code push a providers response into this fragment's private
     * watchOn.
     */
    public static void onProvidersChanged(AboutSeriesFragment fragment, MovieProvidersResponse response) {
        fragment.watchOn(response);
    }

    /**
     * Only the US region is read. The section hides when there is no US data or it has no
     * flat-rate entries.
     */
    private void watchOn(MovieProvidersResponse response) {
        if (response.getResults() != null && response.getResults().getUS() != null) {
            if (!isEmptyList(response.getResults().getUS().getFlatrate())) {
                List<MovieProvidersResponse.FlatrateInfo> flatrateList = response.getResults().getUS().getFlatrate();
                String link = response.getResults().getUS().getLink();
                // Hands the US flat-rate list and its link to the adapter, with this fragment as
                // its callback.
                ProvidersAdapter providersAdapter = new ProvidersAdapter(flatrateList, link, requireContext(), this,this);
                binding.providersRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
                binding.providersRecyclerView.setAdapter(providersAdapter);
            } else {
                binding.watchOnLayout.setVisibility(View.GONE);
            }
        } else {
            binding.watchOnLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLinkClicked(@Nullable String link) {
        // A non-null link switches the host to its first tab; the cast requires the host to be
        // SeriesActivity.
        if (link != null) {
            ((SeriesActivity) requireActivity()).moveToTab(0);
        }
    }

    public void callMovieActivity(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    private void displaySimilarRecommendation() {
        if(mDetailsResponse != null && mDetailsResponse.similar != null && !isEmptyList(mDetailsResponse.similar.getResults())) {
            List<MovieModel> results = mDetailsResponse.similar.getResults();
            Context context = getContext();
            // Similar and recommendations are independent: each one is shown or hidden by its own
            // null and empty checks.
            SeriesAdapter adapter = new SeriesAdapter(results, context, this, 0);
            binding.similarRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            binding.similarRecyclerView.setAdapter(adapter);
            binding.similarRecyclerView.addOnItemTouchListener(listener);
        } else {
            binding.similarLayout.setVisibility(View.GONE);
        }
        if(mDetailsResponse != null && mDetailsResponse.recommendations != null && !isEmptyList(mDetailsResponse.recommendations.getResults())) {
            List<MovieModel> results = mDetailsResponse.recommendations.getResults();
            Context context = getContext();
            SeriesAdapter adapter = new SeriesAdapter(results, context, this, 0);
            binding.recommendationsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            binding.recommendationsRecyclerView.setAdapter(adapter);
            binding.recommendationsRecyclerView.addOnItemTouchListener(listener);
        } else {
            binding.recommendationsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSeriesClicked(int seriesId) {
        Intent intent = new Intent(getContext(), SeriesActivity.class);
        intent.putExtra("seriesId", seriesId);
        startActivity(intent);
    }

    private void displaySeriesActors(List<ActorModel> actorList) {
        // A null list counts as empty, so both the cast title and the list are hidden.
        if (!isEmptyList(actorList)) {
            ActorAdapter actorAdapter = new ActorAdapter(actorList, getContext(), this, 0);
            binding.actorsRecyclerView.setAdapter(actorAdapter);
            binding.actorsRecyclerView.addOnItemTouchListener(listener);
        } else {
            binding.actorsRecyclerView.setVisibility(View.GONE);
            binding.castTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActorClicked(int actorId) {
        Intent intent = new Intent(getContext(), ActorActivity.class);
        intent.putExtra("actorId", actorId);
        startActivity(intent);
    }

    private boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * Null and empty lists are treated the same, which is how every section decides to hide.
     */
    private <T> boolean isEmptyList(List<T> list) {
        return list == null || list.isEmpty();
    }

    /**
     * The section shows if at least one id is non-empty; each row is then visible only when its
     * own id is present. A click runs the interstitial gate first and opens the profile page when
     * it finishes.
     */
    private void showSocialMedia(SeriesDetailsResponse.ExternalIds externalIds) {
        if (externalIds != null && (!isEmpty(externalIds.facebookId) ||
                !isEmpty(externalIds.twitterId) ||
                !isEmpty(externalIds.instagramId))) {
            binding.facebookLayout.setVisibility(isEmpty(externalIds.facebookId) ? View.GONE : View.VISIBLE);
            binding.instagramLayout.setVisibility(isEmpty(externalIds.instagramId) ? View.GONE : View.VISIBLE);
            binding.twitterLayout.setVisibility(isEmpty(externalIds.twitterId) ? View.GONE : View.VISIBLE);
            binding.facebookLayout.setOnClickListener(view -> {
                // Facebook
                showFacebookAd(externalIds, view);
            });
            binding.instagramLayout.setOnClickListener(view -> {
                // Instagram
                showInstagramAd(externalIds, view);
            });
            binding.twitterLayout.setOnClickListener(view -> {
                // Twitter
                showTwitterAd(externalIds, view);
            });
        } else {
            binding.socialMediaLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Static wrappers like this one reach the private ad-gated click path; the open... variants
     * below open the page directly with no ad.
     */
    public static void onFacebookClicked(AboutSeriesFragment fragment, SeriesDetailsResponse.ExternalIds externalIds, View view) {
        fragment.showFacebookAd(externalIds, view);
    }

    private void showFacebookAd(SeriesDetailsResponse.ExternalIds externalIds, View view) {
        showInterstitialAd(() -> {
            startFacebookIntent(externalIds);
        });
    }


    public static void openFacebook(AboutSeriesFragment fragment, SeriesDetailsResponse.ExternalIds externalIds) {
        fragment.startFacebookIntent(externalIds);
    }

    private void startFacebookIntent(SeriesDetailsResponse.ExternalIds externalIds) {
        Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
        // The stored id is appended to the site's base URL and opened with ACTION_VIEW; the same
        // pattern is used for Instagram and Twitter.
        facebookIntent.setData(Uri.parse("https://www.facebook.com/" + externalIds.facebookId));
        startActivity(facebookIntent);
    }

    public static void onInstagramClicked(AboutSeriesFragment fragment, SeriesDetailsResponse.ExternalIds externalIds, View view) {
        fragment.showInstagramAd(externalIds, view);
    }

    private void showInstagramAd(SeriesDetailsResponse.ExternalIds externalIds, View view) {
        showInterstitialAd(() -> {
            startInstagramIntent(externalIds);
        });
    }

    public static void openInstagram(AboutSeriesFragment fragment, SeriesDetailsResponse.ExternalIds externalIds) {
        fragment.startInstagramIntent(externalIds);
    }

    private void startInstagramIntent(SeriesDetailsResponse.ExternalIds externalIds) {
        Intent instagramIntent = new Intent(Intent.ACTION_VIEW);
        instagramIntent.setData(Uri.parse("https://www.instagram.com/" + externalIds.instagramId));
        startActivity(instagramIntent);
    }

    public static void onTwitterClicked(AboutSeriesFragment fragment, SeriesDetailsResponse.ExternalIds externalIds, View view) {
        fragment.showTwitterAd(externalIds, view);
    }

    private void showTwitterAd(SeriesDetailsResponse.ExternalIds externalIds, View view) {
        showInterstitialAd(() -> {
            startTwitterIntent(externalIds);
        });
    }

    public static void openTwitter(AboutSeriesFragment fragment, SeriesDetailsResponse.ExternalIds externalIds) {
        fragment.startTwitterIntent(externalIds);
    }

    private void startTwitterIntent(SeriesDetailsResponse.ExternalIds externalIds) {
        Intent twitterIntent = new Intent(Intent.ACTION_VIEW);
        twitterIntent.setData(Uri.parse("https://twitter.com/" + externalIds.twitterId));
        startActivity(twitterIntent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for a fresh layout pass each time the fragment returns to the foreground.
        binding.root.requestLayout();
    }

    // Ads Management here
    @Override
    public void showInterstitialAd(MovieActivity.OnAdClosedListener listener) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastAdShowTime < 60000) {
            listener.onAdClosed();
            return;
        }
        if (mInterstitialAd == null) {
            listener.onAdClosed();
            return;
        }

        // Replaces the callback set at load time so the pending action runs once the ad closes.
        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                mInterstitialAd = null;
                // Only a dismissed ad starts the cooldown; a failed show does not.
                lastAdShowTime = System.currentTimeMillis();
                listener.onAdClosed();
                Handler handler = new Handler(Looper.getMainLooper());
                // The next ad is requested 30 s after dismissal, and only if the fragment is still
                // attached by then.
                handler.postDelayed(() -> {
                    // Only load if fragment is still active
                    if (isAdded()) {
                        loadInterstitialAd();
                    }
                }, 30000);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // On a failed show the action still runs and a new ad is requested at once,
                // without the 30 s delay.
                mInterstitialAd = null;
                listener.onAdClosed();
                if (isAdded()) {
                    loadInterstitialAd();
                }
            }
        });

        mInterstitialAd.show(requireActivity());
    }

    private void setupFullScreenContentCallback(InterstitialAd interstitialAd) {
        // Default callback set when an ad loads; showInterstitialAd overwrites it before showing,
        // so this one does not run the pending action.
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                mInterstitialAd = null;
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> {
                    // Only load if fragment is still active
                    if (isAdded()) {
                        loadInterstitialAd();
                    }
                }, 30000);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                mInterstitialAd = null;
            }
        });
    }

    /**
     * These static setters let SeriesAdLoadCallback, a separate class, write this fragment's
     * private ad state.
     */
    public static void resetAdLoading(AboutSeriesFragment fragment) {
        fragment.isAdLoading = false;
    }

    public static void setLastAdLoadTime(AboutSeriesFragment fragment, long lastAdLoadTime) {
        fragment.lastAdLoadTime = lastAdLoadTime;
    }

    public static void setInterstitialAd(AboutSeriesFragment fragment, InterstitialAd interstitialAd) {
        fragment.mInterstitialAd = interstitialAd;
    }

    public static void applyFullScreenContentCallback(AboutSeriesFragment fragment, InterstitialAd interstitialAd) {
        fragment.setupFullScreenContentCallback(interstitialAd);
    }

    private void showBannerAd() {
        try {
            // The banner lives in the layout's adView; an OutOfMemoryError while loading is caught
            // so the rest of the screen still gets built.
            adRequest = new AdRequest.Builder().build();
            bannerAdView = binding.adView;
            bannerAdView.loadAd(adRequest);
        } catch (OutOfMemoryError e) {
            String errorMessage = "Out of memory while loading ad: " + e.getMessage();
        }
    }

    /**
     * The 30 s reload posted after an interstitial closes; a detached fragment requests nothing.
     */
    public static void reloadOnDismiss(AboutSeriesFragment fragment) {
        if (fragment.isAdded()) {
            fragment.loadInterstitialAd();
        }
    }

    private void loadInterstitialAd(){

        // The ad unit id comes from resources and the result arrives in SeriesAdLoadCallback,
        // which stores the ad back into this fragment.
        isAdLoading = true;
        InterstitialAd.load(requireContext(), getString(R.string.interstitial_ad_unit_id), new AdRequest.Builder().build(),
                new SeriesAdLoadCallback(this));
    }
}
