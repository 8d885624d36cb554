/*
 * Camera2 session callback that switches the camera from preview to video recording once the
 * record session is configured, and falls back to the preview if it is not. It works only through
 * the public fields of the SharedCamActivity it holds. When configured, it starts a repeating
 * request with continuous autofocus and restarts a one-second RecordingTimerTask. It then does the
 * rest on the UI thread: it swaps in the recording controls, collapses the connect bar, starts the
 * MediaRecorder, arms a one-second flag timer and schedules a storage check every 30 seconds. If
 * configuration fails, it resets the recorder and rebuilds the preview session.
 */
package com.teltario.linktomyasus.sync.ui.activity.camera;

import android.animation.ObjectAnimator;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.os.CountDownTimer;
import android.view.View;

import androidx.annotation.NonNull;

import com.teltario.linktomyasus.zenanywhere.ui.CommonDialog;
import com.teltario.syncv2.R;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.Logger;

public final class CaptureSessionCallback extends CameraCaptureSession.StateCallback{
    /**
     * Every piece of session, timer, view and recorder state this callback reads or replaces lives
     * on this activity.
     */
    public final SharedCamActivity activity;

    public CaptureSessionCallback(SharedCamActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfigured(@NonNull CameraCaptureSession session) {
        // The session is kept on the activity, and every later call in this method reaches it
        // through that field.
        activity.recordingSession = session;
        try {
            // Autofocus is set on the builder before build(), so the repeating request carries
            // continuous-picture focus.
            activity.captureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            // No capture listener is passed, so per-frame results are not observed; the request is
            // driven on the activity's background handler.
            activity.recordingSession.setRepeatingRequest(activity.captureRequestBuilder.build(), null, activity.mBackgroundHandler);
            // Start timer
            if (activity.recordTimer != null) {
                // An earlier Timer is cancelled before a new one is made; otherwise two Timer
                // threads would advance the elapsed time together.
                activity.recordTimer.cancel();
                activity.recordTimer = null;
            }

            // Stop current executing task
            if (activity.recordTimerTask != null) {
                activity.recordTimerTask.cancel();
                activity.recordTimerTask = null;
            }

            activity.recordTimer = new Timer();
            activity.recordTimerTask = new RecordingTimerTask(this);
            // Delay 0 gives the first tick at once, then one every 1000 ms, which the elapsed-time
            // text relies on.
            activity.recordTimer.schedule(activity.recordTimerTask, 0, 1000);

            // Views may only be changed on the UI thread, so all control, animation and recorder
            // steps below run in this posted block.
            activity.runOnUiThread(() -> {
                activity.startRecordButton.setVisibility(View.INVISIBLE);
                activity.stopRecordButton.setVisibility(View.VISIBLE);
                activity.pauseRecordButton.setVisibility(View.VISIBLE);
                activity.captureRecordButton.setVisibility(View.VISIBLE);
                activity.switchCameraButton.setVisibility(View.GONE);
                activity.switchBlockLayout.setVisibility(View.GONE);
                activity.switchBlockLayout.setVisibility(View.INVISIBLE);

                // Visible Timer
                if (activity.displayRotation == SharedCamActivity.DisplayImageRotation.Rotate90Clockwise) {
                    activity.recordTimeText0.setVisibility(View.VISIBLE);
                }
                else if (activity.displayRotation == SharedCamActivity.DisplayImageRotation.NoRotate) {
                    activity.recordTimeText90.setVisibility(View.VISIBLE);
                }
                else if (activity.displayRotation == SharedCamActivity.DisplayImageRotation.Rotate270Clockwise) {
                    activity.recordTimeText180.setVisibility(View.VISIBLE);
                }
                else if (activity.displayRotation == SharedCamActivity.DisplayImageRotation.Rotate180Clockwise) {
                    activity.recordTimeText270.setVisibility(View.VISIBLE);
                }

                // Stretched Connect Block
                if (activity.isSharedCamEnable) {
                    // In shared-cam mode, the four connect blocks stop taking clicks while
                    // recording runs.
                    activity.connectBlockLayout0.setClickable(false);
                    activity.connectBlockLayout90.setClickable(false);
                    activity.connectBlockLayout180.setClickable(false);
                    activity.connectBlockLayout270.setClickable(false);
                    if (activity.isConnectBarStretched) {
                        activity.connectTextBlockLayout0.setVisibility(View.INVISIBLE);
                        activity.connectTextBlockLayout90.setVisibility(View.INVISIBLE);
                        activity.connectTextBlockLayout180.setVisibility(View.INVISIBLE);
                        activity.connectTextBlockLayout270.setVisibility(View.INVISIBLE);
                        // The slide distance is connectBlockWidth minus connectImage0's width and
                        // this 10dp dimension. For example, 400 − (80 + 30) = 290 px: the 0 and
                        // 180 blocks move right by that much and the 90 and 270 blocks move up by
                        // it.
                        int const_offset = (int) activity.getApplicationContext().getResources().getDimension(R.dimen.xxhdpi_10dp);
                        ObjectAnimator o0 = ObjectAnimator.ofFloat(activity.connectBlockLayout0, "translationX", 0, activity.connectBlockWidth - (activity.connectImage0.getWidth() + const_offset));
                        o0.start();
                        ObjectAnimator o90 = ObjectAnimator.ofFloat(activity.connectBlockLayout90, "translationY", 0, -1 * (activity.connectBlockWidth - (activity.connectImage0.getWidth() + const_offset)));
                        o90.start();
                        ObjectAnimator o180 = ObjectAnimator.ofFloat(activity.connectBlockLayout180, "translationX", 0, activity.connectBlockWidth - (activity.connectImage0.getWidth() + const_offset));
                        o180.start();
                        ObjectAnimator o270 = ObjectAnimator.ofFloat(activity.connectBlockLayout270, "translationY", 0, -1 * (activity.connectBlockWidth - (activity.connectImage0.getWidth() + const_offset)));
                        o270.start();
                        // This branch runs only while the flag is true, so here the flag always
                        // ends up false.
                        activity.isConnectBarStretched = !activity.isConnectBarStretched;
                    }

                }

                // Start MediaRecorder
                try {
                    activity.mediaRecorder.start();
                } catch (Exception e) {
                    Logger.error("SharedCamActivity", "MediaRecorder start failed",e);
                    // Nothing records, so the buttons and timers go back as on a stop and the
                    // camera goes back to the preview.
                    activity.showPreviewControls();
                    // onConfigureFailed resets the recorder and rebuilds the preview session; the
                    // return skips the flag and storage timers below.
                    onConfigureFailed(session);
                    return;
                }

                // This is a one-shot countdown with an empty onTick; stopOnBack becomes true only
                // after one second of recording.
                CountDownTimer firstMediaFileTimer = new CountDownTimer(1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        activity.stopOnBack = true;
                    }
                };
                firstMediaFileTimer.start();

                // video storage management
                if (activity.photoTimer != null) {
                    activity.photoTimer.cancel();
                    activity.photoTimer = null;
                }
                if (activity.photoTimerTask != null) {
                    activity.photoTimerTask.cancel();
                    activity.photoTimerTask = null;
                }

                activity.photoTimer = new Timer();
                activity.photoTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // The check is posted back to the UI thread because a low-storage result
                        // stops recording and builds a dialog.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //check if there are enough storage
                                if (!activity.hasEnoughDeviceStorage()) {
                                    activity.stopRecordingVideo();
                                    // The wake lock is released only outside shared-cam mode and
                                    // only while held, since releasing a lock that is not held
                                    // throws.
                                    if (!activity.isSharedCamEnable && activity.wakeLock != null && activity.wakeLock.isHeld()) {
                                        activity.wakeLock.release();
                                    }
                                    // The dialog is built from string resources, with the tag that
                                    // names the not-enough-space case.
                                    CommonDialog spaceNotEnoughDialog = new CommonDialog(activity,
                                            new CommonDialog.Params(activity.getString(R.string.sync_17_36_01), "SHARED_CAM_SPACE_NOT_ENOUGH", "",
                                                    activity.getString(R.string.sync_15_47_02), "", "", activity.getString(R.string.anywhere_15_20_173),
                                                    null, null, null));
                                }
                            }
                        });
                    }
                };
                //after 30 secs, check space again
                activity.photoTimer.schedule(activity.photoTimerTask, 30000, 30000);
            });
        } catch (Exception e) {
            // Failures in the repeating request or timer setup are logged here only; this path
            // does not return the screen to the preview.
            Logger.error("SharedCamActivity", "onConfigured failed: ", e);
        }
    }

    @Override
    public final void onConfigureFailed(@NonNull CameraCaptureSession session) {
        Logger.warn("SharedCamActivity", "onConfigureFailed");
        // The record session could not be set up, so the screen goes back to the preview.
        activity.runOnUiThread(() -> {
            // Recording is marked off first, then the wake lock follows the same shared-cam rule
            // as the storage check.
            activity.isRecording = false;
            if (!activity.isSharedCamEnable && activity.wakeLock != null && activity.wakeLock.isHeld()) {
                activity.wakeLock.release();
            }
            // reset() returns the MediaRecorder to its initial state, so it must be configured
            // again before the next start.
            activity.mediaRecorder.reset();
            activity.createCameraPreviewSession();
        });
    }
}
