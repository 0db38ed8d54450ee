/*
 * Shows a grid of an actor's movies and opens the movie screen for a tapped poster. newInstance
 * stores the list in the fragment arguments, onCreate reads it back, and onCreateView builds the
 * grid from it, so the list survives recreation of the fragment. The fragment acts as its own
 * poster click listener.
 */
package com.sollano.ixbenia.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollano.ixbenia.R;
import com.sollano.ixbenia.activities.MovieActivity;
import com.sollano.ixbenia.adapters.PosterAdapter;
import com.sollano.ixbenia.models.MovieModel;

import java.util.ArrayList;
import java.util.List;

import utils.DeviceUtils;

public class ActorMoviesFragment extends Fragment implements listeners.PosterClickListener{

    private static final String ACTOR_MOVIES = "actor_movies";

    private List<MovieModel> mMovies;

    private RecyclerView mRecyclerView;

    public ActorMoviesFragment() {
        // Required empty public constructor
    }

    private void displayRvMovies(List<MovieModel> results) {
        // The column count comes from the device helper, and the adapter is told whether the
        // device is a phone, so the same list lays out differently on tablets and phones.
        int spanCount = DeviceUtils.getSpanCount(this.getContext());
        Context context = getContext();
        boolean isSmartPhone = !DeviceUtils.isTablet(getContext());
        PosterAdapter posterAdapter = new PosterAdapter(results, context, this, 1, isSmartPhone);
        mRecyclerView.setAdapter(posterAdapter);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        mRecyclerView.setAdapter(posterAdapter);
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param movies the movies to list.
     * @return A new instance of fragment ActorMoviesFragment.
     */
    public static ActorMoviesFragment newInstance(List<MovieModel> movies) {
        ActorMoviesFragment fragment = new ActorMoviesFragment();
        Bundle args = new Bundle();
        // The cast requires the caller to pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        args.putParcelableArrayList(ACTOR_MOVIES, (ArrayList<MovieModel>) movies);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, for example after using the empty constructor directly, mMovies stays
        // null and is handed to the adapter as is.
        if (getArguments() != null) {
            mMovies = getArguments().getParcelableArrayList(ACTOR_MOVIES);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_actor_movies, container, false);
        mRecyclerView = root.findViewById(R.id.rvActorMovies);
        displayRvMovies(mMovies);
        return root;
    }

    @Override
    public void onPosterClicked(int id) {
        Intent intent = new Intent(getContext(), MovieActivity.class);
        // The id travels under the movieId extra key, which the movie screen has to read under the
        // same name.
        intent.putExtra("movieId", id);
        startActivity(intent);
    }
}
