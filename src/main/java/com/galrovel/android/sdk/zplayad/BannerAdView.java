/*
 * Shows a server-supplied HTML banner in a WebView that it adds to the caller's container. load()
 * first gets a uuid through ADEventReport$1.init when none exists; loadBannerContent() then
 * fetches and stores the ad fields, and renderHtml() loads the html, in one mode after caching its
 * first image locally. The WebViewClient resizes the view, enforces a load timeout and, once a
 * page finishes, calls the page's init() and isRunning() scripts. The flags loading, loaded,
 * loadError and visible are shared by all these callbacks and decide whether show(), resume() and
 * the network receiver reveal the view or start a new load.
 */
package com.galrovel.android.sdk.zplayad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galrovel.android.sdk.zplayad.net.http.HttpRequestCallback;
import com.galrovel.android.sdk.zplayad.net.http.HttpRequestTask;
import com.galrovel.android.sdk.zplayad.utils.AndroidScriptInterface;
import com.galrovel.android.sdk.zplayad.utils.LogUtils;
import com.galrovel.android.sdk.zplayad.utils.NetworkUtils;
import com.galrovel.android.sdk.zplayad.utils.ViewSize;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URLConnection;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * One instance drives one container; the constructor registers a connectivity receiver, and
 * pause() is the only place that unregisters it.
 */
public class BannerAdView {
	Activity activity;
	ViewGroup container;

	WebView webView;
	ADStatusListener listener;

	/**
	 * Banner size in pixels as sent by the server; resizeWebView divides width by height, so both
	 * are expected to be nonzero.
	 */
	int width;
	int height;
	/**
	 * Fields copied from the server's data object; all of them are concatenated, in a fixed order,
	 * into the page's init() call.
	 */
	String url;
	String adId;
	String resUrl;
	String fileName;
	String ssp;
	String adPrice;
	String param1;
	String param2;
	String param3;
	String param4;

	String targetId;
	String clickId;
	String responseType;
	String displayTrackerUrl;
	String clickTrackerUrl;
	/**
	 * Both are recreated in every onPageStarted, because a java.util.Timer cannot schedule new
	 * tasks once it has been cancelled.
	 */
	Timer loadTimer;
	TimerTask loadTimeoutTask;

	/**
	 * 是否已经加载完毕
	 */
	boolean loaded = false;

	/**
	 * 是否正在加载
	 */
	boolean loading = false;

	/**
	 * 标记当前是否处于错误模式
	 */
	boolean loadError = false;

	/**
	 * Time in ms of the last accepted onPageFinished; starting at 0 means the first callback
	 * always passes the 1000 ms check.
	 */
	long lastPageFinishedTime = 0;

	/**
	 * Set by show() and cleared by hide(); decides whether a finished page is revealed with
	 * isRunning('1') or kept hidden with isRunning('0').
	 */
	boolean visible = false;

	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, so every runnable
	 * posted here runs on that thread.
	 */
	Handler handler;

	@SuppressLint("SetJavaScriptEnabled")
	public BannerAdView(Activity activity, ViewGroup container, ADStatusListener listener) {
		this.activity = activity;
		this.container = container;
		this.listener = listener;

		handler = new Handler();

		webView = ADEventReport$1.createWebView(activity);
		// Exposes the @JavascriptInterface methods loadNext and bannerClick to page script under
		// the name BannerAD.
		webView.addJavascriptInterface(this, "BannerAD");
		webView.addJavascriptInterface(new AndroidScriptInterface(activity), "androidInterface");

		webView.setWebViewClient(new WebViewClient() {
			// Records the failure in loadError and reports the code to the listener; the runnable
			// posted from onPageFinished reads loadError to send onBannerLoadFailed instead of
			// completion. The timeout task calls this with code -1.
			public void onReceivedError(final WebView view, final int errorCode, String description,
					final String failingUrl) {
				LogUtils.debug("BannerAD", "002245:页面加载错误:<failingUrl>=" + failingUrl + ";  <description>=" + description + ";  <errorCode>="
						+ errorCode);
				super.onReceivedError(view, errorCode, description, failingUrl);
				
				LogUtils.debug("BannerAD", "bannerWebView:onReceivedError,地址：" + failingUrl);

				if (listener != null) {
					listener.onBannerHtmlLoadFailed(String.valueOf(errorCode));
				}
				loadError = true;
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Cancels any earlier timeout so only one timer watches the current load;
				// exceptions from cancelling are ignored.
				if (loadTimer != null && loadTimeoutTask != null) {
					try {
						loadTimer.cancel();
						loadTimer.purge();
						loadTimeoutTask.cancel();
					} catch (Exception e) {

					}
				}

				loadTimer = new Timer();
				// Starting a page resets loadError, so an error from an earlier page cannot fail
				// this one.
				loading = true;
				loadError = false;
				LogUtils.debug("BannerAD", "banner开始进行加载...");
				// TimerTask runs on the Timer's own thread, so it moves to the UI thread before
				// touching the WebView.
				loadTimeoutTask = new TimerTask() {
					@Override
					public void run() {
						try {

							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Progress under 100 at a check counts as a timeout: it is
									// reported as error -1, loading stops, and the timer is
									// cancelled so the timeout fires at most once.
									if (webView.getProgress() < 100) {
										LogUtils.debug("BannerAD", "banner加载超时...");
										onReceivedError(webView, -1, "load timeout...", "");
										webView.stopLoading();
										loadTimer.cancel();
										loadTimer.purge();
										loadTimeoutTask.cancel();
									}
								}
							});
						} catch (Exception e) {

						}

					}
				};

				// First check after 3000 ms, then every 1000 ms until cancelled. Example: a page
				// still at 80% progress at 3 s takes the timeout path.
				loadTimer.schedule(loadTimeoutTask, 3 * 1000, 1000);
			}

			public void onPageFinished(WebView view, final String url) {
				super.onPageFinished(view, url);
				LogUtils.debug("BannerAD", "onPageFinished:progress=" + view.getProgress());
				
				// When the size changes, resizeWebView reloads the stored html 200 ms later, which
				// starts a new page; this pass therefore skips completion, and the reload's own
				// onPageFinished handles it.
				if(resizeWebView()){//如果进行了size变换，那么重新获取页面信息
					LogUtils.info("BannerAD", "Size变化，重新读取页面");
				}else{
					LogUtils.debug("BannerAD", "002245:页面加载成功:<url>=" + url);
					LogUtils.debug("BannerAD", "banner收到onPageFinished的回调.");
					loadTimer.cancel();
					loadTimer.purge();

					long currentTime = System.currentTimeMillis();
					// 通过与上一次回调的时间间隔来判断本次收到的回调是否合法
					if (currentTime >= lastPageFinishedTime && currentTime - lastPageFinishedTime < 1000) {
						LogUtils.debug("BannerAD", "距离上一次收到onPageFinished回调的时间太短，认为不是一个合法的回调，不进行处理");
						return;
					}

					LogUtils.debug("BannerAD", "距离上一次onPageFinished的回调已经过去了1s，认为是一个合法的onPageFinished回调，进行处理...");

					lastPageFinishedTime = currentTime;
					// Clearing loading lets load() run again; during a resize reload it stays true
					// until the reloaded page finishes.
					loading = false;
					// Zero delay defers the result handling until the current WebViewClient
					// callback has returned.
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							if (loadError) {
								LogUtils.debug("BannerAD", "收到了onReceivedError的回调，banner加载失败");
								if (listener != null) {
									listener.onBannerLoadFailed("banner加载html内容失败...");
								}
								return;
							}
							if (listener != null) {
								listener.onBannerLoadComplete("banner加载完毕...");
							}
							loaded = true;
							LogUtils.debug("BannerAD", "banner加载完毕...");
							if (visible) {
								LogUtils.debug("BannerAD", "当前处于可以展示状态，那么进行展示");

								// init() takes the ad fields as quoted strings in fixed order,
								// then '1' and the url; loadNext sends '0' in that same slot.
								ADEventReport$1.loadUrl(webView,
										"javascript:init('" + adId + "','" + fileName + "','" + resUrl + "','" + ssp + "','"
												+ responseType + "','" + targetId + "','" + clickId + "','" + displayTrackerUrl
												+ "','" + clickTrackerUrl + "','" + adPrice + "','" + param1 + "','" + param2 + "','"
												+ param3 + "','" + param4 + "','1','" + BannerAdView.this.url + "')");

								if (listener != null) {
									listener.onBannerShowSuccess();
									LogUtils.debug("BannerAD", "调用了adStatusListener.onBannerShowSuccess()");
								}

								webView.setVisibility(View.VISIBLE);
								ADEventReport$1.loadUrl(webView, "javascript:isRunning('1')");
							} else {

								LogUtils.debug("BannerAD", "当前不处于显示状态，那么不进行展示...");

								// Hidden case: the page still gets init(), but then
								// isRunning('0'), and the view stays invisible until showIfLoaded
								// reveals it.
								ADEventReport$1.loadUrl(webView,
										"javascript:init('" + adId + "','" + fileName + "','" + resUrl + "','" + ssp + "','"
												+ responseType + "','" + targetId + "','" + clickId + "','" + displayTrackerUrl
												+ "','" + clickTrackerUrl + "','" + adPrice + "','" + param1 + "','" + param2 + "','"
												+ param3 + "','" + param4 + "','1','" + BannerAdView.this.url + "')");
								ADEventReport$1.loadUrl(webView, "javascript:isRunning('0')");
							}

						}
					}, 0);

				}
			}

			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
			}

		});

		webView.setWebChromeClient(new WebChromeClient() {
		});

		// The WebView first fills the container; resizeWebView later overwrites these layout
		// params with the scaled size.
		container.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		// Stays invisible until a load completes while visible, or until showIfLoaded reveals an
		// already loaded banner.
		webView.setVisibility(View.INVISIBLE);

		// On a connectivity broadcast with a network present, an unloaded banner is loaded; load()
		// ignores the call while another load is running.
		networkReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				LogUtils.debug("BannerAD", "接收到了网络广播...");

				boolean netConnState = ADEventReport$1.isNetworkConnected(context);
				if (netConnState) {
					LogUtils.debug("BannerAD", "当前有网络连接，检查banner是否已经load完毕");

					if (loaded) {
						LogUtils.debug("BannerAD", "banner已经load完成了..");
					} else {
						LogUtils.debug("BannerAD", "banner还没有load完毕，那么进行load操作..");
						load();
					}
				}
			}
		};
		registerNetworkReceiver();
	}

	private BroadcastReceiver networkReceiver;
	/**
	 * Prevents double registration and double unregistration, since both the constructor and
	 * resume() register.
	 */
	private boolean receiverRegistered = false;

	private void registerNetworkReceiver() {
		LogUtils.debug("BannerAD", "registeReceiver...");
		if (receiverRegistered) {
			LogUtils.debug("BannerAD", "已经注册过了……");
		} else {
			receiverRegistered = true;
			LogUtils.debug("BannerAD", "没有注册过，那么进行注册操作...");
			activity.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
	}

	/**
	 * Re-registers the receiver and, if show() was called earlier, reveals the loaded banner or
	 * starts loading it.
	 */
	protected final void resume() {
		LogUtils.debug("BannerAD", "onResume...");
		registerNetworkReceiver();
		this.showIfLoaded();
	}

	/**
	 * Unregisters the receiver and hides the view but leaves visible unchanged, so a later
	 * resume() shows the banner again.
	 */
	protected final void pause() {
		LogUtils.debug("BannerAD", "onPause...");
		LogUtils.debug("BannerAD", "unregistReceiver...");
		if (receiverRegistered) {
			receiverRegistered = false;
			LogUtils.debug("BannerAD", "已经注册过，那么进行反注册...");
			try {
				activity.unregisterReceiver(networkReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		webView.setVisibility(View.INVISIBLE);
		ADEventReport$1.loadUrl(webView, "javascript:isRunning('0')");
	}

	protected final void show() {
		LogUtils.debug("BannerAD", "展示banner");
		visible = true;
		this.showIfLoaded();
	}

	/**
	 * Clears visible so that a later finishing page or showIfLoaded keeps the banner hidden.
	 */
	protected final void hide() {
		LogUtils.debug("BannerAD", "隐藏banner");
		visible = false;
		webView.setVisibility(View.INVISIBLE);
		ADEventReport$1.loadUrl(webView, "javascript:isRunning('0')");
	}

	/**
	 * Called from page script on the WebView's JavaScript bridge thread, not the UI thread.
	 * Requests another ad with isAsync '0', overwrites the stored fields and calls init() again
	 * with '0', without reloading html or changing loaded or loading. A null result, a code other
	 * than "0000" or a missing data object is only logged.
	 */
	@JavascriptInterface
	public final void loadNext() {
		LogUtils.debug("BannerAD", "loadNext...");

		final BannerAdView banner = BannerAdView.this;

		new HttpRequestTask(activity, new HttpRequestCallback() {

			@Override
			public void onResult(String res) {
				if (res == null) {
					LogUtils.debug("BannerAD", "读取下一个banner数据失败");
				} else {
					LogUtils.debug("BannerAD", "读取下一个banner数据成功...\n" + res);
					JSONObject result = ADEventReport$1.parseJson(res);
					String code = ADEventReport$1.getString(result, "code");
					if (code.equals("0000")) {
						LogUtils.debug("BannerAD", "读取下一个banner数据成功，从返回数据中读取需要的字段值...");

						JSONObject dataJson = ADEventReport$1.getJSONObject(result, "data");
						if (dataJson == null) {
							// 如果不存在data字段，显然不能进行广告的展示
							LogUtils.debug("BannerAD", "data字段为空，获取下一个banner数据失败...");
							return;
						}

						banner.width = Integer.parseInt(ADEventReport$1.getString(dataJson, "width"));
						banner.height = Integer.parseInt(ADEventReport$1.getString(dataJson, "height"));
						banner.url = ADEventReport$1.getString(dataJson, "url");
						banner.adId = ADEventReport$1.getString(dataJson, "adId");
						banner.resUrl = ADEventReport$1.getString(dataJson, "resUrl");
						banner.fileName = ADEventReport$1.getString(dataJson, "fileName");
						banner.ssp = ADEventReport$1.getString(dataJson, "ssp");
						banner.responseType = ADEventReport$1.getString(dataJson, "responseType");
						banner.clickId = ADEventReport$1.getString(dataJson, "clickId");
						banner.targetId = ADEventReport$1.getString(dataJson, "targetId");
						banner.displayTrackerUrl = ADEventReport$1.getString(dataJson, "displayTrackerUrl");
						banner.clickTrackerUrl = ADEventReport$1.getString(dataJson, "clickTrackerUrl");
						banner.adPrice = ADEventReport$1.getString(dataJson, "adPrice");

						banner.param1 = ADEventReport$1.getString(dataJson, "param1");
						banner.param2 = ADEventReport$1.getString(dataJson, "param2");
						banner.param3 = ADEventReport$1.getString(dataJson, "param3");
						banner.param4 = ADEventReport$1.getString(dataJson, "param4");

						ADEventReport$1.loadUrl(banner.webView,
								"javascript:init('" + banner.adId + "','" + banner.fileName + "','" + banner.resUrl + "','"
										+ banner.ssp + "','" + banner.responseType + "','" + banner.targetId + "','" + banner.clickId
										+ "','" + banner.displayTrackerUrl + "','" + banner.clickTrackerUrl + "','" + banner.adPrice
										+ "','" + banner.param1 + "','" + banner.param2 + "','" + banner.param3 + "','" + banner.param4
										+ "','0','" + banner.url + "')");
					} else {
						LogUtils.debug("BannerAD", "读取下一个banner数据失败，返回码：" + code);
					}
				}
			}
		}, true, false, "", -1, false, false).execute(ADEventReport$1.buildRequest("https://adservice.acme.example/ad/view", new String[] { "m" }, new String[] { ADEventReport$1.buildParams(
				new String[] { "appKey", "appChannel", "os", "uuid", "isAsync", "screenMode", "adType", "terminalType", "plmn",
						"netEnv", "sdkVersion", "osVersion", "appVersion", "adChannel" },
				new String[] { GalrovelAD.appKey, GalrovelAD.appChannel, "0", ADEventReport$1.getUuid(activity), "0", String.valueOf(ADEventReport$1.getScreenMode(activity)), "2",
						String.valueOf(ADEventReport$1.getTerminalType(GalrovelAD.screenWidth, GalrovelAD.screenHeight, GalrovelAD.density)), ADEventReport$1.getPlmn(activity),
						String.valueOf(NetworkUtils.getNetEnv(activity)), "android1.0", android.os.Build.VERSION.RELEASE,
						ADEventReport$1.getAppVersion(activity, activity.getPackageName()), "ACME" }) }));

	}

	/**
	 * Forwards a click reported by page script to the listener; this runs on the JavaScript bridge
	 * thread, not the UI thread.
	 */
	@JavascriptInterface
	public final void bannerClick() {
		if (listener != null) {
			listener.onBannerClick();
		}
	}

	/**
	 * Allows one load at a time: loading turns repeat calls from show(), resume() or the receiver
	 * into no-ops until a failure path or onPageFinished clears it. Without a stored uuid it runs
	 * ADEventReport$1.init first and fetches content only if that succeeds.
	 */
	protected final void load() {
		if (!loading) {
			loading = true;
			if (listener != null) {
				listener.onBannerLoading("banner开始进行加载...");
			}

			final BannerAdView banner = BannerAdView.this;

			if (ADEventReport$1.hasUuid(activity)) {
				// 存在uuid,那么直接加载出来吧...
				LogUtils.debug("BannerAD", "存在uuid，那么直接获取html内容...");
				loadBannerContent();
			} else {
				// 不存在uuid，那么首先进行初始化操作
				ADEventReport$1.init(activity, GalrovelAD.appKey, GalrovelAD.appChannel, new InitCallback() {

					@Override
					public void onComplete(boolean initSuccess) {
						if (initSuccess) {
							LogUtils.debug("BannerAD", "初始化成功，执行loadBannerHtmlContent方法");
							banner.loadBannerContent();
						} else {
							// Clearing both flags when init fails lets the next load() retry from
							// the start.
							banner.loading = false;
							banner.loaded = false;
							if (banner.listener != null) {
								banner.listener.onBannerLoadFailed("在获取uuid过程中失败，加载banner失败..");
							}
							LogUtils.debug("BannerAD", "初始化失败，不能进行banner的展示...");
						}

					}
				});
				return;
			}
		} else {
			LogUtils.debug("BannerAD", "banner正在加载中，请稍候...");
		}
	}

	/**
	 * Fetches the banner with isAsync '1' (loadNext sends '0'); every failure path clears loaded
	 * and loading and calls onBannerLoadFailed, so load() can run again.
	 */
	private void loadBannerContent() {
		final BannerAdView banner = BannerAdView.this;

		new HttpRequestTask(activity, new HttpRequestCallback() {

			@Override
			public void onResult(String res) {
				if (res == null) {
					LogUtils.debug("BannerAD", "获取banner数据失败...");

					loaded = false;
					loading = false;
					if (listener != null) {
						listener.onBannerLoadFailed("与服务器交互失败，获取banner内容失败...");
					}
					return;
				}

				LogUtils.debug("BannerAD", "获取banner数据成功...");

				JSONObject result = ADEventReport$1.parseJson(res);
				String code = ADEventReport$1.getString(result, "code");

				if (code.equals("0000")) {
					LogUtils.debug("BannerAD", "获取banner数据成功，从返回字段中读取内容...");
					JSONObject dataJson = ADEventReport$1.getJSONObject(result, "data");
					if (dataJson == null) {
						if (listener != null) {
							listener.onBannerLoadFailed("获取banner内容失败，data字段返回为空...");
						}

						LogUtils.debug("BannerAD", "data字段为空，获取banner内容失败");

						loaded = false;
						loading = false;
						return;
					}

					String content = ADEventReport$1.getString(dataJson, "html");
					LogUtils.debug("BannerAD", "thehtml=" + content);

					// Parsing sits in a try block, so a bad width or height is only printed and
					// the html still renders; fields after the failing one keep their earlier
					// values.
					try {
						width = Integer.parseInt(ADEventReport$1.getString(dataJson, "width"));
						height = Integer.parseInt(ADEventReport$1.getString(dataJson, "height"));
						url = ADEventReport$1.getString(dataJson, "url");
						adId = ADEventReport$1.getString(dataJson, "adId");
						resUrl = ADEventReport$1.getString(dataJson, "resUrl");
						fileName = ADEventReport$1.getString(dataJson, "fileName");
						ssp = ADEventReport$1.getString(dataJson, "ssp");
						responseType = ADEventReport$1.getString(dataJson, "responseType");

						clickId = ADEventReport$1.getString(dataJson, "clickId");
						targetId = ADEventReport$1.getString(dataJson, "targetId");
						displayTrackerUrl = ADEventReport$1.getString(dataJson, "displayTrackerUrl");
						clickTrackerUrl = ADEventReport$1.getString(dataJson, "clickTrackerUrl");

						LogUtils.debug("BannerAD", "clickTrack：" + clickTrackerUrl);

						adPrice = ADEventReport$1.getString(dataJson, "adPrice");

						param1 = ADEventReport$1.getString(dataJson, "param1");
						param2 = ADEventReport$1.getString(dataJson, "param2");
						param3 = ADEventReport$1.getString(dataJson, "param3");
						param4 = ADEventReport$1.getString(dataJson, "param4");
					} catch (Exception e) {
						e.printStackTrace();
					}

					// The html field is checked only after the other fields are stored, so they
					// are overwritten even when this load then fails.
					if (ADEventReport$1.isEmpty(content)) {
						if (listener != null) {
							listener.onBannerLoadFailed("获取banner内容失败，html字段返回为空...");
						}

						loaded = false;
						loading = false;

						return;
					}

					// On success loading stays true; it is cleared when the rendered page reaches
					// onPageFinished.
					renderHtml(content, code);

				} else {
					if (listener != null) {
						listener.onBannerLoadFailed("获取banner内容失败，返回错误码：" + code);
					}
					LogUtils.debug("BannerAD", "获取banner数据失败，返回码为:" + code);

					loaded = false;
					loading = false;
				}
			}
		}, true, false, "", -1, false, false).execute(ADEventReport$1.buildRequest("https://adservice.acme.example/ad/view", new String[] { "m" }, new String[] { ADEventReport$1.buildParams(
				new String[] { "appKey", "appChannel", "os", "uuid", "isAsync", "screenMode", "adType", "terminalType", "plmn",
						"netEnv", "sdkVersion", "osVersion", "appVersion", "adChannel" },
				new String[] { GalrovelAD.appKey, GalrovelAD.appChannel, "0", ADEventReport$1.getUuid(activity), "1", String.valueOf(ADEventReport$1.getScreenMode(activity)), "2",
						String.valueOf(ADEventReport$1.getTerminalType(GalrovelAD.screenWidth, GalrovelAD.screenHeight, GalrovelAD.density)), ADEventReport$1.getPlmn(activity),
						String.valueOf(NetworkUtils.getNetEnv(activity)), "android1.0", android.os.Build.VERSION.RELEASE,
						ADEventReport$1.getAppVersion(activity, activity.getPackageName()), "ACME" }) }));
	}

	/**
	 * Returns true only when it changed the WebView's size and scheduled a reload. A container of
	 * zero size falls back to the screen size. Only a banner narrower than the container is
	 * stretched: a 1080-wide container and a 320x50 banner give ratio 6.4 and a target of
	 * 1080x168. Otherwise both targets stay 0 and are passed to ADEventReport$1.scaleSize as they
	 * are.
	 */
	private boolean resizeWebView() {
		boolean resizeFlag = false;

		int wvWidth = container.getWidth();
		int wvHeight = container.getHeight();

		LogUtils.debug("BannerAD", "当前容器宽高是:w->" + wvWidth + "/h->" + wvHeight);

		LogUtils.debug("BannerAD", "从服务器获取到的Banner宽高是:w->" + width + "/h->" + height);

		int targetW = 0;
		int targetH = 0;

		if (wvWidth == 0) {
			wvWidth = GalrovelAD.screenWidth;
		}

		if (wvHeight == 0) {
			wvHeight = GalrovelAD.screenHeight;
		}

		if (width < wvWidth) {
			// 如果宽度比容器还小，那么拉伸到与容器一样宽
			targetW = wvWidth;
			targetH = (int) ((float) wvWidth / ((float) width / height));
		}

		ViewSize size = ADEventReport$1.scaleSize(targetW, targetH, wvWidth, wvHeight);

		// WebView当前的宽高与处理之后的宽高相同，那么不进行进行处理了
		if (size.getWidth() != webView.getWidth() || size.getHeight() != webView.getHeight()) {

			ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
			layoutParams.width = size.getWidth();
			layoutParams.height = size.getHeight();
			webView.setLayoutParams(layoutParams);
			webView.postInvalidate();
			
			// Reloads the html kept in the view's tag, which renderHtml sets, 200 ms later, giving
			// the new layout params time to apply first.
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {

					String html = (String) webView.getTag();
					webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
				}
			}, 200);

			LogUtils.debug("BannerAD", "处理之后的Banner尺寸为：" + size);
			LogUtils.debug("BannerAD", "进行处理");
			resizeFlag = true;
		} else {
			LogUtils.debug("BannerAD", "处理之后的Banner尺寸为：" + size);
			LogUtils.debug("BannerAD", "当前WebView宽高与处理后相同，不再做处理");
		}
		return resizeFlag;
	}

	protected final void renderHtml(final String html, final String code) {
		boolean uuidFlag = ADEventReport$1.shouldCacheImage();
		if (!uuidFlag) {
			LogUtils.debug("BannerAD", "等待0s，然后进行webView的load操作");
			// The zero-delay post runs the load after this method returns; the listener is told
			// the html was loaded before the post runs.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					// 获取到了html内容，那么进行加载
					webView.setTag(html);
					webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
					LogUtils.debug("BannerAD", "banner加载的html内容为：\n" + html);
				}
			}, 0);

			if (listener != null) {
				listener.onBannerHtmlLoaded("获取banner内容成功，返回的内容为：\n" + html);
			}
		} else {
			boolean err = ADEventReport$1.isEmpty(html);
			if (err) {
				if (listener != null) {
					listener.onBannerLoadFailed("获取banner内容失败，错误码" + code);
				}
				LogUtils.debug("BannerAD", "获取banner数据失败，错误码" + code);

				loaded = false;
				loading = false;

			} else {
				// 下载图片到缓存目录，再以本地文件地址替换html中的图片地址
				String imgSrc = null;
				// Takes the text from the first "<img", finds src=" or else src=', skips those 5
				// characters, copies the rest to the front of the buffer and cuts at the next
				// quote. Example: <img src="a.png"> yields a.png.
				int start = html.indexOf("<img");
				StringBuffer strBuffer = new StringBuffer();
				if (start != -1) {
					String indexStr = html.substring(start);
					if (strBuffer.append(indexStr).length() > 0) {
						start = strBuffer.indexOf("src=\"");
						if (start == -1) {
							start = strBuffer.indexOf("src='");
						}
						start += 5;
						// After the insert the buffer starts at the URL, so the first quote found
						// is the one that ends it.
						strBuffer.insert(0, strBuffer.substring(start)); // 把src之后的内容放到最前面

						int end = strBuffer.indexOf("\"");
						if (end == -1) {
							end = strBuffer.indexOf("'");
						}

						imgSrc = strBuffer.substring(0, end);
					}
				}

				if (ADEventReport$1.isEmpty(imgSrc)) {
					if (listener != null) {
						listener.onBannerLoadFailed("获取banner内容失败，无法获取到图片地址，错误码为" + code);
					}
					LogUtils.debug("BannerAD", "获取banner数据失败，无法获取到图片地址，错误码为" + code);

					loaded = false;
					loading = false;
				} else {
					// Cache folder under the external storage root; if it is missing and cannot be
					// created, this load ends as a failure.
					final File cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
							+ "/.acme/acmeAD/cache/");
					if (!cacheDir.exists() && !cacheDir.mkdirs()) {
						if (listener != null) {
							listener.onBannerLoadFailed("获取banner内容失败，无法创建缓存目录，错误码为" + code);
						}
						LogUtils.debug("BannerAD", "获取banner数据失败，无法创建缓存目录，错误码为" + code);

						loaded = false;
						loading = false;
						return;
					}

					final String imageSrc = imgSrc;
					// 图片下载失败时结束本次加载并通知失败，之后的load()可以重新加载
					final Runnable imageFailed = new Runnable() {
						@Override
						public void run() {
							loaded = false;
							loading = false;
							if (listener != null) {
								listener.onBannerLoadFailed("获取banner内容失败，图片下载失败，错误码为" + code);
							}
						}
					};
					// Network I/O cannot run on the UI thread, so the download runs on its own
					// thread and posts its results back with runOnUiThread.
					new Thread() {

						@Override
						public void run() {
							InputStream is = null;
							FileOutputStream os = null;
							try {
								java.net.URL url = new java.net.URL(imageSrc);
								URLConnection conn = url.openConnection();
								// Only the connect timeout is set, at 2000 ms; reading the stream
								// uses the connection's default timeout.
								conn.setConnectTimeout(2000);
								is = conn.getInputStream();
								String filePath = "";
								File f = new File(cacheDir, ADEventReport$1.getFileNameFromUrl(imageSrc));
								filePath = f.getPath();
								os = new FileOutputStream(f);
								byte buff[] = new byte[1024];
								int len = 0;
								while ((len = is.read(buff)) != -1) {
									os.write(buff, 0, len);
								}
								os.flush();
								String path = "file://" + filePath;
								// String.replace swaps every occurrence of the image URL in the
								// html, not only the first tag.
								final String replacedHtml = html.replace(imageSrc, path);
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// 获取到了html内容，那么进行加载
										webView.setTag(replacedHtml);
										webView.loadDataWithBaseURL(null, replacedHtml, "text/html", "UTF-8", null);
										LogUtils.debug("BannerAD", "banner加载的html内容为：\n" + replacedHtml);

									}
								});

								// runOnUiThread called from a background thread queues in call
								// order, so the listener hears of the html after its load has been
								// started.
								activity.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										if (listener != null) {
											listener.onBannerHtmlLoaded("获取banner内容成功，返回的内容为：\n" + replacedHtml);
										}
									}
								});
							} catch (MalformedURLException e) {
								e.printStackTrace();
								activity.runOnUiThread(imageFailed);
							} catch (IOException e) {
								e.printStackTrace();
								activity.runOnUiThread(imageFailed);
							} finally {
								// Streams are closed in finally, so an exception during the copy
								// cannot leave them open.
								if (os != null) {
									try {
										os.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
								if (is != null) {
									try {
										is.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
						}
					}.start();
				}
			}
		}
	}

	/**
	 * Does nothing unless show() has set visible; then it reveals an already loaded banner or
	 * calls load(), and the finishing page reveals it.
	 */
	private void showIfLoaded() {
		if (visible) {
			if (loaded) {
				LogUtils.debug("BannerAD", "banner已经加载完毕了，那么直接展示banner并调用js通知web端进行轮播...");
				webView.setVisibility(View.VISIBLE);
				ADEventReport$1.loadUrl(webView, "javascript:isRunning('1')");
			} else {
				LogUtils.debug("BannerAD", "banner还未加载完毕.");
				load();
			}
		}
	}
}
