/*
 * Downloads one .apk into a per-app directory and reports its progress. init checks the URL,
 * derives the file path and calls startDownload. startDownload probes the server length, loads
 * saved per-part start positions, starts a DownloadWorker, then starts a broadcasting thread and a
 * server-reporting thread. Every state change (1–6) is sent to the handler as message.what, and
 * both threads poll state to stop on cancel. The task field is set in init, so the reporting and
 * broadcast methods need init to have accepted the URL first.
 */
package cn.gm.tasklist;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class DownloadTask {

	private URL connectionUrl = null;

	/**
	 * Set from the Content-Length in probeFileLength; HttpURLConnection gives -1 when the server
	 * sends no length.
	 */
	public long totalBytes = 0;
	public long downloadedBytes = 0;
	// 状态: 1 连接中, 2 下载中, 3 失败, 4 已取消, 5 完成, 6 已在下载
	protected int state = 0;
	Context context;
	private String deviceId = "";
	private String downloadUrl, filePath;
	protected String appName;
	private String dirPath;
	private static String dirName = "DownloadWallGuomob";
	/**
	 * Points back to this same instance once init accepts the URL; it is null before that.
	 */
	DownloadTask task;
	private Handler handler;
	private String fileName;
	private float lastBroadcastPercent;
	int downloadId = 0;
	int timeoutMillis = 5000;
	/**
	 * Percent at the last server report; reportProgress compares against it to space out reports.
	 */
	float lastPercent = 0;
	/**
	 * Sent in sd3 and incremented only after a 200 response whose JSON parsed.
	 */
	int reportCount = 0;
	/**
	 * Reused for every report; reportProgress clears postParams before adding the new sd3 value.
	 */
	HttpPost postRequest = new HttpPost(AppConfig.serverUrl);
	ArrayList postParams = new ArrayList();
	private String serialFirst = "";
	private String serialSecond = "";
	private String serialThird = "";
	private String serialFourth = "";
	/**
	 * Stays -1 until a server reply supplies azdown_id; it is sent back in every later report.
	 */
	private int serverDownloadId = -1;

	private String signKey = "0x2916426049050706040578777867";
	private String signSalt = "0x38433018237865677779";

	/**
	 * 返回 0 表示本地文件已是完整安装包，返回本地文件长度表示与服务器长度一致，其余返回 -1
	 */
	private long probeFileLength(String url, String toFile) {
		long testLen = 0;
		File file = new File(filePath);
		HttpURLConnection conn = null;
		if (file.exists()) {
			if (hasPackageArchive(context, filePath)) {
				testLen = 0;
			} else {
				testLen = file.length();
				// 检测文件长度
				try {
					setState(1);
					connectionUrl = new URL(url);
					conn = (HttpURLConnection) connectionUrl
							.openConnection();
					conn.setConnectTimeout(5000);
					conn.connect();
					this.totalBytes = conn.getContentLength();
					// A 2,000,000-byte file with Content-Length 2,000,000 returns 2000000. A
					// 1,200,000-byte file against the same length is deleted and gives -1.
					if (testLen == totalBytes && testLen > 0) {

					} else {
						file.delete();
						testLen = -1;
					}
				} catch (Exception e) {
					e.printStackTrace();
					testLen = -1;
				} finally {
					try {
						// If openConnection threw, conn is still null; the NullPointerException
						// here is caught and also yields -1.
						conn.disconnect();
					} catch (Exception e2) {
						e2.printStackTrace();
						testLen = -1;
					}
				}
			}

		} else {
			try {
				connectionUrl = new URL(url);
				conn = (HttpURLConnection) connectionUrl
						.openConnection();
				conn.setConnectTimeout(5000);
				conn.connect();
				this.totalBytes = conn.getContentLength();
				testLen = -1;

			} catch (Exception e) {
				e.printStackTrace();
				testLen = -1;
			} finally {
				try {
					conn.disconnect();
				} catch (Exception e2) {
					e2.printStackTrace();
					testLen = -1;
				}
			}
		}
		return testLen;
	}

	/**
	 * The device id is fetched once and cached. One timestamp feeds both the signature and the sd3
	 * string, so the two match.
	 */
	private String buildReportParams(float percent) {
		if (deviceId.equals("")) {
			deviceId = GMUtils.getDeviceId(context);
		}
		loadDeviceInfo();
		long currentTimestamp = System.currentTimeMillis();
		String signCode = this.buildSignature(currentTimestamp, percent,
				appName);
		String sd3 = deviceId + "|" + reportCount + "|"
				+ GMUtils.getChannel(context) + "|" + appName + "|"
				+ currentTimestamp + "|" + signCode + "|"
				+ GMUtils.getImei(context) + "|"
				+ GMUtils.getMacAddress(context) + "|" + percent + "|"
				+ task.totalBytes + "|" + this.serverDownloadId + "|"
				+ this.serialFirst + "|" + this.serialSecond + "|"
				+ this.serialThird + "|" + this.serialFourth;
		return sd3;
	}

	/**
	 * Returns true when PackageManager can parse the file as an archive, which startDownload
	 * treats as a complete download. Any exception gives false.
	 */
	public static boolean hasPackageArchive(Context context, String pkgPath) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageArchiveInfo(pkgPath,
					PackageManager.GET_ACTIVITIES);
			if (info != null) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 进度增量达到上报间隔或下载完成时上报进度。sd3 格式为 deviceId | reportCount | channel
	 * | appName | timestamp | signature | imei | mac | percent | totalBytes |
	 * downId | serialFirst | serialSecond | serialThird | serialFourth
	 */
	final void reportProgress() {
		// The long division truncates: 999 of 1000 bytes reports 99.
		float percent = (float) ((100 * task.downloadedBytes) / task.totalBytes);
		Logger.log("down.precent=" + percent);

		// lastPercent is updated before the post. A failed post is therefore not resent until the
		// percent advances by another interval, or reaches 100.
		if ((percent - lastPercent >= GMUtils.getReportInterval(context))
				|| percent >= 100) {
			lastPercent = percent;
			String sd3value = this.buildReportParams(percent);
			Logger.log("upMsg=" + sd3value);

			try {
				postParams.clear();
				postParams.add(new BasicNameValuePair("sd3", sd3value));
				postRequest.setEntity(new UrlEncodedFormEntity(postParams,
						HTTP.UTF_8));
				/**
				 * 以下通过 Apache HttpClient 发送数据
				 */
				HttpClient httpClient = new DefaultHttpClient();
				httpClient.getParams().setParameter("http.connection.timeout",
						timeoutMillis);
				httpClient.getParams().setParameter("http.socket.timeout",
						timeoutMillis);
				HttpResponse resp = httpClient.execute(postRequest);
				// 读到后台返回的字符串
				String result = EntityUtils.toString(resp.getEntity(),
						HTTP.UTF_8).trim();
				if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

					Logger.log(result);

					JSONObject jsonObject = new JSONObject(result);
					// 解析返回参数
					int returnResult = jsonObject.getInt("result");

					reportCount++;

					// A reply missing result or azdown_id throws into the catch, so neither
					// reportCount nor serverDownloadId changes.
					this.serverDownloadId = jsonObject.getInt("azdown_id");

				} else {
					Logger.log("code=" + resp.getStatusLine().getStatusCode()
							+ "__result=" + result);
				}
			} catch (Exception ue) {
				Logger.log("HttpDown.530" + ue.getMessage());
				ue.printStackTrace();

			}

		}
	}
	/**
	 * Joins the key, app name, time, percent, size, IMEI, MAC and decoded signKey with "|".
	 * Encryptor.encrypt is applied to that string, then again to its output plus the decoded
	 * signSalt. Callers must pass the same timestamp and percent that go into sd3.
	 */
	protected String buildSignature(long currentTimestamp, float percent,
			String appName) {
		String appKey = GMUtils.getAppKey(context);
		String sign = appKey+"|"+appName+"|"+currentTimestamp+"|"+percent+"|"+task.totalBytes+"|"+GMUtils.getImei(context)+"|"+GMUtils.getMacAddress(context)+"|"+GMUtils.decode(signKey);
		String zmd5 = Encryptor.encrypt(sign);
		Logger.log("down.561="+zmd5);
		String zmd6= Encryptor.encrypt(zmd5+GMUtils.decode(signSalt));
		Logger.log("down.563="+zmd6);
		return zmd6;
	}

	/**
	 * Sends no handler message; the progress and report threads see state 4 on their next poll and
	 * stop.
	 */
	public void cancel() {
		state = 4;
	}

	public void setState(int state) {
		this.state = state;
		Message message = new Message();
		message.what = this.state;
		// Before init stores the handler, the state changes but no message is delivered. For
		// example, a null URL on the first init sets 3 silently.
		if (handler != null)
			handler.sendMessage(message);
	}

	public void init(Context context, Handler handler, String downloadUrl,
			String appName, int downloadId) {
		this.context = context;
		fileName = null;
		this.downloadId = downloadId;
		this.appName = appName;
		if (downloadUrl == null) {
			setState(3);
		} else {

			String[] segments = downloadUrl.split("/");
			if (segments.length > 0) {
				fileName = segments[segments.length - 1];
				if (!fileName.endsWith(".apk")) {
					setState(3);
				} else {
					dirPath = getDownloadDir();
					Logger.log("down_path=" + dirPath);
					File file = new File(dirPath);
					if (!file.exists()) {
						file.mkdirs();
					}
					// dirPath always ends with "/", so plain concatenation gives a valid path.
					filePath = dirPath + fileName;
					this.downloadUrl = downloadUrl;
					this.handler = handler;
					task = this;
					// Three parts. The length probe inside startDownload runs on the thread that
					// called init.
					startDownload(3);

				}
			} else {
				setState(3);
			}
		}
	}

	public boolean isFileName(String fileName) {
		if (this.fileName == null) {
			return false;
		} else {
			return this.fileName.equals(fileName);
		}
	}

	/**
	 * While connecting or downloading, this only announces state 6. Otherwise it re-runs init with
	 * the stored arguments, which restarts from the probe.
	 */
	public void retry() {
		if (state == 2
				|| state == 1) {
			setState(6);
		} else {
			init(context, handler, downloadUrl, appName, downloadId);
		}
	}

	/**
	 * Start positions stay 0 unless the probe returned a length, meaning the existing file matched
	 * the server size. In that case each part i reads its stored value under key "appName:i", and
	 * an empty value means 0.
	 */
	public void startDownload(int threadCount) {
		long startPositionArray[] = new long[threadCount];
		long appSize = probeFileLength(downloadUrl, filePath);

		if (appSize == 0) {
			// 本地已有完整安装包
			setState(5);
		} else {
			if (appSize != -1) {
				for (int pos = 0; pos < startPositionArray.length; pos++) {
					String startPosStr = GMUtils.getStoredValue(context,
							task.appName + ":" + pos);
					startPositionArray[pos] = startPosStr == "" ? 0
							: Long.valueOf(startPosStr);
				}
			}
			DownloadWorker worker = new DownloadWorker(context, downloadUrl,
					filePath, threadCount, task, startPositionArray);
			// 如果存在下载的文件,表示要断点续传
			try {
				// Exceptions from begin are swallowed, and the progress and report threads start
				// regardless.
				worker.begin();
			} catch (Exception exc) {

			}

			// 进度条线程
			ProgressThread progressThread = new ProgressThread(this, worker);
			progressThread.start();

			// 上报进度线程
			new Thread(new ReportRunnable(this, worker)).start();
		}
	}

	/**
	 * Uses external storage when it is mounted, otherwise the app's files directory. The path is
	 * identifier + "Guomob" / dirName / and always ends with "/".
	 */
	public String getDownloadDir() {
		String path = context.getFilesDir().getAbsolutePath() + "/"
				+ GMUtils.getAppIdentifier(context) + "Guomob" + "/" + dirName
				+ "/";
		if (isSdCardMounted()) {
			path = Environment.getExternalStorageDirectory() + "/"
					+ GMUtils.getAppIdentifier(context) + "Guomob" + "/"
					+ dirName + "/";
		} else {
			if (context != null)
				path = context.getFilesDir().getAbsolutePath() + "/"
						+ GMUtils.getAppIdentifier(context) + "Guomob" + "/"
						+ dirName + "/";

		}
		return path;
	}

	public int getState() {
		return state;
	}

	public String getFilePath() {
		return filePath;
	}

	public int getDownloadId() {
		return downloadId;
	}

	public boolean isSdCardMounted() {
		boolean isMounted = false;
		String storageType = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(storageType)) {
			isMounted = true;
		}
		return isMounted;

	}

	public void broadcastProgress() {
		
		Intent intent = new Intent();
		intent.setAction("guomob.down.action");

		Bundle bundle = new Bundle();
		// Nothing is broadcast until the size is known. The sent percent is truncated like
		// elsewhere and clamped to 100.
		if (task.totalBytes != 0) {
			float percent = (float) ((100 * task.downloadedBytes) / task.totalBytes);
			if (percent - lastBroadcastPercent >= 0.05) {
				lastBroadcastPercent = percent;
			}
			if (percent > 100) {
				percent = 100;
			}
			bundle.putString("name", appName);
			bundle.putFloat("progress", percent);
			intent.putExtras(bundle);
			context.sendBroadcast(intent);

		}
	}

	/**
	 * Each serial is fetched only while still empty, so the four values are looked up once and
	 * then reused for every report.
	 */
	public void loadDeviceInfo() {
		if (serialFirst == "") {
			serialFirst = GMUtils.getOrCreateSerial(context, GMUtils.decode("0x62162211120162293329"), "Ser.296");
		}
		if (serialSecond == "") {
			serialSecond = GMUtils.getOrCreateSerial(context, GMUtils.decode("0x62162211120262293329"), "Ser.300");
		}
		if (serialThird == "") {
			serialThird = GMUtils.getOrCreateSerial(context, GMUtils.decode("0x62162211120362293329"), "Ser.304");
		}
		if (serialFourth == "") {
			serialFourth = GMUtils.getOrCreateSerial(context, GMUtils.decode("0x62162211120462293329"), "Ser.308");
		}
	}
}
