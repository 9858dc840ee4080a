package com.nordevex.ysproject;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.nordevex.ysproject.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * desc   : The app's start (README): Robolectric is the host. Starts the stub server with its seed, points the app at
 *          it, launches SplashActivity as the launcher does and lets the app run its own start path, then prints the
 *          screen reached. Run alone with `mvn -B test -Dtest=AppStart`; not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends AppTestCase {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), SplashActivity.class));
        Activity screen = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // the app moves on by itself: follow each screen it starts until it stays on one
        long end = System.currentTimeMillis() + Long.getLong("seconds", 5) * 1000;
        while (System.currentTimeMillis() < end) {
            waitFor(() -> true);
            Intent next = nextStarted();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
                continue;
            }
            Thread.sleep(100);
        }
        System.out.println("screen: " + screen.getClass().getSimpleName());
        System.out.println("texts:  " + texts(screen.getWindow().getDecorView()));
        System.out.println("dialog: " + dialogTexts());
    }
}
