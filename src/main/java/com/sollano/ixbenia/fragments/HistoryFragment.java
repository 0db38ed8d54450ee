/*
 * Shows the user's watched movies and series from LastWatchedViewModel in a grid, with chips that
 * narrow it to all, movies or series. Each new list from the view model is copied into allPosters,
 * the empty message is toggled from that full list, and the checked chip's filter is applied
 * again. Chip changes and data changes both end in filterPosters, which submits a fresh filtered
 * copy to the adapter. Tapping a poster opens the movie or series screen for it, and a
 * configuration change swaps in a new instance.
 */
package com.sollano.ixbenia.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;
import com.sollano.ixbenia.R;
import com.sollano.ixbenia.activities.MovieActivity;
import com.sollano.ixbenia.activities.SeriesActivity;
import com.sollano.ixbenia.adapters.HorizontalPosterAdapter;
import com.sollano.ixbenia.models.entities.PosterEntity;
import com.sollano.ixbenia.models.enums.PosterType;
import com.sollano.ixbenia.viewModel.LastWatchedViewModel;

import databinding.FragmentHistoryBinding;
import utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends Fragment {

    private FragmentHistoryBinding binding;
    private HorizontalPosterAdapter posterAdapter;
    private LastWatchedViewModel lastWatchedViewModel;
    /**
     * Unfiltered copy of the latest list from the view model. Filters read only from here, so
     * switching chips needs no new query.
     */
    private List<PosterEntity> allPosters = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are checked one by one, with id moved to each view before its check, so the
        // exception below names the first missing view.
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        int id = R.id.chip_all;
        if (view.findViewById(R.id.chip_all) != null) {
            id = R.id.chip_movie;
            if (view.findViewById(R.id.chip_movie) != null) {
                id = R.id.chip_series;
                if (view.findViewById(R.id.chip_series) != null) {
                    id = R.id.filter_chip_group;
                    ChipGroup chipGroup = view.findViewById(R.id.filter_chip_group);
                    if (chipGroup != null) {
                        id = R.id.no_history_text;
                        TextView emptyText = view.findViewById(R.id.no_history_text);
                        if (emptyText != null) {
                            id = R.id.recycler_history;
                            RecyclerView recyclerView = view.findViewById(R.id.recycler_history);
                            if (recyclerView != null) {
                                binding = new FragmentHistoryBinding((LinearLayout) view, chipGroup, emptyText, recyclerView);

                                boolean isPhoneLayout = !DeviceUtils.isTablet(getContext());
                                posterAdapter = new HorizontalPosterAdapter(isPhoneLayout, getContext());
                                int spanCount = DeviceUtils.getPosterSpanCount(getContext());

                                binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
                                binding.recyclerView.setAdapter(posterAdapter);
                                // Poster clicks, chip changes and new data are all routed to the
                                // private instance handlers below.
                                posterAdapter.setOnPosterClickListener(this::handlePosterClick);

                                lastWatchedViewModel = new ViewModelProvider(this).get(LastWatchedViewModel.class);

                                binding.chipGroup.setOnCheckedChangeListener(this::handleChipChecked);

                                // Tied to the view lifecycle, so updates stop when the view is
                                // destroyed and a new view's observer receives the current list.
                                lastWatchedViewModel.getPosters().observe(getViewLifecycleOwner(), this::handlePostersChanged);

                                return binding.rootView;
                            }
                        }
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // The default factory receives no extras when building LastWatchedViewModel.
        return CreationExtras.Empty.INSTANCE;
    }

    /**
     * Static forms that take the fragment explicitly and forward to the private instance handlers
     * of the same name.
     */
    public static void handlePosterClick(HistoryFragment fragment, PosterEntity poster) {
        fragment.handlePosterClick(poster);
    }

    private void handlePosterClick(PosterEntity poster) {
        // Any type other than MOVIE is opened as a series, using the series id.
        if (poster.getPosterType() == PosterType.MOVIE) {
            Intent intent = new Intent(getContext(), MovieActivity.class);
            intent.putExtra("movieId", poster.getMovieId());
            startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), SeriesActivity.class);
            intent.putExtra("seriesId", poster.getSeriesId());
            startActivity(intent);
        }
    }

    public static void handleChipChecked(HistoryFragment fragment, ChipGroup group, int checkedId) {
        fragment.handleChipChecked(group, checkedId);
    }

    private void handleChipChecked(ChipGroup group, int checkedId) {
        // A checked id matching none of the three chips, as when no chip is checked, leaves the
        // grid as it is.
        if (checkedId == R.id.chip_all) {
            filterPosters(null);
        } else if (checkedId == R.id.chip_movie) {
            filterPosters(PosterType.MOVIE);
        } else if (checkedId == R.id.chip_series) {
            filterPosters(PosterType.SERIES);
        }
    }

    public static void handlePostersChanged(HistoryFragment fragment, List<PosterEntity> posters) {
        fragment.handlePostersChanged(posters);
    }

    private void handlePostersChanged(List<PosterEntity> posters) {

        // Visibility follows the full list, not the filtered one. So a filter with no matches
        // shows an empty grid rather than the empty message, for example three movies with the
        // series chip checked.
        binding.recyclerView.setVisibility(isEmptyOrNull(posters) ? View.GONE : View.VISIBLE);
        binding.emptyText.setVisibility(isEmptyOrNull(posters) ? View.VISIBLE : View.GONE);

        allPosters = new ArrayList<>(posters);

        // The checked chip's filter is applied again, so new data keeps the user's selection. With
        // no chip checked, the adapter keeps its previous items.
        int checkedId = binding.chipGroup.getCheckedChipId();
        if (checkedId == R.id.chip_all) {
            filterPosters(null);
        } else if (checkedId == R.id.chip_movie) {
            filterPosters(PosterType.MOVIE);
        } else if (checkedId == R.id.chip_series) {
            filterPosters(PosterType.SERIES);
        }
    }

    private void filterPosters(PosterType posterType) {
        List<PosterEntity> filteredPosters;
        if (allPosters == null) return;

        if (posterType == null) {
            // A null type means no filter; the list is still copied, so the adapter gets a new
            // list on every call.
            filteredPosters = new ArrayList<>(allPosters);
        } else {
            filteredPosters = new ArrayList<>();
            for (PosterEntity poster : allPosters) {
                if (poster.getPosterType() == posterType) {
                    filteredPosters.add(poster);
                }
            }
        }
        // Each call replaces the adapter's contents with the filtered list.
        posterAdapter.submitData(filteredPosters);
    }

    private boolean isEmptyOrNull(List<PosterEntity> posters) {
        return posters == null || posters.isEmpty();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Rebuilt from scratch so span count and phone layout are worked out again for the new
        // configuration.
        replaceFragment();
    }

    private void replaceFragment() {
        HistoryFragment fragment = new HistoryFragment();
        FragmentManager fm = getParentFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
        // The new instance replaces this one in the same container and keeps none of this one's
        // fields; getView() must be non-null here.
        transaction.replace(((View) getView().getParent()).getId(), fragment);
        transaction.commit();

    }
}
