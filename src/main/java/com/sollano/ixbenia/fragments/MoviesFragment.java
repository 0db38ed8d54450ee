/*
 * Shows a grid of movie posters fed by a MovieViewModel, from one of three sources: the popular
 * list loaded at start, text search, or a genre and year filter. Each source has its own LiveData,
 * and whichever observer last got non-null data sets mMoviesType. The scroll listener reads
 * mMoviesType to ask the view model for the next page of that same source. A floating button
 * either scrolls back to the top or opens the filter dialog, depending on whether the first row is
 * in view, and tapping a poster opens MovieActivity.
 */
package com.sollano.ixbenia.fragments;

import listeners.PosterClickListener;
import utils.DeviceUtils;
import app.handlers.ApiConfig;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.slider.Slider;
import com.sollano.ixbenia.R;
import com.sollano.ixbenia.activities.MovieActivity;
import com.sollano.ixbenia.adapters.PosterAdapter;
import com.sollano.ixbenia.viewModel.MovieViewModel;

import java.util.Calendar;

public class MoviesFragment extends Fragment implements PosterClickListener {

    /**
     * Values for mMoviesType, each set by one LiveData observer and matched in the bottom-of-list
     * paging switch.
     */
    public static final int POPULAR = 1;
    public static final  int SEARCH = 2;
    public static final  int DISCOVER = 3;

    private static final String TAG = "MoviesFragment";

    /**
     * Starts false, so until onScrolled runs a tap on the floating button scrolls to the top
     * instead of opening the filter.
     */
    private boolean isFilterIconShown = false;

    private RecyclerView mRecyclerView;
    private ProgressBar mProgressBar;
    private FloatingActionButton mActionButton;
    private MovieViewModel mMovieListViewModel;
    private PosterAdapter mAdapter;

    /**
     * Set to null on cancel and rebuilt lazily by showFilter or the floating button, so each
     * rebuild starts with fresh chip and slider state.
     */
    private AlertDialog mFilterDialog;
    private ChipGroup mGroupGenre;
    /**
     * Rebound, together with mGroupGenre, each time the dialog is rebuilt, so applyFilter always
     * reads the widgets of the current dialog.
     */
    private Slider yearSlider;

    /**
     * Stays 0 until an observer fires; 0 matches no paging case, so reaching the bottom requests
     * nothing.
     */
    private int mMoviesType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_movies, container ,false);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mProgressBar = view.findViewById(R.id.mProgressBar);
        mActionButton = view.findViewById(R.id.fab);
        createFilterDialog();

        // The provider is scoped to this fragment instance, so the fresh fragment created on a
        // configuration change gets its own view model.
        mMovieListViewModel = new ViewModelProvider(this).get(MovieViewModel.class);

        // The adapter must exist before the observers are registered, because they call mAdapter,
        // and the first fetch comes last so its result has an observer.
        initRecyclerView();
        initSearchView(view);
        observeAnyChanges();
        getPopularMovies("popular", ApiConfig.language,1);
        // A second entry point to the same dialog as the floating button.
        view.findViewById(R.id.show_filter_cpt).setOnClickListener(this::showFilter);
        return view;
    }

    private void createFilterDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.filter_layout, null, false);
        createShips(dialogView);
        dialogBuilder.setView(dialogView);

        // Create the dialog
        mFilterDialog = dialogBuilder.create();
        // The window background is cleared so only the inflated layout's own background shows.
        if (mFilterDialog.getWindow() != null) {
            mFilterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        dialogView.findViewById(R.id.bt_apply).setOnClickListener(this::applyFilter);
        dialogView.findViewById(R.id.bt_cancel).setOnClickListener(this::cancelFilter);
    }

    private void createShips(View dialogView) {
        LinearLayout mFilterUserLayout = dialogView.findViewById(R.id.filter_user_layout);
        LinearLayout mParentUserLayout = dialogView.findViewById(R.id.header_user_layout);
        ImageView mExpandUserImageView = dialogView.findViewById(R.id.img_expand_user);
        CardView mExpandUserCardView = dialogView.findViewById(R.id.expand_user_card_view);
        yearSlider = dialogView.findViewById(R.id.year_slider);
        TextView tvYearMax = dialogView.findViewById(R.id.year_max);

        // Tapping the header expands or collapses the user section with an animated transition.
        mParentUserLayout.setOnClickListener(v -> toggleLayoutVisibility(mFilterUserLayout,
                mExpandUserCardView, mExpandUserImageView, v));

        // The slider's upper bound and its label follow the device clock's current year.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        yearSlider.setValueTo(currentYear);
        tvYearMax.setText("" + currentYear);

        mGroupGenre = dialogView.findViewById(R.id.group_genre);

        LinearLayout mparentGenreLayout = dialogView.findViewById(R.id.header_genre_layout);
        ImageView mexpandGenreImageView = dialogView.findViewById(R.id.img_expand_genre);
        CardView mexpandGenreCardView = dialogView.findViewById(R.id.expand_genre_card_view);

        // Because the first argument is a ChipGroup, this calls the private instance overload, not
        // the static one.
        mparentGenreLayout.setOnClickListener(v -> toggleGenreChips(mGroupGenre,
                mexpandGenreCardView, mexpandGenreImageView, v));
    }

    private void initSearchView(View view) {
        EditText searchView = view.findViewById(R.id.search);
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Fires on every change, deletions included, and each call asks for page 1 of a
                // new search.
                searchMovieApi(charSequence.toString(), ApiConfig.language );
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void getPopularMovies(String type, String language,int page) {
        mMovieListViewModel.getPopularMoviesApi(type, language,page);
    }

    private void searchMovieApi(String query, String language) {
        mMovieListViewModel.searchMovieApi(query, 1, language, null);
    }

    /**
     * Turns the checked chip's view id into the category string sent to the discover call. With no
     * chip checked, getCheckedChipId returns View.NO_ID, which falls to default and gives null.
     * The action-adventure chip returns the action and adventure strings joined by a comma.
     */
    private String getGenreIdentifier(int id) {
        String idString;
        switch (id) {
            case R.id.chip_action :
                idString = "28";
                break;
            case R.id.chip_adventure :
                idString = "12";
                break;
            case R.id.chip_animation :
                idString = "16";
                break;
            case R.id.chip_comedy :
                idString = "35";
                break;
            case R.id.chip_crime :
                idString = "80";
                break;
            case R.id.chip_drama :
                idString = "18";
                break;
            case R.id.chip_family :
                idString = "10751";
                break;
            case R.id.chip_fantasy :
                idString = "14";
                break;
            case R.id.chip_horror :
                idString = "27";
                break;
            case R.id.chip_action_adventure :
                idString = "28,12";
                break;
            case R.id.chip_mystery :
                idString = "9648";
                break;
            case R.id.chip_romance :
                idString = "10749";
                break;
            case R.id.chip_thriller :
                idString = "53";
                break;
            case R.id.chip_war_politics :
                idString = "10752";
                break;
            case R.id.chip_war :
                idString = "10752";
                break;
            case R.id.chip_western:
                idString = "37";
                break;
            default:
                idString = null;

            }
        return idString;
    }

    public void getMoviesDiscoveredApi(String category, Integer yearRelease, String language, int page) {
        mMovieListViewModel.getMoviesDiscoveredApi(category, yearRelease, language,page);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Swaps in a new instance so the layout is inflated again and the span count and
        // orientation are computed afresh. Because the new fragment has its own view model, the
        // list starts over from popular page 1.
        replaceFragment();
    }

    private void replaceFragment() {
        MoviesFragment fragment = new MoviesFragment();
        FragmentManager fragmentManager = getParentFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The container id is taken from the parent view that holds this fragment's view.
        fragmentTransaction.replace(((View)getView().getParent()).getId(), fragment);
        fragmentTransaction.commit();
    }

    // observe any data change of live data object
    private void observeAnyChanges() {
        // Null results are ignored and leave the spinner as it is. Any non-null list replaces the
        // adapter's contents instead of appending to them.
        mMovieListViewModel.getMovies().observe(getViewLifecycleOwner(), posters -> {
            if(posters != null){
                mMoviesType = SEARCH;
                mAdapter.setPosters(posters);
                mAdapter.notifyDataSetChanged();
                mProgressBar.setVisibility(View.GONE);
            }
        });

        mMovieListViewModel.getPopularMovies().observe(getViewLifecycleOwner(), posters -> {
            if(posters != null){
                mMoviesType = POPULAR;
                mAdapter.setPosters(posters);
                mAdapter.notifyDataSetChanged();
                mProgressBar.setVisibility(View.GONE);
            }
        });
        mMovieListViewModel.getMoviesDiscovered().observe(getViewLifecycleOwner(), posters -> {
            if(posters != null){
                mMoviesType = DISCOVER;
                mAdapter.setPosters(posters);
                mAdapter.notifyDataSetChanged();
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    private void initRecyclerView() {
        // Span count and orientation are read once here; a later rotation is handled by
        // onConfigurationChanged replacing the fragment.
        int spanCount = DeviceUtils.getSpanCount(getContext());
        boolean isLandscape = !DeviceUtils.isPortrait(getContext());
        mAdapter = new PosterAdapter(null, getContext(), this, 1, isLandscape);
        mAdapter.setOnPosterClick(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // load the next page once the list reached its bottom
                if (!recyclerView.canScrollVertically(1)) {
                    switch (mMoviesType) {
                        case POPULAR :
                            mMovieListViewModel.getNextPopularMoviesApi();
                            break;
                        case SEARCH :
                            mMovieListViewModel.searchNextPage();
                            break;
                        case DISCOVER :
                            mMovieListViewModel.getDiscoveredMoviesNext();
                            break;
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The cast holds because GridLayoutManager extends LinearLayoutManager. For
                // example, a first visible position of 3 shows the up arrow, while position 0
                // shows the filter icon.
                int offset = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if(offset > 0){
                    isFilterIconShown=false;
                    mActionButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_up));
                }else {
                    isFilterIconShown = true;
                    mActionButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter));
                }
            }
        });

        mActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon shown decides the action: the up arrow scrolls to the top, and the
                // filter icon opens the dialog.
                if(!isFilterIconShown) {
                    mRecyclerView.smoothScrollToPosition(0);
                }else {
                    if(mFilterDialog == null){
                        createFilterDialog();
                    }
                    mFilterDialog.show();
                }
            }
        });
    }

    @Override
    public void onPosterClicked(int movieId) {
        // The detail screen gets the clicked movie's id under the "movieId" extra.
        Intent intent = new Intent(getContext(), MovieActivity.class);
        intent.putExtra("movieId", movieId);
        startActivity(intent);
    }

    /**
     * Expands a gone layout or collapses a visible one, and swaps the arrow icon to match. The
     * transition is started on the card before the visibility change so the resize is animated.
     */
    public static void toggleLayoutVisibility(LinearLayout layout, CardView cardView, ImageView ivIcon, View v) {
        if (layout.getVisibility() == View.GONE) {
            // Expand layout and change icon to expand_less
            TransitionManager.beginDelayedTransition(cardView, new AutoTransition());
            layout.setVisibility(View.VISIBLE);
            ivIcon.setImageResource(R.drawable.ic_expand_less);
        } else {
            // Collapse layout and change icon to expand_more
            TransitionManager.beginDelayedTransition(cardView, new AutoTransition());
            layout.setVisibility(View.GONE);
            ivIcon.setImageResource(R.drawable.ic_expand_more);

        }
    }

    /**
     * Static entry point that forwards to the private overload using the fragment's own genre
     * group.
     */
    public static void toggleGenreChips(MoviesFragment fragment, CardView cardViewGen, ImageView mexpandGenreImageView, View v) {
        fragment.toggleGenreChips(fragment.mGroupGenre, cardViewGen, mexpandGenreImageView, v);
    }

    /**
     * Works the same way as toggleLayoutVisibility, but on the genre ChipGroup.
     */
    private void toggleGenreChips(ChipGroup mGroupGenre, CardView cardViewGen, ImageView mexpandGenreImageView, View v) {
        if(mGroupGenre.getVisibility() == View.GONE) {
            TransitionManager.beginDelayedTransition(cardViewGen, new AutoTransition());
            mGroupGenre.setVisibility(View.VISIBLE);
            mexpandGenreImageView.setImageResource(R.drawable.ic_expand_less);
        }else{
            //collapse
            TransitionManager.beginDelayedTransition(cardViewGen, new AutoTransition());
            mGroupGenre.setVisibility(View.GONE);
            mexpandGenreImageView.setImageResource(R.drawable.ic_expand_more);

        }
    }

    /**
     * These static wrappers let callers that hold a fragment reach the private dialog handlers.
     */
    public static void showFilterDialog(MoviesFragment fragment, View view) {
        fragment.showFilter(view);
    }

    public static void cancelFilterDialog(MoviesFragment fragment, View view) {
        fragment.cancelFilter(view);
    }

    public static void applyFilterDialog(MoviesFragment fragment, View view) {
        fragment.applyFilter(view);
    }

    private void showFilter(View v) {

        // Rebuilds the dialog after a cancel has cleared it.
        if(mFilterDialog == null){
            createFilterDialog();
        }
        mFilterDialog.show();
    }

    private void cancelFilter(View v) {
        // Clearing the field makes the next show rebuild the dialog, which drops the unapplied
        // chip and year choices.
        mFilterDialog.dismiss();
        mFilterDialog = null;
    }

    private void applyFilter(View v) {
        // The spinner stays visible until the discover observer receives a non-null list.
        mProgressBar.setVisibility(View.VISIBLE);
        // The slider's float value is cast to int, so 2010.0 becomes 2010. Language is passed as
        // null and paging restarts at 1.
        getMoviesDiscoveredApi(getGenreIdentifier(mGroupGenre.getCheckedChipId()), (int)yearSlider.getValue(), null,1);
        // The dialog is only dismissed, not cleared, so applied choices are still shown the next
        // time it opens.
        mFilterDialog.dismiss();
    }
}
