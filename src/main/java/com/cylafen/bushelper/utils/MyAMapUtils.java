/*
 * Turns AMap bus route results into display strings: a title chaining each step's bus lines and
 * railway trips, and a summary of travel time, distance and walking distance. The public time and
 * length formatters round their input down to coarse display units.
 */
package com.cylafen.bushelper.utils;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteRailwayItem;

import java.text.DecimalFormat;
import java.util.List;

public class MyAMapUtils {
	
	/**
	 * 获取BusPath的路线标题
	 * @param busPath 
	 * @return
	 */
	public static String getBusPathTitle(BusPath busPath) {
		if (busPath == null) {
			return "";
		}
		List<BusStep> busSteps = busPath.getSteps();
		if (busSteps == null) {
			return "";
		}
		// Each step with buses adds its line names joined by " / " and each railway adds
		// "trip(departure - arrival)", every piece ending in " > ". One step with "1路(A-B)" and
		// "2路" builds "1路 / 2路 / ", trimmed to "1路 / 2路 > ", and finally "1路 / 2路".
		StringBuilder sb = new StringBuilder();
		for (BusStep busStep : busSteps) {
			StringBuilder title = new StringBuilder();
			if (busStep.getBusLines().size() > 0) {
				for (RouteBusLineItem busline : busStep.getBusLines()) {
					if (busline == null) {
						continue;
					}
					//获取公交名称并去除括号中的内容
					String buslineName = getSimpleBusLineName(busline
							.getBusLineName());
					title.append(buslineName);
					title.append(" / ");
				}
				// title.substring(0, title.length() - 3),表示为了去除最后一个字符串中 " / "的3个字符
				sb.append(title.substring(0, title.length() - 3)).append(" > ");
			}
			if (busStep.getRailway() != null) {
				RouteRailwayItem railway = busStep.getRailway();
				sb.append(railway.getTrip()).append("(")
						.append(railway.getDeparturestop().getName())
						.append(" - ")
						.append(railway.getArrivalstop().getName()).append(")")
						.append(" > ");
			}
		}
		// Steps with neither bus lines nor a railway add nothing; if no step added text, return
		// empty rather than trim.
		if (sb.length() == 0) {
			return "";
		}
		// sb.substring(0, sb.length() - 3),表示为了去除最后一个字符串中 " > "的3个字符
		return sb.substring(0, sb.length() - 3);
	}
	
	/**
	 * 去除公交名称中的括号中的内容
	 * @param oldName 原公交名称
	 * @return
	 */
	private static String getSimpleBusLineName(String oldName) {
		if (oldName == null) {
			return "";
		}
		// The non-greedy pattern removes each bracketed part separately, so "5路(A)(B)" becomes
		// "5路"; only ASCII parentheses match.
		return oldName.replaceAll("\\(.*?\\)", "");
	}

	/**
	 * 获得BusPath的描述信息, 如：52分钟 | 9.3公里 | 步行550米
	 * @param busPath 
	 * @return
	 */
	public static String getBusPathDes(BusPath busPath) {
		if (busPath == null) {
			return "";
		}
		// The formatters take whole seconds and meters; fractional meters are truncated by the int
		// casts.
		long duration = busPath.getDuration();
		String time = getFriendlyTime((int) duration);
		float distance = busPath.getDistance();
		String dis = getFriendlyLength((int) distance);
		float newDis = busPath.getWalkDistance();
		String walkDistance = getFriendlyLength((int) newDis);
		return time + " | " + dis + " | " + "步行" + walkDistance;
	}

	/**
	 * 获取时长
	 * @param second 时长
	 * @return  格式为几小时几分钟，如2小时9分钟；如果不足一分钟，按秒显示
	 */
	public static String getFriendlyTime(int second) {
		// Exactly 3600 falls through and prints 60分钟; 3725 gives 1小时2分钟, leftover seconds dropped.
		if (second > 3600) {
			int hour = second / 3600;
			int minute = (second % 3600) / 60;
			return hour + "小时" + minute + "分钟";
		}
		if (second >= 60) {
			int minute = second / 60;
			return minute + "分钟";
		}
		return second + "秒";
	}

	/**
	 * 获取距离
	 * @param meter 距离
	 * @return
	 */
	public static String getFriendlyLength(int meter) {
		// 12345 gives 12公里, 2345 gives 2.3公里, 180 rounds down to 150米, 37 to 30米, and 0 to 7 are
		// raised to 10米.
		if (meter > 10000) {
			int dis = meter / 1000;
			return dis + "公里";
		}
		if (meter > 1000) {
			float dis = (float) meter / 1000;
			DecimalFormat fnum = new DecimalFormat("##0.0");
			String dstr = fnum.format(dis);
			return dstr + "公里";
		}
		if (meter > 100) {
			int dis = meter / 50 * 50;
			return dis + "米";
		}

		int dis = meter / 10 * 10;
		if (dis == 0) {
			dis = 10;
		}

		return dis + "米";
	}
}
