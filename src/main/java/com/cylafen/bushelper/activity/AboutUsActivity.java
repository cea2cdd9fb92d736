/*
 * Shows the about screen. After inflating the layout and binding its three views, it fills the
 * version label from the installed package's versionName with a leading "V" and fills the website
 * label from a shared constant. A tap on the back area closes the screen.
 */
package com.cylafen.bushelper.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylafen.bushelper.R;
import com.cylafen.bushelper.update.GetServerUrl;

/**
 * 关于我们：应用名称、版本号和官网
 */
public class AboutUsActivity extends AppCompatActivity {

    private RelativeLayout about_back_rl;//返回
    private TextView about_version_tv;//版本号
    private TextView about_website_tv;//官网

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        findView();

        // If the package lookup fails, the version label keeps whatever text the layout gave it
        // and the stack trace is only printed.
        try {
            about_version_tv.setText("V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        about_website_tv.setText(GetServerUrl.officialWebsite);

        about_back_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void findView() {
        about_back_rl = (RelativeLayout) findViewById(R.id.about_back_rl);
        about_version_tv = (TextView) findViewById(R.id.about_version_tv);
        about_website_tv = (TextView) findViewById(R.id.about_website_tv);
    }
}
