/*
 * Home screen: shows the user's profile from locally stored global info, a balance that rolls up
 * to its new value, total income, invited-friend count, and entries that open other screens.
 * initViews fills the profile and starts the share-info fetch. Every onResume and every
 * swipe-to-refresh calls loadHomeData, whose index response sets the red-packet button's label and
 * mode, shows the first-load dialog and schedules the balance animation. Share info is stored on
 * the application, and its url is shortened using keys from a shared collection. All clicks go
 * through one onClick that switches on the view id.
 */
package com.alvatix.juxiangyou.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.alvatix.juxiangyou.BaseApplication;
import com.alvatix.juxiangyou.BaseSimpleFragment;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.api.HttpCallback;
import com.alvatix.juxiangyou.bean.GlobalInfoBean;
import com.alvatix.juxiangyou.bean.ShareInfo;
import com.alvatix.juxiangyou.database.GlobalInfoBusiness;
import com.alvatix.juxiangyou.ui.activity.ActActivity;
import com.alvatix.juxiangyou.ui.activity.InfoActivity;
import com.alvatix.juxiangyou.ui.activity.MainActivity;
import com.alvatix.juxiangyou.ui.activity.PersonalActivity;
import com.alvatix.juxiangyou.ui.activity.RedBagActivity;
import com.alvatix.juxiangyou.ui.activity.SignActivity;
import com.alvatix.juxiangyou.ui.dialog.AlertDialog;
import com.alvatix.juxiangyou.ui.dialog.RedBagOptDialog;
import com.alvatix.juxiangyou.ui.dialog.RedPacketDialog;
import com.alvatix.juxiangyou.ui.dialog.RedPacketListDialog;
import com.alvatix.juxiangyou.ui.dialog.RedPacketTelecomDialog;
import com.alvatix.juxiangyou.ui.exchange.ExchangeActivity;
import com.alvatix.juxiangyou.ui.incometop.IncomeTopActivity;
import com.alvatix.juxiangyou.ui.invite.InviteActivity;
import com.alvatix.juxiangyou.ui.invite.InviteDataActivity;
import com.alvatix.juxiangyou.ui.money.MoneyActivity;
import com.alvatix.juxiangyou.ui.money.MoneyDataActivity;
import com.alvatix.juxiangyou.ui.redpacket.RedPacketActivity;
import com.alvatix.juxiangyou.ui.view.RiseNumberTextView;
import com.alvatix.juxiangyou.util.AnimUtil;
import com.alvatix.juxiangyou.util.Const;
import com.alvatix.juxiangyou.util.FastJSONParser;
import com.alvatix.juxiangyou.util.Logs;
import com.alvatix.juxiangyou.util.PreferenceHelper;
import com.alvatix.juxiangyou.util.StringUtils;
import com.alvatix.juxiangyou.util.SystemTool;

import de.greenrobot.event.EventBus;

/**
 * 主页
 * 
 */
public class HomeFragment extends BaseSimpleFragment {

	/**
	 * The three arrays are parallel: index i gives the title, subtitle and icon for the i-th row
	 * in setupViews' optLayouts (rlOpt1, rlOpt2). They must stay at least as long as that array.
	 */
	private String[] menuTitles = new String[] { "嗨！活动", "益智竞猜" };
	private String[] menuSubtitles = new String[] { "嗨爆全宇宙", "动动脑身体好" };
	private int[] menuIcons = new int[] { R.mipmap.icon_act,
			R.mipmap.icon_quiz };

	@Bind(R.id.bt_red_packet)
	Button bt_red_packet;
	@Bind(R.id.swipe_refresh)
	SwipeRefreshLayout vSwipeRefreshLayout;
	@Bind(R.id.iv_avatar)
	ImageView iv_avatar;
	@Bind(R.id.tv_nickname)
	TextView tvNickName;
	@Bind(R.id.tv_id)
	TextView tvId;
	@Bind(R.id.tv_all_moeny)
	TextView tv_all_moeny;
	@Bind(R.id.tv_money_u)
	TextView tv_money_u;
	@Bind(R.id.tv_all_friend)
	TextView tv_all_friend;
	@Bind(R.id.ll_opt_zq)
	RelativeLayout llOptZq;
	@Bind(R.id.include_opt1)
	RelativeLayout rlOpt1;
	@Bind(R.id.include_opt2)
	RelativeLayout rlOpt2;
	@Bind(R.id.tv_money)
	RiseNumberTextView tv_money;
	// 是否有未拆红包
	Boolean hasUnopenedRedPacket = false;
	/**
	 * Balance taken from the index response's userG field. loadHomeData replays the roll-up only
	 * when the new value differs, and the send-packet screen receives it as the "money" extra.
	 * Because it starts at 0, a first balance of 0 is not animated.
	 */
	long lastMoney = 0;
	/**
	 * Reloaded from the local store in initViews and in every onResume. onClick and
	 * showNewUserDialog read it to pick routes and to build per-user preference keys.
	 */
	private GlobalInfoBean globalInfo;
	/**
	 * Set to false after the first response that carries data, so showNewUserDialog runs at most
	 * once per fragment instance even though loadHomeData runs on every resume and refresh.
	 */
	Boolean firstLoad = true;
	/**
	 * Replaced with a fresh builder before each label is built, so text from one label never
	 * carries into the next. The response handler and the animation-end callback both reuse this
	 * field.
	 */
	StringBuilder htmlBuilder = new StringBuilder();
	/**
	 * Set in onAttach and used as the context for intents, dialogs, preferences and the image
	 * loader.
	 */
	private MainActivity mainActivity;
	/**
	 * Kept so showNewUserDialog creates at most one options dialog and onDestroy can dismiss it.
	 */
	private RedBagOptDialog redBagDialog;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_home, container, false);
	}

	@Override
	protected void initViews() {
		// Paired with unregister(this) in onDestroy.
		EventBus.getDefault().register(this);
		setupViews();
		globalInfo = GlobalInfoBusiness.getInstance(mainActivity).find();
		// When nothing is stored, the nickname, id and avatar keep their layout defaults.
		if (null != globalInfo) {
			tvNickName.setText(globalInfo.getNick_name());
			tvId.setText("ID:" + globalInfo.getUid());
			// The stored image value is appended to a fixed host prefix. The default avatar shows
			// while the image loads and when loading fails.
			Glide.with(mainActivity)
					.load("http://s.imagehost.example/"
							+ globalInfo.getImage())
					.error(R.mipmap.icon_avatar_default)
					.placeholder(R.mipmap.icon_avatar_default).into(iv_avatar);
		}
		fetchShareInfo();
		// 更新提示回调，状态为6时记录更新提示时间
		com.umeng.update.UmengUpdateAgent.setDialogListener(new com.umeng.update.UmengDialogButtonListener() {

			@Override
			public void onClick(int updateStatus) {
				switch (updateStatus) {
					case 6:
						Logs.i(System.currentTimeMillis() + "");
						PreferenceHelper.write(mainActivity, "system",
								"last_update_dialog", System.currentTimeMillis());
						break;
					default:
						break;
				}
			}
		});
		// The earn entry stays visible only when the application's isOffline flag is true;
		// otherwise it is removed from the layout with GONE.
		if(!((BaseApplication)mainActivity.getApplication()).isOffline){
			//不显示赚钱入口
			llOptZq.setVisibility(View.GONE);
		}

        
	}



	@Override
	public void onAttach(Activity activity) {
		// The cast means this fragment can only attach to a MainActivity; any other host throws
		// ClassCastException here.
		mainActivity = (MainActivity) activity;
		super.onAttach(activity);
	}

	/**
	 * Undoes initViews' bus registration, then dismisses the options dialog if showNewUserDialog
	 * created one and drops the reference.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (null != redBagDialog) {
			redBagDialog.dismiss();
			redBagDialog = null;
		}
	}

	/**
	 * For each of the two menu rows it adds a ripple, fills the icon, title and subtitle from the
	 * parallel arrays, and shows the hot badge only on the first row. It then colors the refresh
	 * spinner and makes a pull call loadHomeData. On the Welfare channel the second row is hidden.
	 */
	private void setupViews() {
		RelativeLayout[] optLayouts = new RelativeLayout[] {
				rlOpt1, rlOpt2 };
		for (int i = 0; i < optLayouts.length; i++) {
			MaterialRippleLayout.on(optLayouts[i])
					.rippleColor(Color.parseColor("#ffb8b8b8")).rippleAlpha(0.5f).rippleOverlay(true).rippleHover(true)
					.create();
			ImageView ivOptIcon = (ImageView) optLayouts[i]
					.findViewById(R.id.iv_personal_opt);
			TextView tvTitle = (TextView) optLayouts[i]
					.findViewById(R.id.tv_title);
			TextView tvMsg = (TextView) optLayouts[i]
					.findViewById(R.id.tv_msg);
			ImageView imgHot = (ImageView) optLayouts[i]
					.findViewById(R.id.img_hot);
			if (i == 0) {
				imgHot.setVisibility(View.VISIBLE);
			} else {
				imgHot.setVisibility(View.GONE);
			}
			ivOptIcon.setImageResource(menuIcons[i]);
			tvTitle.setText(menuTitles[i]);
			tvMsg.setText(menuSubtitles[i]);
		}

		vSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(
				R.color.red));
		vSwipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						loadHomeData();
					}
				});
		if ("Welfare".equals(SystemTool.getChannel(mainActivity))) {
			rlOpt2.setVisibility(View.GONE);
		}
	}

	/**
	 * Each of the eleven bound ids has its own case, so default is reached only by other callers.
	 * isFastClick drops rapid repeats before the shared Intent is filled.
	 */
	@Override
	@OnClick({ R.id.include_opt1, R.id.include_opt2, R.id.home_top_right,
			R.id.home_top_left, R.id.bt_red_packet, R.id.ll_opt_zq,
			R.id.ll_opt_tx, R.id.ll_opt_gas, R.id.ll_opt_rank,
			R.id.home_top_left_tv, R.id.home_top_right_tv })
	public void onClick(View v) {
		if (isFastClick()) {
			return;
		}
		Intent mIntent = new Intent();
		switch (v.getId()) {
		case R.id.bt_red_packet: {
			// With unopened packets, the packet list opens with a slide-up transition. Otherwise
			// the send-packet screen opens with lastMoney as a string; for example, 1500 is passed
			// as "1500".
			if (hasUnopenedRedPacket) {
				mIntent.setClass(mainActivity, RedPacketListDialog.class);
				startActivity(mIntent);
				getActivity().overridePendingTransition(R.anim.modal_in,
						R.anim.push_up_out);
			} else {
				mIntent.putExtra("money", "" + lastMoney);
				mIntent.putExtra("title", "发红包");
				mIntent.setClass(mainActivity, RedPacketActivity.class);
				startActivity(mIntent);
			}
			break;
		}
		case R.id.ll_opt_zq: {
			mIntent.putExtra("title", "赚钱");
			mIntent.setClass(mainActivity, MoneyActivity.class);
			startActivity(mIntent);
			break;
		}
		case R.id.ll_opt_tx: {

			// Exchange needs alipay, money password, password and phone all non-empty;
			// TextUtils.isEmpty treats null and "" alike. If any is empty, a warning dialog is
			// shown instead of the exchange screen.
			if (TextUtils.isEmpty(globalInfo.getAlipay())
					|| TextUtils.isEmpty(globalInfo.getMoneyPwd())
					|| TextUtils.isEmpty(globalInfo.getPwd())
					|| TextUtils.isEmpty(globalInfo.getPhone())) {
				final AlertDialog alertDialog = new AlertDialog(mainActivity);
				alertDialog
						.setBackgroundType(2);
				alertDialog.setContentText("请先完善个人信息");
				alertDialog.setTypeIcon(R.mipmap.icon_toast_warning);
				alertDialog.show();
				alertDialog
						.setOnButtonClickListener(new AlertDialog.ButtonClickListener() {

							@Override
							public void onButtonClick(AlertDialog dialog, int id) {
								// Button 0 only closes the dialog; any other button also opens the
								// personal screen.
								if (id == 0) {
									alertDialog.dismiss();
								} else {
									alertDialog.dismiss();
									jumpTo(PersonalActivity.class);
								}
							}
						});
			} else {
				mIntent.putExtra("title", "兑换");
				mIntent.setClass(mainActivity, ExchangeActivity.class);
				startActivity(mIntent);
			}
			break;
		}
		// 跳转到邀请
		case R.id.ll_opt_gas: {
			mIntent.putExtra("title", "邀请");
			mIntent.setClass(mainActivity, InviteActivity.class);
			mIntent.putExtra("avatar", globalInfo.getImage());
			startActivity(mIntent);
			break;
		}
		case R.id.ll_opt_rank: {
			mIntent.putExtra("title", "排行榜");
			mIntent.setClass(mainActivity, IncomeTopActivity.class);
			startActivity(mIntent);
			break;
		}

		case R.id.include_opt1: {
			jumpTo(ActActivity.class);
			break;
		}
		case R.id.include_opt2: {
			jumpTo(QuizHomeFragment.class);
			break;
		}
		// 跳转到个人中心
		case R.id.home_top_left: {
			// 共享元素：头像与昵称
			mIntent.setClass(mainActivity, PersonalActivity.class);

			// The shared elements are looked up inside the clicked header view. Their names,
			// avatar and nickname, must match the transition names on the target screen for the
			// animation to pair them.
			ActivityOptionsCompat options = ActivityOptionsCompat
					.makeSceneTransitionAnimation(
							mainActivity,
							Pair.create(v.findViewById(R.id.iv_avatar),
									"avatar"),
							Pair.create(v.findViewById(R.id.tv_nickname),
									"nickname"));
			// 启动Activity
			ActivityCompat.startActivity(mainActivity, mIntent,
					options.toBundle());

			break;
		}
		case R.id.home_top_right_tv: {
			// 跳转到邀请明细
			mIntent.putExtra("title", "邀请明细");
			mIntent.setClass(mainActivity, InviteDataActivity.class);
			startActivity(mIntent);
			break;

		}
		case R.id.home_top_left_tv: {
			// 跳转到收入明细
			mIntent.putExtra("title", "收入明细");
			mIntent.setClass(mainActivity, MoneyDataActivity.class);
			startActivity(mIntent);
			break;

		}
		// Same target and title as home_top_left_tv.
		case R.id.home_top_right: {
			// 跳转到收入明细
			mIntent.putExtra("title", "收入明细");
			mIntent.setClass(mainActivity, MoneyDataActivity.class);
			startActivity(mIntent);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * The event bus delivers Boolean events here on the main thread. false sends a claim request
	 * for the unclaimed red packet; in both cases an update check follows.
	 */
	public void onEventMainThread(Boolean claimed) {
		if (!claimed) {
			claimUnclaimedRedPacket();
		}
		SystemTool.checkUpdate(mainActivity);
	}

	/**
	 * 首页数据
	 */
	private void loadHomeData() {
		// The spinner is shown for resume-triggered loads too. onFinish hides it and tests for
		// null because the response can arrive after unbind.
		vSwipeRefreshLayout.setRefreshing(true);
		ApiClient.getInstance().getIndex(getActivity(), new HttpCallback() {
			@Override
			public void onSuccess(String result) {
				JSONObject jsonObject = JSONObject.parseObject(result
						.toString());
				JSONObject data = jsonObject.getJSONObject("data");
				// A missing or empty data object ends the handler, leaving the previous figures on
				// screen.
				if (data == null || data.isEmpty()) {
					return;
				}

				// userG is the U-coin balance that drives the roll-up; totalincome and friendcount
				// feed the two HTML labels.
				String usercount = data.getString("userG");
				String uCoinCount = data.getString("userF");
				double totalincome = data.getDouble("totalincome");
				final String friendcount = data.getString("friendcount");
				if (firstLoad) {
					showNewUserDialog();
					firstLoad = false;
				}
				String count = data.getString("count");
				// count is parsed as an integer. For "3", the button shows the count and a tap
				// opens the list; for "0", the promotional label returns and a tap opens the send
				// screen.
				if (Integer.valueOf(count) > 0) {
					hasUnopenedRedPacket = true;
					bt_red_packet.setText("您有" + count + "个红包未拆");
				} else {
					hasUnopenedRedPacket = false;
					bt_red_packet.setText("超光速赚钱秘籍");
				}
				htmlBuilder = new StringBuilder();
				// Each label is three font runs (label, value, unit) rendered through
				// Html.fromHtml. The value is totalincome converted by convertUcoinToRMB and then
				// formatted by toAmericanNumberString.
				String resultbuilder = htmlBuilder
						.append("<font color=\"-6710887\">")
						.append("总收入")
						.append("</font>")
						.append("<font color=\"-1359555\">")
						.append(StringUtils
								.toAmericanNumberString(SystemTool
										.convertUcoinToRMB(totalincome + "")) + "")
						.append("</font>")
						.append("<font color=\"-6710887\">")
						.append("元").append("</font>").toString();

				tv_all_moeny.setText(Html.fromHtml(resultbuilder));
				htmlBuilder = new StringBuilder();
				resultbuilder = htmlBuilder
						.append("<font color=\"-6710887\">")
						.append("总推荐好友")
						.append("</font>")
						.append("<font color=\"-1359555\">")
						.append(friendcount)
						.append("</font>")
						.append("<font color=\"-6710887\">").append("人")
						.append("</font>").toString();
				tv_all_friend.setText(Html.fromHtml(resultbuilder));
				// The roll-up runs only when the balance changed. For example, 0 then 1200
				// animates, while a later refresh still at 1200 leaves the views untouched.
				// lastMoney is updated before posting, so the runnable reads the new value.
				if (lastMoney != Long.parseLong(usercount)) {
					lastMoney = Long.parseLong(usercount);
					Handler handler = new Handler();
					Runnable updateRunnable = new Runnable() {
						@Override
						public void run() {
							// The view may be gone by now, its fields nulled by unbind.
							if (null == tv_money)
								return;
							// The number counts up to lastMoney over 1000 ms, and the end listener
							// then replaces the text with the formatted values.
							tv_money.withNumber(lastMoney);
							tv_money.setDuration(1000);
							tv_money.start();
							tv_money.setOnEnd(new RiseNumberTextView.EndListener() {
								@Override
								public void onEndFinish() {
									// The roll outlives the view, whose fields unbind nulls.
									if (null == tv_money_u)
										return;
									// tv_money_u gets the raw U-coin balance and tv_money the
									// converted yuan figure, both with thousands formatting. The
									// two labels are rebuilt from this response's captured
									// totalincome and friendcount.
									String ucoin = StringUtils
											.toAmericanNumberString(lastMoney
													+ "");
									tv_money_u.setText(ucoin + "U币");
									ucoin =StringUtils
											.toAmericanNumberString(SystemTool
													.convertUcoinToRMB(lastMoney + ""));
									tv_money.setText(ucoin
											+ "元");
									htmlBuilder = new StringBuilder();
									String resultbuilder = htmlBuilder
											.append("<font color=\"-6710887\">")
											.append("总收入")
											.append("</font>")
											.append("<font color=\"-1359555\">")
											.append(StringUtils
													.toAmericanNumberString(SystemTool
															.convertUcoinToRMB(totalincome
																	+ ""))
													+ "")
											.append("</font>")
											.append("<font color=\"-6710887\">")
											.append("元").append("</font>")
											.toString();
									tv_all_moeny
											.setText(Html.fromHtml(resultbuilder));
									htmlBuilder = new StringBuilder();
									resultbuilder = htmlBuilder
											.append("<font color=\"-6710887\">")
											.append("总推荐好友")
											.append("</font>")
											.append("<font color=\"-1359555\">")
											.append(friendcount)
											.append("</font>")
											.append("<font color=\"-6710887\">")
											.append("人").append("</font>")
											.toString();
									tv_all_friend.setText(Html
											.fromHtml(resultbuilder));
									// 数字翻动动画
									AnimUtil.animate(tv_money_u, 1000);
									AnimUtil.animate(tv_all_moeny, 1000);
								}
							});
						}
					};
					// Runs 500 ms later on this handler's looper. It reads lastMoney when it runs,
					// so a newer value set in the meantime is the one animated.
					handler.postDelayed(updateRunnable, 500);
				}

			}

			@Override
			public void onFinish() {
				if (null != vSwipeRefreshLayout)
					vSwipeRefreshLayout.setRefreshing(false);

			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// Rereads the store so that values changed while the fragment was paused are used by the
		// load and by later clicks.
		globalInfo = GlobalInfoBusiness.getInstance(mainActivity).find();
		loadHomeData();

	}

	/**
	 * 首次加载时的红包弹窗
	 */
	private void showNewUserDialog() {
		Boolean beenFollowMonkey = PreferenceHelper.readBoolean(mainActivity,
				"system", globalInfo.getUid() + "_eventdialog", false);
		Boolean beenThumbsUp = PreferenceHelper.readBoolean(mainActivity,
				"system", globalInfo.getUid() + "_eventmonkey", false);
		// An is_new value of "0" shows the red-packet dialog, with a separate variant for channels
		// whose name contains telecom. Any other value shows the options dialog, but only if none
		// was created earlier, since only onDestroy resets redBagDialog.
		if ("0".equals(globalInfo.getIs_new())) {
			if (SystemTool.getChannel(mainActivity).contains("telecom")) {
				new RedPacketTelecomDialog(mainActivity).show();
			} else {
				jumpTo(RedPacketDialog.class);

			}
		} else if (redBagDialog == null) {
			redBagDialog = new RedBagOptDialog(mainActivity);
			redBagDialog.show();
			redBagDialog.setListener(new RedBagOptDialog.OnOptionListener() {

				@Override
				public void onOptionSelected(Dialog dialog, int which) {
					dialog.dismiss();
					// which 0 opens sign-in, 1 the info screen with an empty bundle, and 2 the
					// red-bag details; any other value only closes the dialog.
					if (which == 0) { // 立即签到
						jumpTo(SignActivity.class);
					} else if (which == 1) {
						Bundle bundle = new Bundle();
						jumpTo(InfoActivity.class, bundle);
					} else if (which == 2) { // 查看详细
						jumpTo(RedBagActivity.class);
					}
				}
			});
		}

	}

	/**
	 * 领取未领取红包
	 */
	private void claimUnclaimedRedPacket() {
		// Sends the reward request with "0" and two empty strings. The callback overrides nothing,
		// so the response is not read here.
		Logs.i("红包未领取 回调");
		// 红包未领取
		ApiClient.getInstance().getRegReward(getActivity(),
				new HttpCallback() {
				}, "0", "", "");
	}

	/**
	 * On success, the data object is mapped to ShareInfo and stored on the application before
	 * shortening starts. The stored object keeps its long url if shortening fails, and
	 * shortenShareUrl later sets the short url on that same object.
	 */
	private void fetchShareInfo() {
		ApiClient.getInstance().shareMaster(getActivity(),
				new HttpCallback() {

					@Override
					public void onSuccess(String result) {
						JSONObject jsonObject = JSONObject.parseObject(result
								.toString());
						JSONObject data = jsonObject.getJSONObject("data");
						ShareInfo shareInfo = FastJSONParser.getBean(
								data.toJSONString(), ShareInfo.class);
						String[] longUrls = new String[] { shareInfo.getUrl() };
						((BaseApplication) mainActivity.getApplication()).shareInfo = shareInfo;
						// peek() reads the current key of the shared key stack; only a key the
						// service rejects is dropped, and with none left the url stays long.
						if (!Const.shortAppkeys.isEmpty())
							shortenShareUrl(shareInfo, Const.shortAppkeys.peek(),
									longUrls);
					}
				}, new String[] { "" });

	}

	/**
	 * The first entry of the urls array supplies url_short, which is stored only when non-empty.
	 * On an error body with a nonzero error_code, the key is removed and the call recurses with
	 * the next peeked key until none remain. For example, with three keys where the first two are
	 * rejected, three requests are made and the third key stays. A zero or absent code, or any
	 * exception while reading the error, ends the retries silently.
	 */
	private void shortenShareUrl(final ShareInfo shareInfo,
			String availableKey, String[] longUrls) {
		ApiClient.getInstance().shortenUrl(mainActivity, new HttpCallback() {
			@Override
			public void onSuccess(String result) {
				final String urlshort = JSONObject.parseObject(result)
						.getJSONArray("urls").getJSONObject(0)
						.getString("url_short");
				if (!StringUtils.isEmpty(urlshort)) {
					shareInfo.setUrlShort(urlshort);
				}
			}

			@Override
			public void onError(VolleyError volleyError) {
				try {
					String errorContent = new String(
							volleyError.networkResponse.data);
					JSONObject errorJo = JSONObject.parseObject(errorContent);
					// 当前key出错时丢弃该key，换下一个key重试
					if (null != errorJo.getInteger("error_code")
							&& errorJo.getInteger("error_code") != 0) {
						Const.shortAppkeys.remove(availableKey);
						if (Const.shortAppkeys.size() > 0)
							shortenShareUrl(shareInfo, Const.shortAppkeys.peek(),
									longUrls);
					}
				} catch (Exception e) {
				}
			}
		}, availableKey, longUrls);
	}

}
