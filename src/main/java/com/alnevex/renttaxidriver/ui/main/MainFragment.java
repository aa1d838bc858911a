/*
 * Drives the driver's home screen. On every start, swipe-to-refresh and some push events, it
 * fetches home data, sets the duty title, background and plate text, and fills the three
 * latest-transaction cards. When that data says the driver is on duty, a second request fetches
 * the ongoing duty-call order, which shows or hides the order card and shifts the income card's
 * top padding. The fields onDuty, hasDutyOrder and dutyCallDetail carry state from the async
 * callbacks to the view updaters. The title bar's right button opens a share board that is built
 * once when the activity is created.
 */
package com.alnevex.renttaxidriver.ui.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnevex.nutil.DensityUtil;
import com.alnevex.nutil.L;
import com.alnevex.nutil.comm.CommonTool;
import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.api.APiController;
import com.alnevex.renttaxidriver.api.HttpBaseCallBack;
import com.alnevex.renttaxidriver.api.request.EmptyQuery;
import com.alnevex.renttaxidriver.api.request.base.BaseRequest;
import com.alnevex.renttaxidriver.api.response.DutyCallInfoResponse;
import com.alnevex.renttaxidriver.api.response.HomeDataResponse;
import com.alnevex.renttaxidriver.base.BaseFragment;
import com.alnevex.renttaxidriver.databinding.FragmentMainBinding;
import com.alnevex.renttaxidriver.push.PushMsgManager;
import com.alnevex.renttaxidriver.push.model.DutyIncomeModel;
import com.alnevex.renttaxidriver.push.model.LastestBillModel;
import com.alnevex.renttaxidriver.push.model.LastestIncomeModel;
import com.alnevex.renttaxidriver.push.model.PushMsgModel;
import com.alnevex.renttaxidriver.ui.BillActivity;
import com.alnevex.renttaxidriver.ui.BusinessCleanupActivity;
import com.alnevex.renttaxidriver.ui.DutyCallActivity;
import com.alnevex.renttaxidriver.ui.IncomeActivity;
import com.alnevex.renttaxidriver.ui.OrderDetailActivity;
import com.alnevex.renttaxidriver.ui.QrCodeActivity;
import com.alnevex.renttaxidriver.util.AppTool;
import com.alnevex.renttaxidriver.util.MathUtil;
import com.alnevex.renttaxidriver.util.TitleBar;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class MainFragment extends BaseFragment {

    /**
     * Starts true and is overwritten by each successful home-data response; it picks the title
     * text, plate visibility and background image.
     */
    private boolean onDuty = true;
    /**
     * Written only by the duty-call response; read by updateOrderViews to toggle the ongoing-order
     * card and the income card's top padding.
     */
    private boolean hasDutyOrder = false;
    private String defaultText = "";
    private FragmentMainBinding binding;
    private TitleBar titleBar;
    private UMShareListener shareListener;
    private ShareAction shareAction;
    /**
     * Holds the last duty-call detail that had an order number; it stays null until one arrives
     * and is not cleared when a later response has none.
     */
    private DutyCallInfoResponse.DutyCallDetail dutyCallDetail;
    private String latestTransactionId;

    public static MainFragment newInstance() {
        MainFragment fragment = new MainFragment();

        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent and attachToRoot false, so the returned root is attached by the
        // fragment machinery rather than here.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main, null, false);
        return binding.getRoot();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initTitleBar must run first: it builds shareAction through initShareBoard, and the title
        // bar's click listener uses that object.
        initTitleBar();
        bindListeners();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loading in onStart refreshes the home data each time the fragment becomes started again,
        // for example on return from a detail screen.
        loadHomePageData();
    }

    /**
     * 标题栏初始化
     */
    private void initTitleBar() {
        // The title starts empty and is replaced with the duty or off-duty text once home data
        // arrives.
        titleBar = new TitleBar.Builder(binding.titleBar)
                .setTitleColored("", ContextCompat.getColor(getActivity(),R.color.white))
                .setAuxTextColored("分享", ContextCompat.getColor(getActivity(), R.color.white))
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//分享
                        // shareAction exists by the time of any click, because initShareBoard is
                        // called at the end of this method.
                        shareAction.open();

                    }
                }).build();
        // The loading tip stays visible until the first home-data request reaches onFinish or
        // onError, which both hide it.
        binding.tipLoading.getRoot().setVisibility(View.VISIBLE);
        binding.tipLoading.loadingTipText.setText("值班信息获取中,请稍候...");
        binding.swipeRefresh.setColorSchemeColors(ContextCompat.getColor(activity, R.color.appColorDark));
        // Second argument true scales the spinner; 120 and 240 are its start and end offsets in
        // pixels.
        binding.swipeRefresh.setProgressViewOffset(true, 120, 240);
        initShareBoard();
    }

    /**
     * 绑定监听
     */
    private void bindListeners() {
        binding.cleaningUpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusinessCleanupActivity.start(getActivity());
            }
        });

        binding.incomeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IncomeActivity.start(getActivity());
            }
        });

        binding.billLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BillActivity.start(getActivity());
            }
        });
        binding.callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DutyCallActivity.start(getActivity());
            }
        });
        binding.ingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the last stored duty-call detail, which is still null if no ongoing order
                // has been received.
                OrderDetailActivity.startWithDetail(getActivity(), 17, dutyCallDetail);
            }
        });
        binding.newIncomeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IncomeActivity.start(getActivity());
            }
        });
        binding.receivedIncomeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BillActivity.start(getActivity());
            }
        });
        binding.dutyIncomeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IncomeActivity.start(getActivity());
            }
        });
        // Handlers are keyed by event type and removed by the same keys in onDestroy. Each handler
        // writes the pushed amount to its card at once, then reloads the home data, whose response
        // overwrites that card with server values.
        PushMsgManager.getInstance().registerListener(PushMsgManager.EVENT_TYPE_5, new PushMsgManager.PushMsgSyncListener() {
            @Override
            public void onPushMsg(PushMsgModel pushMsgModel) {
                try {
                    // The payload goes to JSON and back through Gson to turn the untyped data into
                    // the typed model; a parse failure lands in the catch block, is logged, and
                    // leaves the views unchanged.
                    DutyIncomeModel dutyIncomeModel = CommonTool.gson.fromJson(CommonTool.gson.toJson(pushMsgModel.data), DutyIncomeModel.class);
                    // Pushed amounts use "¥%s" with no space, so 12.5 shows as "¥12.5", while
                    // home-data amounts use "¥ " plus the MathUtil-formatted number.
                    binding.newDutyMoneyText.setText(String.format("¥%s", dutyIncomeModel.amount));
                    // An empty timestamp shows as blank; otherwise it is reformatted from
                    // dash-separated seconds precision to slash-separated minutes precision.
                    binding.newDutyTimeText.setText(TextUtils.isEmpty(dutyIncomeModel.transactiontime) ? "" : AppTool.convertDateFormat(dutyIncomeModel.transactiontime, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm"));
                    loadHomePageData();
                } catch (Exception e) {
                    e.printStackTrace();
                    L.d("MainFragment", "json解析错误");
                }
            }
        });
        PushMsgManager.getInstance().registerListener(PushMsgManager.EVENT_TYPE_6, new PushMsgManager.PushMsgSyncListener() {
            @Override
            public void onPushMsg(PushMsgModel pushMsgModel) {
                try {
                    LastestBillModel lastestBillModel = CommonTool.gson.fromJson(CommonTool.gson.toJson(pushMsgModel.data), LastestBillModel.class);
                    binding.newReceivedMoneyText.setText(String.format("¥%s", lastestBillModel.amount));
                    binding.newReceivedTimeText.setText(TextUtils.isEmpty(lastestBillModel.transactiontime) ? "" : AppTool.convertDateFormat(lastestBillModel.transactiontime, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm"));
                    loadHomePageData();
                } catch (Exception e) {
                    e.printStackTrace();
                    L.d("MainFragment", "json解析错误");
                }
            }
        });
        PushMsgManager.getInstance().registerListener(PushMsgManager.EVENT_TYPE_4, new PushMsgManager.PushMsgSyncListener() {
            @Override
            public void onPushMsg(PushMsgModel pushMsgModel) {
                try {
                    LastestIncomeModel lastestIncomeModel = CommonTool.gson.fromJson(CommonTool.gson.toJson(pushMsgModel.data), LastestIncomeModel.class);
                    binding.newIncomeMoneyText.setText(String.format("¥%s", lastestIncomeModel.amount));
                    binding.newIncomeTimeText.setText(TextUtils.isEmpty(lastestIncomeModel.transactiontime) ? "" : AppTool.convertDateFormat(lastestIncomeModel.transactiontime, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm"));
                    loadHomePageData();
                } catch (Exception e) {
                    e.printStackTrace();
                    L.d("MainFragment", "json解析错误");
                }
            }
        });
        // The spinner started by the pull gesture is stopped in the request's onFinish or onError.
        binding.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHomePageData();
            }
        });
    }

    /**
     * 初始化分享模块
     */
    private void initShareBoard() {
        shareAction = new ShareAction(activity);
        shareAction.setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
        // Custom buttons use the same text as keyword and label; the board callback matches that
        // keyword to tell the two apart.
        shareAction.addButton("复制链接", "复制链接", "umeng_socialize_copyurl", "umeng_socialize_copyurl");
        shareAction.addButton("二维码", "二维码", "umeng_socialize_qrcode", "umeng_socialize_qrcode");
        shareAction.setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                // A null platform means one of the two custom buttons was tapped rather than one
                // of the three social platforms.
                if (share_media == null) {
                    // Copy-link places the download page address on the clipboard as plain text
                    // and confirms with a message.
                    if (snsPlatform.keyword.equals("复制链接")) {
                        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("的士助手", "http://app-download.example:7002/APPDownLoad.html");
                        clipboard.setPrimaryClip(clip);
                        showMessage("复制成功,赶紧去分享吧！");
                    } else if (snsPlatform.keyword.equals("二维码")) {
                        QrCodeActivity.start(activity);
                    }
                } else {
                        // Platform shares send a web card with the same download address, a title,
                        // a description and the app logo as thumbnail.
                        UMWeb web = new UMWeb("http://app-download.example:7002/APPDownLoad.html");
                        web.setTitle("的士助手");
                        web.setDescription("的士助手，您的生活好帮手！");
                        UMImage image = new UMImage(activity, R.drawable.app_logo_no_corner);
                        web.setThumb(image);
                        // shareListener is read when a platform is tapped, so its assignment below
                        // this callback is already done by then.
                        new ShareAction(activity).withMedia(web)
                                .setPlatform(share_media)
                                .setCallback(shareListener)
                                .share();
                }
            }
        });
        // Each share outcome shows a toast: success, failure with a hint to check the app is
        // installed, or cancel; onStart does nothing.
        shareListener = new UMShareListener() {

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                showMessage("分享成功");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                showMessage("分享失败,请检测是否安装该应用");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                showMessage("分享已取消");
            }

            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }
        };
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every activity result to the share API so a platform client that returns here
        // can complete its callback.
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities started from this fragment. The share is started with the
        // activity, so its result reaches MainActivity, which hands it to UMShareAPI.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the three push handlers registered in bindListeners, matched by the same event
        // types.
        PushMsgManager.getInstance().unregisterListener(PushMsgManager.EVENT_TYPE_5);
        PushMsgManager.getInstance().unregisterListener(PushMsgManager.EVENT_TYPE_6);
        PushMsgManager.getInstance().unregisterListener(PushMsgManager.EVENT_TYPE_4);
    }

    /**
     * 值班状态
     */
    private void updateDutyViews() {
        // Plate text is shown only while on duty, and the background image switches between the
        // on-duty and off-duty versions.
        binding.carText.setVisibility(onDuty ? View.VISIBLE : View.GONE);
        binding.mainBackground.setImageResource(onDuty ? R.mipmap.on_bg : R.mipmap.off_bg);
        // The three income cards are made visible whatever the duty state.
        binding.newIncomeLayout.setVisibility(View.VISIBLE);
        binding.dutyIncomeLayout.setVisibility(View.VISIBLE);
        binding.receivedIncomeLayout.setVisibility(View.VISIBLE);

        // Reapplies the order card from the current hasDutyOrder, which may still hold the value
        // from an earlier duty-call response.
        updateOrderViews();
    }

    private void updateOrderViews() {
        binding.ingLayout.setVisibility(hasDutyOrder ? View.VISIBLE : View.GONE);
        // Only the top padding varies: 8dp when the order card is shown, 56dp when it is hidden,
        // so the income card takes up the freed space.
        binding.newIncomeLayout.setPadding(DensityUtil.dp2px(getActivity(), 8f)
                , hasDutyOrder ? DensityUtil.dp2px(getActivity(), 8f) : DensityUtil.dp2px(getActivity(), 56f)
                , DensityUtil.dp2px(getActivity(), 8f)
                , DensityUtil.dp2px(getActivity(), 8f));
    }

    /**
     * 主页数据
     */
    private void loadHomePageData() {
        // The request carries an empty query and is signed before sending; the response is parsed
        // into HomeDataResponse.
        BaseRequest baseRequest = new BaseRequest<>(new EmptyQuery());
        baseRequest.sign();
        APiController.getInstance().requestWithClass("DA/Index/GetHomePageData", baseRequest, HomeDataResponse.class, new HttpBaseCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object o) {
                HomeDataResponse homeData = (HomeDataResponse) o;
                handleHomeData(homeData);
            }

            protected void handleHomeData(HomeDataResponse homeData) {
                // A null response leaves every view as it was; DutyStatus is dereferenced without
                // its own null check.
                if (homeData != null) {
                    onDuty = homeData.DutyStatus.OnDuty;
                    titleBar.setTitle(onDuty ? "上班" : "下班");
                    binding.carText.setText(homeData.DutyStatus.PlateNo);
                    updateDutyViews();
                    // The duty-call request is chained only when on duty; off duty, the order card
                    // keeps whatever state it last had.
                    if (onDuty) {
                        loadDutyCallInfo();
                    }

                    if (homeData.LatestIncomeForDriver != null) {
                        // Three cases: an empty time shows blank, the "- -" placeholder is shown
                        // unchanged, and anything else is reformatted to slash-separated minutes.
                        binding.newIncomeTimeText.setText(TextUtils.isEmpty(homeData.LatestIncomeForDriver.TransactionDatetime) ? "" : homeData.LatestIncomeForDriver.TransactionDatetime.equals("- -") ? homeData.LatestIncomeForDriver.TransactionDatetime : AppTool.convertDateFormat(homeData.LatestIncomeForDriver.TransactionDatetime, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm"));
                        binding.newIncomeMoneyText.setText("¥ " + MathUtil.formatNumber(homeData.LatestIncomeForDriver.TransactionAmount));
                        // A zero amount hides the payment method text; otherwise the numeric code
                        // is mapped through getPayMethodName.
                        binding.newIncomePayMethodText.setText(homeData.LatestIncomeForDriver.TransactionAmount == 0d ? "" : getPayMethodName(homeData.LatestIncomeForDriver.PayMethod));
                    } else {
                        // Without a latest-income record, the card falls back to a blank time, "¥
                        // 0" and no payment method.
                        binding.newIncomeTimeText.setText("");
                        binding.newIncomeMoneyText.setText("¥ 0");
                        binding.newIncomePayMethodText.setText("");
                    }
                    if (homeData.LatestArrivedAccount != null) {
                        // Keeps the transaction id from the latest arrived-account record.
                        latestTransactionId = homeData.LatestArrivedAccount.TransactionID;
                        binding.newReceivedTimeText.setText(TextUtils.isEmpty(homeData.LatestArrivedAccount.TransactionDatetime) ? "" : homeData.LatestArrivedAccount.TransactionDatetime.equals("- -") ? homeData.LatestArrivedAccount.TransactionDatetime : AppTool.convertDateFormat(homeData.LatestArrivedAccount.TransactionDatetime, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm"));
                        binding.newReceivedMoneyText.setText("¥ " + MathUtil.formatNumber(homeData.LatestArrivedAccount.TransactionAmount));
                    } else {
                        binding.newReceivedTimeText.setText("");
                        binding.newReceivedMoneyText.setText("¥ 0");
                    }
                    if (homeData.LastestOnDutyIncome != null) {
                        // The on-duty card reads LatestTransactionDatetime rather than
                        // TransactionDatetime, with the same blank, placeholder and reformat
                        // cases.
                        binding.newDutyTimeText.setText(TextUtils.isEmpty(homeData.LastestOnDutyIncome.LatestTransactionDatetime) ? "" : homeData.LastestOnDutyIncome.LatestTransactionDatetime.equals("- -") ? homeData.LastestOnDutyIncome.LatestTransactionDatetime : AppTool.convertDateFormat(homeData.LastestOnDutyIncome.LatestTransactionDatetime, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm"));
                        binding.newDutyMoneyText.setText("¥ " + MathUtil.formatNumber(homeData.LastestOnDutyIncome.TransactionAmount));

                    }else{
                        binding.newDutyTimeText.setText("");
                        binding.newDutyMoneyText.setText("¥ 0");
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // Error and finish both stop the refresh spinner and hide the loading tip, so
                // either path ends the loading state.
                showError(e);
                binding.swipeRefresh.setRefreshing(false);
                binding.tipLoading.getRoot().setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                binding.swipeRefresh.setRefreshing(false);
                binding.tipLoading.getRoot().setVisibility(View.GONE);
            }

            @Override
            public boolean shouldSuppressErrorToast() {
                return false;
            }
        });
    }

    /**
     * Called only from a successful home-data response that reports the driver on duty.
     */
    private void loadDutyCallInfo() {
        EmptyQuery emptyQuery = new EmptyQuery();
        BaseRequest baseRequest = new BaseRequest<>(emptyQuery);
        baseRequest.sign();
        APiController.getInstance().requestWithClass("DA/DZManagement/GetDoingDZInfo", baseRequest, DutyCallInfoResponse.DutyCallDetail.class, new HttpBaseCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(Object o) {
                DutyCallInfoResponse.DutyCallDetail dutyCallDetail = (DutyCallInfoResponse.DutyCallDetail) o;
                handleDutyCallDetail(dutyCallDetail);
            }

            protected void handleDutyCallDetail(DutyCallInfoResponse.DutyCallDetail dutyCallDetail) {

                // An empty order number means no ongoing duty-call order; the stored detail and
                // time text are then left untouched.
                if (TextUtils.isEmpty(dutyCallDetail.OrderNumber)) {
                    hasDutyOrder = false;
                } else {
                    hasDutyOrder = true;
                    MainFragment.this.dutyCallDetail = dutyCallDetail;
                    // The order time is cut to hours and minutes only, unless it is blank or the
                    // "- -" placeholder.
                    binding.dzTimeText.setText(TextUtils.isEmpty(dutyCallDetail.OrderTime) ? "" : dutyCallDetail.OrderTime.equals("- -") ? dutyCallDetail.OrderTime : AppTool.convertDateFormat(dutyCallDetail.OrderTime, "yyyy-MM-dd HH:mm:ss", "HH:mm"));
                }
                updateOrderViews();
            }

            // Failures are ignored here, so the order card keeps its previous visibility.
            @Override
            public void onError(Exception e) {

            }

            @Override
            public boolean shouldSuppressErrorToast() {
                return false;
            }
        });
    }

    /**
     * Maps the numeric payment code to a display name; for example 1 gives the bank-card name and
     * 3 the WeChat name, while any unlisted code, such as 4, falls through to the last name.
     */
    private String getPayMethodName(int payMethod) {
        // 获取付款方式对应的具体名字
        return payMethod == 0 ? "现金"
                : payMethod == 1 ? "银联"
                : payMethod == 2 ? "支付宝"
                : payMethod == 3 ? "微信"
                : payMethod == 5 ? "羊城通"
                : payMethod == 9 ? "免单"
                : "闪付";
    }
}
