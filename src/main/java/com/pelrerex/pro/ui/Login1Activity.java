/*
 * Runs the sign-in screen. It shows a five-page intro pager with a row of indicator dots and
 * offers three paths: account login, account creation, and third-party login on the WEIXIN
 * platform through the Umeng social service. The third-party path runs as a chain: onSleepClick,
 * then login (OAuth), then getUserInfo (nickname), then doLogin, then LoginTask. That task posts
 * the login, fills GlobalInfo and the "user" preferences, and then fetches device, sleep-helper
 * and sleep-config data. On success, updateData and goWhere pick the next activity from go2Where.
 * The shared loadingDialog field is created and dismissed by several of these callbacks in turn,
 * and LoginTask's background thread writes go2Where and members before goWhere reads them.
 */
package com.pelrerex.pro.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.medicatech.pelrerex.playboy.R;
import com.pelrerex.pro.bean.AutoStart;
import com.pelrerex.pro.bean.SleepHelperConfig;
import com.pelrerex.pro.bean.SleepMusic;
import com.pelrerex.pro.bean.SmartClock;
import com.pelrerex.pro.bean.UserInfo;
import com.pelrerex.pro.config.SleepConfig;
import com.pelrerex.pro.config.WebUrlConfig;
import com.pelrerex.pro.server.AnalysisServer;
import com.pelrerex.pro.server.DeviceServer;
import com.pelrerex.pro.server.HistoryDataServer;
import com.pelrerex.pro.server.impl.AnalysisServerImpi;
import com.pelrerex.pro.server.impl.OnlyRODeviceServerImpi;
import com.pelrerex.pro.ui.help.AutoStartHelper;
import com.pelrerex.pro.ui.help.ClockHelper;
import com.pelrerex.pro.ui.help.LoginHelper;
import com.pelrerex.pro.ui.help.SleepHelperService;
import com.pelrerex.pro.ui.help.SleepRemindHelper;
import com.pelrerex.pro.utils.ActivityUtil;
import com.pelrerex.pro.utils.BaseTask;
import com.pelrerex.pro.utils.DialogUtil;
import com.pelrerex.pro.utils.GlobalInfo;
import com.pelrerex.pro.utils.HttpUtil;
import com.pelrerex.pro.utils.JsonParser;
import com.pelrerex.pro.utils.LogCustom;
import com.pelrerex.pro.utils.LogUtil;
import com.pelrerex.pro.utils.MusicComparator;
import com.pelrerex.pro.utils.NetWorkUtil;
import com.pelrerex.pro.utils.SleepUtil;
import com.pelrerex.pro.utils.StringUtil;
import com.pelrerex.pro.view.LoadingDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the page-change listener so that onPageSelected can redraw the indicator dots
 * whenever the visible intro page changes.
 */
public class Login1Activity extends BaseActivity implements
		ViewPager.OnPageChangeListener {
	private SharedPreferences loginPref;
	private ViewPager vp;
	private ViewPagerAdapter vpAdapter;
	private List<View> views;
	private LinearLayout pointLayout;
	private RelativeLayout mLoginLayout;
	private LinearLayout thirdPartLoginParent;
	private Button btnLogin, btnNew;
	private TextView login_tv_weixin;
	private ImageButton btnWeixinLogin;
	private Animation myAnimation_Alpha;
	private Animation myAnimation_Scale;
	private Animation myAnimation_Translate;
	private LoadingDialog loadingDialog;
	private boolean isOnResume;
	/**
	 * Set true in the OAuth onStart callback and set back to false in each of onError, onComplete
	 * and onCancel.
	 */
	private boolean isDoOauthVerify;
	/**
	 * Filled by LoginTask only when the login response carries the "fistLogin2" flag, and passed
	 * to SetMainAccountActivity when go2Where ends up as 4.
	 */
	private ArrayList<UserInfo> members = new ArrayList<UserInfo>();

	/**
	 * One social-service instance, keyed by "com.umeng.login", serves every third-party call here:
	 * doOauthVerify, getPlatformInfo, deleteOauth and the SSO lookup in onActivityResult.
	 */
	UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.login");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login1);
		findView();
		initListener();
		initUI();
		// Runs last in onCreate, so the WEIXIN handler is registered with the social SDK before
		// the user can tap a third-party login button.
		configPlatforms();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isOnResume = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isOnResume = false;
	}

	/**
	 * 根据不同的平台设置不同的登录平台
	 */
	private void configPlatforms() {
		addWXPlatform();
	}

	/**
	 * @功能描述 : 添加微信平台登录
	 */
	private void addWXPlatform() {
		// 注意：在微信授权的时候，必须传递appSecret
		String appId = getString(R.string.weixin_appid);
		String appSecret = "YOUR_WEIXIN_APP_SECRET";
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(Login1Activity.this, appId,
				appSecret);
		// Registers the handler with the SDK so that later calls passing SHARE_MEDIA.WEIXIN go
		// through it.
		wxHandler.addToSocialSDK();
	}

	@Override
	public void findView() {
		pointLayout = findViewById(R.id.layout_point);
		mLoginLayout = findViewById(R.id.mLoginLayout);
		thirdPartLoginParent = findViewById(R.id.third_part_login_parent);
		btnLogin = findViewById(R.id.btn_login);
		btnNew = findViewById(R.id.btn_new);
		login_tv_weixin = findViewById(R.id.login_tv_weixin);
		btnWeixinLogin = findViewById(R.id.weixinLogin);
		// Third-party login is hidden unless the locale is simplified Chinese. initUI checks the
		// same condition before it animates the hidden parent.
		if (!SleepUtil.isSimpleChinese(this)) {
			thirdPartLoginParent.setVisibility(View.GONE);
			btnWeixinLogin.setVisibility(View.GONE);
		}
	}

	@Override
	public void initListener() {
		// This activity listens to all four views, and onSleepClick tells them apart by comparing
		// the clicked view with each field.
		btnLogin.setOnClickListener(this);
		btnNew.setOnClickListener(this);
		btnWeixinLogin.setOnClickListener(this);
		login_tv_weixin.setOnClickListener(this);

	}

	@Override
	public void initUI() {
		btnNew.setText(StringUtil.stringNameReplace(R.string.i_am_new,
				1000));

		LayoutInflater inflater = LayoutInflater.from(this);

		// Five pages are inflated. setPointView hard-codes 5 dots, so the two counts must be
		// changed together.
		views = new ArrayList<View>();
		views.add(inflater.inflate(R.layout.what_one, null));
		views.add(inflater.inflate(R.layout.what_two, null));
		views.add(inflater.inflate(R.layout.what_three, null));
		views.add(inflater.inflate(R.layout.what_four, null));
		views.add(inflater.inflate(R.layout.what_five, null));
		vpAdapter = new ViewPagerAdapter(views);
		vp = findViewById(R.id.viewpager);
		vp.setAdapter(vpAdapter);
		vp.setOnPageChangeListener(this);
		// Asks the application object to finish every tracked activity except ones of this class.
		SleepApplication.getInstance().finishAllExceptOne(getClass());

		// Draws the dots with the first one highlighted, to match the pager's starting page.
		setPointView(0);

		// Slides the view up from one full height of itself below its place (Y 1.0 to 0.0) over
		// 1000 ms, after a 500 ms offset.
		myAnimation_Translate = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		myAnimation_Translate.setDuration(1000);
		myAnimation_Translate.setStartOffset(500);

		// Grows from 0 to full size around a pivot at the horizontal centre and bottom edge of the
		// view itself.
		myAnimation_Scale = new ScaleAnimation(0, 1, 0, 1,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				1f);
		myAnimation_Scale.setDuration(1000);

		mLoginLayout.setAnimation(myAnimation_Translate);
		// Both layouts share one animation object, so they move together. The parent only gets it
		// when it is visible.
		if (SleepUtil.isSimpleChinese(this)) {
			thirdPartLoginParent.setAnimation(myAnimation_Translate);
		}
		myAnimation_Translate.startNow();

		myAnimation_Alpha = new AlphaAnimation(0.1f, 1.0f);
		myAnimation_Alpha.setDuration(1000);

		// Fades the first intro page in from 10% to full opacity over one second.
		views.get(0).startAnimation(myAnimation_Alpha);

		// These "user" preferences are read by onSleepClick and written by LoginTask, so they must
		// be loaded here during onCreate, before any click or task can run.
		loginPref = getSharedPreferences("user", Context.MODE_PRIVATE);
		String from = getIntent().getStringExtra("from");
		LogUtil.logTemp(TAG + " onCreate from:" + from);
	}

	@Override
	public void onSleepClick(View v) {
		if (v == btnLogin) {
			startActivity(Login2Activity.class);
		} else if (v == btnNew) {
			Intent intent = new Intent(mContext, CreateAccountActivity.class);
			startActivity4I(intent);
		} else if (v == btnWeixinLogin || v == login_tv_weixin) {
			// A missing key reads as true, so the stored OAuth is deleted only when the flag was
			// explicitly saved as false. deleteOauth is asynchronous, and doWxLogin starts right
			// after it without waiting.
			boolean logoutSuccess = loginPref.getBoolean(
					SleepConfig.KEY_WEIXIN_LOGIN_IS_SUCCESS, true);
			if (!logoutSuccess) {
				logout(SHARE_MEDIA.WEIXIN);
			}
			doWxLogin();
		}
	}

	public void doWxLogin() {
		login(SHARE_MEDIA.WEIXIN);
	}

	/**
	 * 授权。如果授权成功，则获取用户信息
	 * 
	 * @param share_MEDIA
	 */
	private void login(SHARE_MEDIA share_MEDIA) {
		// Starts OAuth on the given platform. The callbacks clear isDoOauthVerify and dismiss any
		// loading dialog, and only onComplete with a non-empty uid continues on to getUserInfo.
		mController.doOauthVerify(this, share_MEDIA,
				new SocializeListeners.UMAuthListener() {
					@Override
					public void onStart(SHARE_MEDIA platform) {
						Log.e(TAG,
								"doOauthVerify=============== onStart==========");
						isDoOauthVerify = true;
					}

					@Override
					public void onError(SocializeException e, SHARE_MEDIA platform) {
						Log.d("SB", "onError");
						isDoOauthVerify = false;
						if(loadingDialog != null && loadingDialog.isShowing()){
							loadingDialog.dismiss();
							loadingDialog = null;
						}
						Toast.makeText(Login1Activity.this, "授权失败",Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						isDoOauthVerify = false;
						Log.d("SB", "uid不为空");
						if(loadingDialog != null && loadingDialog.isShowing()){
							loadingDialog.dismiss();
							loadingDialog = null;
						}
						// The platform's uid and openid come from the result bundle. openid is
						// later wrapped into JSON by comboOpenId before it is sent.
						String uid = value.getString("uid");
						String openId = value.getString("openid");
						Log.d("SB", "uid===" + uid);

						Log.e(TAG,
								"doOauthVerify===== onComplete=============== uid = "
										+ uid);
						Log.e(TAG,
								"doOauthVerify===== onComplete=============== openId = "
										+ openId);

						// An empty or missing uid is treated as an authorization failure and ends
						// the flow with a toast.
						if (!TextUtils.isEmpty(uid)) {
							Log.d("SB", "uid不为空");
							getUserInfo(platform, uid, openId);
						} else {
							Toast.makeText(Login1Activity.this, "授权失败...",
									Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						isDoOauthVerify = false;
						if(loadingDialog != null && loadingDialog.isShowing()){
							loadingDialog.dismiss();
							loadingDialog = null;
						}
						Toast.makeText(Login1Activity.this, "授权取消",Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void logout(SHARE_MEDIA platform) {
		// Both callbacks are empty, so the result of deleting the stored authorization is ignored.
		mController.deleteOauth(this, platform,
				new SocializeListeners.SocializeClientListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(int status, SocializeEntity entity) {
					}
				});
	}

	/**
	 * Background login against the third-party login endpoint. status stays -1 until a response is
	 * parsed, and errMsg holds the server's "msg" for the failure dialog.
	 */
	class LoginTask extends BaseTask<Void, Void, Boolean> {
		String uid;
		String openId;
		String nickName;
		int status = -1;
		String errMsg;
		long startTime;
		long endTime;

		public LoginTask(Context context, String uid, String openId, String nickName) {
			super(context);
			this.uid = uid;
			this.openId = openId;
			this.nickName = nickName;
		}

		@Override
		public void onCancel() {
			super.onCancel();
			Log.e(TAG, "onCancel=============");
			// Dismisses the dialog that onPreExe created and stored in the shared field.
			loadingDialog.dismiss();
		}

		@Override
		protected void onPreExe() {
			startTime = System.currentTimeMillis();
			Log.e(TAG, "onPreExe=============");
			// Replaces the shared loadingDialog field. The dialog from getUserInfo was already
			// dismissed and nulled in its onComplete before doLogin started this task.
			loadingDialog = new LoadingDialog(Login1Activity.this);
			loadingDialog.setMessage(R.string.loding);
			loadingDialog.setCancelable(false);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			Log.e(TAG, "doInBackground=============");
			// thirdPlatform is always "100", and otherInfo carries the JSON-wrapped openid built
			// by comboOpenId.
			HashMap<String, String> args = new HashMap<String, String>();
			args.put("uid", uid);
			args.put("thirdPlatform", "100");
			args.put("otherInfo", openId);
			args.put("nickname", nickName);
			
			String loginRes;
			// Only retried when the server info cannot be parsed
			for (int y = 0; y < 2; y++) {
				try {
					// Cookies are cleared before every post, so each attempt starts a fresh
					// session.
					HttpUtil.clearCookie();
					loginRes = HttpUtil.sendPost(
							WebUrlConfig.URL_THIRD_PART_LOGIN, args);
					LogUtil.showMsg(TAG + " login res:" + loginRes);
					Log.e(TAG, "doInBackground============ login result :"
							+ loginRes);
					if (!TextUtils.isEmpty(loginRes)) {
						JSONObject json = new JSONObject(loginRes);
						status = json.optInt("status");
						// Any other status takes the else branch: it keeps the server "msg" in
						// errMsg and breaks, which leads to the final return false.
						if (status == SleepConfig.STATUS_SUCCESS) {
							json = json.optJSONObject("data");
							int unReadMessage = json
									.optInt("unReadMessage");
							int unReadFriendRequest = json
									.optInt("unReadFriendRequest");
							GlobalInfo.isFirstLogin = json
									.optBoolean("firstLogin");
							// system
							JSONObject system = json.optJSONObject("system");
							String sleepSystem = system
									.optString("sleepSystem");
							String chunyu = system.optString("chunyu");// 是否启用春雨医生
							// A friend-request count of 0 clears the flag, and any positive count
							// sets it. The two "system" strings become true only when they equal
							// "true" exactly.
							GlobalInfo.mHaveNewFriendRequest = unReadFriendRequest > 0;
							GlobalInfo.mUnReadMessage = unReadMessage;
							GlobalInfo.sleepSystem = "true".equals(sleepSystem);
							GlobalInfo.chunyu = "true".equals(chunyu);
							LogUtil.showMsg(TAG + "--login---接收到未读信息条数："
							+ unReadMessage
							+ "----未读好友请求：" + unReadFriendRequest);
							// This one editor is reused for every preference written later in the
							// success branch.
							SharedPreferences.Editor editor = loginPref.edit();
							editor.commit();

							try {
								// When parseServerInfo returns false, the whole attempt is
								// retried. An exception here is only logged, and processing goes
								// on.
								if (!JsonParser.parseServerInfo(json
										.getJSONObject("serverInfo"))) {
									continue;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

							// Member-selection path. More than one member sets go2Where to 4.
							// Exactly one member becomes the current user and is saved. With an
							// empty array, members.get(0) throws, and the outer catch turns that
							// into a false result.
							if (json.optBoolean("fistLogin2")) {
								JSONArray jsMem = json.optJSONArray("members");
								int len = jsMem.length();
								for (int j = 0; j < len; j++) {
									UserInfo mem = JsonParser
											.parseUserInfo(jsMem
													.getJSONObject(j));
									members.add(mem);
								}
								if (len > 1)
									go2Where = 4;
								else {
									UserInfo user = members.get(0);
									GlobalInfo.setCurrentUserInfo(user);
									editor.putString("userInfo",
											user.getJsonString());
									editor.commit();
								}
							} else {
								// 获取建议注释数据版本号
								JSONObject system2 = json
										.optJSONObject("system");
								if(system2 != null){
									String version = system2
											.getString("adviceCommentVersion");
									if (!TextUtils.isEmpty(version)) {
										// 解析获取到的数自版本号
										int v = Integer.parseInt(version);
										AnalysisServer analysisServer = new AnalysisServerImpi();
										analysisServer
												.DownCommentDataFromServer(v);
									}
								}
								// The raw "user" JSON is stored under "userInfo" and also parsed
								// into the current user in GlobalInfo.
								JSONObject data = json.optJSONObject("user");
								editor.putString("userInfo", data.toString());
								editor.commit();
								GlobalInfo.setCurrentUserInfo(JsonParser
										.parseUserInfo(data));

								JSONObject userExt = json
										.optJSONObject("userExt");
								// Defaults to 1 when no userExt object is present. The server's
								// int is narrowed to a byte before it is stored as "tempUnit".
								byte tempUnit = 1;
								if (userExt != null) {
									tempUnit = (byte) userExt
											.optInt("temperatureType");
								}
								editor.putInt("tempUnit", tempUnit).commit();

								// Both lists are cleared before filling, so a repeat login
								// replaces rather than appends. Friends get userGroup 1 and
								// members get userGroup 2, and each array is cached only when it
								// is non-empty.
								GlobalInfo.friends.clear();
								JSONArray jfriends = json.optJSONArray("friends");
								final int fcount = jfriends == null ? 0 : jfriends.length();
								for (int p = 0; p < fcount; p++) {
									UserInfo f = JsonParser
											.parseUserInfo(jfriends
													.getJSONObject(p));
									f.userGroup = 1;
									GlobalInfo.friends.add(f);
								}
								if (fcount> 0) {
									editor.putString("friends",
											jfriends.toString()).commit();
								}
								GlobalInfo.members.clear();
								JSONArray jmembers = json
										.optJSONArray("members");
								final int mcount = jmembers == null ? 0 : jmembers.length();
								for (int j = 0; j < mcount; j++) {
									UserInfo m = JsonParser
											.parseUserInfo(jmembers
													.getJSONObject(j));
									m.userGroup = 2;
									GlobalInfo.members.add(m);
								}
								if (mcount > 0) {
									editor.putString("members",
											jmembers.toString()).commit();
								}
								JSONArray jPlatforms = json.optJSONArray("thirdPlatform");
								final int pcount = jPlatforms == null ? 0 : jPlatforms.length();
								for(int j = 0; j < pcount; j++){
									UserInfo.ThirdPlatform platform = JsonParser.parsePlatform(jPlatforms.getJSONObject(j));
									// Platforms are appended to the current user's list, which
									// setCurrentUserInfo filled just above.
									GlobalInfo.userInfo.platforms.add(platform);
								}
								if(pcount> 0){
									editor.putString("platforms", jPlatforms.toString()).commit();
								}
								// The device list is requested without arguments. A missing "data"
								// array is stored as an empty string before parseDeviceInfo runs.
								String deviceRes = HttpUtil.sendPost(WebUrlConfig.URL_DEVICE_LIST, null);
								if(deviceRes != null){
									JSONObject json2 = new JSONObject(deviceRes);
									if(json2.optInt("status") == SleepConfig.STATUS_SUCCESS){
										JSONArray jsonArr = json2.optJSONArray("data");
										String deviceInfo = "";
										if(jsonArr != null){
											deviceInfo = jsonArr.toString();
										}
										editor.putString("deviceInfo", deviceInfo).commit();
										JsonParser.parseDeviceInfo(deviceInfo);
									}
								}

								LogCustom.w(TAG,"GlobalInfo.userInfo.nox:  " + GlobalInfo.userInfo.nox);
								
								// Receives userExt even when it is null, which happens when the
								// response has no "userExt".
								JsonParser.parseNoxInfo(userExt);
							
							// The language picks the preference suffix for the music version and
							// the cached music lists, so the English and Chinese caches are kept
							// apart.
							String lan = SleepConfig.LANG_EN;
							if (SleepUtil.isSimpleChinese(mContext)) {
								lan = SleepConfig.LANG_ZH;
							}
							// Sends the last stored music version, which is 0 on first use. The
							// version in the response then overwrites it.
							long musicVersion = loginPref.getLong("musicVersion1_"+lan, 0);


							args.clear();
							args.put("musicVersion", String.valueOf(musicVersion));
							
							String sleepHelperConfig = HttpUtil.sendPost(WebUrlConfig.URL_SLEEP_HELPER_INFO, args);
							LogCustom.w(TAG, " sleephelper res:" + sleepHelperConfig + ",musicVersion:" + musicVersion);
							if(!TextUtils.isEmpty(sleepHelperConfig)){
								JSONObject json2 = new JSONObject(sleepHelperConfig);
								if(json2.optInt("status") == SleepConfig.STATUS_SUCCESS){
									json2 = json2.optJSONObject("data");
									if(json2 != null){
										musicVersion = json2.optLong("musicVersion");

										loginPref.edit().putLong("musicVersion1_"+lan, musicVersion).commit();
										//解析哄睡音乐
										JSONArray jarr = json2.optJSONArray("allMusicSleep");
										
										int musicCount = jarr == null ? 0:jarr.length();
										// A non-empty server list replaces GlobalInfo.sleepMusics
										// and is cached per language. An empty or missing list
										// falls back to loadLocalSleepMusic.
										if(musicCount > 0){
											GlobalInfo.sleepMusics.clear();
											loginPref.edit().putString("sleepMusic_"+lan, jarr.toString()).commit();
											JsonParser.parseSleepMusic(jarr);
										}else{
											SleepUtil.loadLocalSleepMusic(lan);
										}
										
										//解析已下载哄睡音乐
										jarr = json2.optJSONArray("musicSleep");
										musicCount = jarr == null ? 0:jarr.length();
										ArrayList<SleepMusic> musicSleepLoadList = new ArrayList<SleepMusic>();
										if(musicCount > 0){
											musicSleepLoadList = JsonParser.parseSleepMusic2(jarr);
										}
										
										// Marks as downloaded each entry in the global list whose
										// id matches a downloaded track, stopping at the first
										// match. For example, downloaded ids {3} against global
										// ids {1,3,5} set isLoad only on id 3.
										for(int li = 0; li < musicSleepLoadList.size(); li++) {
											SleepMusic music1 = musicSleepLoadList.get(li);
											for(int lii = 0; lii < GlobalInfo.sleepMusics.size(); lii++) {
												SleepMusic music2 = GlobalInfo.sleepMusics.get(lii);
												if(music1.id == music2.id) {
													music2.isLoad = true;
													break;
												}
											}
										}
										
										LogCustom.w(TAG,"---musicSleepLoadList--： " + musicSleepLoadList);
										
										// Sorting happens after isLoad is set, so the comparator
										// sees the download flags.
										Collections.sort(GlobalInfo.sleepMusics, musicComparator);
										
										LogCustom.w(TAG,"---GlobalInfo.sleepMusics--： " + GlobalInfo.sleepMusics);
										
										
										//解析闹钟音乐
										jarr = json2.optJSONArray("allMusicClock");
										
										
										musicCount = jarr == null ? 0:jarr.length();
										if(musicCount > 0){
											// Same rule as sleep music: a non-empty list replaces
											// and caches, and anything else loads the local clock
											// music.
											GlobalInfo.clockMusics.clear();
											loginPref.edit().putString("clockMusic_"+lan, jarr.toString()).commit();
											JsonParser.parseClockMusic(jarr);
										}else{
											SleepUtil.loadLocalClockMusic(lan);
										}

										//解析已下载闹钟音乐
										jarr = json2.optJSONArray("musicClock");
										musicCount = jarr == null ? 0:jarr.length();
										ArrayList<SleepMusic> musicClockLoadList = new ArrayList<SleepMusic>();
										if(musicCount > 0){
											musicClockLoadList = JsonParser.parseClockMusic2(jarr);
										}
										
										// Marks downloaded clock tracks by matching ids, the same
										// way as the sleep-music loop above.
										for(int mi = 0; mi < musicClockLoadList.size(); mi++) {
											SleepMusic music1 = musicClockLoadList.get(mi);
											for(int mii = 0; mii < GlobalInfo.clockMusics.size(); mii++) {
												SleepMusic music2 = GlobalInfo.clockMusics.get(mii);
												if(music1.id == music2.id) {
													music2.isLoad = true;
													break;
												}
											}
										}
										
										LogCustom.w(TAG,"---musicClockLoadList--： " + musicClockLoadList);
										Collections.sort(GlobalInfo.clockMusics, musicComparator);
										LogCustom.w(TAG,"---GlobalInfo.clockMusics--： " + GlobalInfo.clockMusics);
										
										
										//解析闹钟设置	
										jarr = json2.optJSONArray("alarmClock");
										// The clock list is cleared even when the response has
										// none. Each clock is saved locally. It is scheduled only
										// when valid and no nox device is set, and otherwise
										// cancelAlarm is called for that iteration.
										int clockCount  = jarr == null ? 0:jarr.length();
										GlobalInfo.clocks.clear();
										if(clockCount> 0){
											for(int i = 0; i < clockCount; i++){
												JSONObject joc = jarr.optJSONObject(i);
												SmartClock clock = JsonParser.parseClock(joc);
												GlobalInfo.clocks.add(clock);
												ClockHelper.saveClock2Local(clock);
												if(ClockHelper.isValidClock(clock)
												&& GlobalInfo.userInfo.nox == null){
													ClockHelper.setAlarmClock(mContext, clock);
												}else{
													ClockHelper.cancelAlarm(mContext);
												}
											}
										}
										//解析哄睡设置
										JSONObject config = json2.optJSONObject("sleepAiding");
										// The parsed sleep-aid settings are copied into the global
										// config object rather than replacing it, then saved
										// locally.
										if(config != null){
											SleepHelperConfig sc = JsonParser.parseSleepHelperConfig(config);
											GlobalInfo.sleepConfig.copy(sc);
											SleepHelperService.saveConfig2Local(GlobalInfo.sleepConfig);
										}
									}
								}else{
									// A non-success status or null data skips to local music lists
									// for the current language.
									SleepUtil.loadLocalSleepMusic(lan);
									SleepUtil.loadLocalClockMusic(lan);
								}
							}else{
								// An empty sleep-helper response also falls back to the local
								// music lists.
								SleepUtil.loadLocalSleepMusic(lan);
								SleepUtil.loadLocalClockMusic(lan);
							}
							
							String res = HttpUtil.sendPost(WebUrlConfig.URL_GET_SLEEP_CONFIG, null);
							if(!TextUtils.isEmpty(res)){
								json = new JSONObject(res);
								if(json.optInt("status") == SleepConfig.STATUS_SUCCESS){
									json = json.optJSONObject("data");
									JSONObject jsonRemind = json.optJSONObject("remind");
									if(jsonRemind != null){
										GlobalInfo.sleepConfig.sleepRemind = JsonParser.parseSleepRemind(jsonRemind);
										// A repeating reminder is always scheduled. A one-off
										// reminder is scheduled only if its time today has not
										// passed: at 21:00 a 22:30 reminder is set, at 23:00 it is
										// not.
										if(GlobalInfo.sleepConfig.sleepRemind.getWeekRepeat() > 0){
											SleepRemindHelper.setRemind(mContext, GlobalInfo.sleepConfig.sleepRemind);
										}else{
											Calendar calendar = Calendar.getInstance();
											calendar.set(Calendar.HOUR_OF_DAY, GlobalInfo.sleepConfig.sleepRemind.hour);
											calendar.set(Calendar.MINUTE, GlobalInfo.sleepConfig.sleepRemind.minute);
											if(calendar.getTimeInMillis() >= System.currentTimeMillis()){
												SleepRemindHelper.setRemind(mContext, GlobalInfo.sleepConfig.sleepRemind);
											}
										}
										SleepRemindHelper.saveConfig2Local(GlobalInfo.sleepConfig.sleepRemind);
									}
									JSONObject jsonAutoStart = null;
									// For device type 10 the schedule is the first element of the
									// "timingWithEnd" array. All other devices, or none, read the
									// "timing" object.
									if(GlobalInfo.userInfo.bleDevice != null && GlobalInfo.userInfo.bleDevice.deviceType == 10){//Sox
										JSONArray ja = json.optJSONArray("timingWithEnd");
										if(ja != null){
											jsonAutoStart = ja.optJSONObject(0);
										}
									}else{
										jsonAutoStart = json.optJSONObject("timing");
									}
									if(jsonAutoStart != null){
										AutoStart autoStart = JsonParser.parseAutoStart(jsonAutoStart);
										AutoStartHelper.saveConfig2Local(autoStart);
										// The parsed schedule is saved locally in every case, but
										// it is attached only when a BLE device exists.
										if(GlobalInfo.userInfo.bleDevice != null){
											GlobalInfo.userInfo.bleDevice.autoStart = autoStart;
										}
									}
									
								}
							}

							}
							// Reached only when the success branch completes without an exception.
							return true;
						} else {
							errMsg = json.optString("msg");
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
			return false;
		}

		@Override
		protected void onPostExecute(final Boolean result) {
			super.onPostExecute(result);
			Log.e(TAG, "onPostExecute================ result = " + result);
			endTime = System.currentTimeMillis();
			long diffTime = 0;
			if (diffTime < 0) {
				diffTime = 0;
			}
			// Runs on the main-thread handler and does nothing if the activity is no longer alive,
			// so the dialog and navigation are never touched on a finished screen.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (ActivityUtil.isActivityAlive(Login1Activity.this)) {
						loadingDialog.dismiss();
						if (result) {
							// For a non-zero user id, the platform uid is stored in the password
							// field of the in-memory user.
							if (GlobalInfo.userInfo.userId != 0) {
								GlobalInfo.userInfo.password = uid;
							}
							// The device server is initialised before updateData, and goWhere then
							// reads the device server from the application.
							LoginHelper.initDeviceServer();
							updateData();
						} else {
							loginPref.getString("account", "");
							loginPref.getString("password", "");

							// Falls back to the generic login-failure string when the server sent
							// no message, or when the attempt failed before a message was read.
							if (TextUtils.isEmpty(errMsg)) {
								errMsg = getString(R.string.login_fail);
							}
							DialogUtil.showTips(mContext, errMsg, 1500,
									new DialogInterface.OnDismissListener() {
										@Override
										public void onDismiss(
												DialogInterface dialog) {
										}
									});
						}

					}
				}
			}, diffTime);
		}
	}

	private MusicComparator musicComparator = new MusicComparator();
	private Handler mHandler = new Handler();

	/**
	 * Pages over a fixed list of views. instantiateItem returns the view itself as the key, which
	 * is why isViewFromObject compares identity.
	 */
	class ViewPagerAdapter extends PagerAdapter {

		private List<View> views;

		public ViewPagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return (views != null) ? views.size() : 0;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			// The greeting text on the first page is set again every time that page is
			// instantiated.
			if (position == 0) {
				TextView mText = views.get(position).findViewById(
						R.id.mText);
				mText.setText(StringUtil.stringNameReplace(R.string.hello,
						1000));
			}
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	/**
	 * Rebuilds all five dots on each call, using the pressed image at currentIndex and the normal
	 * image elsewhere, each with a right margin of dp10.
	 */
	private void setPointView(int currentIndex) {
		pointLayout.removeAllViews();
		int size = 5;
		for (int i = 0; i < size; i++) {
			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			param.rightMargin = getResources().getDimensionPixelSize(
					R.dimen.dp10);
			imageView.setLayoutParams(param);
			imageView.setScaleType(ImageView.ScaleType.CENTER);

			if (currentIndex == i) {
				imageView.setImageResource(R.drawable.press);
			} else {
				imageView.setImageResource(R.drawable.normal);
			}
			pointLayout.addView(imageView);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the dots in step with the selected page.
		setPointView(position);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the activity result to the SSO handler that the SDK returns for this code. That is
		// how a platform authorization finishes and reaches the callbacks set up in login.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				resultCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		Log.e(TAG, "onActivityResult============ resultCode = " + resultCode);
	}

	private void doLogin(String uid, String openId, String nickName) {
		Log.d("SB", "doLogin=================== uid = " + uid);
		Log.d("SB", "doLogin=================== openId = " + openId);
		Log.d("SB",
				"doLogin=================== comboOpenId = "
						+ comboOpenId(openId));
		Log.d("SB", "doLogin=================== nickName = " + nickName);
		// The openid is wrapped by comboOpenId before the task stores it as otherInfo.
		new LoginTask(mContext, uid, comboOpenId(openId), nickName).execute();
	}

	private String comboOpenId(String openId) {
		// For example, openId abc becomes {"openid":"abc"}.
		return "{\"openid\":\"" + openId + "\"}";
	}

	/**
	 * Shows a loading dialog while the platform profile loads, then dismisses it. Status 200
	 * passes the nickname on to doLogin, and any other status shows the returned info in a toast.
	 */
	private void getUserInfo(SHARE_MEDIA platform, final String uid, final String openId) {
		mController.getPlatformInfo(this, platform,
				new SocializeListeners.UMDataListener() {

					@Override
					public void onStart() {
						Log.d("SB", "获取用户信息=====");
						loadingDialog = new LoadingDialog(Login1Activity.this);
						loadingDialog.setMessage(R.string.getUserInfo);
						loadingDialog.setCancelable(false);
						loadingDialog.setCanceledOnTouchOutside(false);
						loadingDialog.show();
					}

					@Override
					public void onComplete(int status, Map<String, Object> info) {
						Log.e(TAG,
								"onComplete=============== info = " + info);
						Log.d("SB",
								"onComplete=============== info = " + info);
						if(loadingDialog != null){
							loadingDialog.dismiss();
							loadingDialog = null;
						}
						if (status == 200) {
							Log.d("SB", "授权成功——》StatusCode.ST_CODE_SUCCESSED");
							String nickName = info.get("nickname").toString();
							doLogin(uid, openId, nickName);
						} else {
							Log.d("SB", "获取用户信息失败");
							Toast.makeText(Login1Activity.this, info.toString(), Toast.LENGTH_SHORT).show();
						}
					}

				});

	}

	private void updateData() {

		// History work starts only when a network connection exists: a size query reports to
		// mHandler with 6002, and error history is uploaded. goWhere runs either way.
		if(NetWorkUtil.isNetworkConnected(this)){
			HistoryDataServer dataServer = new HistoryDataServer();
			dataServer.getHistroySizeByThread(mHandler, 6002);
			dataServer.uploadErrHistory(GlobalInfo.userInfo.userId);
		}
		goWhere();
	}

	/**
	 * Route codes: 1 goes to history or main, 2 to upgrade, 3 to user info and 4 to account
	 * selection. LoginTask sets 4, goWhere sets 3, and 1 is the default.
	 */
	private int go2Where = 1;

	private void goWhere() {
		DeviceServer deviceServer = SleepApplication.getInstance().getDeviceServer();
		// A read-only device server of type 10 marks the sleep helper as finished before
		// navigating.
		if(deviceServer instanceof OnlyRODeviceServerImpi){
			OnlyRODeviceServerImpi onlyRoDevice = (OnlyRODeviceServerImpi) deviceServer;
			if(onlyRoDevice.getDeviceType() == 10) {
				SleepHelperService.setSleepHelperOver(true);
			}
		}
		
		// Route 4, set by the member-selection path, takes precedence over the first-login route
		// 3.
		if (go2Where != 4) {
			if (GlobalInfo.isFirstLogin) {
				go2Where = 3;
			}
		}
		// The route is copied into a final local so the posted Runnable sees the value chosen
		// here.
		final int where = go2Where;

		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Route 1 opens DownHistoryActivity when online and MainActivity otherwise. Each
				// route then removes this activity from the application's stack.
				if (where == 1) {
					if(NetWorkUtil.isNetworkConnected(Login1Activity.this)){
						startActivity(DownHistoryActivity.class);
					}else{
						startActivity(MainActivity.class);
					}
					SleepApplication.getInstance().popActivity(Login1Activity.this);
				} else if (where == 2) {
					Intent  intent=new Intent(mContext, UpgradeActivity.class);
				      intent.putExtra("from", "login2");
				      intent.putExtra("device",GlobalInfo.userInfo.bleDevice);
				      startActivity4I(intent);
					SleepApplication.getInstance().popActivity(Login1Activity.this);
				} else if (where == 3) {
					Intent intent = new Intent(mContext,
							UserInfoActivity.class);
					intent.putExtra("from", "login");
					startActivity4I(intent);
					SleepApplication.getInstance().popActivity(Login1Activity.this);
				} else if (where == 4) {
					Intent intent = new Intent(mContext,
							SetMainAccountActivity.class);
					intent.putExtra("members", members);
					startActivity4I(intent);
					SleepApplication.getInstance().popActivity(Login1Activity.this);
				}
			}
		}, 0);

	}
}
