package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Umeng share's ShareAction (the share service is not served). open() shows the
 * share board as a plain dialog, one row per platform of the display list and then one per
 * custom button, and tells the board listener which row was picked. share() hands the web link
 * to the platform's app with an ACTION_SEND intent (started for a result, which
 * UMShareAPI.onActivityResult turns into onResult/onCancel); a platform without PlatformConfig
 * keys or without its app installed reports onError.
 */
public class ShareAction {
    private final Activity activity;
    private final List<SnsPlatform> boardRows = new ArrayList<>();
    private final List<SnsPlatform> buttons = new ArrayList<>();
    private ShareBoardlistener boardListener;
    private UMWeb web;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        boardRows.clear();
        for (SHARE_MEDIA media : platforms) {
            boardRows.add(new SnsPlatform(media.getLabel(), media.name(), null, null, media));
        }
        return this;
    }

    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        // The icon names are kept but never drawn: each dialog row shows only its showWord, where
        // Umeng's share board shows every button with its icon.
        buttons.add(new SnsPlatform(showWord, keyword, icon, grayIcon, null));
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    public void open() {
        final List<SnsPlatform> rows = new ArrayList<>(boardRows);
        rows.addAll(buttons);
        String[] labels = new String[rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            labels[i] = rows.get(i).showWord;
        }
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SnsPlatform row = rows.get(which);
                        if (boardListener != null) {
                            boardListener.onclick(row, row.platform);
                        }
                    }
                })
                .show();
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        if (callback != null) callback.onStart(platform);
        if (!PlatformConfig.isConfigured(platform.getConfigKey())) {
            fail(new IllegalStateException(platform.getLabel() + "未配置"));
            return;
        }
        try {
            activity.getPackageManager().getPackageInfo(platform.getAppPackage(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            fail(new IllegalStateException(platform.getLabel() + "未安装"));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(platform.getAppPackage());
        // Only text goes out, so the UMWeb thumbnail is dropped, whereas Umeng shares a UMWeb as a
        // link card with its title, description and thumbnail.
        intent.putExtra(Intent.EXTRA_TEXT, web == null ? "" : web.toShareText());
        UMShareAPI.get(activity).expectResult(platform, callback);
        activity.startActivityForResult(intent, UMShareAPI.REQUEST_CODE);
    }

    private void fail(Throwable reason) {
        if (callback != null) callback.onError(platform, reason);
    }
}
