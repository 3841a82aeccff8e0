/*
 * Application subclass created once per process. Its onCreate installs LeakCanary, builds and
 * starts the static Volley queue that activities and fragments cancel their requests from,
 * initializes JPush in debug mode and creates the ActivityStack. It also registers four keys in
 * Const.shortAppkeys and touches two database helpers. Its public flags hold process-wide state
 * that activities read, such as isRestarting, which BaseActivity.init checks before handling a
 * recreated activity.
 */
package com.alvatix.juxiangyou;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.alvatix.juxiangyou.bean.ShareInfo;
import com.alvatix.juxiangyou.database.CpaTaskBusiness;
import com.alvatix.juxiangyou.database.GlobalInfoBusiness;
import com.alvatix.juxiangyou.util.ActivityStack;
import com.alvatix.juxiangyou.util.Const;

/**
 * Holds process-wide objects; getRefWatcher reaches them through the application context, so any
 * Context from this app works.
 */
public class BaseApplication extends Application {
	public boolean isFirstLaunch = false;
	/**
	 * When true, BaseActivity.init builds a recreated activity normally instead of relaunching the
	 * app from its launch entry.
	 */
	public boolean isRestarting = false;
	public boolean isOffline = false;
	public boolean loggedIn = false;
	public ShareInfo shareInfo;
	private RefWatcher refWatcher;
	/**
	 * Assigned only by initVolley during onCreate, so it is null before the application is
	 * created.
	 */
	public static RequestQueue requestQueue;
	public static RefWatcher getRefWatcher(Context context) {
		return ((BaseApplication) context.getApplicationContext()).refWatcher;
	}
	@Override
	public void onCreate()
	{
		super.onCreate();
		// The returned RefWatcher is what BaseFragment hands each fragment to when its view is
		// destroyed.
		refWatcher = LeakCanary.install(this);
		initVolley();
		initJPush();
		ActivityStack.create();
		// Appended to Const.shortAppkeys at each process start.
		Const.shortAppkeys.add("APP_KEY_1");
		Const.shortAppkeys.add("APP_KEY_2");
		Const.shortAppkeys.add("APP_KEY_3");
		Const.shortAppkeys.add("APP_KEY_4");

		// The GlobalInfoBusiness table is cleared at every launch. CpaTaskBusiness.getInstance is
		// called only for its side effect, and its result is discarded.
		GlobalInfoBusiness.getInstance(this).clearTable();
		CpaTaskBusiness.getInstance(this);

	}


	private void initJPush() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);		
	}
	private void initVolley() {
		requestQueue = Volley.newRequestQueue(this);
		// The queue is started here once, and every activity and fragment shares it.
		requestQueue.start();
	}
	
}
