/*
 * Checks, under Robolectric, that SplashActivity shows a bitmap as the only content with no title
 * bar, then, no sooner than two seconds after being built, starts UnityPlayerActivity and
 * finishes.
 */
package net.oblevik.doulong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashShowsThenStartsTheGameAndFinishes() throws Exception {
        // Taken before the activity is built, so the 2000 ms lower bound below counts from
        // creation, not from the end of setup.
        long start = System.currentTimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        ImageView view = (ImageView) content.getChildAt(0);
        assertNotNull(((BitmapDrawable) view.getDrawable()).getBitmap());
        assertTrue(splash.getWindow().hasFeature(Window.FEATURE_NO_TITLE));

        // Polls every 20 ms of real time, since the finish arrives while this thread sleeps; the
        // 5000 ms cap keeps a splash that never finishes from hanging the test, which then fails
        // on the asserts below.
        while (!splash.isFinishing() && System.currentTimeMillis() < start + 5000) {
            Thread.sleep(20);
        }
        assertTrue(System.currentTimeMillis() - start >= 2000);
        // Runs what is queued on the main looper before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
