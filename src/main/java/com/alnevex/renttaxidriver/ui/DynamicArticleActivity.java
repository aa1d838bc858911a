/*
 * Shows the activity_dynamic_article layout under a title bar with a white title and a back button
 * on the app color; it loads no data of its own.
 */
package com.alnevex.renttaxidriver.ui;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.base.MyBaseActivity;
import com.alnevex.renttaxidriver.databinding.ActivityDynamicArticleBinding;
import com.alnevex.renttaxidriver.util.TitleBar;

public class DynamicArticleActivity extends MyBaseActivity {
    private TitleBar titleBar;
    private ActivityDynamicArticleBinding binding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 使用{@link android.databinding.DataBindingUtil#setContentView}设置页面内容
        binding= DataBindingUtil.setContentView(this, R.layout.activity_dynamic_article);
        initView();
    }

    /**
     * Builds the bar from the bound layout's titleBar view; the back button is given this
     * activity, and the built bar is kept in titleBar.
     */
    private void initView() {
        titleBar = new TitleBar.Builder(binding.titleBar)
                .setTitleColored("营运收入",ContextCompat.getColor(this, R.color.white))
                .setLeftBackButton(R.string.iconfont_back, ContextCompat.getColor(this, R.color.white),this)
                .setBarBackground(ContextCompat.getColor(this, R.color.appColor))
                .build();

    }
}
