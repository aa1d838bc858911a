/*
 * Hosts the four-tab home screen and connects it to the push channel. onCreate first sends any
 * shortcut extra to another screen, then builds the four custom tab views and adds the first
 * fragment. It then either starts push directly when the app's session flag is set, or calls the
 * activation endpoint first and starts push only on a successful reply. Switching tabs adds or
 * shows the fragment tagged with its class name and hides the one being left, so each tab's
 * fragment is created once and kept. Unread counts live in a shared preference; onResume and the
 * push listeners sum three counters and refresh the badge on tab 2.
 */
package com.alnevex.renttaxidriver.ui;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.alnevex.nutil.L;
import com.alnevex.nutil.gcipush.GciPushManager;
import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.api.APiController;
import com.alnevex.renttaxidriver.api.AppUpdateManager;
import com.alnevex.renttaxidriver.api.HttpBaseCallBack;
import com.alnevex.renttaxidriver.api.request.LoginByDriverQuery;
import com.alnevex.renttaxidriver.api.request.base.BaseRequest;
import com.alnevex.renttaxidriver.api.response.LoginByDriverResponse;
import com.alnevex.renttaxidriver.base.BaseApp;
import com.alnevex.renttaxidriver.base.MyBaseActivity;
import com.alnevex.renttaxidriver.databinding.ActivityMainBinding;
import com.alnevex.renttaxidriver.databinding.LayoutTabBinding;
import com.alnevex.renttaxidriver.push.AlertManager;
import com.alnevex.renttaxidriver.push.PushMsgManager;
import com.alnevex.renttaxidriver.push.PushService;
import com.alnevex.renttaxidriver.push.model.PushMsgModel;
import com.alnevex.renttaxidriver.sharePreference.AppKeyPreference;
import com.alnevex.renttaxidriver.sharePreference.UnreadMsgreference;
import com.alnevex.renttaxidriver.ui.login.LoginActivity;
import com.alnevex.renttaxidriver.ui.main.DynamicFragment;
import com.alnevex.renttaxidriver.ui.main.MainFragment;
import com.alnevex.renttaxidriver.ui.main.MessageFragment;
import com.alnevex.renttaxidriver.ui.main.MySelfFragment;
import com.alnevex.renttaxidriver.util.AppTool;
import com.umeng.socialize.UMShareAPI;

/**
 * Implements PushService.PushCallback so that startPush can register this activity;
 * onServiceCreated is the callback it receives.
 */
public class MainActivity extends MyBaseActivity implements PushService.PushCallback {

    private ActivityMainBinding mainBinding;
    private FragmentManager fragmentManager;
    MessageFragment messageFragment;

    /**
     * Uses anim_static for both the enter and the exit animation of the switch to this screen.
     */
    public static void start(MyBaseActivity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_static, R.anim.anim_static);
    }

    /**
     * handleShortcut reads shortcutType once this activity is created. Values 1 to 4 each open one
     * secondary screen on top of it, and any other value opens nothing.
     */
    public static void startWithShortcut(MyBaseActivity activity, int shortcutType) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("shortcutType", shortcutType);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_static, R.anim.anim_static);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainBinding = DataBindingUtil.setContentView(this, R.layout.activity_main);

        // Runs before the tabs are built, so a shortcut screen opens over the home screen and back
        // returns to the tabs.
        handleShortcut();

        initTabs();

        initTabListener();

        // With the session flag set, activation is skipped. Otherwise push starts only after
        // activateDriver gets a successful reply, and a failed reply opens the login screen
        // instead.
        if (BaseApp.getInstance().isSessionFlag()) {
            startPush();

        } else {
            BaseApp.getInstance().setSessionFlag(false);
            activateDriver();
        }

    }

    private void handleShortcut() {
        // Defaults to 0 when the extra is absent, so a plain start() launch falls to the default
        // branch and opens nothing extra.
        int shortcutType = getIntent().getIntExtra("shortcutType", 0);
        switch (shortcutType) {
            case 1:
                BusinessCleanupActivity.start(this);
                break;

            case 2:
                IncomeActivity.start(this);
                break;

            case 3:
                BillActivity.start(this);
                break;

            case 4:
                DutyCallActivity.start(this);
                break;

            default:
                break;
        }
    }

    /**
     * Builds the tabs in a fixed order: position 0 holds MainFragment, 1 DynamicFragment, 2
     * MessageFragment and 3 MySelfFragment. These positions index the arrays in getTabTitleRes,
     * getTabSelectedTitleRes and getTabTitle, so adding a tab means extending all three arrays and
     * both switches.
     */
    private void initTabs() {
        // 初始化状态栏
        setStatusBarColor(this, R.color.appColor);

        // 添加Tab
        mainBinding.tabLayout.addTab(
                mainBinding.tabLayout.newTab().setCustomView(createTabView(0)),
                true
        );

        mainBinding.tabLayout.addTab(
                mainBinding.tabLayout.newTab().setCustomView(createTabView(1))
        );

        mainBinding.tabLayout.addTab(
                mainBinding.tabLayout.newTab().setCustomView(createTabView(2))
        );

        mainBinding.tabLayout.addTab(
                mainBinding.tabLayout.newTab().setCustomView(createTabView(3))
        );

        // 添加Fragment
        fragmentManager = getSupportFragmentManager();
        // Only the first tab's fragment is added up front. The tag lookup stops a second copy
        // being added when the fragment manager has already restored one from saved state.
        if (fragmentManager.findFragmentByTag(MainFragment.class.getName()) == null) {
            fragmentManager.beginTransaction().add(
                    mainBinding.contentLayout.getId(),
                    MainFragment.newInstance(),
                    MainFragment.class.getName()
            ).commit();
        }

        // 选中首页TabItem
        mainBinding.tabLayout.getTabAt(0).select();
        ((LayoutTabBinding)DataBindingUtil.getBinding(mainBinding.tabLayout.getTabAt(0).getCustomView())).selectedText.setText(
                getTabSelectedTitleRes(mainBinding.tabLayout.getTabAt(0).getPosition())
        );

    }

    /**
     * Called after initTabs, so selecting tab 0 while adding it reaches no listener. That is why
     * initTabs sets the selected title of tab 0 by hand.
     */
    private void initTabListener() {
        mainBinding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ((LayoutTabBinding)DataBindingUtil.getBinding(tab.getCustomView())).selectedText.setText(
                        getTabSelectedTitleRes(tab.getPosition())
                );
                // The tab being left is handled in onTabUnselected, so each switch commits one
                // transaction there and one here.
                showTabFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ((LayoutTabBinding)DataBindingUtil.getBinding(tab.getCustomView())).selectedText.setText(
                        getTabTitleRes(tab.getPosition())
                );
                // Hides rather than removes the fragment, so its views and state survive until the
                // tab is selected again.
                hideTabFragment(tab.getPosition());
            }

            // Reselecting the current tab does nothing, so the fragment is neither reloaded nor
            // recreated.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Finds the tab's fragment by its class-name tag. The first time, it adds a new instance to
     * contentLayout, and later it shows the hidden one. Any position outside 0 to 3 is treated
     * like tab 0.
     */
    private void showTabFragment(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (position) {
            case 0:
                Fragment mainFragment = fragmentManager.findFragmentByTag(MainFragment.class.getName());
                if (mainFragment == null) {
                    MainFragment fragment = MainFragment.newInstance();
                    transaction.add(
                            mainBinding.contentLayout.getId(),
                            fragment,
                            MainFragment.class.getName()
                    );
                } else {
                    transaction.show(mainFragment);
                }
                break;

            case 1:
                Fragment dynamicFragment = fragmentManager.findFragmentByTag(DynamicFragment.class.getName());
                if (dynamicFragment == null) {
                    DynamicFragment fragment = DynamicFragment.newInstance();
                    // The read listener is attached only when the fragment is created here. It
                    // shows or hides the badge view on tab 1 according to hasUnread.
                    fragment.setReadListener(new DynamicFragment.OnReadListener() {
                        @Override
                        public void onReadStateChanged(boolean hasUnread) {
                            LayoutTabBinding binding =  DataBindingUtil.getBinding(
                                    mainBinding.tabLayout.getTabAt(1).getCustomView()
                            );
                            binding.messageCountText.setVisibility(hasUnread ? View.VISIBLE : View.GONE);

                            // The cast requires the badge's parent in layout_tab to be a
                            // RelativeLayout. The view is then fixed at 10 dp by 10 dp, and no
                            // count text is set for it here.
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.messageCountText.getLayoutParams();
                            params.width = AppTool.dipToPx(MainActivity.this, 10.0F);
                            params.height = AppTool.dipToPx(MainActivity.this, 10.0F);
                            binding.messageCountText.setLayoutParams(params);
                        }
                    });
                    transaction.add(
                            mainBinding.contentLayout.getId(),
                            fragment,
                            DynamicFragment.class.getName()
                    );
                } else {
                    transaction.show(dynamicFragment);
                }
                break;

            case 2:
                Fragment messageFragment = fragmentManager.findFragmentByTag(MessageFragment.class.getName());
                if (messageFragment == null) {
                    MessageFragment fragment = MessageFragment.newInstance();
                    transaction.add(
                            mainBinding.contentLayout.getId(),
                            fragment,
                            MessageFragment.class.getName()
                    );
                } else {
                    transaction.show(messageFragment);
                }
                break;

            case 3:
                Fragment myselfFragment = fragmentManager.findFragmentByTag(MySelfFragment.class.getName());
                if (myselfFragment == null) {
                    MySelfFragment fragment = MySelfFragment.newInstance();
                    transaction.add(
                            mainBinding.contentLayout.getId(),
                            fragment,
                            MySelfFragment.class.getName()
                    );
                } else {
                    transaction.show(myselfFragment);
                }
                break;

            default:
                Fragment defaultFragment = fragmentManager.findFragmentByTag(MainFragment.class.getName());
                if (defaultFragment == null) {
                    MainFragment fragment = MainFragment.newInstance();
                    transaction.add(
                            mainBinding.contentLayout.getId(),
                            fragment,
                            MainFragment.class.getName()
                    );
                } else {
                    transaction.show(defaultFragment);
                }
                break;
        }
        transaction.commit();
    }

    /**
     * Looks up the fragment by the same tags used in showTabFragment. A tab can only be left after
     * it was selected, and selection always adds its fragment, so the tag is found. For other
     * positions an empty transaction is committed.
     */
    private void hideTabFragment(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (position) {
            case 0:
                transaction.hide(fragmentManager.findFragmentByTag(MainFragment.class.getName()));
                break;
            case 1:
                transaction.hide(fragmentManager.findFragmentByTag(DynamicFragment.class.getName()));
                break;
            case 2:
                transaction.hide(fragmentManager.findFragmentByTag(MessageFragment.class.getName()));
                break;
            case 3:
                transaction.hide(fragmentManager.findFragmentByTag(MySelfFragment.class.getName()));
                break;
            default:
                break;
        }
        transaction.commit();
    }

    /**
     * Inflated with no parent because TabLayout attaches it as the tab's custom view. selectedText
     * gets the resource that the listener later swaps between getTabTitleRes and
     * getTabSelectedTitleRes, and unselectedText keeps the fixed label from getTabTitle.
     */
    private View createTabView(int position) {
        LayoutTabBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(this), R.layout.layout_tab, null, false
        );

        binding.selectedText.setText(getTabTitleRes(position));
        binding.unselectedText.setText(getTabTitle(position));

        // Only tab 2 gets a count at creation. For example, counters of 2, 1 and 0 give "3" and
        // keep the badge visible, while a sum of 0 hides it because the second setVisibility call
        // decides.
        if (position == 2) {
            int numNotifi = UnreadMsgreference.getInstance().getNumNotifi();
            int sysAnn= UnreadMsgreference.getInstance().getSysAnn();
            int income = UnreadMsgreference.getInstance().getIncome();
            int num =  numNotifi + sysAnn + income;
            binding.messageCountText.setText("" + num);
            binding.messageCountText.setVisibility(View.VISIBLE);
            binding.messageCountText.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        }
        return binding.getRoot();
    }

    /**
     * All three lookup arrays are indexed directly by tab position. Any position outside 0 to 3
     * throws ArrayIndexOutOfBoundsException, and with four tabs the listeners never pass one.
     */
    private int getTabTitleRes(int position) {
        int[] resIds = new int[] {
                R.string.iconfont_tab_main,
                R.string.iconfont_tab_dynamic,
                R.string.iconfont_tab_message,
                R.string.iconfont_tab_myself
        };
        return resIds[position];
    }

    private int getTabSelectedTitleRes(int position) {
        int[] resIds = new int[] {
                R.string.iconfont_tab_main_selected,
                R.string.iconfont_tab_dynamic_selected,
                R.string.iconfont_tab_message_selected,
                R.string.iconfont_tab_myself_selected
        };
        return resIds[position];
    }

    private String getTabTitle(int position) {
        String[] strings = new String[]{
                "首页",
                "行业动态",
                "消息",
                "我的"
        };
        return strings[position];
    }

    /**
     * Tab 2 must already exist. getBinding returns null for a view not inflated through data
     * binding, and the guard then leaves the badge unchanged.
     */
    private void updateMessageBadge(int num) {
        LayoutTabBinding binding = DataBindingUtil.getBinding(
                mainBinding.tabLayout.getTabAt(2).getCustomView()
        );
        if (binding != null) {
            binding.messageCountText.setText("" + num);
            binding.messageCountText.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and shows the
     * toast.
     */
    private long lastBackPressTime = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The home tab's share is started with this activity, so its result comes here.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returning true for the back key stops the default handling, so one press never closes the
     * screen by itself.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 双击退出
            long now = System.currentTimeMillis();
            // For example, a press at 10000 ms shows the toast and records the time. A press at
            // 11500 ms is 1500 ms later, which is not over 2000, so the app closes. A press at
            // 12500 ms instead would show the toast again and reset the time.
            if (now - lastBackPressTime > 2000) {
                showToast("再按一次返回按钮我就要走了哦！");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
                // Ends the app process right after finishing this activity.
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //激活司机
    private void activateDriver() {
        // Fills the activation query with the driver identity stored in AppKeyPreference, plus the
        // device OS release and the app version. OperType and MapType are sent as 0.
        LoginByDriverQuery loginByDriverqueryData = new LoginByDriverQuery();
        loginByDriverqueryData.CertNo = AppKeyPreference.getInstance().getCertNo();
        loginByDriverqueryData.IDNo = AppKeyPreference.getInstance().getIDNo();
        loginByDriverqueryData.PhoneNumber = AppKeyPreference.getInstance().getPhoneNumber();
        loginByDriverqueryData.APPID = AppKeyPreference.getInstance().getAppId();
        loginByDriverqueryData.OperType = 0;
        loginByDriverqueryData.OperVer = Build.VERSION.RELEASE;           //系统版本号
        loginByDriverqueryData.OperInfo = AppTool.getSystemVersionInfo(this);
        loginByDriverqueryData.ApplicationVer = AppTool.getAppVersionName(this);
        loginByDriverqueryData.ApplicationInfo = "";
        loginByDriverqueryData.MapType = 0;

        BaseRequest<LoginByDriverQuery> request = new BaseRequest<>(loginByDriverqueryData);
        // Signed after every field of the query is filled in and before it is passed to the
        // controller.
        request.sign();
        APiController.getInstance().requestWithClass("DA/Login/ActivateByDriver",
                request, LoginByDriverResponse.class, new HttpBaseCallBack() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(Object resData) {
                        LoginByDriverResponse responseData = (LoginByDriverResponse) resData;
                        handleLoginResponse(responseData);
                    }

                    // A reply with Success false shows the server's message and opens the login
                    // screen, and push is not started.
                    public void handleLoginResponse(LoginByDriverResponse response) {
                        if (!response.Success) {
                            MainActivity.this.showToast(response.Message);
                            LoginActivity.startLogin(MainActivity.this);

                        } else {
                            startPush();      //开始消息推送服务
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // Network or parsing failures only report the error here; push is not
                        // started and login is not opened.
                        MainActivity.this.showError(e);
                    }

                    @Override
                    public boolean shouldSuppressErrorToast() {
                        return true;
                    }
                });
    }

    //开启消息推送服务
    private void startPush() {
        // The callback is set before the service class and the start call, so onServiceCreated can
        // reach this activity when the service comes up. Any exception is printed and the screen
        // keeps working without push.
        try {
            PushService.setCallback(this);
            GciPushManager.getInstance().setCoreService(PushService.class);
            GciPushManager.getInstance().startPushWithCallBack(getApplication(), "c1", AlertManager.class, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume runs on every return to this screen, so the badge is recomputed from the stored
        // counters and picks up changes made while another screen was open.
        AppUpdateManager.getInstance().checkUpdate(this);
        // 获取未读消息总数并更新消息红点
        int unreadMsgNum = UnreadMsgreference.getInstance().getNumNotifi()
                + UnreadMsgreference.getInstance().getSysAnn()
                + UnreadMsgreference.getInstance().getIncome();
        updateMessageBadge(unreadMsgNum);

        //消息中心：类型1的推送
        PushMsgManager.getInstance().registerListener(PushMsgManager.EVENT_TYPE_1, new PushMsgManager.PushMsgSyncListener() {
            @Override
            public void onPushMsg(PushMsgModel msg) {
                // Each of the three push handlers follows the same steps. It refreshes
                // MessageFragment if that fragment has been added, adds one to its own counter,
                // then recomputes the badge from all three counters. An exception is printed so
                // that one bad message does not stop the handler.
                try {
                    // 刷新列表
                    MessageFragment fragment = (MessageFragment)
                            fragmentManager.findFragmentByTag(MessageFragment.class.getName());
                    if (fragment != null) {
                        fragment.refreshData();
                        L.e(MessageFragment.class.getSimpleName(), "Update");
                    }

                    // 更改未读通知数量
                    int numNotify = UnreadMsgreference.getInstance().getNumNotifi() + 1;
                    // For example, with counters of 4, 1 and 0, a type 1 push stores 5 here and
                    // the badge then shows 6.
                    UnreadMsgreference.getInstance().edit().setNumNotifi(numNotify).apply();

                    // 更新消息红点
                    int unReadMessageNum = UnreadMsgreference.getInstance().getNumNotifi() +
                            UnreadMsgreference.getInstance().getSysAnn() +
                            UnreadMsgreference.getInstance().getIncome();

                    updateMessageBadge(unReadMessageNum);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //消息中心：类型2的推送
        PushMsgManager.getInstance().registerListener(PushMsgManager.EVENT_TYPE_2, new PushMsgManager.PushMsgSyncListener() {
            @Override
            public void onPushMsg(PushMsgModel msg) {
                try {
                    // 刷新列表
                    MessageFragment fragment = (MessageFragment)
                            fragmentManager.findFragmentByTag(MessageFragment.class.getName());
                    if (fragment != null) {
                        fragment.refreshData();
                    }

                    // 更改未读通知数量
                    int sysAnnCount = UnreadMsgreference.getInstance().getSysAnn() + 1;
                    // A type 2 push increments only the second counter. For example, 4, 1 and 0
                    // become 4, 2 and 0, and the badge shows 6.
                    UnreadMsgreference.getInstance().edit().setSysAnn(sysAnnCount).apply();

                    // 更新消息红点
                    int unReadMessageNum = UnreadMsgreference.getInstance().getNumNotifi() +
                            UnreadMsgreference.getInstance().getSysAnn() +
                            UnreadMsgreference.getInstance().getIncome();
                    updateMessageBadge(unReadMessageNum);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //消息中心：类型3的推送
        PushMsgManager.getInstance().registerListener(PushMsgManager.EVENT_TYPE_3, new PushMsgManager.PushMsgSyncListener() {
            @Override
            public void onPushMsg(PushMsgModel msg) {
                try {
                    // 刷新列表
                    MessageFragment fragment = (MessageFragment)
                            fragmentManager.findFragmentByTag(MessageFragment.class.getName());
                    if (fragment != null) {
                        fragment.refreshData();
                    }

                    // 更改未读通知数量
                    int unreadIncome = UnreadMsgreference.getInstance().getIncome() + 1;
                    // A type 3 push increments only the third counter. For example, 4, 1 and 0
                    // become 4, 1 and 1, and the badge shows 6.
                    UnreadMsgreference.getInstance().edit().setIncome(unreadIncome).apply();

                    // 更新消息红点
                    int unReadMessageNum = UnreadMsgreference.getInstance().getNumNotifi() +
                            UnreadMsgreference.getInstance().getSysAnn() +
                            UnreadMsgreference.getInstance().getIncome();
                    updateMessageBadge(unReadMessageNum);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Invoked through PushCallback once startPush has registered this activity; it only writes a
     * log line.
     */
    @Override
    public void onServiceCreated() {
        L.e("广播启动了");
    }
}
