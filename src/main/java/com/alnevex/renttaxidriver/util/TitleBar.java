/*
 * Configures a data-bound title bar layout. Each Builder setter writes text, colour, visibility or
 * a click listener straight into the binding and returns the builder for chaining. build only
 * hands that same binding to a TitleBar, whose setTitle can change the title afterwards. Setters
 * that show left or right text make their view visible, and the right-side ones also reveal
 * rightLayout, the container holding both right views.
 */
package com.alnevex.renttaxidriver.util;

import android.app.Activity;
import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.view.View;

import com.alnevex.renttaxidriver.databinding.LayoutTitleBarBinding;

/**
 * 标题栏工具类，如果需要随意控制标题栏，请另写一个工具类
 */
public class TitleBar {
    /**
     * Set only by Builder.build; a TitleBar made with new has null here.
     */
    public LayoutTitleBarBinding binding;

    public void setTitle(String title) {
        binding.titleText.setText(title);
    }

    public static class Builder {
        private LayoutTitleBarBinding binding;

        public Builder(LayoutTitleBarBinding binding) {
            this.binding = binding;
        }

        public TitleBar.Builder setBarBackground(@ColorInt int color) {
            binding.toolbar.setBackgroundColor(color);
            return this;
        }

        /**
         * The colour is applied before the text; both land on titleText, so calling setTitleText
         * later keeps the colour.
         */
        public TitleBar.Builder setTitleColored(String title, @ColorInt int color) {
            binding.titleText.setTextColor(color);
            setTitleText(title);
            return this;
        }

        public TitleBar.Builder setTitleText(String title) {
            binding.titleText.setText(title);
            return this;
        }

        /**
         * 设置左侧返回type
         */
        public TitleBar.Builder setLeftBackButton(@StringRes int textRes, @ColorInt int color, final Activity activity) {
            binding.leftText.setTextColor(color);
            setLeftTextRes(textRes);
            binding.leftText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.finish();
                }
            });
            return this;
        }

        /**
         * 设置左侧文字
         */
        public TitleBar.Builder setLeftTextRes(@StringRes int textRes) {
            binding.leftText.setText(textRes);
            binding.leftText.setVisibility(View.VISIBLE);
            return this;
        }

        public TitleBar.Builder setLeftTextColored(String text, @ColorInt int color) {
            binding.leftText.setTextColor(color);
            setLeftText(text);
            return this;
        }

        public TitleBar.Builder setLeftText(String text) {
            binding.leftText.setText(text);
            binding.leftText.setVisibility(View.VISIBLE);
            return this;
        }

        /**
         * 设置右侧最左侧的文字
         */
        public TitleBar.Builder setRightTextResColored(@StringRes int textRes, @ColorInt int color) {
            binding.leftSubText.setTextColor(color);
            setRightTextRes(textRes);
            return this;
        }

        public TitleBar.Builder setRightTextRes(@StringRes int textRes) {
            binding.leftSubText.setText(textRes);
            binding.leftSubText.setVisibility(View.VISIBLE);
            binding.rightLayout.setVisibility(View.VISIBLE);
            return this;
        }

        public TitleBar.Builder setRightTextColored(String text, @ColorInt int color) {
            binding.leftSubText.setTextColor(color);
            setRightText(text);
            return this;
        }

        public TitleBar.Builder setRightText(String text) {
            binding.leftSubText.setText(text);
            binding.leftSubText.setVisibility(View.VISIBLE);
            binding.rightLayout.setVisibility(View.VISIBLE);
            return this;
        }

        /**
         * 设置右侧最右侧的辅助功能按钮
         */
        public TitleBar.Builder setAuxTextColored(String text, @ColorInt int color) {
            binding.rightText.setTextColor(color);
            setAuxText(text);
            return this;
        }

        public TitleBar.Builder setAuxText(String text) {
            binding.rightText.setText(text);
            binding.rightText.setVisibility(View.VISIBLE);
            binding.rightLayout.setVisibility(View.VISIBLE);
            return this;
        }

        public TitleBar.Builder setLeftClickListener(View.OnClickListener listener) {
            binding.leftText.setOnClickListener(listener);
            return this;
        }

        /**
         * The listener goes on the whole rightLayout container rather than on either text view
         * inside it.
         */
        public TitleBar.Builder setRightClickListener(View.OnClickListener listener) {
            binding.rightLayout.setOnClickListener(listener);
            return this;
        }

        /**
         * Creates a new TitleBar around the same binding each time, so several built bars would
         * control one layout.
         */
        public TitleBar build() {
            TitleBar titleBar = new TitleBar();
            titleBar.binding = binding;
            return titleBar;
        }

    }

}
