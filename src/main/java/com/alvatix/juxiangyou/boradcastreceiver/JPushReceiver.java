/*
 * Parses a push broadcast's message extra as JSON and posts UpdateEvent(true) on the default
 * EventBus when data.version is higher than the installed app's version code. A parse error, a
 * missing key or a null value is caught and ignored.
 */
package com.alvatix.juxiangyou.boradcastreceiver;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.alvatix.juxiangyou.eventbus.UpdateEvent;
import com.alvatix.juxiangyou.util.SystemTool;

import de.greenrobot.event.EventBus;

public class JPushReceiver extends BroadcastReceiver {
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onReceive(Context context, Intent intent) {
		String message = intent.getExtras().getString(JPushInterface.EXTRA_MESSAGE);
		try {
			JSONObject jsonObject = JSONObject.parseObject(message);
			JSONObject data = jsonObject.getJSONObject("data");
			// A missing version is null and throws when unboxed to int, and the catch absorbs it.
			// For example, version 12 against code 10 posts the event, while 10 or 0 does not.
			int version = data.getInteger("version");
			int code = SystemTool.getAppVersionCode(context);
			if(version > 0 && version > code) {
				EventBus.getDefault().post(new UpdateEvent(true));    //是否升级
			}
		} catch (Exception e) {
		}
	}
}
