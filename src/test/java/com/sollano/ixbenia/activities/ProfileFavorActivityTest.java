package com.sollano.ixbenia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.sollano.ixbenia.R;
import com.sollano.ixbenia.support.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The profile's password change behind re-authentication, and favourites added and removed on their screens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFavorActivityTest {

    /** Accounts outlive a test in this process, so each test signs up under its own email. */
    private static String signUp() {
        // System.nanoTime gives each call a different address.
        String email = "user" + System.nanoTime() + "@example.com";
        // The task's result is not awaited. Creating the account also signs it in, and the profile
        // screen works with that signed-in user.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        return email;
    }

    private static AlertDialog changePassword(ProfileActivity activity, String current, String next) {
        activity.findViewById(R.id.btn_change_password).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextInputLayout) dialog.findViewById(R.id.current_password_layout)).getEditText().setText(current);
        ((TextInputLayout) dialog.findViewById(R.id.new_password_layout)).getEditText().setText(next);
        dialog.findViewById(R.id.btn_submit).performClick();
        // Runs the work posted by the submit, so the dialog's state can be checked at once.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static boolean signsIn(String email, String password) {
        // The result is read at once, so the task must already be complete when it is returned.
        return FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password).isSuccessful();
    }

    @Test
    public void passwordChangesAfterSigningInAgain() {
        String email = signUp();
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        AlertDialog dialog = changePassword(activity, "secret1", "secret2");

        // On success the form dialog closes and a confirmation dialog takes its place.
        assertFalse(dialog.isShowing());
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.password_changed_title),
                String.valueOf(((TextView) done.findViewById(R.id.alertTitle)).getText()));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(signsIn(email, "secret2"));
        assertFalse(signsIn(email, "secret1"));
        assertTrue(FirebaseDatabase.getInstance().getReference("UsersEmails").child(email.replace(".", ","))
                .get().getResult().exists());
    }

    @Test
    public void wrongCurrentPasswordIsRefused() {
        String email = signUp();
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        AlertDialog dialog = changePassword(activity, "wrong-one", "secret2");

        // On a refusal the form stays open, shows the error on the current-password field and lets
        // the user submit again.
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.error_current_password_incorrect),
                String.valueOf(((TextInputLayout) dialog.findViewById(R.id.current_password_layout)).getError()));
        assertTrue(dialog.findViewById(R.id.btn_submit).isEnabled());
        assertTrue(signsIn(email, "secret1"));
    }

    @Test
    public void emptyEmailIsRefusedWithAFieldError() {
        signUp();
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        activity.findViewById(R.id.btn_change_password).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextInputLayout email = dialog.findViewById(R.id.email_layout);
        // A valid current password is filled in, so the empty email is the only thing refused.
        email.getEditText().setText("");
        ((TextInputLayout) dialog.findViewById(R.id.current_password_layout)).getEditText().setText("secret1");
        dialog.findViewById(R.id.btn_submit).performClick();

        assertEquals(activity.getString(R.string.email_invalid), String.valueOf(email.getError()));
        assertTrue(dialog.findViewById(R.id.btn_submit).isEnabled());
    }

    /** Opens a title's screen and taps its favourite toggle once the details (and the stored state) show. */
    private static <T extends Activity> T toggleFavourite(Class<T> screen, Intent intent, int titleId, String title)
            throws InterruptedException {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        AppHarness.waitFor(title, () -> title.contentEquals(((TextView) activity.findViewById(titleId)).getText()));
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.fav_button).performClick();
        return activity;
    }

    private static List<String> titles(RecyclerView list) throws InterruptedException {
        // About one second of idling (100 × 10 ms), so database and LiveData updates land before
        // layout.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A fixed 1000×4000 measure and layout makes the list create children for its items.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(String.valueOf(((TextView) list.getChildAt(i).findViewById(R.id.fav_title)).getText()));
        }
        return titles;
    }

    @Test
    public void favouritesAddedOnTheirScreensShowByChipAndGoWhenRemoved() throws Exception {
        AppHarness.startServices();
        signUp();
        Application app = RuntimeEnvironment.getApplication();
        toggleFavourite(MovieActivity.class, new Intent(app, MovieActivity.class).putExtra("movieId", 101), R.id.title, "Orbit of Silence");
        toggleFavourite(SeriesActivity.class, new Intent(app, SeriesActivity.class).putExtra("seriesId", 201), R.id.name, "Deep Space Station");

        // The controller is kept so the screen can be taken through stop and restart later.
        ActivityController<FavorActivity> controller = Robolectric.buildActivity(FavorActivity.class).setup();
        FavorActivity favourites = controller.get();
        RecyclerView list = favourites.findViewById(R.id.fav_recycler);
        // Before any chip is tapped, only movies are listed.
        assertEquals(List.of("Orbit of Silence"), titles(list));
        favourites.findViewById(R.id.chip_series).performClick();
        assertEquals(List.of("Deep Space Station"), titles(list));
        list.getChildAt(0).performClick();
        assertEquals(201, shadowOf(favourites).getNextStartedActivity().getIntExtra("seriesId", 0));

        // The movie's screen, opened from its poster, shows it as a favourite: a tap removes it.
        favourites.findViewById(R.id.chip_movie).performClick();
        // Called for its idling and layout after the chip change; the titles are not checked.
        titles(list);
        list.getChildAt(0).performClick();
        // Favourites is stopped while the movie screen is in front, as it would be on a device.
        controller.pause().stop();
        MovieActivity movie = toggleFavourite(MovieActivity.class, shadowOf(favourites).getNextStartedActivity(),
                R.id.title, "Orbit of Silence");
        // Coming back runs the restart path, where the list is expected to drop the removed movie.
        controller.restart().resume();
        AppHarness.waitFor("movie gone", () -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.fav_empty_text).getVisibility());

        // Once signed out, the toggle only warns.
        FirebaseAuth.getInstance().signOut();
        movie.findViewById(R.id.fav_button).performClick();
        assertEquals(app.getString(R.string.warning_login_first), ShadowToast.getTextOfLatestToast());
    }
}
