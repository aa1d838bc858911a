/*
 * A scanner screen that accepts a decoded code only when its first character is 粤, hands it to
 * GciCheckManager.submitCode and closes. Any other result shows a dialog that cannot be cancelled,
 * and its button closes the screen.
 */
package com.alnevex.nutil.check;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.alnevex.nutil.comm.qrcode.CaptureActivity;
import com.google.zxing.Result;

/**
 * 验证界面
 */
public class GciCheckActivity extends CaptureActivity {
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void handleResult(Result rawResult) {
        // The text needs at least one character, because substring(0, 1) throws on an empty
        // result.
        if (rawResult.getText().substring(0, 1).equals("粤")) {
            GciCheckManager.getInstance().submitCode(rawResult.getText());
            this.finish();
        } else {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle("扫码结果")
                    .setMessage("非相关二维码，即将关闭扫码操作")
                    .setCancelable(false)
                    .setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) { // 关闭activity
                            finish();
                        }
                    }).create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

    }


}
