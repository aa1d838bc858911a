/*
 * Receives push callbacks from the push library: a message is parsed from JSON into PushMsgModel,
 * handed to the PushMsgManager listener registered under its event type, and then shown as a
 * system notification. The kind of notification depends on device state: when the screen is on,
 * the app is in front and the current activity is the target class, tapping sends a broadcast;
 * otherwise tapping opens the target activity. A new device id is saved to AppKeyPreference and
 * then posted to the server. Messages are dropped while the stored login information is
 * incomplete.
 */
package com.alnevex.renttaxidriver.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;

import com.alnevex.nutil.L;
import com.alnevex.nutil.comm.CommonTool;
import com.alnevex.nutil.gcipush.GciPushReciveCallBack;
import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.api.APiController;
import com.alnevex.renttaxidriver.api.HttpBaseCallBack;
import com.alnevex.renttaxidriver.api.request.PostPushIdQuery;
import com.alnevex.renttaxidriver.api.request.base.BaseRequest;
import com.alnevex.renttaxidriver.base.BaseApp;
import com.alnevex.renttaxidriver.push.model.PushMsgModel;
import com.alnevex.renttaxidriver.sharePreference.AppKeyPreference;
import com.alnevex.renttaxidriver.ui.MainActivity;
import com.alnevex.renttaxidriver.util.MyActivityManager;

import java.util.List;

public class AlertManager implements GciPushReciveCallBack {
    public static final String TAG = "AlertManager";

    @Override
    public void onMessage(String jsonMessage, Context context) {
        L.d(TAG, jsonMessage);
        // The gate is checked before parsing, so once AppKeyPreference's Editor.clear() has
        // blanked the login fields, no push is dispatched or shown.
        if (!AppKeyPreference.getInstance().isLoginInfoComplete()) {
            return;
        }
        // The eventtype read here serves both as the listener key and, inside notifyAlert, as the
        // notification id.
        PushMsgModel pushMsgModel = CommonTool.gson.fromJson(jsonMessage, PushMsgModel.class);
        final int eventType = pushMsgModel.eventtype;
        // Values 1 to 7 each dispatch to the listener of the same key and then notify with
        // MainActivity as target; any other event type matches no case and is neither dispatched
        // nor shown.
        switch (eventType) {
            case PushMsgManager.EVENT_TYPE_1: {
                // dispatchMessage only posts to the main thread, so the listener runs later and
                // may run after the notification below is already posted.
                PushMsgManager.getInstance().dispatchMessage(PushMsgManager.EVENT_TYPE_1, pushMsgModel);
                notifyAlert(context, pushMsgModel, MainActivity.class);
            }
            break;
            case PushMsgManager.EVENT_TYPE_2: {
                PushMsgManager.getInstance().dispatchMessage(PushMsgManager.EVENT_TYPE_2, pushMsgModel);
                notifyAlert(context, pushMsgModel, MainActivity.class);
            }
            break;
            case PushMsgManager.EVENT_TYPE_3: {
                PushMsgManager.getInstance().dispatchMessage(PushMsgManager.EVENT_TYPE_3, pushMsgModel);
                notifyAlert(context, pushMsgModel, MainActivity.class);
            }
            break;
            case PushMsgManager.EVENT_TYPE_4: {
                PushMsgManager.getInstance().dispatchMessage(PushMsgManager.EVENT_TYPE_4, pushMsgModel);
                notifyAlert(context, pushMsgModel, MainActivity.class);
            }
            break;
            case PushMsgManager.EVENT_TYPE_5: {
                PushMsgManager.getInstance().dispatchMessage(PushMsgManager.EVENT_TYPE_5, pushMsgModel);
                notifyAlert(context, pushMsgModel, MainActivity.class);
            }
            break;
            case PushMsgManager.EVENT_TYPE_6: {
                PushMsgManager.getInstance().dispatchMessage(PushMsgManager.EVENT_TYPE_6, pushMsgModel);
                notifyAlert(context, pushMsgModel, MainActivity.class);
            }
            break;
            case PushMsgManager.EVENT_TYPE_7: {
                PushMsgManager.getInstance().dispatchMessage(PushMsgManager.EVENT_TYPE_7, pushMsgModel);
                notifyAlert(context, pushMsgModel, MainActivity.class);
            }
            break;
        }
    }

    @Override
    public void onDeviceId(Context context, String deviceId) {
        L.d(TAG, deviceId);
        // The cached PushID is set at once while apply() writes to disk asynchronously, so
        // getPushID() returns the new id immediately.
        AppKeyPreference.getInstance().edit().setPushID(deviceId).apply();
        // Posted on every id callback, even when the id equals the one already stored.
        postPushId(deviceId);
    }

    /**
     * 通知显示逻辑
     *
     * @param context          上下文
     * @param targetActivity   点击通知后要打开的界面
     * @param pushMsgModel     消息模型
     */
    private void notifyAlert(Context context, PushMsgModel pushMsgModel, Class targetActivity) {
        if (!isDeviceInteractive(context)) {//屏幕是否灭屏
            // A screen that is off or an app in the background both lead to the activity
            // notification, because tapping must bring the target screen up.
            showActivityNotification(context, pushMsgModel.gcimps_msg.alert.title
                    , pushMsgModel.gcimps_msg.alert.body, pushMsgModel.eventtype, targetActivity);
            return;
        }
        if (!isAppInForeground(context)) {//应用是否在后台运行
            showActivityNotification(context, pushMsgModel.gcimps_msg.alert.title
                    , pushMsgModel.gcimps_msg.alert.body, pushMsgModel.eventtype, targetActivity);
            return;
        }

        // Reached only with the screen on and the app in front; if the top activity is of another
        // class, tapping must open the target, so the activity notification is used again.
        Activity currentActivity = MyActivityManager.getInstance().getCurrentActivity();
        if (!currentActivity.getClass().equals(targetActivity)) {//当前界面类所在的Activity
            showActivityNotification(context, pushMsgModel.gcimps_msg.alert.title
                    , pushMsgModel.gcimps_msg.alert.body, pushMsgModel.eventtype, targetActivity);
            return;
        }

        // Here the target activity is already showing, so tapping sends a broadcast instead of
        // starting it again.
        showBroadcastNotification(context, pushMsgModel.gcimps_msg.alert.title
                , pushMsgModel.gcimps_msg.alert.body, pushMsgModel.eventtype);
    }

    /**
     * 判断灭屏
     *
     * @param context 上下文
     * @return 屏幕是否灭屏  true:屏幕亮 false:屏幕灭
     */
    @SuppressWarnings("deprecation")
    public static boolean isDeviceInteractive(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean isDeviceInteractive = false;
        // isInteractive exists from API 20 (KITKAT_WATCH); older devices fall back to isScreenOn,
        // and both give true while the screen is on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            isDeviceInteractive = powerManager.isInteractive();
        } else {
            isDeviceInteractive = powerManager.isScreenOn();
        }
        L.d("WTF", "亮屏:" + isDeviceInteractive);
        return isDeviceInteractive;
    }

    /**
     * 判断程序是否在前台运行:
     *
     * @param context  上下文
     * @return 判断程序是否在前台运行
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // 1表示限定最近运行任务的最大返回数
        // 返回的是个有序的列表。
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);

        // getRunningTasks(1) returns at most the single most recent task; an empty list counts as
        // background.
        if (!runningTasks.isEmpty()) {
            // Either test is enough: the top task's activity belongs to this package, or BaseApp
            // counts at least one activity, so a count of 1 reports foreground even when another
            // app's task is on top.
            if (runningTasks.get(0).topActivity.getPackageName().equals(context.getPackageName())
                    || BaseApp.getInstance().getActivityCount() > 0) {
                //前台
                L.d("WTF", "前台");
                return true;
            } else {
                //后台
                L.d("WTF", "后台");
                return false;
            }
        } else {
            //后台
            L.d("WTF", "后台");
            return false;
        }
    }

    /**
     * 已有Activity的时候显示通知条
     * @param context 上下文
     * @param title   通知标题
     * @param body    通知内容
     */
    @SuppressWarnings("deprecation")
    private void showBroadcastNotification(Context context, String title, String body, int id) {
        Notification notification;
        // The builder gets the app logo as small and large icon, the title and body, and an LED
        // blinking 300 ms on and 300 ms off, before sound, vibration and the tap intent are added.
        Notification.Builder builder = new Notification.Builder(context);

        Intent mIntent = new Intent();
        // Implicit intent carrying only this action; it names no component or package.
        mIntent.setAction("notificationBroadcastReceiver");
        // Every broadcast notification uses request code 12345 and the same action, so with
        // FLAG_UPDATE_CURRENT each call reuses one PendingIntent rather than creating a new one.
        PendingIntent mPendingIntent = PendingIntent.getBroadcast(context, 12345, mIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        /**
         * 设置使用这个构造器创建的Notification对象的各种属性
         */
        builder//申明状态栏图标
                .setSmallIcon(R.mipmap.app_logo)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_logo))
                .setContentTitle(title)
                .setLights(0xff0000ff, 300, 300)
                .setContentText(body);
        //设置声音和震动
        applySoundAndVibrate(builder, context);
        //设置点击事件
        builder.setContentIntent(mPendingIntent);

        NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        //获取通知对象
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            // API levels above JELLY_BEAN use build(); JELLY_BEAN and below call
            // getNotification().
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }
        //设置标志位为点击后自动取消通知
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        // Auto-cancel was assigned with =, so it is the only flag left and tapping clears the
        // notification; posting an id already in the shade replaces that entry, so at most one
        // notification per event type is visible.
        mNotifyManager.notify(id,// 定义通知的ID
                notification);
    }

    /**
     * 未打开指定Activity或者Activity已被杀的情况下显示通知条
     * @param context 上下文
     * @param title   通知标题
     * @param body    通知内容
     */
    @SuppressWarnings("deprecation")
    private void showActivityNotification(Context context, String title, String body, int id, Class target) {
        // Tapping starts an Intent for the target class; with request code 12345 and
        // FLAG_UPDATE_CURRENT, activity notifications for the same target share one PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 12345, new Intent(context, target), PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification;
        Notification.Builder builder = new Notification.Builder(context);

        builder//申明状态栏图标
                .setSmallIcon(R.mipmap.app_logo)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_logo))
                .setContentTitle(title)
                .setLights(0xff0000ff, 300, 300)
                .setContentText(body);
        //设置声音和震动
        applySoundAndVibrate(builder, context);
        //设置点击事件
        builder.setContentIntent(pendingIntent);

        NotificationManager mNotifyMgr =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        //获取通知对象
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }
        //设置标志位为点击后自动取消通知
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        // Same id scheme as showBroadcastNotification, so an activity notification and a broadcast
        // notification of one event type replace each other.
        mNotifyMgr.notify(id,// 定义通知的ID
                notification);
    }

    private void applySoundAndVibrate(Notification.Builder builder, Context context) {
        Uri alarmSound = Uri.parse("android.resource://"
                + context.getPackageName() + "/" + R.raw.notification_sound);
        // The pattern alternates off and on times in ms: wait 0, vibrate 300, pause 500, vibrate
        // 700, about 1.5 s in all.
        builder.setVibrate(new long[]{0, 300, 500, 700});
        builder.setSound(alarmSound);
    }

    private void postPushId(String pushId) {
        PostPushIdQuery postPushIdQuery = new PostPushIdQuery();
        postPushIdQuery.PushID = pushId;
        // The query is wrapped and sign() is called only after PushID is set and before the
        // request goes out.
        BaseRequest request = new BaseRequest<>(postPushIdQuery);
        request.sign();

        // The response is taken as a plain Object; success only logs it, and the start, finish and
        // error hooks do nothing, so the stored push id does not depend on the outcome.
        APiController.getInstance().requestWithClass(
                "DA/DriverManagement/PostPushID",
                request,
                Object.class,
                new HttpBaseCallBack<Object>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public boolean shouldSuppressErrorToast() {
                        return false;
                    }

                    @Override
                    public void onSuccess(Object response) {
                        L.d(TAG, response.toString());
                    }

                    @Override
                    public void onError(Exception err) {

                    }
                }
        );
    }
}
