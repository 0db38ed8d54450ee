package start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sollano.ixbenia.activities.MainActivity;
import com.sollano.ixbenia.support.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): the launcher activity under Robolectric with the stand-in servers running and
 * the stand-in database seeded; prints the visible texts and writes target/start.png. Not part of
 * the test run (its name matches no test pattern); run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Started before the activity is built, so whatever the activity loads during setup finds
        // the servers running and the database seeded.
        AppHarness.startServices();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The condition is true at once, so this wait only gives posted work a turn before the
        // window is read.
        AppHarness.waitFor("started", () -> true);
        View root = activity.getWindow().getDecorView();
        System.out.println("Visible texts of " + activity.getClass().getSimpleName() + ":");
        for (String text : AppHarness.visibleTexts(root)) System.out.println("  " + text);
        // setup() has laid out the decor view, so its size is not zero; createBitmap throws on a
        // zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // This draws real pixels only because of the NATIVE graphics mode; Robolectric's legacy
        // mode draws nothing.
        root.draw(new Canvas(bitmap));
        // The target folder must already exist, or FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window written to target/start.png");
    }
}
