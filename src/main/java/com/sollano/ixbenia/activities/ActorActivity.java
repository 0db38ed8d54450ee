/*
 * Shows one actor's profile. onCreate asks MovieViewModel for the actor whose id comes in the
 * launching intent, and the LiveData observer fills the photo, text fields, two credit tabs and
 * social links when the response arrives. The interstitial ad is shared state: loadInterstitialAd
 * stores it through KeepLoadedAdCallback, and showInterstitialAd shows it before a social link
 * opens. The nested full-screen callbacks then clear it and request a new one. Public static
 * helpers forward to private members so the static nested callback classes and outside listeners
 * can reach them. Two banner ads load once their views are bound and are destroyed with the
 * activity.
 */
package com.sollano.ixbenia.activities;

import android.animation.LayoutTransition;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.sollano.ixbenia.R;
import com.sollano.ixbenia.adapters.Pager2Adapter;
import com.sollano.ixbenia.fragments.ActorMoviesFragment;
import com.sollano.ixbenia.fragments.ActorSeriesFragment;
import com.sollano.ixbenia.response.ActorDetailsResponse;
import com.sollano.ixbenia.viewModel.MovieViewModel;

import callbacks.AdShowable;
import app.handlers.ApiConfig;
import locale.LocaleHelper;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;

public class ActorActivity extends AppCompatActivity implements AdShowable {

    private static final String TAG = "ActorActivity";
    public static final String EXTRA_ACTOR_ID = "actorId";

    private MovieViewModel mMovieViewModel;
    private ProgressBar mProgressBar;
    private InterstitialAd mInterstitialAd;
    private ViewPager2 mViewPager2;
    private TabLayout mTabLayout;
    private String[] mTabs;
    /**
     * Biography toggle state. It starts false, so the first tap on the arrow expands the text to
     * 30 lines and sets it true; the next tap collapses it to 3 lines and sets it false again.
     */
    private boolean expandable = false;
    private ImageView mProfile;
    private TextView mName;
    private TextView mAge;
    private TextView mPopularity;
    private TextView mBirthday;
    private TextView mPlaceOfBirth;
    private TextView mGender;
    private TextView mKnownFor;
    private TextView mBiography;
    private LinearLayout mKnownForContainer;
    private LinearLayout mBiographyContainer;
    private LinearLayout mPopularityContainer;
    private LinearLayout mPlaceOfBirthContainer;
    private LinearLayout mBirthdayContainer;
    private AdView bannerAdView;
    private AdView bannerAdView1;
    private LinearLayout faceLayout;
    private LinearLayout instLayout;
    private LinearLayout twitLayout;
    private LinearLayout socialMediaLayout;
    private boolean isAdLoading = false;
    private long lastAdLoadTime = 0;
    /**
     * Both timestamps hold System.currentTimeMillis values. lastAdShowTime starts at 0, so the
     * first ad request passes the 60-second gap check in showInterstitialAd.
     */
    private long lastAdShowTime = 0;

    /**
     * This static forwarder and the ones after it let the static nested ad callbacks, which hold
     * only an ActorActivity reference, reach private fields and methods. Each one only assigns a
     * field or delegates a call.
     */
    public static void resetAdLoading(ActorActivity activity) {
        activity.isAdLoading = false;
    }

    public static void setLastAdLoadTime(ActorActivity activity, long time) {
        activity.lastAdLoadTime = time;
    }

    public static void setLastAdShowTime(ActorActivity activity, long time) {
        activity.lastAdShowTime = time;
    }

    public static void setInterstitialAd(ActorActivity activity, InterstitialAd ad) {
        activity.mInterstitialAd = ad;
    }

    public static void reloadInterstitialAd(ActorActivity activity) {
        activity.loadInterstitialAd();
    }

    public static void applyFullScreenContentCallback(ActorActivity activity, InterstitialAd ad) {
        activity.setupFullScreenContentCallback(ad);
    }

    @Override
    public void attachBaseContext(Context base) {
        // Wrapping the base context here, before onCreate, makes every later getString and layout
        // inflation use the locale chosen by LocaleHelper.
        super.attachBaseContext(LocaleHelper.wrapContext(base));
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // When the system hands a configuration change to the activity instead of restarting it,
        // recreate rebuilds the activity. attachBaseContext then wraps the context again and the
        // layout reloads for the new configuration.
        recreate();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actor);

        // Requested first so an interstitial may already be loaded when the user taps a social
        // link.
        loadInterstitialAd();

        mMovieViewModel = (MovieViewModel) new ViewModelProvider(this).get(MovieViewModel.class);

        mProgressBar = findViewById(R.id.progress_big);
        mProgressBar.setVisibility(View.VISIBLE);

        // Title order must match the fragment order built in displayActorMovies: index 0 is the
        // movie credits page and index 1 is the series page.
        mTabs = new String[]{getString(R.string.starring), getString(R.string.guest)};
        mViewPager2 = findViewById(R.id.view_pager);
        mTabLayout = findViewById(R.id.tabs);

        ImageView mBackBtn = findViewById(R.id.back);
        mBackBtn.setOnClickListener(this::onBackClicked);
        // The observer is registered before the request is made. LiveData only delivers to an
        // owner that is at least started, so onChanged runs after onCreate has finished binding
        // the views below.
        observeChanges();
        // Falls back to 0 when the extra is absent, and that id is still sent to the view model.
        int actorId = getIntent().getIntExtra(EXTRA_ACTOR_ID, 0);
        getActorByIdApi(actorId, ApiConfig.language);

        mProfile = findViewById(R.id.profile);
        mName = findViewById(R.id.name);
        mAge = findViewById(R.id.age);
        mPopularity = findViewById(R.id.popularity);
        mBirthday = findViewById(R.id.birthday);
        mPlaceOfBirth = findViewById(R.id.place_of_birth);
        mGender = findViewById(R.id.gender);
        mKnownFor = findViewById(R.id.known_for);
        mBiography = findViewById(R.id.biography);
        
        bannerAdView = findViewById(R.id.banner_ad);
        bannerAdView1 = findViewById(R.id.banner_ad_2);
        // Must follow the two findViewById calls above, because showBannerAd calls loadAd on both
        // fields.
        showBannerAd();
        
        mKnownForContainer = findViewById(R.id.known_for_container);
        mBiographyContainer = findViewById(R.id.biography_container);
        mPopularityContainer = findViewById(R.id.popularity_container);
        mPlaceOfBirthContainer = findViewById(R.id.place_of_birth_container);
        mBirthdayContainer = findViewById(R.id.birthday_container);


        faceLayout = findViewById(R.id.face);
        instLayout = findViewById(R.id.instagram);
        twitLayout = findViewById(R.id.twitter);
        socialMediaLayout = findViewById(R.id.social_media_layout);
    }

    /**
     * Requests an interstitial for mInterstitialAd; until one has loaded, showInterstitialAd runs its action straight
     * away unless another caller supplies an ad.
     */
    private void loadInterstitialAd() {
        isAdLoading = true;
        // The result arrives asynchronously in KeepLoadedAdCallback, which clears isAdLoading on
        // both success and failure.
        InterstitialAd.load(this, getString(R.string.interstitial_ad_unit_id), new AdRequest.Builder().build(),
                new KeepLoadedAdCallback(this));
    }

    private void setupFullScreenContentCallback(@NonNull InterstitialAd ad) {
        // This is the default callback for a freshly loaded ad; showInterstitialAd replaces it
        // with ResumeAfterAdCallback just before showing.
        ad.setFullScreenContentCallback(new ReloadAfterDismissCallback(this));
    }

    private void getActorByIdApi(int id, String language) {
        mMovieViewModel.getActorByIdApi(id, language);
    }

    /**
     * Runs on every observer emission, so each response builds a new adapter and a new tab
     * mediator for the pager.
     */
    private void displayActorMovies(ActorDetailsResponse response) {

        if (response == null) return;

        try {
            // Create a list to hold the fragments
            ArrayList<Fragment> fragments = new ArrayList<>();

            // Add a fragment for movies if available
            ActorDetailsResponse.MovieCredits movies = response.movies;
            // Missing credits still produce a page with an empty list, so the pager always gets
            // two pages that line up with the two tab titles.
            if (movies != null) {
                fragments.add(ActorMoviesFragment.newInstance(movies.getActorMovies()));
            } else {
                fragments.add(ActorMoviesFragment.newInstance(new ArrayList<>()));
            }

            // Add a fragment for TV shows if available
            ActorDetailsResponse.TvCredits series = response.series;
            if (series != null) {
                fragments.add(ActorSeriesFragment.newInstance(series.getActorSeries()));
            } else {
                fragments.add(ActorSeriesFragment.newInstance(new ArrayList<>()));
            }

            // Make sure we have the required UI components
            if (mViewPager2 == null || mTabLayout == null || mTabs == null) return;

            // Set up the adapter
            Pager2Adapter pagerAdapter = new Pager2Adapter(this, fragments);
            mViewPager2.setAdapter(pagerAdapter);

            // Set up the tab layout mediator
            new TabLayoutMediator(mTabLayout, mViewPager2, (tab, position) -> {
                // Only positions 0 and 1 have titles in mTabs; any other position gets a generic
                // label built from its index.
                if (position >= 0 && position < mTabs.length) {
                    tab.setText(mTabs[position]);
                } else {
                    String errorMessage = "Tab position out of bounds: " + position;
                    tab.setText("Tab " + position);
                }
            }).attach();
        } catch (Exception e) {
            String errorMessage = "Error displaying actor movies: " + e.getMessage();
            // Any failure while building pages is logged, and the rest of the observer still fills
            // the text fields.
            Log.e(TAG, errorMessage);
            e.printStackTrace();
        }

    }

    private void observeChanges() {
        mMovieViewModel.getActor().observe(this, new Observer<ActorDetailsResponse>() {
            @Override
            public void onChanged(ActorDetailsResponse response) {

                // A null emission returns early and leaves the progress bar spinning.
                if (response == null) return;

                if (response.getProfilePath() != null) {
                    // Glide is bound to the application context, so this load follows the
                    // application lifecycle rather than this activity's.
                    Glide.with(getApplicationContext())
                        .load("https://image.tmdb.org/t/p/w500" + response.getProfilePath())
                            .into(mProfile);
                }

                displayActorMovies(response);

                if (response.getName() != null) mName.setText(response.getName());
                // setText is skipped for a null value, but changeVisibility hides the view for
                // both null and empty text, so stale text never shows. The same pattern repeats
                // for the fields below.
                changeVisibility(mName, response.getName());
                if (response.getBirthday() != null) mBirthday.setText(response.getBirthday());
                changeVisibility(mBirthdayContainer, response.getBirthday());
                if (response.getPlaceOfBirth() != null)
                    mPlaceOfBirth.setText(response.getPlaceOfBirth());
                changeVisibility(mPlaceOfBirthContainer, response.getPlaceOfBirth());
                // Gender code 1 shows female and 2 male; any other value, such as 0 for unknown,
                // hides the label.
                mGender.setText(response.getGender() == 1 ? R.string.gender_female : R.string.gender_male);
                mGender.setVisibility(response.getGender() == 1 || response.getGender() == 2 ? View.VISIBLE : View.GONE);
                if (response.getPopularity() != null)
                    mPopularity.setText(response.getPopularity().toString());
                // The popularity number is turned into a string only for this check. A non-null
                // number never gives empty text, so the container shows whenever popularity is
                // present.
                changeVisibility(mPopularityContainer,
                        response.getPopularity() != null ? response.getPopularity().toString() : null);
                if (response.getKnownForDepartment() != null)
                    mKnownFor.setText(response.getKnownForDepartment());
                changeVisibility(mKnownForContainer, response.getKnownForDepartment());

                if (response.getBirthday() != null) {
                    // calculateAge returns completed years. For example, a birthday one day short
                    // of its 44th anniversary gives 43.
                    int age = calculateAge(response.getBirthday());
                    mAge.setText(age + " " + getString(R.string.years));
                }
                // Visibility depends on the birthday text, not the age. A birthday that fails to
                // parse therefore still shows the label with 0 years.
                changeVisibility(mAge, response.getBirthday());

                if (response.getBiography() != null) mBiography.setText(response.getBiography());
                changeVisibility(mBiographyContainer, response.getBiography());

                LinearLayout container = findViewById(R.id.fading_container);
                LinearLayout biography = findViewById(R.id.biography_layout);
                ImageView arrow = findViewById(R.id.arrow);
                CardView arrowContainer = findViewById(R.id.arrow_container);
                // Enabling these transition types animates the container when a child appears and
                // the biography layout when its size changes.
                container.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGE_APPEARING);
                biography.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

                // The listener is set again on every emission, but it reads and flips the shared
                // expandable field, so the expand or collapse state survives a new response.
                arrowContainer.setOnClickListener(v -> {
                    if (expandable) {
                        // beginDelayedTransition must come before setMaxLines so the change in
                        // line count is animated rather than applied at once.
                        TransitionManager.beginDelayedTransition(biography, new AutoTransition());
                        arrow.setImageResource(R.drawable.arrow_up);
                        mBiography.setMaxLines(3);
                        expandable = false;
                    } else {
                        TransitionManager.beginDelayedTransition(biography, new AutoTransition());
                        arrow.setImageResource(R.drawable.arrow_down);
                        mBiography.setMaxLines(30);
                        expandable = true;
                    }
                });

                // With no external ids, the social views keep whatever visibility the layout gives
                // them.
                if (response.externalIds != null) {
                    showSocialMedia(response.externalIds);
                }

                // Hide the progress bar
                mProgressBar.setVisibility(View.GONE);
               
            }
        });
    }

    private void changeVisibility(View view, String text) {
        // Null and empty text are treated the same: both hide the view.
        if (text == null || text.isEmpty()) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void onBackClicked(ActorActivity activity, View view) {
        activity.onBackClicked(view);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static void openFacebook(ActorActivity activity, ActorDetailsResponse.ExternalIds externalIds) {
        activity.openFacebook(externalIds);
    }

    /**
     * First tries an intent limited to one app package. If no activity matches,
     * ActivityNotFoundException falls through to a plain browser intent, and if that also fails
     * nothing opens.
     */
    private void openFacebook(ActorDetailsResponse.ExternalIds socialMedia) {
        try {
            // Try to open in Facebook app first
            Intent facebookAppIntent = new Intent(Intent.ACTION_VIEW);
            facebookAppIntent.setData(Uri.parse("https://www.facebook.com/" + socialMedia.facebookId));
            // setPackage restricts resolution to that package, which is why a missing app throws
            // instead of showing a chooser.
            facebookAppIntent.setPackage("com.facebook.katana");
            startActivity(facebookAppIntent);
        } catch (ActivityNotFoundException e) {
            try {
                // If Facebook app is not available, open in browser
                Intent webIntent = new Intent(Intent.ACTION_VIEW);
                webIntent.setData(Uri.parse("https://www.facebook.com/" + socialMedia.facebookId));
                startActivity(webIntent);
            } catch (ActivityNotFoundException anfe) {
                String errorMessage = "No app to handle Facebook URL: " + anfe.getMessage();
            }
        }

    }

    private void showSocialMedia(ActorDetailsResponse.ExternalIds socialMedia) {


        // Each link row is shown only for a non-empty id, so its click listener can only fire when
        // an id is present.
        faceLayout.setVisibility(isEmpty(socialMedia.facebookId) ? View.GONE : View.VISIBLE);
        instLayout.setVisibility(isEmpty(socialMedia.instagramId) ? View.GONE : View.VISIBLE);
        twitLayout.setVisibility(isEmpty(socialMedia.twitterId) ? View.GONE : View.VISIBLE);

        // The outer layout is hidden only when all three ids are empty. It is never made visible
        // here, so otherwise it keeps its layout default.
        if (isEmpty(socialMedia.facebookId) && isEmpty(socialMedia.instagramId) && isEmpty(socialMedia.twitterId)) {
            socialMediaLayout.setVisibility(View.GONE);
        }

        // Each click goes through showInterstitialAd, so the link opens after the ad closes, or at
        // once when no ad is shown.
        faceLayout.setOnClickListener(v -> onFacebookClicked(socialMedia, v));
        instLayout.setOnClickListener(v -> onInstagramClicked(socialMedia, v));
        twitLayout.setOnClickListener(v -> onTwitterClicked(socialMedia, v));
    }

    public static void onFacebookClicked(ActorActivity activity, ActorDetailsResponse.ExternalIds externalIds, View view) {
        activity.onFacebookClicked(externalIds, view);
    }

    private void onFacebookClicked(ActorDetailsResponse.ExternalIds response, View view) {
        showInterstitialAd(() -> openFacebook(response));
    }

    public static void openInstagram(ActorActivity activity, ActorDetailsResponse.ExternalIds externalIds) {
        activity.openInstagram(externalIds);
    }

    private void openInstagram(ActorDetailsResponse.ExternalIds externalIds) {
        // Unlike openFacebook, there is no package preference; the system picks any app that
        // handles the URL.
        Intent instagramIntent = new Intent(Intent.ACTION_VIEW);
        instagramIntent.setData(Uri.parse("https://www.instagram.com/" + externalIds.instagramId));
        startActivity(instagramIntent);
    }

    public static void onInstagramClicked(ActorActivity activity, ActorDetailsResponse.ExternalIds externalIds, View view) {
        activity.onInstagramClicked(externalIds, view);
    }

    private void onInstagramClicked(ActorDetailsResponse.ExternalIds response, View view) {
        showInterstitialAd(() -> openInstagram(response));
    }

    public static void openTwitter(ActorActivity activity, ActorDetailsResponse.ExternalIds externalIds) {
        activity.openTwitter(externalIds);
    }

    private void openTwitter(ActorDetailsResponse.ExternalIds externalIds) {
        Intent twitterIntent = new Intent(Intent.ACTION_VIEW);
        twitterIntent.setData(Uri.parse("https://twitter.com/" + externalIds.twitterId));
        startActivity(twitterIntent);
    }

    public static void onTwitterClicked(ActorActivity activity, ActorDetailsResponse.ExternalIds externalIds, View view) {
        activity.onTwitterClicked(externalIds, view);
    }

    private void onTwitterClicked(ActorDetailsResponse.ExternalIds response, View view) {

        showInterstitialAd(() -> openTwitter(response));
    }

    public int calculateAge(String dateOfBirth) {
        // A null or empty birthday gives 0 years without attempting to parse.
        if (dateOfBirth == null || dateOfBirth.isEmpty()) {
            return 0;
        }

        try {
            // Parse the date of birth
            LocalDate birthDate = LocalDate.parse(dateOfBirth);
            LocalDate today = LocalDate.now();
            // Calculate the period between the birth date and today
            Period age = Period.between(birthDate, today);
            // Period.getYears counts only completed years, so the age rises on the birthday
            // itself, not before.
            return age.getYears();
        } catch (Exception e) {
            String errorMessage = "Error calculating age: " + e.getMessage();
            return 0;
        }
    }

    private void showBannerAd() {
        try {
            // A single request object is shared by both banners.
            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest adRequest = builder.build();
            bannerAdView.loadAd(adRequest);
            bannerAdView1.loadAd(adRequest);
        } catch (OutOfMemoryError e) {
            String errorMessage = "Out of memory while loading ad: " + e.getMessage();
        }
    }
    /**
     * The listener runs right away when the last ad closed less than 60000 ms ago or no ad is
     * loaded. For example, a tap 45 seconds after a dismissal gives 45000 < 60000, so the link
     * opens with no ad.
     */
    @Override
    public void showInterstitialAd(MovieActivity.OnAdClosedListener listener) {
        // Check time gap (min 1 minute between ads)
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastAdShowTime < 60000) { // 60 seconds
            listener.onAdClosed();
            return;
        }
        
        if (mInterstitialAd != null) {
            // Replaces the reload callback set at load time, so the pending action runs when this
            // ad is dismissed or fails to show.
            mInterstitialAd.setFullScreenContentCallback(new ResumeAfterAdCallback(this, listener));
            mInterstitialAd.show(this);
        } else {
            listener.onAdClosed();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banners are destroyed only when both views were found.
        if (bannerAdView != null && bannerAdView1 != null) {
            bannerAdView.destroy();
            bannerAdView1.destroy();
        }
    }

    /**
     * Load callback for an interstitial request; a loaded ad is kept with its full-screen callback.
     */
    static class KeepLoadedAdCallback extends InterstitialAdLoadCallback {
        final ActorActivity activity;


        public KeepLoadedAdCallback(ActorActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onAdLoaded(InterstitialAd ad) {
            // Clears the loading flag and stores the ad, then attaches the default
            // reload-on-dismiss callback.
            ActorActivity.resetAdLoading(activity);
            ActorActivity.setInterstitialAd(activity, ad);
            ActorActivity.applyFullScreenContentCallback(activity, ad);
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError adError) {


            ActorActivity.resetAdLoading(activity);
            // On failure the stored ad becomes null, so showInterstitialAd runs actions
            // immediately until a later load succeeds.
            ActorActivity.setLastAdLoadTime(activity, System.currentTimeMillis());
            ActorActivity.setInterstitialAd(activity, null);
        }
    }

    /**
     * Default full-screen callback for an ad shown without a pending action. A dismissal clears
     * the ad and schedules a new load after a delay; a failure to show only clears the ad.
     */
    static class ReloadAfterDismissCallback extends FullScreenContentCallback {
        final ActorActivity activity;


        public ReloadAfterDismissCallback(ActorActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            ActorActivity.setInterstitialAd(activity, null);
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            ActorActivity.setInterstitialAd(activity, null);

            // After 30 seconds, request a new interstitial ad.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                requestInterstitialAd();
            }, 30000); // 30 seconds gap

        }

        /**
         * Performs the same reload the delayed lambda performs.
         */
        public static void onDelayElapsed(ReloadAfterDismissCallback callback) {
            callback.requestInterstitialAd();
        }

        private void requestInterstitialAd() {

            ActorActivity.reloadInterstitialAd(activity);
        }
    }

    static class ResumeAfterAdCallback extends FullScreenContentCallback {
        final ActorActivity activity;
        final MovieActivity.OnAdClosedListener listener;

        public ResumeAfterAdCallback(ActorActivity activity, MovieActivity.OnAdClosedListener listener) {
            super();
            this.activity = activity;
            this.listener = listener;
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            // Order on dismissal: drop the used ad, stamp the show time that starts the 60-second
            // gap, run the waiting action, then schedule a reload.
            ActorActivity.setInterstitialAd(activity, null);
            ActorActivity.setLastAdShowTime(activity, System.currentTimeMillis());
            listener.onAdClosed();
            // After 30 seconds, request a new interstitial ad.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                requestInterstitialAd();
            }, 30000); // 30 seconds gap
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            ActorActivity.setInterstitialAd(activity, null);
            // A failed show leaves lastAdShowTime unchanged, so the next tap may try an ad again.
            // The reload here starts at once, without the 30-second delay.
            listener.onAdClosed();
            ActorActivity.reloadInterstitialAd(activity);
        }

        public static void onDelayElapsed(ResumeAfterAdCallback callback) {
            callback.requestInterstitialAd();
        }

        private void requestInterstitialAd() {

            ActorActivity.reloadInterstitialAd(activity);
        }
    }
}
