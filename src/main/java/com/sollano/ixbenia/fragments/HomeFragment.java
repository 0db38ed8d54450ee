/*
 * Builds the home screen as one vertical list whose rows are sections: a slider, popular actors,
 * and movie and series categories. On view creation it starts a shimmer placeholder, issues six
 * requests through MovieViewModel and SeriesViewModel, and attaches HomeAdapter, which reads its
 * lists from the Data instance. Each observer stores its list in Data and refreshes only that
 * section's adapter row, so rows fill in as responses arrive. The first popular-movies list also
 * hides the shimmer and seeds the slider. Taps come back through HomeFragmentCallback and open
 * detail screens, and the banner ad view is paused, resumed and destroyed with the fragment.
 */
package com.sollano.ixbenia.fragments;

import app.handlers.ApiConfig;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdView;
import com.sollano.ixbenia.R;
import com.sollano.ixbenia.activities.ActorActivity;
import com.sollano.ixbenia.activities.MovieActivity;
import com.sollano.ixbenia.activities.SeriesActivity;
import com.sollano.ixbenia.adapters.HomeAdapter;
import com.sollano.ixbenia.models.ActorModel;
import com.sollano.ixbenia.models.Data;
import com.sollano.ixbenia.models.MovieModel;
import com.sollano.ixbenia.viewModel.MovieViewModel;
import com.sollano.ixbenia.viewModel.SeriesViewModel;

import callbacks.HomeFragmentCallback;
import callbacks.HomeFragmentHost;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements HomeFragmentCallback {

    private final static String TAG = "HomeFragment";

    private RecyclerView mRecyclerView;
    private HomeAdapter mAdapter;
    /**
     * True until the first non-null popular-movies list arrives; it keeps later popular-movies
     * updates from resetting the slider.
     */
    private boolean mOnce = true;
    private ShimmerFrameLayout mShimmerFrameLayout;

    private MovieViewModel mMovieViewModel;
    private SeriesViewModel mSeriesViewModel;

    /**
     * Set in onViewCreated from the inflated layout.
     */
    private AdView bannerAdViewSlider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);

        mRecyclerView = root.findViewById(R.id.rv_home);
        mShimmerFrameLayout = root.findViewById(R.id.shimmerLayout);

        // The shimmer runs until the first popular-movies list arrives; the other sections never
        // stop it.
        mShimmerFrameLayout.startShimmer();

        // Both view models are scoped to this fragment, so they survive a recreated view.
        mMovieViewModel = new ViewModelProvider(this)
                .get(MovieViewModel.class);
        
        mSeriesViewModel = new ViewModelProvider(this)
                .get(SeriesViewModel.class);

        // Observers are registered before the requests. LiveData delivers to them only once the
        // view is started, and by then displayRv has created mAdapter.
        observeAnyChanges();
        observeSeriesChanges();

        getPopularActorsApi(1, ApiConfig.language);
        // The category strings are passed to the view model with the current language and page 1.
        getNowPlayingMoviesApi("now_playing", ApiConfig.language, 1);
        getPopularMoviesApi("popular", ApiConfig.language, 1);
        getTopRatedMoviesApi("top_rated", ApiConfig.language, 1);
        getTopRatedSeriesApi("top_rated", ApiConfig.language, 1);
        getOnTheAirSeriesApi("on_the_air", ApiConfig.language, 1);
        displayRv();

        return root;
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    private void displayRv(){
        Data data = Data.getInstance();
        // The host activity must implement HomeFragmentHost, or this cast throws
        // ClassCastException.
        mAdapter = new HomeAdapter(data, (HomeFragmentHost)getActivity(), this, getContext(), getActivity());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void getNowPlayingMoviesApi(String category, String language, int page){
        mMovieViewModel.getNowPlayingMoviesApi(category, language, page);
    }

    private void getPopularMoviesApi(String category, String language, int page){
        mMovieViewModel.getPopularMoviesApi(category, language, page);
    }

    private void getTopRatedMoviesApi(String category,  String language, int page){
        mMovieViewModel.getTopRatedMoviesApi(category, language, page);
    }

    public void getTopRatedSeriesApi(String category, String language, int page){
        mSeriesViewModel.getTopRatedSeriesApi(category, language, page);
    }

    public void getOnTheAirSeriesApi(String category, String language, int page){
        mSeriesViewModel.getOnTheAirSeriesApi(category, language, page);
    }

    private void getPopularActorsApi(int page, String language){
        mMovieViewModel.getPopularActorsApi(page, language);
    }

    private void observeAnyChanges() {
        // Row indexes used by the observers: 0 slider, 1 popular actors, 2 now playing, 4 top
        // rated movies, 5 popular movies, 7 top rated series, 8 on the air. Each observer
        // refreshes only its own row.
        mMovieViewModel.getPopularMovies().observe(getViewLifecycleOwner(), new Observer<List<MovieModel>>() {
            @Override
            public void onChanged(List<MovieModel> movieModels) {
                if (movieModels != null){

                    mShimmerFrameLayout.stopShimmer();
                    mShimmerFrameLayout.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);

                    // Data is updated before any notify call so the adapter reads the new list
                    // when it rebinds the row.
                    Data.getInstance().setPopularMovies(movieModels);

                    if (mOnce){
                        mOnce = false;

                        {
                            // The slider gets its own copy of the first list, so later
                            // popular-movies updates change row 5 but not the slides. Both row 0
                            // and the slider's inner adapter are refreshed.
                            Data.getInstance().setSlides(new ArrayList<>(movieModels));
                            mAdapter.notifyItemChanged(0);
                            mAdapter.notifyDataSetChangesSliderAdapter();
                        }
                    }

                    // Row 5 is refreshed for every non-null list, the first one included.
                    mAdapter.notifyItemChanged(5);
                }
            }
        });

        mMovieViewModel.getNowPlayingMovies().observe(getViewLifecycleOwner(), new Observer<List<MovieModel>>() {
            @Override
            public void onChanged(List<MovieModel> movieModels) {
                if (movieModels != null){
                    Data.getInstance().setNowPlayingMovies(movieModels);
                    mAdapter.notifyItemChanged(2);
                }
            }
        });

        mMovieViewModel.getTopRatedMovies().observe(getViewLifecycleOwner(), new Observer<List<MovieModel>>() {
            @Override
            public void onChanged(List<MovieModel> movieModels) {
                if (movieModels != null){

                    Data.getInstance().setTopRatedMovies(movieModels);
                    mAdapter.notifyItemChanged(4);

                }
            }
        });

        mMovieViewModel.getPopularActors().observe(getViewLifecycleOwner(), new Observer<List<ActorModel>>() {
            @Override
            public void onChanged(List<ActorModel> actorModels) {
                if (actorModels != null){

                    Data.getInstance().setPopularActors(actorModels);
                    mAdapter.notifyItemChanged(1);

                }
            }
        });
    }

    private void observeSeriesChanges() {
        // Series lists also arrive as MovieModel and go into the series slots of Data.
        mSeriesViewModel.getSeriesTopRated().observe(getViewLifecycleOwner(), new Observer<List<MovieModel>>() {
            @Override
            public void onChanged(List<MovieModel> movieModels) {
                if (movieModels != null){
                    Data.getInstance().setTopRatedSeries(movieModels);
                    mAdapter.notifyItemChanged(7);
                }
            }
        });

        mSeriesViewModel.getSeriesOnTheAir().observe(getViewLifecycleOwner(), new Observer<List<MovieModel>>() {
            @Override
            public void onChanged(List<MovieModel> movieModels) {
                if (movieModels != null){

                    Data.getInstance().setOnTheAirSeries(movieModels);
                    mAdapter.notifyItemChanged(8);

                }
            }
        });
    }

    @Override
    public void callHomeFragmentActor(int actor_id) {
        Intent intent = new Intent(getContext(), ActorActivity.class);
        intent.putExtra("actorId", actor_id);
        startActivity(intent);
    }

    @Override
    public void callHomeFragmentMovie(int movie_id) {
        Intent intent = new Intent(getContext(), MovieActivity.class);
        intent.putExtra("movieId", movie_id);
        startActivity(intent);
    }

    @Override
    public void callHomeFragmentSeries(int series_id) {
        Intent intent = new Intent(getContext(), SeriesActivity.class);
        intent.putExtra("seriesId", series_id);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // The ad view is released before the fragment is torn down.
        if (bannerAdViewSlider != null) {
            bannerAdViewSlider.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (bannerAdViewSlider != null) {
            // The ad pauses before the fragment pauses, and resumes only after the fragment has
            // resumed.
            bannerAdViewSlider.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAdViewSlider != null) {
            bannerAdViewSlider.resume();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The ad view may be absent from the layout, so every lifecycle hook checks it for null.
        // A recreated view replaces the previous ad view, which is released first.
        if (bannerAdViewSlider != null) {
            bannerAdViewSlider.destroy();
        }
        bannerAdViewSlider = view.findViewById(R.id.adView1);
    }

}
