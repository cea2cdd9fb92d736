/*
 * Drives the app end to end under Robolectric and prints what the first real screen shows. It
 * starts the local HTTP server and launches the activity named by the manifest's launch intent.
 * After moving main-looper time forward, it starts the activity the splash launched. It then waits
 * for the nearby-stop list to get an adapter and prints the city and every stop row. The server is
 * stopped in finally even when a step throws.
 */
package com.cylafen.bushelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import standin.LocalHttpServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The run example: does the host's part. It starts the stand-in server, starts the activity that the
 * manifest's launch intent names, runs the main looper past the splash and prints the screen that shows.
 * Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() throws Exception {
        LocalHttpServer.start();
        try {
            Context app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity splash = start(launch);
            System.out.println("启动: " + splash.getClass().getSimpleName());
            // Advances the main looper by 5 s, so delayed tasks the splash posted within that span
            // run before its next started activity is read.
            ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
            Activity main = start(shadowOf(splash).getNextStartedActivity());
            ListView stations = (ListView) main.findViewById(R.id.near_station_list);
            // Polls up to 50 times at 100 ms, about 5 s, because the adapter is set only after
            // work that finishes off the main looper; if it never arrives, no rows are printed.
            for (int i = 0; i < 50 && stations.getAdapter() == null; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            System.out.println("当前界面: " + main.getClass().getSimpleName());
            System.out.println("城市: " + ((TextView) main.findViewById(R.id.home_city_tv)).getText());
            System.out.println("附近站点:");
            ListAdapter adapter = stations.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                android.view.View row = adapter.getView(i, null, stations);
                System.out.println("  " + ((TextView) row.findViewById(R.id.name_tv)).getText()
                        + "  " + ((TextView) row.findViewById(R.id.dist_tv)).getText());
            }
        } finally {
            LocalHttpServer.stop();
        }
    }

    private static Activity start(Intent intent) throws Exception {
        // Picks the activity class from the intent's component and runs it through create, start
        // and resume via setup.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
