/*
 * Shows a subway map web page in a WebView, or a no-network panel and dialog when offline.
 * onResume decides which, and when online loadWebView configures the view, loads the page and
 * attaches clients. These keep link navigation in the view and drive the progress bar. The back
 * key walks the page history before closing the screen.
 */
package com.cylafen.bushelper.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cylafen.bushelper.R;
import com.cylafen.bushelper.utils.NetWorkUtils;

public class SubwaysLineActivity extends AppCompatActivity {

    private RelativeLayout subways_back_ll;//返回
    private WebView subways_wv;
    private ProgressBar subways_pb;
    private LinearLayout no_internet;//无网络


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subways_line);
        findView();

        subways_back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void findView() {
        subways_back_ll = (RelativeLayout) findViewById(R.id.subways_back_ll);
        subways_wv = (WebView) findViewById(R.id.subways_wv);
        subways_pb = (ProgressBar) findViewById(R.id.subways_pb);
        no_internet = (LinearLayout) findViewById(R.id.no_internet);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            subways_wv.setVisibility(View.GONE);
            no_internet.setVisibility(View.VISIBLE);
            NetWorkUtils.ShowDialog(this);
        } else {
            no_internet.setVisibility(View.GONE);
            subways_wv.setVisibility(View.VISIBLE);
            // The settings, clients and page are applied again on each resume, so returning to the
            // screen reloads the map.
            loadWebView();
        }
    }

    private void loadWebView() {
        // Scripts and DOM storage are turned on for the map page, and network images are allowed
        // to load.
        subways_wv.getSettings().setJavaScriptEnabled(true);
        subways_wv.getSettings().setBlockNetworkImage(false);
        subways_wv.getSettings().setDomStorageEnabled(true);//开启DOM缓存设置
        //      allow / never allow / compatibility mode
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            subways_wv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        subways_wv.loadUrl("http://m.amap.com/subway/#city=4201");
        subways_wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link loads inside this WebView instead of leaving for another app;
                // returning true marks the URL as handled here.
                view.loadUrl(url);
                return true;
            }
        });
        subways_wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides from 95 on; below that it shows five ahead of the page, e.g. 40 is
                // drawn as 45.
                if (newProgress >= 95)
                    subways_pb.setVisibility(View.GONE);
                else {
                    subways_pb.setVisibility(View.VISIBLE);
                    subways_pb.setProgress(newProgress + 5);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first and closes the screen only when no history is
        // left.
        if (keyCode == KeyEvent.KEYCODE_BACK && subways_wv.canGoBack()) {
            subways_wv.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK)
            finish();
        return super.onKeyDown(keyCode, event);
    }
}
