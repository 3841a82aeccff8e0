/*
 * Runs the launch screen: it checks the device, asks the server about updates, maintenance and
 * display state, and then opens the main screen or the login screen. init returns early if this
 * activity is not the task root or the device is not judged to be a phone. Otherwise it sets up
 * the SDK, binding and system bars, and creates a download observer. The version check runs two
 * seconds after initViews. checkVersion stops for maintenance, offers an update that
 * DownloadManager downloads while the observer reports progress, or moves on to checkLogin, which
 * tries an automatic login with the stored token.
 */
package com.alvatix.juxiangyou.ui.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.alvatix.juxiangyou.BaseActivity;
import com.alvatix.juxiangyou.BaseApplication;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.api.DownloadObserver;
import com.alvatix.juxiangyou.api.DownloadObserverFactory;
import com.alvatix.juxiangyou.api.HttpCallback;
import com.alvatix.juxiangyou.bean.GlobalInfoBean;
import com.alvatix.juxiangyou.database.GlobalInfoBusiness;
import com.alvatix.juxiangyou.listener.ValueListener;
import com.alvatix.juxiangyou.ui.activity.login.LoginActivity;
import com.alvatix.juxiangyou.ui.dialog.AlertDialog;
import com.alvatix.juxiangyou.ui.dialog.DownloadDialog;
import com.alvatix.juxiangyou.util.AESEncryptor;
import com.alvatix.juxiangyou.util.ActivityStack;
import com.alvatix.juxiangyou.util.FastJSONParser;
import com.alvatix.juxiangyou.util.Logs;
import com.alvatix.juxiangyou.util.PreferenceHelper;
import com.alvatix.juxiangyou.util.StringUtils;
import com.alvatix.juxiangyou.util.SystemTool;

import java.io.File;
import java.util.Arrays;

/**
 * 启动界面
 */
public class SplashActivity extends BaseActivity {

	/**
	 * The download observer is registered on this URI in onResume, with its descendants included.
	 */
	public static final Uri downloadsUri = Uri.parse("content://downloads/my_downloads");
	/**
	 * Runs the delayed version check and receives the observer's progress updates before they
	 * reach the dialog.
	 */
	private Handler handler = new Handler();
	private DownloadDialog downloadDialog;
	private AlertDialog alertDialog;

	private DownloadManager downloadManager;
	private DownloadObserver downloadObserver;
	/**
	 * The id returned by enqueue, passed to the observer so it follows that download.
	 */
	private long downloadId;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_splash);
	}

	@Override
	protected void initViews() {
		// The global info table is cleared at each launch; only a successful automatic login in
		// checkLogin fills it again.
		GlobalInfoBusiness.getInstance(this).clearTable();
		// The version check starts two seconds after the layout is shown.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				checkVersion();
			}
		}, 2000);
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		// A splash screen opened on top of an existing task closes itself, so only a fresh launch
		// runs the checks.
		if (!isTaskRoot()) {
			finish();
		} else {
			// When the device is not judged to be a phone, a one-button notice is shown and
			// closing it finishes the activity; none of the setup below runs.
			if (!SystemTool.isUsedInPhone(this)) {
				final AlertDialog alertDialog = new AlertDialog(this);
				alertDialog.setButtonMode(1);
				alertDialog.setContentText("检测到您在非手机端运行聚享赚。", new int[0]);
				alertDialog.setOnButtonClickListener(new AlertDialog.ButtonClickListener() {

					@Override
					public void onButtonClick(AlertDialog dialog, int which) {
						dialog.dismiss();
					}
				});
				alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						finish();
					}
				});

				alertDialog.show();
			} else {
				// This branch does the setup itself: the SDK, view binding and the application
				// reference, then initViews, which schedules checkVersion, and afterInit.
				ShareSDK.initSDK(this);
				ButterKnife.bind(this);
				app = (BaseApplication) getApplication();
				initViews();
				afterInit();
				// Lollipop and later get solid status and navigation bars in the theme colour.
				// KitKat gets translucent bars, with a tint view in that colour behind the status
				// bar.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					// 透明状态栏并且改变状态栏颜色。
					Window window = getWindow();
					window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
					window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
					window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					window.setStatusBarColor(getResources().getColor(getThemeColor()));
					window.setNavigationBarColor(getResources().getColor(getThemeColor()));
				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
					com.readystatesoftware.systembartint.SystemBarTintManager tintManager = new com.readystatesoftware.systembartint.SystemBarTintManager(this);
					tintManager.setStatusBarTintEnabled(true);
					tintManager.setStatusBarTintColor(getResources().getColor(getThemeColor()));
				}
				ActivityStack.create().addActivity(this);
				app.isRestarting = true;
				// The observer exists before checkVersion runs two seconds later, so the update
				// dialog's button can hand it the download id.
				startApkDownload();
			}
		}
	}

	private void startApkDownload() {
		// Only creates the observer; nothing is downloaded until the update dialog's button queues
		// a request.
		downloadObserver = DownloadObserverFactory.getInstance().createObserver(handler, this, new ValueListener() {

			@Override
			public void onResult(String filePath) {
				// The finished file is installed only if isSignedLikeThisApp accepts it.
				if (isSignedLikeThisApp(filePath)) {
					SystemTool.installApk(SplashActivity.this, new File(filePath));
				}
			}

			@Override
			public void onRangeChanged(final long total, final long downloaded) {
				// Progress is posted to the handler before it reaches the dialog; 3 MB downloaded
				// out of 12 MB shows 25.
				handler.post(new Runnable() {

					@Override
					public void run() {
						downloadDialog.setProgress((int) (downloaded * 100 / total));
					}
				});
			}
		});

	}

	/**
	 * Reads the archive's signatures and rejects it if there is no package info, no signatures, or
	 * a different package name. It then compares the archive's signature array element by element
	 * with that of the installed app, and returns false if this app's own package info cannot be
	 * found.
	 */
	private boolean isSignedLikeThisApp(String filePath) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private void checkVersion() {
		// The machine id is sent with the version request as its last argument.
		String machineId = SystemTool.getMasterId(this);
		ApiClient client = ApiClient.getInstance();
		client.checkNewVersion(this, new HttpCallback() {

			@Override
			public void onSuccess(String result) {
				JSONObject data = JSON.parseObject(result).getJSONObject("data");
				// data must carry the integers update, maintain and display; a display value of 0
				// marks the application as offline.
				int isNeedUpdate = data.getInteger("update");
				int isSysMaintenance = data.getInteger("maintain");
				int isOffLine = data.getInteger("display");
				app.isOffline = (isOffLine == 0 ? true : false);
				Logs.i("display-----" + isOffLine);
				// Maintenance takes priority over updating: a warning dialog is shown, and closing
				// it finishes the splash screen without checking the login.
				if (1 == isSysMaintenance) {
					final AlertDialog alertdialog = new AlertDialog(SplashActivity.this);
					alertdialog.setButtonMode(1);
					alertdialog.setContentText("系统维护中,请稍后登陆", new int[0]);
					alertdialog.setTypeIcon(R.mipmap.icon_toast_warning);
					alertdialog.setBackgroundType(2);
					alertdialog.show();
					alertdialog.setOnButtonClickListener(new AlertDialog.ButtonClickListener() {
						@Override
						public void onButtonClick(AlertDialog dialog, int which) {
							dialog.dismiss();
						}
					});

					alertdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							SplashActivity.this.finish();
						}
					});
				} else {
					if (1 == isNeedUpdate) {
						String downloadUrl = data.getString("url");
						String updateContent = data.getString("info");
						String strVersion = data.getString("version");
						// The update is offered only if the server's version string differs from
						// this app's version code written as text. For example, "12" against code
						// 12 skips the dialog and goes on to checkLogin.
						if (!strVersion.equals("" + SystemTool.getAppVersionCode(SplashActivity.this))) {
							showUpdateDialog(downloadUrl, updateContent);
							return;
						}
					}
					checkLogin();
					return;
				}
			}

			@Override
			public void onFailure(String result) {
				// Every failed outcome of the version request leads to the login screen.
				jumpTo(LoginActivity.class);
			}

			@Override
			public void onError(VolleyError error) {
				jumpTo(LoginActivity.class);
			}

			@Override
			public void onTimeout() {
				jumpTo(LoginActivity.class);
			}

			@Override
			public void onCancel() {
				jumpTo(LoginActivity.class);
			}
		}, machineId);
	}

	private void showUpdateDialog(final String downloadUrl, String content) {
		// Checks whether the system download provider is enabled. If it is in any of the three
		// disabled states, an explanatory dialog is shown instead, and its button closes the
		// splash screen.
		int state = getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
		if (state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
			downloadDialog = new DownloadDialog(this);
			alertDialog = new AlertDialog(this);
			alertDialog.setButtonMode(1);
			alertDialog.setTitleText("发现新版本需要更新", new int[0]);
			alertDialog.setContentText(content, new int[] {3});
			alertDialog.setBackgroundType(2);
			alertDialog.show();
			alertDialog.setOnButtonClickListener(new AlertDialog.ButtonClickListener() {

				@Override
				public void onButtonClick(AlertDialog dialog, int which) {
					downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
					Uri uri = Uri.parse(downloadUrl);
					DownloadManager.Request request = new DownloadManager.Request(uri);
					// The destination is set to the public Downloads directory only if that
					// directory exists; otherwise DownloadManager uses its own default location.
					if (android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS).exists()) {
						request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "");
					}

					// The id is stored and passed to the observer before the progress dialog
					// appears, so progress updates refer to this download.
					downloadId = downloadManager.enqueue(request);
					downloadObserver.setDownloadId(downloadId);

					downloadDialog.show();
				}
			});
			// Closing the update dialog finishes every activity tracked by ActivityStack.
			alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					ActivityStack.create().finishAllActivity();
				}
			});
		} else {
			AlertDialog dialog = new AlertDialog(this);
			dialog.setContentText("无法更新：下载管理器未启用，请到“设置--应用程序”里开启下载管理器，或去官网下载最新版本", new int[0]);
			dialog.show();
			dialog.setOnButtonClickListener(new AlertDialog.ButtonClickListener() {

				@Override
				public void onButtonClick(AlertDialog dialog, int which) {
					dialog.dismiss();
					SplashActivity.this.finish();
				}
			});
		}
	}

	public void checkLogin() {

		// The token is stored encrypted under the "system" preferences. If decryption throws, the
		// value read from the preferences is sent as it is.
		String loginToken = PreferenceHelper.readString(this, "system", "login_token");
		if (!StringUtils.isEmpty(loginToken)){
			try {
				loginToken = AESEncryptor.decrypt("YOUR_AES_KEY", loginToken);
			} catch (Exception e) {
			}
			ApiClient apiClient = ApiClient.getInstance();
			apiClient.automaticLogin(this, new HttpCallback() {

				@Override
				public void onSuccess(String result) {
					String strGlobalInfo = JSON.parseObject(result).getString("data");
					// Non-empty data is parsed into a GlobalInfoBean and saved to the global info
					// table, and its token is encrypted again and stored. MainActivity opens
					// whether or not data was present.
					if (!StringUtils.isEmpty(strGlobalInfo)) {
						GlobalInfoBean globalInfo = FastJSONParser.getBean(strGlobalInfo, GlobalInfoBean.class);
						GlobalInfoBusiness.getInstance(SplashActivity.this).find();
						GlobalInfoBusiness.getInstance(SplashActivity.this).updateInfo(globalInfo);
						try {
							strGlobalInfo  = AESEncryptor.encrypt("YOUR_AES_KEY", globalInfo.getToken());
							PreferenceHelper.write(SplashActivity.this, "system", "login_token", strGlobalInfo);
						} catch (Exception e) {
						}
					}
					jumpTo(MainActivity.class);
				}

				@Override
				public void onRequestFailed() {
					// If the login request fails, the login screen opens and the download observer
					// is unregistered.
					jumpTo(LoginActivity.class);
					if (downloadObserver != null) {
						SplashActivity.this.getContentResolver().unregisterContentObserver(downloadObserver);
					}
				}
			}, loginToken);
		}else {
			// With no stored token, no request is made and the login screen opens directly.
			jumpTo(LoginActivity.class);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The observer is registered again on each resume; it is unregistered in onDestroy and
		// when the automatic login fails.
		if (downloadObserver != null) {
			SplashActivity.this.getContentResolver().registerContentObserver(downloadsUri, true, downloadObserver);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (downloadObserver != null) {
			getContentResolver().unregisterContentObserver(downloadObserver);
		}
		// The dialog references are dropped so the destroyed activity no longer holds them.
		downloadDialog = null;
		alertDialog = null;
	}

	@Override
	public void onBackPressed() {
		// Back closes the whole app through ActivityStack rather than only this screen.
		finishNoAnim();
		ActivityStack.create().AppExit();
	}
}
