/*
 * Walks through the app's start-up in a Robolectric test. Each pass of the loop lets the main
 * looper run and then answers whichever step is on screen. Any activity the current one starts is
 * built next by hand, because Robolectric records such starts without performing them. shots
 * numbers the PNG files in order across all screens. The loop gives up after sixty seconds, and
 * the test fails if MainActivity was not reached.
 */
package com.zennerel.kedou;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zennerel.kedou.server.ApiServer;
import com.zennerel.kedou.tools.Constant;
import com.zennerel.kedou.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start (README): starts the server replacement, runs the app from the launcher its manifest declares,
 * answers the consent dialog, the guide and the ad as a first-time user would, and writes a PNG of each screen
 * it reaches to target/screens/ until MainActivity. Run with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private final File dir = new File("target/screens");
    private int shots;

    @Test
    public void start() throws Exception {
        ApiServer.start();
        dir.mkdirs();
        Context app = RuntimeEnvironment.getApplication();
        Activity activity = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The deadline uses real time because idle both advances the looper clock and sleeps.
        long end = System.currentTimeMillis() + 60000;
        while (!(activity instanceof MainActivity) && System.currentTimeMillis() < end) {
            idle(100);
            // The consent dialog is looked up by tag on every pass, since it may appear only after
            // some idling.
            DialogFragment consent = (DialogFragment) activity.getFragmentManager().findFragmentByTag(Constant.FRAGMENT_TAG);
            if (consent != null && consent.getDialog() != null && consent.getDialog().isShowing()) {
                shot(activity, consent.getDialog().getWindow().getDecorView());
                consent.getView().findViewById(R.id.btn_ok).performClick();
            }
            ViewPager guide = activity.findViewById(R.id.guide_pager);
            // Until btn_start is visible, the guide jumps to its last page without animation, gets
            // 300 ms to settle, and then has its start button clicked.
            if (guide != null && activity.findViewById(R.id.btn_start).getVisibility() != View.VISIBLE) {
                shot(activity);
                guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
                idle(300);
                activity.findViewById(R.id.btn_start).performClick();
            }
            // A started activity is shot before the switch, so its last screen is kept. Otherwise,
            // a screen with btn_skip has that button pressed after 500 ms.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                shot(activity);
                activity = launch(next);
            } else if (activity.findViewById(R.id.btn_skip) != null) {
                idle(500);
                activity.findViewById(R.id.btn_skip).performClick();
            }
        }
        shot(activity);
        // A second shot after 1.5 s captures MainActivity once work begun during setup has had
        // time to finish.
        idle(1500);
        shot(activity);
        assertTrue("did not reach MainActivity", activity instanceof MainActivity);
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component name. setup takes the activity through
        // create, start and resume so that its views can be drawn.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Draws the activity's window and any layers above it (a dialog's window) into one PNG. */
    private void shot(Activity activity, View... layers) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        // Robolectric's window draws no frame of its own: this one is the frame, so its observers hear of it.
        decor.getViewTreeObserver().dispatchOnDraw();
        for (View layer : layers) {
            canvas.save();
            // Each layer is centred on the window; a 900x600 dialog on a 1080x1920 window is drawn
            // at (90, 660).
            canvas.translate((decor.getWidth() - layer.getWidth()) / 2f, (decor.getHeight() - layer.getHeight()) / 2f);
            layer.draw(canvas);
            canvas.restore();
        }
        // Files are numbered in shot order; for example, the third shot taken on MainActivity
        // becomes 03-MainActivity.png.
        String name = String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName());
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void idle(long ms) throws InterruptedException {
        // Runs in 20 ms steps, each advancing the main looper's clock and also sleeping, so posted
        // work and real background threads move forward together. 100 ms is five steps, and 30 ms
        // rounds up to two.
        for (long i = 0; i < ms; i += 20) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
