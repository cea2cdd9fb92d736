/*
 * Stores and reads location data in SharedPreferences: the current city and coordinates, plus
 * named home and company places with their coordinates. Each value lives in its own private
 * preferences file under a single key, so a saver and its getter must use the same file and key
 * pair. Coordinates are narrowed from double to float on save and widened back on read, losing
 * precision beyond about seven significant digits. Saves use apply, so the disk write is
 * asynchronous but a following get sees the new value at once.
 */
package com.cylafen.bushelper.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存储当前城市，当前经纬度，家的位置名称和经纬度，公司的位置名称和经纬度
 */
public class SharePreferenceUtils { 

//保存当前城市
	
	public static void saveCity(Context context,String nowCity){
		// Writing null removes the key, so getCity then returns the empty default.
		SharedPreferences sp = context.getSharedPreferences("shareCity",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("city", nowCity);
		editor.apply();
	}
	
	public static String getCity(Context context){
		SharedPreferences sp = context.getSharedPreferences("shareCity",Context.MODE_PRIVATE);
		// Empty string until a city has been saved.
		return sp.getString("city", "");
	}

//保存当前位置的纬度
	
	public static void saveLatitude(Context context,double nowLatitude){
		SharedPreferences sp = context.getSharedPreferences("shareLatitude",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// 30.50581234 is stored as the nearest float, about 30.505812.
		editor.putFloat("latitude", (float)nowLatitude);
		editor.apply();
	}
	
	public static double getLatitude(Context context){
		SharedPreferences sp = context.getSharedPreferences("shareLatitude",Context.MODE_PRIVATE);
		// Unset, this returns the float 30.5058 widened to double, so the result carries float
		// rounding rather than exactly 30.5058; the home and company getters share this fallback.
		return sp.getFloat("latitude", 30.5058f);
	}

//保存当前位置的经度
	
	public static void saveLongitude(Context context,double nowLongitude){
		SharedPreferences sp = context.getSharedPreferences("shareLongitude",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putFloat("longitude", (float)nowLongitude);
		editor.apply();
	}
	
	public static double getLongitude(Context context){
		SharedPreferences sp = context.getSharedPreferences("shareLongitude",Context.MODE_PRIVATE);
		// Unset, this falls back to 114.34009, the same default as the home and company longitude
		// getters.
		return sp.getFloat("longitude", 114.34009f);
	}

//保存家的位置
	
	public static void saveHome(Context context,String home){
		// The name is kept apart from its coordinates; saving it leaves the home latitude and
		// longitude unchanged.
		SharedPreferences sp = context.getSharedPreferences("shareHome",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("home", home);
		editor.apply();
	}
	
	public static String getHome(Context context){
		SharedPreferences sp = context.getSharedPreferences("shareHome",Context.MODE_PRIVATE);
		// Empty string until a home name has been saved.
		return sp.getString("home", "");
	}

//保存家的位置的纬度

	public static void saveHomeLatitude(Context context,double nowLatitude){
		SharedPreferences sp = context.getSharedPreferences("shareHomeLatitude",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Nothing ties this to getHome, so callers keep name and coordinates in step by saving all
		// three.
		editor.putFloat("homeLatitude", (float)nowLatitude);
		editor.apply();
	}
	
	public static double getHomeLatitude(Context context){
		SharedPreferences sp = context.getSharedPreferences("shareHomeLatitude",Context.MODE_PRIVATE);
		// Falls back to 30.5058 when unset, like getLatitude.
		return sp.getFloat("homeLatitude", 30.5058f);
	}

//保存家的位置的经度
	
	public static void saveHomeLongitude(Context context,double nowLongitude){
		SharedPreferences sp = context.getSharedPreferences("shareHomeLongitude",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Same float narrowing as the other coordinate savers.
		editor.putFloat("homeLongitude", (float)nowLongitude);
		editor.apply();
	}
	
	public static double getHomeLongitude(Context context){
		SharedPreferences sp = context.getSharedPreferences("shareHomeLongitude",Context.MODE_PRIVATE);
		// Falls back to 114.34009 when unset.
		return sp.getFloat("homeLongitude", 114.34009f);
	}

//保存公司的位置
	
	public static void saveCompany(Context context,String company){
		SharedPreferences sp = context.getSharedPreferences("shareCompany",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Same one-key-per-file layout as the home name, independent of the company coordinates.
		editor.putString("company", company);
		editor.apply();
	}
	
	public static String getCompany(Context context){
		SharedPreferences sp = context.getSharedPreferences("shareCompany",Context.MODE_PRIVATE);
		// Empty string until a company name has been saved.
		return sp.getString("company", "");
	}

//保存公司位置的纬度

	public static void saveCompanyLatitude(Context context,double nowLatitude){
		SharedPreferences sp = context.getSharedPreferences("shareCompanyLatitude",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Narrowed to float on save, as with the home latitude.
		editor.putFloat("companyLatitude", (float)nowLatitude);
		editor.apply();
	}
	
	public static double getCompanyLatitude(Context context){
		SharedPreferences sp = context.getSharedPreferences("shareCompanyLatitude",Context.MODE_PRIVATE);
		// Falls back to 30.5058 when unset.
		return sp.getFloat("companyLatitude", 30.5058f);
	}

//保存公司的位置的经度
	
	public static void saveCompanyLongitude(Context context,double nowLongitude){
		SharedPreferences sp = context.getSharedPreferences("shareCompanyLongitude",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Saved separately from the latitude and name, so each needs its own call.
		editor.putFloat("companyLongitude", (float)nowLongitude);
		editor.apply();
	}
	
	public static double getCompanyLongitude(Context context){
		SharedPreferences sp = context.getSharedPreferences("shareCompanyLongitude",Context.MODE_PRIVATE);
		// Falls back to 114.34009 when unset, matching the other longitude getters.
		return sp.getFloat("companyLongitude", 114.34009f);
	}
	
}
