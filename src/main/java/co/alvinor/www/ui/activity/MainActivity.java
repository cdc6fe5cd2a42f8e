package co.alvinor.www.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import co.alvinor.www.R;
import co.alvinor.www.date.RongMessageNumVO;
import co.alvinor.www.db.model.FriendShipInfo;
import co.alvinor.www.model.UserCacheInfo;
import co.alvinor.www.moudle.base.SkinBaseActivity;
import co.alvinor.www.moudle.fragment.CarnivalFragment;
import co.alvinor.www.moudle.fragment.MeFragment;
import co.alvinor.www.moudle.fragment.RunningFragment;
import co.alvinor.www.moudle.fragment.SocialFragment;
import co.alvinor.www.moudle.interfaces.NotifyCallBackInterface;
import co.alvinor.www.moudle.interfaces.StorageCallbackInterface;
import co.alvinor.www.moudle.interfaces.WarmUpCallBackInterface;
import co.alvinor.www.moudle.notice.data.PushMessageListBean;
import co.alvinor.www.moudle.running.activity.IsSportsActivity;
import co.alvinor.www.moudle.running.date.MyLocationVO;
import co.alvinor.www.moudle.running.date.RunningNumberBean;
import co.alvinor.www.moudle.running.date.SocketBean;
import co.alvinor.www.moudle.running.date.SportDataBean;
import co.alvinor.www.moudle.service.WebSocketService;
import co.alvinor.www.moudle.social.activity.SocialScanActivity;
import co.alvinor.www.moudle.user.UserViewModel;
import co.alvinor.www.moudle.user.UserViewModelFactory;
import co.alvinor.www.moudle.user.activity.MemberMentionedActivity;
import co.alvinor.www.moudle.user.activity.PerfectUserDetailActivity;
import co.alvinor.www.moudle.user.date.SettingMsgVO;
import co.alvinor.www.moudle.utils.BadgeUtil;
import co.alvinor.www.moudle.utils.DialogUtil;
import co.alvinor.www.moudle.utils.GPSUtils;
import co.alvinor.www.moudle.utils.PermissionsUtil;
import co.alvinor.www.moudle.utils.encryption.SharedInfo;
import co.alvinor.www.ui.fragment.MainConversationListFragment;
import co.alvinor.www.ui.interfaces.OnConversationTitleClickListener;
import co.alvinor.www.ui.view.MainBottomTabGroupView;
import co.alvinor.www.ui.view.MainBottomTabItem;
import co.alvinor.www.ui.widget.DragPointView;
import co.alvinor.www.ui.widget.TabGroupView;
import co.alvinor.www.ui.widget.TabItem;
import co.alvinor.www.utils.JPushAliasUtils;
import co.alvinor.www.utils.ToastUtils;
import co.alvinor.www.utils.log.SLog;
import co.alvinor.www.viewmodel.MainViewModel;
import co.alvinor.www.widget.view.MorePopWindow;
import co.alvinor.www.widget.view.NoScrollViewPager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.syvara.core.app.bus.RxBus;
import com.syvara.core.app.bus.event.Event;
import com.syvara.core.app.dialog.ConfirmDialog;
import com.syvara.core.app.net.base.BaseResponse;
import com.syvara.core.utils.DialogUtils;
import com.syvara.core.utils.GLog;
import com.syvara.core.utils.JsonUtils;
import com.syvara.core.utils.NetWorkUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：主页
 * <p>
 *
 *     Tab CHAT,// 社交,
 *     RUN,// 运动,
 *     CONTACTS,// 会话,
 * </p>
 *
 */
public class MainActivity extends SkinBaseActivity implements MorePopWindow.OnPopWindowItemClickListener, OnConversationTitleClickListener, NotifyCallBackInterface, AMapLocationListener {
    private static final String TAG = MainActivity.class.getSimpleName();
    private SocialFragment socialFragment;
    private RunningFragment runningFragment;
    public MainViewModel mainViewModel;
    public UserViewModel userViewModel;
    private MainConversationListFragment conversationListFragment;
    private NoScrollViewPager vpFragmentContainer;
    private MainBottomTabGroupView tabGroupView;
    public static final String PARAMS_TAB_INDEX = "tab_index";
    private static final int REQUEST_START_CHAT = 0;
    private static final int REQUEST_START_GROUP = 1;
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;

    /**
     * ws服务地址
     */
    private static final String WS = "ws://203.0.113.10:8008";

    private WebSocketService webSocketService;

    /**
     * Each value is an index into tabImageRes, R.array.tab_names, the fragments list and the pager
     * positions. Reordering constants or inserting one means changing all four together.
     */
    public enum Tab {
        // 社交
        CHAT(0),

        // 运动
        RUN(1),

        // 会话
        CONTACTS(2);

        private int value;

        Tab(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Returns null for a flag outside 0 to 2, so callers must check.
         */
        public static Tab getType(int flag) {
            Tab[] values = values();
            for (Tab tab : values) {
                if (flag == tab.getValue()) {
                    return tab;
                }
            }
            return null;
        }
    }

    /**
     * websocket返回数据监听
     */
    private WebSocketService.WebSocketCallback webSocketCallback = new WebSocketService.WebSocketCallback() {
        @Override
        public void onMessage(String text) {
            // Every count is handed on: the server sends one only when it changes.
            // WebSocket callbacks may arrive off the main thread, so the bus post and the send
            // below are moved onto the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RxBus.getDefault().post(new RunningNumberBean(text));
                }
            });
        }

        @Override
        public void onOpen() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webSocketService != null) {
                        UserCacheInfo detailEntity = SharedInfo.getInstance().getEntity(UserCacheInfo.class);
                        if (detailEntity != null) {
                            // On every (re)open, the cached user's id is sent with "incrBy".
                            // Nothing is sent if the service is not bound yet or no user is
                            // cached.
                            SocketBean socketBean = new SocketBean(detailEntity.getId(), "incrBy");
                            String s = JsonUtils.parseBeanToString(socketBean);
                            webSocketService.send(s);
                        }
                    }
                }
            });
        }
        @Override
        public void onClosed() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    };
    /**
     * Activity与Service通连接
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast only works for an in-process binding to WebSocketService. A binder from
            // another process would throw ClassCastException here.
            WebSocketService.LocalBinder binder = (WebSocketService.LocalBinder) service;
            webSocketService = binder.getService();
            webSocketService.setWebSocketCallback(webSocketCallback);
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
    /**
     * tab资源集合
     */
    private int[] tabImageRes = new int[]{
            R.drawable.seal_tab_find_selector,
            R.drawable.seal_tab_run_selector,
            R.drawable.seal_tab_chat_selector,
    };

    /**
     * 页面集合
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * 极光推送别名
     */
    private static final int MSG_SET_ALIAS = 1001;

    /**
     * 处理异步消息的逻辑
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // msg.obj must be the alias String set in initAlias. Setting runs from the message
                // queue, after initView has returned.
                case MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler.");
                    // 调用 JPush 接口来设置别名。
                    JPushAliasUtils.setAlias((String) msg.obj);
                    break;
                default:
                    Log.e("initAlias3", "Unhandled msg - " + msg.what);
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };

    /**
     * Created during construction on the main thread, so badge updates run on the main looper.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new MyRunnable();
    private int messageCount = 0;
    private int pushCount = 0;

    /**
     * 初始化View
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // Order matters. initViews creates tabGroupView and the fragments that the LiveData
        // observers and bus subscribers touch. initViewModel must run before initUserDetail, which
        // uses userViewModel.
        initViews();
        initViewModel();
        initUserDetail();
        initLocation();
        initAlias();
        clearBadgeStatu();
        initRunSetting();
        perfectUserDetails();
        initRxBus();
        bindService(new Intent(this, WebSocketService.class), serviceConnection, BIND_AUTO_CREATE);
        initRunContinue();
    }

    private void initRunContinue() {
        try {
            SportDataBean sportDataBean = SharedInfo.getInstance().getEntity(SportDataBean.class);
            // If nothing is stored, getEntity may give null. Any exception here is swallowed by
            // the catch below, so no resume dialog appears.
            if (sportDataBean.getRunId() != null && !TextUtils.isEmpty(sportDataBean.getRunId())) {
                DialogUtil.showGeneralTwo(MainActivity.this, "上次跑步异常退出是否继续？", "否", "是", new WarmUpCallBackInterface() {
                    @Override
                    public void leftClick() {
                        //清除运动数据
                        SportDataBean sportDataBean = new SportDataBean(null, null, null, null, null, null, null);
                        SharedInfo.getInstance().saveEntity(sportDataBean);
                    }

                    @Override
                    public void rightClick() {
                        boolean networkConnected = NetWorkUtils.isNetworkConnected();
                        if (!networkConnected) {
                            //没有网络（已断网）
                            ToastUtils.showToast("当前网络不可用，请检查网络！");
                        } else {
                            boolean open = GPSUtils.INSTANCE.isOPen(MainActivity.this);
                            if (open) {
                                // From Android Q on, background location is granted first, then
                                // activity recognition, and only then does the run continue. Below
                                // Q it continues at once.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    //进行权限校验
                                    PermissionsUtil.Companion.initBackgroundPermissions(MainActivity.this, new StorageCallbackInterface() {
                                        @Override
                                        public void allow(boolean isPermissionsGranted) {
                                            if (isPermissionsGranted) {
                                                //获取运动识别权限
                                                recognitionPermissions(sportDataBean.getRunId());
                                            }
                                        }
                                    });
                                } else {
                                    continueRun(sportDataBean.getRunId());
                                }

                            } else {
                                DialogUtils.showCommonDialog(MainActivity.this, "提示", "此功能需要开启您的GPS功能，确定打开吗？", "否", "是", new ConfirmDialog.OnClickButtonListener() {
                                    @Override
                                    public void onClickButtonLeft() {

                                    }

                                    @Override
                                    public void onClickButtonRight() {
                                        GPSUtils.INSTANCE.openGPS(MainActivity.this);
                                    }
                                });
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Only reached from the Q-and-above branch, because the recognition permission exists only
     * from that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private void recognitionPermissions(String runId) {
        PermissionsUtil.Companion.initRecognitionPermissions(MainActivity.this, new StorageCallbackInterface() {
            @Override
            public void allow(boolean isPermissionsGranted) {
                if (isPermissionsGranted) {
                    continueRun(runId);
                }
            }
        });
    }

    private void continueRun(String runId) {
        //跳转到运动
        Intent intent = new Intent(MainActivity.this, IsSportsActivity.class);
        // These extra keys are what IsSportsActivity receives. isContinue=true marks a resumed run
        // rather than a new one.
        intent.putExtra("id", runId);
        intent.putExtra("isContinue", true);
        startActivity(intent);
    }

    private void initRxBus() {
        subscription(RxBus.getDefault().toObservable(Event.class)
                .subscribe(new Consumer<Event>() {
                    @Override
                    public void accept(Event event) throws Exception {
                        boolean carnival = event.getName().equals("toCarnival");
                        if (event.getCode() == 9 & carnival) {
                            vpFragmentContainer.setCurrentItem(3, true);
                        }
                    }
                }));
        subscription(RxBus.getDefault().toObservable(RongMessageNumVO.class)
                .subscribe(new Consumer<RongMessageNumVO>() {
                    @Override
                    public void accept(RongMessageNumVO event) throws Exception {
                        messageCount = event.getMessageNum();
                        if (handler == null) {
                            handler = new Handler();
                        }
                        if (runnable == null) {
                            runnable = new MyRunnable();
                        }
                        // Runs the badge refresh at once with the new messageCount instead of
                        // waiting for the next 5 s tick.
                        handler.post(runnable);
                    }
                }));
        // A second subscriber to Event, observed on the main thread because it updates views.
        // Every Event reaches both Event subscribers.
        subscription(RxBus.getDefault().toObservable(Event.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Event>() {
                    @Override
                    public void accept(Event event) throws Exception {
                        if (event.getName().equals("messageCount")) {
                            if (event.getCode() == 9) {
                                int num = 0;
                                try {
                                    // A missing push list or a read failure leaves num at 0, which
                                    // hides both badges.
                                    PushMessageListBean pushMessageListBean = SharedInfo.getInstance().getEntity(PushMessageListBean.class);
                                    num = pushMessageListBean.getMessageList().size();
                                } catch (Exception e) {
                                }
                                // The push-message count is shown in two places, the CHAT tab and
                                // the social page, and both are set or hidden together.
                                MainBottomTabItem view = (MainBottomTabItem) tabGroupView.getView(Tab.CHAT.getValue());
                                if (num > 0) {
                                    GLog.i("LMJB", "获取到推送消息 (" + num + "）条  ");
                                    view.setNumVisibility(View.VISIBLE);
                                    view.setNum(String.valueOf(num));
                                    socialFragment.setNumVisibility(View.VISIBLE);
                                    socialFragment.setNum(String.valueOf(num));
                                } else {
                                    view.setNumVisibility(View.GONE);
                                    socialFragment.setNumVisibility(View.GONE);
                                }
                                pushCount = num;
                                if (handler == null) {
                                    handler = new Handler();
                                }
                                if (runnable == null) {
                                    runnable = new MyRunnable();
                                }
                                handler.post(runnable);
                            }
                        }
                    }
                }));
    }

    /**
     * 获取用户信息
     */
    private void initUserDetail() {
        // Tied to this activity's lifecycle, so the result is delivered only while the activity is
        // started.
        MutableLiveData<BaseResponse<UserCacheInfo>> observer = new MutableLiveData<>();
        // 添加事件管道，监听用户信息返回
        observer.observe(this, new Observer<BaseResponse<UserCacheInfo>>() {
            @Override
            public void onChanged(BaseResponse<UserCacheInfo> response) {
                // Only code 200 with a body is cached. Other responses leave the stored user as it
                // was.
                if (response != null && response.getCode() == 200) {
                    // 用户信息保存到缓存
                    SharedInfo.getInstance().saveEntity(response.getData());
                    // 发送用户信息，更新页面数据
                    RxBus.getDefault().post(new Event("userDetail", 9));
                }
            }
        });
        userViewModel.postUserDetail("me", observer);
    }

    private void initLocation() {
        //初始化定位客户端
        mlocationClient = new AMapLocationClient(MainActivity.this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //设置定位参数，定位一次
        mLocationOption.setOnceLocation(true);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // The first successful result stores the city under "lmjb_city" and the coordinates, then
        // stops the client.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            SharedInfo.getInstance().saveValue("lmjb_city", aMapLocation.getCity());
            MyLocationVO myLocationVO = new MyLocationVO(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            SharedInfo.getInstance().saveEntity(myLocationVO);
            mlocationClient.stopLocation();
        }
    }

    private void perfectUserDetails() {
        UserCacheInfo detailEntity = SharedInfo.getInstance().getEntity(UserCacheInfo.class);
        // With no cached user nothing happens. Otherwise an empty name or portrait opens the
        // profile-completion page.
        if (detailEntity != null) {

            if (detailEntity.getName() == null || TextUtils.isEmpty(detailEntity.getName())
                    || detailEntity.getPortraitUri() == null || TextUtils.isEmpty(detailEntity.getPortraitUri())) {
                startActivity(new Intent(MainActivity.this, PerfectUserDetailActivity.class));
            }
        }
    }

    private void initRunSetting() {
        try {
            SettingMsgVO entity = SharedInfo.getInstance().getEntity(SettingMsgVO.class);
            // Guarantees a default SettingMsgVO is stored. If reading fails, the stored entry is
            // replaced by the default.
            if (entity == null) {
                SettingMsgVO settingMsgVO = new SettingMsgVO();
                SharedInfo.getInstance().saveEntity(settingMsgVO);
            }
        } catch (Exception e) {
            SettingMsgVO settingMsgVO = new SettingMsgVO();
            SharedInfo.getInstance().saveEntity(settingMsgVO);
        }
    }

    /**
     * 设置极光推送别名，别名变化时先删除旧别名。
     */
    private void initAlias() {
        // Falls back to "" when the value is missing or its read throws.
        String oldAlias = "";
        try {
            oldAlias = SharedInfo.getInstance().getValue("JPushSetAlias", "");
        } catch (Exception e) {
        }
        UserCacheInfo entity = SharedInfo.getInstance().getEntity(UserCacheInfo.class);
        if (entity != null) {
            String id = entity.getId();
            // A changed id first removes the old alias, then queues setting the new one. An
            // unchanged id does nothing.
            if (!id.equals(oldAlias)) {
                JPushAliasUtils.deleteAlias(oldAlias);
                mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, id));
                Log.e("initAlias", id);
            }
        }
    }

    /**
     * 解决华为角标问题
     */
    private void clearBadgeStatu() {
        // Only Huawei launchers get the reset. Resolving the launch intent or calling the launcher
        // provider may throw, and that is caught and logged.
        if (Build.MANUFACTURER.equalsIgnoreCase("HUAWEI")) {
            try {
                String packageName = this.getPackageName();
                String launcherClassName = getPackageManager().getLaunchIntentForPackage(packageName).getComponent().getClassName();
                Bundle bundle = new Bundle();
                bundle.putString("package", packageName);
                bundle.putString("class", launcherClassName);
                // Zero clears the launcher badge on start. MyRunnable then sets it from the
                // counters.
                bundle.putInt("badgenumber", 0);
                this.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings" + "/badge/"), "change_badge", null, bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 初始化View
     */
    private void initViews() {
        // Defaults to the RUN tab when the extra is absent.
        int tabIndex = getIntent().getIntExtra(PARAMS_TAB_INDEX, Tab.RUN.getValue());
        tabGroupView = (MainBottomTabGroupView) findViewById(R.id.tg_bottom_tabs);
        vpFragmentContainer = (NoScrollViewPager) findViewById(R.id.vp_main_container);


        // 初始化tabbar
        initTabs();
        // 初始化FragmentVP
        initFragmentViewPager();

        // 设置底部选中的Tab页
        tabGroupView.setSelected(tabIndex);
        // Moving the pager away from page 0 fires onPageSelected, which reselects the bottom tab;
        // on the RUN page it also runs the GPS and permission step.
        vpFragmentContainer.setCurrentItem(tabIndex, false);
    }

    /**
     * 初始化TAB
     */
    private void initTabs() {
        List<TabItem> tabItems = new ArrayList<>();
        String[] tabNames = getResources().getStringArray(R.array.tab_names);
        // R.array.tab_names and tabImageRes must each have at least one entry per Tab value.
        for (int i = 0, size = Tab.values().length; i < size; i++) {
            Tab tab = Tab.values()[i];
            TabItem tabItem = new TabItem();
            tabItem.id = tab.getValue();
            tabItem.text = tabNames[tab.getValue()];
            tabItem.drawable = tabImageRes[tab.getValue()];
            tabItems.add(tabItem);
        }
        tabGroupView.initView(tabItems, new TabGroupView.OnTabSelectedListener() {
            @Override
            public void onSelected(View view, TabItem item) {
                // Skips a redundant page change when the tab is tapped again.
                if (vpFragmentContainer.getCurrentItem() != item.id) {
                    vpFragmentContainer.setCurrentItem(item.id);
                }
            }
        });
        // 设置会话标签的双击监听
        tabGroupView.setOnTabDoubleClickListener(new MainBottomTabGroupView.OnTabDoubleClickListener() {
            @Override
            public void onDoubleClick(TabItem item, View view) {
                // The cast holds because index 2 of fragments is always conversationListFragment.
                if (item.id == Tab.CONTACTS.getValue()) {
                    ((MainConversationListFragment) fragments.get(Tab.CONTACTS.getValue())).focusUnreadItem();
                }
            }
        });
        // 设置会话标签上未读数拖拽清除的监听
        ((MainBottomTabItem) tabGroupView.getView(Tab.CONTACTS.getValue()))
                .setTabUnReadNumDragListener(new DragPointView.OnDragListencer() {
                    @Override
                    public void onDragOut() {
                        MainBottomTabItem view = (MainBottomTabItem) tabGroupView.getView(Tab.CONTACTS.getValue());
                        view.setNumVisibility(View.GONE);
                        showToast(getString(R.string.seal_main_toast_unread_clear_success));
                        clearIMUnreadStatus();
                    }
                });
        ((MainBottomTabItem) tabGroupView.getView(Tab.CONTACTS.getValue())).setNumVisibility(View.GONE);


        ((MainBottomTabItem) tabGroupView.getView(Tab.CHAT.getValue()))
                .setTabUnReadNumDragListener(new DragPointView.OnDragListencer() {
                    @Override
                    public void onDragOut() {
                        if (socialFragment != null) {
                            socialFragment.setNumVisibility(View.GONE);
                        }
                        MainBottomTabItem view = (MainBottomTabItem) tabGroupView.getView(Tab.CHAT.getValue());
                        view.setNumVisibility(View.GONE);
                        showToast(getString(R.string.seal_main_toast_unread_clear_success));
                        clearPushUnreadStatus();
                    }
                });
    }

    /**
     * The local list is emptied, and the messageCount event refreshes the badges, before the
     * server call. So the badges clear even if that request fails.
     */
    private void clearPushMessage() {
        PushMessageListBean pushMessageListBean = new PushMessageListBean();
        pushMessageListBean.setMessageList(new ArrayList<>());
        SharedInfo.getInstance().saveEntity(pushMessageListBean);
        RxBus.getDefault().post(new Event("messageCount", 9));
        commonViewModel.getMessageClearResult().observe(this, new Observer<BaseResponse<Object>>() {
            @Override
            public void onChanged(BaseResponse<Object> objectBaseResponse) {

            }
        });
        commonViewModel.messageClear();
    }

    /**
     * 初始化Fragment
     */
    private void initFragmentViewPager() {
        socialFragment = new SocialFragment();
        fragments.add(socialFragment);
        runningFragment = new RunningFragment();
        fragments.add(runningFragment);
        conversationListFragment = new MainConversationListFragment();
        conversationListFragment.setTitleClickListener(this);
        conversationListFragment.setCallBackInterface(this);
        fragments.add(conversationListFragment);
        // Pages without a tab: 3 is shown on the "toCarnival" event, 4 is the me page.
        fragments.add(new CarnivalFragment());
        fragments.add(new MeFragment());
        // Only the visible page is resumed. getItem returns the prebuilt instances, so list order
        // must follow the Tab values.
        FragmentPagerAdapter fragmentAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        vpFragmentContainer.setAdapter(fragmentAdapter);
        // A limit equal to the page count keeps every page alive. The fields socialFragment,
        // runningFragment and conversationListFragment therefore stay attached while switching
        // tabs.
        vpFragmentContainer.setOffscreenPageLimit(fragments.size());
        // Swiping is off, so pages change only through the bottom tabs.
        vpFragmentContainer.setScroll(false);
        vpFragmentContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabGroupView.setSelected(position);
                if (position == 4) {
                    // 刷新用户信息
                    RxBus.getDefault().post(new Event("profile", 9));
                } else if (position == 1) {
                    // Each time the RUN page is selected, the GPS state is rechecked and location
                    // permission requested. From Q on, that is background location.
                    RxBus.getDefault().post(new Event("isOpenGps", 9));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        //进行权限校验
                        PermissionsUtil.Companion.initBackgroundPermissions(MainActivity.this);
                    } else {
                        PermissionsUtil.Companion.initLocationPermissions(MainActivity.this);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // 社交页未读数拖拽清除的监听, set once the page has its view
        socialFragment.getViewLifecycleOwnerLiveData().observe(this, owner -> {
            if (owner == null) {
                return;
            }
            socialFragment.setTabUnReadNumDragListener(new DragPointView.OnDragListencer() {
                @Override
                public void onDragOut() {
                    socialFragment.setNumVisibility(View.GONE);
                    MainBottomTabItem view = (MainBottomTabItem) tabGroupView.getView(Tab.CHAT.getValue());
                    view.setNumVisibility(View.GONE);
                    showToast(getString(R.string.seal_main_toast_unread_clear_success));
                    clearPushUnreadStatus();
                }
            });
        });
    }

    /**
     * 初始化ViewModel逻辑层
     */
    private void initViewModel() {
        userViewModel = new ViewModelProvider(this, new UserViewModelFactory()).get(UserViewModel.class);
        mainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);

        // 监听融云未读消息数
        mainViewModel.getUnReadNum().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // 检查是否存在未读消息，显示在会话标签上
                MainBottomTabItem view = (MainBottomTabItem) tabGroupView.getView(Tab.CONTACTS.getValue());
                // Unboxed count: 0 hides the badge and 1 to 99 shows the number. Anything else,
                // e.g. 150, shows the "more" string.
                if (integer == 0) {
                    view.setNumVisibility(View.GONE);
                } else if (integer > 0 && integer < 100) {
                    view.setNumVisibility(View.VISIBLE);
                    view.setNum(String.valueOf(integer));
                } else {
                    view.setNumVisibility(View.VISIBLE);
                    view.setNum(getString(R.string.seal_main_chat_tab_more_read_message));
                }
            }
        });
        // 检查是否存在新的朋友ship，显示在会话标签上
        mainViewModel.getNewFriendNum().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                MainBottomTabItem view = (MainBottomTabItem) tabGroupView.getView(Tab.CONTACTS.getValue());
                if (integer > 0) {
                    view.setRedVisibility(View.VISIBLE);
                } else {
                    view.setRedVisibility(View.GONE);
                }
            }
        });
        // 启动聊天界面
        mainViewModel.getPrivateChatLiveData().observe(this, new Observer<FriendShipInfo>() {
            @Override
            public void onChanged(FriendShipInfo user) {
                // The display name wins, and the nickname is used only when the display name is
                // empty.
                RongIM.getInstance().startPrivateChat(MainActivity.this, user.getUser().getId(),
                        TextUtils.isEmpty(user.getDisplayName()) ? user.getUser().getNickname() : user.getDisplayName());
            }
        });
    }

    /**
     * The push counter drops to 0 right away, so the next badge refresh excludes it.
     */
    private void clearPushUnreadStatus() {
        clearPushMessage();
        pushCount = 0;
        if (handler == null) {
            handler = new Handler();
        }
        if (runnable == null) {
            runnable = new MyRunnable();
        }
        handler.post(runnable);
    }

    private void clearIMUnreadStatus() {
        // Nothing is cleared if the view model was never created.
        if (mainViewModel != null) {
            mainViewModel.clearMessageUnreadStatus();
            messageCount = 0;
            if (handler == null) {
                handler = new Handler();
            }
            if (runnable == null) {
                runnable = new MyRunnable();
            }
            handler.post(runnable);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. With RESULT_OK, data is expected to carry the extras read
        // below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_START_CHAT:
                    // 单聊
                    String targetId = data.getStringExtra("target_id");
                    mainViewModel.startPrivateChat(targetId);
                    break;
                case REQUEST_START_GROUP:
                    //群组
                    ArrayList<String> memberList = data.getStringArrayListExtra("id_list");
                    SLog.i(TAG, "memberList.size = " + memberList.size());
                    Intent intent = new Intent(this, CreateGroupActivity.class);
                    intent.putExtra("approval", TextUtils.join(",", memberList));
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * 每5秒刷新一次桌面角标
     */
    public class MyRunnable implements Runnable {
        @Override
        public void run() {
            // The runnable reposts itself before updating, so one post starts a refresh every 5 *
            // 1000 = 5000 ms. The badge is the sum of both counters, e.g. 3 IM + 2 push messages
            // shows 5.
            handler.postDelayed(runnable, 5 * 1000);
            int num = messageCount + pushCount;
            BadgeUtil.setBadgeCount(MainActivity.this, num, R.drawable.seal_app_logo);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_main;
    }

    @Override
    public void mover(View v) {
        new MorePopWindow(this, this).showPopupWindow(v);
    }

    @Override
    public void OpenUserInfoView() {
        startActivity(new Intent(this, UserMainActivity.class));
    }

    @Override
    public void onStartChartClick() {
        startActivityForResult(new Intent(this, MemberMentionedActivity.class), REQUEST_START_CHAT);
    }

    @Override
    public void onAddFriendClick() {
    }

    @Override
    public void onCreateGroupClick() {
        startActivityForResult(new Intent(this, co.alvinor.www.moudle.user.activity.SelectSingleFriendActivity.class), REQUEST_START_GROUP);
    }

    @Override
    public void onScanClick() {
        startActivity(new Intent(this, SocialScanActivity.class));
    }

    @Override
    public void updateGroupNotifyUnReadCount(int count) {
        mainViewModel.setGroupNotifyUnReadNum(count);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back sends the task to the background instead of finishing, so this activity and
                // its pages stay alive.
                moveTaskToBack(false);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 检查手机GPS
        RxBus.getDefault().post(new Event("isOpenGps", 9));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        String alias = "";
        try {
            alias = SharedInfo.getInstance().getValue("JPushSetAlias", "");
        } catch (Exception e) {
        }
        // The push alias is removed when the activity is destroyed.
        JPushAliasUtils.deleteAlias(alias);

        // The try covers a location client that was never created.
        try {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        } catch (Exception e) {
        }

        try {
            // unbindService throws when no binding exists, and that is caught here.
            unbindService(serviceConnection);
        } catch (Exception e) {
        }
    }
}
