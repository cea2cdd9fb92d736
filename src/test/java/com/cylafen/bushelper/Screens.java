/*
 * Holds static helpers that drive screens as a user would: resetting app statics, building
 * activities, following started intents, and polling the main looper until a condition holds. It
 * also reads rows, toasts and dialogs, feeds permission answers back through the activity's result
 * dispatch, and removes the active network. A test typically builds a screen with start or next,
 * changes it with type or a click, lets background answers land with waitFor, then reads the
 * outcome with text, rowText or lastToast.
 */
package com.cylafen.bushelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylafen.bushelper.fragment.FragmentHome;
import com.cylafen.bushelper.fragment.FragmentRoute;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests do as a user would: start screens, wait for the stand-ins' answers, read rows, toasts and dialogs. */
final class Screens {

    /** The app keeps some state in statics, which live as long as the test JVM: each test starts from a fresh app. */
    static void freshApp() throws Exception {
        // Sets the home fragment's connection flag to true and both route site names to null; the
        // names must match declared fields, or getDeclaredField throws.
        setStatic(FragmentHome.class, "isConnection", true);
        for (String name : new String[]{"siteStartName", "siteEndName"}) setStatic(FragmentRoute.class, name, null);
    }

    /**
     * Writes a private static field through reflection; the null target is valid only because the
     * field is static.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // A null intent means a plain launch of the class with no extras.
        if (intent == null) intent = new Intent(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that the given one started last, as the system would. */
    static Activity next(Activity from) throws Exception {
        // Takes the next started intent off the queue, loads its class and checks that it is an
        // Activity subclass before building it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return start(type, intent);
    }

    /** Runs the main looper until the condition holds, giving the stand-ins' worker threads time to answer. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 250 rounds of idling and a 20 ms sleep, about five seconds plus run time, then
        // one last check that fails with "timed out".
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }

    static void waitForRows(final ListView list) throws Exception {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String rowText(ListView list, int position, int id) {
        ListAdapter adapter = list.getAdapter();
        // A fresh row view is built through the adapter rather than read from the laid-out
        // children, so rows off screen can still be read.
        View row = adapter.getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void clickRow(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        // If the row view has no click listener of its own, the click goes through the list's item
        // click listener with the adapter's id.
        if (!row.performClick()) list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null only when no toast has been shown; the message is read from the app's own
        // toast layout, so a toast without that view would throw.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.message_tv)).getText().toString();
    }

    static Dialog lastDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String dialogMessage(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Answers the activity's last permission request the way the system's dialog hands its answer back. */
    static void answerPermission(Activity activity, int result) {
        // Only a granted answer is recorded with the application; a denial leaves the permission
        // state unchanged.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        // The answer goes through the same result path the platform uses for permission requests,
        // with one result entry, so it fits a request for a single permission.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode, Activity.RESULT_OK, answer);
    }

    static void noNetwork() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network is what connectivity checks read as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
    }
}
