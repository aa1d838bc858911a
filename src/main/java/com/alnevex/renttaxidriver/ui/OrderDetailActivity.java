/*
 * Shows one taxi order in two ways. A duty-call detail object handed in through the intent is
 * drawn at once. Otherwise the order number, start time and module type from the intent drive a
 * signed server query, and the screen stays on the empty tip until a response with an order number
 * arrives. Both paths go through the same show helpers, which fill the layout binding and also
 * store the passenger phone and destination in fields. The call and navigation buttons read those
 * fields only when tapped, so they act on whichever order was shown last.
 */
package com.alnevex.renttaxidriver.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.api.APiController;
import com.alnevex.renttaxidriver.api.Api;
import com.alnevex.renttaxidriver.api.HttpBaseCallBack;
import com.alnevex.renttaxidriver.api.request.IncomeDetailQuery;
import com.alnevex.renttaxidriver.api.request.base.BaseRequest;
import com.alnevex.renttaxidriver.api.response.DutyCallInfoResponse;
import com.alnevex.renttaxidriver.api.response.IncomeDetailResponse;
import com.alnevex.renttaxidriver.base.MyBaseActivity;
import com.alnevex.renttaxidriver.databinding.ActivityOrderDetailBinding;
import com.alnevex.renttaxidriver.util.AppTool;
import com.alnevex.renttaxidriver.util.MathUtil;
import com.alnevex.renttaxidriver.util.TitleBar;
import com.alnevex.renttaxidriver.util.permission.Action;
import com.alnevex.renttaxidriver.util.permission.ActivitySource;
import com.alnevex.renttaxidriver.util.permission.MyPermission;

import java.util.List;

/**
 * 订单详情页面：电召订单由调用方传入（17），营收/账单明细按单号向服务器查询（16）
 */
public class OrderDetailActivity extends MyBaseActivity {
    /**
     * Intent keys shared by the two start helpers and onCreate; EXTRA_DETAIL is checked first, and
     * the id, time and module keys are read only when no detail is present.
     */
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_DETAIL = "duty_call_detail";
    public static final String EXTRA_ID = "order_id";
    public static final String EXTRA_TIME = "order_time";
    public static final String EXTRA_MODULE = "module_type";

    private ActivityOrderDetailBinding binding;
    private TitleBar titleBar;
    /**
     * 拨号与导航所用：乘客电话、终点
     */
    private String phoneNumber;
    /**
     * Destination for the navigation button, set by showRoute; before any order is shown the name
     * is null and both coordinates are 0.0.
     */
    private String destName;
    private double destLat, destLng;

    /**
     * The detail is read back in onCreate with getSerializableExtra, so this path draws the order
     * without any network request.
     */
    public static void startWithDetail(Context context, int from, DutyCallInfoResponse.DutyCallDetail detail) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_DETAIL, detail);
        context.startActivity(intent);
    }

    /**
     * Passes only the keys of an income or bill record; onCreate then loads it from the server,
     * with moduleType sent as the query's ModuleType.
     */
    public static void startWithModule(Context context, int from, String id, String time, int moduleType) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_TIME, time);
        intent.putExtra(EXTRA_MODULE, moduleType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_order_detail);
        setStatusBarColor(this, R.color.appColor);
        titleBar = new TitleBar.Builder(binding.titleBar)
                .setTitleColored("订单详情", ContextCompat.getColor(this, R.color.white))
                .setLeftBackButton(R.string.iconfont_back, ContextCompat.getColor(this, R.color.white), this)
                .setBarBackground(ContextCompat.getColor(this, R.color.appColor))
                .build();
        // Listeners are attached before any data exists; they read the phone and destination
        // fields at tap time, not now.
        initListeners();

        DutyCallInfoResponse.DutyCallDetail detail =
                (DutyCallInfoResponse.DutyCallDetail) getIntent().getSerializableExtra(EXTRA_DETAIL);
        // A detail in the intent wins; otherwise the empty tip is shown first so the content block
        // stays hidden until the query returns, and an absent module type defaults to 1.
        if (detail != null) {
            showDutyCall(detail);
        } else {
            showEmpty(true);
            loadDetail(getIntent().getStringExtra(EXTRA_ID), getIntent().getStringExtra(EXTRA_TIME),
                    getIntent().getIntExtra(EXTRA_MODULE, 1));
        }
    }

    private void initListeners() {
        binding.ivCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPassenger();
            }
        });
        binding.ivGps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an end point is passed to the route page; for an income record showRoute
                // stored an empty name, so only the coordinates carry the destination.
                Poi end = new Poi(destName, new LatLng(destLat, destLng), "");
                AmapNaviPage.getInstance().showRouteActivity(OrderDetailActivity.this,
                        new AmapNaviParams(null, null, end, AmapNaviType.DRIVER), null);
            }
        });
    }

    private void callPassenger() {
        // With no phone yet, null or empty, the tap does nothing and no permission is asked for.
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        // ACTION_CALL dials straight away and needs CALL_PHONE, so the intent is started only from
        // the granted callback; rationale and denial both end with the same toast and no call.
        MyPermission.create(new ActivitySource(this))
                .onGranted(new Action() {
                    @Override
                    public void onResult(List<String> permissions) {
                        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)));
                    }
                })
                .onRationale(new Action() {
                    @Override
                    public void onResult(List<String> data) {
                        showToast("请开启电话权限");
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onResult(List<String> data) {
                        showToast("请开启电话权限");
                    }
                })
                .requestPermissions(new String[]{Manifest.permission.CALL_PHONE});
    }

    private void loadDetail(String id, String time, int moduleType) {
        // Fills the query from the intent extras, signs the wrapped request and posts it to the
        // income detail path, with the reply parsed into IncomeDetailResponse.
        IncomeDetailQuery query = new IncomeDetailQuery();
        query.OrderNumber = id;
        query.StartTime = time;
        query.ModuleType = moduleType;
        BaseRequest<IncomeDetailQuery> request = new BaseRequest<>(query);
        request.sign();
        APiController.getInstance().requestWithClass(Api.incomeDetailPath, request,
                IncomeDetailResponse.class, new HttpBaseCallBack<IncomeDetailResponse>() {
                    @Override
                    public void onSuccess(IncomeDetailResponse response) {
                        // A null response, or one without an order number, leaves the empty tip on
                        // screen, because showEmpty(false) is reached only through
                        // showIncomeDetail.
                        if (response != null && response.OrderNumber != null) {
                            showIncomeDetail(response);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // On failure the error goes to showError and the empty tip stays visible.
                        showError(e);
                    }

                    @Override
                    public boolean shouldSuppressErrorToast() {
                        return false;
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
     * 无数据时只显示空提示
     */
    private void showEmpty(boolean empty) {
        // The tip and the content block are always opposite: true shows only the tip, false only
        // the content.
        binding.tipEmpty.getRoot().setVisibility(empty ? View.VISIBLE : View.GONE);
        binding.lnyContent.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    private void showDutyCall(DutyCallInfoResponse.DutyCallDetail detail) {
        showEmpty(false);
        // Maps the status text to a step: 未开始 gives 0, 进行中 gives 1, and any other value, null
        // included, gives 2.
        showStatus("未开始".equals(detail.OrderStatus) ? 0 : "进行中".equals(detail.OrderStatus) ? 1 : 2);
        showPassenger(detail.PassengerName, detail.PhoneNumber);
        showOrder(detail.OrderNumber, detail.OrderTime, "电召");
        showRoute(detail.StartPointName, detail.EndPointName, detail.EndPointLat, detail.EndPointLog);
        // For a duty-call order only passenger, order, route and fare are filled, so the time,
        // distance, slow-speed and settlement rows are hidden.
        binding.lnyOrderBegin.setVisibility(View.GONE);
        binding.lnyOrderEnd.setVisibility(View.GONE);
        binding.lnyOrderDistance.setVisibility(View.GONE);
        binding.lnyOrderSlowTiming.setVisibility(View.GONE);
        binding.lnySettleStatus.setVisibility(View.GONE);
        // 未支付的订单只有预估车费
        boolean paid = detail.PayMethod != -1 && !"未开始".equals(detail.OrderStatus) && !"进行中".equals(detail.OrderStatus);
        binding.lnyFareEstimate.setVisibility(paid ? View.GONE : View.VISIBLE);
        binding.lnyFareAmount.setVisibility(paid ? View.VISIBLE : View.GONE);
        binding.tvFareEstimate.setText("¥ " + MathUtil.formatNumber(detail.Amount));
        binding.tvFareAmount.setText("¥ " + MathUtil.formatNumber(detail.Amount));
        binding.tvPayMethod.setText(detail.getPayMethod());
    }

    private void showIncomeDetail(IncomeDetailResponse detail) {
        showEmpty(false);
        // Income records are always shown as finished; OrderType 2 is labelled 扬召 and every other
        // value 电召.
        showStatus(2);
        showPassenger(detail.Name, detail.PhoneNumber);
        showOrder(detail.OrderNumber, detail.OrderTime, detail.OrderType == 2 ? "扬召" : "电召");
        // No place names are passed, so the origin and destination texts are blank and the
        // navigation name is empty, but the end coordinates are kept.
        showRoute("", "", detail.EndPointLat, detail.EndPointLog);
        binding.tvOrderBegin.setText(formatTime(detail.StartTime));
        binding.tvOrderEnd.setText(formatTime(detail.EndTime));
        binding.tvOrderDistance.setText(MathUtil.formatNumber(detail.Mileage) + "公里");
        binding.tvOrderSlowTiming.setText(detail.LowSpeedTime);
        // Only the estimate row is hidden here; the other rows keep whatever visibility the layout
        // gives them.
        binding.lnyFareEstimate.setVisibility(View.GONE);
        binding.tvFareAmount.setText("¥ " + MathUtil.formatNumber(detail.Amount));
        binding.tvPayMethod.setText(getPayMethodName(detail.PayMethod));
        // BillStatus 1 shows 已到账, any other value 未到账.
        binding.tvSettleStatus.setText(detail.BillStatus == 1 ? "已到账" : "未到账");
    }

    /**
     * 订单状态：0 未开始，1 进行中，2 已完成
     */
    private void showStatus(int step) {
        // Exactly one of the three labels is selected for 0, 1 or 2; any other step selects none.
        binding.tvOrderBefore.setSelected(step == 0);
        binding.tvOrderOngoing.setSelected(step == 1);
        binding.tvOrderFinish.setSelected(step == 2);
    }

    private void showPassenger(String name, String phone) {
        // Stores the phone for callPassenger as well as showing it, so a later tap dials this
        // order's passenger.
        phoneNumber = phone;
        binding.tvPassengerName.setText(name);
        binding.tvPassengerPhone.setText(phone);
    }

    private void showOrder(String orderNumber, String orderTime, String orderType) {
        binding.tvOrderNo.setText(orderNumber);
        binding.tvOrderTime.setText(formatTime(orderTime));
        binding.tvOrderType.setText(orderType);
    }

    private void showRoute(String origin, String dest, double lat, double lng) {
        binding.tvOrderOrigin.setText(origin);
        binding.tvOrderDest.setText(dest);
        destName = dest;
        destLat = lat;
        destLng = lng;
    }

    private String formatTime(String time) {
        // Drops the seconds: expects yyyy-MM-dd HH:mm:ss and returns yyyy-MM-dd HH:mm.
        return AppTool.convertDateFormat(time, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
    }

    /**
     * 营收明细的支付方式：0 现金
     */
    private String getPayMethodName(int payMethod) {
        // Codes 0 to 3 and 5 to 7 have their own labels; 4 and any other value, -1 included, fall
        // through to 免单.
        return payMethod == 0 ? "现金" :
                payMethod == 1 ? "银联" :
                        payMethod == 2 ? "支付宝" :
                                payMethod == 3 ? "微信" :
                                        payMethod == 5 ? "羊城通" :
                                                payMethod == 6 ? "脱机闪付" :
                                                        payMethod == 7 ? "联机闪付" : "免单";
    }
}
