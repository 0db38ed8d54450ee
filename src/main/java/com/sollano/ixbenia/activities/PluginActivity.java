/*
 * Manages two plugin lists, installed and available, each a RecyclerView fed by a PluginViewModel
 * LiveData and replaced by an empty-state text when it has no items. Tapping an item shows a
 * loading overlay and posts a 2-second delayed step on a main-thread Handler. That step passes the
 * plugin to the view model's install or uninstall, hides the overlay and shows a toast. isLoading
 * allows one pending step at a time, and onDestroy drops any that is still waiting. The options
 * menu opens an info dialog, and two buttons start VideoPlayerActivity.
 */
package com.sollano.ixbenia.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.sollano.ixbenia.R;
import com.sollano.ixbenia.adapters.PluginsAdapter;
import com.sollano.ixbenia.models.entities.Plugin;
import com.sollano.ixbenia.viewModel.PluginViewModel;

import java.util.ArrayList;
import java.util.List;

import locale.LocaleHelper;

public class PluginActivity extends AppCompatActivity {
    private PluginViewModel viewModel;
    /**
     * Two instances of the same adapter class, told apart by the boolean flag and the click
     * handler passed in setupRecyclerViews.
     */
    private PluginsAdapter installedAdapter;
    private PluginsAdapter availableAdapter;
    private RecyclerView installedRecyclerView;
    private RecyclerView availableRecyclerView;
    private TextView emptyInstalledText;
    private TextView emptyAvailableText;
    /**
     * The overlay and the progress bar are shown and hidden together, by showLoading and
     * hideLoading.
     */
    private FrameLayout loadingOverlay;
    private ProgressBar progressBar;
    private ImageView playButtonPlugin;
    private MaterialButton viewTutorialButton;
    /**
     * Public static forwarders like this one take the activity as an explicit argument and call
     * the matching private instance method; the other static methods in this class follow the same
     * pattern.
     */
    public static void onTutorialClicked(PluginActivity activity, View view) {
        activity.onTutorialClicked(view);
    }

    private void onTutorialClicked(View v) {
        // Starts the player with a fixed video argument and "short"; onPlayButtonClicked makes the
        // identical call.
        VideoPlayerActivity.start(
                this,
                "GDzCqMb7Bgw",
                "short"
        );
    }

    public static void onAvailablePluginsChanged(PluginActivity activity, List<Plugin> plugins) {
        activity.onAvailablePluginsChanged(plugins);
    }

    /**
     * A null list is ignored, leaving the current items and empty state as they are; otherwise the
     * adapter gets the new list, and the empty text or the list is shown to match it.
     */
    private void onAvailablePluginsChanged(List<Plugin> newPlugins) {
        if (newPlugins != null) {
            availableAdapter.updatePlugins(newPlugins);
            updateEmptyState(availableAdapter, emptyAvailableText, availableRecyclerView);
        }
    }

    public static void onInfoDialogShown(PluginActivity activity, AlertDialog dialog, TextView message, DialogInterface dialogInterface) {
        activity.onInfoDialogShown(dialog, message, dialogInterface);
    }

    /**
     * Runs from the show listener because AlertDialog creates its buttons only when the dialog is
     * shown, and getButton returns null before that. The "message" argument is the installation
     * link view passed by showInfoDialog, recolored here to the secondary text color.
     */
    private void onInfoDialogShown(AlertDialog dialog, TextView message, DialogInterface dialogInterface) {
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);

        TextView positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setTextColor(ContextCompat.getColor(this, R.color.primary));
        positiveButton.setTypeface(ResourcesCompat.getFont(this, R.font.postero));

        message.setTextColor(ContextCompat.getColor(this, R.color.textSecondary));
    }
    public static void onPlayButtonClicked(PluginActivity activity, View view) {
        activity.onPlayButtonClicked(view);
    }

    private void onPlayButtonClicked(View v) {
        VideoPlayerActivity.start(
                this,
                "GDzCqMb7Bgw",
                "short"
        );
    }
    /**
     * Bound to the main looper, so the delayed install and uninstall steps run on the UI thread
     * and can update views and show toasts.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    public static void onNavigateUpClicked(PluginActivity activity, View view) {
        activity.onNavigateUpClicked(view);
    }

    private  void onNavigateUpClicked(View v) {
        onBackPressed();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Shared by both lists: while an install or uninstall is pending, clicks on either list are
     * ignored. It is set only in showLoading and cleared only in hideLoading.
     */
    private boolean isLoading = false;
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrapContext(newBase));
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plugin);

        installedRecyclerView = findViewById(R.id.installed_recycler_view);
        availableRecyclerView = findViewById(R.id.available_recycler_view);
        emptyInstalledText = findViewById(R.id.empty_installed_text);
        emptyAvailableText = findViewById(R.id.empty_available_text);
        loadingOverlay = findViewById(R.id.loading_overlay);
        progressBar = findViewById(R.id.progress_bar);
        playButtonPlugin = findViewById(R.id.play_button_plugin);
        viewTutorialButton = findViewById(R.id.view_tutorial_button);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        // The toolbar's navigation click goes through onNavigateUpClicked to onBackPressed.
        toolbar.setNavigationOnClickListener(this::onNavigateUpClicked);

        viewModel = new ViewModelProvider(this).get(PluginViewModel.class);

        setupRecyclerViews();

        playButtonPlugin.setOnClickListener(this::onPlayButtonClicked);
        viewTutorialButton.setOnClickListener(this::onTutorialClicked);

        observePlugins();
    }
    private RippleDrawable getRippleDrawable() {
        ColorStateList rippleColor = ColorStateList.valueOf(
                ContextCompat.getColor(this, R.color.ripple)
        );
        return new RippleDrawable(rippleColor, null, null);
    }
    private void hideLoading() {
        isLoading = false;
        loadingOverlay.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }
    public static void onInstalledPluginsChanged(PluginActivity activity, List<Plugin> plugins) {
        activity.onInstalledPluginsChanged(plugins);
    }

    private void onInstalledPluginsChanged(List<Plugin> newPlugins) {
        if (newPlugins != null) {
            installedAdapter.updatePlugins(newPlugins);
            updateEmptyState(installedAdapter, emptyInstalledText, installedRecyclerView);
        }
    }
    public static void onUninstallClicked(PluginActivity activity, Plugin plugin, int position) {
        activity.onUninstallClicked(plugin, position);
    }

    /**
     * For example, a click at 0 s shows the overlay and sets isLoading; a second click at 1 s on
     * either list is ignored; at 2 s runUninstall clears the flag, and the next click is accepted.
     */
    private void onUninstallClicked(Plugin plugin, int position) {
        if (!isLoading) {
            showLoading();
            simulateUninstall(plugin);
        }
    }
    public static void onInstallClicked(PluginActivity activity, Plugin plugin, int position) {
        activity.onInstallClicked(plugin, position);
    }

    private void onInstallClicked(Plugin plugin, int position) {
        if (!isLoading) {
            showLoading();
            simulateInstall(plugin);
        }
    }


    private void onAddPluginDialogShown(AlertDialog dialog, DialogInterface dialogInterface) {
    }

    private void onAddPluginConfirmed(TextInputEditText input, DialogInterface dialogInterface, int which) {
    }

    public static void onAddPluginClicked(PluginActivity activity, View view) {
        activity.onAddPluginClicked(view);
    }

    private void onAddPluginClicked(View v) {
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.plugin_menu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Returning true marks the item as handled; ids other than add and info go to the
        // superclass.
        int id = item.getItemId();
        if (id == R.id.menu_add) {
            showAddPluginDialog();
            return true;
        }
        if (id == R.id.menu_info) {
            showInfoDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    public static void runInstall(PluginActivity activity, Plugin plugin) {
        activity.runInstall(plugin);
    }

    public static void runUninstall(PluginActivity activity, Plugin plugin) {
        activity.runUninstall(plugin);
    }

    /**
     * The view model call comes first, and this method never touches the adapters; list changes
     * reach the screen through the observers set in observePlugins. hideLoading then lets clicks
     * through again.
     */
    private void runInstall(Plugin plugin) {
        PluginActivity.this.viewModel.installPlugin(plugin);
        hideLoading();
        Toast.makeText(this, R.string.toast_plugin_installed, Toast.LENGTH_SHORT).show();

    }
    private void runUninstall(Plugin plugin) {
        PluginActivity.this.viewModel.uninstallPlugin(plugin);
        hideLoading();
        Toast.makeText(this, R.string.toast_plugin_uninstalled, Toast.LENGTH_SHORT).show();

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every callback still pending on this handler, so an install or uninstall still
        // waiting out its 2 seconds never reaches the view model once the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
    private void observePlugins() {
        // LiveData delivers to these observers only while the activity is at least started, and
        // again on each change, so both adapters from setupRecyclerViews already exist at the
        // first delivery.
        viewModel.getInstalledPlugins().observe(this, this::onInstalledPluginsChanged);
        viewModel.getUnInstalledPlugins().observe(this, this::onAvailablePluginsChanged);
    }
    private void setupRecyclerViews() {
        String installText = getString(R.string.super_plugin);


        // Both adapters start empty and are filled by the observers. The installed one gets true
        // and the uninstall handler, the available one gets false and the install handler, and
        // both get the same text from R.string.super_plugin.
        installedAdapter = new PluginsAdapter(
                new ArrayList<>(),
                true,
                this::onUninstallClicked,
                installText,
                this
        );
        availableAdapter = new PluginsAdapter(
                new ArrayList<>(),
                false,
                this::onInstallClicked,
                installText,
                this
        );

        installedRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        availableRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        installedRecyclerView.setAdapter(installedAdapter);
        availableRecyclerView.setAdapter(availableAdapter);
    }
    private void showLoading() {
        isLoading = true;
        loadingOverlay.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }
    private void simulateInstall(Plugin plugin) {
        // The plugin object is renamed before the delayed step, so the view model receives it as
        // "SuperPlugin"; simulateUninstall does the same.
        plugin.setName("SuperPlugin");
        // The 2000 ms delay keeps the overlay up; the lambda holds a reference to this activity
        // until it runs or onDestroy removes it.
        handler.postDelayed(() -> runInstall(plugin), 2000);
    }
    private void simulateUninstall(Plugin plugin) {
        plugin.setName("SuperPlugin");
        handler.postDelayed(() -> runUninstall(plugin), 2000);
    }
    private void updateEmptyState(PluginsAdapter adapter, TextView emptyView, RecyclerView rv) {
        // Exactly one of the two views is visible: 0 items shows the empty text and takes the list
        // out of layout with GONE, while 3 items shows the list and hides the text.
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            rv.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            rv.setVisibility(View.VISIBLE);
        }
    }
    private void showInfoDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.plugin_info_dialog, null);

        TextView linkInstallation = view.findViewById(R.id.link_installation);
        linkInstallation.setOnClickListener(this::onPluginDocsClicked);

        // The builder gets the custom view and the positive button text, with the message left
        // as null.
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.CustomDialog);
        builder.setView(view);
        // A null listener still closes the dialog when tapped, since AlertDialog buttons dismiss
        // it by default.
        builder.setPositiveButton(R.string.ok, null);
        AlertDialog dialog = builder.create();

        // Styling waits for the show listener; see onInfoDialogShown.
        dialog.setOnShowListener(dialogInterface -> onInfoDialogShown(dialog, linkInstallation, dialogInterface));
        dialog.show();
    }
    private void showAddPluginDialog() {
    }
    public static void onPluginDocsClicked(PluginActivity activity, View view) {
        activity.onPluginDocsClicked(view);
    }

    private void onPluginDocsClicked(View v) {

        // Opens a fixed documentation address through ACTION_VIEW; if no installed app can handle
        // it, startActivity throws ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://plugins.example/plugins_docs.html"));
        startActivity(intent);
    }
}
