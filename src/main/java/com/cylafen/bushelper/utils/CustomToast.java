/*
 * Shows a short toast using the toast layout, with the text placed in message_tv, anchored at the
 * bottom and raised by one eighth of the display height.
 */
package com.cylafen.bushelper.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.cylafen.bushelper.R;

/**
 * 自定义的Toast工具类
 */
public class CustomToast {

	/**
	 * 显示自定义的Toast
	 * @param context 上下文
	 * @param tips 显示的文本内容
	 */
	public static void showToast(Context context, String tips){
		//实例化自定义的Toast视图
		View view = LayoutInflater.from(context).inflate(R.layout.toast,null);
		//获取视图中的TextView
		TextView message_tv = (TextView) view.findViewById(R.id.message_tv);
		//设置TextView的文本内容
		message_tv.setText(tips);
		//实例化一个Toast
		Toast toast = new Toast(context);
		// On a 1920-pixel-tall display the toast sits 240 pixels above the bottom edge.
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		//设置Toast显示的位置
		toast.setGravity(Gravity.BOTTOM, 0, windowManager.getDefaultDisplay().getHeight()/8);
		//设置显示时间
		toast.setDuration(Toast.LENGTH_SHORT);
		//设置要显示的视图
		toast.setView(view);
		//显示Toast
		toast.show();
	}
	
}
