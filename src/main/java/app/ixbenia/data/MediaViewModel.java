package app.ixbenia.data;

import androidx.lifecycle.D_2;

/**
 * Shared holder of LiveData slots filled by the fetch tasks.
 */
public final class MediaViewModel {
    public static MediaViewModel instance;
    public final D_2 movieDetailsResults = new D_2();
    public final D_2 firstCategoryMovies = new D_2();
    public final D_2 secondCategoryMovies = new D_2();
    public final D_2 movieDetailsLiveData = new D_2();
    public final D_2 movieDetails = new D_2();
    public final D_2 movieSearchResults = new D_2();
    public final D_2 popularActors = new D_2();
    /**
     * actorSearchResults and movieDiscoverResults are not final and start null; their tasks throw
     * until they are assigned.
     */
    public D_2 actorSearchResults;
    public final D_2 actorDetails = new D_2();
    public final D_2 movieProviders = new D_2();
    public final D_2 seriesProviders = new D_2();
    public final D_2 secondCategorySeries = new D_2();
    public final D_2 thirdCategorySeries = new D_2();
    public final D_2 seriesSearchResults = new D_2();
    public SearchFetchTask movieSearchFetcher;
    public final D_2 seriesDetails = new D_2();
    public SearchFetchTask movieSearchFetcherLegacy;
    public CategoryFetchTask seriesCategoryFetcher;
    public CategoryFetchTask movieCategoryFetcher;
    public CategoryFetchTask popularMovieFetcher;
    public CategoryFetchTask topRatedFetcher;
    public DetailsFetchTask movieDetailsFetcher;
    public DetailsFetchTask popularActorsFetcher;
    public DetailsFetchTask personDetailsFetcher;
    public DetailsFetchTask creditsFetcher;
    public ActorSearchTask actorSearchTask;
    public D_2 movieDiscoverResults;
    public DiscoverFetchTask discoverFetcher;
    public DiscoverFetchTask discoverTask;
    public final D_2 seasonDetails = new D_2();
    public SeasonDetailsTask seasonDetailsTask;
    public ProvidersFetchTask movieProvidersFetcher;
    public ProvidersFetchTask seriesProvidersFetcher;
    public CategoryFetchTask seriesCategoryTask;
}
