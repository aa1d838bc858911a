/*
 * Each activity adds itself to the GciActivityManager singleton on create, becomes its current
 * activity on create and on resume, and leaves the singleton on destroy. Dialogs get onto
 * dialogList through getDialogList or AppBaseActivity.addDialog, and onDestroy dismisses them. The
 * loading dialog and the loading view are set by callers and torn down together by dismissLoading.
 */
package com.alnevex.nutil.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.alnevex.nutil.ViewUtil;
import com.alnevex.nutil.activity.GciActivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Library base activity: registers with GciActivityManager, keeps the dialogs shown over it (all
 * dismissed when it is destroyed), one loading dialog and one loading overlay view.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Entries are never removed before onDestroy, so a dialog closed earlier stays on the list and
     * is skipped then because it isn't showing.
     */
    private final List<Dialog> dialogList = new ArrayList<Dialog>();
    private Dialog loadingDialog;
    private View loadingView;
    /**
     * Set by a subclass that shows a view for "no data"; a loading overlay hides it.
     */
    protected View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GciActivityManager.getInstance().addActivity(this);
        GciActivityManager.getInstance().setCurrentActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GciActivityManager.getInstance().setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed before super.onDestroy, while the activity's window still exists.
        for (Dialog dialog : dialogList) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        dialogList.clear();
        GciActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Runs the callback with this activity on the UI thread (at once when already on it).
     */
    public void runOnHandler(final BindHandlerCallBack callBack) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An exception from onBound goes to onError with its message, which may be
                    // null.
                    callBack.onBound(BaseActivity.this);
                } catch (Exception e) {
                    callBack.onError(BaseActivity.this, e.getMessage(), e);
                }
            }
        });
    }

    public List<Dialog> getDialogList() {
        return dialogList;
    }

    public Dialog getLoadingDialog() {
        return loadingDialog;
    }

    public void setLoadingDialog(Dialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    /**
     * Closes the loading dialog and takes the loading overlay off the screen.
     */
    public void dismissLoading() {
        // Posted to the UI thread so that a background task can end the loading state.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // Cleared after use, so a second call does nothing and the next loading dialog
                    // must be set anew.
                    loadingDialog = null;
                }
                if (loadingView != null) {
                    ViewUtil.removeFromParent(loadingView);
                    loadingView = null;
                }
            }
        });
    }

    /**
     * Finishes every registered activity and ends the process.
     */
    public void exitApp() {
        GciActivityManager.getInstance().finishActivitiesExcept(null);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
