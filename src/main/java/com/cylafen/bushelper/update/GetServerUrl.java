/*
 * Holds the update-check address, the site address and the external-storage folder for update
 * downloads.
 */
package com.cylafen.bushelper.update;

import android.os.Environment;

public class GetServerUrl {
	static String updateUrl = "http://bus.example/down/update.txt";
	public static String officialWebsite = "http://bus.example";

	public static String UPDATE_PATH = Environment.getExternalStorageDirectory()
			+ "/BusHelper/update";
}
