package com.alnevex.renttaxidriver.ui;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alnevex.nutil.L;
import com.alnevex.nutil.comm.qrcode.CaptureActivity;
import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.databinding.LayoutTitleBarBinding;
import com.alnevex.renttaxidriver.util.AppTool;
import com.alnevex.renttaxidriver.util.TitleBar;
import com.google.zxing.Result;

public class ScanActivity extends CaptureActivity {

    private TitleBar titleBar;
    private RelativeLayout unusedLayout;
    private FrameLayout container;
    private LayoutTitleBarBinding titleBarBinding;

    public static void start(Context context) {
        Intent intent = new Intent(context, ScanActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content layout that AppTool returns is the parent the title bar is attached to.
        container = AppTool.getContentLayout(this);
        // attachToRoot is true, so the inflated bar is added to container right away and needs no
        // addView call.
        titleBarBinding = DataBindingUtil.inflate(LayoutInflater.from(this),
                R.layout.layout_title_bar, container, true);
        titleBar = new TitleBar.Builder(titleBarBinding)
                .setTitleColored("二维码扫描", ContextCompat.getColor(this, R.color.white))
                .setLeftBackButton(R.string.iconfont_back, ContextCompat.getColor(this, R.color.white), this)
                .setBarBackground(ContextCompat.getColor(this, R.color.appColor))
                .build();
    }

    @Override
    public void handleDecode(Result result) {
        super.handleDecode(result);
        //扫面结果
        try {
            L.d("Scan", result.getText());
            String text = result.getText();
            if (text.startsWith("http://") || text.startsWith("https://")) {
                Html5Activity.startWithUrlAndTitle(this, text, "二维码结果");
            } else if (text.startsWith("www.")){
                Html5Activity.startWithUrlAndTitle(this, "http://" + text, "二维码结果");
            } else {
                Toast.makeText(this, "二维码内容: " +text, Toast.LENGTH_LONG).show();
            }
            // Finishing after every branch means one scan leads to one action, and the camera
            // screen does not stay open.
            finish();
        } catch (Exception e) {
            // If the decoded text is null, startsWith throws and control lands here, so the screen
            // still closes.
            finish();
            e.printStackTrace();
        }
    }
}
