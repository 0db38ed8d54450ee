/*
 * Shows one paged grid chosen by the integer "type" extra: 0 for popular actors, 1 to 3 for movie
 * lists, 4 and 5 for series lists. onCreate picks the adapter, title and LiveData observer for
 * that type, and each adapter reads a list held by the shared Data instance. A scroll listener
 * asks the matching view model for the next page whenever scrolling stops at the bottom, and the
 * observer redraws once that page arrives. Item clicks open actor, movie or series detail screens,
 * and a floating button scrolls back to the top.
 */
package com.sollano.ixbenia.activities;

import callbacks.ActorClickListener;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sollano.ixbenia.R;
import com.sollano.ixbenia.adapters.ActorAdapter;
import com.sollano.ixbenia.adapters.PosterAdapter;
import com.sollano.ixbenia.adapters.SeriesAdapter;
import com.sollano.ixbenia.models.Data;
import com.sollano.ixbenia.viewModel.MovieViewModel;
import com.sollano.ixbenia.viewModel.SeriesViewModel;

import locale.LocaleHelper;

/**
 * Receives clicks from all three adapter kinds; which callback fires depends on the adapter built
 * for mType.
 */
public class MoreActivity extends AppCompatActivity implements listeners.PosterClickListener, ActorClickListener, callbacks.OnSeriesClickListener {

    private static final String TAG = "MoreActivity";
    /**
     * Raw type so one field can hold an ActorAdapter, PosterAdapter or SeriesAdapter; both the
     * observers and the scroll listener refresh the grid through it.
     */
    private RecyclerView.Adapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Set once in onCreate from the "type" extra (-1 when absent) and read again on configuration
     * change and at every bottom-of-list check; values 0 through 5 are handled, and any other
     * value matches no case.
     */
    private int mType;
    private int mCategory;
    private MovieViewModel mMovieViewModel;
    private SeriesViewModel mSeriesViewModel;
    private FloatingActionButton mActionButton;

    /**
     * Public static forwarder that takes the activity as an explicit argument and calls the
     * private instance handler; handleScrollToTopClick follows the same pattern.
     */
    public static void handleBackClick(MoreActivity activity, View view) {
        activity.handleBackClick(view);
    }

    public static void handleScrollToTopClick(MoreActivity activity, View view) {
        activity.handleScrollToTopClick(view);
    }

    private void handleBackClick(View view) {

        onBackPressed();
    }

    /**
     * Animated scroll; once the first row is back on screen, onScrolled sees position 0 and hides
     * the button.
     */
    private void handleScrollToTopClick(View view) {
        mRecyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context before the activity uses it, so resources resolve in the locale
        // LocaleHelper chooses.
        super.attachBaseContext(LocaleHelper.wrapContext(newBase));
    }

    @Override
    public void onActorClicked(int position) {
        // The int received from the adapter is forwarded unchanged under the "actorId" key;
        // onPosterClicked and onSeriesClicked do the same with "movieId" and "seriesId".
        final Intent intent = new Intent(getApplicationContext(), ActorActivity.class);
        intent.putExtra("actorId", position);
        startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);


        // Re-reads the column count so the grid matches the new width; the null check skips the
        // update when no layout manager is attached.
        GridLayoutManager layoutManager =
                ((GridLayoutManager) mRecyclerView.getLayoutManager());

        if (layoutManager != null) {
            // Same choice as in onCreate: mType 0 (actors) uses the actor column count, and any
            // other type, such as 3, uses getGridColumns. notifyDataSetChanged then rebinds every
            // item for the new span.
            layoutManager.setSpanCount(mType == 0 ? utils.DeviceUtils.getActorGridColumns(this) : utils.DeviceUtils.getGridColumns(this));
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);

        mType = getIntent().getIntExtra("type", -1);
        mRecyclerView = findViewById(R.id.more_rv);
        TextView textView = findViewById(R.id.text_category);
        mActionButton = findViewById(R.id.fab_go_to_top);

        Data data = Data.getInstance();

        // Both view models are fetched whatever the type, because the switch and the scroll
        // listener choose between them per type.
        mMovieViewModel = new ViewModelProvider(this).get(MovieViewModel.class);

        mSeriesViewModel = new ViewModelProvider(this).get(SeriesViewModel.class);


        int gridNumbers = utils.DeviceUtils.getGridColumns(this);
        int castGridNumbers = utils.DeviceUtils.getActorGridColumns(this);
        // Each type's observer redraws the grid when a page that was asked for arrives.
        switch (mType) {
            // Only the actors list requests a page at creation; the movie and series types start
            // from whatever list the shared Data instance already holds. Each adapter gets 1 and a
            // flag that is true on phones and false on tablets.
            case 0:
                mMovieViewModel.getNextPopularActors();
                mAdapter = new ActorAdapter(data.getPopularActors(), getApplicationContext(), this, 1,
                                !utils.DeviceUtils.isTablet(this));
                textView.setText(getString(R.string.popular_people));
                mMovieViewModel.getPopularActors().observe(this, page -> mAdapter.notifyDataSetChanged());
                break;
            case 1:
                mAdapter = new PosterAdapter(data.getPopularMovies(), getApplicationContext(), this, 1,
                                        !utils.DeviceUtils.isTablet(this));
                textView.setText(getString(R.string.popular_movies));
                mMovieViewModel.getPopularMovies().observe(this, page -> mAdapter.notifyDataSetChanged());
                break;
            case 2:
                mAdapter = new PosterAdapter(data.getTopRatedMovies(), getApplicationContext(), this, 1,
                                        !utils.DeviceUtils.isTablet(this));
                textView.setText(getString(R.string.top_rated_movies));
                mMovieViewModel.getTopRatedMovies().observe(this, page -> mAdapter.notifyDataSetChanged());
                break;
            case 3:
                mAdapter = new PosterAdapter(data.getNowPlayingMovies(), getApplicationContext(), this, 1,
                                        !utils.DeviceUtils.isTablet(this));
                textView.setText(getString(R.string.now_playing));
                mMovieViewModel.getNowPlayingMovies().observe(this, page -> mAdapter.notifyDataSetChanged());
                break;
            case 4:
                mAdapter = new SeriesAdapter(data.getTopRatedSeries(), getApplicationContext(), this, 1,
                        !utils.DeviceUtils.isTablet(this));
                textView.setText(getString(R.string.top_rated_series));
                mSeriesViewModel.getSeriesTopRated().observe(this, page -> mAdapter.notifyDataSetChanged());
                break;
            case 5:
                mAdapter = new SeriesAdapter(data.getOnTheAirSeries(), getApplicationContext(), this, 1,
                        !utils.DeviceUtils.isTablet(this));
                textView.setText(getString(R.string.on_the_air));
                mSeriesViewModel.getSeriesOnTheAir().observe(this, page -> mAdapter.notifyDataSetChanged());
                break;
        }

        // Actors use their own column count, and all other types use the general one;
        // onConfigurationChanged repeats this choice.
        if (mType == 0)
            mRecyclerView.setLayoutManager(new GridLayoutManager(this, castGridNumbers));
        else
            mRecyclerView.setLayoutManager(new GridLayoutManager(this, gridNumbers));

        mRecyclerView.setAdapter(mAdapter);

        // onScrollStateChanged runs only when the scroll state changes, not on every pixel moved,
        // and canScrollVertically(1) turns false once nothing is left below.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

                // Load the next page once the list reaches the bottom
                if (!recyclerView.canScrollVertically(1)) {
                    switch (mType) {
                        case 0:
                            mMovieViewModel.getNextPopularActors();
                            break;
                        case 1:
                            mMovieViewModel.getNextPopularMoviesApi();
                            break;
                        case 2:
                            mMovieViewModel.getNextTopRatedMovies();
                            break;
                        case 3:
                            mMovieViewModel.getNowPlayingNextMovies();
                            break;
                        case 4:
                            mSeriesViewModel.getNextTopRatedSeriesApi();
                            break;
                        case 5:
                            mSeriesViewModel.getNextOnTheAirSeriesApi();
                            break;
                    }

                    // Runs right after the request is made; the page itself is drawn when it
                    // arrives, by the observer set in onCreate.
                    mAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // GridLayoutManager extends LinearLayoutManager, so this cast holds. With 3
                // columns, the first visible position stays 0 until the whole first row leaves the
                // screen, then jumps to 3 and the button shows; an empty list gives -1 and the
                // button hides.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                if (firstVisibleItemPosition > 0)
                    mActionButton.show();
                else
                    mActionButton.hide();
            }
        });

        findViewById(R.id.btn_back).setOnClickListener(this::handleBackClick);
        mActionButton.setOnClickListener(this::handleScrollToTopClick);

    }

    @Override
    public void onPosterClicked(int position) {
        final Intent intent = new Intent(getApplicationContext(), MovieActivity.class);
        intent.putExtra("movieId", position);
        startActivity(intent);
    }

    @Override
    public void onSeriesClicked(int position) {
        final Intent intent = new Intent(getApplicationContext(), SeriesActivity.class);
        intent.putExtra("seriesId", position);
        startActivity(intent);
    }
}
