/*
 * Callback for a trial capture session that records whether the device can record video. Success
 * saves RecorderIsSupported to Preference and failure saves RecorderIsNotSupported. Both paths
 * then close the camera, delete the file at the activity's videoFilePath if it exists, and reopen
 * the camera at 1080 by 1920 on the UI thread.
 */
package com.teltario.linktomyasus.sync.ui.activity.camera;

import android.hardware.camera2.CameraCaptureSession;

import androidx.annotation.NonNull;

import com.teltario.linktomyasus.sync.communicate.Preference;

import java.io.File;

import unnamed.Logger;

public final class RecorderStateCallback extends CameraCaptureSession.StateCallback {
    public final SharedCamActivity activity;

    @Override
    public final void onConfigured(@NonNull CameraCaptureSession cameraCaptureSession) {
        Logger.logInfo("SharedCamActivity", "checkIsSupportRecord onConfigured");
        Preference.saveRecorderStatus(this.activity.getApplicationContext(),
                SharedCamActivity.RecorderStatus.RecorderIsSupported.getRecorderStatus());
        SharedCamActivity cam = this.activity;
        cam.closeCamera2();
        // The path is set to null only when the file existed and was deleted; otherwise it keeps
        // its value.
        File file = new File(this.activity.videoFilePath);
        if (file.exists()) {
            file.delete();
            this.activity.videoFilePath = null;
        }

        // Reopening is posted through runOnUiThread after closeCamera2, so the trial session's
        // camera is released first and openCamera runs on the main thread.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                SharedCamActivity cam = RecorderStateCallback.this.activity;
                cam.openCamera(1080, 1920);
            }
        });
    }

    public RecorderStateCallback(SharedCamActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfigureFailed(@NonNull CameraCaptureSession cameraCaptureSession) {
        Logger.writeLine("SharedCamActivity", "checkIsSupportRecord onConfigureFailed");
        Preference.saveRecorderStatus(this.activity.getApplicationContext(),
                SharedCamActivity.RecorderStatus.RecorderIsNotSupported.getRecorderStatus());
        SharedCamActivity cam = this.activity;
        cam.closeCamera2();
        File file = new File(this.activity.videoFilePath);
        if (file.exists()) {
            file.delete();
            this.activity.videoFilePath = null;
        }

        this.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                SharedCamActivity cam = RecorderStateCallback.this.activity;
                cam.openCamera(1080, 1920);
            }
        });
    }
}
