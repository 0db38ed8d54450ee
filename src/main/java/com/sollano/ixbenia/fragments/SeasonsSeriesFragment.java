/*
 * Lists a series' seasons in a RecyclerView through SeasonsSeriesAdapter, to which the fragment
 * passes itself. It also implements AdShowable, whose showInterstitialAd runs a callback after an
 * interstitial or straight away. newInstance packs the series data into arguments; onCreate reads
 * them back, creates the SeriesViewModel and registers the player launcher; onCreateView builds
 * the adapter and requests the first ad. SeasonsAdLoadCallback writes load results into the
 * package-private ad fields. A dismissed ad is replaced after 30 s and starts a 60 s cooldown.
 */
package com.sollano.ixbenia.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import callbacks.AdShowable;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.sollano.ixbenia.R;
import com.sollano.ixbenia.activities.MovieActivity;
import com.sollano.ixbenia.adapters.SeasonsSeriesAdapter;
import com.sollano.ixbenia.models.SeasonModel;
import com.sollano.ixbenia.viewModel.SeriesViewModel;

import databinding.FragmentSeasonsListBinding;

import java.util.ArrayList;
import java.util.List;

public class SeasonsSeriesFragment extends Fragment implements AdShowable {

    private static final String TAG = SeasonsSeriesFragment.class.getSimpleName();
    private static final String SERIES_ID = "sears_is";
    private static final String NUMBER_SEASONS= "number_seasons";
    private static final String NAME="name";
    private static final String SEASONS = "seasons";
    private int idSerie;
    private int numberOfSeasons=0;
    private SeriesViewModel mSeriesViewModel;
    private List<SeasonModel> seasonModels;
    /**
     * Package-private, like isAdLoading and lastAdLoadTime, so that SeasonsAdLoadCallback can
     * write it.
     */
    InterstitialAd mInterstitialAd;
    private SeasonsSeriesAdapter seasonsAdapter;

    private ActivityResultLauncher<Intent> playerLauncher;

    boolean isAdLoading = false;
    long lastAdLoadTime = 0;

    private FragmentSeasonsListBinding mBinding;

    private boolean fromNotification;

    /**
     * Holds the time of the last dismissed ad. Its starting value of 0 lets the first request pass
     * the cooldown.
     */
    private long lastAdShowTime = 0;

    private String seriesName;

    public SeasonsSeriesFragment() {}
    /**
     * The list is cast to ArrayList, so any other List type throws ClassCastException.
     * fromNotification is kept in the arguments too, so it survives recreation.
     */
    public static SeasonsSeriesFragment newInstance(String name, int idSerie, int numberOfSeasons, List<SeasonModel> seasonModels,boolean fromNotification) {
        SeasonsSeriesFragment fragment = new SeasonsSeriesFragment();
        Bundle args = new Bundle();
        args.putInt(SERIES_ID, idSerie);
        args.putInt(NUMBER_SEASONS, numberOfSeasons);
        args.putParcelableArrayList(SEASONS, (ArrayList<? extends Parcelable>) seasonModels);
        args.putString(NAME, name);
        // This key is a literal rather than a constant, so onCreate must read the same literal.
        args.putBoolean("fromNotification", fromNotification);
        fragment.setArguments(args);
        fragment.fromNotification=fromNotification;
        return fragment;
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModelProvider(this) scopes the SeriesViewModel to this fragment, and the adapter
        // receives that instance.
        mSeriesViewModel = new ViewModelProvider(this).get(SeriesViewModel.class);

        if (getArguments() != null) {
            idSerie = getArguments().getInt(SERIES_ID);
            numberOfSeasons = getArguments().getInt(NUMBER_SEASONS);
            seasonModels = getArguments().getParcelableArrayList(SEASONS);
            seriesName=getArguments().getString(NAME);
            fromNotification = getArguments().getBoolean("fromNotification");
        }
        // Registration sits in onCreate because the Activity Result API requires it before the
        // fragment is started.
        playerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                SeasonsSeriesFragment::handleLauncherResult
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_seasons_list, container, false);

    mBinding = FragmentSeasonsListBinding.bind(root);
    // The first season is dropped when its lowercased name contains the specials string, so that
    // string must be lowercase to ever match. The field keeps the shortened list, so a recreated
    // view repeats the check on the remaining list.
    if (!seasonModels.isEmpty()) {
      String seasonName = seasonModels.get(0).name.toLowerCase();
      if (seasonName.contains(getString(R.string.specials))) {
          seasonModels.remove(0);
      }
    }
    seasonsAdapter = new SeasonsSeriesAdapter(seriesName,this, seasonModels, getContext(),idSerie,mSeriesViewModel,getViewLifecycleOwner(),
        SeasonsSeriesFragment::handleLastPositionResult, fromNotification);
    mBinding.seasonsRecyclerView.setAdapter(seasonsAdapter);
    // loadInterstitialAd calls requireContext, which throws when the fragment is not attached.
    if(isAdded()){
        loadInterstitialAd();
    }
    return root;
  }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBinding = null;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Only start new animations, don't try to resume old ones
        if(seasonsAdapter != null) {
            seasonsAdapter.startAllAnimations();
        }
        mBinding.getRoot().requestLayout();
    }

    /**
     * The 30 s reload posted after an interstitial closes; a detached fragment requests nothing.
     */
    public static void runDelayedReload(SeasonsSeriesFragment fragment) {
        if (!fragment.isAdded()) return;
        fragment.loadInterstitialAd();
    }

    private void loadInterstitialAd() {


        // isAdLoading is raised before the request, and SeasonsAdLoadCallback lowers it on both
        // success and failure.
        isAdLoading = true;
        InterstitialAd.load(requireContext(), getString(R.string.interstitial_ad_unit_id), new AdRequest.Builder().build(),
                new SeasonsAdLoadCallback(this));
    }

    static void applyFullScreenContentCallback(SeasonsSeriesFragment fragment, InterstitialAd interstitialAd) {
        fragment.setupFullScreenContentCallback(interstitialAd);
    }
    /**
     * Default handling for a freshly loaded ad. Unlike in the dialog, the 30 s reload is posted
     * whether or not the fragment is attached, and the lambda checks isAdded only when it runs.
     */
    private void setupFullScreenContentCallback(InterstitialAd interstitialAd) {
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                mInterstitialAd = null;
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (!isAdded()) return;
                    loadInterstitialAd();
                }, 30000);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                mInterstitialAd = null;
            }
        });
    }

    private static void handleLauncherResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                data.getLongExtra("last_position", 0);
            }
        }
    }

    private static void handleLastPositionResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            data.getLongExtra("last_position", 0);
        }
    }

    /**
     * Uses the same 60 s cooldown as the dialog. Example: an ad dismissed at 200000 ms and a
     * request at 250000 ms give 50000 < 60000, so the listener runs with no ad. The listener also
     * runs at once when no ad is loaded; otherwise it runs from the callback set below, which
     * replaces the load-time one.
     */
    @Override
    public void showInterstitialAd(final MovieActivity.OnAdClosedListener onAdClosedListener) {
        if (System.currentTimeMillis() - lastAdShowTime < 60000) {
            onAdClosedListener.onAdClosed();
            return;
        }

        if (mInterstitialAd != null) {
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    mInterstitialAd = null;
                    lastAdShowTime = System.currentTimeMillis();
                    onAdClosedListener.onAdClosed();
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        if (!isAdded()) return;
                        loadInterstitialAd();
                    }, 30000);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    mInterstitialAd = null;
                    onAdClosedListener.onAdClosed();
                    // A failed show requests a new ad right away if the fragment is attached, with
                    // no 30 s delay.
                    if (!isAdded()) return;
                    loadInterstitialAd();
                }
            });
            mInterstitialAd.show(requireActivity());
        } else {
            onAdClosedListener.onAdClosed();
        }
    }

}
