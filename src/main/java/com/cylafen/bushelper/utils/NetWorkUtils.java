/*
 * Offers two network helpers: a check for an active, connected network, and a dialog offering to
 * open the system wireless settings, whose cancel button just dismisses it.
 */
package com.cylafen.bushelper.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

/**
 * 网络工具类
 */
public class NetWorkUtils {

	//判断是否有已连接的网络
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network yields null, which counts as unavailable; so does a network that
		// exists but is not yet connected.
		return info != null && info.isConnected();
	}

	//提示用户没有网络，可跳转到系统网络设置
	public static void ShowDialog(final Context context) {
		new AlertDialog.Builder(context)
				.setTitle("网络未连接")
				.setMessage("当前没有可用的网络，是否进行设置？")
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
