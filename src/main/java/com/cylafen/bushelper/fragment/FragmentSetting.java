/*
 * Runs the settings page, whose four rows open about and feedback screens, share a text through a
 * chooser, or check for updates. The update check needs write access to external storage. If that
 * permission is missing it is requested with code 100, and onRequestPermissionsResult retries the
 * check only when access is granted and the network is available. The Update helper is built in
 * findView from the activity captured in onAttach, which runs earlier in the fragment lifecycle.
 */
package com.cylafen.bushelper.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cylafen.bushelper.R;
import com.cylafen.bushelper.activity.AboutUsActivity;
import com.cylafen.bushelper.activity.FeedbackActivity;
import com.cylafen.bushelper.update.Update;
import com.cylafen.bushelper.utils.NetWorkUtils;

public class FragmentSetting extends Fragment {
    protected Activity setting_activity;
    private LinearLayout setting_share_ll; //分享朋友圈
    private LinearLayout setting_feedback_ll;//意见反馈
    private LinearLayout setting_update_ll;//检查更新
    private LinearLayout setting_about_us_ll;//关于我们！
    /**
     * A new instance is built each time the view is created, tagged with TAG.
     */
    private Update update;
    private static final String TAG = "FragmentSetting";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        findView(view);
        return view;
    }

    private void findView(View view) {
        setting_share_ll = (LinearLayout) view.findViewById(R.id.setting_share_ll);
        setting_feedback_ll = (LinearLayout) view.findViewById(R.id.setting_feedback_ll);
        setting_update_ll = (LinearLayout) view.findViewById(R.id.setting_update_ll);
        setting_about_us_ll = (LinearLayout) view.findViewById(R.id.setting_about_us_ll);

        // setting_activity is already set here because onAttach runs before onCreateView.
        update = new Update(setting_activity, TAG);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setting_activity = (Activity) context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        OnClick();
    }

    private void OnClick() {
        //关于我们！
        setting_about_us_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(setting_activity, AboutUsActivity.class));
            }
        });

        //分享给朋友
        setting_share_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain-text ACTION_SEND wrapped in a chooser, so the user picks the target app
                // each time.
                Intent intent_share = new Intent(android.content.Intent.ACTION_SEND);
                intent_share.setType("text/plain");
                intent_share.putExtra(Intent.EXTRA_SUBJECT, "公交通");
                intent_share.putExtra(Intent.EXTRA_TEXT, "一款能让你快速寻找车站、路线、地点，让你更快到达目的地。上班出行更得心应手，赶快加入公交通吧！下载地址：http://download.example");
                startActivity(Intent.createChooser(intent_share, "分享到"));
            }
        });

        //更新
        setting_update_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When access is already granted, the check runs at once with no network test,
                // unlike the permission-result path.
                if (ContextCompat.checkSelfPermission(setting_activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // The fragment's own requestPermissions sends the answer to this fragment's
                    // onRequestPermissionsResult with code 100.
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                } else {
                    update.checkUpdate();
                }
            }
        });

        //反馈
        setting_feedback_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(setting_activity, FeedbackActivity.class));
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only code 100 is handled; any other request code is ignored.
        switch (requestCode) {

            case 100:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && NetWorkUtils.isNetworkAvailable(setting_activity)) {
                    // Runs only when the first result is a grant and the network is available;
                    // otherwise nothing happens and no message is shown.
                    update.checkUpdate();
                }
                break;
        }
    }
}
