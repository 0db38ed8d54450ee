package com.sollano.ixbenia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;


import com.google.firebase.auth.FirebaseAuth;
import com.sollano.ixbenia.R;
import com.sollano.ixbenia.utils.StarLogoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/** The start screen: its terms gate, the way on to Home or Login, the offline retry and the notification ask. */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signedOut() {
        FirebaseAuth.getInstance().signOut();
    }

    private MainActivity start(boolean notificationsAllowed) {
        // Without the grant, the notification dialog shows at start, and it would then be the
        // latest dialog in the terms checks.
        if (notificationsAllowed) shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void click(MainActivity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches by contained text, ignoring case. The first match is clicked,
        // so the label must pick out one view.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean termsDialogShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The terms dialog is told apart by its terms_link view, because the notification dialog
        // can also be the latest.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.terms_link) != null;
    }

    @Test
    public void getStartedAndContentPolicyWaitForTheTerms() {
        MainActivity activity = start(true);
        assertFalse(termsDialogShown());
        click(activity, "Get started");
        assertTrue(termsDialogShown());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Dismissed so the checks below do not see this dialog still showing.
        ShadowDialog.getLatestDialog().dismiss();

        View terms = activity.findViewById(R.id.cb_terms);
        // The first click shows no dialog and the second shows one. The third click below returns
        // the box to the state of the first, which Get started accepts.
        terms.performClick();
        assertFalse(termsDialogShown());
        terms.performClick();
        assertTrue(termsDialogShown());
        ShadowDialog.getLatestDialog().dismiss();

        terms.performClick();
        click(activity, "Get started");
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // This stored flag is what hides the terms row on a later start.
        assertTrue(app.getSharedPreferences("Settings", Context.MODE_PRIVATE).getBoolean("terms_accepted", false));
    }

    @Test
    public void logInOpensLoginAndTheTermsStayAccepted() {
        MainActivity activity = start(true);
        activity.findViewById(R.id.cb_terms).performClick();
        click(activity, "Log in");
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A second start in the same test must read the acceptance stored by the first.
        MainActivity again = start(true);
        assertEquals(View.GONE, again.findViewById(R.id.terms_layout).getVisibility());
        click(again, "Log in");
        assertFalse(termsDialogShown());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineShowsRetryUntilTheNetworkIsBack() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // The network is kept here to be restored later. A null active network is what the screen
        // reads as offline.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = start(true);
        View retry = activity.findViewById(R.id.tv_telegram);
        assertEquals(View.GONE, activity.findViewById(R.id.root_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.connection_layout).getVisibility());

        // A retry while still offline must leave the offline layout up.
        retry.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.connection_layout).getVisibility());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        retry.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.root_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.connection_layout).getVisibility());
    }

    @Test
    public void notificationDialogAsksForThePermissionUntilDeclined() {
        MainActivity activity = start(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_allow).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The result is fed straight to the handler, and a grant must show the granted toast.
        activity.onRequestPermissionsResult(100, new String[] {Manifest.permission.POST_NOTIFICATIONS},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(activity.getString(R.string.notification_permission_granted), ShadowToast.getTextOfLatestToast());

        // Asked again on the next start while still not granted; a decline keeps it away for two hours.
        start(false);
        Dialog second = ShadowDialog.getLatestDialog();
        // The dialog must be a new one from the second start, not the first one still open.
        assertTrue(second != dialog && second.isShowing());
        second.findViewById(R.id.btn_decline).performClick();
        assertFalse(second.isShowing());
        start(false);
        // No new dialog after the decline: the latest is still the declined one.
        assertTrue(ShadowDialog.getLatestDialog() == second);
    }

    /** The logo's stars redraw while shown; hidden, as their view hides them when it goes, they stop till shown again. */
    @Test
    public void starsRedrawOnlyWhileShown() {
        Drawable stars = ((StarLogoView) start(true).findViewById(R.id.star_logo)).getForeground();
        int[] redraws = {0};
        Drawable.Callback counter = new Drawable.Callback() {
            @Override public void invalidateDrawable(Drawable who) { redraws[0]++; }
            @Override public void scheduleDrawable(Drawable who, Runnable what, long when) {}
            @Override public void unscheduleDrawable(Drawable who, Runnable what) {}
        };
        // Hidden before the counter is attached, so hiding itself cannot count as a redraw.
        stars.setVisible(false, false);
        stars.setCallback(counter);
        // One second of looper time runs any delayed frames the drawable has posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, redraws[0]);
        stars.setVisible(true, false);
        // Reset after showing, so only redraws driven by the looper are counted.
        redraws[0] = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(redraws[0] > 0);
    }
}
