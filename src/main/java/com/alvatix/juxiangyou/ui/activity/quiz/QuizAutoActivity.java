/*
 * Screen for configuring and toggling auto betting. initViews seeds the on/off flag from stored
 * global info, fills the balance and adapter, then asks the server for presets. The server's
 * is_auto decides between two layouts: one locked row describing the running setup, or a list of
 * selectable modes. The start button calls submitAuto with the opposite of the flag. On success
 * the stored flag is flipped and the screen closes. isAuto, the two lists and selectedModeId are
 * shared by the click handlers and network callbacks.
 */
package com.alvatix.juxiangyou.ui.activity.quiz;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvatix.juxiangyou.BaseActivity;
import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.adapter.ModeSelectAdapter;
import com.alvatix.juxiangyou.api.ApiClient;
import com.alvatix.juxiangyou.api.HttpCallback;
import com.alvatix.juxiangyou.bean.GlobalInfoBean;
import com.alvatix.juxiangyou.bean.ModeAutoBean;
import com.alvatix.juxiangyou.bean.ModeInfoBean;
import com.alvatix.juxiangyou.database.GlobalInfoBusiness;
import com.alvatix.juxiangyou.ui.dialog.LoadingDialog;
import com.alvatix.juxiangyou.ui.dialog.ModeListDialog;
import com.alvatix.juxiangyou.ui.view.HeadBar;
import com.alvatix.juxiangyou.ui.view.NoScrollListView;
import com.alvatix.juxiangyou.util.FastJSONParser;
import com.alvatix.juxiangyou.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class QuizAutoActivity extends BaseActivity {
	@Bind(R.id.headbar)
	HeadBar head;
	@Bind(R.id.tv_number)
	TextView tvnumber;
	@Bind(R.id.tv_custom)
	TextView tvCustom;
	@Bind(R.id.et_start)
	EditText etStart;
	@Bind(R.id.et_periods)
	EditText etPeriods;
	@Bind(R.id.et_min)
	EditText etMin;
	@Bind(R.id.et_max)
	EditText etMax;
	@Bind(R.id.btn_start)
	Button btnStart;
	@Bind(R.id.lv_winlose)
	NoScrollListView lv;

	/**
	 * Filled only when the preset response reports auto betting off. The adapter, the dialog and
	 * showModeDialog's position lookup all use this same list.
	 */
	private List<ModeInfoBean> modeInfoList = new ArrayList<>();
	/**
	 * Every row is serialized into the models JSON in submitAuto.
	 */
	private List<ModeAutoBean> autoModeList = new ArrayList<>();//自动投注的预设list
	private LoadingDialog loadingDialog;//loading dialog
	private ModeSelectAdapter modeAdapter;
	private ModeListDialog modeListDialog;
	private GlobalInfoBean globalInfo;
	/**
	 * Set only by a dialog pick, and required before starting.
	 */
	private String selectedModeId;
	/**
	 * "1" means auto betting is running.
	 */
	private String isAuto;

	@Override
	protected void initLayout() {
		setContentView(R.layout.fragment_quiz_auto);
	}

	@Override
	protected void afterInit() {
		head.setTitle("自动投注");
		head.initLeftImage(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, R.mipmap.icon_back);
	}

	@Override
	protected void initViews() {
		// Read once here; supplies the starting flag and the balance shown in tvnumber.
		globalInfo = GlobalInfoBusiness.getInstance(this).find();
		modeListDialog = new ModeListDialog(this);

		Bundle bundle = getIntent().getExtras();
		isAuto = globalInfo.getIsAuto();
		if (bundle != null) {
			//设置开始期数
			String startNo = getIntent().getExtras().getString("startNO");
			// The caller's start period is used only when not already running, because a running
			// setup gets its start period from the server.
			if (!"1".equals(isAuto)) {
				etStart.setText(startNo);
			}
		}

		// The adapter holds these same list instances, so the rows appended in the response show
		// after notifyDataSetChanged.
		modeAdapter = new ModeSelectAdapter(this, autoModeList, R.layout.item_quiz_mode_winlose, modeListDialog, modeInfoList);
		modeAdapter.setType(isAuto);
		lv.setAdapter(modeAdapter);
		tvnumber.setText(StringUtils.toAmericanNumber(globalInfo.getuBean()));
		// Applies the stored flag at once, so the controls are in a sensible state before the
		// response arrives.
		refreshButtons();

		//载入自动投注预设值
		loadingDialog = new LoadingDialog(this, "载入中...");
		loadingDialog.show();
		// onFailure does nothing, so both lists stay empty on error. onFinish dismisses the
		// loading dialog either way.
		ApiClient.getInstance().autoSetSpeed28(this, new HttpCallback() {
			@Override
			public void onSuccess(String json) {
				JSONObject jo = JSONObject.parseObject(json).getJSONObject("data");
				// This replaces the stored flag read in initViews with the server's value for all
				// later clicks, and the buttons and rows follow it.
				isAuto = jo.getString("is_auto");
				modeAdapter.setType(isAuto);
				refreshButtons();
				// Running: rebuild the single active setup from the server fields. The fields are
				// then locked by refreshButtons.
				if ("1".equals(isAuto)) {
					String maxF = jo.getString("maxF");
					String minF = jo.getString("minF");
					String modelName = jo.getString("modelName");
					etMax.setText(maxF);
					etMin.setText(minF);
					String winModel = jo.getString("winModel");
					String lossModel = jo.getString("lossModel");
					//期数
					String startNO = jo.getString("startNO");
					ModeAutoBean autoMode = new ModeAutoBean();
					ModeInfoBean loseMode = new ModeInfoBean(lossModel, 0);
					ModeInfoBean winMode = new ModeInfoBean(winModel, 0);
					autoMode.setLoseMode(loseMode);
					autoMode.setWinMode(winMode);
					autoMode.setModelName(modelName);
					autoModeList.add(autoMode);
					tvCustom.setText(modelName);
					etStart.setText(startNO);
				} else {
					// Not running: each parsed mode becomes a row that uses the same mode for both
					// win and lose, and the dialog offers the same list.
					modeInfoList.addAll(FastJSONParser.getBeanList(jo.getString("modelList"), ModeInfoBean.class));
					for (int i = 0; i < modeInfoList.size(); i++) {
						ModeAutoBean autoMode = new ModeAutoBean();
						autoMode.setID(modeInfoList.get(i).getID());
						autoMode.setModelName(modeInfoList.get(i).getModelName());
						autoMode.setWinMode(modeInfoList.get(i));
						autoMode.setLoseMode(modeInfoList.get(i));
						autoModeList.add(autoMode);
					}
					modeListDialog.setModes(modeInfoList);
				}
				modeAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String errorEntity) {
			}

			@Override
			public void onFinish() {
				loadingDialog.dismiss();
			}
		});
	}

	public void refreshButtons() {
		// Locks the controls when isAuto is "1" and gives them back otherwise.
		if ("1".equals(isAuto)) {
			//是自动投注状态，此时按钮应该可以用来关闭自动投注，其他按钮应该都不可用。
			btnStart.setBackgroundColor(getResources().getColor(R.color.green));
			btnStart.setText("停止自动投注");
			tvCustom.setEnabled(false);
			etMax.setEnabled(false);
			etMin.setEnabled(false);
			etPeriods.setEnabled(false);
			etStart.setEnabled(false);
		} else {
			btnStart.setBackgroundResource(R.drawable.red_packet_button_style);
			btnStart.setText("开始自动投注");
			tvCustom.setEnabled(true);
			etMax.setEnabled(true);
			etMin.setEnabled(true);
			etPeriods.setEnabled(true);
			etStart.setEnabled(true);
		}
	}

	/**
	 * 显示选择预设列表
	 */
	private void showModeDialog() {
		// Does nothing while modeInfoList is empty, as it stays when the server reports running or
		// the request failed.
		if (modeInfoList != null && modeInfoList.size() > 0) {
			modeListDialog.show();
			//条目的点击事件
			modeListDialog.setOnModeClickListener(new ModeListDialog.ModeClickListener() {
				@Override
				public void onModeClick(AdapterView<?> parent, View convertView, int position, long id) {
					// The position indexes modeInfoList directly; this matches the dialog because
					// setModes received this list.
					tvCustom.setText(modeInfoList.get(position).getModelName());
					selectedModeId = modeInfoList.get(position).getID();
					modeListDialog.dismiss();
				}
			});
		}
	}

	@Override
	@OnClick({R.id.tv_custom, R.id.btn_start})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_custom:
				showModeDialog();
				break;
			case R.id.btn_start:
				// The request always asks for the opposite of the current flag.
				if ("1".equals(isAuto)) {//已经开启自动投注
					//关闭自动投注
					submitAuto("0");
				} else {
					//开启自动投注
					submitAuto("1");
				}
				break;
		}
	}

	/**
	 * 自动投注 设置， 保存， 开启
	 *
	 * @param set "1" 开启，"0" 关闭
	 */
	private void submitAuto(final String set) {
		// Fetched fresh so the flipped flag can be written back on success.
		final GlobalInfoBean info = GlobalInfoBusiness.getInstance(this).find();
		// Input checks run only when the flag is exactly "0", so a stop request skips them.
		if ("0".equals(isAuto)) {
			//空值判断
			if (TextUtils.isEmpty(etMax.getText())) {
				showToast("请输入投注最大值");
				return;
			}
			if (TextUtils.isEmpty(etMin.getText())) {
				showToast("请输入投注最小值");
				return;
			}
			if (TextUtils.isEmpty(etPeriods.getText())) {
				showToast("请输入投注期数");
				return;
			}
			if (TextUtils.isEmpty(selectedModeId)) {
				showToast("请选择一种模式");
				return;
			}
		}

		long startNo;
		// An empty start field is sent as period 0.
		if (TextUtils.isEmpty(etStart.getText())) {
			startNo = 0;
		} else {
			startNo = Long.parseLong(etStart.getText().toString());
		}
		// Stopping leaves the periods field empty; it is then sent as 0 periods.
		long periods = TextUtils.isEmpty(etPeriods.getText()) ? 0 : Long.parseLong(etPeriods.getText().toString());
		// When starting, the checks above guarantee these fields are non-empty. When stopping,
		// they hold the server's minF/maxF.
		long min = Long.parseLong(etMin.getText().toString());
		long max = Long.parseLong(etMax.getText().toString());
		// Equal values pass. For example, min 100 and max 50 only shows the toast, and nothing is
		// sent.
		if (max < min) {
			showToast("投注最大值必须大于投注最小值");
		} else {
			//开始投注
			JSONArray models = new JSONArray();
			// Rows missing a win or lose mode are left out of the models array.
			for (int i = 0; i < autoModeList.size(); i++) {
				JSONObject jo = new JSONObject();
				jo.put("ID", autoModeList.get(i).getID());
				if (autoModeList.get(i).getWinMode() != null && autoModeList.get(i).getLoseMode() != null) {
					jo.put("winModel", autoModeList.get(i).getWinMode().getID());
					jo.put("lossModel", autoModeList.get(i).getLoseMode().getID());
					models.add(jo);
				}
			}

			final LoadingDialog loading = new LoadingDialog(this, "处理中");
			ApiClient.getInstance().saveAutoSet(this, new HttpCallback() {
				@Override
				public void onSuccess(String json) {
					JSONObject jsonObject = JSONObject.parseObject(json);
					//修改数据库
					if (!"1".equals(isAuto)) {
						info.setIsAuto("1");
					} else {
						info.setIsAuto("0");
					}
					String msg = jsonObject.getString("msg");
					if (!TextUtils.isEmpty(msg)) {
						showToast(msg);
					}
					// The screen closes and the database is updated; the next screen to read
					// GlobalInfoBusiness sees the new flag.
					finish();
					GlobalInfoBusiness.getInstance(QuizAutoActivity.this).updateInfo(info);
				}

				@Override
				public void onFailure(String error) {
				}

				@Override
				public void onFinish() {
					loading.dismiss();
				}
			}, set, startNo + "", (startNo + periods) + "", min + "", max + "", selectedModeId, models.toJSONString());
		}
	}
}
