package com.sollano.ixbenia.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.sollano.ixbenia.R;
import com.sollano.ixbenia.adapters.Pager2Adapter;
import com.sollano.ixbenia.fragments.AboutSeriesFragment;
import com.sollano.ixbenia.fragments.SeasonsSeriesFragment;
import com.sollano.ixbenia.models.MovieDb;
import com.sollano.ixbenia.models.UserFavourite;
import com.sollano.ixbenia.response.SeriesDetailsResponse;
import com.sollano.ixbenia.viewModel.SeriesViewModel;

import locale.LocaleHelper;

import java.util.ArrayList;

/**
 * Shows a series for the id passed in EXTRA_SERIES_ID, with its seasons and its details in two
 * tabs. The seasons come first: a provider link in the details tab moves back to them.
 */
public class SeriesActivity extends AppCompatActivity {

    public static final String EXTRA_SERIES_ID = "seriesId";

    private SeriesViewModel mSeriesViewModel;
    private ProgressBar mProgressBar;
    private ViewPager2 mViewPager2;
    private TabLayout mTabLayout;
    private String[] mTabs;
    private ImageView mPoster;
    private TextView mName;
    private ImageView mFavButton;
    private SeriesDetailsResponse mDetails;
    private int seriesId;

    @Override
    public void attachBaseContext(Context base) {
        // The wrap has to happen before onCreate, because that is where the layout and the tab
        // titles are loaded.
        super.attachBaseContext(LocaleHelper.wrapContext(base));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series);

        mSeriesViewModel = new ViewModelProvider(this).get(SeriesViewModel.class);

        mProgressBar = findViewById(R.id.progress_big);
        // The spinner is hidden only once the details for this series are shown.
        mProgressBar.setVisibility(View.VISIBLE);

        // The order must match the fragments list in onSeriesDetailsChanged, since each tab's
        // title is looked up by position.
        mTabs = new String[]{getString(R.string.tab_seasons), getString(R.string.tab_about)};
        mViewPager2 = findViewById(R.id.view_pager);
        mTabLayout = findViewById(R.id.tabs);
        mPoster = findViewById(R.id.poster);
        mName = findViewById(R.id.name);
        mFavButton = findViewById(R.id.fav_button);
        mFavButton.setOnClickListener(this::onFavouriteClicked);
        findViewById(R.id.back).setOnClickListener(new ViewClickDispatcher(this, 3));

        // A missing extra gives 0; the id check in onSeriesDetailsChanged then drops any series
        // whose id is not 0.
        seriesId = getIntent().getIntExtra(EXTRA_SERIES_ID, 0);
        mSeriesViewModel.getSeriesDetails().observe(this, (Observer<SeriesDetailsResponse>) this::onSeriesDetailsChanged);
        mSeriesViewModel.getSeriesDetailsApi(seriesId);
    }

    /**
     * Ignores the value of another series, which the shared repository may still hold from an
     * earlier screen, and a second value of this one once the tabs are built.
     */
    private void onSeriesDetailsChanged(SeriesDetailsResponse response) {
        // A set adapter marks the tabs as already built.
        if (response == null || response.id != seriesId || mViewPager2.getAdapter() != null) return;
        mDetails = response;

        if (response.backdropPath != null) {
            Glide.with(getApplicationContext())
                    .load("https://image.tmdb.org/t/p/w500" + response.backdropPath)
                    .into(mPoster);
        }
        mName.setText(response.name);

        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(SeasonsSeriesFragment.newInstance(response.name, response.id, response.numberOfSeasons,
                response.seasons != null ? new ArrayList<>(response.seasons) : new ArrayList<>(), false));
        fragments.add(AboutSeriesFragment.newInstance(response));
        mViewPager2.setAdapter(new Pager2Adapter(this, fragments));
        // Position 0 is seasons and position 1 is about, the same order as mTabs.
        new TabLayoutMediator(mTabLayout, mViewPager2, (tab, position) -> tab.setText(mTabs[position])).attach();

        // When signed out, no read is made and the button stays unselected.
        DatabaseReference favourite = favourite();
        if (favourite != null) {
            favourite.get().addOnCompleteListener(this::onFavouriteRead);
        }
        mProgressBar.setVisibility(View.GONE);
    }

    /** The signed-in user's UsersFavourites/&lt;uid&gt;/favSeries/&lt;id&gt; node; null when signed out. */
    private DatabaseReference favourite() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return user == null ? null : FirebaseDatabase.getInstance().getReference("UsersFavourites")
                .child(user.getUid()).child("favSeries").child(String.valueOf(seriesId));
    }

    private void onFavouriteRead(Task<DataSnapshot> task) {
        // A failed read counts as not a favourite.
        mFavButton.setSelected(task.isSuccessful() && task.getResult().exists());
    }

    /** Adds the series when it is not a favourite, removes it when it is; nothing before the details arrive. */
    private void onFavouriteClicked(View view) {
        DatabaseReference favourite = favourite();
        if (favourite == null) {
            Toast.makeText(this, R.string.warning_login_first, Toast.LENGTH_SHORT).show();
        } else if (mFavButton.isSelected()) {
            UserFavourite.getInstance().deleteSeries(seriesId);
            // The local list and the database are both changed, and the button flips without
            // waiting for the write.
            favourite.removeValue();
            mFavButton.setSelected(false);
        } else if (mDetails != null) {
            MovieDb media = new MovieDb();
            media.setId(mDetails.id);
            media.setTitle(mDetails.name);
            media.setPosterPath(mDetails.posterPath);
            media.setVoteAverage(mDetails.voteAverage);
            UserFavourite.getInstance().addSeries(media);
            // The database stores the object under the keys its getter names give.
            favourite.setValue(media);
            mFavButton.setSelected(true);
        }
    }

    public void moveToTab(int position) {
        // 0 is the seasons tab and 1 is the about tab.
        mViewPager2.setCurrentItem(position);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    public static void onBackClick(SeriesActivity activity, View view) {
        activity.onBackClicked(view);
    }
}
