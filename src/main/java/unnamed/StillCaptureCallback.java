package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

import androidx.annotation.NonNull;

import com.teltario.linktomyasus.sync.ui.activity.camera.SharedCamActivity;

/**
 * Result of a still capture. Outside recording the repeating preview was stopped for the capture,
 * so it is started again once the capture has completed (or failed); while recording the preview
 * keeps running and nothing needs restoring. The picture itself is saved by the image reader.
 */
public final class StillCaptureCallback extends CameraCaptureSession.CaptureCallback {
    public final SharedCamActivity activity;

    public StillCaptureCallback(SharedCamActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
        resumePreview();
    }

    @Override
    public final void onCaptureFailed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull android.hardware.camera2.CaptureFailure failure) {
        Logger.warn("StillCaptureCallback", "still capture failed, reason " + failure.getReason());
        resumePreview();
    }

    public final void resumePreview() {
        if (activity.isRecording || activity.captureSession == null || activity.captureRequestBuilder == null) {
            return;
        }
        try {
            activity.captureSession.setRepeatingRequest(activity.captureRequestBuilder.build(), null, activity.mBackgroundHandler);
        } catch (Exception e) {
            Logger.error("StillCaptureCallback", "restarting preview failed", e);
        }
    }
}
