/*
 * Static helpers used across the driver app: thread assertions, string and username checks, Base64
 * conversion of bitmaps, date parsing and formatting, screen and unit conversions, device and app
 * identity lookups, and BigDecimal-backed arithmetic on doubles. The date helpers create a new
 * SimpleDateFormat with Locale.CHINA on each call and share no state, so any of them may be called
 * from any thread. DateUtil reuses formatDate for its slash-formatted dates. Most parsing helpers
 * return a neutral value ("", 0 or zeros) on bad input instead of throwing, but the split-based
 * ones throw.
 */
package com.alnevex.renttaxidriver.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alnevex.nutil.comm.Installation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppTool {

    /**
     * 判断是否在主线程
     */
    public static void assertOnMainThread() {
        // On a background thread without a looper, myLooper() is null, which still differs from
        // the main looper, so the check fails as expected.
        checkState(Looper.myLooper() == Looper.getMainLooper(), "Must be called on the main thread.");
    }

    /**
     * Shared by both thread assertions; the message goes through String.valueOf, so a null message
     * becomes the text "null".
     */
    private static void checkState(boolean expression, @Nullable Object errorMessage) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }

    /**
     * 判断是否在子线程
     */
    public static void assertOnWorkThread() {
        checkState(Looper.myLooper() != Looper.getMainLooper(), "Must be called on the work thread.");
    }

    public static boolean isDigitsOnly(String value) {
        // The star allows zero digits, so an empty string returns true; a null value throws from
        // matcher().
        return Pattern.compile("[0-9]*").matcher(value).matches();
    }

    /**
     * Turns the two-character text backslash-n into a real line break, for example the text a,
     * backslash, n, b becomes "a", newline, "b".
     */
    public static String unescapeNewlines(String jsonText) {
        // The regex matches a literal backslash followed by n; split drops trailing empty pieces,
        // so a trailing backslash-n is removed rather than turned into a newline.
        String[] lines = jsonText.split("\\\\n");
        // Only reached when the input consists solely of backslash-n sequences, where split
        // returns no pieces; the input is then returned unchanged.
        if (lines.length <=0) {
            return jsonText;
        }
        String result = "";
        for (int i=0; i<lines.length; i++) {
            // Adds a newline after every piece except the last, so no extra line break is
            // appended.
            result += lines[i] + (i == lines.length - 1 ? "" : "\n");
        }
        return result;
    }

    public static int spToPx(Context context, float sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity; // 字体实际是根据scaledDensity进行的缩放
        // Adding 0.5 before truncation rounds to the nearest pixel, e.g. 14sp at scaledDensity 3.0
        // gives 42.5 and then 42.
        return (int) (sp * scale + 0.5f);
    }

    /**
     * 判断是否包含非法的字符
     */
    public static boolean containsIllegalChars(String str) {
        String regEx="[\\[\"'\\\\</>%;\\]]"; // 限制输入特殊字符集合：[ " ' \ < / > % ; ]
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(str);
        // find() succeeds on a single matching character anywhere in the string; a whole-string
        // match is not needed.
        if (matcher.find()) {
            return true;
        }
        return false;
    }

    /**
     * Returns null for a null bitmap or when writing fails; otherwise returns PNG bytes as Base64
     * text.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 90 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, baos);
                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                // DEFAULT flags insert line breaks into long output, so the result is multi-line
                // text.
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
                // Every "+" in the Base64 text is replaced with "-" before returning, so callers
                // receive "-" where standard Base64 has "+".
                result = result.replace("+","-");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static Bitmap base64ToBitmap(String base64data) {
        // Malformed Base64 makes decode throw IllegalArgumentException; bytes that are not an
        // image make decodeByteArray return null.
        byte[] imageByte = Base64.decode(base64data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
    }

    /**
     * 校验用户名是否合法
     * @param username
     * @return
     */
    public static boolean isValidUsername(String username) {
        // Accepts one or more characters drawn only from the common CJK ideograph range,
        // underscore, ASCII letters, digits and round brackets; an empty name fails.
        return username.matches("^[\\u4e00-\\u9fa5_a-zA-Z0-9()]+$");
    }

    /**
     * 格式化日期
     * @param date
     * @param pattern
     * @return
     */
    public static String formatDate(Date date, String pattern) {
        // A fresh formatter per call because SimpleDateFormat holds mutable state; a null date
        // throws.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
        return dateFormat.format(date);
    }

    /**
     * 格式化日期
     * @param dateValue
     * @param pattern
     * @return
     */
    public static String reformatDate(String dateValue, String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
        if ("".equals(dateValue)) {
            return "";
        }
        String result = "";
        try {
            Date date = dateFormat.parse(dateValue);
            result = formatDate(date, pattern);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns epoch milliseconds of the parsed text in the default time zone, or 0 for empty input
     * or a parse failure.
     */
    public static long parseDateToTime(String dateValue, String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
        if ("".equals(dateValue)) {
            return 0;
        }
        long result = 0;
        try {
            Date date = dateFormat.parse(dateValue);
            result = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Expects "year-month-day" with a 1-based month; fewer than three parts or non-numeric parts
     * throw instead of returning 0.
     */
    public static long dateStringToMillis(String dateText) {
        String[] parts = dateText.split("-");
        return parseDateToMillis(parts[0], parts[1], parts[2]);
    }

    /**
     * The month argument is zero-based as in GregorianCalendar; the result is local midnight of
     * that day.
     */
    public static long toMillis(int year, int month, int day) {
        GregorianCalendar cal = new GregorianCalendar(year, month, day);
        return cal.getTimeInMillis();
    }

    public static long parseDateToMillis(String year, String month, String day) {
        // Converts the human 1-based month to the zero-based calendar month.
        return toMillis(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
    }

    /**
     * Catching every Exception means a null source or pattern, an invalid pattern or unparseable
     * text all yield "".
     */
    public static String convertDateFormat(String source, String sourcePattern, String targetPattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(sourcePattern, Locale.CHINA);
        try {
            return formatDate(dateFormat.parse(source), targetPattern);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns start minus end in whole days as text, positive when startDate is later; e.g. the
     * 10th minus the 1st of one month gives "9". Any parse failure gives "".
     */
    public static String daysBetween(String startDate, String endDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        long diffDays = 0;
        try {
            Date minuend = dateFormat.parse(startDate);
            Date subtrahend = dateFormat.parse(endDate);

            long diff = minuend.getTime() - subtrahend.getTime(); // 差（毫秒数）

            // Integer division truncates toward zero, so a partial day is dropped in either
            // direction.
            diffDays = diff / (1000 * 60 * 60 * 24);
        } catch (Exception e) {
            return "";
        }

        return "" + diffDays;
    }

    /**
     * 获取屏幕像素宽度
     * @param context
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 获取屏幕像素高度
     * @param context
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 获取设备DPI
     * @param context
     */
    public static int getScreenDensityDpi(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.densityDpi;
    }

    /**
     * 获取设备型号
     * @param context
     */
    public static String getDeviceModel(Context context) {
        return Build.MODEL;
    }

    /**
     * 获取系统信息
     * @param context
     */
    public static String getSystemVersionInfo(Context context) {
        return "系统版本:" + Build.VERSION.RELEASE + ",SDK版本:" + Build.VERSION.SDK_INT;
    }

    /**
     * @Function: 获取应用程序的版本信息
     * @return
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * @Function: 获取应用程序的版本序号
     * @return
     */
    public static int getAppVersionCode(Context context) {
        int versionCode = 0;
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 未找到时返回0
        }
        return versionCode;
    }

    @NonNull
    public static FrameLayout getContentLayout(@NonNull final Activity activity) {
        // The standard content container is a FrameLayout in usual window setups, so it is
        // returned directly when present.
        final View view = activity.findViewById(android.R.id.content);
        if (view != null && view instanceof FrameLayout) {
            return (FrameLayout) view;
        }
        // Fallback: the decor view's last child is used if it is a FrameLayout; a decor with no
        // children gives getChildAt(-1), which returns null and falls through.
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final View root = decor.getChildAt(decor.getChildCount() - 1);
        if (root != null && root instanceof FrameLayout) {
            return (FrameLayout) root;
        }
        // As a last resort a full-size FrameLayout is created and attached to the decor view so
        // callers always receive a non-null container.
        final FrameLayout content = new FrameLayout(activity);
        activity.getActionBar().getHeight();
        decor.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return content;
    }

    /**
     * 获取Sim卡运营商类型
     * @param context
     * @return :3 移动  :1 联通  :2 电信  :0 其他或无SIM卡
     */
    public static int getSimOperatorType(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // 返回SIM卡运营商的MCC+MNC
        String simOperator = manager.getSimOperator();
        // Any SIM operator string other than the listed codes, including an empty one, falls
        // through to 0.
        if (simOperator != null) {
            if (simOperator.equals("46000") || simOperator.equals("46002") || simOperator.equals("46007")) {
                //移动 mobileNetworkCode--00 02 07
                return 3;
            } else if (simOperator.equals("46001")) {
                //联通 mobileNetworkCode = 01
                return 1;
            } else if (simOperator.equals("46003")) {
                //电信 mobileNetworkCode = 03
                return 2;
            }
        }
        return 0;
    }

    /**
     * 获取设备唯一标识ID
     * @param context
     * @return
     *
     * 依次尝试：1、imei  2、wifi mac地址  3、android_id  4、都没有则使用安装标识
     */
    public static String getDeviceId(Context context) {
        // Returns the first non-empty value from the chain, so the same device can report
        // different kinds of id depending on permissions and hardware.
        String uniqueId = null;
        try {
            // A SecurityException or any other exception here also jumps to the ANDROID_ID
            // fallback in the catch block.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            uniqueId = tm.getDeviceId(); //以imei为deviceid

            if (uniqueId != null && ! "".equals(uniqueId)) {
                return uniqueId;
            }

            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiMgr.getConnectionInfo();
            uniqueId = info.getMacAddress();

            if (uniqueId != null && ! "".equals(uniqueId)) {
                return uniqueId;
            } else {
                // The exception is thrown only to reach the shared fallback in the catch block
                // instead of duplicating it.
                throw new Exception("获取wifi mac失败");
            }

        } catch (Exception e) {
            // The hard-coded value below is rejected the same way as a null or empty id.
            uniqueId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // 9774d56d682e549c 视为无效的android_id
            if (uniqueId != null && ! "".equals(uniqueId) && ! "9774d56d682e549c".equals(uniqueId)) {
                return uniqueId;
            } else {
                // Final fallback when neither a device id, MAC address nor usable ANDROID_ID is
                // available.
                uniqueId = Installation.getInstallationId(context);
                return uniqueId;
            }
        }
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * A null errorMessage throws without a message rather than with the text "null".
     */
    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            if (errorMessage == null) {
                throw new NullPointerException();
            }
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    /**
     * dip转为PX
     */
    public static int dipToPx(Context context, float dipVale) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, e.g. 16dp at density 2.75 gives 44.5 and then 44.
        return (int) (dipVale * scale + 0.5f);
    }

    /**
     * pxz转为DIP
     */
    public static int pxToDip(Context context, float pxVale) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The inverse of dipToPx with the same rounding, e.g. 44px at density 2.75 gives 16.5 and
        // then 16.
        return (int) (pxVale / scale + 0.5f);
    }

    public static boolean isViewVisible(View view) {
        Rect rect = new Rect();
        // True when any part of the view is visible on screen; a detached or fully clipped view
        // returns false.
        return view.getGlobalVisibleRect(rect);
    }

    /**
     * 获取status bar的高度
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the resource is absent, and getDimensionPixelSize(0) then
        // throws Resources.NotFoundException.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * 增加时间的分钟
     * @param timeValue e.g. 08:43
     * @param minutesValue e.g. 15
     * @return
     */
    public static String addMinutesToTime(String timeValue, String minutesValue) {
        // timeValue must be "HH:mm" and minutesValue a non-negative integer string; other forms
        // throw NumberFormatException or ArrayIndexOutOfBoundsException.
        String[] timeFields = timeValue.split(":");
        int hour = Integer.parseInt(timeFields[0]);
        int minutes = Integer.parseInt(timeFields[1]);

        int toAdjustMinute = minutes + Integer.parseInt(minutesValue);
        // Examples: 08:43 plus 15 gives 58 and stays in the hour as 08:58; 08:50 plus 15 gives 65,
        // so the hour becomes 09 and minutes 05.
        if (toAdjustMinute == 60) {
            hour = hour + 1;
            minutes = 0;
        } else if (toAdjustMinute > 60) {
            hour = hour + 1;
            minutes = toAdjustMinute - 60;
        } else {
            minutes = toAdjustMinute;
        }

        // Wraps past midnight, e.g. 23:50 plus 10 gives 24:00 and then 00:00.
        if (hour >= 24) {
            hour = hour - 24;
        }

        String str_hour = (hour < 10) ? ("0" + hour) : (hour + "");
        String str_minute = (minutes < 10) ? ("0" + minutes) : (minutes + "");
        return str_hour + ":" + str_minute;
    }

    /**
     * Pads values 0 through 9 to two characters, e.g. 7 becomes "07"; values of 10 or more are
     * returned as plain digits.
     */
    public static String padTwoDigits(int digits) {
        if (digits < 10) {
            return "0" + digits;
        } else {
            return "" + digits;
        }
    }

    /**
     * 得到两个时间段的差值
     */
    public static long[] getTimeDifference(String date1, String date2, String pattern1) {
        long day = 0;
        long hour = 0;
        long min = 0;
        long sec = 0;
        // Unlike the other date helpers this formatter uses the default locale.
        SimpleDateFormat df = new SimpleDateFormat(pattern1);
        java.util.Date begin;
        java.util.Date end;
        try {
            begin = df.parse(date1);
            end = df.parse(date2);

            long between = (end.getTime() - begin.getTime());   // 毫秒
            if (between <= 0) {
                return new long[] {0, 0, 0, 0};
            }
            // Example: 90,061,000 ms gives 1 day, then 25 total hours minus 24 gives 1 hour, then
            // 1 minute and 1 second.
            day = between / (24 * 60 * 60 * 1000);
            hour = (between / (60 * 60 * 1000) - day * 24);
            min = ((between / (60 * 1000)) - day * 24 * 60 - hour * 60);
            sec = (between / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        } catch (ParseException e) {

        }

        return new long[] {day, hour, min, sec};
    }

    public static double add2(double v1,double v2) {
        // Going through Double.toString keeps the short decimal form, so add2(0.1, 0.2) returns
        // 0.3 instead of 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    public static double subtract2(double v1,double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    public static double multiply2(double v1,double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    //按指定小数位数四舍五入相除
    public static double divide2(double v1, double v2, int scale) {
        // A negative scale is rejected before any division is attempted.
        if (scale < 0) {
            throw new IllegalArgumentException("Parameter error");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // Rounds half up to the given number of decimals, e.g. divide2(10, 3, 2) gives 3.33; a
        // zero divisor throws ArithmeticException.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
