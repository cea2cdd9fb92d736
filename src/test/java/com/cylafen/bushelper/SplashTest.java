/*
 * Drives SplashActivity under Robolectric by moving the main looper's clock instead of waiting in
 * real time. The first test checks three things: the ring is visible at start, back is ignored
 * during the countdown, and within five seconds the ring reaches 100 and hands over to
 * MainActivity. The second test checks that clicking the ring launches MainActivity at once and
 * stops further progress. Launched activities are read from each activity's shadow.
 */
package com.cylafen.bushelper;

import android.view.KeyEvent;
import android.view.View;

import com.cylafen.bushelper.activity.MainActivity;
import com.cylafen.bushelper.activity.SplashActivity;
import com.cylafen.bushelper.ui.RoundProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.cylafen.bushelper.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void ringFillsWhileBackIsIgnoredThenMainOpens() {
        SplashActivity splash = start(SplashActivity.class, null);
        // Runs only the tasks already due, so the screen is laid out but the countdown clock has
        // not advanced.
        ShadowLooper.idleMainLooper();
        RoundProgressBar ring = (RoundProgressBar) splash.findViewById(R.id.round_bar);
        assertEquals(View.VISIBLE, ring.getVisibility());

        // Back is sent mid-countdown; the next two checks require that it neither finishes the
        // activity nor starts another one.
        splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Advancing five seconds runs every delayed step posted within that span, so the countdown
        // has to complete inside it.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(100, ring.getProgress());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tappingTheRingSkips() {
        SplashActivity splash = start(SplashActivity.class, null);
        // One second in, the ring is part way through, so the click below tests skipping before
        // the timer fires.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RoundProgressBar ring = (RoundProgressBar) splash.findViewById(R.id.round_bar);
        ring.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Progress is read right after the skip and again a second later; equal values show that
        // the ring's updates stopped along with the skip.
        int progress = ring.getProgress();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(progress, ring.getProgress());
    }
}
