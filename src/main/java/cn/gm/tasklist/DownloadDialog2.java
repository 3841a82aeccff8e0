/*
 * Wraps one download task for the UI. start creates the task through the factory on the first
 * call; later calls either toast or retry it, depending on its state. Progress appears as a
 * status-bar notification keyed by the task's download id: it is built on the first update and
 * cancelled at 100 percent. When the download completes, an .apk file is handed to the system
 * package installer. The constructor prepares a dialog with an indeterminate progress bar and two
 * dismiss-only buttons.
 */
package cn.gm.tasklist;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;

public class DownloadDialog2
{

	private Activity activity = null;
	ProgressBar progressBar;
	private String title = null;
	private String downloadUrl = null;
	private String fileName = null;
	private DownloadTask downloadTask = null;
	/**
	 * Built in the constructor with a reference to this object, then passed to the factory when
	 * the task is created.
	 */
	private ServiceMessageHandler listener = null;
	private DownloadManagerFactory downloadFactory = null;
	private NotificationManager notificationManager;
	private PendingIntent pendingIntent;
	private Notification notification;
	/**
	 * Copied from the task in start, so it stays 0 until the task exists; the notification and its
	 * PendingIntent both use it.
	 */
	private int notificationId;
	AlertDialog.Builder dialogBuilder;
	boolean active=true;
	
	/**
	 * The context must really be an Activity, or this cast throws ClassCastException.
	 */
	public DownloadDialog2(Context activity, String title, String downloadUrl,
			String fileName)
	{
		this.activity = (Activity) activity;
		this.title = title;
		this.downloadUrl = downloadUrl;
		this.fileName = fileName;
		listener = new ServiceMessageHandler(this);
		dialogBuilder = new AlertDialog.Builder(this.activity);
		buildDialog();
	}


	/**
	 * At 100 the notification is cancelled. Below 100, the Notification and its PendingIntent are
	 * created only on the first call, so the ticker text depends on whether that first call came
	 * at 0 or later. Later calls only replace the "已经下载" percentage line.
	 */
	private void updateNotification(int precent)
	{
		notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		if (precent==100)
		{
			notificationManager.cancel(notificationId);
		}else
		{
			
		if (notification==null)
		{
			notification = new Notification();
			Intent intent = new Intent(activity, AlertActivity.class);
			Bundle bundle=new Bundle();
			bundle.putString("NOTID", ""+notificationId);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 如果该Activity的实例在同一个task上已经启动，那么别的activity都将被销毁
			intent.putExtras(bundle);
			// notificationId doubles as the request code, so each download keeps its own
			// PendingIntent and its own NOTID extra.
			pendingIntent = PendingIntent.getActivity(activity, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.icon = android.R.drawable.stat_sys_download;
			notification.when=System.currentTimeMillis();
			if(precent==0)
			{
			 notification.tickerText = title+"开始下载";
			 
			}else
			{
				 notification.tickerText = title+"正在下载";
			}
		}
		String longText = "已经下载:"+precent+"%";
		notification.setLatestEventInfo(activity, title, longText, pendingIntent);
		notificationManager.notify(notificationId, notification);
		}
	}


	public static void prepare(Context context)
	{

	}

	public void start()
	{
		// The first call only creates the task. The task starts itself from the factory, so
		// nothing else is needed here.
		if (downloadTask == null)
		{
			downloadFactory = DownloadManagerFactory.getInstance();
			downloadTask = downloadFactory.createTask(activity, listener,
					downloadUrl, fileName);
			notificationId = downloadTask.getDownloadId();
		} else
		{

			// A finished task (5) is also retried, which re-runs init. If the saved file parses as
			// a package archive, init jumps straight back to state 5. State 0 and unknown values
			// do nothing.
			switch (downloadTask.getState())
			{
			// 连接中、下载中或已在下载
			case 1:
			case 2:
			case 6:
				showDownloadingToast();
				break;
			// 失败、已取消或已完成
			case 3:
			case 4:
			case 5:
				downloadTask.retry();
				break;
			default:
				break;

			}

		}
	}

	public void showStartToast()
	{
		Toast.makeText(activity, title + " 开始下载...", Toast.LENGTH_SHORT).show();
		updateNotification(0);
	}

	public void updateProgress()
	{
		// A zero total would make the long division throw ArithmeticException, so no update is
		// made until the size is known.
		if (downloadTask != null && downloadTask.totalBytes != 0)
		{
			// The long division truncates before the cast: 1500 of 4000 bytes gives 150000 / 4000
			// = 37. Reaching 100 cancels the notification rather than showing it.
			float precent = (float) ((100 * downloadTask.downloadedBytes) / downloadTask.totalBytes);
			if (precent > 100)
			{
				precent = 100;
			}
			updateNotification((int)precent);
		}
	}

	public void showUrlError()
	{
		Toast.makeText(activity, title + " 获取下载地址出错",
				Toast.LENGTH_SHORT).show();
	}

	public void onDownloadComplete()
	{
		updateNotification(100);
		// 下载完成后启动安装
		if (downloadTask != null)
		{
			String filePath = downloadTask.getFilePath();
			File apkfile = new File(filePath);
			try
			{
				// Only .apk paths launch the installer. If starting the activity throws, the file
				// is deleted and a reinstall toast is shown.
				if (filePath.endsWith(".apk"))
				{
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(apkfile),
							"application/vnd.android.package-archive");
					this.activity.startActivity(intent);
				}
			} catch (Exception e)
			{
				e.printStackTrace();
				apkfile.delete();
				Toast.makeText(activity,
						title + "apk安装失败,请重新下载安装！",
						Toast.LENGTH_SHORT).show();
			}
		}

	}



	public void showDownloadingToast()
	{
		Toast.makeText(activity, title + " 正在下载", Toast.LENGTH_SHORT).show();
	}

	// *****************************************************************************************************************
	// ************************Dialog******************************************
	// ***************************************************************************************************************
	public void buildDialog()
	{
		progressBar = new ProgressBar(activity);
		progressBar.setHorizontalScrollBarEnabled(true);
		progressBar.setIndeterminate(true);
		dialogBuilder.setView(progressBar);
		dialogBuilder.setTitle("提示");
		dialogBuilder
				.setPositiveButton("确定", new PositiveClickListener(this))
				.setNegativeButton("取消", new NegativeClickListener(this));
		dialogBuilder.create();
	}

}
