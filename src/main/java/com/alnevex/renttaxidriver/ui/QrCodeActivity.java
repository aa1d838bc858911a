/*
 * Shows a share screen with a QR code for a fixed download page. onCreate inflates the layout and
 * calls initTitleBar. That method sets up the title bar, then starts a worker thread that encodes
 * the link into a bitmap and posts it to the main thread for the image view. start launches the
 * screen from another MyBaseActivity.
 */
package com.alnevex.renttaxidriver.ui;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.alnevex.nutil.QRCodeUtil;
import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.base.MyBaseActivity;
import com.alnevex.renttaxidriver.databinding.ActivityQrcodeBinding;
import com.alnevex.renttaxidriver.util.AppTool;
import com.alnevex.renttaxidriver.util.TitleBar;
import com.google.zxing.WriterException;

public class QrCodeActivity extends MyBaseActivity {

    private ActivityQrcodeBinding binding;
    private TitleBar titleBar;

    public static void start(MyBaseActivity activity) {
        Intent intent = new Intent(activity, QrCodeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_qrcode);

        initTitleBar();
    }

    private void initTitleBar() {
        setStatusBarColor(this, R.color.appColor);
        titleBar = new TitleBar.Builder(binding.titleBar)
                .setTitleColored("我的分享", ContextCompat.getColor(this, R.color.white))
                .setLeftBackButton(R.string.iconfont_back,
                        ContextCompat.getColor(this, R.color.white), this)
                .setBarBackground(ContextCompat.getColor(this, R.color.appColor))
                .build();
        // build the share QR code off the main thread, then show it on the UI thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Hard-coded link, so every user sees the same code.
                    String url = "http://203.0.113.104:7002/APPDownLoad.html";
                    // Width and height are both 144 dp converted to pixels, so the code stays
                    // square and scales with screen density.
                    final Bitmap bitmap = QRCodeUtil.createQRCode(url,
                            AppTool.dipToPx(QrCodeActivity.this, 144.0F),
                            AppTool.dipToPx(QrCodeActivity.this, 144.0F));
                    // Views may only be changed on the UI thread. Posting through a Handler on the
                    // main looper hands the bitmap over from the worker thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            binding.ivQrcode.setImageBitmap(bitmap);
                        }
                    });
                } catch (WriterException e) {
                    // On an encoding failure only a stack trace is printed and the image view
                    // stays empty.
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
