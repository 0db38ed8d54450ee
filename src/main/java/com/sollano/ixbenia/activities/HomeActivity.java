/*
 * Hosts the app's main screen: a toolbar, a side drawer, a bottom bar that swaps fragments into
 * one container, and a floating button that is shown only on the home tab. onCreate wires the
 * views, starts a flexible in-app update check through Google Play, reads a cached request count
 * into a badge, fills the drawer header from the Firebase user, and loads the home fragment only
 * once ApiConfig reports success or failure. onResume repeats the header, badge and update checks
 * so they follow changes made elsewhere. Bottom-bar, drawer and refresh handlers all go through
 * replaceFragment or launch other activities.
 */
package com.sollano.ixbenia.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.handlers.ApiConfig;
import app.handlers.LanguageDialogFragment;
import app.handlers.RatingCompleteListener;
import app.handlers.RequestLimiter;
import callbacks.HomeFragmentHost;
import locale.LocaleHelper;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.sollano.ixbenia.R;
import com.sollano.ixbenia.fragments.ActorsFragment;
import com.sollano.ixbenia.fragments.HistoryFragment;
import com.sollano.ixbenia.fragments.HomeFragment;
import com.sollano.ixbenia.fragments.MoviesFragment;
import com.sollano.ixbenia.fragments.SeriesFragment;
import com.sollano.ixbenia.interfaces.InitCallback;
import com.sollano.ixbenia.interfaces.RemainingRequestsCallback;
import com.sollano.ixbenia.utils.PluginManager;
import com.sollano.ixbenia.utils.RatingManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class HomeActivity extends AppCompatActivity implements HomeFragmentHost, NavigationView.OnNavigationItemSelectedListener {
    private static final int UPDATE_REQUEST_CODE= 100;
    private static final String TAG = "HomeActivity";
    /**
     * Badge that shows the remaining-request count written by getRemainingRequests.
     */
    private TextView textBadge;
    private DrawerLayout mDrawerLayout;
    private BottomNavigationView mBottomNav;
    private NavigationView navigationView;
    /**
     * Id of the last bottom-bar item chosen; starts at the home item so a pull-to-refresh before
     * any tap reloads the home tab.
     */
    private int mFragmentType = R.id.navigation_home;
    private SwipeRefreshLayout mRefreshLayout;
    private ConstraintLayout fab;
    /**
     * Built in onCreate only when a user is signed in, so it stays null otherwise;
     * getRemainingRequests checks the user field before touching it.
     */
    RequestLimiter requestManager;
    private AppUpdateManager appUpdateManager;
    /**
     * Kept as a field so the exact object registered in checkForUpdate is the one unregistered in
     * onDestroy; a new method reference there would be a different listener.
     */
    private InstallStateUpdatedListener installStateUpdatedListener = this::onInstallStateUpdated;

    private Toolbar mToolbar;
    FirebaseUser user;

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context here, before any resources are read, makes every string and
        // layout use the locale that LocaleHelper stored.
        super.attachBaseContext(LocaleHelper.wrapContext(newBase));
    }


    private ExpandableListView expandableListView;
    private List<String> languagesList;
    private RatingManager ratingManager;
    private PluginManager pluginManager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        navigationView = findViewById(R.id.nav_View);
        fab = findViewById(R.id.fab);
        textBadge=findViewById(R.id.textBadge);
        appUpdateManager = AppUpdateManagerFactory.create(this);
        // The update check needs appUpdateManager, so it must stay after the factory call above.
        checkForUpdate();
        DatabaseReference favoritesCollection = FirebaseDatabase.getInstance().getReference("UsersFavourites");
        user = FirebaseAuth.getInstance().getCurrentUser();
        if(user!=null){
            requestManager = new RequestLimiter(this, favoritesCollection, user);
            getRemainingRequests(requestManager);

        }


        showReview();
        configureToolBar();
        configureNavigationDrawer();
        configureBottomNavView();
        manageRefresh();
        getUserInfo();
        setupPluginsNewBadge();
        // The home fragment is not added directly; the container stays empty until ApiConfig calls
        // back, and both outcomes load it so the screen fills even on failure.
        ApiConfig.getInstance().initialize(this, getApplicationContext(), new InitCallback() {
            @Override
            public void onInitialized() {
                Menu menu = navigationView.getMenu();
                // The drawer item nav_a follows the static ApiConfig.initialized flag, not the
                // callback itself, so it is hidden when that flag is false.
                if(ApiConfig.initialized) {
                    menu.findItem(R.id.nav_a).setVisible(true);
                }else {
                    menu.findItem(R.id.nav_a).setVisible(false);
                }
                loadHomeFragment();
            }
            @Override
            public void onError(String errorMessage) {
                loadHomeFragment();
            }
        });
    }


    private void configureToolBar() {
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
    }

    private void configureNavigationDrawer() {
        mDrawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_View);
        // The toggle ties the toolbar's hamburger icon to the drawer, so configureToolBar must run
        // first to set mToolbar.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, mDrawerLayout, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(toggle);
        // Syncing the state of the drawer toggle with the drawer layout
        toggle.syncState();
        // Set up the navigation item selection listener
        navigationView.setNavigationItemSelectedListener(this);
    }

    private void configureBottomNavView() {
        mBottomNav = findViewById(R.id.navigation);
        // The listener returns true for known tabs so the item is drawn selected, and false for
        // any other id.
        mBottomNav.setOnItemSelectedListener(this::onBottomNavItemSelected);
    }
    private void manageRefresh(){
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                // Re-selecting the current tab fires the bottom-bar listener again, which rebuilds
                // that tab's fragment; the spinner is stopped at once rather than waiting for the
                // fragment to load.
                if(mFragmentType != 0) {
                    mBottomNav.setSelectedItemId(mFragmentType);
                    mRefreshLayout.setRefreshing(false);
                }else {
                    mRefreshLayout.setRefreshing(false);
                }
            }
        });
    }



    /**
     * Fills the drawer header from the signed-in Firebase user and toggles the log-out item;
     * called from onCreate and again from onResume so a sign-in or sign-out done in another
     * activity shows on return.
     */
    private void getUserInfo() {
        View view = navigationView.getHeaderView(0);
        // Every header view is required; the first missing one is reported by name
        int missingId = R.id.background_image;
        ImageView profileImageView = view.findViewById(R.id.background_image);
        if (profileImageView != null) {
            // The header's root view is cast to LinearLayout, so the header layout must use one as
            // its root.
            LinearLayout backgroundContainer = (LinearLayout) view;
            missingId = R.id.img_user;
            CircleImageView userImage = view.findViewById(R.id.img_user);
            if (userImage != null) {
                missingId = R.id.user_name;
                TextView userNameTextView = view.findViewById(R.id.user_name);
                if (userNameTextView != null) {
                    FirebaseAuth mAuth = FirebaseAuth.getInstance();
                    FirebaseUser currentUser = mAuth.getCurrentUser();
                    if (currentUser != null) {
                        String username = currentUser.getDisplayName();
                        userNameTextView.setText(username);
                        Uri imageUrl = currentUser.getPhotoUrl();
                        // Glide loads the profile photo URI straight into the circular image; if
                        // the user has no photo the URI passed is null.
                        Glide.with(this)
                                .load(imageUrl)
                                .into(userImage);


                        showLogOut();
                    } else {
                        hideLogOut();
                        // When nobody is signed in, tapping the name opens sign-up instead of
                        // showing a name.
                        userNameTextView.setOnClickListener(this::onSignUpClicked);
                    }

                    // Set the click listener for the whole header layout
                    backgroundContainer.setOnClickListener(v -> onProfileClicked(currentUser, v));
                    return;
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    private void showLogOut() {
        Menu menu = navigationView.getMenu();
        menu.findItem(R.id.nav_logOut).setVisible(true);
    }

    private void hideLogOut() {
        Menu menu = navigationView.getMenu();
        menu.findItem(R.id.nav_logOut).setVisible(false);
    }

    private void startSignUpActivity() {
        Intent signUpIntent = new Intent(HomeActivity.this, SingUpActivity.class);
        startActivity(signUpIntent);
        // Finishing removes the home screen from the back stack, so going back from sign-up does
        // not return here.
        finish();
    }


    private void startMainActivity() {
        Intent mainIntent = new Intent(this, MainActivity.class);
        startActivity(mainIntent);
        finish();
    }

    /**
     * Static entry point that forwards to the private handler of the same name on the given
     * activity.
     */
    public static void onSignUpClicked(HomeActivity activity, View view) {
        activity.onSignUpClicked(view);
    }

    private void onSignUpClicked(View view) {
        startSignUpActivity();
    }

    /**
     * A null user shows a short warning and then opens sign-up, which also finishes this activity;
     * otherwise the profile screen opens on top of this one.
     */
    private void onProfileClicked(FirebaseUser user, View view) {
        if (user == null) {
            Toast.makeText(this, R.string.warning_login_first, Toast.LENGTH_SHORT).show();
            startSignUpActivity();
            return;
        }
        startActivity(new Intent(HomeActivity.this, ProfileActivity.class));
    }

    private void loadHomeFragment() {
        // The floating button belongs only to the home tab, so it is made visible and given its
        // click handler each time the home fragment is loaded this way.
        fab.setVisibility(View.VISIBLE);
        replaceFragment(new HomeFragment());
        fab.setOnClickListener(this::onHomeFabClicked);
    }

    public static void onHomeFabClicked(HomeActivity activity, View view) {
        activity.onHomeFabClicked(view);
    }

    /**
     * Signed-in users open the bot screen; others see a long toast and are sent to login, and this
     * activity is finished.
     */
    private void onHomeFabClicked(View view) {
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            startActivity(new Intent(this, BotActivity.class));
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.warning_login_first_movie_description), Toast.LENGTH_LONG).show();
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }

    }

    private void checkForUpdate() {
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        // Registering the install listener here lets a download that finishes while the activity
        // lives raise the restart snackbar through onInstallStateUpdated.
        appUpdateInfoTask.addOnSuccessListener(this::startUpdateFlow);
        appUpdateManager.registerListener(installStateUpdatedListener);
    }


    /**
     * Starts the prompt only when an update is available and the store allows a FLEXIBLE update
     * for it.
     */
    public static void startUpdateFlow(HomeActivity activity, AppUpdateInfo appUpdateInfo) {
        activity.startUpdateFlow(appUpdateInfo);
    }

    /**
     * With the FLEXIBLE type the download runs in the background while the user keeps using the
     * app; the result of the store dialog comes back through onActivityResult with
     * UPDATE_REQUEST_CODE.
     */
    private void startUpdateFlow(AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            try {
                appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        AppUpdateType.FLEXIBLE,
                        this,
                        UPDATE_REQUEST_CODE);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the update request are checked; a dismissed dialog returns
        // RESULT_CANCELED, which is 0, and logs "Update flow failed! Result code: 0".
        if (requestCode == UPDATE_REQUEST_CODE) {
            if (resultCode != RESULT_OK) {
                String message = "Update flow failed! Result code: " + resultCode;
                Log.w(TAG, message);
            }
        }
    }

    private void onInstallStateUpdated(InstallState installState) {
        // Only the DOWNLOADED state is acted on; other states such as pending or installing are
        // ignored.
        if (installState.installStatus() == InstallStatus.DOWNLOADED) {
            popupSnackbarForCompleteUpdate();
        }
    }

    private void popupSnackbarForCompleteUpdate() {
        // LENGTH_INDEFINITE keeps the message on screen until the user taps RESTART or it is
        // dismissed, since the update is not installed until completeUpdate is called.
        Snackbar.make(
                findViewById(android.R.id.content),
                getString(R.string.an_update_has_just_been_downloaded),
                Snackbar.LENGTH_INDEFINITE
        ).setAction("RESTART", this::onUpdateSnackbarAction).show();
    }

    public static void onResumeUpdateState(HomeActivity activity, AppUpdateInfo appUpdateInfo) {
        activity.onResumeUpdateState(appUpdateInfo);
    }

    /**
     * Run from onResume so a download that finished while the activity was in the background still
     * brings up the restart prompt.
     */
    private void onResumeUpdateState(AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            popupSnackbarForCompleteUpdate();
        }
    }

    public static void onUpdateSnackbarAction(HomeActivity activity, View view) {
        activity.onUpdateSnackbarAction(view);
    }

    private void onUpdateSnackbarAction(View view) {

        // Asks Play Core to install the downloaded update, which restarts the app.
        appUpdateManager.completeUpdate();
    }
    /**
     * Sets the badge from the count cached in RequestLimiter's preferences; no network call is
     * made here, and onError is never reached by this path.
     */
    private void getRemainingRequests(RequestLimiter requestManager) {
        // This check also guards requestManager, which onCreate creates only when user is
        // non-null.
        if (user != null) {
            RemainingRequestsCallback callback = new RemainingRequestsCallback() {
                @Override
                public void getNumberOfRequests(int remainingRequests2) {
                    textBadge.setText(String.valueOf(remainingRequests2));

                }

                @Override
                public void onError(Exception e) {
                    Log.w(TAG, "onError: ", e);
                }
            };
            if (requestManager.apiService != null) {
                // When nothing is stored under "remaining_requests" the default of 5 is used, so a
                // new install shows "5" on the badge.
                int cachedRemaining = requestManager.prefs.getInt("remaining_requests", 5);
                callback.getNumberOfRequests(cachedRemaining);
            }
        }
    }


    public static void onLanguageSelected(HomeActivity activity, String selectedLanguage) {
        activity.onLanguageSelected(selectedLanguage);
    }

    /**
     * Saves the new locale, hands it to ApiConfig, and restarts this activity so attachBaseContext
     * wraps the fresh instance with the chosen language.
     */
    private void onLanguageSelected(String selectedLanguage) {
        LocaleHelper.setLocale(this, selectedLanguage);
        ApiConfig.language=selectedLanguage;
        Intent refreshIntent = new Intent(this, HomeActivity.class);
        // CLEAR_TOP with NEW_TASK clears activities above any existing home instance, and finish
        // drops the current one so only the relaunched copy remains.
        refreshIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(refreshIntent);
        finish();
    }


    public static boolean onBottomNavItemSelected(HomeActivity activity, MenuItem item) {
        return activity.onBottomNavItemSelected(item);
    }

    /**
     * Each tab records its id in mFragmentType for pull-to-refresh and replaces the fragment with
     * a new instance, so tab state is not kept between switches; only the home tab keeps the
     * floating button.
     */
    private boolean onBottomNavItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.navigation_home:
                // This branch does not set the button's click handler; it relies on the handler
                // set earlier by loadHomeFragment.
                if (fab.getVisibility() == View.GONE) {
                    fab.setVisibility(View.VISIBLE);
                }
                mFragmentType = R.id.navigation_home;
                replaceFragment(new HomeFragment());

                return true;
            case R.id.navigation_movies:
                fab.setVisibility(View.GONE);
                mFragmentType = R.id.navigation_movies;
                replaceFragment(new MoviesFragment());
                return true;
            case R.id.navigation_series:
                fab.setVisibility(View.GONE);
                mFragmentType = R.id.navigation_series;
                replaceFragment(new SeriesFragment());
                return true;
            case R.id.navigation_actors:
                fab.setVisibility(View.GONE);
                mFragmentType = R.id.navigation_actors;
                replaceFragment(new ActorsFragment());
                return true;
            case R.id.navigation_history:
                fab.setVisibility(View.GONE);
                mFragmentType = R.id.navigation_history;
                replaceFragment(new HistoryFragment());
                return true;
            default:
                return false;
        }
    }

    private void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Committing after onSaveInstanceState throws IllegalStateException, so when state is
        // already saved the transaction is committed allowing state loss instead.
        if (fragmentManager.isStateSaved()) {
            fragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }
        // The toolbar is shown only over the home fragment; every other tab hides the action bar.
        if (fragment instanceof HomeFragment) {
            getSupportActionBar().show();
        } else {
            getSupportActionBar().hide();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and leaves the activity only when the drawer is shut.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        getUserInfo();
        // Re-reads the cached count so a value changed while another screen was open appears on
        // return.
        getRemainingRequests(requestManager);
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(this::onResumeUpdateState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in checkForUpdate so Play Core no longer calls back into a
        // destroyed activity.
        appUpdateManager.unregisterListener(installStateUpdatedListener);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each branch closes the drawer after acting, and the method returns true for every id,
        // unknown ones included.
        switch (item.getItemId()) {
            case R.id.nav_logOut:
                // After sign-out the app goes to MainActivity and this activity is finished, so
                // the signed-out home screen is not left in the back stack.
                FirebaseAuth.getInstance().signOut();
                startMainActivity();
                mDrawerLayout.closeDrawers();
                break;
            case R.id.nav_favourites:
                // Favourites need a signed-in user; without one only a short warning is shown and
                // the drawer still closes.
                if(FirebaseAuth.getInstance().getCurrentUser() != null){
                    startActivity(new Intent(HomeActivity.this, FavorActivity.class));
                }else {
                    Toast.makeText(this, R.string.warning_login_first, Toast.LENGTH_SHORT).show();
                }
                mDrawerLayout.closeDrawers();
                break;
            case R.id.nav_a:
                startActivity(new Intent(HomeActivity.this, PluginActivity.class));
                mDrawerLayout.closeDrawers();
                break;
            case R.id.nav_instagram:
                safeOpenUrl("https://instagram.example/app-account");
                mDrawerLayout.closeDrawers();
                break;
            case R.id.nav_Telegram:
                safeOpenUrl("https://telegram.example/app-channel");
                mDrawerLayout.closeDrawers();
                break;
            case R.id.nav_Facebook:
                safeOpenUrl("https://facebook.example/app-page");
                mDrawerLayout.closeDrawers();
                break;
            case R.id.nav_contact_us:
                // ACTION_SENDTO with a mailto URI limits the choice to email apps; if none can
                // handle it the chooser start throws ActivityNotFoundException, caught below with
                // a toast.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:support@mail.example")); // support address
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "IxbeNia Support Request");
                try {
                    startActivity(Intent.createChooser(emailIntent, getString(R.string.abc)));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(this, R.string.abc2, Toast.LENGTH_SHORT).show();
                }
                mDrawerLayout.closeDrawers();
                break;

            case R.id.nav_Language:
                showLanguageSelector();
                mDrawerLayout.closeDrawers();
                break;

            case R.id.nav_about:
                startActivity(new Intent(HomeActivity.this, AboutUsActivity.class));
                mDrawerLayout.closeDrawers();
                break;

            default:
                break;
        }
        return true;
    }
    /**
     * Checks that some app can handle the link before starting it, showing a toast instead of
     * letting startActivity throw.
     */
    private void safeOpenUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Toast.makeText(this, R.string.no_app_to_open_link, Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Builds a rounded "new" badge in code and sets it as the action view of the nav_a drawer
     * item, which places it at the row's end.
     */
    private void setupPluginsNewBadge() {
        NavigationView navigationView = findViewById(R.id.nav_View);
        Menu navMenu = navigationView.getMenu();
        MenuItem navPluginsItem = navMenu.findItem(R.id.nav_a);

        FrameLayout layout = new FrameLayout(this);
        layout.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        TextView txtNew = new TextView(this);
        // Badge text
        txtNew.setText(R.string.txt_txtNew);
        txtNew.setGravity(Gravity.CENTER);
        // setTextSize with a bare float uses scaled pixels, while the padding, margin and corner
        // radius below are in raw pixels and so look different on screens of different density.
        txtNew.setTextSize(12f);
        txtNew.setTextColor(ContextCompat.getColor(this, R.color.gold));
        txtNew.setTypeface(null, Typeface.BOLD);
        // Internal padding around the badge text
        txtNew.setPadding(25, 5, 25, 5);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // END with CENTER_VERTICAL pins the badge to the trailing edge of the row, which follows
        // layout direction in right-to-left locales.
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        params.setMarginEnd(32);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(32);
        shape.setColor(Color.parseColor("#33FFD700"));  // alpha 0x33, about 20% opacity
        txtNew.setBackground(shape);
        layout.addView(txtNew, params);
        navPluginsItem.setActionView(layout);
    }

    private void showReview() {
        // RatingManager decides whether the rating dialog appears at all; the completion listener
        // here ignores whether the user rated.
        ratingManager = new RatingManager(this);
        ratingManager.maybeShowRatingDialog(this, new RatingCompleteListener() {
            @Override
            public void onRatingComplete(boolean userRated) {
            }
        });
    }

    private void showLanguageSelector() {
        LanguageDialogFragment dialogFragment = new LanguageDialogFragment();
        // The listener is set on the fragment's field before show, so it is in place when the
        // dialog first appears; the "language_selector" tag names the dialog in the fragment
        // manager.
        dialogFragment.languageListener = new HomeViewHandler(this);

        dialogFragment.show(getSupportFragmentManager(), "language_selector");
    }
    @Override
    public void onMoreClicked(int type) {
        Intent intent = new Intent(this, MoreActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }
}
