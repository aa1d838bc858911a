/*
 * Shows a list of notice strings through BIllNoticeAdapter, built locally by loadNotices rather
 * than fetched, and scrolls the list to its last row.
 */
package com.alnevex.renttaxidriver.ui;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.adapter.BIllNoticeAdapter;
import com.alnevex.renttaxidriver.base.MyBaseActivity;
import com.alnevex.renttaxidriver.databinding.ActivityBillNoticeBinding;
import com.alnevex.renttaxidriver.util.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 到账通知Activity
 */

public class BillNoticeActivity extends MyBaseActivity {
    private ActivityBillNoticeBinding binding;
    private TitleBar titleBar;
    private BIllNoticeAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, BillNoticeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bill_notice);
        initTitleBar();
        initListeners();
        loadNotices();
    }

    private void initTitleBar() {
        setStatusBarColor(this, R.color.appColor);
        titleBar = new TitleBar.Builder(binding.layoutTitleBar)
                .setTitleColored("到账消息", ContextCompat.getColor(this, R.color.white))
                .setLeftBackButton(R.string.iconfont_back, ContextCompat.getColor(this, R.color.white),this)
                .setBarBackground(ContextCompat.getColor(this, R.color.appColor))
                .build();
        // The adapter must exist before onCreate calls loadNotices, which fills it.
        adapter = new BIllNoticeAdapter(binding.lvBillNoticeList,this);
    }

    /**
     * Builds 20 entries numbered 0 to 19 after a fixed prefix, then selects adapter row count - 1,
     * that is row 19, so the last entry is in view.
     */
    private void loadNotices() {
        List<String> notices = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            notices.add("通知消息编号" + i);
        }
        adapter.setData(notices);
        binding.lvBillNoticeList.setSelection(adapter.getCount()-1);
    }

    private void initListeners() {
    }

}
