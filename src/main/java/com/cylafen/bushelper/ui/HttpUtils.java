/*
 * Runs one HTTP GET on a new background thread and hands the response body to the callback, or
 * null on any I/O error or non-200 status. The callback runs on that worker thread, so any view
 * work inside it must be posted to the main thread.
 */
package com.cylafen.bushelper.ui;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	/** 超时时间 */
	private static final int TIMEOUT = 5000;
	/**
	 * 回调接口
	 */
	public interface CallBack{
		/**
		 * 请求完成时回调的方法
		 * @param result 服务器返回的结果，请求失败时为null
		 */
		public void onRequestComplete(String result);
	}

	/**
	 * doGet异步请求的方法
	 * @param urlStr 接口地址
	 * @param city 所在城市
	 * @param callBack 回调函数
	 */
	public static void  doGetAsync(final String urlStr,final String city, final CallBack callBack){
		new Thread(){
			@Override
			public void run(){
				HttpURLConnection conn = null;
				BufferedReader br = null;
				String result = "";
				try {
					// city is appended verbatim, so urlStr must end where the city value belongs.
					URL url = new URL(urlStr +city);
					conn = (HttpURLConnection) url.openConnection();
					conn.setReadTimeout(TIMEOUT);
					conn.setConnectTimeout(TIMEOUT);
					conn.setRequestMethod("GET");
					conn.setRequestProperty("accept", "*/*");
					conn.setRequestProperty("connection", "Keep-Alive");
					if(conn.getResponseCode()==200){
						br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
						String line = null;
						// Lines are joined with no separator, so a body "a\nb" arrives as "ab".
						while((line = br.readLine())!=null){
							result+=line;
						}
						if(callBack!=null){
							callBack.onRequestComplete(result);
						}
					}else{
						// Sends non-200 replies into the catch below, so the callback still fires,
						// with null.
						throw new IOException(" responseCode is not 200 ... ");
					}
				} catch (IOException e) {
					e.printStackTrace();
					// 请求失败时以null回调，调用者不再一直等待
					if(callBack!=null){
						callBack.onRequestComplete(null);
					}
				}finally{
					// Runs on both paths; the reader is closed before the connection is dropped.
					try {
						if(br!=null){
							br.close();
						}
						if(conn!=null){
							conn.disconnect();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			};
		}.start();
	}

}
