package com.sollano.ixbenia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.sollano.ixbenia.R;
import com.sollano.ixbenia.support.AppHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BotActivityTest {
    @Before
    public void setUp() throws Exception {
        AppHarness.startServices();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("bot" + System.nanoTime() + "@example.com", "secret1");
    }

    @Test
    public void probe() throws Exception {
        System.out.println("time " + System.currentTimeMillis() + " " + java.util.Calendar.getInstance().getTimeInMillis());
        ActivityController<BotActivity> c = Robolectric.buildActivity(BotActivity.class).setup();
        BotActivity a = c.get();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        ((TextView) a.findViewById(R.id.message_input)).setText("dragon movies");
        a.findViewById(R.id.send_button).performClick();
        for (int i = 0; i < 30; i++) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)); Thread.sleep(50);
          list.measure(0, 0); list.layout(0, 0, 1000, 4000);
          System.out.println(i + " " + list.getAdapter().getItemCount() + " " + AppHarness.visibleTexts(list) + " " + a.getSharedPreferences("RequestManagerPrefs", 0).getAll()); }
        AppHarness.waitFor("reply", () -> list.getAdapter().getItemCount() >= 3 && list.getAdapter().getItemCount() != 3);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        System.out.println(AppHarness.visibleTexts(list) + " " + list.getAdapter().getItemCount());
    }
}
