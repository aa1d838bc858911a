/*
 * Gives the library RefreshableListView this app's pull-down header and pull-up footer.
 * Registering a pull-down or pull-up task also installs the matching layout and a listener that
 * drives its text, arrow icon and progress bar through three states. While pulling, the arrow
 * rotates and the text switches between pull and release prompts. While refreshing, the spinner
 * replaces the arrow. On reset, the prompt and arrow return. The Context saved at construction is
 * what these listeners use to load the rotation animations.
 */
package com.alnevex.renttaxidriver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnevex.nutil.control.pulluprefash.OnBottomViewChangedListener;
import com.alnevex.nutil.control.pulluprefash.OnHeaderViewChangedListener;
import com.alnevex.nutil.control.pulluprefash.OnPullUpUpdateTask;
import com.alnevex.nutil.control.pulluprefash.OnUpdateTask;
import com.alnevex.nutil.control.pulluprefash.RefreshableListView;
import com.alnevex.renttaxidriver.R;

public class NewPullToRefreshListView extends RefreshableListView {
	
	/**
	 * Stored by both constructors and handed to the setup methods for loading animations.
	 */
	private Context context;

	public NewPullToRefreshListView(Context context, AttributeSet attrs,
                                    int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public NewPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	@Override
	public void setOnPullDownUpdateTask(OnUpdateTask onUpdateTask) {
		// The header is built only when a pull-down task is registered, so a list without one
		// never gets this header. Calling this again repeats the whole setup.
		super.setOnPullDownUpdateTask(onUpdateTask);
		// 设置刷新控件
		setupHeader(context);
	}
	
	@Override
	public void setOnPullUpUpdateTask(OnPullUpUpdateTask onUpdateTask) {
		// The footer follows the same rule: it is set up only when a pull-up task is registered.
		super.setOnPullUpUpdateTask(onUpdateTask);
		// 设置刷新控件
		setupBottom(context);
	}
	
	/**
	 * 设置头部刷新控件
	 * @param context
	 */
	private void setupHeader(final Context context) {
		// The listener below looks up refresh_text, refresh_icon and refresh_loading inside the
		// header view it is given. This layout must contain those ids, or the lookups return null
		// and the callbacks fail.
		setHeaderContentView(R.layout.pull_to_refresh);
		headerView.setBackgroundColor(0xffe0e0e0);
		/**
		 * 设置头部控件变化监听
		 */
		setOnHeaderViewChangedListener(new OnHeaderViewChangedListener() {
			
			@Override
			public void onReleaseStateChanged(final View headerView,
					boolean release) {
				final TextView text = (TextView) headerView.findViewById(R.id.refresh_text);
				final ImageView icon = (ImageView) headerView.findViewById(R.id.refresh_icon);
				Animation animation;
				
				// When release is true, the arrow plays rotate_up with the release prompt;
				// otherwise it plays rotate_down with the pull-down prompt. A fresh animation is
				// loaded on every state change.
				if (release) {
					animation = AnimationUtils.loadAnimation(context,
							R.anim.rotate_up);
					text.setText(R.string.refresh_release);
				} else {
					text.setText(R.string.refresh_pull_down);
					
					animation = AnimationUtils.loadAnimation(context,
							R.anim.rotate_down);

				}
				icon.startAnimation(animation);
			}
			
			@Override
			public void onRefreshing(final View headerView) {
				final TextView text = (TextView) headerView.findViewById(R.id.refresh_text);
				final ImageView icon = (ImageView) headerView.findViewById(R.id.refresh_icon);
				final ProgressBar loading = (ProgressBar) headerView.findViewById(R.id.refresh_loading);
				loading.setVisibility(View.VISIBLE);
				text.setText(R.string.loading);
				// Stops any rotation left over from the pulling state before hiding the arrow, so
				// the spinner shows alone.
				icon.clearAnimation();
				icon.setVisibility(View.INVISIBLE);
			}
			
			@Override
			public void onRefreshReset(final View headerView) {
				final TextView text = (TextView) headerView.findViewById(R.id.refresh_text);
				final ImageView icon = (ImageView) headerView.findViewById(R.id.refresh_icon);
				final ProgressBar loading = (ProgressBar) headerView.findViewById(R.id.refresh_loading);
				// Reverses onRefreshing: the spinner is hidden, and the arrow and pull-down prompt
				// come back.
				text.setText(R.string.refresh_pull_down);
				loading.setVisibility(View.INVISIBLE);
				text.setVisibility(View.VISIBLE);
				icon.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * Mirror of setupHeader for the footer; it differs only in layout and in using the pull-up
	 * prompt strings. Keep the two in step when editing either one.
	 */
	private void setupBottom(final Context context){
		setBottomContentView(R.layout.pull_to_refresh_bottom);
		bottomView.setBackgroundColor(0xffe0e0e0);
		/**
		 * 设置底部控件变化监听
		 */
		setOnBottomViewChangedListener(new OnBottomViewChangedListener() {
						
			@Override
			public void onReleaseStateChanged(final View bottomView,
					boolean release) {
				// The same three ids must exist in the footer layout, otherwise these lookups
				// return null.
				final TextView text = (TextView) bottomView.findViewById(R.id.refresh_text);
				final ImageView icon = (ImageView) bottomView.findViewById(R.id.refresh_icon);
				Animation animation;
				
				if (release) { 
					animation = AnimationUtils.loadAnimation(context,
							R.anim.rotate_up);
					text.setText(R.string.refresh_release);
				} else {
					// Unlike the header, the non-release state shows the pull-up prompt, because
					// the footer is dragged upward.
					text.setText(R.string.refresh_pull_up);
					animation = AnimationUtils.loadAnimation(context,
							R.anim.rotate_down);

				}
				icon.startAnimation(animation);
			}
			
			@Override
			public void onRefreshing(final View bottomView) {
				final TextView text = (TextView) bottomView.findViewById(R.id.refresh_text);
				// The refreshing state matches the header: the rotation is cleared, the arrow is
				// hidden and the spinner is shown.
				final ImageView icon = (ImageView) bottomView.findViewById(R.id.refresh_icon);
				final ProgressBar loading = (ProgressBar) bottomView.findViewById(R.id.refresh_loading);
				loading.setVisibility(View.VISIBLE);
				text.setText(R.string.loading);
				icon.clearAnimation();
				icon.setVisibility(View.INVISIBLE);
			}
			
			@Override
			public void onRefreshReset(final View bottomView) {
				final TextView text = (TextView) bottomView.findViewById(R.id.refresh_text);
				final ImageView icon = (ImageView) bottomView.findViewById(R.id.refresh_icon);
				final ProgressBar loading = (ProgressBar) bottomView.findViewById(R.id.refresh_loading);
				// Reset returns the footer to the pull-up prompt with the arrow visible and the
				// spinner hidden, ready for the next drag.
				text.setText(R.string.refresh_pull_up);
				loading.setVisibility(View.INVISIBLE);
				text.setVisibility(View.VISIBLE);
				icon.setVisibility(View.VISIBLE);
			}
		});
	}
}
