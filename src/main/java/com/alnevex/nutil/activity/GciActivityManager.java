/*
 * Tracks the app's live BaseActivity instances in an insertion-ordered list held by a lazily
 * created singleton. Other code uses it to find the top, bottom or a named activity, to finish all
 * activities except chosen ones, or to start new activities from the top one. Activities join
 * through addActivity and leave through removeActivity, and the first one registered also supplies
 * the application context. The current-activity field changes only through setCurrentActivity and
 * is not linked to the list. List reads and writes are mostly done while synchronized on the list
 * itself.
 */
package com.alnevex.nutil.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alnevex.nutil.base.BaseActivity;
import com.alnevex.nutil.base.BaseGciActivtiyGroup;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GciActivityManager {

    /**
     * The last element is the newest registration and the first is the oldest; adding does not
     * check for duplicates.
     */
    private LinkedList<BaseActivity> activities = new LinkedList<BaseActivity>();

    private static GciActivityManager instance;

    private BaseActivity currentActivity = null;//当前Activity
    private BaseActivity cachedActivity = null;

    private Context mContext = null;
    private Context mAppContext = null;

    private GciActivityManager() {

    }

    /**
     * 获取Activity管理器单例
     */
    public static GciActivityManager getInstance() {
        if (instance == null) {
            instance = new GciActivityManager();
        }
        return instance;
    }
    
    public void addActivity(BaseActivity activity) {
        synchronized (activities) {
            // The application context is captured once, from the first registered activity, unless
            // setAppContext later replaces it.
            if (mAppContext == null) {
                mAppContext = activity.getApplicationContext();
            }
            activities.add(activity);
        }
    }

    public void removeActivity(BaseActivity activity) {
        synchronized (activities) {
            if (activities.size() > 0) {
                // Removes only the first matching entry; an activity that is not in the list
                // leaves it unchanged.
                activities.remove(activity);
                Log.e("T", "" + activities.size());
            }
        }
    }

    /**
     * 得到最后一个Activity
     */
    @SuppressWarnings("rawtypes")
    public BaseActivity getTopActivity() {
        BaseActivity activity = null;
        if (activities.size() > 0) {
            synchronized (activities) {
                // Scans from newest to oldest and skips null and finishing entries; with [A, B, C]
                // where C is finishing, B is chosen.
                for (int i = activities.size() - 1; i >= 0; i--) {
                    if (activities.get(i) != null) {
                        if (!activities.get(i).isFinishing()) {
                            activity = activities.get(i);

                            // 有可能是在一个group中,如果存在Group,返回该Group
                            Activity group = activity.getParent();
                            // If the chosen activity is embedded in a BaseGciActivtiyGroup parent,
                            // that group is returned instead; otherwise the loop stops at the
                            // first usable entry.
                            if (group != null) {
                                @SuppressWarnings("unchecked")
                                Class groupcls = group.getClass();
                                if (BaseGciActivtiyGroup.class
                                        .isAssignableFrom(groupcls)) {
                                    if (group != null) {
                                        return (BaseActivity) group;
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
        // Null when the list is empty or every entry is null or finishing.
        return activity;
    }

    /**
     * 获得底层的Activity
     */
    public BaseActivity getBottomActivity() {
        BaseActivity activity = null;
        if (activities.size() > 0) {
            synchronized (activities) {
                // The oldest registered entry is returned even if it is finishing.
                activity = activities.getFirst();
            }
        }
        return activity;
    }

    /**
     * 根据className 取得相应的Activity实例。
     */

    public BaseActivity getActivityByClassName(String className) {
        synchronized (activities) {
            for (int i = 0; i < activities.size(); i++) {
                // Matches the fully qualified class name, such as "com.example.MainActivity", and
                // returns the oldest match.
                if (activities.get(i).getClass().getName().equals(className)) {
                    return activities.get(i);
                }
            }
        }
        return null;
    }

    public int getCount() {
        return activities.size();
    }

    /**
     * 结束类名不在列表中的Activity
     */
    public void finishActivitiesExcept(List<String> items) {
        // A null list is treated as empty, so every tracked activity is finished.
        if (null == items) {
            items = new ArrayList<String>();
        }

        synchronized (activities) {
            for (int i = 0; i < activities.size(); i++) {
                if (!items.contains(activities.get(i).getClass().getName())) {
                    // finish() does not remove the entry here; entries leave the list only through
                    // removeActivity.
                    activities.get(i).finish();
                }
            }
        }
    }

    /**
     * 设置当前的Activity
     */
    public void setCurrentActivity(BaseActivity activity) {
        currentActivity = activity;
    }

    /**
     * 获取当前Activity。
     */
    public BaseActivity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * 启动一个Activity 。
     */
    public void startActivity(Intent intent) {
        // Starts from the top activity, or from its group if it has one, so the new screen stacks
        // above the newest live one.
        BaseActivity top = this.getTopActivity();
        top.startActivity(intent);
    }

    /**
     * 启动一个Activity 。
     */
    public void startActivityByClass(Class<?> clazz) {
        Intent intent = new Intent(this.getTopActivity(), clazz);
        BaseActivity top = this.getTopActivity();
        top.startActivity(intent);
    }



    public Context getAppContext() {
        return mAppContext;
    }

    public void setAppContext(Context appContext) {
        this.mAppContext = appContext;
    }


}
