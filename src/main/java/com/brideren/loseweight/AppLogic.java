/*
 * Keeps one static Context, set once at startup, for helpers that have no Context of their own.
 */
package com.brideren.loseweight;

import android.content.Context;

/**
 * 所有应用的逻辑
 * 
 */
public class AppLogic {
	private static Context appContext;

	/**
	 * 初始化应用配置logic
	 */
	public static void setAppContext(Context appContext) {
		AppLogic.appContext = appContext;
	}

	public static Context getAppContext() {
		return appContext;
	}

}
