package com.sollano.ixbenia.viewModel;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.sollano.ixbenia.models.ActorModel;
import com.sollano.ixbenia.models.GeminiModel;
import com.sollano.ixbenia.models.MovieModel;
import com.sollano.ixbenia.response.ActorDetailsResponse;
import com.sollano.ixbenia.response.GeminiResponse;
import com.sollano.ixbenia.response.MovieDetailsResponse;
import com.sollano.ixbenia.response.MovieProvidersResponse;
import com.sollano.ixbenia.response.SeasonDetailsResponse;
import com.sollano.ixbenia.response.SeriesDetailsResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.handlers.ApiConfig;
import stubserver.StubServer;

// Each job runs view model -> MovieRepository -> task -> MultiStore -> Retrofit against the stand-in servers.
@RunWith(RobolectricTestRunner.class)
public class RemoteJobsTest {
    private final MovieViewModel movies = new MovieViewModel();
    private final SeriesViewModel series = new SeriesViewModel();

    @Before
    public void startServers() throws Exception {
        StubServer.start();
    }

    // Runs the request and returns the next value the LiveData receives.
    @SuppressWarnings("unchecked")
    private static <T> T await(LiveData<?> data, Runnable request) throws InterruptedException {
        List<Object> got = new ArrayList<>();
        Observer<Object> observer = got::add;
        ((LiveData<Object>) data).observeForever(observer);
        got.clear();
        request.run();
        for (int i = 0; i < 500 && got.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        ((LiveData<Object>) data).removeObserver(observer);
        assertTrue("no value posted", !got.isEmpty());
        return (T) got.get(0);
    }

    private static String ids(List<?> items) {
        StringBuilder out = new StringBuilder();
        for (Object item : items) {
            out.append(item instanceof MovieModel ? ((MovieModel) item).getId() : ((ActorModel) item).getActorId()).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void movieListsAndTheirNextPages() throws Exception {
        List<MovieModel> popular = await(movies.getPopularMovies(), () -> movies.getPopularMoviesApi("popular", "en-US", 1));
        assertEquals("106 101 104 102 105 103", ids(popular));
        assertEquals("Starfall Rescue", popular.get(0).getTitle());
        assertEquals("106 101 104 102 105 103 108 107", ids(RemoteJobsTest.<List<?>>await(movies.getPopularMovies(), movies::getNextPopularMoviesApi)));
        assertEquals("102 101 107 104 106 108", ids(RemoteJobsTest.<List<?>>await(movies.getTopRatedMovies(), () -> movies.getTopRatedMoviesApi("top_rated", "en-US", 1))));
        assertEquals(8, RemoteJobsTest.<List<?>>await(movies.getTopRatedMovies(), movies::getNextTopRatedMovies).size());
        assertEquals("106 105 101 103 102 104", ids(RemoteJobsTest.<List<?>>await(movies.getNowPlayingMovies(), () -> movies.getNowPlayingMoviesApi("now_playing", "en-US", 1))));
        assertEquals("106 105 101 103 102 104 108", ids(RemoteJobsTest.<List<?>>await(movies.getNowPlayingMovies(), movies::getNowPlayingNextMovies)));
    }

    @Test
    public void seriesListsAndPopularActors() throws Exception {
        assertEquals("202 201 204 205 203 206", ids(RemoteJobsTest.<List<?>>await(series.getSeriesTopRated(), () -> series.getTopRatedSeriesApi("top_rated", "en-US", 1))));
        List<MovieModel> onAir = await(series.getSeriesOnTheAir(), () -> series.getOnTheAirSeriesApi("on_the_air", "en-US", 1));
        assertEquals("204 201 205", ids(onAir));
        assertEquals("Dragon Riders", onAir.get(0).getName());
        assertEquals("501 502 504 503 505 506", ids(RemoteJobsTest.<List<?>>await(movies.getPopularActors(), () -> movies.getPopularActorsApi(1, "en-US"))));
        assertEquals("501 502 504 503 505 506 507 508", ids(RemoteJobsTest.<List<?>>await(movies.getPopularActors(), movies::getNextPopularActors)));
    }

    @Test
    public void searchesAndDiscover() throws Exception {
        assertEquals("105", ids(RemoteJobsTest.<List<?>>await(movies.getMovies(), () -> movies.searchMovieApi("harbor", 1, "en-US", null))));
        assertEquals("204", ids(RemoteJobsTest.<List<?>>await(series.getSearchedSeries(), () -> series.searchedSeries("dragon", 1, "en-US", 2023L))));
        assertEquals("", ids(RemoteJobsTest.<List<?>>await(series.getSearchedSeries(), () -> series.searchedSeries("dragon", 1, "en-US", 2020L))));
        List<ActorModel> actors = await(movies.getSearchedActors(), () -> movies.searchActorsApi("torres", "en-US", 1));
        assertEquals("Maya Torres", actors.get(0).getName());
        assertEquals("101 106", ids(RemoteJobsTest.<List<?>>await(movies.getMoviesDiscovered(), () -> movies.getMoviesDiscoveredApi("878", null, "vote_average.desc", 1))));
        assertEquals("106", ids(RemoteJobsTest.<List<?>>await(movies.getMoviesDiscovered(), () -> movies.getMoviesDiscoveredApi("878", 2024, "vote_average.desc", 1))));
        assertEquals("204", ids(RemoteJobsTest.<List<?>>await(series.getDiscoveredSeries(), () -> series.getDiscoveredSeriesApi("10765", 2023, "popularity.desc", 1))));
    }

    @Test
    public void detailsSeasonsAndProviders() throws Exception {
        MovieDetailsResponse movie = await(movies.getMovieById(), () -> movies.getMovieByIdApi(101, "en-US"));
        assertEquals("Orbit of Silence", movie.title);
        assertEquals("Science Fiction", movie.genres.get(0).name);
        assertEquals("orbit01", movie.videos.results.get(0).key);
        assertEquals("OrbitOfSilence", movie.externalIds.facebookId);
        assertEquals("501 502", ids(movie.credits.getActors()));
        assertEquals("106", ids(movie.recommendations.getResults()));
        SeriesDetailsResponse show = await(series.getSeriesDetails(), () -> series.getSeriesDetailsApi(201));
        assertEquals(2, show.seasons.size());
        assertEquals("The Signal", show.lastEpisodeToAir.name);
        assertEquals("US", show.productionCompanies.get(0).originCountry);
        ActorDetailsResponse actor = await(movies.getActor(), () -> movies.getActorByIdApi(501, "en-US"));
        assertEquals(1, actor.getGender());
        assertEquals("106 101", ids(actor.movies.getActorMovies()));
        assertEquals("201", ids(actor.series.getActorSeries()));
        assertEquals("maya.torres", actor.externalIds.instagramId);
        assertEquals(2, RemoteJobsTest.<SeasonDetailsResponse>await(series.getSeasonDetails(), () -> series.getSeasonDetailsApi(201, 2)).getEpisodes().get(1).getEpisode_number());
        assertEquals("StreamFlix", RemoteJobsTest.<MovieProvidersResponse>await(movies.getMovieProviders(), () -> movies.getMovieProvidersApi(101)).getResults().getUS().getFlatrate().get(0).getProvider_name());
        assertEquals("https://www.themoviedb.org/tv/201/watch?locale=US", RemoteJobsTest.<MovieProvidersResponse>await(series.getSerieProviders(), () -> series.getSerieProvidersApi(201)).getResults().getUS().getLink());
    }

    @Test
    public void geminiNamesCatalogueTitles() throws Exception {
        GeminiViewModel gemini = new GeminiViewModel();
        String text = RemoteJobsTest.<GeminiResponse>await(gemini.getGeminiResponse(), () -> gemini.getGeminiResponseApi(ApiConfig.getInstance().model,
                new GeminiModel("Reply in JSON.\nDESCRIPTION: space movies"))).getCandidates().get(0).getContent().getParts().get(0).getText();
        JSONArray results = new JSONObject(text).getJSONArray("results");
        assertEquals(2, results.length());
        assertEquals("Orbit of Silence", results.getJSONObject(0).getString("title"));
        assertEquals(2024, results.getJSONObject(1).getLong("primary_release_year"));
        assertEquals("movie", results.getJSONObject(1).getString("type"));
    }

    @Test
    public void failedRequestPostsNull() throws Exception {
        assertNull(await(movies.getMovieById(), () -> movies.getMovieByIdApi(999, "en-US")));
    }
}
