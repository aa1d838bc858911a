/*
 * Lists the driver's call orders from the last twelve months in a pull-to-refresh list, fetched
 * from the server twenty at a time. Pull-down resets pageNo to 1 and reloads. Pull-up derives the
 * next page from dataList's size and stops with a toast once total is reached. Both store the
 * pulled header in headerView so the shared loadOrders callbacks can end that pull. Responses
 * whose CurrentPage is 1 replace dataList and others append, with view work posted to the
 * main-thread handler. Each row can open order detail, place a phone call once CALL_PHONE is
 * granted, or open AMap route planning with spoken guidance.
 */
package com.alnevex.renttaxidriver.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewTreeObserver;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.alnevex.nutil.control.pulluprefash.ListHeaderView;
import com.alnevex.nutil.control.pulluprefash.OnPullUpUpdateTask;
import com.alnevex.nutil.control.pulluprefash.OnUpdateTask;
import com.alnevex.nutil.control.pulluprefash.RefreshableListView;
import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.adapter.CallOrderAdapter;
import com.alnevex.renttaxidriver.api.APiController;
import com.alnevex.renttaxidriver.api.HttpBaseCallBack;
import com.alnevex.renttaxidriver.api.request.DutyCallInfoQuery;
import com.alnevex.renttaxidriver.api.request.base.BaseRequest;
import com.alnevex.renttaxidriver.api.response.DutyCallInfoResponse;
import com.alnevex.renttaxidriver.base.MyBaseActivity;
import com.alnevex.renttaxidriver.databinding.ActivityDutyCallBinding;
import com.alnevex.renttaxidriver.navi.util.TTSController;
import com.alnevex.renttaxidriver.util.AppTool;
import com.alnevex.renttaxidriver.util.DialogUtil;
import com.alnevex.renttaxidriver.util.TitleBar;
import com.alnevex.renttaxidriver.util.permission.Action;
import com.alnevex.renttaxidriver.util.permission.ActivitySource;
import com.alnevex.renttaxidriver.util.permission.MyPermission;
import com.alnevex.renttaxidriver.util.permission.PermissionsSetting;
import com.alnevex.renttaxidriver.widget.calendar.CalendarLogic;
import com.alnevex.renttaxidriver.widget.calendar.Day;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 当班电召页面
 */

public class DutyCallActivity extends MyBaseActivity {
    private TitleBar titleBar;
    private ActivityDutyCallBinding binding;
    /**
     * Header from the most recent pull-down or pull-up; loadOrders' callbacks pass it to
     * onLoadComplete, and it is null until the first pull.
     */
    private ListHeaderView headerView;
    private CallOrderAdapter adapter;
    /**
     * Built while the activity is constructed, on the main thread, so posted runnables update
     * views there whatever thread the request callbacks run on.
     */
    private Handler handler = new Handler();
    /**
     * Page that loadOrders asks for next: 1 on pull-down, or derived from dataList's size on
     * pull-up.
     */
    private int pageNo = 1;
    /**
     * Order count the server reported in its last response; pull-up stops once dataList holds this
     * many.
     */
    private int total = 0;
    /**
     * The one list the adapter shows; it is cleared only when a response reports CurrentPage 1.
     */
    private List<DutyCallInfoResponse.DutyCallDetail> dataList = new ArrayList<>();

    /**
     * 一个简单的{@link Intent}转跳
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, DutyCallActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 使用{@link android.databinding.DataBindingUtil#setContentView}设置页面内容
        binding = DataBindingUtil.setContentView(this, R.layout.activity_duty_call);
        // initTitleBar must run first because it creates adapter, which initListeners then
        // attaches its click listener to.
        initTitleBar();
        initListeners();
    }

    private void initTitleBar() {
        setStatusBarColor(this, R.color.appColor);
        titleBar = new TitleBar.Builder(binding.titleBar)
                .setTitleColored("当班电召", ContextCompat.getColor(this, R.color.white))
                .setBarBackground(ContextCompat.getColor(this, R.color.appColor))
                .setLeftBackButton(R.string.iconfont_back, ContextCompat.getColor(this, R.color.white), this)
                .setRightTextResColored(R.string.iconfont_refresh, ContextCompat.getColor(this, R.color.white))
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        binding.lvCallList.finishRefresh();
                    }
                })
                .build();
        // The adapter is built on the list view and given dataList itself, and every later setData
        // call passes that same instance.
        adapter = new CallOrderAdapter(binding.lvCallList, this);
        adapter.setData(dataList);
    }


    private void initListeners() {
        binding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes this run only once, on the first layout pass,
                // where it calls finishRefresh on the list.
                binding.getRoot().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                binding.lvCallList.finishRefresh();
            }
        });
        adapter.setOnItemClickListener(new CallOrderAdapter.OnItemClickListener() {
            @Override
            public void onOrderClick(DutyCallInfoResponse.DutyCallDetail detail) {
                OrderDetailActivity.startWithDetail(DutyCallActivity.this, 17, detail);
            }

            @Override
            public void onCallClick(DutyCallInfoResponse.DutyCallDetail detail) {
                // Dials only after CALL_PHONE is granted; ACTION_CALL places the call directly
                // instead of opening the dialer, which is why the permission is needed.
                MyPermission.create(new ActivitySource(DutyCallActivity.this))
                        .onGranted(new Action() {
                            @Override
                            public void onResult(List<String> permissions) {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + detail.PhoneNumber));
                                startActivity(intent);
                            }
                        })
                        .onRationale(new Action() {
                            @Override
                            public void onResult(List<String> data) {
                                // The rationale case only shows a toast and does not ask again.
                                DutyCallActivity.this.showToast("请开启电话权限");
                            }
                        })
                        .onDenied(new Action() {
                            @Override
                            public void onResult(List<String> data) {
                                // On denial the dialog's first choice does nothing and the second
                                // opens the app's permission settings; the call is not retried
                                // after returning.
                                DialogUtil.showDoubleChoiceDialog(DutyCallActivity.this, "当前应用缺少电话的相关必要权限\n" +
                                                "请点击\"设置\"可跳转至授权更改界面",
                                        new String[]{"暂不", "设置"}, new DialogUtil.OnDoubleClickListener() {
                                            @Override
                                            public void onFirstChoice() {

                                            }

                                            @Override
                                            public void onSecondChoice() {
                                                PermissionsSetting.from(DutyCallActivity.this).open();
                                            }
                                        }).show();
                            }
                        })
                        .requestPermissions(new String[]{Manifest.permission.CALL_PHONE});
            }

            @Override
            public void onGuideClick(DutyCallInfoResponse.DutyCallDetail detail) {
                //初始化语音
                TTSController.getInstance(getApplicationContext()).init();

                Poi start = null;
                Poi end = null;

                // All four coordinates must be above zero; if any is 0 or negative, such as an
                // unset end point, the route page opens with no points set.
                if (detail.EndPointLat > 0 && detail.EndPointLog > 0 && detail.StartPointLat > 0 && detail.StartPointLog > 0) {
                    //传入起点和终点坐标
                    start = new Poi(detail.StartPointName, new LatLng(detail.StartPointLat, detail.StartPointLog), "");
                    end = new Poi(detail.EndPointName, new LatLng(detail.EndPointLat, detail.EndPointLog), "");
                    AmapNaviPage.getInstance().showRouteActivity(DutyCallActivity.this, new AmapNaviParams(start, null, end, AmapNaviType.DRIVER), callback);
                } else {
                    //不传入起点和终点坐标
                    AmapNaviPage.getInstance().showRouteActivity(DutyCallActivity.this, new AmapNaviParams(null), callback);
                }
            }
        });
        binding.lvCallList.setOnPullDownUpdateTask(new OnUpdateTask() {
            @Override
            public void onRefreshProgress(RefreshableListView refreshableListView, ListHeaderView header) {
                // Pull-down always asks for page 1, so handleResponse clears the list before
                // adding the fresh rows.
                pageNo = 1;
                headerView = header;
                loadOrders();
            }

            @Override
            public void onRefreshEnd(RefreshableListView refreshableListView, ListHeaderView header) {

            }

            @Override
            public void onRefreshBegin(RefreshableListView refreshableListView, ListHeaderView header) {

            }
        });
        binding.lvCallList.setOnPullUpUpdateTask(new OnPullUpUpdateTask() {
            @Override
            public void onLoadMoreProgress(RefreshableListView refreshableListView, final ListHeaderView header) {
                // Stop once the list holds total or more: total 40 with 40 held shows the toast
                // and ends the pull. Otherwise the next page follows from the held count: total 45
                // with 40 held asks for 40 / 20 + 1 = 3.
                if (total <= dataList.size()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showToast("没有更多订单了");
                            binding.lvCallList.onLoadComplete(binding.lvCallList, header);
                        }
                    });
                } else {
                    // The page after the orders held, so a page that failed is asked again.
                    pageNo = dataList.size() / 20 + 1;
                    headerView = header;
                    loadOrders();
                }
            }

            @Override
            public void onLoadMoreComplete(RefreshableListView refreshableListView, ListHeaderView listHeaderView) {

            }

            @Override
            public void onLoadMoreBegin(RefreshableListView refreshableListView, ListHeaderView listHeaderView) {

            }
        });
    }

    /**
     * 显示列表
     */
    private void showList() {
        // The empty tip shows only when no orders are held; the offline tip is hidden after every
        // successful load.
        binding.viewTipEmpty.getRoot().setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
        binding.viewTipOffnet.getRoot().setVisibility(View.GONE);
    }

    /**
     * A failure shows the offline tip only when nothing is held; with orders on screen it keeps
     * them and shows a toast instead.
     */
    private void showLoadError() {
        binding.viewTipEmpty.getRoot().setVisibility(View.GONE);
        if (dataList.isEmpty()) {
            binding.viewTipOffnet.getRoot().setVisibility(View.VISIBLE);
        } else {
            showToast("连接失败,请检查您的网络状况");
            binding.viewTipOffnet.getRoot().setVisibility(View.GONE);
        }
    }

    /**
     * Asks for page pageNo at 20 rows a page; the 20 must match the divisor in the pull-up page
     * calculation or pages would be skipped or repeated.
     */
    private void loadOrders() {
        DutyCallInfoQuery query = new DutyCallInfoQuery();
        query.CurrentPage = pageNo;
        query.PageSize = 20;
        DutyCallInfoQuery.FilterParameter parameter = new DutyCallInfoQuery.FilterParameter();
        // Today is formatted and parsed back into a Day so CalendarLogic can step it back 12
        // months; the range runs from that day at 00:00:00 to the current time to the second.
        Day today = Day.parse(AppTool.formatDate(new Date(System.currentTimeMillis()), "yyyy-MM-dd"), "-");
        Day startDay = CalendarLogic.offsetMonth(-12, today);
        parameter.StartTime = startDay.toIsoString() + " 00:00:00";
        parameter.EndTime = AppTool.formatDate(new Date(System.currentTimeMillis()), "yyyy-MM-dd HH:mm:ss");
        query.Parameter = parameter;
        BaseRequest request = new BaseRequest<>(query);
        request.sign();

        APiController.getInstance().requestWithClass("DA/DZManagement/GetDZInfo", request,
                DutyCallInfoResponse.class, new HttpBaseCallBack<DutyCallInfoResponse>() {

                    @Override
                    public void onSuccess(DutyCallInfoResponse res) {
                        handleResponse(res);
                    }

                    public void handleResponse(final DutyCallInfoResponse response) {
                        // The page number is taken from the response, not from pageNo; page 1
                        // replaces the list so a refresh never stacks rows onto the old ones.
                        if (response.CurrentPage == 1) {
                            dataList.clear();
                        }
                        total = response.Total;
                        dataList.addAll(response.ListData);
                        adapter.setData(dataList);
                        // Showing the list and ending the pull are posted to handler so they run
                        // on the main thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showList();
                                binding.lvCallList.onLoadComplete(binding.lvCallList, headerView);
                            }
                        });
                    }

                    @Override
                    public void onError(final Exception e) {
                        // The error path also ends the pull so the list leaves its loading state,
                        // and showLoadError then chooses between the offline tip and a toast.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showError(e);
                                binding.lvCallList.onLoadComplete(binding.lvCallList, headerView);
                                showLoadError();
                            }
                        });
                    }

                    @Override
                    public boolean shouldSuppressErrorToast() {
                        // Does the same list cleanup as onError but without showError, and returns
                        // true.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showLoadError();
                                binding.lvCallList.onLoadComplete(binding.lvCallList, headerView);
                            }
                        });
                        return true;
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Navigation callback passed to both showRouteActivity calls; only onGetNavigationText acts,
     * speaking each guidance text through the TTS instance set up in onGuideClick.
     */
    private INaviInfoCallback callback = new INaviInfoCallback() {
        @Override
        public void onInitNaviFailure() {

        }

        @Override
        public void onGetNavigationText(String s) {
            //播报语音
            TTSController.getInstance(getApplicationContext()).speak(s);
        }

        @Override
        public void onLocationChange(AMapNaviLocation location) {

        }

        @Override
        public void onArriveDestination(boolean error) {

        }

        @Override
        public void onStartNavi(int type) {

        }

        @Override
        public void onCalculateRouteSuccess(int[] ints) {

        }

        @Override
        public void onCalculateRouteFailure(int i) {

        }

        @Override
        public void onStopSpeaking() {

        }

        @Override
        public void onReCalculateRoute(int i) {

        }

        @Override
        public void onExitPage(int i) {

        }
    };

}
