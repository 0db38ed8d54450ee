/*
 * Single shared entry point that turns screen requests for movies, series, actors and Gemini
 * replies into background tasks and hands back the LiveData fields of the clients those tasks are
 * built around. Each ...Api method saves its arguments in fields, builds a new task around the
 * shared MediaViewModel or AppSingleton, stores it in that client's matching task field and
 * submits it to MultiStore under a fresh random UUID. Each ...Next method replays the saved
 * arguments with page + 1, so it needs an earlier call to its ...Api method. The getters return
 * client fields, and the clear methods post null into them.
 */
package com.sollano.ixbenia.models.repositories;

import app.gemini.GeminiRequest;

import app.ixbenia.data.ActorSearchTask;
import app.ixbenia.data.AppSingleton;
import app.ixbenia.data.CategoryFetchTask;
import app.ixbenia.data.DetailsFetchTask;
import app.ixbenia.data.DiscoverFetchTask;
import app.ixbenia.data.MediaViewModel;
import app.ixbenia.data.ProvidersFetchTask;
import app.ixbenia.data.SearchFetchTask;
import app.ixbenia.data.SeasonDetailsTask;

import app.handlers.ApiConfig;
import app.handlers.CancelFutureTask;
import app.handlers.MultiStore;

import tasks.ChainedTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.sollano.ixbenia.models.GeminiModel;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MovieRepository {

    /**
     * Set only by getInstance, on its first call.
     */
    private static MovieRepository instance;
    private String mActorQuery;
    private final AppSingleton mGeminiApiClient;
    /**
     * Last movie discover arguments, replayed by getDiscoveredMoviesNext. They are boxed and start
     * null, so calling that method before getMoviesDiscoveredApi unboxes a null page and throws
     * NullPointerException.
     */
    private String mDiscoverMoviesGenre;
    private Integer mDiscoverMoviesPage;
    private String mDiscoverMoviesSortBy;
    private Integer mDiscoverMoviesYear;
    /**
     * Same role for series discovery and getDiscoveredSeriesNext, with the same null start.
     */
    private String mDiscoverSeriesGenre;
    private Integer mDiscoverSeriesPage;
    private String mDiscoverSeriesSortBy;
    private Integer mDiscoverSeriesYear;
    /**
     * One language slot shared by the now-playing, popular, top-rated, on-the-air and title-search
     * requests: whichever ran last sets it, and their next-page methods read it. Example:
     * getPopularMoviesApi(mode, "en", 1) then searchMovieApi(query, 1, "de", null) makes
     * getNextPopularMoviesApi ask for page 2 in "de".
     */
    private String mLanguage;
    private final MediaViewModel mMovieApiClient;
    private String mNowPlayingMode;
    /**
     * Primitive counters start at 0, so a next-page call before any matching ...Api call asks for
     * page 1 with a null mode or query; for example, getNowPlayingNextMovies alone passes null,
     * null and 1.
     */
    private int mNowPlayingPageMovies;
    private int mOnTheAirPageSeries;
    private String mOnTheAirMode;
    private int mPageActors;
    private int mPageSearch;
    private String mPopularMoviesMode;
    private int mPopularPageMovies;
    private String mQuerySearch;
    private Long mReleaseDate;
    private Long mSeriesReleaseDate;
    private int mSearchedActorsPage;
    private int mSeriesPageSearch;
    private String mSeriesQuery;
    private String mTopRatedMoviesMode;
    private int mTopRatedPageMovies;
    private int mTopRatedPageSeries;
    private String mTopRatedSeriesMode;

    /**
     * Reuses the static MediaViewModel.instance and AppSingleton.instance, creating each only when
     * it is still null, so any code reading those static fields works with the same clients this
     * repository stores tasks in.
     */
    private MovieRepository() {
        if (MediaViewModel.instance == null) {
            MediaViewModel.instance = new MediaViewModel();
        }
        this.mMovieApiClient = MediaViewModel.instance;
        if (AppSingleton.instance == null) {
            AppSingleton.instance = new AppSingleton();
        }
        this.mGeminiApiClient = AppSingleton.instance;
    }

    /**
     * The first call builds the repository; every later call returns that object with the paging
     * state it has saved so far.
     */
    public static MovieRepository getInstance() {
        if (instance == null) {
            instance = new MovieRepository();
        }
        return instance;
    }

    /**
     * Clears the movie details, so a screen does not take up the last movie's.
     */
    public void ClearMovieById() {
        // postValue hands the null to the main thread, so observers see it on a later main-thread
        // pass, and this call works from any thread.
        this.mMovieApiClient.movieById.postValue(null);
    }

    /**
     * Same posted-null reset as ClearMovieById, for the Gemini reply holder on AppSingleton.
     */
    public void clearGeminiResponse() {
        this.mGeminiApiClient.geminiResponse.postValue(null);
    }

    public void clearSeasonDetails() {
        this.mMovieApiClient.seasonDetails.postValue(null);
    }

    public void clearSeriesDetailsApi() {
        this.mMovieApiClient.seriesDetails.postValue(null);
    }

    /**
     * getSeasonDetailsApi, which takes a series id and season number, is the one that submits a
     * season task.
     */
    public void gerSeasonDetailsApi() {
        // Does nothing.
    }

    public LiveData getActor() {
        return this.mMovieApiClient.actor;
    }

    /**
     * Builds a DetailsFetchTask for the actor, keeps it in client.actorByIdTask as the latest one,
     * then submits it under a random UUID that is not kept, so this method returns no handle to
     * the work. The language goes to the task only; mLanguage is left as it was.
     */
    public void getActorByIdApi(int actorId, String language) {
        MediaViewModel client = this.mMovieApiClient;
        if (client.actorByIdTask != null) {
            client.actorByIdTask = null;
        }
        client.actorByIdTask = new DetailsFetchTask(client, actorId, language, 0);
        String taskId = UUID.randomUUID().toString();
        MultiStore.getInstance().submit(taskId, client.actorByIdTask);
    }

    public void getDiscoveredMoviesNext() {
        // Replays the last discover arguments with page + 1: after a call for page 2 this asks for
        // page 3 and, through getMoviesDiscoveredApi, stores 3 as the new page, so repeated calls
        // walk forward one page each.
        getMoviesDiscoveredApi(this.mDiscoverMoviesGenre, this.mDiscoverMoviesYear, this.mDiscoverMoviesSortBy, this.mDiscoverMoviesPage + 1);
    }

    /**
     * Creates the holder on first use, so this never returns null and later calls return the same
     * object.
     */
    public LiveData getDiscoveredSeries() {
        MediaViewModel client = this.mMovieApiClient;
        if (client.discoveredSeries == null) {
            client.discoveredSeries = new MutableLiveData();
        }
        return client.discoveredSeries;
    }

    /**
     * Saves the four arguments for getDiscoveredSeriesNext before submitting; the task differs
     * from the movie discover call only in its final constant, 1 here and 0 there.
     */
    public void getDiscoveredSeriesApi(String genre, Integer year, String sortBy, int page) {
        this.mDiscoverSeriesPage = page;
        this.mDiscoverSeriesGenre = genre;
        this.mDiscoverSeriesSortBy = sortBy;
        this.mDiscoverSeriesYear = year;
        MediaViewModel client = this.mMovieApiClient;
        if (client.discoverSeriesTask != null) {
            client.discoverSeriesTask = null;
        }
        client.discoverSeriesTask = new DiscoverFetchTask(client, genre, year, sortBy, page, 1);
        String taskId = UUID.randomUUID().toString();
        MultiStore.getInstance().submit(taskId, client.discoverSeriesTask);
    }

    public void getDiscoveredSeriesNext() {
        getDiscoveredSeriesApi(this.mDiscoverSeriesGenre, this.mDiscoverSeriesYear, this.mDiscoverSeriesSortBy, this.mDiscoverSeriesPage + 1);
    }

    public LiveData getGeminiResponse() {
        return this.mGeminiApiClient.geminiResponse;
    }

    /**
     * Unlike every other request here, this skips MultiStore.submit: it wraps the GeminiRequest in
     * a ChainedTask together with a CancelFutureTask, submits that to the store's executor itself
     * and records the Future in store.futures under taskId.
     */
    public void getGeminiResponseApi(String modelName, GeminiModel body) {
        AppSingleton client = this.mGeminiApiClient;
        if (client.geminiTask != null) {
            client.geminiTask = null;
        }
        client.geminiTask = new GeminiRequest(client, modelName, body, 1);
        String taskId = UUID.randomUUID().toString();
        MultiStore store = MultiStore.getInstance();
        // Both CancelFutureTask instances, this one and the scheduled one below, get the same
        // taskId the Future is stored under, so they share that key in store.futures.
        ChainedTask runner = new ChainedTask(3, client.geminiTask, new CancelFutureTask(store, taskId, 2));
        // The cast requires store.executor to be a ScheduledExecutorService; any other type throws
        // ClassCastException here, before anything is submitted.
        ScheduledExecutorService executor = (ScheduledExecutorService) store.executor;
        Future future = executor.submit(runner);
        ((ConcurrentHashMap) store.futures).put(taskId, future);
        // Follow-up task for this request, run after five seconds
        executor.schedule(new CancelFutureTask(store, taskId, 3), 5000L, TimeUnit.MILLISECONDS);
    }

    public LiveData getMovieById() {
        return this.mMovieApiClient.movieById;
    }

    /**
     * Same flow as getActorByIdApi, with the movie id and a final constant of 1.
     */
    public void getMovieByIdApi(int movieId, String language) {
        MediaViewModel client = this.mMovieApiClient;
        if (client.movieByIdTask != null) {
            client.movieByIdTask = null;
        }
        client.movieByIdTask = new DetailsFetchTask(client, movieId, language, 1);
        String taskId = UUID.randomUUID().toString();
        MultiStore.getInstance().submit(taskId, client.movieByIdTask);
    }

    public LiveData getMovieProviders() {
        return this.mMovieApiClient.movieProviders;
    }

    /**
     * Builds a ProvidersFetchTask with final constant 0, where getSerieProvidersApi passes 1, and
     * submits it under a fresh UUID.
     */
    public void getMovieProvidersApi(int movieId) {
        MediaViewModel client = this.mMovieApiClient;
        if (client.movieProvidersTask != null) {
            client.movieProvidersTask = null;
        }
        client.movieProvidersTask = new ProvidersFetchTask(client, movieId, 0);
        String taskId = UUID.randomUUID().toString();
        MultiStore.getInstance().submit(taskId, client.movieProvidersTask);
    }

    public LiveData getMovies() {
        return this.mMovieApiClient.movies;
    }

    public LiveData getMoviesDiscovered() {
        return this.mMovieApiClient.discoveredMovies;
    }

    /**
     * Saves genre, year, sortBy and page before building the task so getDiscoveredMoviesNext can
     * replay them; a null year is kept as null.
     */
    public void getMoviesDiscoveredApi(String genre, Integer year, String sortBy, int page) {
        this.mDiscoverMoviesPage = page;
        this.mDiscoverMoviesGenre = genre;
        this.mDiscoverMoviesSortBy = sortBy;
        this.mDiscoverMoviesYear = year;
        MediaViewModel client = this.mMovieApiClient;
        if (client.discoverMoviesTask != null) {
            client.discoverMoviesTask = null;
        }
        client.discoverMoviesTask = new DiscoverFetchTask(client, genre, year, sortBy, page, 0);
        String taskId = UUID.randomUUID().toString();
        MultiStore.getInstance().submit(taskId, client.discoverMoviesTask);
    }

    /**
     * Reads the shared mLanguage, so the next page comes in whatever language the most recent
     * language-saving request set.
     */
    public void getNextOnTheAirSeriesApi() {
        getOnTheAirSeriesApi(this.mOnTheAirMode, this.mLanguage, this.mOnTheAirPageSeries + 1);
    }

    public void getNextPopularActors() {
        getPopularActorsApi(this.mPageActors + 1, this.mLanguage);
    }

    public void getNextPopularMoviesApi() {
        getPopularMoviesApi(this.mPopularMoviesMode, this.mLanguage, this.mPopularPageMovies + 1);
    }

    public void getNextTopRatedMovies() {
        getTopRatedMoviesApi(this.mTopRatedMoviesMode, this.mLanguage, this.mTopRatedPageMovies + 1);
    }

    public void getNextTopRatedSeriesApi() {
        getTopRatedSeriesApi(this.mTopRatedSeriesMode, this.mLanguage, this.mTopRatedPageSeries + 1);
    }

    public LiveData getNowPlayingMovies() {
        return this.mMovieApiClient.nowPlayingMovies;
    }

    /**
     * The last two CategoryFetchTask constants pair up across this class: 3 for now playing and on
     * the air, 1 for popular, 2 for top rated, then 0 for movie requests and 1 for series
     * requests.
     */
    public void getNowPlayingMoviesApi(String mode, String language, int page) {
        this.mNowPlayingMode = mode;
        this.mNowPlayingPageMovies = page;
        this.mLanguage = language;
        MediaViewModel client = this.mMovieApiClient;
        if (client.nowPlayingMoviesTask != null) {
            client.nowPlayingMoviesTask = null;
        }
        client.nowPlayingMoviesTask = new CategoryFetchTask(client, mode, language, page, 3, 0);
        String taskId = UUID.randomUUID().toString();
        MultiStore.getInstance().submit(taskId, client.nowPlayingMoviesTask);
    }

    public void getNowPlayingNextMovies() {
        getNowPlayingMoviesApi(this.mNowPlayingMode, this.mLanguage, this.mNowPlayingPageMovies + 1);
    }

    /**
     * Saves mode, language and page for getNextOnTheAirSeriesApi; otherwise it is the series twin
     * of getNowPlayingMoviesApi, with final constant 1.
     */
    public void getOnTheAirSeriesApi(String mode, String language, int page) {
        this.mOnTheAirPageSeries = page;
        this.mOnTheAirMode = mode;
        this.mLanguage = language;
        MediaViewModel client = this.mMovieApiClient;
        if (client.onTheAirSeriesTask != null) {
            client.onTheAirSeriesTask = null;
        }
        client.onTheAirSeriesTask = new CategoryFetchTask(client, mode, language, page, 3, 1);
        String taskId = UUID.randomUUID().toString();
        MultiStore.getInstance().submit(taskId, client.onTheAirSeriesTask);
    }

    public LiveData getPopularActors() {
        return this.mMovieApiClient.popularActors;
    }

    /**
     * Hands the page to the same DetailsFetchTask constructor that the by-id calls give an id,
     * with final constant 2.
     */
    public void getPopularActorsApi(int page, String language) {
        this.mPageActors = page;
        this.mLanguage = language;
        MediaViewModel client = this.mMovieApiClient;
        if (client.popularActorsTask != null) {
            client.popularActorsTask = null;
        }
        client.popularActorsTask = new DetailsFetchTask(client, page, language, 2);
        String taskId = UUID.randomUUID().toString();
        MultiStore.getInstance().submit(taskId, client.popularActorsTask);
    }

    public LiveData getPopularMovies() {
        return this.mMovieApiClient.popularMovies;
    }

    public void getPopularMoviesApi(String mode, String language, int page) {
        this.mPopularPageMovies = page;
        this.mPopularMoviesMode = mode;
        this.mLanguage = language;
        MediaViewModel client = this.mMovieApiClient;
        if (client.popularMoviesTask != null) {
            client.popularMoviesTask = null;
        }
        client.popularMoviesTask = new CategoryFetchTask(client, mode, language, page, 1, 0);
        String taskId = UUID.randomUUID().toString();
        MultiStore.getInstance().submit(taskId, client.popularMoviesTask);
    }

    /**
     * Created on first use, like getDiscoveredSeries, so callers never get null.
     */
    public LiveData getSearchedActors() {
        MediaViewModel client = this.mMovieApiClient;
        if (client.searchedActors == null) {
            client.searchedActors = new MutableLiveData();
        }
        return client.searchedActors;
    }

    /**
     * The year is kept apart from the movie search's, so each search's next page keeps its own
     * year.
     */
    public void getSearchedSeriesApi(String query, int page, String language, Long releaseYear) {
        this.mSeriesPageSearch = page;
        this.mSeriesQuery = query;
        this.mLanguage = language;
        this.mSeriesReleaseDate = releaseYear;
        MediaViewModel client = this.mMovieApiClient;
        if (client.searchSeriesTask != null) {
            client.searchSeriesTask = null;
        }
        client.searchSeriesTask = new SearchFetchTask(client, query, page, language, releaseYear, 1);
        String taskId = UUID.randomUUID().toString();
        MultiStore.getInstance().submit(taskId, client.searchSeriesTask);
    }

    public LiveData getSeasonDetails() {
        return this.mMovieApiClient.seasonDetails;
    }

    /**
     * Takes the language from the global ApiConfig.language instead of from a parameter or
     * mLanguage, and saves nothing for paging.
     */
    public void getSeasonDetailsApi(int seriesId, int seasonNumber) {
        MediaViewModel client = this.mMovieApiClient;
        if (client.seasonDetailsTask != null) {
            client.seasonDetailsTask = null;
        }
        client.seasonDetailsTask = new SeasonDetailsTask(client, seriesId, ApiConfig.language, seasonNumber, 0);
        String taskId = UUID.randomUUID().toString();
        MultiStore.getInstance().submit(taskId, client.seasonDetailsTask);
    }

    public LiveData getSerieProviders() {
        return this.mMovieApiClient.serieProviders;
    }

    /**
     * Series twin of getMovieProvidersApi, passing 1 where that method passes 0.
     */
    public void getSerieProvidersApi(int seriesId) {
        MediaViewModel client = this.mMovieApiClient;
        if (client.serieProvidersTask != null) {
            client.serieProvidersTask = null;
        }
        client.serieProvidersTask = new ProvidersFetchTask(client, seriesId, 1);
        String taskId = UUID.randomUUID().toString();
        MultiStore.getInstance().submit(taskId, client.serieProvidersTask);
    }

    public LiveData getSeriesDetails() {
        return this.mMovieApiClient.seriesDetails;
    }

    /**
     * Like getSeasonDetailsApi, reads ApiConfig.language; the DetailsFetchTask gets final constant
     * 3.
     */
    public void getSeriesDetailsApi(int seriesId) {
        MediaViewModel client = this.mMovieApiClient;
        if (client.seriesDetailsTask != null) {
            client.seriesDetailsTask = null;
        }
        client.seriesDetailsTask = new DetailsFetchTask(client, seriesId, ApiConfig.language, 3);
        String taskId = UUID.randomUUID().toString();
        MultiStore.getInstance().submit(taskId, client.seriesDetailsTask);
    }

    public LiveData getSeriesOnTheAir() {
        return this.mMovieApiClient.onTheAirSeries;
    }

    public LiveData getSeriesTopRated() {
        return this.mMovieApiClient.topRatedSeries;
    }

    public LiveData getTopRatedMovies() {
        return this.mMovieApiClient.topRatedMovies;
    }

    /**
     * Saves mode, page and language for getNextTopRatedMovies; for example, a call for page 4
     * followed by getNextTopRatedMovies requests page 5 with the same mode.
     */
    public void getTopRatedMoviesApi(String mode, String language, int page) {
        this.mTopRatedMoviesMode = mode;
        this.mTopRatedPageMovies = page;
        this.mLanguage = language;
        MediaViewModel client = this.mMovieApiClient;
        if (client.topRatedMoviesTask != null) {
            client.topRatedMoviesTask = null;
        }
        client.topRatedMoviesTask = new CategoryFetchTask(client, mode, language, page, 2, 0);
        String taskId = UUID.randomUUID().toString();
        MultiStore.getInstance().submit(taskId, client.topRatedMoviesTask);
    }

    public void getTopRatedSeriesApi(String mode, String language, int page) {
        this.mTopRatedPageSeries = page;
        this.mTopRatedSeriesMode = mode;
        this.mLanguage = language;
        MediaViewModel client = this.mMovieApiClient;
        if (client.topRatedSeriesTask != null) {
            client.topRatedSeriesTask = null;
        }
        client.topRatedSeriesTask = new CategoryFetchTask(client, mode, language, page, 2, 1);
        String taskId = UUID.randomUUID().toString();
        MultiStore.getInstance().submit(taskId, client.topRatedSeriesTask);
    }

    /**
     * Saves only the query and page; the language reaches the task but is stored nowhere here, and
     * mLanguage stays unchanged.
     */
    public void searchActorsApi(String query, String language, int page) {
        this.mSearchedActorsPage = page;
        this.mActorQuery = query;
        MediaViewModel client = this.mMovieApiClient;
        if (client.searchActorsTask != null) {
            client.searchActorsTask = null;
        }
        client.searchActorsTask = new ActorSearchTask(client, query, page, language);
        String taskId = UUID.randomUUID().toString();
        MultiStore.getInstance().submit(taskId, client.searchActorsTask);
    }

    /**
     * Saves query, page, language and release year for searchNextPage; a null year is stored and
     * replayed as null.
     */
    public void searchMovieApi(String query, int page, String language, Long releaseYear) {
        this.mQuerySearch = query;
        this.mPageSearch = page;
        this.mLanguage = language;
        this.mReleaseDate = releaseYear;
        MediaViewModel client = this.mMovieApiClient;
        if (client.searchMovieTask != null) {
            client.searchMovieTask = null;
        }
        client.searchMovieTask = new SearchFetchTask(client, query, page, language, releaseYear, 0);
        String taskId = UUID.randomUUID().toString();
        MultiStore.getInstance().submit(taskId, client.searchMovieTask);
    }

    /**
     * Example: after searchMovieApi("alien", 1, "en", 1979L), this asks for page 2 of "alien" in
     * "en" for 1979, unless a later request has replaced mLanguage in between.
     */
    public void searchNextPage() {
        searchMovieApi(this.mQuerySearch, this.mPageSearch + 1, this.mLanguage, this.mReleaseDate);
    }

    public void searchNextPageActors() {
        // Language comes from ApiConfig.language, since searchActorsApi keeps none; query and page
        // come from its saved fields.
        searchActorsApi(this.mActorQuery, ApiConfig.language, this.mSearchedActorsPage + 1);
    }

    public void searchNextPageSeries() {
        // Replays the saved series query and year with page + 1 and the shared mLanguage.
        getSearchedSeriesApi(this.mSeriesQuery, this.mSeriesPageSearch + 1, this.mLanguage, this.mSeriesReleaseDate);
    }

    /**
     * Returns the client's searchedSeries holder as is; the request side is getSearchedSeriesApi.
     */
    public LiveData searchSeries() {
        return this.mMovieApiClient.searchedSeries;
    }
}
