/*
 * Launches the QR code screen under Robolectric and waits for its image view to receive a
 * drawable. It then reads the bitmap's pixels and decodes them with ZXing's QRCodeReader, checking
 * that the decoded text is the app download link. The binding is looked up from the first child of
 * the content view, so the screen must inflate its layout through data binding for the lookup to
 * work.
 */
package com.alnevex.renttaxidriver.ui;

import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;

import com.alnevex.renttaxidriver.TestBackend;
import com.alnevex.renttaxidriver.databinding.ActivityQrcodeBinding;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The share QR code screen. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeActivityTest {

    @Test
    public void qrCodeDecodesToTheDownloadLink() throws Exception {
        // setup() drives create, start and resume, so any QR generation started in those callbacks
        // is already under way when this returns.
        QrCodeActivity qr = Robolectric.buildActivity(QrCodeActivity.class).setup().get();
        final ActivityQrcodeBinding q = DataBindingUtil.getBinding(
                ((ViewGroup) qr.findViewById(android.R.id.content)).getChildAt(0));
        // The drawable is set later than setup returns; reading it before this wait would give
        // null and the BitmapDrawable cast below would fail.
        TestBackend.waitFor(() -> q.ivQrcode.getDrawable() != null);
        Bitmap bitmap = ((BitmapDrawable) q.ivQrcode.getDrawable()).getBitmap();
        // getPixels fills a row-major ARGB array whose stride equals the width, which is the
        // layout RGBLuminanceSource expects. HybridBinarizer then thresholds it to black and white
        // before decoding.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals("http://203.0.113.104:7002/APPDownLoad.html", text);
    }
}
