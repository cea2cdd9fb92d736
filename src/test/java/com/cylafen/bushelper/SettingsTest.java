/*
 * Tests the settings tab and the screens it reaches: the share, about and feedback entries, and
 * the update check against LocalHttpServer. It also covers the storage permission asked before a
 * check, and the waiting dialogs closing after both success and failure. The server starts before
 * each test and stops after it, and a test can swap its update file to report the app's current
 * version. Started intents are drained until the wanted action appears, because other starts can
 * be queued ahead of it.
 */
package com.cylafen.bushelper;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.cylafen.bushelper.activity.AboutUsActivity;
import com.cylafen.bushelper.activity.FeedbackActivity;
import com.cylafen.bushelper.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import standin.LocalHttpServer;

import static com.cylafen.bushelper.Screens.dialogMessage;
import static com.cylafen.bushelper.Screens.lastDialog;
import static com.cylafen.bushelper.Screens.lastToast;
import static com.cylafen.bushelper.Screens.next;
import static com.cylafen.bushelper.Screens.start;
import static com.cylafen.bushelper.Screens.text;
import static com.cylafen.bushelper.Screens.type;
import static com.cylafen.bushelper.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private MainActivity main;
    private View tab;

    @Before
    public void setUp() throws Exception {
        Screens.freshApp();
        // The server is running before any activity starts, since the last tests expect a check
        // and its waiting dialog as soon as MainActivity starts.
        LocalHttpServer.start();
    }

    @After
    public void tearDown() throws Exception {
        LocalHttpServer.stop();
    }

    /**
     * Built through Screens.start, so no controller is kept and this activity cannot be recreated
     * or resumed from the test.
     */
    private void openSettings() {
        main = start(MainActivity.class, null);
        main.findViewById(R.id.setting_ll).performClick();
        ShadowLooper.idleMainLooper();
        tab = main.getSupportFragmentManager().findFragmentByTag("2").getView();
    }

    @Test
    public void entriesShareAndOpenAboutAndFeedback() throws Exception {
        openSettings();
        tab.findViewById(R.id.setting_share_ll).performClick();
        // The share intent arrives wrapped in a chooser, found by skipping any other queued
        // starts.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        while (!Intent.ACTION_CHOOSER.equals(chooser.getAction())) chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("一款能让你快速寻找车站"));

        tab.findViewById(R.id.setting_about_us_ll).performClick();
        AboutUsActivity about = (AboutUsActivity) next(main);
        assertEquals("V1.0", text(about, R.id.about_version_tv));
        // The about screen shows the version text and the site address.
        assertEquals("http://bus.example", text(about, R.id.about_website_tv));

        tab.findViewById(R.id.setting_feedback_ll).performClick();
        assertTrue(next(main) instanceof FeedbackActivity);
    }

    @Test
    public void feedbackNeedsTextThenGoesToAMailApp() throws Exception {
        FeedbackActivity feedback = start(FeedbackActivity.class, null);
        feedback.findViewById(R.id.feedback_send_tv).performClick();
        // Sending with empty text only toasts and keeps the screen open.
        assertEquals("请输入反馈内容", lastToast());
        assertFalse(feedback.isFinishing());

        type(feedback, R.id.feedback_et, "希望增加地铁换乘");
        feedback.findViewById(R.id.feedback_send_tv).performClick();
        // The mail intent is also wrapped in a chooser and is read from its EXTRA_INTENT.
        Intent mail = shadowOf(feedback).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("希望增加地铁换乘", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        openSettings();
        // Granting storage and mounting external storage up front lets the update run the check
        // directly and write the download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tab.findViewById(R.id.setting_update_ll).performClick();
        waitFor(() -> lastDialog() instanceof AlertDialog && lastDialog().isShowing());
        // The offer shows the server's newer version, followed by its notes.
        assertEquals("请升级至最新的V1.1版本\n\n1.优化线路查询\n2.修复已知问题", dialogMessage(lastDialog()));

        ((AlertDialog) lastDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button replaces the offer with a progress dialog that closes when the
        // download ends.
        Dialog progress = lastDialog();
        assertTrue(progress.isShowing());
        waitFor(() -> !progress.isShowing());
        Intent install = shadowOf(main).getNextStartedActivity();
        while (!Intent.ACTION_VIEW.equals(install.getAction())) install = shadowOf(main).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file handed to the installer must have the full served size.
        assertEquals(LocalHttpServer.APK_SIZE, new File(install.getData().getPath()).length());
    }

    @Test
    public void updateAsksForStorageAndChecksOnTheGrant() throws Exception {
        // The server reports the same version as the app, so the check should end with the
        // up-to-date toast.
        LocalHttpServer.setUpdateFile("version=1.0\nurl=http://bus.example/down/BusHelper.apk\ndescription=-\n");
        openSettings();
        // Denies the request made at start, so tapping update asks again, and granting that second
        // request then runs the check.
        Screens.answerPermission(main, PackageManager.PERMISSION_DENIED);
        tab.findViewById(R.id.setting_update_ll).performClick();
        Screens.answerPermission(main, PackageManager.PERMISSION_GRANTED);
        waitFor(() -> "当前已是最新版本".equals(lastToast()));
    }

    @Test
    public void everyWaitingDialogClosesAfterTheStorageGrantAndAfterAFailedCheck() throws Exception {
        LocalHttpServer.setUpdateFile("version=1.0\nurl=http://bus.example/down/BusHelper.apk\ndescription=-\n");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Granting at start and resuming is expected to have shown two dialogs so far, and each
        // must close.
        Screens.answerPermission(controller.get(), PackageManager.PERMISSION_GRANTED);
        controller.pause().resume();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));

        // With the server down, resuming runs a check that fails and adds a third dialog, which
        // must close as well.
        LocalHttpServer.stop();
        controller.pause().resume();
        assertEquals(3, ShadowDialog.getShownDialogs().size());
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void upToDateIsCheckedSilentlyOnStartAndSaidInSettings() throws Exception {
        LocalHttpServer.setUpdateFile("version=1.0\nurl=http://bus.example/down/BusHelper.apk\ndescription=-\n");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openSettings();
        // With storage already granted, the start-up check shows a waiting dialog but stays silent
        // when the app is up to date.
        Dialog waiting = lastDialog();
        waitFor(() -> !waiting.isShowing());
        assertNull(lastToast());

        tab.findViewById(R.id.setting_update_ll).performClick();
        waitFor(() -> "当前已是最新版本".equals(lastToast()));
        // From settings, the same result gives a toast and no offer dialog.
        assertFalse(lastDialog() instanceof AlertDialog);
    }
}
