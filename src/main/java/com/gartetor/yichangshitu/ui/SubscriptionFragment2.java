/*
 * Shows the user's subscribed channels as a three-column staggered grid with a trailing "+" tile.
 * SubscribedChannelsLoadTask loads them from the local collections store, then they are reordered
 * and handed to SubscriptionAdapter2. Tapping a tile routes by resource type and site id to a
 * native screen, a web viewer or the RSS channel screen. When the bound LoginService asks for a
 * login first, the intent waits in tempIntent until the 992 result comes back. The fragment also
 * starts and binds RssCloudService to sync subscriptions, and reloads when the stored subscription
 * version, school or username changes. It also handles scan results and manual ISBN entry, and
 * checks for a newer app version on a worker thread.
 */
package com.gartetor.yichangshitu.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chaoxing.bookshelf.BookShelf;
import com.chaoxing.core.util.StringUtil;
import com.chaoxing.document.Global;
import com.chaoxing.upload.service.UploadService;
import com.chaoxing.util.ConstantModule;
import com.gartetor.ApplicationConfig;
import com.gartetor.BaseRoboApplication;
import com.gartetor.WebInterfaces;
import com.gartetor.bookstore.util.SaveOpdsLoginInfo;
import com.gartetor.dao.RssSharedData;
import com.gartetor.dao.SqliteCollectionsDao;
import com.gartetor.document.ClassBridge;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.document.WebViewerParams;
import com.gartetor.logic.RssCloudService;
import com.gartetor.logic.SubscribedChannelsLoadTask;
import com.gartetor.myinterface.OnBackPressedInterface;
import com.gartetor.push.PushProxy;
import com.gartetor.resource.ResourcePathGenerator;
import com.gartetor.scholarship.ScholarshipManager;
import com.gartetor.scholarship.ui.ResourceChannelActivity;
import com.gartetor.school.LoginHelper;
import com.gartetor.school.LoginService;
import com.gartetor.school.LoginStateListener;
import com.gartetor.school.SaveLoginInfo;
import com.gartetor.school.dao.SqliteSchoolsDao;
import com.gartetor.school.document.SchoolInfo;
import com.gartetor.task.AsyncTaskListener;
import com.gartetor.ui.ActivityIntent;
import com.gartetor.ui.BestBeatifulLibActivity;
import com.gartetor.ui.CaptureISBNLoading;
import com.gartetor.ui.MyAudios;
import com.gartetor.ui.MyNewspapers;
import com.gartetor.ui.MyVideos;
import com.gartetor.ui.OpenCourseActivity;
import com.gartetor.ui.ScholarshipActionCallbackImpl;
import com.gartetor.ui.TittleVideoActivity;
import com.gartetor.ui.WebAppViewerActivity;
import com.gartetor.ui.rss.RssChannelContentActivity;
import com.gartetor.util.DisplayUtil;
import com.gartetor.util.JsonParser;
import com.gartetor.util.L;
import com.gartetor.util.ProductConfig;
import com.gartetor.util.RegexUtils;
import com.gartetor.util.StatWrapper;
import com.gartetor.util.ToastManager;
import com.gartetor.widget.CustomerDialog;
import com.gartetor.yichangshitu.R;
import com.gartetor.yichangshitu.widget.StaggeredGridView;
import com.google.zxing.client.android.CaptureActivity2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as its own click, load-task, service-connection, adapter-editor, adapter-click and
 * back-press listener. The grid adapter, the load task and RssCloudService all call back into this
 * one instance.
 */
public class SubscriptionFragment2 extends Fragment implements View.OnClickListener, AsyncTaskListener, ServiceConnection, SubscriptionAdapter2.OnItemEditorListener, OnBackPressedInterface, SubscriptionAdapter2.OnItemClickListener {

	private static final String TAG = SubscriptionFragment2.class.getSimpleName();

	protected TextView tvAppTitle;
	private StaggeredGridView mSgvSubscription;

	private Activity mActivity;
	/**
	 * Set in onServiceConnected and cleared in removeRSSCloudServiceListener. It stays null until
	 * the bind completes, so every use checks it for null first.
	 */
	private RssCloudService.RssCloudBinder rssCloudBinder;
	private RssCloudService.RssCloudListener rssCloudListener;

	private RelativeLayout mRlStatusBar;
	private Button mBtnFinish;

	/**
	 * Working list filled by the load task's progress callbacks. It is reordered in onPostExecute
	 * and then copied into channelList, which is what the grid shows.
	 */
	private List<RssChannelInfo> mSubscriptionList;
	private SubscriptionAdapter2 mSubscriptionAdapter;

	/**
	 * At most one load task is kept. loadLocalSubscription replaces it only when it is missing,
	 * finished or cancelled, so overlapping reload requests while one is running are dropped.
	 */
	private SubscribedChannelsLoadTask task;
	/**
	 * Set in onPause and cleared in onResume. onClick ignores taps while it is true, and
	 * updateVersion skips the dialog.
	 */
	private boolean isPaused;
	private Handler mHandler;

	protected LoginService.LoginServiceBinder loginServiceBinder;
	protected LoginServiceConnection loginServiceConn;
	/**
	 * A navigation held back while a login runs. onActivityResult starts it on request 992 with
	 * RESULT_OK and clears it on any other 992 result. The startActivity(ActivityIntent) overload
	 * also clears it.
	 */
	protected ActivityIntent tempIntent = null;

	private SqliteCollectionsDao collectionsDao;
	/**
	 * Last subscription version seen. onResume compares it with the stored value and reloads the
	 * grid only when the two differ.
	 */
	private long oldSubscriptionVersion = 0;
	private Animation visible = null;
	private Animation gone = null;

	private BaseRoboApplication app;
	private LoginHelper lgHelper;

	/**
	 * oldSchoolId and oldUsername snapshot the login identity at creation. onResume compares them
	 * with the current values to detect a school or account switch.
	 */
	private int oldSchoolId;
	private String oldUsername;
	private SqliteSchoolsDao schoolsDao;

	private View viewManualInputISBN;
	private EditText etIsbn;
	private Button btnCancel;
	private Button btnSearch;
	private TextView tvTop;
	private TextView tvBottom;

	/**
	 * Message codes for applicationHandler. UPDATE_VERSION is posted by checkVersion's worker
	 * thread, and CHECK_VERSION makes the handler call checkVersion.
	 */
	public static final int UPDATE_VERSION = 0;
	public static final int CHECK_VERSION = 2;
	
	private List<RssChannelInfo> channelList;

	/**
	 * Created without a looper argument, so it is bound to the looper of the thread that creates
	 * the fragment. checkVersion's background thread posts UPDATE_VERSION here so that
	 * updateVersion builds its dialog on that thread, not on the worker thread.
	 */
	final private Handler applicationHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case UPDATE_VERSION:
					updateVersion();
					break;
				case CHECK_VERSION:
					checkVersion();
					break;
			}
		}
	};

	/**
	 * When the binder arrives it registers loginStateListener, so login events refresh the title
	 * and subscriptions. In offline login mode it also asks the binder at once whether a login is
	 * needed.
	 */
	class LoginServiceConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			loginServiceBinder = (LoginService.LoginServiceBinder) service;
			loginServiceBinder.addLogoinStateListener(loginStateListener);
			if(SaveLoginInfo.getMode(mActivity) == SaveLoginInfo.LOGIN_OFFLINE) {
				loginServiceBinder.checkNeedLogin(getActivity(), false);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
	}

	public static SubscriptionFragment2 newInstance() {
		SubscriptionFragment2 f = new SubscriptionFragment2();
		Bundle args = new Bundle();
		args.putString("tag", "home");
		f.setArguments(args);
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept as the context for nearly every other method, including callbacks that run after
		// the view is created.
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_subscriptions2, container, false);
		initView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mHandler = new Handler();
		schoolsDao = SqliteSchoolsDao.getInstance(getActivity().getApplicationContext());
		oldUsername = SaveLoginInfo.getUsername(mActivity);
		app = (BaseRoboApplication) getActivity().getApplication();
		// setTitleForActivity reads schoolsDao, so the DAO must be assigned on the line before it.
		setTitleForActivity();

		mSubscriptionList = new ArrayList<RssChannelInfo>();
		channelList = new ArrayList<RssChannelInfo>();
		collectionsDao = SqliteCollectionsDao.getInstance(mActivity.getApplicationContext());
		// The lists and collectionsDao above must exist before this call. The task's callbacks
		// write into mSubscriptionList and channelList, and the task is given collectionsDao.
		loadLocalSubscription();
		oldSchoolId = SaveLoginInfo.getSchoolId(mActivity);
		oldSubscriptionVersion = RssSharedData.getSubscriptionVersionCode(mActivity);

		ScholarshipManager.getInstance().setScholarshipActionCallback(new ScholarshipActionCallbackImpl(getActivity()));

		// The service is started as well as bound, so it keeps running apart from this binding.
		// app.addService records its action alongside LoginService's below.
		mActivity.startService(new Intent(mActivity, RssCloudService.class));
		app.addService(RssCloudService.ACTION);

		// Binding with this fragment as the connection leads to onServiceConnected. That call
		// attaches the cloud listener and, when online, triggers a subscription update.
		mActivity.bindService(new Intent(mActivity, RssCloudService.class), this, Context.BIND_AUTO_CREATE);

		loginServiceConn = new LoginServiceConnection();
		mActivity.bindService(new Intent(mActivity, LoginService.class), loginServiceConn, Context.BIND_AUTO_CREATE);
		app.addService(LoginService.ACTION);

		if (ApplicationConfig.isUpdateVersion) {
			checkVersion();
		}

		// 获取绑定的网站信息
		getBundWebApps();
		// handleExtra
		startISBNLoading(getActivity().getIntent());

		// The adapter needs the grid's measured height, which exists only after layout. It is
		// therefore built in a one-shot layout listener that removes itself before running. Until
		// then mSubscriptionAdapter is null, and onPostExecute checks for that before notifying.
		mSgvSubscription.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				mSgvSubscription.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				initAdapter();
			}
		});
	}

	private void initAdapter() {
		int parentHeight = mSgvSubscription.getHeight();
		mSubscriptionAdapter = new SubscriptionAdapter2(mActivity, channelList, parentHeight);
		mSubscriptionAdapter.setOnItemEditorListener(this);
		mSgvSubscription.setAdapter(mSubscriptionAdapter);
		mSubscriptionAdapter.setOnItemClickListener(this);
	}

	private void initView(View view) {
		tvAppTitle = view.findViewById(R.id.tvTitle);
		mSgvSubscription = view.findViewById(R.id.dgvSubscription);
		// Fixes the grid at three columns. The 6 dp gap is converted to pixels for the current
		// screen density.
		mSgvSubscription.setColumnCount(3);
		mSgvSubscription.setItemMargin(DisplayUtil.dp2px(mActivity, 6)); // set the GridView margin
		
		mRlStatusBar = view.findViewById(R.id.rlStatusBar);
		mBtnFinish = view.findViewById(R.id.btnFinish);
		mBtnFinish.setOnClickListener(this);
		view.findViewById(R.id.ibtnAdd).setOnClickListener(this);
		view.findViewById(R.id.ibtnScanner).setOnClickListener(this);
		view.findViewById(R.id.btnHome).setOnClickListener(this);

		viewManualInputISBN = view.findViewById(R.id.manualInputIsbn);
		etIsbn = viewManualInputISBN.findViewById(R.id.etISBN);
		btnCancel = viewManualInputISBN.findViewById(R.id.btnCancel);
		btnSearch = viewManualInputISBN.findViewById(R.id.btnSearch);
		tvTop = viewManualInputISBN.findViewById(R.id.tvTop);
		tvBottom = viewManualInputISBN.findViewById(R.id.tvBottom);
		btnCancel.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		tvTop.setOnClickListener(this);
		tvBottom.setOnClickListener(this);
		etIsbn.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Search, Done, Next, or an Enter key-up event all submit the typed ISBN. The
				// listener returns true for every action, so the editor never applies its own
				// default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
					|| actionId == EditorInfo.IME_ACTION_DONE
					|| actionId == EditorInfo.IME_ACTION_NEXT
					|| (event != null && event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					searchInputIsbn();
				}
				return true;
			}
		});
	}

	/**
	 * Fallback router for items that onItemClick did not match. A null item opens the add center,
	 * and nothing happens in edit mode. Resource types 10, 15 and 0 are matched by site id to a
	 * native screen, or else to the generic web viewer. Any other type opens
	 * RssChannelContentActivity with add state 2.
	 */
	public void onItemClickGarteTor(RssChannelInfo channelInfo) {
		if (null == channelInfo) {
			startSubscriptionContentCenterActivity();
		} else {
			int resourceType = channelInfo.getResourceType();
			if (!mSubscriptionAdapter.isEditMode()) {
				if (resourceType == 10
					|| resourceType == 15
					|| resourceType == 0) {
					// The best-library branch starts its screen directly and never goes through
					// the login check that the other branches share below.
					if (channelInfo.getUuid().equals(mActivity.getString(R.string.site_id_best_library))) {
						Intent intent = new Intent(mActivity, BestBeatifulLibActivity.class);
						mActivity.startActivity(intent);
						getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
						StatWrapper.onOpenApp(getActivity(), channelInfo.getUuid());
					} else {
						ActivityIntent activityIntent = null;

						if (channelInfo.getUuid().equals(mActivity.getString(R.string.site_id_local_library_search))) {
							activityIntent = getLibrarySearchIntent(channelInfo);
						} else if (channelInfo.getUuid().equals(mActivity.getString(R.string.site_id_scholarship))) {
							Intent intent = new Intent(mActivity, ResourceChannelActivity.class);
							activityIntent = new ActivityIntent(intent, R.anim.slide_in_right, R.anim.scale_out_left);
						} else if (channelInfo.getUuid().equals(mActivity.getString(R.string.site_id_my_bookshelf))) {
							Intent intent = new Intent(mActivity, BookShelf.class);
							intent.putExtra("title", channelInfo.getChannel());
							activityIntent = new ActivityIntent(intent, R.anim.slide_in_right, R.anim.scale_out_left);
						} else if (channelInfo.getUuid().equals(mActivity.getString(R.string.site_id_my_newspaper))) {
							Intent intent = new Intent(mActivity, MyNewspapers.class);
							activityIntent = new ActivityIntent(intent, R.anim.slide_in_right, R.anim.scale_out_left);
						} else if (channelInfo.getUuid().equals(mActivity.getString(R.string.site_id_my_video))) {
							Intent intent = new Intent(mActivity, MyVideos.class);
							activityIntent = new ActivityIntent(intent, R.anim.slide_in_right, R.anim.scale_out_left);
						} else if (channelInfo.getUuid().equals(mActivity.getString(R.string.site_id_my_audio))) {
							Intent intent = new Intent(mActivity, MyAudios.class);
							activityIntent = new ActivityIntent(intent, R.anim.slide_in_right, R.anim.scale_out_left);
						} else if (channelInfo.getUuid().equals(mActivity.getString(R.string.site_id_open_course))) {
							Intent intent = new Intent(mActivity, OpenCourseActivity.class);
							activityIntent = new ActivityIntent(intent, R.anim.slide_in_right, R.anim.scale_out_left);
						} else if (channelInfo.getUuid().equals(mActivity.getString(R.string.site_id_tittle_video))) {
							Intent intent = new Intent(mActivity, TittleVideoActivity.class);
							activityIntent = new ActivityIntent(intent, R.anim.slide_in_right, R.anim.scale_out_left);
						} else {
							Intent intent = new Intent(getActivity(), WebAppViewerActivity.class);
							WebViewerParams webViewerParams = new WebViewerParams();
							webViewerParams.setUseClientTool(channelInfo.getUseClientTool());
							webViewerParams.setUrl(channelInfo.getUrl());
							webViewerParams.setTitle(channelInfo.getChannel());
							intent.putExtra("webViewerParams", webViewerParams);
							activityIntent = new ActivityIntent(intent, R.anim.slide_in_right, R.anim.scale_out_left);
						}

						// The navigation is held back only when three things hold: the channel
						// needs login, the login service is already bound, and checkNeedLogin
						// returns true. In that case onActivityResult on 992 starts it later. If
						// the service is not bound yet, the screen opens without a login check.
						if (channelInfo.getNeedLogin() == 1 //需要登录
							&& loginServiceBinder != null
							&& loginServiceBinder.checkNeedLogin(getActivity(), 992)) {
							tempIntent = activityIntent;
						} else {
							startActivity(activityIntent);// 开启对应的activity
							StatWrapper.onOpenApp(getActivity(), channelInfo.getUuid());
						}

					}
				} else {
					channelInfo.setAddState(2);//设置以添加后的状态
					Intent intent = new Intent(mActivity, RssChannelContentActivity.class);
					intent.putExtra("channelInfo", channelInfo);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);//跳转动画
					StatWrapper.onUseSubscribe(mActivity);
				}
			}
		}
	}
	
	/**
	 * Main tap entry from the adapter. A null item or an item with a null uuid opens the add
	 * center. Special site ids (shake, scan, event notices, lecture series, feedback, online
	 * exhibition, floor guide) build their intents here. Everything else is passed on to
	 * onItemClickGarteTor.
	 */
	@Override
	public void onItemClick(RssChannelInfo rssChannelInfo) {
		if (mSubscriptionAdapter.isEditMode()) {
			return;
		}
		if(rssChannelInfo != null && rssChannelInfo.getUuid() != null){
			// 需要登录的网页应用，url追加ycapp参数
			int type = rssChannelInfo.getResourceType();
			if (type == 10) {
				boolean needLogin = rssChannelInfo.getNeedLogin() == 1;// 需要登录
				if (needLogin) {
					// The ycapp parameter is written back into the channel object itself. For
					// example, "page?id=1" becomes "page?id=1&ycapp=" followed by
					// WebInterfaces.WAP_DOMAIN, and "page" becomes "page?ycapp=…". A second tap
					// finds "ycapp" already present and leaves the URL as it is.
					String strUrl = rssChannelInfo.getUrl();
					if (!TextUtils.isEmpty(strUrl)) {
						if (strUrl.contains("?")) {
							if (!strUrl.contains("ycapp")) {
								strUrl = strUrl + "&ycapp=" + WebInterfaces.WAP_DOMAIN;
							}
						} else {
							strUrl = strUrl + "?ycapp=" + WebInterfaces.WAP_DOMAIN;
						}
					}
					rssChannelInfo.setUrl(strUrl);
				}
			}
			ActivityIntent activityIntent = null;
			if(rssChannelInfo != null){
				if(rssChannelInfo.getUuid().equals(getString(R.string.site_id_shake))){
					Intent intent = new Intent(getActivity(), ShakeActivity.class);
					activityIntent = new ActivityIntent(intent, R.anim.slide_in_right, R.anim.scale_out_left);
				}else if(rssChannelInfo.getUuid().equals(getString(R.string.site_id_scan))){
					scan();
					return;
				}else if(getString(R.string.site_id_huodonggonggao).equals(rssChannelInfo.getUuid())){
					// The four web-app branches that follow build the same viewer setup: scalable
					// page, the bar activity action, a home button and home actions. They differ
					// only in the favorites type (101, 102 or none).
					Intent intent = new Intent(getActivity(), WebAppViewerActivity.class);
					WebViewerParams webViewerParams = new WebViewerParams();
					webViewerParams.setScalability(true);
					webViewerParams.setUseClientTool(rssChannelInfo.getUseClientTool());
					webViewerParams.setUrl(rssChannelInfo.getUrl());
					webViewerParams.setTitle(rssChannelInfo.getChannel());
					webViewerParams.setAction("com.gartetor.yichangshitu.WebAppViewerWithBarActivity");
					webViewerParams.setShowWebHomeBtn(1);
					webViewerParams.setHomeAction(ProductConfig.homeAction);
					webViewerParams.setHomeBroadcastAction(ProductConfig.homeBroadcastAction);
					
					// 101学术活动
					webViewerParams.setFavoritesType(101);
					
					intent.putExtra("webViewerParams", webViewerParams);
					activityIntent = new ActivityIntent(intent, R.anim.slide_in_right, R.anim.scale_out_left);
				}else if(rssChannelInfo.getUuid().equals(getString(R.string.site_id_xiliejiangzuo))){
					Intent intent = new Intent(getActivity(), WebAppViewerActivity.class);
					WebViewerParams webViewerParams = new WebViewerParams();
					webViewerParams.setScalability(true);
					webViewerParams.setUseClientTool(rssChannelInfo.getUseClientTool());
					webViewerParams.setUrl(rssChannelInfo.getUrl());
					webViewerParams.setTitle(rssChannelInfo.getChannel());
					webViewerParams.setAction("com.gartetor.yichangshitu.WebAppViewerWithBarActivity");
					webViewerParams.setShowWebHomeBtn(1);
					webViewerParams.setHomeAction(ProductConfig.homeAction);
					webViewerParams.setHomeBroadcastAction(ProductConfig.homeBroadcastAction);
					
					// 102系列讲座
					webViewerParams.setFavoritesType(102);	
					intent.putExtra("webViewerParams", webViewerParams);
					activityIntent = new ActivityIntent(intent, R.anim.slide_in_right, R.anim.scale_out_left);
				}else if(rssChannelInfo.getUuid().equals(getString(R.string.site_id_yijianxujie))){
					Intent intent = new Intent(getActivity(),WebAppViewerActivity.class);
					WebViewerParams webViewerParams = new WebViewerParams();
					webViewerParams.setScalability(true);
					webViewerParams.setUseClientTool(rssChannelInfo.getUseClientTool());
					
					webViewerParams.setUrl(rssChannelInfo.getUrl());
					webViewerParams.setTitle(rssChannelInfo.getChannel());
					webViewerParams.setAction("com.gartetor.yichangshitu.WebAppViewerWithBarActivity");
					
					webViewerParams.setShowWebHomeBtn(1);
					webViewerParams.setHomeAction(ProductConfig.homeAction);
					webViewerParams.setHomeBroadcastAction(ProductConfig.homeBroadcastAction);
					intent.putExtra("webViewerParams", webViewerParams);
					activityIntent = new ActivityIntent(intent, R.anim.slide_in_right, R.anim.scale_out_left);
				}else if(rssChannelInfo.getUuid().equals(getString(R.string.site_id_zaixianzhanlan))){
					Intent intent = new Intent(getActivity(),WebAppViewerActivity.class);
					WebViewerParams webViewerParams = new WebViewerParams();
					webViewerParams.setScalability(true);
					webViewerParams.setUseClientTool(rssChannelInfo.getUseClientTool());
					
					webViewerParams.setUrl(rssChannelInfo.getUrl());
					webViewerParams.setTitle(rssChannelInfo.getChannel());
					webViewerParams.setAction("com.gartetor.yichangshitu.WebAppViewerWithBarActivity");
					
					webViewerParams.setShowWebHomeBtn(1);
					webViewerParams.setHomeAction(ProductConfig.homeAction);
					webViewerParams.setHomeBroadcastAction(ProductConfig.homeBroadcastAction);
					intent.putExtra("webViewerParams", webViewerParams);
					activityIntent = new ActivityIntent(intent, R.anim.slide_in_right, R.anim.scale_out_left);
				}else if(rssChannelInfo.getUuid().equals(getString(R.string.site_id_floor_guide))){
					// Floor guide uses FloorGuideActivity and forces client tool 0, whatever the
					// channel's own flag is.
					Intent intent = new Intent(getActivity(), FloorGuideActivity.class);
					WebViewerParams webViewerParams = new WebViewerParams();
					webViewerParams.setScalability(true);
					webViewerParams.setUseClientTool(0);
					webViewerParams.setUrl(rssChannelInfo.getUrl());
					webViewerParams.setTitle(rssChannelInfo.getChannel());
					intent.putExtra("webViewerParams", webViewerParams);
					activityIntent = new ActivityIntent(intent, R.anim.slide_in_right, R.anim.scale_out_left);
				}
			}
			
			// Only the site ids handled above build an intent here. Every other item goes through
			// onItemClickGarteTor's routing.
			if(activityIntent != null){
				if(rssChannelInfo.getNeedLogin() == 1 //需要登录
					&& loginServiceBinder != null
					&& loginServiceBinder.checkNeedLogin(getActivity(), 992) ){
					tempIntent = activityIntent;
				}else{
					startActivity(activityIntent);
				}
			}else{
				onItemClickGarteTor(rssChannelInfo);
			}
			
		}else{
			startSubscriptionContentCenterActivity();
		}
	}

	/**
	 * Sends a broadcast with that action string and does not start a screen itself. The navigation
	 * is left to whatever receives it.
	 */
	public void startSubscriptionContentCenterActivity() {
		// 书城 “+”添加中心
		Intent intent = new Intent("action_br_forward_ContentCenterResourceFragment");
		mActivity.sendBroadcast(intent);
	}

	/**
	 * Forces client tool 1 and a home button for the library search viewer. An empty URL only
	 * shows a toast, and the intent is still returned, so the caller opens or holds it as usual.
	 */
	public ActivityIntent getLibrarySearchIntent(RssChannelInfo channelInfo) {// 跳转到了馆藏查询
		Intent intent = new Intent(getActivity(), WebAppViewerZSActivity.class);
		WebViewerParams webViewerParams = new WebViewerParams();
		webViewerParams.setUseClientTool(1);
		webViewerParams.setUrl(channelInfo.getUrl());
		webViewerParams.setTitle(channelInfo.getChannel());
		webViewerParams.setShowWebHomeBtn(1);
		webViewerParams.setHomeAction(ProductConfig.homeAction);
		webViewerParams.setHomeBroadcastAction(ProductConfig.homeBroadcastAction);
		intent.putExtra("webViewerParams", webViewerParams);
		if (StringUtil.isEmpty(channelInfo.getUrl())) {
			ToastManager.showTextToast(mActivity, "馆藏查询链接获取失败，请重新登录或联系客服人员");
		}
		return new ActivityIntent(intent, R.anim.slide_in_right, R.anim.scale_out_left);
	}

	/**
	 * Starts the wrapped intent with its own enter and exit animations. It then clears tempIntent
	 * so that a later 992 result cannot start the same navigation again.
	 */
	protected void startActivity(ActivityIntent activityIntent) {
		startActivity(activityIntent.getIntent());
		getActivity().overridePendingTransition(activityIntent.getEnterAnim(), activityIntent.getExitAnim());
		tempIntent = null;
	}

	/**
	 * 扫一扫
	 */
	protected void scan() {
		Intent intent = new Intent(mActivity, CaptureActivity2.class);
		intent.putExtra("use_defualt_isbn_activity", true);
		getActivity().startActivityForResult(intent, 991);
		getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.alpha_out);
	}

	protected void loadLocalSubscription() {
		// A new task is created because an AsyncTask instance can be executed only once.
		if (null == task || task.isFinished() || task.isCancelled()) {
			task = new SubscribedChannelsLoadTask(mActivity);
			task.setAsyncTaskListener(this);
			task.setCollectionsDao(collectionsDao);
			task.execute(String.valueOf(5));
		}
	}

	@Override
	public void onPreExecute() {
		mSubscriptionList.clear();
	}

	@Override
	public void onUpdateProgress(Object obj) {
		// Each progress item is one stored collection, converted to a channel and appended in
		// arrival order.
		RssCollectionsInfo collection = (RssCollectionsInfo) obj;
		addCollection2ChannelList(collection);
	}

	protected void addCollection2ChannelList(RssCollectionsInfo collection) {
		RssChannelInfo channelInfo = ClassBridge.RssCollectionsInfo2RssChannelInfo(collection);
		mSubscriptionList.add(channelInfo);
	}

	@Override
	public void onPostExecute(Object obj) {
		channelList.clear();
		// 订阅号排序优先
		for (int i = 0; i < mSubscriptionList.size(); i++) {
			// Example without school 2516 and with six items [a,b,c,d,e,ssj]: at i=5, "ssj" swaps
			// with slot 0, giving [ssj,b,c,d,e,a].
			RssChannelInfo item = mSubscriptionList.get(i);
			// The reordering runs only when there are more than five items. Each matching site id
			// is swapped into a fixed slot: slots 0 to 11 for school 2516, slots 0 to 5 otherwise. A
			// slot past the end of the list leaves the item where it is.
			// A swap moves the item that held that slot back to index i. The loop then moves on,
			// so that item is not checked again in this pass.
			if (mSubscriptionList.size() > 5) {
				if (SaveLoginInfo.getSchoolId(mActivity) == 2516) {
					if ("ssj".equals(item.getUuid())) {
						Collections.swap(mSubscriptionList, i, 0);
					} else if ("yichangyoushengtushu".equals(item.getUuid())) {
						Collections.swap(mSubscriptionList, i, 1);
					} else if ("wenhuaditu".equals(item.getUuid())) {
						Collections.swap(mSubscriptionList, i, 2);
					} else if ("yijianxujie".equals(item.getUuid())) {
						Collections.swap(mSubscriptionList, i, 3);
					} else if ("wenhuaxinxi".equals(item.getUuid())) {
						Collections.swap(mSubscriptionList, i, 4);
					} else if ("tushu".equals(item.getUuid())) {
						Collections.swap(mSubscriptionList, i, 5);
					} else if ("guanchangchaxun".equals(item.getUuid())) {
						swapToSlot(i, 6);
					} else if ("scan".equals(item.getUuid())) {
						swapToSlot(i, 7);
					} else if ("xueshuziyuan".equals(item.getUuid())) {
						swapToSlot(i, 8);
					} else if ("gongkaike".equals(item.getUuid())) {
						swapToSlot(i, 9);
					} else if ("baozhi".equals(item.getUuid())) {
						swapToSlot(i, 10);
					} else if ("shipin".equals(item.getUuid())) {
						swapToSlot(i, 11);
					}
				} else {
					if ("ssj".equals(item.getUuid())) {
						Collections.swap(mSubscriptionList, i, 0);
					} else if ("xueshuziyuan".equals(item.getUuid())) {
						Collections.swap(mSubscriptionList, i, 1);
					} else if ("gongkaike".equals(item.getUuid())) {
						Collections.swap(mSubscriptionList, i, 2);
					} else if ("baozhi".equals(item.getUuid())) {
						Collections.swap(mSubscriptionList, i, 3);
					} else if ("shipin".equals(item.getUuid())) {
						Collections.swap(mSubscriptionList, i, 4);
					} else if ("tushu".equals(item.getUuid())) {
						Collections.swap(mSubscriptionList, i, 5);
					}
				}
			}
		}
		channelList.addAll(mSubscriptionList);
		// The trailing null is the "+" tile. onItemClick and onItemClickGarteTor treat a null item
		// as a request to open the add center. updateChannelOrder and onDelete skip it, so it is
		// never stored.
		channelList.add(null);
		if (mSubscriptionAdapter != null) {
			mSubscriptionAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Only the 2516 branch needs this guard. The outer size > 5 check ensures slots 0 to 5 exist,
	 * but slots 6 to 11 may not. For example, with 8 items slot 9 is skipped and the item stays
	 * put.
	 */
	private void swapToSlot(int i, int slot) {
		if (slot < mSubscriptionList.size()) {
			Collections.swap(mSubscriptionList, i, slot);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 991 is a scanner result. Any scanned code is classified by startISBNLoading, and
		// an "inputIsbn" flag opens the manual entry panel with an empty field and the keyboard.
		if (requestCode == 991 && data != null) {
			boolean inputIsbn = data.getBooleanExtra("inputIsbn", false);
			startISBNLoading(data);
			if (inputIsbn) {
				setInputViewState(true);
				etIsbn.setText("");
				etIsbn.requestFocus();
				openKeyboard();
				StatWrapper.onScanBarcodeManual(mActivity);
			}
		} else if (requestCode == 992) {

			// Request 992 is the login result. A cancelled or failed login drops the held
			// navigation rather than keeping it for a later result.
			if (null != tempIntent && Activity.RESULT_OK == resultCode) {
				startActivity(tempIntent);
				tempIntent = null;
			} else {
				tempIntent = null;
			}
		} else if (requestCode == 993) {
			// Request 993 is the loading screen started for borrow-machine and "GEDE:" codes. Only
			// result code 1 leads to the bookshelf-or-keep-scanning dialog.
			if (resultCode == 1) {
				// 跳转到书架"继续扫描"或"去书架"对话框
				showDialog();
			}
		}
	}

	public void showDialog() {
		// The negative button opens the bookshelf, and the positive button runs the scanner again.
		new CustomerDialog(getActivity()).setMessage(R.string.already_add_to_bookshelf).setNegativeButton(R.string.goto_bookshelf, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				gotoBookShelf();
			}
		}).setPositiveButton(R.string.continue_to_scan, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				scan();
			}
		}).show();
	}

	protected void gotoBookShelf() {
		Intent intent = null;
		// A configured bookshelf action takes priority over the built-in BookShelf class.
		// CLEAR_TOP then returns to an existing instance in the task.
		if (ConstantModule.BookShelfAction != null) {
			intent = new Intent(ConstantModule.BookShelfAction);
		} else {
			intent = new Intent(getActivity().getApplicationContext(), BookShelf.class);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 如果这个activity已经存在，那么将在这个activity之上所有的activity都将被关闭。
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
	}

	/**
	 * Each fade animation is loaded on first use and reused after that. Hiding also removes the
	 * soft keyboard from the ISBN field when the input method is active.
	 */
	private void setInputViewState(boolean show) {
		if (show) {
			if (null == visible) {
				visible = AnimationUtils.loadAnimation(mActivity, R.anim.alpha_in);
			}
			viewManualInputISBN.setVisibility(View.VISIBLE);
			viewManualInputISBN.startAnimation(visible);
		} else {
			if (null == gone) {
				gone = AnimationUtils.loadAnimation(mActivity, R.anim.alpha_out);
			}
			viewManualInputISBN.setVisibility(View.GONE);
			viewManualInputISBN.startAnimation(gone);

			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(etIsbn.getWindowToken(), 0);
			}
		}
	}

	private void openKeyboard() {
		// The keyboard is requested 300 ms after the panel is shown, on the Timer thread, not
		// right away. The timer ends with its one task.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(etIsbn, 0);
			}
		}, 300);
	}

	@Override
	public void onResume() {
		super.onResume();
		isPaused = false;
		// For example, a stored school id of -1 sets ProductConfig.unitId to 0, and 37 sets it to
		// 37. A changed subscription version triggers a reload even when the identity is
		// unchanged.
		long curVersion = RssSharedData.getSubscriptionVersionCode(mActivity);
		String username = SaveLoginInfo.getUsername(mActivity);
		int curSchoolId = SaveLoginInfo.getSchoolId(mActivity);
		ProductConfig.unitId = curSchoolId != -1 ? curSchoolId : 0;
		if (curVersion != oldSubscriptionVersion) {
			loadLocalSubscription();
			oldSubscriptionVersion = curVersion;
		}
		
		// On a school or account switch, the snapshot is updated first and a cloud update runs
		// only in online mode. Collection rows stored under "guest" are moved to the new school,
		// then the grid reloads and the title follows the new school.
		if (oldSchoolId != curSchoolId || !oldUsername.equals(username)) {
			oldSchoolId = curSchoolId;
			oldUsername = username;
			if(SaveLoginInfo.getMode(mActivity) == SaveLoginInfo.LOGIN_ONLINE && rssCloudBinder != null){
				rssCloudBinder.updateSubscription();
			}
			SqliteCollectionsDao.getInstance(getActivity().getApplicationContext()).updateSchoolIdByUsername("guest", curSchoolId);
			
			loadLocalSubscription();
			setTitleForActivity();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		isPaused = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The load task is cancelled first so its callbacks stop writing into the lists.
		if (null != task) {
			if (!task.isCancelled()) {
				task.cancel(true);
			}
			task = null;
		}

		// The order shown, including drag and delete edits, is saved before the service listeners
		// and bindings are released.
		updateChannelOrder();
		removeRSSCloudServiceListener();

		// Both bindings made in onActivityCreated are released here. The login listener is removed
		// from the binder and from LoginHelper, each only if it was obtained.
		getActivity().unbindService(this);
		if (null != loginServiceBinder) {
			loginServiceBinder.removeLoginStateListener(loginStateListener);
		}
		if (null != lgHelper) {
			lgHelper.removeLoginStateListener(loginStateListener);
		}
		// 使用StartService启动的Service，一旦在context退出后Service依然存在,所以必须手动调用 stopService目的是释放service资源
		getActivity().unbindService(loginServiceConn);
		getActivity().stopService(new Intent(getActivity(), UploadService.class));
		
		// 清除书仓登录信息
		SaveOpdsLoginInfo.saveOpdsShucangLoginInfo(mActivity, "", "");
	}

	/**
	 * Collects the uuids in display order, skipping the null "+" tile. For example, [ssj, tushu,
	 * null] becomes ["ssj","tushu"], which updateOrder stores for the current school and username.
	 */
	private void updateChannelOrder() {
		List<String> siteIdList = new ArrayList<String>();
		for (RssChannelInfo channelInfo : channelList) {
			if(null != channelInfo) {
				siteIdList.add(channelInfo.getUuid());
			}
		}
		int schoolId = SaveLoginInfo.getSchoolId(mActivity);
		String username = SaveLoginInfo.getUsername(mActivity);
		if (collectionsDao != null) {
			collectionsDao.updateOrder(siteIdList, schoolId, username);
		}
	}

	private void getBundWebApps() {
		// The null check registers loginStateListener with LoginHelper only once, however many
		// times this method runs.
		if (null == lgHelper) {
			lgHelper = LoginHelper.getInstance();
			lgHelper.addLoginStateListener(loginStateListener);
		}
		int areaId = SaveLoginInfo.getAreaId(mActivity);
		int schoolId = SaveLoginInfo.getSchoolId(mActivity);
		String username = SaveLoginInfo.getUsername(mActivity);
		lgHelper.getWebAppString(areaId, schoolId, username, mActivity);
	}

	/**
	 * A missing "CaptureIsbn" extra does nothing. The checks run in order: a "BORROWMACHINE:" or
	 * "GEDE:" code goes to the loading screen for 993 even if it would also pass as a URL, then
	 * URLs open in a browser, then ISBNs open the loading screen behind the login check. Anything
	 * else shows a toast.
	 */
	private void startISBNLoading(Intent data) {
		String isbn = data.getStringExtra("CaptureIsbn");
		if (isbn != null) {
			L.i("CaptureIsbn : " + isbn);
			StatWrapper.onScanBarcode(mActivity);

			// 跳转到Loading界面判定扫描结果类型
			Intent intent = new Intent(mActivity, CaptureISBNLoading.class);
			intent.putExtra("CaptureIsbn", isbn);
			if (isbn.contains("BORROWMACHINE:") || isbn.contains("GEDE:")) {
				getActivity().startActivityForResult(intent, 993);
			} else if (RegexUtils.checkUrl(isbn)) {
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(isbn));
				startActivity(intent);
			} else if (RegexUtils.getISBN(isbn) != null) {// 扫描返回的是ISBN
				// tempIntent is set before the login check, so the 992 result can start the
				// loading screen once login succeeds. When the login service is not bound yet, it
				// opens at once, as a tile does.
				ActivityIntent activityIntent = new ActivityIntent(intent, 0, 0);
				tempIntent = activityIntent;
				if (loginServiceBinder == null || !loginServiceBinder.checkNeedLogin(getActivity(), 992)) {
					startActivity(activityIntent);
				}
			} else {
				ToastManager.showTextToast(getActivity(), R.string.scan_result_cannot_process);
			}
		}
	}

	// 根据ISBN 获取相应数据资源
	private void searchInputIsbn() {
		String isbn = etIsbn.getText().toString();
		if (StringUtil.isEmpty(isbn)) {
			ToastManager.showTextToast(mActivity, "请输入ISBN号");
		} else {
			setInputViewState(false);
			Intent intent = new Intent(mActivity, CaptureISBNLoading.class);
			intent.putExtra("CaptureIsbn", isbn);
			startActivity(intent);
		}
	}

	private void checkVersion() {
		new Thread() {
			@Override
			public void run() {
				// Both globals are emptied before the fetch. Unless getUpdateVersion stores a new
				// version name, isUpdate then sees an empty verName and reports no update.
				Global.updateInfo = "";
				Global.verName = "";
				// 获取WEB SERVICE 服务器上的Global.verName
				JsonParser.getUpdateVersion(String.format(WebInterfaces.UPDATE_VERSION_URL, ConstantModule.packageName));
				applicationHandler.obtainMessage(UPDATE_VERSION).sendToTarget();
			}
		}.start();
	}

	/**
	 * Returns true only when the server version differs from the local one, is not the ignored
	 * version, and is numerically higher. For example, local "2.2.9 beta" trims to "2.2.9".
	 * Against server "2.3.1", the first parts tie at 2 and then 3 > 2, so the result is true.
	 */
	private boolean isUpdate() {
		boolean newer = false;
		String localVersion = null;
		try {
			localVersion = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
			localVersion = localVersion.split(" ")[0];
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		L.i(TAG, "Global.verName:" + Global.verName + ", local version:" + localVersion + ", ignore version:" + RssSharedData.getIgnoreVersionName(mActivity));
		if (!(StringUtil.isEmpty(Global.verName) || Global.verName.equals(localVersion))) {
			String ignoreVersion = RssSharedData.getIgnoreVersionName(mActivity);
			if (!Global.verName.equals(ignoreVersion)) {
				int index = -1;
				String[] localNums = localVersion.split("\\.");
				String[] webServiceNums = Global.verName.split("\\.");
				// Compares only as many dotted parts as both versions have, and the first part
				// that differs decides.
				int length = (webServiceNums.length > localNums.length) ? localNums.length : webServiceNums.length;
				for (int i = 0; i < length; i++) {
					if (Integer.parseInt(webServiceNums[i]) > Integer.parseInt(localNums[i])) {
						index = i;
						newer = true;
						break;
					} else if (Integer.parseInt(webServiceNums[i]) < Integer.parseInt(localNums[i])) {
						index = i;
						newer = false;
						break;
					}
				}
				// All shared parts were equal. The longer version counts as newer, so server
				// "1.2.1" beats local "1.2", while server "1.2" against local "1.2.0" gives false.
				if (index == -1) {
					newer = (webServiceNums.length > localNums.length);
				}
			}
		}
		return newer;
	}

	private void updateVersion() {
		// Shows nothing while paused. Ignore stores the server version name, so isUpdate skips
		// that exact version on later checks but still reports any higher one.
		if (isUpdate() && !isPaused) {
			String updateInfo = getString(R.string.update_tip1) + Global.verName + "\n\n" + getString(R.string.update_tip2) + "\n" + Global.updateInfo;
			AlertDialog.Builder alert = new AlertDialog.Builder(mActivity);
			alert.setTitle(getString(R.string.update_title)).setMessage(updateInfo)// 设置升级提示信息
				.setPositiveButton(getString(R.string.update_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent updateIntent = new Intent();
						updateIntent.setAction(Intent.ACTION_VIEW);
						updateIntent.setData(Uri.parse(Global.downloadUrl));
						startActivity(updateIntent);

						StatWrapper.onAppUpdate(mActivity);
					}
				}).setNegativeButton(getString(R.string.update_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setNeutralButton(getString(R.string.update_ignore), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 记录忽略的版本号
						RssSharedData.saveIgnoreVersionName(mActivity, Global.verName);
						dialog.dismiss();
					}
				});
			alert.create().show();
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The listener answers a sync conflict by calling updateSubscriptionConfict with false,
		// and reloads the grid when a cloud update finishes. In online login mode, connecting also
		// starts an update at once.
		rssCloudBinder = (RssCloudService.RssCloudBinder) service;
		if (null != rssCloudBinder) {
			rssCloudListener = new RssCloudService.RssCloudListener() {

				@Override
				public void onUpdateSubscriptonConflict() {
					rssCloudBinder.updateSubscriptionConfict(false);
				}

				@Override
				public void onUpdateDone() {
					loadLocalSubscription();
				}
			};

			rssCloudBinder.addRssCloudListener(rssCloudListener);
			if(SaveLoginInfo.getMode(mActivity) == SaveLoginInfo.LOGIN_ONLINE ){
				rssCloudBinder.updateSubscription();
			}
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		removeRSSCloudServiceListener();
	}

	/**
	 * Called both on service disconnect and in onDestroy. Nulling both fields makes the second
	 * call do nothing.
	 */
	private void removeRSSCloudServiceListener() {
		L.i(TAG, "onServiceDisconnected");
		if (null != rssCloudBinder && null != rssCloudListener) {
			rssCloudBinder.removeRssClouListener(rssCloudListener);
			rssCloudBinder = null;
			rssCloudListener = null;
		}
	}

	/**
	 * Registered with both the LoginService binder and LoginHelper. A login start or finish
	 * refreshes the title. A finish also syncs subscriptions and registers the push client.
	 * updateUI reloads the local grid.
	 */
	private LoginStateListener loginStateListener = new LoginStateListener() {
		@Override
		public void loginStart(int accountId) {
			setTitleForActivity();
		}

		@Override
		public void loginError(int accountId, String msg) {
		}

		@Override
		public void onCompeleteInfoDialogDismiss(int accountId) {

		}

		@Override
		public void loginFinish(int accountId) {
			if (null != rssCloudBinder) {
				rssCloudBinder.updateSubscription();
			}
			setTitleForActivity();
			PushProxy.getInstance().addClient(mActivity);
		}

		@Override
		public void updateUI(int accountId) {
			loadLocalSubscription();
		}
	};

	/**
	 * Shows the school's name when a positive school id is found in schoolsDao. Otherwise,
	 * including for ids of 0 or -1 or a missing record, it shows the app title.
	 */
	protected void setTitleForActivity() {
		if (SaveLoginInfo.getSchoolId(mActivity) > 0) {
			SchoolInfo schoolInfo = schoolsDao.get(SaveLoginInfo.getSchoolId(mActivity));
			if (null != schoolInfo) {
				tvAppTitle.setText(schoolInfo.getName());
				return;
			}
		}
		tvAppTitle.setText(R.string.app_title);
	}

	@Override
	public void onEditingStarted() {

		// Only the first long-press enters edit mode and slides the status bar in. Later calls
		// while editing change nothing.
		if (!mSubscriptionAdapter.isEditMode()) {
			mSubscriptionAdapter.setEditMode(true);
			mSubscriptionAdapter.notifyDataSetChanged();

			mRlStatusBar.setVisibility(View.VISIBLE);
			mRlStatusBar.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_alpha_in_bottom));
		}
	}

	@Override
	public void onDelete(int position, RssChannelInfo subscription) {
		// A null subscription (the "+" tile) or a negative position is ignored.
		if (position < 0 || position == channelList.size() || subscription == null)
		{
			return;
		}
		// The tile is removed from the display first, then from the local store for the current
		// school and username, then from the cloud when bound. After that a removal broadcast is
		// sent and the cached cover image is deleted.
		channelList.remove(position);
		mSubscriptionAdapter.notifyDataSetChanged();

		if (collectionsDao != null) {
			int schoolId = SaveLoginInfo.getSchoolId(mActivity);
			String username = SaveLoginInfo.getUsername(mActivity);
			collectionsDao.delete(subscription.getUuid(), schoolId, username);
		}

		if (null != rssCloudBinder) {
			rssCloudBinder.deleteSubscription(subscription.getUuid(), subscription.getResourceType());
		}
		mActivity.sendBroadcast(new Intent("action_br_remove_static_fragment").putExtra("tag", "subscription"));

		String coverPath = ResourcePathGenerator.getLocalImagePathById(subscription.getUuid());
		File f = new File(coverPath);
		if (f.exists()) {
			f.delete();
		}
	}

	@Override
	public boolean onBackPressed() {
		boolean handled = false;
		// Edit mode is closed before the manual ISBN panel. Returning false leaves the back press
		// for the host to handle.
		if (mSubscriptionAdapter.isEditMode()) {
			mSubscriptionAdapter.setEditMode(false);
			mSubscriptionAdapter.notifyDataSetChanged();
			mRlStatusBar.setVisibility(View.GONE);
			handled = true;
		} else if (viewManualInputISBN.getVisibility() == View.VISIBLE) {
			setInputViewState(false);
			handled = true;
		}
		return handled;
	}

	@Override
	public void onClick(View v) {
		// Taps are ignored while the fragment is paused.
		if (isPaused) {
			return;
		}
		int id = v.getId();
		if (id == R.id.ibtnAdd) {
			startSubscriptionContentCenterActivity();
		} else if (id == R.id.btnFinish) {
			// Leaving edit mode here slides the status bar out, while onBackPressed hides it
			// without an animation.
			if (mSubscriptionAdapter.isEditMode()) {
				mSubscriptionAdapter.setEditMode(false);
				mSubscriptionAdapter.notifyDataSetChanged();

				mRlStatusBar.setVisibility(View.GONE);
				mRlStatusBar.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_alpha_out_bottom));
			}
		} else if (id == R.id.ibtnScanner) {
			scan();
		} else if (id == R.id.btnCancel) {
			setInputViewState(false);
		} else if (id == R.id.btnSearch) {
			searchInputIsbn();
		} else if (id == R.id.tvTop) {
			setInputViewState(false);
		} else if (id == R.id.tvBottom) {
			setInputViewState(false);
		} else if (id == R.id.ibtnSetting) {

		} else if (id == R.id.btnHome) {
			// The home button finishes the host activity with a slide-out-to-the-right animation.
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.hold, R.anim.slide_out_right);
		}
	}


}
