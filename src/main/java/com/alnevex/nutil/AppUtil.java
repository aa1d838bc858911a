/*
 * Reads facts about the running app from the PackageManager and system settings, and starts the
 * system package installer on an APK file. The two package lookups catch a missing package, log it
 * through L and fall back to an empty string. getDeviceId differs from the others in reading the
 * static appContext instead of taking a parameter, so that field has to be assigned before it
 * runs.
 */
package com.alnevex.nutil;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.alnevex.nutil.comm.Installation;

import java.io.File;

/**
 * App facts (channel, device id, version) and the APK install hand-off.
 */
public class AppUtil {

    /**
     * Set by the caller before getDeviceId is used.
     */
    public static Context appContext;

    /**
     * The manifest's meta-data "CHANNEL", or "" when the manifest has none.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all. A numeric value
            // such as 1001 comes back as a number, so valueOf turns it into the text "1001".
            if (info.metaData != null && info.metaData.get("CHANNEL") != null) {
                return String.valueOf(info.metaData.get("CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            L.e(e);
        }
        return "";
    }

    /**
     * ANDROID_ID, else the id this install keeps in its files.
     */
    public static String getDeviceId() {
        String id = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = Installation.getInstallationId(appContext);
        }
        return id;
    }

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            L.e(e);
            return "";
        }
    }

    /**
     * Opens the system installer on the APK; from Android 7 the file goes through the app's
     * FileProvider "&lt;package&gt;.fileprovider".
     */
    public static void installApk(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The flag lets a context that is not an activity, such as the application, start the
        // installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
            // The installer can only read the content URI because of this grant.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
