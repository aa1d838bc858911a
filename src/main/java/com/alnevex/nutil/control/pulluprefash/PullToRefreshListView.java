/*
 * Pull-to-refresh list that gives RefreshableListView a top and a bottom content layout, each with
 * a listener that updates it. Each listener looks up refresh_text, refresh_icon and
 * refresh_loading inside the view it is handed, plays a rotate animation on the icon as the
 * release threshold is crossed, swaps the icon for a progress bar while refreshing and restores
 * both on reset. The two setups differ only in their layouts and in the pull-up or pull-down text.
 */
package com.alnevex.nutil.control.pulluprefash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnevex.until.R;

public class PullToRefreshListView extends RefreshableListView {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupTopHeader(context);
        setupBottomHeader(context);
    }

    private void setupTopHeader(final Context context) {
        // The content layout is given before headerView is styled, and it must contain the three
        // ids the listener looks up; a missing id makes findViewById return null and the following
        // call throw.
        setHeaderContentView(R.layout.pull_to_refresh);
        headerView.setBackgroundColor(0xffe0e0e0);

        setOnHeaderViewChangedListener(new OnHeaderViewChangedListener() {
            @Override
            public void onReleaseStateChanged(View v, boolean readyToRelease) {
                TextView text = (TextView) v.findViewById(R.id.refresh_text);
                ImageView icon = (ImageView) v.findViewById(R.id.refresh_icon);
                Animation anim;

                // Crossing into the release range plays rotate_up and shows the release text;
                // dropping back plays rotate_down and restores the pull-down text.
                if (readyToRelease) {
                    anim = AnimationUtils.loadAnimation(context, R.anim.rotate_up);
                    text.setText(R.string.refresh_release);
                }
                else {
                    text.setText(R.string.refresh_pull_down);
                    anim = AnimationUtils.loadAnimation(context, R.anim.rotate_down);
                }

                icon.startAnimation(anim);
            }

            @Override
            public void onRefreshReset(View v) {
                TextView text = (TextView) v.findViewById(R.id.refresh_text);
                ImageView icon = (ImageView) v.findViewById(R.id.refresh_icon);
                ProgressBar progress = (ProgressBar) v.findViewById(R.id.refresh_loading);

                // Reset restores the idle look: pull-down text, icon visible, progress bar hidden
                // but still keeping its layout space.
                text.setText(R.string.refresh_pull_down);
                progress.setVisibility(View.INVISIBLE);
                text.setVisibility(View.VISIBLE);
                icon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRefreshing(View v) {
                TextView text = (TextView) v.findViewById(R.id.refresh_text);
                ImageView icon = (ImageView) v.findViewById(R.id.refresh_icon);
                ProgressBar progress = (ProgressBar) v.findViewById(R.id.refresh_loading);

                progress.setVisibility(View.VISIBLE);
                text.setText(R.string.loading);
                // clearAnimation stops any rotation still running before the icon is hidden behind
                // the progress state.
                icon.clearAnimation();
                icon.setVisibility(View.INVISIBLE);
            }

        });
    }

    private void setupBottomHeader(final Context context) {
        // Mirrors the top setup for the footer; its layout needs the same three ids.
        setBottomContentView(R.layout.pull_to_refresh_bottom);
        bottomView.setBackgroundColor(0xffe0e0e0);

        setOnBottomViewChangedListener(new OnBottomViewChangedListener() {
            @Override
            public void onReleaseStateChanged(View v, boolean readyToRelease) {
                TextView text = (TextView) v.findViewById(R.id.refresh_text);
                ImageView icon = (ImageView) v.findViewById(R.id.refresh_icon);
                Animation anim;

                if (readyToRelease) {
                    anim = AnimationUtils.loadAnimation(context, R.anim.rotate_up);
                    text.setText(R.string.refresh_release);
                } else {
                    // Below the threshold the footer shows the pull-up prompt instead of the
                    // pull-down one.
                    text.setText(R.string.refresh_pull_up);
                    anim = AnimationUtils.loadAnimation(context, R.anim.rotate_down);
                }

                icon.startAnimation(anim);
            }

            @Override
            public void onRefreshReset(View v) {
                TextView text = (TextView) v.findViewById(R.id.refresh_text);
                ImageView icon = (ImageView) v.findViewById(R.id.refresh_icon);
                ProgressBar progress = (ProgressBar) v.findViewById(R.id.refresh_loading);

                // Reset text is the pull-up prompt, matching the footer's idle state.
                text.setText(R.string.refresh_pull_up);
                progress.setVisibility(View.INVISIBLE);
                text.setVisibility(View.VISIBLE);
                icon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRefreshing(View v) {
                TextView text = (TextView) v.findViewById(R.id.refresh_text);
                ImageView icon = (ImageView) v.findViewById(R.id.refresh_icon);
                ProgressBar progress = (ProgressBar) v.findViewById(R.id.refresh_loading);

                progress.setVisibility(View.VISIBLE);
                text.setText(R.string.loading);
                icon.clearAnimation();
                icon.setVisibility(View.INVISIBLE);
            }
        });

    }
}
