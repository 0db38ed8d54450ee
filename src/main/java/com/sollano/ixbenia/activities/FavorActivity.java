package com.sollano.ixbenia.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.android.material.chip.ChipGroup;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.sollano.ixbenia.R;
import com.sollano.ixbenia.adapters.FavPosterAdapter;
import com.sollano.ixbenia.models.MovieDb;
import com.sollano.ixbenia.models.UserFavourite;

import locale.LocaleHelper;
import utils.DeviceUtils;

import java.util.List;

/**
 * The signed-in user's favourite movies and series, read from UsersFavourites/&lt;uid&gt;/favMovies
 * and favSeries into UserFavourite. The chips switch between the two lists; a poster opens its
 * movie or series.
 */
public class FavorActivity extends AppCompatActivity {

    private FavPosterAdapter mAdapter;
    private ChipGroup mChipGroup;
    private RecyclerView mRecyclerView;
    private TextView mEmptyText;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.wrapContext(base));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favor);

        mChipGroup = findViewById(R.id.fav_chip_group);
        mRecyclerView = findViewById(R.id.fav_recycler);
        mEmptyText = findViewById(R.id.fav_empty_text);
        findViewById(R.id.btn_back).setOnClickListener(new ViewClickDispatcher(this, 2));

        mAdapter = new FavPosterAdapter(!DeviceUtils.isTablet(this), this);
        mAdapter.setOnPosterClickListener(this::onPosterClick);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, DeviceUtils.getPosterSpanCount(this)));
        mRecyclerView.setAdapter(mAdapter);
        // Switching chips re-filters the stored lists without a new database read.
        mChipGroup.setOnCheckedChangeListener(new CallbackForwarder(this, mAdapter));
    }

    /** Reads the node each time the screen shows, so a title removed on its own screen is gone on return. */
    @Override
    public void onResume() {
        super.onResume();
        // Home opens this screen for a signed-in user only.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The complete listener fires on failure as well as success, so the view is refreshed
        // after every read.
        FirebaseDatabase.getInstance().getReference("UsersFavourites").child(uid).get()
                .addOnCompleteListener(new TaskCompleteDispatcher(this, 0));
    }

    /**
     * Replaces the stored lists with the user's node; UserFavourite puts each entry first and skips
     * a repeated id. A failed read leaves the lists empty.
     */
    public static void onTaskComplete(FavorActivity activity, Task task) {
        UserFavourite favourites = UserFavourite.getInstance();
        // Both lists are cleared first so that titles removed since the last read do not linger.
        favourites.setFavMovies(null);
        favourites.setFavSeries(null);
        if (task.isSuccessful()) {
            DataSnapshot user = (DataSnapshot) task.getResult();
            for (DataSnapshot movie : user.child("favMovies").getChildren()) {
                favourites.addMovie(movie.getValue(MovieDb.class));
            }
            for (DataSnapshot series : user.child("favSeries").getChildren()) {
                favourites.addSeries(series.getValue(MovieDb.class));
            }
        }
        // Uses the chip checked now, so a reload keeps showing the selected kind.
        activity.showFavourites(activity.mAdapter, activity.mChipGroup.getCheckedChipId());
    }

    public static void onChipChecked(FavorActivity activity, FavPosterAdapter adapter, ChipGroup group, int checkedId) {
        activity.showFavourites(adapter, checkedId);
    }

    private void showFavourites(FavPosterAdapter adapter, int checkedId) {
        UserFavourite favourites = UserFavourite.getInstance();
        // Any checked id other than chip_series, including none, shows movies.
        List<MovieDb> shown = checkedId == R.id.chip_series ? favourites.getFavSeries() : favourites.getFavMovies();
        adapter.submitData(shown);
        // The empty text replaces the grid whenever the chosen list has no entries.
        mRecyclerView.setVisibility(shown.isEmpty() ? View.GONE : View.VISIBLE);
        mEmptyText.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void onPosterClick(MovieDb media) {
        Intent intent;
        // The kind comes from the chip checked at tap time, matching the list that showFavourites
        // chose.
        if (mChipGroup.getCheckedChipId() == R.id.chip_series) {
            intent = new Intent(this, SeriesActivity.class);
            intent.putExtra("seriesId", (int) media.getId());
        } else {
            intent = new Intent(this, MovieActivity.class);
            // MovieActivity reads this extra with getIntExtra, so it must be put as an int; a long
            // extra would read back as 0.
            intent.putExtra("movieId", (int) media.getId());
        }
        startActivity(intent);
    }

    public static void onButtonClick(FavorActivity activity, View view) {
        activity.finish();
    }
}
