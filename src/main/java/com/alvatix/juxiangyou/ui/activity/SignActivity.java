/*
 * Runs a daily check-in screen made of a month calendar grid, a rotating ad banner and a sign-in
 * button. initViews starts two requests at once. The check-in info response sets today's date and
 * the button state from the returned rank. It then builds the grid once with buildCalendar, and
 * markSignedDays marks each listed day through the date-to-cell map that buildCalendar filled. A
 * button tap shows progress and calls signIn a second later, and signIn reloads the check-in info
 * on success. The ad response fills adList for a pager whose pages open each ad's url in
 * WebShowActivity.
 */
package com.alvatix.juxiangyou.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.alvatix.juxiangyou.BaseActivity;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.api.HttpCallback;
import com.alvatix.juxiangyou.bean.SignDayBean;
import com.alvatix.juxiangyou.ui.dialog.LoadingDialog;
import com.alvatix.juxiangyou.ui.view.HeadBar;
import com.alvatix.juxiangyou.ui.view.autoscrollviewpager.AutoScrollViewPager;
import com.alvatix.juxiangyou.ui.view.progressdialog.CircularProgressButton;
import com.alvatix.juxiangyou.ui.view.viewpagerindicator.CirclePageIndicator;
import com.alvatix.juxiangyou.util.FastJSONParser;
import com.alvatix.juxiangyou.util.StringUtils;
import com.alvatix.juxiangyou.util.TextUtil;
import com.alvatix.juxiangyou.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 签到界面
 */
public class SignActivity extends BaseActivity {

	@Bind(R.id.headbar)
	HeadBar headbar;
	@Bind(R.id.autoViewPager)
	AutoScrollViewPager autoViewPager;
	@Bind(R.id.indicator)
	CirclePageIndicator indicator;

	@Bind(R.id.tbCalendar)
	TableLayout tbCalendar;

	@Bind(R.id.progressButton)
	CircularProgressButton progressButton;

	@Bind(R.id.tvInfo2)
	TextView tvInfo2;


	/**
	 * Year, zero-based month as Calendar counts it, and day of month, all parsed from the server's
	 * current_date; they stay 0 until a response carries a date.
	 */
	private int currentYear;
	private int currentMonth;
	private int currentDay;

	/**
	 * Set after the first build, so the reload after a successful signIn reuses the existing rows
	 * instead of appending a second month.
	 */
	private boolean calendarBuilt;

	private List<SignDayBean> signDays;

	private Handler handler = new Handler();

	/**
	 * Maps a day of the month to its cell position, counted row by row from the grid's first cell
	 * with seven cells per row; markSignedDays turns it back into a row and a column.
	 */
	private HashMap<Integer, Integer> dateToCellIndex = new HashMap<Integer, Integer>();
	/**
	 * Each entry holds the img, url and ad_name values of one ad; loadAds fills it and passes this
	 * same list to the pager adapter.
	 */
	ArrayList<HashMap<String, String>> adList = new ArrayList<HashMap<String, String>>();

	/**
	 * Time of the grid's first cell, which is the Sunday on or before the 1st of the month.
	 */
	private long startMillis;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_sign);
	}

	@Override
	protected void initViews() {
		// The button stays disabled until the check-in info returns a rank of 0.
		progressButton.setEnabled(false);
		progressButton.setIndeterminateProgressMode(true);
		// The red span covers six characters starting at the last '2' in the label's current text,
		// so it depends on what that layout text contains.
		final int start = tvInfo2.getText().toString().lastIndexOf("2");
		final int end = start + 6;
		TextUtil.setTextColour(tvInfo2, start, end, getResources().getColor(R.color.red));
		loadSignInfo();
		loadAds();
	}

	private void loadAds() {
		ApiClient.getInstance().getAdsPictures(this, new HttpCallback() {
			@Override
			public void onSuccess(String result) {
				// The data array holds one object per ad, and each object is copied into a map
				// keyed img, url and ad_name.
				JSONArray data = JSONObject.parseObject(result)
						.getJSONArray("data");

				if (!StringUtils.isEmpty(data.toString())) {
					for (int i = 0; i < data.size(); i++) {
						JSONObject adJson = data.getJSONObject(i);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("img", adJson.getString("img"));
						map.put("url", adJson.getString("url"));
						map.put("ad_name", adJson.getString("ad_name"));
						adList.add(map);
					}
					// The pager, the indicator and auto scrolling are set up only inside this
					// check, after every ad has been added to the list.
					SignPagerAdapter adapter = new SignPagerAdapter(adList);
					autoViewPager.setAdapter(adapter);
					indicator.setViewPager(autoViewPager);
					// Pages advance every 5000 ms, and the interval is set to the same value.
					autoViewPager.startAutoScroll(5000);
					autoViewPager.setInterval(5000L);
				}
			}
		});

	}

	private void loadSignInfo() {
		// The dialog covers the request and is closed in onFinish.
		final LoadingDialog dialog = new LoadingDialog(this, "");
		dialog.show();
		ApiClient.getInstance().getCheckinInfo(this, new HttpCallback() {

			@Override
			public void onSuccess(String result) {
				JSONObject data = JSONObject.parseObject(result).getJSONObject("data");
				String dateStr = data.getString("current_date");
				if (!TextUtils.isEmpty(dateStr)) {
					// current_date is split on '-' into year, month and day; a month part of 3
					// gives currentMonth 2, which is March in Calendar's zero-based months.
					String[] dateParts = dateStr.split("-");
					currentYear = Integer.parseInt(dateParts[0]);
					currentMonth = Integer.parseInt(dateParts[1]) - 1;
					currentDay = Integer.parseInt(dateParts[2]);
				}

				progressButton.setProgress(0);
				// rank must be a number. A non-zero rank becomes the button text and the button
				// stays disabled, while 0 enables the button with empty text.
				int rank = Integer.parseInt(data.getString("rank"));
				if (rank != 0) {
					progressButton.setText("" + rank);
				} else {
					progressButton.setEnabled(true);
					progressButton.setText("");
				}

				// The grid is built before marking because markSignedDays finds its cells through
				// dateToCellIndex, which only buildCalendar fills.
				signDays = FastJSONParser.getBeanList(data.getString("days"), SignDayBean.class);
				buildCalendar();
				markSignedDays();
			}

			@Override
			public void onFinish() {
				dialog.dismiss();
			}

		});
	}

	private void signIn() {
		ApiClient.getInstance().checkin(this, new HttpCallback() {

			@Override
			public void onSuccess(String result) {
				JSONObject json = JSONObject.parseObject(result);
				JSONObject data = json.getJSONObject("data");
				String rank = data.getString("rank");
				// With a rank returned, the button is locked with the rank as its idle text.
				// loadSignInfo then refreshes the marks, and buildCalendar skips rebuilding
				// because calendarBuilt is already set.
				if (!StringUtils.isEmpty(rank)) {
					progressButton.setEnabled(false);
					progressButton.setProgress(0);
					progressButton.setIdleText(rank);
					loadSignInfo();
				}
			}

			@Override
			public void onFailure(String result) {
				JSONObject json = JSONObject.parseObject(result);
				String msg = json.getString("msg");
				// The server's msg is shown both as the button's error text and as a toast, and
				// the button stays disabled.
				progressButton.setProgress(-1);
				progressButton.setEnabled(false);
				progressButton.setErrorText(msg);
				ToastUtil.showShortToast(SignActivity.this, msg);
			}

			@Override
			public void onRequestFailed() {
				// onClick cleared clickable before the request, so it is restored here to allow
				// another tap.
				progressButton.setProgress(-1);
				progressButton.setClickable(true);
			}

		});
	}

	private void markSignedDays() {
		int row, column, index;
		ImageView ivStatus;
		// Each returned day gets one of three icons: status 0, status 2, or any other status.
		for (SignDayBean day : signDays) {
			int date = day.getDate();
			int status = day.getStatus();
			index = dateToCellIndex.get(date);
			// 表格第0行不是日期行，因此行号加1
			row = index / 7 + 1;
			// Index 10 gives row 10 / 7 + 1 = 2 and column 10 % 7 = 3.
			column = index % 7;
			TableRow tableRow = (TableRow) tbCalendar.getChildAt(row);
			View cell = tableRow.getVirtualChildAt(column);
			ivStatus = (ImageView) cell.findViewById(R.id.ivStatus);
			if (status == 0) {
				ivStatus.setImageResource(R.mipmap.icon_qdno);
			} else if (status == 2) {
				ivStatus.setImageResource(R.mipmap.icon_qdprice);
			} else {
				ivStatus.setImageResource(R.mipmap.icon_qdok);
			}
		}

		// After the marks are set, today's cell is located the same way and given the framed
		// background.
		index = dateToCellIndex.get(currentDay);
		row = index / 7 + 1;
		column = index % 7;
		TableRow tableRow = (TableRow) tbCalendar.getChildAt(row);
		View cell = tableRow.getVirtualChildAt(column);
		RelativeLayout rl = (RelativeLayout) cell.findViewById(R.id.rl_root);
		rl.setBackgroundResource(R.drawable.shape_white_solid_red_stroke2);

	}

	private void buildCalendar() {
		if (!calendarBuilt) {
			Calendar calendar = GregorianCalendar.getInstance(Locale.CHINA);
			// The calendar is set to the 1st of the current month.
			calendar.set(currentYear, currentMonth, 1);
			int maxDays = calendar.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so firstDayOfWeek - 1 is the
			// number of blank cells before the 1st in this Sunday-first grid.
			int firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
			// Steps back to the Sunday on or before the 1st; the loop below then moves forward one
			// day per cell from there.
			calendar.add(Calendar.DAY_OF_MONTH, 1 - calendar.get(Calendar.DAY_OF_WEEK));
			startMillis = calendar.getTimeInMillis();
			// 计算一共需要多少行
			int totalRows;
			// Rows are the month's days plus the leading blanks, divided by seven and rounded up.
			// For 31 days starting on a Friday (6), that is 31 + 5 = 36, which gives 36 / 7 + 1 =
			// 6 rows.
			if ((maxDays + (firstDayOfWeek - 1)) % 7 == 0) {
				totalRows = (maxDays + (firstDayOfWeek - 1)) / 7;
			} else {
				totalRows = (maxDays + (firstDayOfWeek - 1)) / 7 + 1;
			}

			// 把日历表格填满，只给本月的格子写上日期并记录其位置
			for (int i = 0; i < totalRows; i++) {
				TableRow row = new TableRow(this);
				for (int j = 0; j < 7; j++) {
					int month = calendar.get(Calendar.MONTH);
					// Every cell is inflated, but only cells that hold days of this month get a
					// date and an entry in the map.
					View cellView = LayoutInflater.from(this).inflate(R.layout.view_calendar_day_cell, null);
					TextView tvDate = (TextView) cellView.findViewById(R.id.tvDate);

					int index = i * 7 + j;
					int date = calendar.get(Calendar.DATE);

					// Cells before the 1st and days that belong to the next month at the end of
					// the last row count as filler.
					boolean isFiller = (index < firstDayOfWeek - 1 || month != currentMonth);

					if (!isFiller) {
						tvDate.setText("" + date);
						dateToCellIndex.put(date, index);
					}
					// The date advances for every cell, filler included, so each cell's date
					// matches its position.
					calendar.add(Calendar.DATE, 1);

					row.addView(cellView);
				}

				tbCalendar.addView(row);
			}

			calendarBuilt = true;
		}
	}

	@Override
	protected void afterInit() {
		headbar.setTitle("");
		// The left image of the head bar closes this screen.
		headbar.initLeftImage(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}, R.mipmap.icon_back);
	}

	@OnClick(R.id.progressButton)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.progressButton:
			// The button shows progress 50 and ignores taps, and then signIn runs one second later
			// through the handler.
			progressButton.setProgress(50);
			progressButton.setClickable(false);
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					signIn();
				}
			}, 1000);

			break;
		default:
			break;
		}
	}

	/**
	 * Creates one full-size image page per ad map.
	 */
	class SignPagerAdapter extends PagerAdapter {

		private List<HashMap<String, String>> adItems = null;

		public SignPagerAdapter(List<HashMap<String, String>> adItems) {
			this.adItems = adItems;
		}

		@Override
		public int getCount() {
			return this.adItems.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The page's key object is the ImageView itself, so it can be removed from the
			// container directly.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView iv = new ImageView(SignActivity.this);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			container.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// Glide loads the ad image into the page with a cross-fade, using a base address
			// joined with the ad's img value.
			Glide.with(SignActivity.this)
					.load("http://img.example/" + this.adItems.get(position).get("img").toString()).crossFade().into(iv);
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A tap records an analytics event with the ad's name and then opens
					// WebShowActivity with the ad's url.
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("", SignPagerAdapter.this.adItems.get(position).get("ad_name")
							.toString());
					MobclickAgent.onEvent(SignActivity.this, "", map);
					Intent intent = new Intent();
					intent.putExtra("url", SignPagerAdapter.this.adItems.get(position).get("url")
							.toString());
					intent.putExtra("", true);
					intent.setClass(SignActivity.this, WebShowActivity.class);
					SignActivity.this.startActivity(intent);
				}
			});
			return iv;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// A view matches its page only if it is the same ImageView that instantiateItem
			// returned.
			return view == object;
		}

	}

}
