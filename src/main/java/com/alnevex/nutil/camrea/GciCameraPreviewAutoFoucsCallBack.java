/*
 * Receives the raw preview frame bytes and the end of each autofocus run from GciCamera.
 */
package com.alnevex.nutil.camrea;

public interface GciCameraPreviewAutoFoucsCallBack {

    public void onPreviewFrame(byte[] data);
    public void onAutoFocus();
}
