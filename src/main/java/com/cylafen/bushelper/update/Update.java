/*
 * Checks for a newer app version and offers to download it. checkUpdate shows a waiting dialog and
 * tests for an active network, then fetches UpdateInfo on a worker thread. The handler, bound to
 * the thread that constructed this object, then shows the upgrade prompt or, only for tag
 * "FragmentSetting", an up-to-date toast. Confirming the prompt creates UPDATE_PATH when storage
 * is mounted and passes the same handler to the download.
 */
package com.cylafen.bushelper.update;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;

import com.cylafen.bushelper.bean.UpdateInfo;
import com.cylafen.bushelper.ui.MyProgressDialog;
import com.cylafen.bushelper.utils.CustomToast;
import com.cylafen.bushelper.utils.NetWorkUtils;

import java.io.File;

public class Update {

	private Context context;
	private UpdateInfo info;
	private UpdateInfoService updateInfoService;
	private MyProgressDialog waitingDialog;
	private String tag;
	
	public Update(Context context,String tag) {
		this.context = context;
		this.tag = tag;
	}
	
	public void checkUpdate() {
		// 上一次检查的waiting对话框先取消，不会一直留在屏幕上
		if (waitingDialog != null) {
			waitingDialog.dismiss();
		}
		// 弹出自定义的waiting对话框
		waitingDialog = new MyProgressDialog(context);
		waitingDialog.show();
		// With no active network the dialog closes at once and NetWorkUtils shows its prompt; no
		// thread starts.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
		if (activeNetInfo != null) {
			//开启线程来实现更新功能
			new Thread() {
				public void run() {
					try {
						// Both results are kept in fields so the handler and showUpdateDialog can
						// read them later; the message is sent only after both are set.
						updateInfoService = new UpdateInfoService(context);
						info = updateInfoService.getUpdateInfo();
						handler.sendEmptyMessage(0);
					} catch (Exception e) {
						e.printStackTrace();
						// 读取失败时也取消进度条
						waitingDialog.dismiss();
					}
				}
			}.start();

		} else {
			waitingDialog.dismiss();
			NetWorkUtils.ShowDialog(context);
		}
	}

	// 核对信息的handler
		@SuppressLint("HandlerLeak")
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Callers with any tag other than "FragmentSetting" see nothing when no update is
				// needed.
				if (updateInfoService.isNeedUpdate()) {
					showUpdateDialog();
				} else if(tag.equals("FragmentSetting")){
					CustomToast.showToast(context, "当前已是最新版本");
				}
				// 取消进度条
				waitingDialog.dismiss();
			}
		};

	private void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		// 设置对话框的标题
		builder.setTitle("版本升级");

		// 设置对话框中显示的内容
		String msg = "请升级至最新的V" + info.getVersion() + "版本" + "\n\n" + info.getDescription();
		builder.setMessage(msg);

		// 禁止取消对话框
		builder.setCancelable(false);

		// 设置确定按钮，并给按钮设置一个点击侦听
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Downloading goes ahead only with external storage mounted; the folder is made
				// first so the file has somewhere to go.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					File file = new File(GetServerUrl.UPDATE_PATH);// 获取一个用于存放文件的文件夹
					if (!file.exists()) {// 如果这个文件夹不存在的话
						file.mkdirs();// 就帮助用户创建一个
					}

					downFile(info.getUrl());
				} else {
					CustomToast.showToast(context, "SD卡不可用，请插入SD卡");
				}
			}
		});
		// 设置取消按钮
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		// 调用create()方法，得到一个AlertDialog类型的对象，然后调用show()方法才可以显示对话框
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	// 下载文件（显示下载进度条）
	private void downFile(String url) {
		// The bar starts at 0 and cannot be cancelled; downLoadFile receives both the bar and the
		// handler.
		ProgressDialog pBar = new ProgressDialog(context);
		pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pBar.setTitle("正在下载");
		pBar.setMessage("请稍候...");
		pBar.setProgress(0);
		pBar.show();
		pBar.setCancelable(false);
		updateInfoService.downLoadFile(url, pBar, handler);
	}

}
