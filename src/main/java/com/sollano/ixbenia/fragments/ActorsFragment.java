/*
 * Shows actors in a grid that starts with popular actors and switches to search results as the
 * user types in the search box. Pages come from MovieViewModel: page 1 is requested on view
 * creation and page 2 once page 1 has been shown. Reaching the bottom of the grid asks the view
 * model for the next page of whichever list last posted. The two LiveData observers share the
 * adapter and record which list is on screen in mActorsType, which the scroll listener reads. A
 * configuration change swaps in a fresh instance of the fragment.
 */
package com.sollano.ixbenia.fragments;

import app.handlers.ApiConfig;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sollano.ixbenia.R;
import com.sollano.ixbenia.activities.ActorActivity;
import com.sollano.ixbenia.adapters.ActorAdapter;
import com.sollano.ixbenia.models.ActorModel;
import com.sollano.ixbenia.viewModel.MovieViewModel;

import callbacks.ActorClickListener;
import databinding.FragmentActorsBinding;
import utils.DeviceUtils;

import java.util.List;

public class ActorsFragment extends Fragment implements ActorClickListener {

    /**
     * Values of mActorsType; POPULAR is 0, so a new fragment is in popular mode before any list
     * arrives.
     */
    public static final int POPULAR = 0;
    public static final int SEARCH = 1;
    
    private MovieViewModel mMovieViewModel;
    private ActorAdapter mAdapter;
    /**
     * Set by whichever observer last delivered a list, so the scroll listener pages the list that
     * is on screen.
     */
    private int mActorsType;

    private FragmentActorsBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each required view is looked up in turn, and id is moved to that view before its check.
        // When a lookup fails, id still names that view and the exception below reports it.
        View view = inflater.inflate(R.layout.fragment_actors, container, false);
        int id = R.id.et_search;
        EditText searchText = view.findViewById(R.id.et_search);
        if (searchText != null) {
            id = R.id.fab_scroll_top;
            FloatingActionButton scrollTopButton = view.findViewById(R.id.fab_scroll_top);
            if (scrollTopButton != null) {
                id = R.id.header_divider;
                if (view.findViewById(R.id.header_divider) != null) {
                    id = R.id.progressBar;
                    ProgressBar progressBar = view.findViewById(R.id.progressBar);
                    if (progressBar != null) {
                        id = R.id.rv_actors;
                        RecyclerView recyclerView = view.findViewById(R.id.rv_actors);
                        if (recyclerView != null) {
                            id = R.id.search_layout;
                            if (view.findViewById(R.id.search_layout) != null) {
                                binding = new FragmentActorsBinding((ConstraintLayout) view, searchText, scrollTopButton, progressBar, recyclerView);

                                // Scoped to this fragment, so the view model outlives a recreated
                                // view but not the fragment itself.
                                mMovieViewModel = new ViewModelProvider(this).get(MovieViewModel.class);

                                DeviceUtils.getPosterSpanCount(getContext());

                                // The adapter and binding are set up before the observers are
                                // registered, since both observers write into them when a list
                                // arrives.
                                initRecyclerView();
                                initSearchView();
                                observeChanges();
                                // Page 1 is requested directly; page 2 waits until page 1 has
                                // reached the screen.
                                getPopularActorsApi(1, ApiConfig.language);
                                getSecondPageOnceShown(ApiConfig.language);

                                return binding.rootView;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // The default factory gets no extras, such as fragment arguments or saved state, when it
        // builds the view model.
        return CreationExtras.Empty.INSTANCE;
    }

    private void getPopularActorsApi(int page, String language) {
        mMovieViewModel.getPopularActorsApi(page, language);
    }

    /**
     * Page 2 is appended to the list that page 1 posts, so it is asked for once page 1 is shown. The
     * list held before the request is not page 1.
     */
    private void getSecondPageOnceShown(String language) {
        // Lists are compared by reference, so only a new list object counts as page 1 arriving,
        // not changed contents. Example: before is null at first, and page 1 posts a different
        // object, so the observer fires its request exactly once.
        Object before = mMovieViewModel.getPopularActors().getValue();
        mMovieViewModel.getPopularActors().observe(getViewLifecycleOwner(), new Observer<List<ActorModel>>() {
            @Override
            public void onChanged(List<ActorModel> actorModels) {
                if (actorModels != null && actorModels != before) {
                    // Removing the observer before requesting keeps later postings, including page
                    // 2's own, from triggering more requests.
                    mMovieViewModel.getPopularActors().removeObserver(this);
                    getPopularActorsApi(2, language);
                }
            }
        });
    }

    private void initRecyclerView() {
        int columnCount = DeviceUtils.getActorSpanCount(getContext());

        // The adapter starts with no actors; the last argument is true on phones and false on
        // tablets.
        mAdapter = new ActorAdapter(null, getContext(), this, 1, !DeviceUtils.isTablet(getContext()));
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columnCount));
        binding.recyclerView.setAdapter(mAdapter);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // canScrollVertically(1) is false once the list cannot move further down. This
                // runs on every scroll state change, so a grid resting at the bottom asks for a
                // next page on each new drag or fling there.
                if (!recyclerView.canScrollVertically(1)){
                    switch (mActorsType){
                        case POPULAR:
                            mMovieViewModel.getNextPopularActors();
                            break;

                        case SEARCH:
                            mMovieViewModel.searchNextPageActors();
                            break;
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The cast holds because the layout manager set above is a GridLayoutManager,
                // which extends LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // The button shows once the first item has scrolled off the top. For example,
                // first visible position 3 shows it and position 0 hides it.
                if (layoutManager.findFirstVisibleItemPosition() > 0){
                    binding.scrollTopButton.show();
                } else {
                    binding.scrollTopButton.hide();
                }
            }
        });

        binding.scrollTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.recyclerView.smoothScrollToPosition(0);
            }
        });
    }

    private void initSearchView() {
        binding.searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change sends a search for page 1 of the current text, including
                // clearing the box to an empty string.
                searchActorsFromSearchBox(s.toString(), ApiConfig.language);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void searchActorsFromSearchBox(String query, String language) {
        // A query typed in the box always starts at page 1; later pages come through
        // searchNextPageActors in the scroll listener.
        searchActors(query, 1, language);
    }

    private void searchActors(String query, int apiPage, String language) {
        mMovieViewModel.searchActorsApi(query, language, apiPage);
    }

    @Override
    public void onActorClicked(int actorId) {
        Intent intent = new Intent(getContext(), ActorActivity.class);
        // The clicked id travels under the extra "actorId".
        intent.putExtra("actorId", actorId);
        startActivity(intent);
    }

    private void observeChanges() {
        // Both observers replace the whole adapter list and refresh it. A null value is shown as
        // loading with the progress bar.
        mMovieViewModel.getPopularActors().observe(getViewLifecycleOwner(), new Observer<List<ActorModel>>() {
            @Override
            public void onChanged(List<ActorModel> actorModels) {
                if (actorModels != null){

                    mActorsType = POPULAR;
                    mAdapter.setActors(actorModels);
                    mAdapter.notifyDataSetChanged();

                    binding.progressBar.setVisibility(View.GONE);

                } else {
                    binding.progressBar.setVisibility(View.VISIBLE);
                }
            }
        });

        // A searched list takes over the grid and switches bottom-of-list paging to search until
        // popular actors post again.
        mMovieViewModel.getSearchedActors().observe(getViewLifecycleOwner(), new Observer<List<ActorModel>>() {
            @Override
            public void onChanged(List<ActorModel> actorModels) {
                if (actorModels != null){

                    mActorsType = SEARCH;
                    mAdapter.setActors(actorModels);
                    mAdapter.notifyDataSetChanged();

                    binding.progressBar.setVisibility(View.GONE);

                } else {
                    binding.progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The fragment rebuilds itself instead of adjusting the existing view, so column count and
        // layout are worked out again for the new configuration.
        replaceFragment();
    }

    private void replaceFragment() {
        ActorsFragment fragment = new ActorsFragment();
        FragmentManager fm = getParentFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
        // The new instance goes into the container this view sits in, and getView() must be
        // non-null here. The new instance starts over with page 1 and an empty search box.
        transaction.replace(((View) getView().getParent()).getId(), fragment);
        transaction.commit();
    }
}
