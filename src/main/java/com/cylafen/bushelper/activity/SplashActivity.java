/*
 * Shows a splash ad in ad_rl and then opens MainActivity: after the ad is dismissed, 2500 ms after
 * it fails, or when the user taps the round progress bar. The ad listener starts the bar when the
 * ad appears. canJumpImmediately ties the dismiss path to the lifecycle: onPause clears it and
 * onResume sets it. jumpWhenCanClick moves on only when the flag is already set; otherwise it sets
 * the flag so that the next resume moves on.
 */
package com.cylafen.bushelper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.cylafen.bushelper.R;
import com.cylafen.bushelper.ui.RoundProgressBar;

public class SplashActivity extends AppCompatActivity {

    //小圆角
    private RoundProgressBar round_bar;
    private RelativeLayout ad_rl;

    /**
     * Cleared by onPause and set by onResume or by a call to jumpWhenCanClick that does not jump.
     */
    public boolean canJumpImmediately = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        findView();

        SplashAdListener listener = new SplashAdListener() {

            @Override
            public void onAdPresent() {
                round_bar.setVisibility(View.VISIBLE);
                round_bar.start();
                Log.i("SplashActivity", "onAdPresent");
            }

            @Override
            public void onAdDismissed() {
                jumpWhenCanClick();
                Log.i("SplashActivity", "onAdDismissed");
            }

            @Override
            public void onAdFailed(String s) {
                Log.i("SplashActivity", "onAdFailed");
                // When no ad can be shown, MainActivity is opened after a 2500 ms delay.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        round_bar.stop();
                        jump();
                    }
                }, 2500);
            }

            @Override
            public void onAdClick() {
                Log.i("SplashActivity", "onAdClick");
            }
        };

        //baidu
        final String adId = "YOUR_BAIDU_SPLASH_AD_ID";
        new SplashAd(SplashActivity.this, ad_rl, listener, adId, true);

        round_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                round_bar.stop();
                jump();
            }
        });
    }

    private void findView() {
        round_bar = (RoundProgressBar) findViewById(R.id.round_bar);
        ad_rl = (RelativeLayout) findViewById(R.id.ad_rl);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.canJumpImmediately = false;
    }

    private void jump() {
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }

    private void jumpWhenCanClick() {
        Log.d("test", "this.hasWindowFocus():" + this.hasWindowFocus());
        // Dismissed in the foreground, the ad finds the flag true and the jump happens. Dismissed
        // while paused, it only sets the flag, and the next onResume calls back in to jump.
        if (this.canJumpImmediately) {
            startActivity(new Intent(this, MainActivity.class));
            this.finish();
        } else {
            this.canJumpImmediately = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.canJumpImmediately) {
            jumpWhenCanClick();
        }
        this.canJumpImmediately = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is ignored until the bar reports 100, then it closes and ends the process; the
            // superclass is not called for back, so the default back handling does not run.
            if (round_bar.getProgress() == 100) {
                finish();
                System.exit(0);
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
