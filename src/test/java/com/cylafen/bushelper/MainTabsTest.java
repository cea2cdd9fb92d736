/*
 * Drives MainActivity through Robolectric to check four things: bottom-bar tab switching, that the
 * chosen tab survives recreation, that a denied storage request is not asked again on resume, and
 * that a first back press only warns. setUp resets app statics before each test, so no test
 * depends on the order the others run in. Each test builds its own activity, and the tabs are
 * found in the support fragment manager by the tags "0", "1" and "2".
 */
package com.cylafen.bushelper;

import android.content.pm.PackageManager;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylafen.bushelper.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import static com.cylafen.bushelper.Screens.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Before
    public void setUp() throws Exception {
        // App statics outlive a single test in the shared JVM, so they are reset first; otherwise
        // a site picked in one test could show up in the next.
        Screens.freshApp();
    }

    /**
     * Returns the resource id that the image view's background drawable was inflated from, read
     * through its Robolectric shadow; the view must exist, be an ImageView and have a resource
     * background.
     */
    private static int icon(MainActivity main, int id) {
        return shadowOf(((ImageView) main.findViewById(id)).getBackground()).getCreatedFromResId();
    }

    @Test
    public void bottomBarSwitchesTabsAndRecreationKeepsTheTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Right after setup, the tab tagged "0" is the visible one and its icon uses the plain
        // home drawable.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("0").isVisible());
        assertEquals(R.drawable.home, icon(main, R.id.home_img));

        main.findViewById(R.id.route_ll).performClick();
        // The tab switch is a fragment transaction run through the main looper, so the looper is
        // idled before visibility is checked.
        ShadowLooper.idleMainLooper();
        FragmentManager manager = main.getSupportFragmentManager();
        assertTrue(manager.findFragmentByTag("1").isVisible());
        assertTrue(manager.findFragmentByTag("0").isHidden());
        // The selected label and an unselected label are compared as ARGB ints from
        // getCurrentTextColor.
        assertEquals(0xFF2196F3, ((TextView) main.findViewById(R.id.route_tv)).getCurrentTextColor());
        assertEquals(0xFF757575, ((TextView) main.findViewById(R.id.home_tv)).getCurrentTextColor());
        assertEquals(R.drawable.road, icon(main, R.id.route_img));
        assertEquals(R.drawable.home_hover, icon(main, R.id.home_img));

        // recreate runs the save and restore cycle; the tab tagged "1" must still be shown, and
        // the manager is fetched again from the new activity instance.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        manager = controller.get().getSupportFragmentManager();
        assertTrue(manager.findFragmentByTag("1").isVisible());
        assertTrue(manager.findFragmentByTag("0").isHidden());
        controller.get().findViewById(R.id.setting_ll).performClick();
        ShadowLooper.idleMainLooper();
        // The manager fetched after recreation is reused, and switching to the tab tagged "2"
        // hides the tab tagged "1".
        assertTrue(manager.findFragmentByTag("2").isVisible());
        assertTrue(manager.findFragmentByTag("1").isHidden());
    }

    @Test
    public void deniedStoragePermissionIsNotAskedAgainOnResume() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // The request made during setup is kept so that identity can be compared after the resume.
        assertEquals(100, asked.requestCode);
        Screens.answerPermission(main, PackageManager.PERMISSION_DENIED);
        // pause then resume runs onResume again; assertSame proves no new request replaced the
        // recorded one after the denial.
        controller.pause().resume();
        assertSame(asked, shadowOf(main).getLastRequestedPermission());
    }

    @Test
    public void firstBackOnlyWarns() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // onKeyDown is called directly with a back key, so only the first-press path runs; it
        // toasts and leaves the activity running.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再次点击返回键退出公交通", lastToast());
        assertFalse(main.isFinishing());
    }
}
