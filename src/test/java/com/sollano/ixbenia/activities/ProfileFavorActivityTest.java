package com.sollano.ixbenia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.sollano.ixbenia.R;
import com.sollano.ixbenia.models.MovieDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The profile's password change behind re-authentication, and the favourites with their chips. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFavorActivityTest {

    /** Accounts outlive a test in this process, so each test signs up under its own email. */
    private static String signUp() {
        String email = "user" + System.nanoTime() + "@example.com";
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        return email;
    }

    private static AlertDialog changePassword(ProfileActivity activity, String current, String next) {
        activity.findViewById(R.id.btn_change_password).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextInputLayout) dialog.findViewById(R.id.current_password_layout)).getEditText().setText(current);
        ((TextInputLayout) dialog.findViewById(R.id.new_password_layout)).getEditText().setText(next);
        dialog.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static boolean signsIn(String email, String password) {
        return FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password).isSuccessful();
    }

    @Test
    public void passwordChangesAfterSigningInAgain() {
        String email = signUp();
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        AlertDialog dialog = changePassword(activity, "secret1", "secret2");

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

        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.error_current_password_incorrect),
                String.valueOf(((TextInputLayout) dialog.findViewById(R.id.current_password_layout)).getError()));
        assertTrue(dialog.findViewById(R.id.btn_submit).isEnabled());
        assertTrue(signsIn(email, "secret1"));
    }

    private static MovieDb favourite(int id, String title) {
        MovieDb media = new MovieDb();
        media.setId(id);
        media.setTitle(title);
        media.setVoteAverage(8.0);
        return media;
    }

    private static List<String> titles(RecyclerView list) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(String.valueOf(((TextView) list.getChildAt(i).findViewById(R.id.fav_title)).getText()));
        }
        return titles;
    }

    @Test
    public void favouritesShowByChip() throws Exception {
        FirebaseDatabase.loadSeed("stubs/firebase-seed.json");
        signUp();
        DatabaseReference user = FirebaseDatabase.getInstance().getReference("UsersFavourites")
                .child(FirebaseAuth.getInstance().getCurrentUser().getUid());
        user.child("favMovies/m1").setValue(favourite(101, "Orbit of Silence"));
        user.child("favMovies/m2").setValue(favourite(102, "Paper Lanterns"));
        user.child("favSeries/s1").setValue(favourite(201, "Deep Space Station"));

        FavorActivity activity = Robolectric.buildActivity(FavorActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.fav_recycler);
        assertEquals(Arrays.asList("Paper Lanterns", "Orbit of Silence"), titles(list));

        activity.findViewById(R.id.chip_series).performClick();
        assertEquals(Arrays.asList("Deep Space Station"), titles(list));
        list.getChildAt(0).performClick();
        assertEquals(201, shadowOf(activity).getNextStartedActivity().getIntExtra("seriesId", 0));
    }
}
