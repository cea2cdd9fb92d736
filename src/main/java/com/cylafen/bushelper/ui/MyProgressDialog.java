/*
 * Wraps a Dialog built from the myprogress_dialog layout and MyProgressDialog style; show and
 * dismiss forward to it.
 */
package com.cylafen.bushelper.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.cylafen.bushelper.R;

public class MyProgressDialog {
	protected Context context;
	private Dialog dialog;

	/**
	 * The dialog is built once here, so one instance can be shown and dismissed repeatedly.
	 */
	public MyProgressDialog(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(
				R.layout.myprogress_dialog, null);
		dialog = new Dialog(context, R.style.MyProgressDialog);
		dialog.setContentView(view);
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
