/*
 * Stand-in for Baidu's splash ad, an ad service that is not rebuilt here: it shows no ad, reports
 * it present at once and dismissed five seconds later, on the main looper.
 */
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAd {
    public SplashAd(Context context, ViewGroup container, final SplashAdListener listener, String adId, boolean canClick) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                listener.onAdPresent();
            }
        });
        handler.postDelayed(new Runnable() {
            public void run() {
                listener.onAdDismissed();
            }
        }, 5000);
    }
}
