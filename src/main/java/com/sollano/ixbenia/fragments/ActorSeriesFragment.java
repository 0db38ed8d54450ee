/*
 * Lists an actor's series in a grid and opens the series screen for the one tapped. The list goes
 * into the fragment arguments in newInstance, is read back in onCreate and is turned into a grid
 * adapter in onCreateView, so a recreated fragment rebuilds the same grid. Clicks come back to the
 * fragment itself through OnSeriesClickListener.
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
import com.sollano.ixbenia.activities.SeriesActivity;
import com.sollano.ixbenia.adapters.SeriesAdapter;
import com.sollano.ixbenia.models.MovieModel;

import java.util.ArrayList;
import java.util.List;

import utils.DeviceUtils;

public class ActorSeriesFragment extends Fragment implements callbacks.OnSeriesClickListener{

    private static final String ACTOR_SERIES = "actor_series";

    private List<MovieModel> mSeries;
    private RecyclerView mRecyclerView;

    public ActorSeriesFragment() {
        // Required empty public constructor
    }

    private void displayRvSeries(List<MovieModel> results) {
        // The span count is taken from the device helper, and the phone flag is the inverse of the
        // tablet check, so the adapter can pick its item layout per device class.
        int spanCount = DeviceUtils.getSpanCount(this.getContext());
        Context context = getContext();
        boolean isSmartphone = !DeviceUtils.isTablet(getContext());
        SeriesAdapter seriesAdapter = new SeriesAdapter(results, context, this, 1, isSmartphone);
        mRecyclerView.setAdapter(seriesAdapter);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        mRecyclerView.setAdapter(seriesAdapter);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param series the series to list.
     * @return A new instance of fragment ActorSeriesFragment.
     */
    public static ActorSeriesFragment newInstance(List<MovieModel> series) {
        ActorSeriesFragment fragment = new ActorSeriesFragment();
        Bundle args = new Bundle();
        // Only an ArrayList survives this cast; passing another List implementation throws
        // ClassCastException.
        args.putParcelableArrayList(ACTOR_SERIES, (ArrayList<MovieModel>) series);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If no arguments were set, mSeries remains null and is passed on unchanged when the grid
        // is built.
        if (getArguments() != null) {
            mSeries = getArguments().getParcelableArrayList(ACTOR_SERIES);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_actor_series, container, false);
        mRecyclerView = root.findViewById(R.id.rvActorSeries);
        displayRvSeries(mSeries);
        return root;
    }

    @Override
    public void onSeriesClicked(int id) {
        Intent intent = new Intent(getContext(), SeriesActivity.class);
        // The series id is sent under the seriesId extra key, the name the series screen must use
        // to read it.
        intent.putExtra("seriesId", id);
        startActivity(intent);
    }
}
