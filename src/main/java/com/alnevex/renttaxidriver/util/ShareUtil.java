/*
 * Opens the system share chooser for an ACTION_SEND intent carrying a subject, the app download
 * link as text and the app logo as an image stream. The logo is decoded from resources and saved
 * into the device's MediaStore images so it can be passed as a content URI.
 */
package com.alnevex.renttaxidriver.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.alnevex.renttaxidriver.R;

import java.util.ArrayList;
import java.util.List;

public class ShareUtil {

    public void shareApp(Activity activity) {

        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // This type replaces text/plain from the line above, so the query and the chooser match
        // apps that accept images.
        shareIntent.setType("image/*");
        List<Intent> shareIntents = new ArrayList<Intent>();
        List<ResolveInfo> resInfo = activity.getPackageManager()
                .queryIntentActivities(shareIntent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                ActivityInfo ai = info.activityInfo;
                String packageName = ai.packageName;
                String activityClzName = ai.name;
                // 这里只导入微信、QQ
                if (packageName.equals("com.tencent.mobileqq")
                        || packageName.equals("com.tencent.mm")) {
                    Intent targeted = new Intent(Intent.ACTION_SEND);
                    targeted.setType("text/plain");
                    targeted.setPackage(packageName); //用于区分指定分享到微信或QQ好友或朋友圈
                    targeted.setClassName(packageName, activityClzName); // 包名 + 类名全路径
                    targeted.putExtra(Intent.EXTRA_TEXT, "http://download.example:7002/APPDownLoad.html");//分享的内容
                    if (activityClzName.equals("com.tencent.mm.ui.tools.ShareToTimeLineUI")) {
                        //分享朋友圈
                        targeted.setType("image/*");
                        Uri uri = Uri.parse("android.resource://"
                                + activity.getResources().getResourcePackageName(R.mipmap.app_logo)
                                + "/"
                                + activity.getResources().getResourceTypeName(R.mipmap.app_logo)
                                + "/"
                                + activity.getResources().getResourceEntryName(R.mipmap.app_logo));
                        targeted.putExtra(Intent.EXTRA_STREAM, uri); //分享的图片
                    }
                    shareIntents.add(targeted);
                }
            }
        }
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "的士助手");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "http://download.example:7002/APPDownLoad.html");
        // insertImage saves a new copy of the logo in the media store on each call, with an empty
        // title and description, and returns its content URI as a string.
        String pathofBmp = MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                BitmapFactory.decodeResource(activity.getResources(), R.mipmap.app_logo), "", "");
        Uri uriToImage = Uri.parse(pathofBmp);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uriToImage);
        // createChooser shows the system picker with the given title instead of letting a default
        // app open directly.
        Intent chooserIntent = Intent.createChooser(shareIntent, "分享");
        activity.startActivity(chooserIntent);
    }


}
