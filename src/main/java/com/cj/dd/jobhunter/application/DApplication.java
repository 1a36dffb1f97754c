/*
 * Holds the signed-in user's id and wallet phone as static fields that any screen can read.
 */
package com.cj.dd.jobhunter.application;

import android.app.Application;

public class DApplication extends Application {

	/*登录用户的id，每个请求都带上；登录不在本程序里，由启动者设置*/
	public static String userId;
	/*钱包里读到的电话*/
	public static String tel;
}
