/*
 * Shows a paged grid of series from one of three sources: a top-rated list loaded on start, a text
 * search run on each text change, and a genre-and-year discover query set in a filter dialog.
 * Every request goes through SeriesViewModel, and three observers put whichever list arrives into
 * the shared adapter and record its source in mSeriesType. When the grid reaches the bottom, that
 * recorded source decides which next-page call is made. A floating action button opens the filter
 * while the list is at the top and scrolls back up once it is further down. The filter dialog is
 * kept after apply and rebuilt on the next open after cancel.
 */
package com.sollano.ixbenia.fragments;

import bindings.SeriesFilterDialogBinding;
import bindings.SeriesListBinding;

import app.handlers.ApiConfig;

import callbacks.OnSeriesClickListener;

import utils.DeviceUtils;

import android.annotation.SuppressLint;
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
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollano.ixbenia.R;
import com.sollano.ixbenia.activities.SeriesActivity;
import com.sollano.ixbenia.adapters.SeriesAdapter;
import com.sollano.ixbenia.models.MovieModel;
import com.sollano.ixbenia.viewModel.SeriesViewModel;

import java.util.Calendar;
import java.util.List;

public class SeriesFragment extends Fragment implements OnSeriesClickListener {

    /**
     * Values stored in mSeriesType to name the request behind the list on screen; the scroll
     * listener switches on them to pick the next-page call.
     */
    public static final int TOP_RATED = 0;
    public static final int SEARCH = 1;
    public static final int DISCOVER = 2;
    /**
     * Set only by the observers in observeAnyChanges, to the source of the latest non-null list.
     * Until one arrives it keeps the default 0, which is TOP_RATED.
     */
    private int mSeriesType;

    private SeriesListBinding mBinding;
    private SeriesViewModel mSeriesViewModel;
    private SeriesAdapter mAdapter;
    /**
     * True while the action button shows the filter icon, meaning the first visible item is
     * position 0. onScrolled keeps it in step with the icon, and the button's click reads it.
     */
    private boolean isFilterIconShown = false;
    /**
     * Filter dialog's views, replaced each time the dialog is rebuilt; separate from mBinding,
     * which holds the list screen.
     */
    private SeriesFilterDialogBinding binding;
    /**
     * Null after a cancel until the next open rebuilds it. Apply only dismisses it, so the dialog
     * and its chip and slider choices survive to the next show.
     */
    private AlertDialog mFilterDialog;

    // Method to create the dialog
    @SuppressLint("ResourceType")
    private void createFilterDialog() {
        // Built on the host activity, so the fragment must be attached when this runs.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Inflate the dialog view using ViewBinding
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with no parent because the AlertDialog supplies its own container once setView
        // is called.
        View view = inflater.inflate(R.layout.series_filter_dialog, null, false);
        binding = SeriesFilterDialogBinding.bind(view);
        // Set up click listeners for the headers
        createShips(binding);
        builder.setView(binding.rootView);
        // Create and set the dialog
        mFilterDialog = builder.create();
        // A transparent window background leaves only the inflated layout drawn, with no default
        // dialog background behind it. getWindow can return null, hence the check.
        Window window = mFilterDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        binding.cancelButton.setOnClickListener(new SeriesClickListener(this, 1));
        binding.applyButton.setOnClickListener(new SeriesClickListener(this, 2));

    }

    /**
     * Attaches a SeriesOwnerClickListener holding the dialog binding to each section header (mode
     * 0 for the first, 1 for the second). It also caps the year slider at the current calendar
     * year, read from the device clock each time a dialog is built.
     */
    private void createShips(SeriesFilterDialogBinding binding) {
        binding.firstSectionHeader.setOnClickListener(new SeriesOwnerClickListener(binding, 0));
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        binding.yearSlider.setValueTo(currentYear);
        SeriesOwnerClickListener listener = new SeriesOwnerClickListener(binding, 1);
        binding.secondSectionHeader.setOnClickListener(listener);
    }

    /**
     * Flips the first section between shown and gone and swaps its arrow to match. The state is
     * read from the body's visibility, so no separate flag has to be kept in sync.
     */
    public static void toggleFirstSection(SeriesFilterDialogBinding binding, View view) {
        if (binding.firstSectionBody.getVisibility() == View.GONE) {
            // Expand the first section
            TransitionManager.beginDelayedTransition(binding.firstSectionCard, new AutoTransition());
            binding.firstSectionBody.setVisibility(View.VISIBLE);
            binding.firstSectionIcon.setImageResource(R.drawable.arrow_drop_up);
        } else {
            // Collapse the first section
            TransitionManager.beginDelayedTransition(binding.firstSectionCard, new AutoTransition());
            binding.firstSectionBody.setVisibility(View.GONE);
            binding.firstSectionIcon.setImageResource(R.drawable.arrow_drop_down);
        }
    }

    /**
     * Same toggle for the genre section, where the chip group itself is the body that is shown or
     * hidden.
     */
    public static void toggleSecondSection(SeriesFilterDialogBinding binding, View view) {
        if (binding.genreChips.getVisibility() == View.GONE) {
            // Expand the genre section
            TransitionManager.beginDelayedTransition(binding.secondSectionCard, new AutoTransition());
            binding.genreChips.setVisibility(View.VISIBLE);
            binding.secondSectionIcon.setImageResource(R.drawable.arrow_drop_up);
        } else {
            // Collapse the genre section
            TransitionManager.beginDelayedTransition(binding.secondSectionCard, new AutoTransition());
            binding.genreChips.setVisibility(View.GONE);
            binding.secondSectionIcon.setImageResource(R.drawable.arrow_drop_down);
        }
    }

    /**
     * Maps the checked genre chip's id to the identifier string sent as the discover request's
     * genre. ChipGroup reports View.NO_ID when no chip is checked; that, like any id not listed,
     * returns null, and the request then carries no genre.
     */
    private String getGenreIdentifier(int checkedChipId) {
        switch (checkedChipId) {
            case R.id.Chip1:
                return "10759";
            case R.id.Chip2:
                return "16";
            case R.id.Chip3:
                return "35";
            case R.id.Chip4:
                return "80";
            case R.id.Chip5:
                return "99";
            case R.id.Chip6:
                return "18";
            case R.id.Chip7:
                return "10751";
            case R.id.Chip8:
                return "10762";
            case R.id.Chip9:
                return "9648";
            case R.id.Chip10:
                return "10763";
            case R.id.Chip11:
                return "10764";
            case R.id.Chip12:
                return "10765";
            case R.id.Chip13:
                return "10766";
            case R.id.Chip14:
                return "10767";
            case R.id.Chip15:
                return "10768";
            case R.id.Chip16:
                return "37";
            default:
                return null;
        }

    }

    /**
     * Builds the dialog on first use, or when a cancel has cleared it, and then shows it.
     */
    private void showFilterDialog(View view) {
        if (mFilterDialog == null) {
            createFilterDialog();
        }
        mFilterDialog.show();
    }

    /**
     * Static entry point, so code holding only the fragment, such as a click listener, can reach
     * the private showFilterDialog.
     */
    public static void openFilterDialog(SeriesFragment fragment, View view) {
        fragment.showFilterDialog(view);
    }

    /**
     * The grid's column count and the adapter's mobile flag both come from DeviceUtils and are
     * fixed here. A configuration change does not recompute them; it replaces the whole fragment
     * instead.
     */
    private void initRecyclerView() {
        int columnCount = DeviceUtils.getColumnCount(getContext());

        boolean isMobile = !DeviceUtils.isTablet(getContext());

        // Starts with no series; the observers fill it later through setSeries.
        mAdapter = new SeriesAdapter(null, getContext(), this, 1, isMobile);

        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columnCount));

        mBinding.recyclerView.setAdapter(mAdapter);

        mBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // canScrollVertically(1) is false once the list cannot move further down, and the
                // next page is then requested from the source recorded in mSeriesType. Example:
                // after a search result has arrived, mSeriesType is SEARCH, so reaching the bottom
                // calls searchNextPageSeries.
                if (!recyclerView.canScrollVertically(1)
                ) {
                    switch (mSeriesType) {
                        case TOP_RATED:
                            mSeriesViewModel.getNextTopRatedSeriesApi();
                            break;
                        case SEARCH:
                            mSeriesViewModel.searchNextPageSeries();
                            break;
                        case DISCOVER:
                            mSeriesViewModel.getDiscoveredSeriesNext();
                            break;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // This cast holds because GridLayoutManager extends LinearLayoutManager.
                int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                // Example: with items 0 to 5 on screen, the first visible position is 0, so the
                // filter icon shows. After scrolling until item 4 is first, the scroll-to-top icon
                // shows instead.
                if (firstVisibleItemPosition > 0) {
                    isFilterIconShown = false;
                    mBinding.actionButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_scroll_top));
                } else {
                    isFilterIconShown = true;
                    mBinding.actionButton.setImageDrawable(getResources().getDrawable(R.drawable.tune));
                }
            }
        });

        mBinding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same path as showFilterDialog: rebuild the dialog if a cancel cleared it, then
                // show it.
                if (isFilterIconShown) {
                    // Filter icon is shown, perform some action for filter
                    if (mFilterDialog == null) {
                        createFilterDialog();
                    }
                    // Show dialog Here
                    mFilterDialog.show();
                } else {
                    // Scroll icon is shown, perform some action for scroll
                    mBinding.recyclerView.smoothScrollToPosition(0);
                }
            }
        });
    }

    /**
     * Each text change starts a fresh search at page 1 in the app's language with no year filter,
     * so typing five characters sends five search requests.
     */
    private void initSearchView() {
        mBinding.searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchSeries(s.toString(), 1, ApiConfig.language, null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onSeriesClicked(int seriesId) {
        // The series id goes to SeriesActivity under the extra key "seriesId", so the activity has
        // to read that same key.
        Intent seriesIntent = new Intent(getContext(), SeriesActivity.class);
        seriesIntent.putExtra("seriesId", seriesId);
        startActivity(seriesIntent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = SeriesListBinding.inflate(inflater, container, false);
        mSeriesViewModel = new ViewModelProvider(this).get(SeriesViewModel.class);
        // Built eagerly, so mFilterDialog is non-null from the first frame and the apply and
        // cancel paths can use it.
        createFilterDialog();
        mBinding.filterIcon.setOnClickListener(new SeriesClickListener(this, 0));
        mBinding.progressBar.setVisibility(View.VISIBLE);
        initSearchView();
        initRecyclerView();
        // Order matters: the adapter must exist before any observer can push a list into it, and
        // the top-rated request is sent only after the observers are registered. The progress bar
        // stays visible until the first non-null list arrives.
        observeAnyChanges();
        getTopRatedSeries();
        return mBinding.rootView;
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    /**
     * Puts a brand-new SeriesFragment into the same container, found as the id of this view's
     * parent, so getView must be non-null here. The new instance runs onCreateView from scratch,
     * so the grid, adapter and dialog are rebuilt and the list restarts at top-rated, dropping any
     * search or filter.
     */
    private void replaceFragment() {
        Fragment newFragment = new SeriesFragment();
        androidx.fragment.app.FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        View container = (View) getView().getParent();
        transaction.replace(container.getId(), newFragment);
        transaction.commit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Called for configuration changes the activity handles itself; replacing the fragment is
        // how the column count and layout follow the new configuration.
        replaceFragment();
    }

    /**
     * Builds a discover request from the dialog. The genre comes from the checked chip, or null if
     * none is checked, and the year is the slider value truncated to an int, so 2015.0 becomes
     * 2015. Language is null and the page is 1. The progress bar stays on until the discover
     * observer delivers a non-null list.
     */
    private void applyFilterDialog(View view) {
        mBinding.progressBar.setVisibility(View.VISIBLE);
        // Read the selected genre and year and load the matching series
        String genre = getGenreIdentifier(binding.genreChips.getCheckedChipId()); // Use the method to get the selected genre
        int year = (int) binding.yearSlider.getValue();
        Integer appliedYear = (Integer) year;
        String language = null;

        getDiscoveredSeriesApi(genre, appliedYear, language, 1);
        // Dismiss the dialog
        mFilterDialog.dismiss();
    }

    /**
     * Static entry point to the private applyFilterDialog for code holding only the fragment.
     */
    public static void applyFilter(SeriesFragment fragment, View view) {
        fragment.applyFilterDialog(view);
    }

    /**
     * Clearing the field makes the next open build a fresh dialog, so a cancel discards chip and
     * slider changes.
     */
    private void dismissDialog(View view) {
        mFilterDialog.dismiss();
        mFilterDialog = null;
    }

    /**
     * Static entry point to the private dismissDialog for code holding only the fragment.
     */
    public static void closeFilterDialog(SeriesFragment fragment, View view) {
        fragment.dismissDialog(view);
    }

    /**
     * The result reaches the grid through the discovered-series observer, which also sets
     * mSeriesType to DISCOVER so paging continues the same query.
     */
    public void getDiscoveredSeriesApi(String genreId, Integer year, String language, int nextPage) {
        mSeriesViewModel.getDiscoveredSeriesApi(genreId, year, language, nextPage);
    }

    private void searchSeries(String query, int nextPage, String language, Long year) {
        mSeriesViewModel.searchedSeries(query, nextPage, language, year);
    }

    /**
     * Initial load: page 1 of the "top_rated" list in the app's configured language.
     */
    private void getTopRatedSeries() {
        mSeriesViewModel.getTopRatedSeriesApi("top_rated", ApiConfig.language, 1);
    }

    /**
     * Registers three observers, one per source, bound to the view's lifecycle. Each one ignores
     * null; otherwise it replaces the adapter's whole list, redraws it, hides the progress bar and
     * records its source so the scroll listener pages the matching request.
     */
    private void observeAnyChanges() {
        mSeriesViewModel.getSeriesTopRated().observe(getViewLifecycleOwner(), new Observer<List<MovieModel>>() {
            @Override
            public void onChanged(List<MovieModel> movieModels) {
                if (movieModels != null) {
                    mSeriesType = TOP_RATED;
                    mAdapter.setSeries(movieModels);
                    mAdapter.notifyDataSetChanged();
                    mBinding.progressBar.setVisibility(View.GONE);
                }
            }
        });
        mSeriesViewModel.getSearchedSeries().observe(getViewLifecycleOwner(), new Observer<List<MovieModel>>() {
            @Override
            public void onChanged(List<MovieModel> series) {
                if (series != null) {
                    mSeriesType = SEARCH;
                    mAdapter.setSeries(series);
                    mAdapter.notifyDataSetChanged();
                    mBinding.progressBar.setVisibility(View.GONE);
                }
            }
        });
        mSeriesViewModel.getDiscoveredSeries().observe(getViewLifecycleOwner(), new Observer<List<MovieModel>>() {
            @Override
            public void onChanged(List<MovieModel> series) {
                if (series != null) {
                    mSeriesType = DISCOVER;
                    mAdapter.setSeries(series);
                    mAdapter.notifyDataSetChanged();
                    mBinding.progressBar.setVisibility(View.GONE);
                }
            }
        });
    }
}
