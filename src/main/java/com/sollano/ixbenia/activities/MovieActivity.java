package com.sollano.ixbenia.activities;

import android.animation.LayoutTransition;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.sollano.ixbenia.R;
import com.sollano.ixbenia.adapters.ActorAdapter;
import com.sollano.ixbenia.adapters.PosterAdapter;
import com.sollano.ixbenia.adapters.ProvidersAdapter;
import com.sollano.ixbenia.adapters.SimpleAdapterMovie;
import com.sollano.ixbenia.models.ActorModel;
import com.sollano.ixbenia.models.MovieDb;
import com.sollano.ixbenia.models.MovieModel;
import com.sollano.ixbenia.models.UserFavourite;
import com.sollano.ixbenia.models.entities.PosterEntity;
import com.sollano.ixbenia.models.enums.PosterType;
import com.sollano.ixbenia.response.MovieDetailsResponse;
import com.sollano.ixbenia.response.MovieProvidersResponse;
import com.sollano.ixbenia.viewModel.LastWatchedViewModel;
import com.sollano.ixbenia.viewModel.MovieViewModel;
import com.sollano.ixbenia.viewModel.PluginViewModel;

import app.handlers.ApiConfig;
import app.handlers.PluginSelectionHelper;
import callbacks.ActorClickListener;
import callbacks.AdShowable;
import callbacks.MovieActivityCallback;
import listeners.LinkClickListener;
import listeners.PosterClickListener;
import locale.LocaleHelper;

import java.util.List;

/**
 * Shows a movie's details, providers, videos, cast and related movies for the id passed in
 * EXTRA_MOVIE_ID. Play goes through an interstitial and the plugin picker into the player; the
 * social links and provider links are gated by an interstitial too.
 */
public class MovieActivity extends AppCompatActivity implements AdShowable, MovieActivityCallback,
        LinkClickListener, ActorClickListener, PosterClickListener {

    /** Runs the action that waited for an interstitial, once the ad step is over. */
    public interface OnAdClosedListener {
        void onAdClosed();
    }

    public static final String EXTRA_MOVIE_ID = "movieId";

    private MovieViewModel mMovieViewModel;
    private PluginViewModel pluginViewModel;
    private LastWatchedViewModel lastWatchedViewModel;
    private PluginSelectionHelper pluginHandler;
    private MovieDetailsResponse mDetails;
    private int movieId;
    private boolean isPluginsEnabled;
    private boolean isPluginInstalled;
    private boolean expandable = false;
    private BottomSheetDialog pluginDialog;
    private InterstitialAd mInterstitialAd;
    private long lastAdShowTime = 0;
    private ProgressBar mProgressBar;
    private ImageView mPoster;
    private ImageView mArrow;
    private ImageView mFavButton;
    private TextView mTitle;
    private TextView mReleaseDate;
    private TextView mRating;
    private TextView mOverview;
    private LinearLayout mOverviewLayout;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.wrapContext(base));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie);

        // Loading starts now so an ad may be ready by the time Play is tapped.
        loadInterstitialAd();

        mMovieViewModel = new ViewModelProvider(this).get(MovieViewModel.class);
        pluginViewModel = new ViewModelProvider(this).get(PluginViewModel.class);
        lastWatchedViewModel = new ViewModelProvider(this).get(LastWatchedViewModel.class);

        mProgressBar = findViewById(R.id.progress_big);
        mPoster = findViewById(R.id.poster);
        mArrow = findViewById(R.id.arrow);
        mTitle = findViewById(R.id.title);
        mReleaseDate = findViewById(R.id.release_date_text);
        mRating = findViewById(R.id.rating_text);
        mOverview = findViewById(R.id.overviewText);
        mOverviewLayout = findViewById(R.id.overview_layout);
        // Lets the layout animate its own size change when the overview's line count changes.
        mOverviewLayout.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        mFavButton = findViewById(R.id.fav_button);
        mFavButton.setOnClickListener(this::onFavouriteClicked);

        findViewById(R.id.back).setOnClickListener(new MovieClickDispatcher(this, 0));
        findViewById(R.id.arrow_container).setOnClickListener(new MovieClickDispatcher(this, 1));
        findViewById(R.id.play_button).setOnClickListener(new MovieClickDispatcher(this, 2));
        initializePluginDialog();

        // A missing extra gives 0, and displayMovie then accepts only a response whose id is 0.
        movieId = getIntent().getIntExtra(EXTRA_MOVIE_ID, 0);
        // Read once, like the episode list: streaming needs the credentials loaded at start.
        isPluginsEnabled = ApiConfig.initialized;
        pluginHandler = new PluginSelectionHelper(this, movieId);
        // The picked plugin's URL comes back through MovieAdHandler.onResult.
        pluginHandler.pluginSelector = new MovieAdHandler(this);

        mMovieViewModel.getMovieById().observe(this, new MovieDataObserver(this, 0));
        mMovieViewModel.getMovieProviders().observe(this, new MovieDataObserver(this, 1));
        pluginViewModel.getAllPlugins().observe(this, new MovieDataObserver(this, 2));
        pluginViewModel.isPluginInstalled().observe(this, (Observer<Boolean>) this::onPluginInstalledChanged);

        // The language is read at request time, so a later change to ApiConfig.language does not
        // affect this screen's details.
        mMovieViewModel.getMovieByIdApi(movieId, ApiConfig.language);
        mMovieViewModel.getMovieProvidersApi(movieId);
    }

    // Static entry points for the helper classes that hold this screen's callbacks
    public static void onMovieDetailsChanged(MovieActivity activity, MovieDetailsResponse response) {
        activity.displayMovie(response);
    }

    public static void onProvidersChanged(MovieActivity activity, MovieProvidersResponse response) {
        activity.watchOn(response);
    }

    public static void onPluginsChanged(MovieActivity activity, List plugins) {
        activity.onPluginsLoaded(plugins);
    }

    public static void onBackClick(MovieActivity activity, View view) {
        activity.onBackPressed();
    }

    public static void onOverviewArrowClick(MovieActivity activity, View view) {
        activity.toggleOverview();
    }

    public static void onPlayClick(MovieActivity activity, View view) {
        activity.onPlayClicked();
    }

    public static void onPluginInfoClick(MovieActivity activity, View view) {
        activity.showInfoDialog();
    }

    public static void onGetPluginsClick(MovieActivity activity, View view) {
        activity.openPluginActivity();
    }

    public static void onManagePluginsClick(MovieActivity activity, View view) {
        activity.openPluginActivity();
    }

    public static void onPluginDocsClick(MovieActivity activity, View view) {
        activity.openLink("https://plugins.example/plugins_docs.html");
    }

    public static void onFacebookClick(MovieActivity activity, MovieDetailsResponse.ExternalIds ids, View view) {
        activity.showInterstitialAd(new MovieAdClosedDispatcher(activity, ids, 0));
    }

    public static void onInstagramClick(MovieActivity activity, MovieDetailsResponse.ExternalIds ids, View view) {
        activity.showInterstitialAd(new MovieAdClosedDispatcher(activity, ids, 1));
    }

    public static void onTwitterClick(MovieActivity activity, MovieDetailsResponse.ExternalIds ids, View view) {
        activity.showInterstitialAd(new MovieAdClosedDispatcher(activity, ids, 2));
    }

    public static void openFacebook(MovieActivity activity, MovieDetailsResponse.ExternalIds ids) {
        activity.openLink("https://www.facebook.com/" + ids.facebookId);
    }

    public static void openInstagram(MovieActivity activity, MovieDetailsResponse.ExternalIds ids) {
        activity.openLink("https://www.instagram.com/" + ids.instagramId);
    }

    public static void openTwitter(MovieActivity activity, MovieDetailsResponse.ExternalIds ids) {
        activity.openLink("https://twitter.com/" + ids.twitterId);
    }

    public static void onDialogShown(MovieActivity activity, AlertDialog dialog, TextView link, DialogInterface dialogInterface) {
        activity.onInfoDialogShown(dialog, link);
    }

    public static void onAdDismissed(MovieActivity activity) {
        activity.onStreamingStarted();
    }

    public static void playFromPlugin(MovieActivity activity, String url) {
        activity.playVideoFromPlugin(url);
    }

    public static void showPluginSelection(MovieActivity activity) {
        // mDetails is non-null here because play is refused until the details arrive.
        activity.pluginHandler.showPluginSelection(activity.mDetails.title, activity.mDetails.releaseDate);
    }

    public static void reloadInterstitialAd(MovieActivity activity) {
        activity.loadInterstitialAd();
    }

    /**
     * Ignores the value of another movie, which the shared repository may still hold from an
     * earlier screen.
     */
    private void displayMovie(MovieDetailsResponse response) {
        if (response == null || response.id != movieId) return;
        mDetails = response;

        if (response.posterPath != null) {
            Glide.with(getApplicationContext())
                    .load("https://image.tmdb.org/t/p/w500" + response.posterPath)
                    .into(mPoster);
        }
        mTitle.setText(response.title);
        mReleaseDate.setText(response.releaseDate);
        if (response.voteAverage != null) {
            String voteText = response.voteAverage.toString();
            // Truncates to one decimal place rather than rounding: 7.89 shows as "7.8", while
            // "7.5" and "10.0" stay as they are.
            mRating.setText(voteText.length() > 3 ? voteText.substring(0, voteText.indexOf('.') + 2) : voteText);
        }
        mOverview.setText(response.overview);

        // Each list gets its own adapter instance, since each holds a different kind of data.
        SimpleAdapterMovie genresAdapter = new SimpleAdapterMovie(this);
        genresAdapter.setGenres(response.genres);
        displayList(R.id.genresLayout, R.id.genresRecyclerView, response.genres, genresAdapter);
        SimpleAdapterMovie countriesAdapter = new SimpleAdapterMovie(this);
        countriesAdapter.setProductionCountries(response.productionCountries);
        displayList(R.id.countriesLayout, R.id.countriesRecyclerView, response.productionCountries, countriesAdapter);
        SimpleAdapterMovie companiesAdapter = new SimpleAdapterMovie(this);
        companiesAdapter.setProductionCompanies(response.productionCompanies);
        displayList(R.id.companiesLayout, R.id.companiesRecyclerView, response.productionCompanies, companiesAdapter);

        List<MovieDetailsResponse.Result> videos = response.videos != null ? response.videos.results : null;
        SimpleAdapterMovie videosAdapter = new SimpleAdapterMovie(this);
        videosAdapter.setVideos(videos, this, this);
        displayList(R.id.videosLayout, R.id.videosRecyclerView, videos, videosAdapter);

        List<ActorModel> cast = response.credits != null ? response.credits.getActors() : null;
        displayList(R.id.castLayout, R.id.actorsRecyclerView, cast, new ActorAdapter(cast, this, this, 0));
        List<MovieModel> similar = response.similar != null ? response.similar.getResults() : null;
        displayList(R.id.similarLayout, R.id.similarRecyclerView, similar, new PosterAdapter(similar, this, this, 0));
        List<MovieModel> recommendations = response.recommendations != null ? response.recommendations.getResults() : null;
        displayList(R.id.recommendationsLayout, R.id.recommendationsRecyclerView, recommendations,
                new PosterAdapter(recommendations, this, this, 0));

        showSocialMedia(response.externalIds);
        // The favourite state is read again for every accepted response. When signed out, the
        // button stays unselected.
        DatabaseReference favourite = favourite();
        if (favourite != null) {
            favourite.get().addOnCompleteListener(this::onFavouriteRead);
        }
        // Hidden only after a response for this movie; a null response or one for another movie
        // keeps the spinner.
        mProgressBar.setVisibility(View.GONE);
    }

    /** The signed-in user's UsersFavourites/&lt;uid&gt;/favMovies/&lt;id&gt; node; null when signed out. */
    private DatabaseReference favourite() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return user == null ? null : FirebaseDatabase.getInstance().getReference("UsersFavourites")
                .child(user.getUid()).child("favMovies").child(String.valueOf(movieId));
    }

    private void onFavouriteRead(Task<DataSnapshot> task) {
        // A failed read shows the movie as not a favourite.
        mFavButton.setSelected(task.isSuccessful() && task.getResult().exists());
    }

    /** Adds the movie when it is not a favourite, removes it when it is; nothing before the details arrive. */
    private void onFavouriteClicked(View view) {
        DatabaseReference favourite = favourite();
        if (favourite == null) {
            Toast.makeText(this, R.string.warning_login_first, Toast.LENGTH_SHORT).show();
        } else if (mFavButton.isSelected()) {
            UserFavourite.getInstance().deleteMovie(movieId);
            favourite.removeValue();
            mFavButton.setSelected(false);
        } else if (mDetails != null) {
            MovieDb media = new MovieDb();
            media.setId(mDetails.id);
            media.setTitle(mDetails.title);
            media.setPosterPath(mDetails.posterPath);
            media.setVoteAverage(mDetails.voteAverage);
            UserFavourite.getInstance().addMovie(media);
            // Stored as a MovieDb. FavorActivity reads it back with getValue(MovieDb.class), so
            // the two must stay compatible.
            favourite.setValue(media);
            mFavButton.setSelected(true);
        }
    }

    /**
     * A missing or empty list hides its whole section.
     */
    private void displayList(int layoutId, int recyclerViewId, List<?> list, RecyclerView.Adapter<?> adapter) {
        if (list == null || list.isEmpty()) {
            findViewById(layoutId).setVisibility(View.GONE);
            return;
        }
        findViewById(layoutId).setVisibility(View.VISIBLE);
        RecyclerView recyclerView = findViewById(recyclerViewId);
        // Runs on every display, so each visible list gets a fresh horizontal layout manager and
        // adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Only the US flat-rate providers are shown; every row opens the same link.
     */
    private void watchOn(MovieProvidersResponse response) {
        if (response == null) return;
        MovieProvidersResponse.Country us = response.getResults() != null ? response.getResults().getUS() : null;
        List<MovieProvidersResponse.FlatrateInfo> flatrate = us != null ? us.getFlatrate() : null;
        // With no US entry the flat-rate list is null, so the section hides and the null link is
        // never used.
        displayList(R.id.watchOnLayout, R.id.providersRecyclerView, flatrate,
                new ProvidersAdapter(flatrate, us != null ? us.getLink() : null, this, this, this));
    }

    private boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * Each link is shown only for its own non-empty id; the section hides when there is none.
     */
    private void showSocialMedia(MovieDetailsResponse.ExternalIds ids) {
        View facebook = findViewById(R.id.facebookLayout);
        View instagram = findViewById(R.id.instagramLayout);
        View twitter = findViewById(R.id.twitterLayout);
        // && binds tighter than ||, so the section hides when ids is null or when all three ids
        // are empty.
        if (ids == null || isEmpty(ids.facebookId) && isEmpty(ids.instagramId) && isEmpty(ids.twitterId)) {
            findViewById(R.id.socialMediaLayout).setVisibility(View.GONE);
            return;
        }
        findViewById(R.id.socialMediaLayout).setVisibility(View.VISIBLE);
        facebook.setVisibility(isEmpty(ids.facebookId) ? View.GONE : View.VISIBLE);
        instagram.setVisibility(isEmpty(ids.instagramId) ? View.GONE : View.VISIBLE);
        twitter.setVisibility(isEmpty(ids.twitterId) ? View.GONE : View.VISIBLE);
        // Listeners are set on hidden links too; a GONE view receives no taps.
        facebook.setOnClickListener(new MovieExternalClickDispatcher(this, ids, 0));
        instagram.setOnClickListener(new MovieExternalClickDispatcher(this, ids, 1));
        twitter.setOnClickListener(new MovieExternalClickDispatcher(this, ids, 2));
    }

    private void toggleOverview() {
        TransitionManager.beginDelayedTransition(mOverviewLayout, new AutoTransition());
        // expandable is true while the overview is expanded. Collapsed shows 3 lines; expanded
        // shows at most 30, so a longer overview is still clipped.
        if (expandable) {
            mArrow.setImageResource(R.drawable.arrow_down);
            mOverview.setMaxLines(3);
        } else {
            mArrow.setImageResource(R.drawable.arrow_up);
            mOverview.setMaxLines(30);
        }
        expandable = !expandable;
    }

    private void openLink(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.no_app_to_open_link, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLinkClicked(String link) {
        if (link != null) openLink(link);
    }

    @Override
    public void onActorClicked(int actorId) {
        Intent intent = new Intent(this, ActorActivity.class);
        intent.putExtra("actorId", actorId);
        startActivity(intent);
    }

    @Override
    public void onPosterClicked(int id) {
        // Starts a new MovieActivity on top of this one, not a reload of this screen.
        Intent intent = new Intent(this, MovieActivity.class);
        intent.putExtra(EXTRA_MOVIE_ID, id);
        startActivity(intent);
    }

    private void onPluginsLoaded(List plugins) {
        // The helper's list is replaced on each emission; a null emission leaves it as it is.
        if (plugins == null) return;
        // Clearing and refilling keeps the same list object that the helper holds.
        pluginHandler.plugins.clear();
        pluginHandler.plugins.addAll(plugins);
    }

    private void onPluginInstalledChanged(Boolean isInstalled) {
        // A null value keeps the last known state.
        if (isInstalled != null) this.isPluginInstalled = isInstalled;
    }

    private void initializePluginDialog() {
        pluginDialog = new BottomSheetDialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_bottom_dialog_plugins_empty, null);
        pluginDialog.setContentView(dialogView);
        dialogView.findViewById(R.id.btn_template_dialog_1).setOnClickListener(new MovieClickDispatcher(this, 3));
        dialogView.findViewById(R.id.btn_template_dialog_2).setOnClickListener(new MovieClickDispatcher(this, 4));
        dialogView.findViewById(R.id.btn_manage_plugins).setOnClickListener(new MovieClickDispatcher(this, 5));
    }

    /**
     * With a plugin installed, play goes through the interstitial to the plugin picker; otherwise
     * the dialog explaining how to get plugins is shown. Nothing plays before the details arrive.
     */
    private void onPlayClicked() {
        if (mDetails == null) return;
        // Without the credentials the toast is shown whatever the plugin state.
        if (!isPluginsEnabled) {
            Toast.makeText(this, getString(R.string.adblocker_detected_cannot_stream), Toast.LENGTH_LONG).show();
        } else if (isPluginInstalled) {
            showInterstitialAd(new MovieAdHandler(this));
        } else {
            pluginDialog.show();
        }
    }

    /**
     * The picker opens 200 ms after the ad step; the movie is recorded as last watched at once.
     */
    private void onStreamingStarted() {
        new Handler(Looper.getMainLooper()).postDelayed(new DispatchingRunnable(this, 11), 200);
        // A missing rating is stored as 0.
        double rating = mDetails.voteAverage != null ? mDetails.voteAverage : 0;
        lastWatchedViewModel.insertLastWatchedPoster(
                new PosterEntity(mDetails.title, mDetails.posterPath, rating, PosterType.MOVIE, movieId, 0));
    }

    private void playVideoFromPlugin(String url) {
        // mDetails is set because this is reached only through play, which needs the details.
        VideoPlayerActivity.start(this, url, "movie", mDetails.title, mDetails.posterPath);
    }

    private void openPluginActivity() {
        startActivity(new Intent(this, PluginActivity.class));
        // The dialog is dismissed so it is not showing when the user returns from PluginActivity.
        pluginDialog.dismiss();
    }

    private void showInfoDialog() {
        // The root of plugin_dialog_info must be a TextView, or this cast throws.
        TextView link = (TextView) LayoutInflater.from(this).inflate(R.layout.plugin_dialog_info, null);
        link.setOnClickListener(new MovieClickDispatcher(this, 6));
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomAlertDialogPlugin)
                .setView(link)
                .setPositiveButton("OK", null)
                .create();
        // Styling waits for the show callback because getButton returns null until the dialog has
        // been shown.
        dialog.setOnShowListener(new DialogShowDispatcher(this, dialog, link, 1));
        dialog.show();
    }

    private void onInfoDialogShown(AlertDialog dialog, TextView link) {
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.custom_bottom_dialog);
        TextView positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setTextColor(ContextCompat.getColor(this, R.color.accent));
        positiveButton.setTypeface(ResourcesCompat.getFont(this, R.font.montserrat));
        link.setTextColor(ContextCompat.getColor(this, R.color.newBlueApp));
    }

    /**
     * Until an ad has loaded (or after a failed load) showInterstitialAd runs its action straight
     * away.
     */
    private void loadInterstitialAd() {
        InterstitialAd.load(this, getString(R.string.interstitial_ad_unit_id), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        mInterstitialAd = ad;
                        setupFullScreenContentCallback(ad);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // After a failed load, every gated action runs without an ad until
                        // loadInterstitialAd is called again.
                        mInterstitialAd = null;
                    }
                });
    }

    private void setupFullScreenContentCallback(@NonNull InterstitialAd ad) {
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                mInterstitialAd = null;
                new Handler(Looper.getMainLooper()).postDelayed(new DispatchingRunnable(MovieActivity.this, 4), 30000);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                mInterstitialAd = null;
            }
        });
    }

    /**
     * The listener always runs exactly once: at once when an ad was shown less than 60 s ago or
     * none is loaded, otherwise when the ad is dismissed or fails to show.
     */
    @Override
    public void showInterstitialAd(OnAdClosedListener listener) {
        // lastAdShowTime starts at 0, so the first check passes. If an ad closed at time t, a tap
        // at t+45 s runs at once, while a tap at t+61 s shows an ad if one is loaded.
        if (System.currentTimeMillis() - lastAdShowTime < 60000) {
            listener.onAdClosed();
            return;
        }
        if (mInterstitialAd == null) {
            listener.onAdClosed();
            return;
        }
        // This replaces any earlier content callback, so this listener is the one that runs.
        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // An InterstitialAd shows only once, so the reference is dropped; until the next
                // load, actions run without an ad.
                mInterstitialAd = null;
                // Recorded at dismissal, so the 60 s gap counts from when the ad closed.
                lastAdShowTime = System.currentTimeMillis();
                listener.onAdClosed();
                new Handler(Looper.getMainLooper()).postDelayed(new DispatchingRunnable(MovieActivity.this, 5), 30000);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                mInterstitialAd = null;
                listener.onAdClosed();
                // After a failed show a new ad is requested at once, rather than after the 30 s
                // delay.
                loadInterstitialAd();
            }
        });
        mInterstitialAd.show(this);
    }
}
