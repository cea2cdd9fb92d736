/*
 * Checks SubwaysLineActivity through its WebView's Robolectric shadow. The activity loads a fixed
 * subway page and mirrors the page's load progress on a ProgressBar. Back steps through the page
 * history while the page has any and finishes the activity otherwise. The test calls the chrome
 * client's progress callback directly and flips whether the page can go back.
 */
package com.cylafen.bushelper;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.cylafen.bushelper.activity.SubwaysLineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static com.cylafen.bushelper.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubwayTest {

    @Test
    public void loadsTheSubwayPageShowsProgressAndStepsBack() {
        SubwaysLineActivity subway = start(SubwaysLineActivity.class, null);
        WebView page = (WebView) subway.findViewById(R.id.subways_wv);
        ShadowWebView shadow = shadowOf(page);
        assertEquals("http://m.amap.com/subway/#city=4201", shadow.getLastLoadedUrl());

        ProgressBar bar = (ProgressBar) subway.findViewById(R.id.subways_pb);
        // The bar does not show the raw page value: a page progress of 50 must show the bar at 55.
        shadow.getWebChromeClient().onProgressChanged(page, 50);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(55, bar.getProgress());
        // At 95 the bar must already be hidden, so it disappears before the page reports 100.
        shadow.getWebChromeClient().onProgressChanged(page, 95);
        assertEquals(View.GONE, bar.getVisibility());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With history available, back must be consumed (true), call goBack exactly once and leave
        // the activity open.
        shadow.setCanGoBack(true);
        assertTrue(subway.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(subway.isFinishing());
        // Once the page reports no history, the same key must finish the activity.
        shadow.setCanGoBack(false);
        subway.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(subway.isFinishing());
    }
}
