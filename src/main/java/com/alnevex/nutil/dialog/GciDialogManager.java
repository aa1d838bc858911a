/*
 * Builds and shows Android dialogs for a BaseActivity: message boxes that can close themselves
 * after a delay, two-button confirm dialogs, a loading dialog, a toast, date-time and date
 * pickers, a download progress dialog and a list select dialog. Each public show method returns
 * early for a null or finishing activity, then builds its dialog inside a BindHandlerCallBack
 * handed to the activity's runOnHandler. The single instance from getInstance holds the shared
 * state: optional size ratios for message and loading dialogs, a counter and main-looper handler
 * for timed closing, one reused Toast, and the current download dialog with its progress views.
 * updateDownloadProgress and dismissDownloadDialog reach that download dialog later. Dialog sizes
 * are fractions of the default display's width and height.
 */
package com.alnevex.nutil.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.alnevex.nutil.base.BaseActivity;
import com.alnevex.nutil.base.BindHandlerCallBack;
import com.alnevex.nutil.base.callbackinterface.OnComfireEditListener;
import com.alnevex.nutil.base.callbackinterface.OnComfireListener;
import com.alnevex.nutil.base.callbackinterface.OnMessageBoxClickListener;
import com.alnevex.nutil.comm.CommonTool;
import com.alnevex.nutil.control.DialogSelectAdapter;
import com.alnevex.until.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 显示Dialog
 */
public class GciDialogManager {

    private static GciDialogManager instance;
    private DialogSize defaultSize = null;
    /**
     * Fractions used by showLoading; while null, the loading dialog takes 60% of the display
     * height and 90% of its width.
     */
    private DialogSize loadingSize = null;
    /**
     * Fractions used by createConfirmDialog; while null, only the width is set, to 70% of the
     * display, and the height keeps the window's own value.
     */
    private DialogSize messageSize = null;
    /**
     * Incremented once per timed message, so each scheduled close message gets a distinct what
     * code, starting at 1.
     */
    private AtomicInteger requestCounter = new AtomicInteger();
    // 到时自动关闭消息框
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        // Each message posted here by showTimedMessage carries a GciDialog in obj. If the user
        // already closed that dialog it is no longer showing, so a late message does nothing.
        @Override
        public void handleMessage(Message msg) {
            GciDialog timedDialog = (GciDialog) msg.obj;
            if (timedDialog.dialog != null && timedDialog.dialog.isShowing()) {
                timedDialog.dialog.dismiss();
            }
        }
    };
    /**
     * Shared by showDownloadDialog, updateDownloadProgress and dismissDownloadDialog. It is
     * replaced each time a new download dialog is built, together with the two views below.
     */
    private Dialog downloadDialog;
    private ProgressBar downloadProgressBar;
    private TextView downloadPercentText;

    /**
     * Created on the first call; later calls return the same object, so every caller shares its
     * sizes, toast and download dialog.
     */
    public static GciDialogManager getInstance() {
        if (instance == null) {
            instance = new GciDialogManager();
        }
        return instance;
    }

    /**
     * 设置默认尺寸
     */
    public void setDefaultSize(final float _width, final float _height, boolean b1, boolean b2) {
        defaultSize = new DialogSize(_width, _height, b1, b2);
    }

    /**
     * 设置loading的尺寸
     */
    public void setLoadingSize(final float _width, final float _height, boolean b1, boolean b2) {
        // Values are fractions of the display. For example, 0.5 and 0.3 on a 1080x1920 display
        // give a loading dialog 540 pixels wide and 576 high.
        loadingSize = new DialogSize(_width, _height, b1, b2);
    }

    /**
     * 设置消息提示的尺寸
     */
    public void setMessageSize(final float _width, final float _height, boolean b1, boolean b2) {
        // Once set, message dialogs get both a height and a width from these fractions instead of
        // the default 70% width only.
        messageSize = new DialogSize(_width, _height, b1, b2);
    }

    /**
     * 显示消息框
     */
    public void showMessage(final String message, OnMessageBoxClickListener listener, BaseActivity activity, String btnText) {
        // An empty title leaves the title view as the layout has it. A delay of 0 schedules no
        // automatic close.
        showTimedMessage("", message, false, listener, activity, btnText, 0);
    }

    /**
     * 显示消息框
     */
    public void showMessageWithTitle(final String title, final String message, final boolean textleftalign, OnMessageBoxClickListener listener, BaseActivity activity, final String btnText) {

        // Delay 0, so the box stays until the user taps its button.
        showTimedMessage(title, message, textleftalign, listener, activity, btnText, 0);
    }

    /**
     * closeDelayMillis is the delay in milliseconds before the dialog closes itself; 0 means it
     * stays until the user closes it.
     */
    public void showTimedMessage(final String title, final String message, final boolean textleftalign, final OnMessageBoxClickListener listener, final BaseActivity activity, final String btnText, final int closeDelayMillis) {
        // A finishing activity gets no dialog at all, and the listener is not called.
        if (activity == null || activity.isFinishing()) return;
        activity.runOnHandler(new BindHandlerCallBack() {
            // Stays 0 unless a close is scheduled, when it takes the next counter value.
            private int requestCode;

            {
                requestCode = 0;
            }

            @Override
            public void onBound(BaseActivity boundActivity) {
                // A one-element button array hides the right button, so the only button is the
                // left one. It reports through onConfirm, which is why the listener is driven from
                // onConfirm and onCancel stays empty.
                final AlertDialog dialog = createConfirmDialog(title, message, new String[]{CommonTool.isEmpty(btnText) ? "确定" : btnText}, false, new OnComfireListener() {

                    @Override
                    public void onConfirm() {
                        if (listener != null) {
                            listener.onClick();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                }, activity);
                // Registered in the activity's dialog list. The dialog is already showing at this
                // point, because createConfirmDialog shows it before returning.
                boundActivity.getDialogList().add(dialog);
                // onShow runs after the dialog is on screen, and before any automatic close is
                // scheduled.
                if (listener != null) {
                    listener.onShow();
                }
                // Any non-zero delay schedules a close. Android's Handler treats a negative delay
                // as 0, so the close message is then handled at once.
                if (closeDelayMillis != 0) {
                    requestCode = requestCounter.incrementAndGet();
                    GciDialog timedDialog = new GciDialog();
                    timedDialog.dialog = dialog;
                    // Records when the close was scheduled, alongside the dialog the message will
                    // close.
                    timedDialog.showTime = new Date().getTime();
                    Message msg = new Message();
                    msg.what = requestCode;
                    msg.obj = timedDialog;
                    // For example, a delay of 3000 closes the box about three seconds later. If
                    // the user tapped the button first, the dialog was already cancelled and the
                    // handler skips it.
                    mHandler.sendMessageDelayed(msg, closeDelayMillis);
                }
            }
        });
    }

    public void showConfirm(final String title, final String message, final String[] btnText, final boolean textleftalign, final OnComfireListener listener, final BaseActivity activity
    ) {
        // Labels in btnText are ordered confirm first, cancel second. A one-element array gives a
        // single confirm button.
        if (activity == null || activity.isFinishing()) return;
        activity.runOnHandler(new BindHandlerCallBack() {

            @Override
            public void onBound(BaseActivity boundActivity) {
                final AlertDialog dialog = createConfirmDialog(title, message, btnText, textleftalign, listener, activity);
                // Added to the activity's dialog list, as the message boxes are.
                boundActivity.getDialogList().add(dialog);
            }
        });
    }

    public void showConfirmWithoutTitle(final String message, final String[] btnText, final OnComfireListener listener, final BaseActivity activity) {
        // No title, and the message keeps the layout's alignment.
        showConfirm("", message, btnText, false, listener, activity);
    }

    private AlertDialog createConfirmDialog(final String title, final String message, final String[] btnText, final boolean textleftalign, final OnComfireListener listener,
                                            final BaseActivity activity) {
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.default_dialog).create();
        // AlertDialog installs its own content when it is first shown. Showing it before sizing
        // and filling the window lets the attributes and custom_dialog content set below replace
        // that content.
        dialog.show();
        // The back key can still cancel the dialog, but no cancel listener is set, so closing it
        // that way calls neither onConfirm nor onCancel.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams p = window.getAttributes();
        Display d = getDisplay(activity);
        // For example, with messageSize null on a 1080-wide display, the dialog is 756 pixels
        // wide.
        if (messageSize == null) {
            p.width = (int) (d.getWidth() * 0.7);
        } else {
            // For example, messageSize 0.8 by 0.3 on a 1080x1920 display gives a dialog 864 wide
            // and 576 high.
            p.height = (int) (d.getHeight() * messageSize.getHeight());
            p.width = (int) (d.getWidth() * messageSize.getWidth());
        }
        window.setAttributes(p);
        window.setContentView(R.layout.custom_dialog);
        TextView message_tv = ((TextView) window.findViewById(R.id.dialog_message));
        // Left gravity is applied only on request; otherwise the message uses the gravity from the
        // layout.
        if (textleftalign) {
            message_tv.setGravity(Gravity.LEFT);
        }
        message_tv.setText(message);
        // The title view is filled and made visible only when CommonTool.isEmpty reports the title
        // as non-empty.
        if (!CommonTool.isEmpty(title)) {
            TextView title_tv = (TextView) window.findViewById(R.id.dialog_title);
            title_tv.setText(title);
            title_tv.setVisibility(View.VISIBLE);
        }
        Button leftButton = (Button) window.findViewById(R.id.dialog_btn_left);
        // A null array leaves the layout's own label on the left button.
        if (btnText != null && btnText[0] != "") {
            leftButton.setText(btnText[0]);
        }
        // The left button carries the first label, the affirmative one in every caller: it closes
        // the dialog and then calls onConfirm.
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog closes first, then the listener is notified.
                dialog.cancel();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        Button rightButton = ((Button) window.findViewById(R.id.dialog_btn_right));
        View custom_line = window.findViewById(R.id.dia_custom_line);
        // Two labels such as {"OK","Cancel"} put "Cancel" on the right button, which calls
        // onCancel. A null array keeps the right button with an empty label. Exactly one label
        // hides the right button.
        if (btnText == null || btnText.length != 1) {
            rightButton.setText(btnText == null ? "" : btnText[1]);

            rightButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
        } else {
            rightButton.setVisibility(View.GONE);
            // The dia_custom_line view is hidden together with the right button.
            custom_line.setVisibility(View.GONE);
        }
        // The dialog is returned already showing, with both click handlers wired.
        return dialog;
    }

    /**
     * 显示Loading
     */
    public void showLoading(final String text, final BaseActivity activity) {
        // Holds at most one loading dialog per activity; the activity keeps it through its
        // getLoadingDialog and setLoadingDialog.
        if (activity == null || activity.isFinishing()) return;
        activity.runOnHandler(new BindHandlerCallBack() {

            @Override
            public void onBound(BaseActivity activity) {
                // An earlier loading dialog still on screen is dismissed before the new one
                // replaces it in the activity.
                if (activity.getLoadingDialog() != null && activity.getLoadingDialog().isShowing()) {
                    activity.getLoadingDialog().dismiss();
                }
                Dialog dialog = new AlertDialog.Builder(activity).create();
                // Touching outside does not close it, but it stays cancelable by the back key, the
                // builder's default.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                Window window = dialog.getWindow();
                // The transparent background drawable replaces the dialog's default frame, so only
                // the loading layout shows.
                window.setBackgroundDrawableResource(R.drawable.shape_transparent);
                WindowManager.LayoutParams p = window.getAttributes();
                Display d = getDisplay(activity);
                // For example, on a 1080x1920 display the defaults give a dialog 972 wide and 1152
                // high.
                if (loadingSize == null) {
                    p.height = (int) (d.getHeight() * 0.6);
                    p.width = (int) (d.getWidth() * 0.9);
                } else {
                    p.height = (int) (d.getHeight() * loadingSize.getHeight());
                    p.width = (int) (d.getWidth() * loadingSize.getWidth());
                }
                // An alpha of 0.9 makes the whole window slightly translucent.
                p.alpha = 0.9f;
                window.setAttributes(p);
                window.setContentView(R.layout.loading);
                TextView txt = (TextView) window.findViewById(R.id.txt_loading);
                txt.setText(text);
                // Stored so that updateLoadingText and the next showLoading call can find it.
                activity.setLoadingDialog(dialog);
            }
        });
    }

    /**
     * One Toast is created from the first caller's activity and reused. Later calls only change
     * its text and show it again, so rapid calls update one toast instead of queuing several.
     */
    private Toast toast = null;

    /**
     * 显示Toast
     */
    public void showToast(final String s, final BaseActivity activity) {
        if (activity == null || activity.isFinishing()) return;
        activity.runOnHandler(new BindHandlerCallBack() {

            @Override
            public void onBound(BaseActivity activity) {
                if (toast == null) {
                    toast = Toast.makeText(activity, s, Toast.LENGTH_SHORT);
                } else {
                    toast.setText(s);
                }
                toast.show();
            }
        });
    }

    /**
     * 弹出日期时间选择器
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showDateTimePicker(final BaseActivity activity, final boolean needCalendarShow, final OnComfireEditListener listener) {
        // Starts at the current date and time and returns the chosen value as a text string
        // through onConfirm.
        if (activity == null || activity.isFinishing()) return;
        activity.runOnHandler(new BindHandlerCallBack() {
            // Fields of the callback hold the current selection, because the picker listeners
            // below cannot assign local variables.
            private int year;
            private int month;
            private int day;
            private int hour;
            private int minute;

            @Override
            public void onBound(BaseActivity activity) {
                AlertDialog dialog = new AlertDialog.Builder(activity).create();
                dialog.show();
                Window window = dialog.getWindow();
                WindowManager.LayoutParams p = window.getAttributes();
                Display d = getDisplay(activity);
                p.height = (int) (d.getHeight() * 0.7);
                p.width = (int) (d.getWidth() * 0.8);
                window.setAttributes(p);
                window.setContentView(R.layout.date_picker);
                DatePicker datePicker = (DatePicker) window.findViewById(R.id.date_picker);
                TimePicker timePicker = (TimePicker) window.findViewById(R.id.time_picker);
                datePicker.setCalendarViewShown(needCalendarShow);
                timePicker.setIs24HourView(true);
                Calendar now = Calendar.getInstance();
                year = now.get(Calendar.YEAR);
                month = now.get(Calendar.MONTH);
                day = now.get(Calendar.DAY_OF_MONTH);
                hour = now.get(Calendar.HOUR_OF_DAY);
                minute = now.get(Calendar.MINUTE);
                // Only the hour is pushed into the time picker. minute keeps the value read from
                // now until the time listener overwrites it.
                timePicker.setCurrentHour(hour);
                // Calendar months are 0-based, as DatePicker.init expects, so month can be passed
                // straight through.
                datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {

                    @Override
                    public void onDateChanged(DatePicker view, int selectedYear, int monthOfYear, int dayOfMonth) {
                        year = selectedYear;
                        month = monthOfYear;
                        day = dayOfMonth;
                    }
                });

                timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

                    @Override
                    public void onTimeChanged(TimePicker view, int hourOfDay, int selectedMinute) {
                        hour = hourOfDay;
                        minute = selectedMinute;
                    }
                });
                Button leftButton = ((Button) window.findViewById(R.id.dialog_btn_left));
                // In the picker dialogs too the left button confirms.
                leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        if (listener != null) {
                            // Hour and minute are padded to two digits, and month is shifted to
                            // 1-based, but day is not padded. For example, hour 9, minute 5 and
                            // month index 2 produce month 3 and a time of "09:05", joined as
                            // year-month-day, two spaces, then the time.
                            String hourStr = hour < 10 ? "0" + hour : hour + "";
                            String minuteStr = minute < 10 ? "0" + minute : minute + "";
                            int currentMonth = month + 1;
                            String value = year + "" + '-' + currentMonth + '-' + day + "  " + hourStr + ':' + minuteStr;
                            listener.onConfirm(value);
                        }
                    }
                });
                Button rightButton = ((Button) window.findViewById(R.id.dialog_btn_right));
                rightButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The cancel button notifies the listener before closing, the reverse of
                        // the confirm button's order.
                        if (listener != null) {
                            listener.onCancel();
                        }
                        dialog.cancel();
                    }
                });
            }
        });
    }

    /**
     * 弹出日期选择器
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showDatePicker(final BaseActivity activity, final boolean needCalendarShow, final OnComfireEditListener listener, final int year, final int month, final int day) {
        // year, month and day seed the picker; month is 0-based, as DatePicker.init expects.
        if (activity == null || activity.isFinishing()) return;
        activity.runOnHandler(new BindHandlerCallBack() {

            @Override
            public void onBound(BaseActivity activity) {
                AlertDialog dialog = new AlertDialog.Builder(activity).create();
                dialog.show();
                Window window = dialog.getWindow();
                WindowManager.LayoutParams p = window.getAttributes();
                Display d = getDisplay(activity);
                p.height = (int) (d.getHeight() * 0.7);
                p.width = (int) (d.getWidth() * 0.8);
                window.setAttributes(p);
                window.setContentView(R.layout.date_only_picker);
                DatePicker datePicker = (DatePicker) window.findViewById(R.id.date_only_picker);
                // Narrows the date picker's spinners before the picker is configured further.
                styleNumberPickers(datePicker);
                datePicker.setCalendarViewShown(needCalendarShow);
                // Starts at the caller's values, so confirming without touching the picker returns
                // them unchanged.
                final TimeHolder selected = new TimeHolder();
                selected.year = year;
                selected.month = month;
                selected.day = day;
                datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {

                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        selected.year = year;
                        selected.month = monthOfYear;
                        selected.day = dayOfMonth;
                    }
                });
                Button leftButton = ((Button) window.findViewById(R.id.dialog_btn_left));
                leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        if (listener != null) {
                            int currentMonth = selected.month + 1;
                            // No padding is applied. For example, month index 0 and day 7 end the
                            // string with "-1-7".
                            final String value = selected.year + "" + '-' + currentMonth + '-' + selected.day;
                            listener.onConfirm(value);
                        }
                    }
                });
                Button rightButton = ((Button) window.findViewById(R.id.dialog_btn_right));
                rightButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                        dialog.cancel();
                    }
                });
            }
        });
    }

    /**
     * 设置DatePicker样式
     */
    private void styleNumberPickers(FrameLayout datePickers) {
        // Every NumberPicker that findNumberPickers returns gets the same fixed width.
        List<NumberPicker> numberPickers = findNumberPickers(datePickers);
        for (NumberPicker numberPicker : numberPickers) {
            setPickerLayout(numberPicker);
        }
    }

    /**
     * 设置Picker布局
     */
    private void setPickerLayout(NumberPicker datePicker) {
        // 150 pixels wide and content-high, with no margins. LinearLayout params are used because
        // the search only descends through LinearLayout children.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(150, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        datePicker.setLayoutParams(lp);
    }

    /**
     * 查找NumberPickers
     */
    private List<NumberPicker> findNumberPickers(ViewGroup datePickers) {
        // Walks the children depth first. The first nested LinearLayout that yields any picker
        // returns its list at once, dropping pickers already collected at this level and any later
        // siblings. A null group gives an empty list.
        List<NumberPicker> numberPickers = new ArrayList<NumberPicker>();
        View child = null;
        if (null != datePickers) {
            for (int i = 0; i < datePickers.getChildCount(); i++) {
                child = datePickers.getChildAt(i);
                if (child instanceof NumberPicker) {
                    numberPickers.add((NumberPicker) child);
                } else if (child instanceof LinearLayout) {
                    // For a tree such as DatePicker > LinearLayout > LinearLayout > three
                    // NumberPickers, the recursion returns those three pickers.
                    List<NumberPicker> result = findNumberPickers((ViewGroup) child);
                    if (result.size() > 0) {
                        return result;
                    }
                }
            }
        }
        return numberPickers;
    }

    private Display getDisplay(Activity activity) {
        // All dialog sizes in this class are taken from this default display's width and height.
        WindowManager wm = activity.getWindowManager();
        return wm.getDefaultDisplay();
    }

    /**
     * 显示下载框
     */
    public void showDownloadDialog(final BaseActivity activity, final String titleString, String apkUrl, final OnMessageBoxClickListener listener) {
        if (activity == null || activity.isFinishing()) return;
        // An earlier download dialog is dismissed right away, before the new one is built. Its own
        // listener receives onDismiss.
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
        activity.runOnHandler(new BindHandlerCallBack() {

            @Override
            public void onBound(BaseActivity activity) {
                // The new dialog replaces the shared field, so later progress updates go to this
                // dialog only.
                downloadDialog = new AlertDialog.Builder(activity, R.style.default_dialog).create();
                downloadDialog.show();
                // The back key and outside touches cannot close it; only the cancel button or
                // dismissDownloadDialog can.
                downloadDialog.setCancelable(false);
                downloadDialog.setCanceledOnTouchOutside(false);
                Window window = downloadDialog.getWindow();
                WindowManager.LayoutParams p = window.getAttributes();
                Display d = getDisplay(activity);
                // For example, on a 1080x1920 display the dialog is 972 wide and 1536 high.
                p.height = (int) (d.getHeight() * 0.8);
                p.width = (int) (d.getWidth() * 0.9);
                p.alpha = 0.9f;
                window.setAttributes(p);
                window.setContentView(R.layout.custom_download);

                TextView title = (TextView) window.findViewById(R.id.download_title);
                title.setText(titleString);
                downloadProgressBar = (ProgressBar) window.findViewById(R.id.pb_download);
                // The maximum is 100, so updateDownloadProgress expects a percentage from 0 to
                // 100.
                downloadProgressBar.setMax(100);
                downloadPercentText = (TextView) window.findViewById(R.id.tv_download);
                downloadPercentText.setText("0%");
                Button cancelBtn = (Button) window.findViewById(R.id.download_btn_cancel);
                cancelBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // cancel also dismisses the dialog, so the listener gets onDismiss as well
                        // as onClick.
                        downloadDialog.cancel();
                        if (listener != null) {
                            listener.onClick();
                        }
                    }
                });

                // Fires on every way this dialog closes: the cancel button, dismissDownloadDialog,
                // or replacement by a new download dialog.
                downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (listener != null) {
                            listener.onDismiss();
                        }
                    }
                });
            }
        });
    }

    /**
     * 更新下载进度
     */
    public void updateDownloadProgress(BaseActivity activity, final int downLoadProgress) {
        // Posts the update to the UI thread, so it may be called from a download worker thread.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Updates are dropped unless the dialog is showing and its views are bound. A
                // value of 42 sets the bar to 42 of 100 and the text to "42%".
                if (downloadDialog != null && downloadDialog.isShowing() && downloadProgressBar != null && downloadPercentText != null) {
                    downloadProgressBar.setProgress(downLoadProgress);
                    downloadPercentText.setText(downLoadProgress + "%");
                }
            }
        });
    }

    /**
     * 更新Loading文本
     */
    public void updateLoadingText(final BaseActivity activity, final String updateText) {
        // Runs on the calling thread with no handler hop. Any exception inside is caught and
        // ignored, leaving the text as it was.
        try {
            if (activity == null || activity.isFinishing()) return;
            if (activity.getLoadingDialog() != null && activity.getLoadingDialog().isShowing()) {
                TextView txt = (TextView) activity.getLoadingDialog().getWindow().findViewById(R.id.txt_loading);
                txt.setText(updateText);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 关闭下载Dialog
     */
    public void dismissDownloadDialog(BaseActivity activity) {
        if (activity == null || activity.isFinishing()) return;
        // Dismissing fires the listener's onDismiss. The fields keep their references, but
        // updateDownloadProgress then does nothing because the dialog is no longer showing.
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
    }

    /**
     * 显示选择框
     */
    public void showSelectDialog(final BaseActivity activity, final String selectTitle, final List<String> list, final DialogSelectAdapter.OnListViewSelectListener<String> listViewSelectListener) {
        if (activity == null || activity.isFinishing()) return;
        activity.runOnHandler(new BindHandlerCallBack() {

            @Override
            public void onBound(BaseActivity activity) {
                // Uses the builder's default size and style, unlike the other dialogs here.
                AlertDialog dialog = new AlertDialog.Builder(activity).create();
                dialog.show();
                Window window = dialog.getWindow();
                window.setContentView(R.layout.custom_select_dialog);
                ListView lvDialogSelect = (ListView) window.findViewById(R.id.lv_dialog_select);
                TextView title = (TextView) window.findViewById(R.id.dialog_title);
                title.setText(selectTitle);
                // The adapter receives the dialog as well as the list view, and the select
                // listener is attached before refresh fills the list.
                DialogSelectAdapter dialogSelectAdapter = new DialogSelectAdapter(lvDialogSelect, activity, dialog);
                dialogSelectAdapter.setItems(list);
                dialogSelectAdapter.setSelectListener(listViewSelectListener);
                dialogSelectAdapter.refresh();
            }
        });
    }

    /**
     * Holds the selection in showDatePicker, with month 0-based as the DatePicker reports it.
     */
    class TimeHolder {
        public int year;
        public int month;
        public int day;
    }

    /**
     * width and height are fractions that are multiplied by the display's width and height when a
     * dialog is sized.
     */
    public class DialogSize {
        private float width;
        private float height;

        /**
         * Only the two fractions are stored.
         */
        public DialogSize(float _width, float _height, boolean b1, boolean b2) {
            this.width = _width;
            this.height = _height;
        }

        public float getWidth() {
            return width;
        }

        public float getHeight() {
            return height;
        }
    }
}
