/*
 * Handles two broadcasts for tasks stored in CpaTaskBusiness. When a download finishes, it finds
 * the local file and starts installing it unless the package is this app. It then marks the
 * matching task as downloaded, saves it and posts it. When a package is added, it tags the
 * downloaded task and, depending on its status and cpa_type, starts TaskService. Any exception is
 * reported through MobclickAgent.
 */
package com.alvatix.juxiangyou.boradcastreceiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.alvatix.juxiangyou.bean.MoneySpeedInfo;
import com.alvatix.juxiangyou.database.CpaTaskBusiness;
import com.alvatix.juxiangyou.service.TaskService;
import com.alvatix.juxiangyou.util.SystemTool;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 类说明：广播接受类，用来接收在任务中心下载的应用安装包下载成功以后安装广播，及安装完成广播
 */
public class TaskCompleteReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent == null)
			return;
		try {
		    if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
				DownloadManager downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
				DownloadManager.Query query = new DownloadManager.Query();
				// Limits the query to the single download named by the broadcast's id extra, which
				// defaults to 0 when absent.
				query.setFilterById(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
				Cursor cursor = downloadManager.query(query);
				try {
					if (cursor.moveToFirst()) {
						//下载的文件到本地的目录
						int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
						String path = cursor.getString(columnIndex);
						// Reads the package name from the APK file itself, so this app's own
						// downloaded package can be stopped before install.
						String packageName = SystemTool.getPackageName(context, path);        //这里只是用来控制不安装橘享有
						if("com.alvatix.juxiangyou".equals(packageName))
							return;
						MoneySpeedInfo task = CpaTaskBusiness.getInstance(context).findByPackageName(packageName);
						// Installation starts even when no task matches the package. The task
						// update below runs only for tracked tasks.
						if(path != null)
							SystemTool.installApk(context,new File(path));
						if(task != null) {
							task.setIsDownloadComplete(1);
							task.setDownloadPath(path);
							// Resets affixStr to empty. The PACKAGE_ADDED branch later sets it to
							// install_complete.
							task.setAffixStr("");
							// Saved before posting, so the stored record already holds the flag
							// and path when the event goes out.
							CpaTaskBusiness.getInstance(context).createOrUpdate(task);
							EventBus.getDefault().post(task);
						}
					}
				} finally {
					// Closes the cursor on every path, including the early return for this app's
					// own package.
					cursor.close();
				}
		    }

			// Checked separately from the download branch, for every intent received.
			if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
				// The data string has the form package:name, and dropping its 8-character prefix
				// leaves the name, so package:com.example.app gives com.example.app.
				final String packageName = intent.getDataString().substring(8);		//注意substring到packageName前面的参数。
				MoneySpeedInfo task = CpaTaskBusiness.getInstance(context).findByPackageName(packageName);
				if(task != null) {
					// This tag is set only on the in-memory task and is not saved in this branch.
					// It reaches listeners only through the posted event.
					task.setAffixStr("install_complete");
					// Only tasks marked complete by the download branch are acted on. Apps
					// installed any other way are ignored.
					if(task.getIsDownloadComplete() == 1) {
						EventBus.getDefault().post(task);
						if(task.getStatus() != 3 && task.getStatus() != 4) {
							// cpa_type 3 with step "0" starts TaskService with the deviceinfo
							// action. cpa_type 3 at any other step, or any type other than 1 or 2,
							// gets taskstart. Types 1 and 2 start nothing.
							if(task.getCpa_type() == 3 && "0".equals(task.getStep())) {
								Intent service = new Intent(context,TaskService.class);
								service.putExtra("packageName", task.getPackage_name());
								service.setAction("com.alvatix.juxiangyou.deviceinfo");
								context.startService(service);
							} else if(task.getCpa_type() != 1 && task.getCpa_type() != 2) {
								Intent service = new Intent(context,TaskService.class);
								service.putExtra("packageName", task.getPackage_name());
								service.setAction("com.alvatix.juxiangyou.taskstart");
								context.startService(service);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Errors are reported instead of rethrown, so a failure in one broadcast does not
			// escape onReceive.
			MobclickAgent.reportError(context, SystemTool.getErrorContent(e));
		}
	}
}
