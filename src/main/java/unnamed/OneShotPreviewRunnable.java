/*
 * Asks the camera for exactly one preview frame delivered to a given callback. The handler's open
 * flag is checked on the calling thread, while the camera access is queued onto the camera thread,
 * where a missing camera or stopped preview makes the request do nothing.
 */
package unnamed;

import android.hardware.Camera;

import com.journeyapps.barcodescanner.camera.CameraManager;
import com.journeyapps.barcodescanner.camera.PreviewCallback;

/**
 * Requests a single preview frame, provided the camera is open.
 */
public final class OneShotPreviewRunnable implements Runnable {
  public final CameraHandler owner;
  public final PreviewCallback callback;

  public OneShotPreviewRunnable(CameraHandler owner, PreviewCallback callback) {
    this.owner = owner;
    this.callback = callback;
  }

  @Override
	public final void run() {
		if(!this.owner.open) {
			int tag = CameraHandler.tag;
			return;
		} else {
			this.owner.cameraThread.enqueue(new Runnable() {
				@Override
				public final void run() {
					CameraManager cameraManager = owner.cameraManager;
					PreviewCallback previewCallback = callback;
					Camera cameraObject = cameraManager.camera;
					if(cameraObject != null && cameraManager.previewing) {
						CameraManager.CameraPreviewCallback cameraCallback = cameraManager.cameraPreviewCallback;
						// The manager's shared preview callback is retargeted before registration,
						// so a frame arriving afterwards goes to the latest requester.
						cameraCallback.callback = previewCallback;
						cameraObject.setOneShotPreviewCallback(cameraCallback);
					}
				}
			});
		}
	}
}
