package com.cylafen.bushelper.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylafen.bushelper.R;
import com.cylafen.bushelper.fragment.FragmentHome;
import com.cylafen.bushelper.fragment.FragmentRoute;
import com.cylafen.bushelper.fragment.FragmentSetting;
import com.cylafen.bushelper.update.Update;
import com.cylafen.bushelper.utils.CustomToast;
import com.cylafen.bushelper.utils.NetWorkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts three tab fragments (home, route, setting) that are added once and then shown or hidden,
 * never replaced.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    private long exitTime;
    /**
     * fragment碎片
     */
    private List<Fragment> fragments = new ArrayList<>();
    private static final String CURRENT_FRAGMENT = "STATE_FRAGMENT_SHOW";
    /**
     * A placeholder that is never added, so the first hide() in showFragment() has a non-null
     * target.
     */
    private Fragment currentFragment = new Fragment();
    private int currentIndex = 0;

    private FragmentManager manager;
    /**
     * 底部控件
     */
    private ImageView home_img;
    private TextView home_tv;
    private ImageView route_img;
    private TextView route_tv;
    private ImageView setting_img;
    private TextView setting_tv;

    private Update update;
    private static final String TAG = "MainActivity";
    /**
     * Set once the user has answered the storage request, so a denial is not followed by the same
     * request on every resume.
     */
    private boolean permissionAnswered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findView();

        if (savedInstanceState != null) {
            // After recreation the fragment manager has already re-added the fragments that had been
            // shown; a tab never opened gets a new fragment. They are looked up by the tags "0", "1"
            // and "2", which showFragment() gives from their list index. The list order must
            // therefore stay home, route, setting.
            currentIndex = savedInstanceState.getInt(CURRENT_FRAGMENT, 0);
            fragments.removeAll(fragments);
            Fragment home = manager.findFragmentByTag("0");
            Fragment route = manager.findFragmentByTag("1");
            Fragment setting = manager.findFragmentByTag("2");
            fragments.add(home != null ? home : new FragmentHome());
            fragments.add(route != null ? route : new FragmentRoute());
            fragments.add(setting != null ? setting : new FragmentSetting());
            restoreFragment();
            // The bottom bar marks the restored tab, as a tap on it would.
            if (currentIndex == 0) {
                SetHomeBackground();
            } else if (currentIndex == 1) {
                SetRouteBackground();
            } else {
                SetSettingBackground();
            }
        } else {
            fragments.add(new FragmentHome());
            fragments.add(new FragmentRoute());
            fragments.add(new FragmentSetting());
            showFragment();
            SetHomeBackground();
        }
    }

    //初始化控件
    private void findView() {
        findViewById(R.id.home_ll).setOnClickListener(this);
        findViewById(R.id.route_ll).setOnClickListener(this);
        findViewById(R.id.setting_ll).setOnClickListener(this);
        home_img= (ImageView) findViewById(R.id.home_img);
        home_tv= (TextView) findViewById(R.id.home_tv);
        route_img= (ImageView) findViewById(R.id.route_img);
        route_tv= (TextView) findViewById(R.id.route_tv);
        setting_img= (ImageView) findViewById(R.id.setting_img);
        setting_tv= (TextView) findViewById(R.id.setting_tv);

        //管理者
        manager = getSupportFragmentManager();
        //升级
        update = new Update(this, TAG);
    }

    //检查网络连接，确定是否要升级
    @Override
    protected void onResume() {
        super.onResume();
        if (NetWorkUtils.isNetworkAvailable(MainActivity.this)) {
            // The update check needs storage write permission. Without it, the check waits for the
            // permission result below.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Request code 100 has to match the check in onRequestPermissionsResult. Once
                // answered, it is not asked again while this activity lives.
                if (!permissionAnswered) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                }
            } else {
                update.checkUpdate();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the results of the fragments' own requests on to them.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // Empty results mean the request was cancelled before the user answered it, for example
            // while another request was showing; it is asked again on the next resume.
            permissionAnswered = grantResults.length > 0;
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                update.checkUpdate();
            }
        }
    }

    //显示碎片
    private void showFragment() {
        // A fragment is added on its first selection and shown on later ones. Adding it twice
        // under the same tag would create duplicates.
        FragmentTransaction transaction = manager.beginTransaction();
        if (!fragments.get(currentIndex).isAdded()) {
            transaction.hide(currentFragment).add(R.id.frame, fragments.get(currentIndex), "" + currentIndex);
        } else {
            transaction.hide(currentFragment).show(fragments.get(currentIndex));
        }
        currentFragment = fragments.get(currentIndex);
        transaction.commit();
    }

    //恢复碎片
    private void restoreFragment() {
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        // Only the saved index is shown. All other restored fragments are hidden so they do not
        // overlap in R.id.frame; a new one stays unadded until its tab is chosen.
        for (int i = 0; i < fragments.size(); i++) {
            if (i == currentIndex) {
                fragmentTransaction.show(fragments.get(i));
            } else if (fragments.get(i).isAdded()) {
                fragmentTransaction.hide(fragments.get(i));
            }
        }
        fragmentTransaction.commit();
        currentFragment = fragments.get(currentIndex);
    }

    //保存当前显示的碎片下标，以便重建时恢复
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the selected tab index so onCreate can restore it. Defaults to 0 if the bundle has
        // no entry.
        outState.putInt(CURRENT_FRAGMENT, currentIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_ll:
                currentIndex = 0;
                SetHomeBackground();
                break;
            case R.id.route_ll:
                currentIndex = 1;
                SetRouteBackground();
                break;
            case R.id.setting_ll:
                currentIndex = 2;
                SetSettingBackground();
                break;
        }
        // Runs for any click, so tapping the current tab again just re-shows the same fragment.
        showFragment();
    }

    //设置底部home背景
    private void SetHomeBackground() {
        Initialize();
        home_tv.setTextAppearance(MainActivity.this, R.style.Text_Blue);
        home_img.setBackgroundResource(R.drawable.home);
    }

    //设置底部路线背景
    private void SetRouteBackground() {
        Initialize();
        route_tv.setTextAppearance(MainActivity.this, R.style.Text_Blue);
        route_img.setBackgroundResource(R.drawable.road);
    }

    //设置底部设置背景
    private void SetSettingBackground() {
        Initialize();
        setting_tv.setTextAppearance(MainActivity.this, R.style.Text_Blue);
        setting_img.setBackgroundResource(R.drawable.set);
    }

    /**
     * 让底部背景统一初始化为灰色，方便home、route、setting切换
     */
    private void Initialize() {
        home_tv.setTextAppearance(MainActivity.this, R.style.Text_Gray);
        route_tv.setTextAppearance(MainActivity.this, R.style.Text_Gray);
        setting_tv.setTextAppearance(MainActivity.this, R.style.Text_Gray);
        home_img.setBackgroundResource(R.drawable.home_hover);
        route_img.setBackgroundResource(R.drawable.road_hover);
        setting_img.setBackgroundResource(R.drawable.set_hover);
    }

    //双击主界面的返回键，退出程序
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second back press within 2000 ms exits. Otherwise it shows a hint and restarts the
            // window. The key event is reported as not consumed either way.
            if (System.currentTimeMillis() - exitTime > 2000) {
                CustomToast.showToast(this,"再次点击返回键退出公交通");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            result = false;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
