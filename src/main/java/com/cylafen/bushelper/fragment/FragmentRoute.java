/*
 * Lets the user choose a start and an end site, swap them, and open route planning, and also keeps
 * home and company shortcuts in preferences. Sites are picked in SiteInputActivity and come back
 * through onActivityResult, which tells them apart by request codes 1 to 4. Start and end names
 * and coordinates live in static fields, so every instance of this class shares them and a rebuilt
 * view shows earlier picks. Lifecycle order matters: onAttach sets the activity, onCreateView
 * binds the views, then onViewCreated fills them and wires the listeners.
 */
package com.cylafen.bushelper.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylafen.bushelper.R;
import com.cylafen.bushelper.activity.RoutePlanActivity;
import com.cylafen.bushelper.activity.SiteInputActivity;
import com.cylafen.bushelper.utils.CustomToast;
import com.cylafen.bushelper.utils.SharePreferenceUtils;

public class FragmentRoute extends Fragment implements TextWatcher {
    /**
     * Set in onAttach and used as the context for preferences, toasts and intents, so it is only
     * usable once the fragment is attached.
     */
    protected Activity route_activity;
    private TextView start_site_tv;
    private TextView end_site_tv;
    /**
     * Visible only while both site texts are non-empty; afterTextChanged keeps this in step.
     */
    private ImageView change_site_iv; //点击可以交换位置

    private TextView go_tv;
    private TextView home_address_tv;
    private TextView set_home_address_tv;
    private TextView reset_home_address_tv;
    private TextView company_address_tv;
    private TextView set_company_address_tv;
    private TextView reset_company_address_tv;

    private LinearLayout set_home_address_ll;
    private LinearLayout set_company_address_ll;

    /**
     * Class-level state that outlives any one view. Each site's name, latitude and longitude are
     * always written together, whether by onActivityResult or by the swap.
     */
    static String siteStartName;
    static String siteEndName;
    /**
     * Coordinates stay 0.0 until assigned; the end coordinates keep that value until an end site
     * is picked.
     */
    static double siteStartLatitude;
    static double siteStartLongitude;
    static double siteEndLatitude;
    static double siteEndLongitude;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_route, container, false);
        findView(view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        route_activity = (Activity) context;
    }

    /**
     * Must run before onViewCreated, which reads every field cached here.
     */
    private void findView(View view) {
        start_site_tv = (TextView) view.findViewById(R.id.start_site_tv);
        end_site_tv = (TextView) view.findViewById(R.id.end_site_tv);
        change_site_iv = (ImageView) view.findViewById(R.id.change_site_iv);
        go_tv = (TextView) view.findViewById(R.id.go_tv);

        // Because these are registered before onViewCreated calls setText, those calls already
        // fire afterTextChanged, so the swap icon starts with the right visibility.
        start_site_tv.addTextChangedListener(this);
        end_site_tv.addTextChangedListener(this);

        set_home_address_ll = (LinearLayout) view.findViewById(R.id.set_home_address_ll);
        set_company_address_ll = (LinearLayout) view.findViewById(R.id.set_company_address_ll);

        home_address_tv = (TextView) view.findViewById(R.id.home_address_tv);
        set_home_address_tv = (TextView) view.findViewById(R.id.set_home_address_tv);
        reset_home_address_tv = (TextView) view.findViewById(R.id.reset_home_address_tv);
        company_address_tv = (TextView) view.findViewById(R.id.company_address_tv);
        set_company_address_tv = (TextView) view.findViewById(R.id.set_company_address_tv);
        reset_company_address_tv = (TextView) view.findViewById(R.id.reset_company_address_tv);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only when no start name is set yet does the start default to the current position stored
        // in preferences. A site picked earlier is kept and shown again when the view is rebuilt.
        if (TextUtils.isEmpty(siteStartName)) {
            siteStartName = "我的位置";
            siteStartLatitude = SharePreferenceUtils.getLatitude(route_activity);
            siteStartLongitude = SharePreferenceUtils.getLongitude(route_activity);
        }
        start_site_tv.setText(siteStartName);
        end_site_tv.setText(siteEndName);

        // A saved home name switches the row to show the address and its reset option; with no
        // saved name the layout's own visibility is left as it is.
        if (!TextUtils.isEmpty(SharePreferenceUtils.getHome(route_activity))) {
            home_address_tv.setText(SharePreferenceUtils.getHome(route_activity));
            setHome(true);
        }
        if (!TextUtils.isEmpty(SharePreferenceUtils.getCompany(route_activity))) {
            company_address_tv.setText(SharePreferenceUtils.getCompany(route_activity));
            setCompany(true);
        }
        // Listeners are wired only after the texts are filled.
        clickEvent();
    }

    private void clickEvent() {
        go_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check uses the shown text, while the coordinates sent come from the static
                // fields.
                if (TextUtils.isEmpty(start_site_tv.getText())) {
                    CustomToast.showToast(route_activity, "请输入起点");
                } else if (TextUtils.isEmpty(end_site_tv.getText())) {
                    CustomToast.showToast(route_activity, "请输入终点");
                } else {
                    // The same six extras (startName, startLat, startLong, endName, endLat,
                    // endLong) are sent by the home and company shortcuts, so RoutePlanActivity
                    // receives one shape of input from all three paths.
                    Intent intent1 = new Intent(route_activity, RoutePlanActivity.class);
                    intent1.putExtra("startName", start_site_tv.getText().toString());
                    intent1.putExtra("startLat", siteStartLatitude);
                    intent1.putExtra("startLong", siteStartLongitude);
                    intent1.putExtra("endName", end_site_tv.getText().toString());
                    intent1.putExtra("endLat", siteEndLatitude);
                    intent1.putExtra("endLong", siteEndLongitude);
                    startActivity(intent1);
                }
            }
        });

        change_site_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swapping needs both sites; if either is empty, nothing changes. The stored names,
                // latitude and longitude are exchanged along with the shown text, so each name keeps
                // its own coordinates.
                if (!TextUtils.isEmpty(start_site_tv.getText()) && !TextUtils.isEmpty(end_site_tv.getText())) {
                    //点击后交换两个地点！
                    String changeSite = end_site_tv.getText().toString();
                    // These setText calls fire afterTextChanged, but both texts stay non-empty, so
                    // the icon stays visible.
                    end_site_tv.setText(start_site_tv.getText());
                    start_site_tv.setText(changeSite);

                    String changeName = siteEndName;
                    siteEndName = siteStartName;
                    siteStartName = changeName;
                    //经纬度变化
                    double changeLat = siteEndLatitude;
                    siteEndLatitude = siteStartLatitude;
                    siteStartLatitude = changeLat;
                    double changeLong = siteEndLongitude;
                    siteEndLongitude = siteStartLongitude;
                    siteStartLongitude = changeLong;
                }
            }
        });

        start_site_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 marks a start pick and 2 an end pick; onActivityResult switches
                // on these codes.
                Intent intent1 = new Intent(route_activity, SiteInputActivity.class);
                intent1.putExtra("type", "start");
                startActivityForResult(intent1, 1);
            }
        });
        end_site_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(route_activity, SiteInputActivity.class);
                intent2.putExtra("type", "end");
                startActivityForResult(intent2, 2);
            }
        });

        set_home_address_ll.setOnClickListener(new OnClickListener() { // 点击设置或者显示家在哪里！
            @Override
            public void onClick(View v) {
                // With no saved home, the row opens the picker under request code 3. Otherwise it
                // plans a route straight from the current position to the saved home.
                Intent intent3 = new Intent();
                if (TextUtils.isEmpty(home_address_tv.getText().toString())) {
                    intent3.setClass(route_activity, SiteInputActivity.class);
                    intent3.putExtra("type", "site");
                    startActivityForResult(intent3, 3);
                } else {
                    intent3.setClass(route_activity, RoutePlanActivity.class);
                    // Uses the fixed start label and the current position from preferences, not
                    // the start site chosen above, and leaves the static fields untouched.
                    intent3.putExtra("startName", "我的位置");
                    intent3.putExtra("startLat", SharePreferenceUtils.getLatitude(route_activity));
                    intent3.putExtra("startLong", SharePreferenceUtils.getLongitude(route_activity));
                    intent3.putExtra("endName", SharePreferenceUtils.getHome(route_activity));
                    intent3.putExtra("endLat", SharePreferenceUtils.getHomeLatitude(route_activity));
                    intent3.putExtra("endLong", SharePreferenceUtils.getHomeLongitude(route_activity));
                    startActivity(intent3);
                }
            }
        });

        set_company_address_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the home row, using request code 4 and the company values from
                // preferences.
                Intent intent4 = new Intent();
                if (TextUtils.isEmpty(company_address_tv.getText().toString())) {
                    intent4.setClass(route_activity, SiteInputActivity.class);
                    intent4.putExtra("type", "site");
                    startActivityForResult(intent4, 4);
                } else {
                    intent4.setClass(route_activity, RoutePlanActivity.class);
                    intent4.putExtra("startName", "我的位置");
                    intent4.putExtra("startLat", SharePreferenceUtils.getLatitude(route_activity));
                    intent4.putExtra("startLong", SharePreferenceUtils.getLongitude(route_activity));
                    intent4.putExtra("endName", SharePreferenceUtils.getCompany(route_activity));
                    intent4.putExtra("endLat", SharePreferenceUtils.getCompanyLatitude(route_activity));
                    intent4.putExtra("endLong", SharePreferenceUtils.getCompanyLongitude(route_activity));
                    startActivity(intent4);
                }
            }
        });
        reset_home_address_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always reopens the picker under code 3, so an OK result overwrites the saved
                // home; nothing is cleared first.
                Intent intent5 = new Intent(route_activity, SiteInputActivity.class);
                intent5.putExtra("type", "site");
                startActivityForResult(intent5, 3);
            }
        });
        reset_company_address_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent6 = new Intent(route_activity, SiteInputActivity.class);
                intent6.putExtra("type", "site");
                startActivityForResult(intent6, 4);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1://起点被选择了
                if (resultCode == Activity.RESULT_OK) {
                    siteStartName = data.getStringExtra("siteName");
                    siteStartLatitude = data.getDoubleExtra("siteLatitude", SharePreferenceUtils.getLatitude(route_activity));
                    siteStartLongitude = data.getDoubleExtra("siteLongitude", SharePreferenceUtils.getLongitude(route_activity));
                    start_site_tv.setText(siteStartName);
                    Log.e("起点被改变了", start_site_tv.getText().toString());
                }
                break;
            case 2://终点被选择了
                if (resultCode == Activity.RESULT_OK) {
                    siteEndName = data.getStringExtra("siteName");
                    siteEndLatitude = data.getDoubleExtra("siteLatitude", SharePreferenceUtils.getLatitude(route_activity));
                    siteEndLongitude = data.getDoubleExtra("siteLongitude", SharePreferenceUtils.getLongitude(route_activity));
                    end_site_tv.setText(siteEndName);
                    Log.e("终点被改变了", end_site_tv.getText().toString());
                }
                break;
            case 3://回家的地点被设置了
                if (resultCode == Activity.RESULT_OK) {
                    // Home is written to preferences in three calls (name, latitude, longitude),
                    // so it lasts across launches and onViewCreated restores it.
                    SharePreferenceUtils.saveHome(route_activity, data.getStringExtra("siteName"));
                    SharePreferenceUtils.saveHomeLatitude(route_activity, data.getDoubleExtra("siteLatitude", SharePreferenceUtils.getLatitude(route_activity)));
                    SharePreferenceUtils.saveHomeLongitude(route_activity, data.getDoubleExtra("siteLongitude", SharePreferenceUtils.getLongitude(route_activity)));
                    home_address_tv.setText(data.getStringExtra("siteName"));
                    setHome(true);
                }
                break;
            case 4://回公司地址被设置了
                if (resultCode == Activity.RESULT_OK) {
                    // Same as case 3, but writes the company keys.
                    SharePreferenceUtils.saveCompany(route_activity, data.getStringExtra("siteName"));
                    SharePreferenceUtils.saveCompanyLatitude(route_activity, data.getDoubleExtra("siteLatitude", SharePreferenceUtils.getLatitude(route_activity)));
                    SharePreferenceUtils.saveCompanyLongitude(route_activity, data.getDoubleExtra("siteLongitude", SharePreferenceUtils.getLongitude(route_activity)));
                    company_address_tv.setText(data.getStringExtra("siteName"));
                    setCompany(true);
                }
                break;
        }
    }

    /**
     * true shows the address and the reset option and hides the set prompt; false does the
     * reverse. Only true is passed in this class.
     */
    private void setHome(boolean b) {
        if (b) {
            home_address_tv.setVisibility(View.VISIBLE);
            set_home_address_tv.setVisibility(View.GONE);
            reset_home_address_tv.setVisibility(View.VISIBLE);
        } else {
            home_address_tv.setVisibility(View.GONE);
            set_home_address_tv.setVisibility(View.VISIBLE);
            reset_home_address_tv.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors setHome for the company row.
     */
    private void setCompany(boolean b) {
        if (b) {
            company_address_tv.setVisibility(View.VISIBLE);
            set_company_address_tv.setVisibility(View.GONE);
            reset_company_address_tv.setVisibility(View.VISIBLE);
        } else {
            company_address_tv.setVisibility(View.GONE);
            set_company_address_tv.setVisibility(View.VISIBLE);
            reset_company_address_tv.setVisibility(View.GONE);
        }
    }

    /**
     * Empty because TextWatcher requires it; only afterTextChanged is used.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields share this watcher and s does not say which one changed, so both are read.
        // Example: start "A" with an empty end gives GONE; once the end becomes "B", it gives
        // VISIBLE.
        if (!TextUtils.isEmpty(start_site_tv.getText()) && !TextUtils.isEmpty(end_site_tv.getText())) {
            change_site_iv.setVisibility(View.VISIBLE);
        } else {
            change_site_iv.setVisibility(View.GONE);
        }
    }
}
