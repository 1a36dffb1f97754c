/*
 * Shares two static doubles app-wide; both read 0.0 until assigned.
 */
package com.dd.jobhunter.activity;

public class MyApplication {

	/*设备最后的定位，列表用来算距离*/
	public static double lat;
	public static double lon;
}
