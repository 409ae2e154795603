package brabera.com.brabera.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import brabera.com.brabera.R;
import brabera.com.brabera.ui.activity.SplashActivity;
import brabera.com.brabera.ui.activity.TutorialActivity;

/**
 * Starts the app as its launcher does, under Robolectric (scripts/start.sh runs it with JUnitCore,
 * not as a test): SplashActivity, then the screen it opens; with -Dstart.until=home the tutorial is
 * skipped to reach Home. Writes a PNG of the screen in front and prints its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity front = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs 1600 ms of posted work so the splash can start its next screen. If it started none,
        // the splash stays in front.
        front = next(front, 1600);
        // Acts only when run with -Dstart.until=home and the splash opened the tutorial. Any other
        // screen is left as it is.
        if ("home".equals(System.getProperty("start.until")) && front instanceof TutorialActivity) {
            front.findViewById(R.id.skipButton).performClick();
            front = next(front, 100);
        }
        // Long enough for the EMMA SDK's queue (a batch every 10 s) to send what Home showed.
        settle(Integer.getInteger("start.settleMillis", 12000));

        View decor = front.getWindow().getDecorView();
        int width = front.getResources().getDisplayMetrics().widthPixels;
        int height = front.getResources().getDisplayMetrics().heightPixels;
        // Measures and lays out at exactly the display size, so the picture is the full screen. At
        // w360dp-h640dp-xhdpi (density 2) that is 720 × 1280 pixels.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("start.png", "target/start/screen.png"));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + front.getClass().getSimpleName() + " -> " + png);
        printTexts(decor);
    }

    /** Lets the main looper run for the given time, then opens the activity that was started. */
    private static Activity next(Activity current, long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // This removes the intent from the queue, so a second call returns the next start or null.
        Intent intent = shadowOf(current).getNextStartedActivity();
        if (intent == null) {
            return current;
        }
        try {
            // Robolectric does not launch started activities itself. The activity is built here
            // with the intent, so its extras arrive.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper while the app's network calls come back. */
    private static void settle(int millis) throws InterruptedException {
        // Uses wall-clock time because network answers come back on real threads that the looper's
        // clock does not wait for. With 12000 ms that is at most about 240 rounds of 50 ms sleep,
        // each advancing the looper 100 ms.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is hidden, so the whole hidden subtree
        // is skipped.
        if (!view.isShown()) {
            return;
        }
        // getGlobalVisibleRect is false for a view entirely clipped away, such as one scrolled out
        // of sight.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
