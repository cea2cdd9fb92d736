/*
 * Checks for app updates and installs them in three steps. First, getUpdateInfo downloads a
 * properties file from a fixed URL and caches its version, url and description. Next, isNeedUpdate
 * compares the cached version with the installed versionName and returns false until some
 * getUpdateInfo call has succeeded. Last, downLoadFile streams the package into UPDATE_PATH on its
 * own thread, updating a progress dialog, then posts to the given handler to dismiss the dialog
 * and open the installer.
 */
package com.cylafen.bushelper.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;

import com.cylafen.bushelper.bean.UpdateInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

/**
 * 读取服务器上的更新文件（version、url、description 三项），判断是否需要更新，并下载安装包
 */
public class UpdateInfoService {

	private Context context;
	private UpdateInfo updateInfo;

	public UpdateInfoService(Context context) {
		this.context = context;
	}

	//在子线程中调用：读取更新文件
	public UpdateInfo getUpdateInfo() throws Exception {
		// Both timeouts are 5 s, so a silent server makes the call throw instead of holding the
		// worker thread.
		HttpURLConnection conn = (HttpURLConnection) new URL(GetServerUrl.updateUrl).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		Properties properties = new Properties();
		InputStream in = null;
		try {
			in = conn.getInputStream();
			// Reading through a UTF-8 reader keeps non-ASCII description text intact;
			// Properties.load on a bare stream would decode it as ISO-8859-1.
			properties.load(new InputStreamReader(in, "UTF-8"));
		} finally {
			// Close failures are only logged; a failure while reading still propagates, and the
			// cached updateInfo is then left as it was.
			try {
				if (in != null) {
					in.close();
				}
				conn.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		updateInfo = new UpdateInfo();
		updateInfo.setVersion(properties.getProperty("version"));
		updateInfo.setUrl(properties.getProperty("url"));
		updateInfo.setDescription(properties.getProperty("description"));
		return updateInfo;
	}

	//服务器版本比当前的versionName新时需要更新，逐段比较，如 1.10 比 1.9 新
	public boolean isNeedUpdate() {
		if (updateInfo == null || updateInfo.getVersion() == null) {
			return false;
		}
		String current;
		try {
			current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		// Missing parts count as 0, so 1.0 against 1 ends equal and returns false, and 2.1 against
		// 2.1.3 returns false at 0 < 3; a non-numeric part makes parseInt throw
		// NumberFormatException.
		String[] server = updateInfo.getVersion().trim().split("\\.");
		String[] local = current.split("\\.");
		for (int i = 0; i < Math.max(server.length, local.length); i++) {
			int s = i < server.length ? Integer.parseInt(server[i]) : 0;
			int l = i < local.length ? Integer.parseInt(local[i]) : 0;
			if (s != l) {
				return s > l;
			}
		}
		return false;
	}

	//在子线程中下载到 UPDATE_PATH，进度显示在对话框中，完成后在handler的线程中关闭对话框并安装
	public void downLoadFile(final String url, final ProgressDialog pBar, final Handler handler) {
		new Thread() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// When the size is unknown (-1) the dialog is never advanced, because the
					// percentage is set only for a positive length.
					int length = conn.getContentLength();
					// The file takes the URL's last path segment as its name, so a URL ending in
					// /app-2.apk is saved as app-2.apk under UPDATE_PATH.
					final File file = new File(GetServerUrl.UPDATE_PATH, url.substring(url.lastIndexOf('/') + 1));
					file.getParentFile().mkdirs();
					InputStream in = null;
					FileOutputStream out = null;
					try {
						in = conn.getInputStream();
						out = new FileOutputStream(file);
						byte[] buffer = new byte[8192];
						int count = 0, read;
						while ((read = in.read(buffer)) != -1) {
							out.write(buffer, 0, read);
							count += read;
							if (length > 0) {
								// Multiplying as a long first keeps count * 100 from overflowing
								// an int once more than about 21 MB have been read.
								pBar.setProgress((int) (count * 100L / length));
							}
						}
					} finally {
						try {
							if (out != null) {
								out.close();
							}
							if (in != null) {
								in.close();
							}
							conn.disconnect();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// The install is posted only after the copy completed without an exception;
					// any failure above is just printed and nothing is posted.
					handler.post(new Runnable() {
						public void run() {
							pBar.dismiss();
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
							// FLAG_ACTIVITY_NEW_TASK lets the stored context start the installer
							// even when that context is not an Activity.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
