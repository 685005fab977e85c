/*
 * On creation, stores itself statically and gives AppLogic the application Context, which must
 * happen before any helper reads it.
 */
package com.brideren.loseweight;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {
	public static Context context;
	@Override
	public void onCreate() {
		super.onCreate();
		context=this;
		AppLogic.setAppContext(getApplicationContext());
	}
}
