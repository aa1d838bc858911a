/*
 * Shows a screen with a back-only title bar and five tappable entries: rules, earning, and three
 * reward layouts. Each entry only shows the toast 敬请期待 and opens nothing else. onCreate inflates
 * the binding before initTitleBar and initClickListeners run, because both reach their views
 * through it.
 */
package com.alnevex.renttaxidriver.ui;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.base.MyBaseActivity;
import com.alnevex.renttaxidriver.databinding.ActivityIntegralBinding;
import com.alnevex.renttaxidriver.util.TitleBar;

public class IntegralActivity extends MyBaseActivity {

    private ActivityIntegralBinding binding;
    private TitleBar titleBar;

    public static void start(Context context) {
        Intent intent = new Intent(context, IntegralActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before the two init methods below, which read views from it.
        binding = DataBindingUtil.setContentView(this,R.layout.activity_integral);
        initTitleBar();
        initClickListeners();
    }

    private void initTitleBar() {
        setStatusBarColor(this, R.color.appColor);
        // The title text is empty and no bar background is set here; the back button is tied to
        // this activity.
        titleBar = new TitleBar.Builder(binding.titleBar)
                .setTitleText("")
                .setLeftBackButton(R.string.iconfont_back, ContextCompat.getColor(this, R.color.white), this)
                .build();
    }

    private void initClickListeners() {
        //积分规则
        binding.integralRuleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All five listeners show this same toast and start nothing else.
                showToast("敬请期待");
            }
        });

        //赚取积分
        binding.integralGainText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("敬请期待");
            }
        });

        //卡券
        binding.fuelCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("敬请期待");
            }
        });

        //实物
        binding.giftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("敬请期待");
            }
        });

        //虚拟
        binding.couponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("敬请期待");
            }
        });
    }

}
