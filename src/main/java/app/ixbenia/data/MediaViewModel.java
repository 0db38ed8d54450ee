/*
 * Shared holder for every list and detail the fetch tasks publish, with one MutableLiveData per
 * kind of result and fields for the task objects that fill them. Tasks write with postValue from
 * their worker threads, and observers read the values. A null value means nothing was loaded yet
 * or the last load failed. Paged lists build on the previous value, so a page above 1 must come
 * after page 1 has posted. The class has no methods and runs no task itself.
 */
package app.ixbenia.data;

import androidx.lifecycle.MutableLiveData;

import com.sollano.ixbenia.models.ActorModel;
import com.sollano.ixbenia.models.MovieModel;
import com.sollano.ixbenia.response.ActorDetailsResponse;
import com.sollano.ixbenia.response.MovieDetailsResponse;
import com.sollano.ixbenia.response.MovieProvidersResponse;
import com.sollano.ixbenia.response.SeasonDetailsResponse;
import com.sollano.ixbenia.response.SeriesDetailsResponse;

import java.util.List;

public final class MediaViewModel {
    /**
     * Static slot for a shared instance; nothing in this class assigns it.
     */
    public static MediaViewModel instance;
    /**
     * Filled by the movie search, SearchFetchTask mode 0.
     */
    public final MutableLiveData<List<MovieModel>> movies = new MutableLiveData<>();
    public final MutableLiveData<List<MovieModel>> popularMovies = new MutableLiveData<>();
    public final MutableLiveData<List<MovieModel>> topRatedMovies = new MutableLiveData<>();
    public final MutableLiveData<List<MovieModel>> nowPlayingMovies = new MutableLiveData<>();
    public final MutableLiveData<MovieDetailsResponse> movieById = new MutableLiveData<>();
    public final MutableLiveData<List<MovieModel>> discoveredMovies = new MutableLiveData<>();
    /**
     * Filled by DetailsFetchTask mode 2, which reads its id field as the page number.
     */
    public final MutableLiveData<List<ActorModel>> popularActors = new MutableLiveData<>();
    /**
     * Not final, unlike most LiveData fields here, so the LiveData object itself can be replaced.
     */
    public MutableLiveData<List<ActorModel>> searchedActors = new MutableLiveData<>();
    public final MutableLiveData<ActorDetailsResponse> actor = new MutableLiveData<>();
    public final MutableLiveData<MovieProvidersResponse> movieProviders = new MutableLiveData<>();
    public final MutableLiveData<MovieProvidersResponse> serieProviders = new MutableLiveData<>();
    public final MutableLiveData<List<MovieModel>> topRatedSeries = new MutableLiveData<>();
    public final MutableLiveData<List<MovieModel>> onTheAirSeries = new MutableLiveData<>();
    public final MutableLiveData<List<MovieModel>> searchedSeries = new MutableLiveData<>();
    /**
     * Task references are only stored here; nothing in this class runs or clears them.
     */
    public SearchFetchTask searchMovieTask;
    public final MutableLiveData<SeriesDetailsResponse> seriesDetails = new MutableLiveData<>();
    public SearchFetchTask searchSeriesTask;
    public CategoryFetchTask topRatedSeriesTask;
    public CategoryFetchTask nowPlayingMoviesTask;
    public CategoryFetchTask popularMoviesTask;
    public CategoryFetchTask topRatedMoviesTask;
    public DetailsFetchTask movieByIdTask;
    public DetailsFetchTask popularActorsTask;
    public DetailsFetchTask actorByIdTask;
    public DetailsFetchTask seriesDetailsTask;
    public ActorSearchTask searchActorsTask;
    public MutableLiveData<List<MovieModel>> discoveredSeries = new MutableLiveData<>();
    public DiscoverFetchTask discoverMoviesTask;
    public DiscoverFetchTask discoverSeriesTask;
    public final MutableLiveData<SeasonDetailsResponse> seasonDetails = new MutableLiveData<>();
    public SeasonDetailsTask seasonDetailsTask;
    public ProvidersFetchTask movieProvidersTask;
    public ProvidersFetchTask serieProvidersTask;
    public CategoryFetchTask onTheAirSeriesTask;
}
