/*
 * Static Android helpers for dialing, finishing activities, device and SIM identifiers, version
 * lookup, broadcasts, background detection, array reversal and small string checks. The methods
 * are independent except in two places: getVersionName stores the PackageManager and PackageInfo
 * it fetched in public static fields, and generateMd5Uuid hands hashing to MD5.md5Hex. Callers
 * fill the shared activity list themselves; finishAll only walks it.
 */
package com.alnevex.nutil.comm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@SuppressLint("SimpleDateFormat")
public class CommonTool {

    public static Gson gson = new Gson();
    /**
     * Callers add and remove entries; finishAll reads the list without clearing it.
     */
    public static List<Activity> activities = new ArrayList<Activity>();
    /**
     * Written as a side effect of getVersionName, so both stay null until that method has run.
     */
    public static PackageManager packageManager;
    public static PackageInfo packageInfo;
    public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 拨打电话（直接拨打）
     *
     * @param phone    电话号
     */
    public static void callPhone(Activity activity, String phone) {
        // ACTION_CALL places the call without showing the dialer first and needs the CALL_PHONE
        // permission.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }

    /**
     * 结束列表中的所有activity
     *
     * @param finishFlag true-执行finish
     */
    public static void finishAll(boolean finishFlag) {
        // With finishFlag false the loop does nothing, and the list is left unchanged either way.
        for (Activity activity : activities) {
            if (finishFlag) {
                activity.finish();
            }
        }
    }

    /**
     * byte 翻转
     */
    public static byte[] reverseBytes(byte[] bytes) {
        byte tmp;
        // Swaps from both ends up to the midpoint, changing and returning the caller's own array;
        // for [1,2,3], l/2 is 1, so only indices 0 and 2 swap and the middle stays.
        for (int i = 0, l = bytes.length; i < l / 2; i++) {
            tmp = bytes[i];
            bytes[i] = bytes[l - 1 - i];
            bytes[l - 1 - i] = tmp;
        }

        return bytes;
    }

    /**
     * 获得网络运营商
     */
    public static String getSimOperator(Context context) {
        // Stays empty when any step throws, so callers get "" instead of an error.
        String simOperator = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = tm.getSubscriberId();
            // A null subscriber id is reported as no_sim; otherwise its leading digits pick the
            // label, checked in this order, and anything unmatched gives Unknow.
            if (operator == null) {
                simOperator = "no_sim";
            } else {
                if (operator.startsWith("46000") || operator.startsWith("46002")) {
                    simOperator = "Mobile";
                } else if (operator.startsWith("46001")) {
                    simOperator = "Unicom";
                } else if (operator.startsWith("46003")) {
                    simOperator = "Telecom";

                } else {
                    simOperator = "Unknow";
                }
            }
        } catch (Exception e) {

        }
        return simOperator;
    }

    /**
     * 获取Mac地址
     */
    public static String getMacAddress2(Context context) {
        // The same fixed default is returned both when the Wi-Fi lookup throws and when it yields
        // null.
        String macAddress2 = "222200020";
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            macAddress2 = wm.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
        }
        if (macAddress2 == null) {
            macAddress2 = "222200020";
        }
        return macAddress2;
    }

    /**
     * 格式化字符串为多行
     */
    public static String formatLines(String msg) {
        String formatMsg = "";
        // split takes a regex, so the asterisk is escaped; trailing empty pieces are dropped, so
        // "a*" gives just "a".
        String[] lines = msg.split("\\*");
        for (int i = 0; i < lines.length; i++) {
            // With several pieces each gets a leading newline and all but the last a trailing one:
            // "a*b" yields newline, a, newline, newline, b; input without an asterisk comes back
            // unchanged.
            formatMsg += (lines.length > 1 ? "\n" : "") + lines[i] + (i == lines.length - 1 ? "" : "\n");
        }

        return formatMsg;
    }

    /**
     * 获取当前应用版本
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        // Returns an empty string if the package lookup fails.
        packageManager = context.getPackageManager();
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * 字符逆序
     */
    public static char[] reverseChars(char[] array) {
        int i = 0;
        // Two indices walk inward and swap until they meet, reversing the array in place; an empty
        // array starts with j = -1 and is returned untouched.
        int j = array.length - 1;

        while (i < j) {
            char c = array[i];

            array[i] = array[j];
            array[j] = c;

            i++;
            j--;
        }

        return array;
    }

    /**
     * 获取手机IMEI（手机标示码，同一设备去的的IMEI是唯一的）
     *
     * @return IMEI
     */
    public static String getIMEI(Context context) {
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The value from getDeviceId is passed through without a null check; only a thrown
            // exception switches to the fixed fallback and logs.
            imei = tm.getDeviceId();
        } catch (Exception e) {
            imei = "123456";
            Log.e("IMEI", "获取IEMI失败");
        }
        return imei;
    }

    /**
     * 发送广播
     */
    public static void sendBroadcast(Context context, String action) {
        // A null context is ignored without throwing.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(action);
        if (context != null) {
            context.sendBroadcast(intent);
        }
    }

    /**
     * 发送广播并带有参数
     */
    public static void sendBroadcastWithExtra(Context context, String action, String paramKey, String paramValue) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(action);
        // The extra is stored as a String under paramKey, so receivers read it with
        // getStringExtra.
        intent.putExtra(paramKey, paramValue);
        context.sendBroadcast(intent);
    }

    /**
     * 检测该包名所对应的应用是否在后台运行
     */
    public static boolean isAppInBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            // Only the process named exactly like the package is examined; the result is true only
            // for importance equal to IMPORTANCE_BACKGROUND, and false for other values or when no
            // such process is listed.
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                if (runningAppProcessInfo.processName.equals(context.getPackageName())) {
                    return runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
                }
            }
        }
        return false;
    }

    /**
     * 采用 replaceAll("T", " ")替换掉T
     */
    public static String replaceTimeSeparator(String str) {
        // replaceAll treats its first argument as a regex, and every uppercase T becomes a space,
        // not only the date-time separator.
        return str.replaceAll("T", " ");
    }

    /**
     * UUID生成
     *
     * @return UUID字符串
     */
    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * 生成MD5的UUID
     *
     * @return MD5UUID字符串
     */
    public static String generateMd5Uuid() {
        // Hashes the default-charset bytes of a random UUID string, giving 32 lowercase hex
        // characters.
        return MD5.md5Hex(UUID.randomUUID().toString().getBytes());
    }

    /**
     * 判断SD卡是否挂载
     */
    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 判断读取数据是否为空
     */
    public static boolean isEmpty(String data) {
        // Whitespace-only strings count as non-empty here, unlike InputCheckCommonTool.isBlank,
        // which trims first.
        if (data == null || "".equals(data)) {
            return true;
        }
        return false;
    }
}
