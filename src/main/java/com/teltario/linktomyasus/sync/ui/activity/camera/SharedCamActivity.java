/*
 * Runs a camera screen that shows a Camera2 preview, takes photos and records MP4 videos into a
 * DCIM subfolder, and, while sharing is on, streams every preview frame through SharedCamInterface
 * to a remote device. onResume starts a background handler thread, waits for the TextureView
 * surface and the runtime permissions, then openCamera sizes the outputs and opens the device.
 * mCameraStateCallback then builds either a probe recording session or the normal preview session.
 * Photos go through a focus and exposure state machine driven by captureCallback, and recording
 * replaces the preview session with one that also feeds MediaRecorder. mSharedCamBroadcastReceiver
 * starts, pauses, resumes and ends sharing. resetCaptureState tears the sharing UI back down, and
 * the same class also dims the screen when idle, runs a three-step tutorial overlay and animates
 * the connect bar.
 */
package com.teltario.linktomyasus.sync.ui.activity.camera;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GestureDetectorCompat;

import com.teltario.linktomyasus.sync.communicate.Preference;
import com.teltario.linktomyasus.sync.ui.activity.TransparentDialogActivity;
import com.teltario.linktomyasus.sync.ui.activity.filetransfer.SendActivity;
import com.teltario.linktomyasus.sync.ui.utils.Constants;
import com.teltario.linktomyasus.zenanywhere.ui.CommonDialog;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.syncv2.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import unnamed.BiTrackingManager;
import unnamed.ConnectBlockLayoutListener;
import unnamed.FpsUpdateRunnable;
import unnamed.HideToastTimerTask;
import unnamed.LocalBroadcastHelper;
import unnamed.Logger;
import unnamed.PermissionChecker;
import unnamed.PreviewLayoutPreDrawListener;
import unnamed.SharedCamInfoTutorialDialog;
import unnamed.SharedCamInterface;
import unnamed.StillCaptureCallback;
import unnamed.StringDecoder;
import unnamed.TutorialLayoutListener;

public class SharedCamActivity extends AppCompatActivity implements View.OnClickListener
{
    private static final String TAG = "SharedCamActivity";

    /**
     * Registered in onCreate as the single action of the local receiver and unregistered in
     * onDestroy; intents with any other action are ignored by the receiver.
     */
    public static final String receiverAction = SharedCamActivity.class.getName() + ".Receiver_Action";
    // Name under which other screens send commands to this activity's receiver; the same action and extra key.
    public static final String ACTION_CAMERA_COMMAND = receiverAction;
    /**
     * Resolved once when the class loads. saveCaptureImage, prepareMediaRecorder and
     * openFilePicker create it with mkdir, which makes only the last folder level. The gallery
     * button lists it to decide whether the picker is worth opening.
     */
    public static final String dcimDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/Link to MyASUS";
    public static final SparseIntArray orientationHintMap90 = new SparseIntArray();
    public static final SparseIntArray orientationHintMap270 = new SparseIntArray();
    /**
     * openCameraOrRequestPermission needs every one of these to be granted before the camera is
     * opened; if any one is missing, the whole array is requested again under request code 1.
     */
    public static final String[] cameraPermissions = new String[] { "android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE" };

    public ViewGroup rootView;
    public TextView fpsText;
    public TextView debugInfoText;
    public AutoFitTextureView textureView;
    public ImageView switchCameraButton;
    public ImageView backButton;
    public ImageView offButton;
    public ImageView tutorialInfoButton;
    public ImageView pictureButton;
    public ImageView startRecordButton;
    public ImageView stopRecordButton;
    public ImageView galleryButton;
    public ImageView pauseRecordButton;
    public ImageView continueRecordButton;
    public ImageView captureRecordButton;
    public LinearLayout switchBlockLayout;
    public TextView photoModeText;
    public TextView videoModeText;
    /**
     * Measured width of connectBlockLayout0, refreshed by one-shot global layout listeners; the
     * connect bars slide by this width minus the icon width and a 10dp margin when they collapse.
     */
    public int connectBlockWidth;
    public RelativeLayout connectBlockLayout0, connectBlockLayout90, connectBlockLayout180, connectBlockLayout270;
    public Drawable connectBlockBackground0, connectBlockBackground90, connectBlockBackground180, connectBlockBackground270;
    public LinearLayout connectTextBlockLayout0, connectTextBlockLayout90, connectTextBlockLayout180, connectTextBlockLayout270;
    public TextView connectText0, connectText90, connectText180, connectText270;
    public ImageView connectImage0, connectImage90, connectImage180, connectImage270;
    public TextView recordTimeText0, recordTimeText90, recordTimeText180, recordTimeText270;
    public TutorialView tutorialView;
    public View fakeConnectBlock0, fakeConnectBlock90, fakeConnectBlock180, fakeConnectBlock270;
    public View screenSplashView;
    public RelativeLayout maskLayout;
    public TextView maskDeviceNameText;
    public Toast toast;
    /**
     * Buffer size of the on-screen preview, picked by chooseOptimalPreviewSize in openCamera;
     * createCameraPreviewSession, the recording setup and configureTransform all read it, so it
     * must be set before any of them runs.
     */
    public Size previewSize;
    /**
     * Fixed at 1920x1080 in openCamera; both ImageReaders use it, and it is handed to
     * SharedCamInterface as the size of the streamed frames.
     */
    public Size mPreviewFrameSize;
    /**
     * MediaRecorder output size, the first 16:9 size of at most 1080 lines that the camera offers
     * for MediaRecorder.
     */
    public Size videoSize;
    public MediaRecorder mediaRecorder;
    public String videoFilePath;
    /**
     * Gets every preview frame in the preview and record sessions and also serves as the video
     * snapshot target while recording; its listener saves or forwards the frames.
     */
    public ImageReader previewImageReader;
    /**
     * Target of still captures taken outside recording; createCameraPreviewSession adds its
     * surface to the session even though the repeating preview request does not write to it.
     */
    public ImageReader captureImageReader;
    public CameraDevice cameraDevice;
    /**
     * Shared by the preview, probe and record paths, each of which replaces it. onClick and
     * captureCallback add focus and precapture triggers to whichever builder was created last.
     */
    public CaptureRequest.Builder captureRequestBuilder;
    public CameraCaptureSession captureSession;
    /**
     * Session that capture requests go to while isRecording is true; captureSession is used
     * otherwise.
     */
    public CameraCaptureSession recordingSession;
    public DisplayRotationListener orientationListener;
    public SharedCamInterface sharedCamInterface;
    public BiTrackingManager mTracker;
    public GestureDetectorCompat gestureDetector;
    public HandlerThread mBackgroundThread;
    public Handler mBackgroundHandler;

    /**
     * True only after the recorder probe has reported support, which lets onTouchEvent feed swipes
     * into gestureDetector to switch between photo and video mode.
     */
    public boolean gestureEnabled = false;
    public PowerManager.WakeLock wakeLock = null;
    /**
     * Last system brightness read by readScreenBrightness; the mask is dismissed by writing it
     * back, and the idle countdown dims the screen to half of it.
     */
    public int savedBrightness = 0;
    /**
     * Which tutorial part is on screen: 0, 1 or 2. Each showTutorialStep method hides the current
     * part, shows the next one and moves this to the following value, so Back and the tutorial
     * buttons both advance the tutorial.
     */
    public int tutorialStep = 0;
    /**
     * True while the connect bars show their text at full width; every slide animation flips it,
     * so it must match the bars' real translation.
     */
    public boolean isConnectBarStretched = true;
    /**
     * Left empty until openCamera defaults it to "0"; the switch-camera button toggles it between
     * "0" and "1".
     */
    public String cameraId = "";
    public Timer recordTimer = null;
    public TimerTask recordTimerTask = null;
    public Timer photoTimer = null;
    public TimerTask photoTimerTask = null;
    public boolean recordPaused = false;
    public CountDownTimer brightnessCountdown = null;
    /**
     * Set when a photo or video is finished while sharing. A later notify-response intent then
     * shows a dialog about media taken during the session instead of the tutorial and rate-dialog
     * path. resetCaptureState and processIntentData clear it.
     */
    public boolean mTransferDecisionPending = false;
    public SimpleDateFormat fileNameDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    public String sharedCamFileTransferIPAddress = "";
    public int sharedCamFileTransferPort = -1;
    public int sharedCamTargetDeviceType = Constants.NSDDeviceType.None.getType();
    public int sharedCamTargetDevicePlatform = Constants.NSDPlatformType.None.getType();
    /**
     * Sharing duration in seconds, computed from mStartTime just before showRateDialogIfEligible
     * reads it.
     */
    public long recordSeconds = 0L;
    /**
     * Chooses which rotated copy of the connect bar, tutorial pointer and mask is used, how photos
     * are rotated before JPEG encoding and which orientation hint the recorder gets; its ordinal
     * is also sent to the remote side.
     */
    public DisplayImageRotation displayRotation = DisplayImageRotation.NoRotate;
    /**
     * One permit that separates opening from closing. openCamera takes it before
     * CameraManager.openCamera; onOpened, onDisconnected or onError return it. closeCamera2 waits
     * for it, so a close cannot run in the middle of an open.
     */
    public Semaphore cameraOpenCloseLock = new Semaphore(1);
    /**
     * Recording can be stopped from Back or the stop button only while this is true;
     * stopRecordingVideo clears it.
     */
    public boolean stopOnBack = false;
    /**
     * Cleared while a camera switch is running and set back by a one-second timer, so repeated
     * taps within that second are ignored.
     */
    public boolean isSwitchCameraReady = true;
    /**
     * Defaults to 90 until openCamera reads the real SENSOR_ORIENTATION; only 90 and 270 get
     * rotation handling in saveCaptureImage and prepareMediaRecorder.
     */
    public Integer sensorOrientation = 90;
    public boolean isRecording = false;
    /**
     * Raised by captureStillPicture while recording, so the preview listener saves the next frame
     * it receives as the photo, then clears it.
     */
    public boolean saveNextImage = false;
    /**
     * Step of the photo state machine in captureCallback: 0 idle, then 1 to 4 as the existing
     * comment on process lists; onClick starts it at 1.
     */
    public int captureState = 0;
    /**
     * Suffix counter for file names that clash within one second. Photos and videos share it, and
     * it returns to 0 whenever a name is free.
     */
    public int fileIndex = 0;
    public LinkedList frameTimestamps = new LinkedList();
    public boolean showStatusCode = false;
    public boolean isSharedCamEnable = false;
    /**
     * Set when the file picker returns RESULT_OK, so the next onResume skips reopening the camera,
     * since SendActivity is started right away; onResume clears it again.
     */
    public boolean isResumeByFilePicker = false;
    public String targetDeviceName = "";
    /**
     * True while the remote side has paused the stream; preview frames are then not queued to
     * SharedCamInterface and the connect bar shows the paused colors.
     */
    public boolean mIsSharedCamPaused = false;
    /**
     * Time sharing started, in milliseconds; 0 means it never started, which blocks the rate
     * dialog and the usage event.
     */
    public long mStartTime = 0L;
    /**
     * Photos and videos taken since the last usage event; each event that reports them resets both
     * to 0.
     */
    public int photoCount = 0;
    public int videoCount = 0;

    /**
     * Installed by onResume or the switch-camera button when the TextureView has no surface yet;
     * camera opening then waits for this callback.
     */
    public final TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener()
    {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
        {
            Logger.debug(TAG, "onSurfaceTextureAvailable texture: " + surface + ", width: " + width + ", height: " + height);
            // The surface size becomes the view size that openCamera passes on to
            // configureTransform.
            openCameraOrRequestPermission(width, height);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
        {
            Logger.debug(TAG, "onSurfaceTextureSizeChanged texture: " + surface + ", width: " + width + ", height: " + height);
            // Only the preview transform is rebuilt; the camera session keeps running.
            configureTransform(width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
        {
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {}
    };

    /**
     * Runs on mBackgroundHandler for every preview frame, in both the preview and record sessions.
     */
    public final ImageReader.OnImageAvailableListener onImageAvailableListener_Preview = new ImageReader.OnImageAvailableListener()
    {
        // Start of the current one-second window. It begins at 0, so the first frame sees a huge
        // elapsed time, reports a count of 1 and opens the first real window.
        private long mLastTime;
        private int mCount = 0;

        @Override
        public void onImageAvailable(ImageReader reader)
        {
            Image nextImage = null;
            try
            {
                if (reader != null) {
                    // acquireNextImage takes the oldest queued frame, so frames are handled in
                    // order.
                    nextImage = reader.acquireNextImage();
                }

                if (nextImage != null)
                {
                    if (saveNextImage)
                    {
                        // Cleared before saving so that exactly one frame becomes the photo, even
                        // if saving fails.
                        saveNextImage = false;
                        saveCaptureImage(SharedCamActivity.this, nextImage);
                    }

                    long elapsed = System.currentTimeMillis() - mLastTime;
                    // Skip the frame when the queue already holds 30 frames per elapsed second
                    boolean shouldAbandon = frameTimestamps.size() >= (int) (30L * elapsed / 1000L);

                    // Counts this frame as well; after 29 earlier frames in the window, 30 is the
                    // figure passed to FpsUpdateRunnable when the window reaches 1000 ms.
                    int frameCount = ++mCount;
                    if (elapsed >= 1000L)
                    {
                        if (showStatusCode) {
                            runOnUiThread(new FpsUpdateRunnable(SharedCamActivity.this, frameCount));
                        }

                        mLastTime = System.currentTimeMillis();
                        mCount = 0;
                    }

                    // A frame is streamed only when it was not dropped, sharing is on and the
                    // remote side has not paused it.
                    if (!shouldAbandon && isSharedCamEnable && !mIsSharedCamPaused)
                    {
                        sharedCamInterface.setImageQueue(nextImage);
                    }
                } else {
                    Logger.warn(TAG, "onImageAvailable nextImage is null, return!");
                }
            } catch (Exception e) {
                Logger.error(TAG, "onImageAvailable_Preview failed: ", e);
            } finally {
                // The reader was created with maxImages 2, so each acquired frame must be closed
                // here; otherwise later acquisitions fail once two frames are held.
                try {
                    if (nextImage != null) {
                        nextImage.close();
                    }
                } catch (Exception e) {
                    Logger.error(TAG, "onImageAvailable_Preview failed: ", e);
                }
            }
        }
    };

    /**
     * Receives the single YUV frame of a still capture taken outside recording and saves it
     * through saveCaptureImage; the image is closed afterward whatever the outcome.
     */
    public final ImageReader.OnImageAvailableListener onImageAvailableListener_capture = new ImageReader.OnImageAvailableListener()
    {
        @Override
        public void onImageAvailable(ImageReader reader)
        {
            Logger.debug(TAG, "onImageAvailable_Capture start");

            Image nextImage = null;
            try
            {
                if (reader != null) {
                    nextImage = reader.acquireNextImage();
                }

                if (nextImage != null) {
                    saveCaptureImage(SharedCamActivity.this, nextImage);
                } else {
                    Logger.warn(TAG, "onImageAvailable_Capture nextImage is null, return!");
                }
            } catch (Exception e) {
                Logger.error(TAG, "onImageAvailable_Capture failed: ", e);
            } finally {
                try {
                    if (nextImage != null) {
                        nextImage.close();
                    }
                } catch (Exception e) {
                    Logger.error(TAG, "onImageAvailable_Capture failed: ", e);
                }
            }
        }
    };

    /**
     * Only onScroll does any work; it turns a horizontal swipe into a photo or video mode switch.
     */
    public GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener()
    {
        @Override
        public boolean onDown(MotionEvent e)
        {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {}

        @Override
        public boolean onSingleTapUp(MotionEvent e)
        {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            try
            {
                // Swipes are ignored while the tutorial is shown or a video is recording, so the
                // mode cannot change mid-recording.
                if (tutorialView.getVisibility() == View.VISIBLE || isRecording) {
                    return false;
                } else if (e1 == null || e2 == null) {
                    return false;
                } else if (Math.abs(e1.getY() - e2.getY()) < Math.abs(e1.getX() - e2.getX()))
                {
                    // Finger moving left by more than 50 px selects video; for example, from x 400
                    // to x 320 is 80 px. Moving right by more than 50 px selects photo.
                    if ((e1.getX() - e2.getX()) > 50) {
                        switchToVideoMode();
                        return true;
                    } else if ((e2.getX() - e1.getX()) > 50) {
                        switchToPhotoMode();
                        return true;
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, "onScroll failed", e);
            }

            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {}

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            return false;
        }
    };

    /**
     * Called on mBackgroundHandler, since openCamera passes that handler to
     * CameraManager.openCamera.
     */
    public final CameraDevice.StateCallback mCameraStateCallback = new CameraDevice.StateCallback()
    {
        @Override
        public void onOpened(@NonNull CameraDevice cameraDevice)
        {
            Logger.debug(TAG, "mCameraStateCallback onOpened");

            // The permit is returned first, so a closeCamera2 waiting on it can go ahead.
            cameraOpenCloseLock.release();
            SharedCamActivity.this.cameraDevice = cameraDevice;
            // The stored recorder status picks one of three paths: a one-time probe that builds a
            // full recording session, or the normal preview with swipes on or off depending on
            // whether recording is supported.
            if (Preference.getRecorderStatus(getApplicationContext()) == RecorderStatus.NeverCheckRecorderSupported.getRecorderStatus())
            {
                if (null != SharedCamActivity.this.cameraDevice && textureView.isAvailable() && previewSize != null) {
                    try {
                        // The probe needs a prepared recorder, because MediaRecorder.getSurface is
                        // only valid after prepare.
                        prepareMediaRecorder();
                        SurfaceTexture texture = textureView.getSurfaceTexture();
                        texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
                        captureRequestBuilder = SharedCamActivity.this.cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);

                        ArrayList<Surface> surfaces = new ArrayList<>();

                        Surface previewSurface = new Surface(texture);
                        surfaces.add(previewSurface);
                        captureRequestBuilder.addTarget(previewSurface);

                        Surface recorderSurface = mediaRecorder.getSurface();
                        surfaces.add(recorderSurface);
                        captureRequestBuilder.addTarget(recorderSurface);
                        // The preview reader is a target too, so frames keep reaching the stream
                        // during the probe.
                        captureRequestBuilder.addTarget(previewImageReader.getSurface());

                        // The result of configuring the probe session is left to
                        // RecorderStateCallback, which receives this activity.
                        SharedCamActivity.this.cameraDevice.createCaptureSession(Arrays.asList(previewSurface, recorderSurface, previewImageReader.getSurface()), new RecorderStateCallback(SharedCamActivity.this), mBackgroundHandler);
                    } catch (Exception e) {
                        Logger.error(TAG, "checkIsSupportRecord failed: ", e);
                    }
                }
            } else if (Preference.getRecorderStatus(getApplicationContext()) == RecorderStatus.RecorderIsSupported.getRecorderStatus()) {
                gestureEnabled = true;
                gestureDetector = new GestureDetectorCompat(getApplicationContext(), gestureListener);
                // View changes are posted to the UI thread because this callback runs on the
                // background thread.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        switchBlockLayout.setVisibility(View.VISIBLE);
                    }
                });

                createCameraPreviewSession();
            } else if (Preference.getRecorderStatus(getApplicationContext()) == RecorderStatus.RecorderIsNotSupported.getRecorderStatus())
            {
                gestureEnabled = false;
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        switchBlockLayout.setVisibility(View.INVISIBLE);
                    }
                });

                createCameraPreviewSession();
            }
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice cameraDevice)
        {
            Logger.debug(TAG, "mCameraStateCallback onDisconnected");
            cameraOpenCloseLock.release();
            cameraDevice.close();
            SharedCamActivity.this.cameraDevice = null;
        }

        @Override
        public void onError(@NonNull CameraDevice cameraDevice, int i)
        {
            Logger.warn(TAG, "mCameraStateCallback onError");
            // The codes are CameraDevice.StateCallback error constants, named by the log messages;
            // every case ends the same way below.
            switch (i)
            {
                case 3:
                    Logger.warn(TAG, "ERROR_CAMERA_DISABLED");
                    break;
                case 2:
                    Logger.warn(TAG, "ERROR_MAX_CAMERAS_IN_USE");
                    break;
                case 1:
                    Logger.warn(TAG, "ERROR_CAMERA_IN_USE");
                    break;
                case 5:
                    Logger.warn(TAG, "ERROR_CAMERA_SERVICE");
                    break;
                case 4:
                    Logger.warn(TAG, "ERROR_CAMERA_DEVICE");
                    break;
            }

            // After any device error the permit is returned, the device is closed and the activity
            // finishes.
            cameraOpenCloseLock.release();
            cameraDevice.close();
            SharedCamActivity.this.cameraDevice = null;
            final SharedCamActivity activity = SharedCamActivity.this;
            if (activity != null) {
                activity.finish();
            }
        }
    };

    /**
     * Also attached to the repeating preview request, so every preview result passes through
     * process; while captureState is 0 no case matches and nothing happens.
     */
    public CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback()
    {
        // 1: waiting for focus lock, 2: waiting for precapture, 3: waiting for precapture to end, 4: picture requested
        private void process(CaptureResult result)
        {
            switch (captureState)
            {
                case 1:
                    Logger.trace();
                    // No autofocus state is reported, so the picture is taken at once.
                    Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
                    if (afState == null) {
                        captureState = 4;
                        captureStillPicture(SharedCamActivity.this);
                    }
                    else if ((CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED == afState) || (CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == afState))
                    {
                        // Focus is locked, with or without sharp focus; the picture is taken now
                        // if exposure has converged or reports nothing, otherwise a precapture
                        // metering sequence runs first.
                        Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                        if ((aeState == null) || (aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED))
                        {
                            captureState = 4;
                            captureStillPicture(SharedCamActivity.this);
                        }
                        else
                        {
                            try {
                                // The trigger is put on the shared builder and sent once through
                                // the active session; its results come back here in state 2.
                                captureRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
                                captureState = 2;
                                if (isRecording) {
                                    recordingSession.capture(captureRequestBuilder.build(), captureCallback, mBackgroundHandler);
                                } else {
                                    captureSession.capture(captureRequestBuilder.build(), captureCallback, mBackgroundHandler);
                                }
                            } catch (Exception e) {
                                Logger.error(TAG, "runPrecaptureSequence failed: ", e);
                            }
                        }
                    }
                    else
                    {
                        // Any other focus state also takes the picture at once instead of waiting.
                        captureState = 4;
                        captureStillPicture(SharedCamActivity.this);
                    }
                    break;
                case 2:
                    Logger.trace();
                    Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                    // State 2 waits until exposure reports precapture or flash required, or
                    // reports nothing, and then moves to waiting for precapture to finish.
                    if ((aeState == null) || (aeState == CaptureResult.CONTROL_AE_STATE_PRECAPTURE) || (aeState == CaptureRequest.CONTROL_AE_STATE_FLASH_REQUIRED)) {
                        captureState = 3;
                    }
                    break;
                case 3:
                    Logger.trace();
                    Integer aeState2 = result.get(CaptureResult.CONTROL_AE_STATE);
                    // State 3 shoots as soon as exposure leaves the precapture state.
                    if ((aeState2 == null) || (aeState2 != CaptureResult.CONTROL_AE_STATE_PRECAPTURE))
                    {
                        captureState = 4;
                        captureStillPicture(SharedCamActivity.this);
                    }
                    break;
                // State 4 stays idle until the next photo tap sets the state back to 1.
                case 4:
                    Logger.trace();
                    break;
            }
        }

        @Override
        public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result)
        {
            // Both partial and total results drive the state machine, so a state can advance on a
            // partial result before the frame completes.
            process(result);
        }

        @Override
        public void onCaptureProgressed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureResult partialResult)
        {
            // Partial results go through the same process method as completed results.
            process(partialResult);
        }
    };

    public BroadcastReceiver mSharedCamBroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            try
            {
                String str = intent.getAction();
                // The command name is read from an extra stored under the same key as the action.
                if (receiverAction.equalsIgnoreCase(str))
                {
                    String actionType = intent.getStringExtra(receiverAction);
                    if (null == actionType)
                    {
                        Logger.warn(TAG, "mSharedCamBroadcastReceiver actionType is null, return");
                        return;
                    }
                    Logger.debug(TAG, "mSharedCamBroadcastReceiver actionType: " + actionType);
                    int checkAction = -1;
                    // Each known command maps to a code; an unknown string leaves -1, which
                    // matches no case below, so nothing happens.
                    switch (actionType)
                    {
                        case "com.teltario.linktomyasus.request.start.shared.cam.from.pc":
                            checkAction = 0;
                            break;
                        case "com.teltario.linktomyasus.request.disconnect.shared.cam.from.pc":
                            checkAction = 2;
                            break;
                        case "com.teltario.linktomyasus.request.pause.shared.cam.from.pc":
                            checkAction = 4;
                            break;
                        case "com.teltario.linktomyasus.request.resume.shared.cam.from.pc":
                            checkAction = 5;
                            break;
                        case "com.teltario.linktomyasus.request.notify.shared.cam.response":
                            checkAction = 3;
                            break;
                        case "com.teltario.linktomyasus.request.socket.close.by.nsd.task":
                            checkAction = 1;
                            break;
                    }
                    switch (checkAction)
                    {
                        case 0:
                            processIntentData(intent);
                            break;
                        case 2:
                        // A disconnect from the other side and a closed socket both stop any
                        // recording and switch off frame sharing. Only the explicit disconnect
                        // records the session time and may offer the rate dialog, and only if
                        // sharing was still on.
                        case 1:
                            if (isRecording) {
                                stopRecordingVideo();
                            }
                            sharedCamInterface.setSharedCamEnable(false);
                            if (actionType.equals("com.teltario.linktomyasus.request.disconnect.shared.cam.from.pc")) {
                                if (isSharedCamEnable)
                                {
                                    // For example, a start 700000 ms ago gives 700 seconds, which
                                    // clears the 600-second rate threshold.
                                    recordSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - mStartTime);
                                    showRateDialogIfEligible();
                                }
                            }
                            resetCaptureState(SharedCamActivity.this);
                            break;
                        case 3:
                            // The three flags pick one follow-up: a media check, the file picker,
                            // or the tutorial and rate path; the media check wins if several are
                            // set.
                            boolean isNeedCheckMediaExist = intent.getBooleanExtra("isNeedCheckMediaExist", false);
                            boolean isNeedOpenFilePicker = intent.getBooleanExtra("isNeedOpenFilePicker", false);
                            boolean isNeedCheckTutorial = intent.getBooleanExtra("isNeedCheckTutorial", false);

                            Logger.debug(TAG, "mSharedCamBroadcastReceiver isNeedCheckMediaExist: " + isNeedCheckMediaExist + ", isNeedOpenFilePicker: " + isNeedOpenFilePicker + ", isNeedCheckTutorial: " + isNeedCheckTutorial);

                            // A recording in progress is finalized before the follow-up runs.
                            if (isRecording) {
                                stopRecordingVideo();
                            }
                            if (isNeedCheckMediaExist) {
                                sharedCamInterface.sendStopSocket2();

                                // Media was saved during sharing, so the transfer dialog is shown;
                                // tutorial and rate dialog are skipped this time.
                                if (mTransferDecisionPending) {
                                    new CommonDialog(SharedCamActivity.this, new CommonDialog.Params(getString(R.string.sync_18_44_08), "SHAREDCAM_FILE_TRANSFER"
                                                , "", String.format(getString(R.string.sync_18_44_09), targetDeviceName), "", getString(R.string.sync_16_35_03)
                                                , getString(R.string.sync_18_44_10), null, null, null));
                                } else {
                                    if (!Preference.isSharedCamInnerTutorialHadShown(getApplicationContext())) {
                                        initTutorial();
                                    }
                                    recordSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - mStartTime);
                                    showRateDialogIfEligible();
                                }
                            } else if (isNeedOpenFilePicker) {
                                // Request code 4145 makes onActivityResult treat the picked files
                                // as coming from a shared session.
                                openFilePicker(4145);
                            } else if (isNeedCheckTutorial) {
                                if (!Preference.isSharedCamInnerTutorialHadShown(getApplicationContext())) {
                                    initTutorial();
                                }
                                showRateDialogIfEligible();
                                mTracker.sendEvent(112, "SharedCam_S_NOSEND", 3, 1310, 1);
                            }
                            // Every notify response ends with the sharing UI torn down, whichever
                            // flag was handled.
                            resetCaptureState(SharedCamActivity.this);
                            break;
                        case 5:
                            // Resume and pause only flip the flag that gates frame forwarding and
                            // recolor the connect bar; the camera keeps running.
                            mIsSharedCamPaused = false;
                            updateConnectColors(false);
                            break;
                        case 4:
                            mIsSharedCamPaused = true;
                            updateConnectColors(true);
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, "mSharedCamBroadcastReceiver failed : ", e);
            }
        }
    };

    // Orientation hints indexed by display rotation, for sensors mounted at 90 and 270 degrees
    static
    {
        orientationHintMap90.append(Surface.ROTATION_0, 90);
        orientationHintMap90.append(Surface.ROTATION_90, 0);
        orientationHintMap90.append(Surface.ROTATION_180, 270);
        orientationHintMap90.append(Surface.ROTATION_270, 180);

        orientationHintMap270.append(Surface.ROTATION_0, 270);
        orientationHintMap270.append(Surface.ROTATION_90, 180);
        orientationHintMap270.append(Surface.ROTATION_180, 90);
        orientationHintMap270.append(Surface.ROTATION_270, 0);
    }

    /**
     * Turns one YUV frame into a JPEG and queues it for writing. For example, a photo at 14:03:07
     * is saved as 20240101_140307.jpg; a second photo in the same second gets _1, a third gets _2,
     * and the counter returns to 0 once a name is free.
     */
    public static void saveCaptureImage(SharedCamActivity activity, Image nextImage)
    {
        File mDir = new File(dcimDirectory);
        if (!mDir.exists()) {
            mDir.mkdir();
        }

        Date date = new Date();
        String mFilePath = dcimDirectory + "/" + activity.fileNameDateFormat.format(date) + ".jpg";
        File mFile = new File(mFilePath);
        // Only the plain name is checked for an existing file; the numbered name is used without a
        // further check.
        if (mFile.exists())
        {
            activity.fileIndex++;
            String mRenameFilePath = dcimDirectory + "/" + activity.fileNameDateFormat.format(date) + "_" + activity.fileIndex + ".jpg";
            mFile = new File(mRenameFilePath);
        } else {
            activity.fileIndex = 0;
        }

        try {
            // The bytes are handled as NV21 by the rotation and JPEG helpers below.
            byte[] byteArr = activity.sharedCamInterface.getBytesFromImage(nextImage);
            byte[] outputByteArr = null;
            // For a 90-degree sensor, the NV21 data is rotated to match the display before JPEG
            // encoding. After a 90 or 270 turn, width and height are passed swapped. A 270-degree
            // sensor uses the opposite quarter turns. Any other sensor orientation is encoded
            // without rotation.
            if (activity.sensorOrientation == 90)
            {
                if (activity.displayRotation == DisplayImageRotation.NoRotate) {
                    outputByteArr = activity.sharedCamInterface.nv21ToJpeg(byteArr, nextImage.getWidth(), nextImage.getHeight());
                } else if (activity.displayRotation == DisplayImageRotation.Rotate90Clockwise) {
                    byteArr = activity.sharedCamInterface.rotateNV21Degree90(byteArr, nextImage.getWidth(), nextImage.getHeight());
                    outputByteArr = activity.sharedCamInterface.nv21ToJpeg(byteArr, nextImage.getHeight(), nextImage.getWidth());
                } else if (activity.displayRotation == DisplayImageRotation.Rotate180Clockwise) {
                    byteArr = activity.sharedCamInterface.rotateNV21Degree180(byteArr, nextImage.getWidth(), nextImage.getHeight());
                    outputByteArr = activity.sharedCamInterface.nv21ToJpeg(byteArr, nextImage.getWidth(), nextImage.getHeight());
                } else if (activity.displayRotation == DisplayImageRotation.Rotate270Clockwise) {
                    byteArr = activity.sharedCamInterface.rotateNV21Degree270(byteArr, nextImage.getWidth(), nextImage.getHeight());
                    outputByteArr = activity.sharedCamInterface.nv21ToJpeg(byteArr, nextImage.getHeight(), nextImage.getWidth());
                }
            }
            else if (activity.sensorOrientation == 270)
            {
                if (activity.displayRotation == DisplayImageRotation.NoRotate) {
                    outputByteArr = activity.sharedCamInterface.nv21ToJpeg(byteArr, nextImage.getWidth(), nextImage.getHeight());
                } else if (activity.displayRotation == DisplayImageRotation.Rotate90Clockwise) {
                    byteArr = activity.sharedCamInterface.rotateNV21Degree270(byteArr, nextImage.getWidth(), nextImage.getHeight());
                    outputByteArr = activity.sharedCamInterface.nv21ToJpeg(byteArr, nextImage.getHeight(), nextImage.getWidth());
                } else if (activity.displayRotation == DisplayImageRotation.Rotate180Clockwise) {
                    byteArr = activity.sharedCamInterface.rotateNV21Degree180(byteArr, nextImage.getWidth(), nextImage.getHeight());
                    outputByteArr = activity.sharedCamInterface.nv21ToJpeg(byteArr, nextImage.getWidth(), nextImage.getHeight());
                } else if (activity.displayRotation == DisplayImageRotation.Rotate270Clockwise) {
                    byteArr = activity.sharedCamInterface.rotateNV21Degree90(byteArr, nextImage.getWidth(), nextImage.getHeight());
                    outputByteArr = activity.sharedCamInterface.nv21ToJpeg(byteArr, nextImage.getHeight(), nextImage.getWidth());
                }
            }
            else
            {
                outputByteArr = activity.sharedCamInterface.nv21ToJpeg(byteArr, nextImage.getWidth(), nextImage.getHeight());
            }
            // Writing is posted to the background handler. isRecording at this moment decides
            // whether ImageSaver updates the gallery thumbnail.
            activity.mBackgroundHandler.post(activity.new ImageSaver(outputByteArr, mFile, activity.sharedCamInterface, activity.galleryButton, activity.isRecording));
            // A photo saved while sharing makes the next notify response ask about transferring
            // media.
            activity.mTransferDecisionPending = activity.isSharedCamEnable;
        } catch (Exception e) {
            Logger.error(TAG, "saveCaptureImage failed: ", e);
        }
    }

    /**
     * Issues the actual photo request once the state machine in captureCallback allows it.
     */
    public static void captureStillPicture(SharedCamActivity activity)
    {
        Logger.debug(TAG, "captureStillPicture start");

        try {
            CameraDevice device = activity.cameraDevice;
            // After the camera has closed, nothing is captured and captureState stays 4.
            if (null == device) {
                return;
            }

            CaptureRequest.Builder captureBuilder;
            if (activity.isRecording) {
                // While recording, a video snapshot request goes to the preview reader, because
                // the recording session has no capture reader surface.
                captureBuilder = device.createCaptureRequest(CameraDevice.TEMPLATE_VIDEO_SNAPSHOT);
                captureBuilder.addTarget(activity.previewImageReader.getSurface());
            } else {
                captureBuilder = device.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
                captureBuilder.addTarget(activity.captureImageReader.getSurface());
            }
            // Continuous picture focus and auto-flash exposure are set on this one request, along
            // with the sensor orientation as JPEG orientation.
            captureBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            captureBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
            captureBuilder.set(CaptureRequest.JPEG_ORIENTATION, activity.sensorOrientation);

            StillCaptureCallback stillCaptureCallback = new StillCaptureCallback(activity);

            if (activity.isRecording) {
                // While recording, the next preview frame is saved as the picture
                activity.saveNextImage = true;
                activity.recordingSession.capture(captureBuilder.build(), stillCaptureCallback, activity.mBackgroundHandler);
            } else {
                // The repeating preview is stopped before the still capture is sent; nothing in
                // this method starts it again.
                activity.captureSession.stopRepeating();
                activity.captureSession.capture(captureBuilder.build(), stillCaptureCallback, activity.mBackgroundHandler);
            }
        } catch (Exception e) {
            Logger.error(TAG, "captureStillPicture failed: ", e);
        }
    }

    /**
     * Ends the sharing UI: restores brightness, stops dimming and the wake lock, hides the connect
     * bars and, if sharing was on, releases the encoder and reports usage.
     */
    public static void resetCaptureState(SharedCamActivity activity)
    {
        activity.mTransferDecisionPending = false;

        // A visible mask means the screen was dimmed, so the saved brightness is written back
        // before hiding it.
        if (activity.maskLayout.getVisibility() == View.VISIBLE) {
            activity.setScreenBrightness(activity.savedBrightness);
            activity.maskLayout.setVisibility(View.GONE);
        }

        if (activity.brightnessCountdown != null) {
            activity.brightnessCountdown.cancel();
            activity.brightnessCountdown = null;
        }

        if ((activity.wakeLock != null) && activity.wakeLock.isHeld()) {
            activity.wakeLock.release();
        }

        // While the tutorial is shown its own buttons stay in place; showTutorialStep2 restores
        // these buttons when it ends.
        if (activity.tutorialView.getVisibility() != View.VISIBLE) {
            activity.offButton.setVisibility(View.GONE);
            activity.backButton.setVisibility(View.VISIBLE);
            activity.tutorialInfoButton.setVisibility(View.VISIBLE);
        }
        // The bars get their unpaused colors before being hidden, so the next session starts from
        // the normal look.
        activity.updateConnectColors(false);
        activity.connectBlockLayout0.setVisibility(View.INVISIBLE);
        activity.connectBlockLayout90.setVisibility(View.INVISIBLE);
        activity.connectBlockLayout180.setVisibility(View.INVISIBLE);
        activity.connectBlockLayout270.setVisibility(View.INVISIBLE);

        // The sharing teardown runs once per session, because the flag is cleared first.
        if (activity.isSharedCamEnable)
        {
            activity.isSharedCamEnable = false;
            activity.mIsSharedCamPaused = false;
            activity.sharedCamInterface.releaseMediaCodec();

            // For example, a start 125000 ms ago gives 125 seconds; the usage event is sent only
            // when a start time exists and at least one whole second passed.
            long useSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - activity.mStartTime);
            activity.recordSeconds = useSeconds;
            if (activity.mStartTime > 0L && useSeconds > 0L)
            {
                String ShareCamUseEvent = "SharedCam_mDNS" + "_" + activity.sharedCamTargetDevicePlatform + "_" + activity.sharedCamTargetDeviceType + "_USE_" + useSeconds;
                activity.mTracker.sendEvent(112, ShareCamUseEvent, 3, 1310, 1);
                String ShareCamTakeEvent = "ShareCam_S_TAKE" + "_" + activity.photoCount + "_" + activity.videoCount;
                activity.mTracker.sendEvent(112, ShareCamTakeEvent, 3, 1310, 1);
            }

            activity.photoCount = 0;
            activity.videoCount = 0;
        }
    }

    /**
     * Returns the smallest size with the target's aspect ratio that is at least 1920x1080. Called
     * with videoSize as the target, 1920x1080 gives a ratio of 16:9.
     */
    public static Size chooseOptimalPreviewSize(Size[] choices, Size textureViewSize)
    {
        ArrayList<Size> bigEnough = new ArrayList<>();
        int w = textureViewSize.getWidth();
        int h = textureViewSize.getHeight();
        for (Size size : choices)
        {
            // The ratio test uses integer math: for a 1920x1080 target, 3840x2160 passes because
            // 3840*1080/1920 = 2160, and 1920x1080 passes too; the smaller area, 1920x1080, wins.
            if ((size.getHeight() == size.getWidth() * h / w) && (size.getWidth() >= 1920) && (size.getHeight() >= 1080)) {
                bigEnough.add(size);
            }
        }
        if (bigEnough.size() > 0) {
            return Collections.min(bigEnough, new SizeComparator());
        }
        Logger.traceWarn();
        // With no matching size, the first size offered is used; choices must not be empty.
        return choices[0];
    }

    /**
     * Moves the tutorial from part 0 to part 1 and points at the placeholder connect block for the
     * current rotation.
     */
    public final void showTutorialStep0() {
        tutorialStep = 1;
        ViewGroup tutorial_part_0_0 = rootView.findViewById(R.id.tutorial_part_0_0);
        ViewGroup tutorial_part_0_90 = rootView.findViewById(R.id.tutorial_part_0_90);
        ViewGroup tutorial_part_0_180 = rootView.findViewById(R.id.tutorial_part_0_180);
        ViewGroup tutorial_part_0_270 = rootView.findViewById(R.id.tutorial_part_0_270);
        tutorial_part_0_0.setVisibility(View.GONE);
        tutorial_part_0_90.setVisibility(View.GONE);
        tutorial_part_0_180.setVisibility(View.GONE);
        tutorial_part_0_270.setVisibility(View.GONE);
        ViewGroup tutorial_part_1_0 = rootView.findViewById(R.id.tutorial_part_1_0);
        ViewGroup tutorial_part_1_90 = rootView.findViewById(R.id.tutorial_part_1_90);
        ViewGroup tutorial_part_1_180 = rootView.findViewById(R.id.tutorial_part_1_180);
        ViewGroup tutorial_part_1_270 = rootView.findViewById(R.id.tutorial_part_1_270);
        tutorial_part_1_0.setVisibility(View.VISIBLE);
        tutorial_part_1_90.setVisibility(View.VISIBLE);
        tutorial_part_1_180.setVisibility(View.VISIBLE);
        tutorial_part_1_270.setVisibility(View.VISIBLE);
        // The block on the side matching the rotation is chosen: the 90 block for no rotation, 0
        // for 90°, 270 for 180° and 180 for 270°, the same mapping processIntentData uses for the
        // real bars.
        View viewBelow = fakeConnectBlock90;
        if (displayRotation == DisplayImageRotation.Rotate90Clockwise) {
            viewBelow = fakeConnectBlock0;
        } else if (displayRotation == DisplayImageRotation.Rotate180Clockwise) {
            viewBelow = fakeConnectBlock270;
        } else if (displayRotation == DisplayImageRotation.Rotate270Clockwise) {
            viewBelow = fakeConnectBlock180;
        }

        positionTutorialAt(viewBelow);
    }

    /**
     * Moves the tutorial from part 1 to part 2 and points at the off button.
     */
    public final void showTutorialStep1()
    {
        tutorialStep = 2;
        ViewGroup tutorial_part_1_0 = rootView.findViewById(R.id.tutorial_part_1_0);
        ViewGroup tutorial_part_1_90 = rootView.findViewById(R.id.tutorial_part_1_90);
        ViewGroup tutorial_part_1_180 = rootView.findViewById(R.id.tutorial_part_1_180);
        ViewGroup tutorial_part_1_270 = rootView.findViewById(R.id.tutorial_part_1_270);
        tutorial_part_1_0.setVisibility(View.GONE);
        tutorial_part_1_90.setVisibility(View.GONE);
        tutorial_part_1_180.setVisibility(View.GONE);
        tutorial_part_1_270.setVisibility(View.GONE);
        ViewGroup tutorial_part_2_0 = rootView.findViewById(R.id.tutorial_part_2_0);
        ViewGroup tutorial_part_2_90 = rootView.findViewById(R.id.tutorial_part_2_90);
        ViewGroup tutorial_part_2_180 = rootView.findViewById(R.id.tutorial_part_2_180);
        ViewGroup tutorial_part_2_270 = rootView.findViewById(R.id.tutorial_part_2_270);
        tutorial_part_2_0.setVisibility(View.VISIBLE);
        tutorial_part_2_90.setVisibility(View.VISIBLE);
        tutorial_part_2_180.setVisibility(View.VISIBLE);
        tutorial_part_2_270.setVisibility(View.VISIBLE);
        positionTutorialAt(offButton);
    }

    /**
     * Aims the tutorial pointer at the center of a view, in rootView coordinates. A view drawn at
     * left 100, top 200, measuring 50x40, gives the point (125, 220).
     */
    public final void positionTutorialAt(View viewBelow)
    {
        ViewGroup root = rootView;
        Rect offset = new Rect();
        viewBelow.getDrawingRect(offset);
        // getDrawingRect gives view-local bounds; this converts them into rootView coordinates,
        // which the pointer needs.
        root.offsetDescendantRectToMyCoords(viewBelow, offset);
        int[] location = {offset.left, offset.top};
        float xCoord = viewBelow.getMeasuredWidth() / 2.0F + location[0];
        float yCoord = viewBelow.getMeasuredHeight() / 2.0F + location[1];
        tutorialView.setViewPosition(new float[] { xCoord, yCoord });
    }

    /**
     * Starts the tutorial at part 0. It is marked as shown in preferences before anything appears,
     * so it is offered only once even if interrupted.
     */
    public final void initTutorial()
    {
        Logger.info(TAG, "initTutorial");
        Context applicationContext = getApplicationContext();
        Logger.info(StringDecoder.decode(1039500682268200198L), StringDecoder.decode(1039500635023559942L) + "true");
        Preference.storage.putBoolean(applicationContext, Preference.PrefKey.IsSharedCamInnerTutorialHadShown, true);
        // The off button stands in for back while the tutorial runs; showTutorialStep2 restores
        // the normal buttons.
        backButton.setVisibility(View.GONE);
        offButton.setVisibility(View.VISIBLE);
        tutorialInfoButton.setVisibility(View.GONE);
        View tutorial_button_0_0 = findViewById(R.id.tutorial_button_0_0);
        View tutorial_button_0_90 = findViewById(R.id.tutorial_button_0_90);
        View tutorial_button_0_180 = findViewById(R.id.tutorial_button_0_180);
        View tutorial_button_0_270 = findViewById(R.id.tutorial_button_0_270);
        // Each part has one button per rotation layout; all of them are wired to onClick, which
        // advances the tutorial.
        tutorial_button_0_0.setOnClickListener(this);
        tutorial_button_0_90.setOnClickListener(this);
        tutorial_button_0_180.setOnClickListener(this);
        tutorial_button_0_270.setOnClickListener(this);
        View tutorial_button_1_0 = findViewById(R.id.tutorial_button_1_0);
        View tutorial_button_1_90 = findViewById(R.id.tutorial_button_1_90);
        View tutorial_button_1_180 = findViewById(R.id.tutorial_button_1_180);
        View tutorial_button_1_270 = findViewById(R.id.tutorial_button_1_270);
        tutorial_button_1_0.setOnClickListener(this);
        tutorial_button_1_90.setOnClickListener(this);
        tutorial_button_1_180.setOnClickListener(this);
        tutorial_button_1_270.setOnClickListener(this);
        View tutorial_button_2_0 = findViewById(R.id.tutorial_button_2_0);
        View tutorial_button_2_90 = findViewById(R.id.tutorial_button_2_90);
        View tutorial_button_2_180 = findViewById(R.id.tutorial_button_2_180);
        View tutorial_button_2_270 = findViewById(R.id.tutorial_button_2_270);
        tutorial_button_2_0.setOnClickListener(this);
        tutorial_button_2_90.setOnClickListener(this);
        tutorial_button_2_180.setOnClickListener(this);
        tutorial_button_2_270.setOnClickListener(this);
        findViewById(R.id.tutorial_0).setVisibility(View.VISIBLE);
        // Part 0 points at the gallery button.
        positionTutorialAt(rootView.findViewById(R.id.gallery));
        // The placeholder block matching the rotation is made visible so tutorial part 1 has
        // something to point at.
        View fakeConnectBlock = findViewById(R.id.fakeConnectBlock_90);
        if (displayRotation == DisplayImageRotation.NoRotate) {
            fakeConnectBlock = findViewById(R.id.fakeConnectBlock_90);
        } else if (displayRotation == DisplayImageRotation.Rotate90Clockwise) {
            fakeConnectBlock = findViewById(R.id.fakeConnectBlock_0);
        } else if (displayRotation == DisplayImageRotation.Rotate180Clockwise) {
            fakeConnectBlock = findViewById(R.id.fakeConnectBlock_270);
        } else if (displayRotation == DisplayImageRotation.Rotate270Clockwise) {
            fakeConnectBlock = findViewById(R.id.fakeConnectBlock_180);
        }
        fakeConnectBlock.setVisibility(View.VISIBLE);
        tutorialView.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the camera's output sizes, creates both ImageReaders and picks the recorder and
     * preview sizes. It then applies the preview transform, creates a fresh MediaRecorder and
     * opens the device. Opening finishes asynchronously in mCameraStateCallback.
     */
    public final void openCamera(int paramInt1, int paramInt2) throws SecurityException {
        Logger.info(TAG, "openCamera mIsSharedCamEnable = " + isSharedCamEnable);
        Logger.debug(TAG, "setUpCameraOutputs width = " + paramInt1 + ", height = " + paramInt2);

        CameraManager cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
        if (null != cameraManager) {
            try {
                // With no camera chosen yet, camera "0" is used.
                if (cameraId.isEmpty()) {
                    cameraId = "0";
                }
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

                if (map != null) {
                    // The real sensor orientation replaces the default of 90, which later rotation
                    // logic depends on.
                    sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);

                    Size largest = Collections.max(Arrays.asList(map.getOutputSizes(ImageFormat.YUV_420_888)), new SizeComparator());

                    mPreviewFrameSize = new Size(1920, 1080);
                    // Both readers hold at most two frames at a time, which is why each listener
                    // closes every frame it takes.
                    previewImageReader = ImageReader.newInstance(mPreviewFrameSize.getWidth(), mPreviewFrameSize.getHeight(), ImageFormat.YUV_420_888, 2);
                    previewImageReader.setOnImageAvailableListener(onImageAvailableListener_Preview, mBackgroundHandler);
                    captureImageReader = ImageReader.newInstance(mPreviewFrameSize.getWidth(), mPreviewFrameSize.getHeight(), ImageFormat.YUV_420_888, 2);
                    captureImageReader.setOnImageAvailableListener(onImageAvailableListener_capture, mBackgroundHandler);

                    // First 16:9 recorder size not above 1080p, else the last one offered
                    Size[] supportedSizes = map.getOutputSizes(MediaRecorder.class);
                    Size bestRecorderSize = null;
                    for (Size size : supportedSizes)
                    {
                        // For example, 1920x1080 passes because 1080*16/9 = 1920 and 1080 ≤ 1080,
                        // and 3840x2160 fails the height limit; the first match in the camera's
                        // own order wins.
                        if ((size.getWidth() == size.getHeight() * 16 / 9) && (size.getHeight() <= 1080))
                        {
                            bestRecorderSize = size;
                            break;
                        }
                    }
                    if (bestRecorderSize == null) {
                        Logger.traceWarn();
                        bestRecorderSize = supportedSizes[supportedSizes.length - 1];
                    }

                    videoSize = bestRecorderSize;
                    // The recorder size sets the preview's aspect ratio, so preview and video
                    // share the same framing.
                    previewSize = chooseOptimalPreviewSize(map.getOutputSizes(SurfaceTexture.class), videoSize);
                    Logger.debug(TAG, "mPreviewFrameSize Width: " + mPreviewFrameSize.getWidth() + ", mPreviewFrameSize Height: " + mPreviewFrameSize.getHeight());
                    Logger.debug(TAG, "mPreviewSize Width: " + previewSize.getWidth() + ", mPreviewSize Height: " + previewSize.getHeight());

                    // In portrait the view's ratio is swapped, because preview sizes are given in
                    // landscape order.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        textureView.setAspectRatio(previewSize.getWidth(), previewSize.getHeight());
                    } else {
                        textureView.setAspectRatio(previewSize.getHeight(), previewSize.getWidth());
                    }

                    // Until the tutorial has been shown, and only outside sharing, a pre-draw
                    // listener is attached to the preview view.
                    if (!Preference.isSharedCamInnerTutorialHadShown(getApplicationContext())) {
                        if (!isSharedCamEnable) {
                            PreviewLayoutPreDrawListener drawListener = new PreviewLayoutPreDrawListener(this);
                            ViewTreeObserver observer = textureView.getViewTreeObserver();
                            observer.addOnPreDrawListener(drawListener);
                        }
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, "setUpCameraOutputs failed: ", e);
            }
        }

        // Sharing already on at open time means the stream must use the fresh frame size.
        if (isSharedCamEnable) {
            sharedCamInterface.setPreviewFrameSize(mPreviewFrameSize);
        }

        // The transform needs previewSize, which was only set above.
        configureTransform(paramInt1, paramInt2);
        // A new recorder is made on every open because closeCamera2 releases the old one.
        mediaRecorder = new MediaRecorder();
        CameraManager manager = (CameraManager) getSystemService(CAMERA_SERVICE);

        if (manager != null) {
            boolean locked = false;
            try {
                // Waits up to 2.5 s for the open/close permit; a timeout is logged and the camera
                // stays closed.
                if (!cameraOpenCloseLock.tryAcquire(2500L, TimeUnit.MILLISECONDS)) {
                    throw new RuntimeException("Time out waiting to lock camera opening.");
                }
                locked = true;
                manager.openCamera(cameraId, mCameraStateCallback, mBackgroundHandler);
            } catch (Exception e) {
                // On failure the permit is returned only if it was taken, so the single permit is
                // never doubled.
                if (locked) {
                    cameraOpenCloseLock.release();
                }
                Logger.error(TAG, "openCamera failed: ", e);
            }
        }
    }

    /**
     * Opens the camera only when all three permissions are held; otherwise it requests them and
     * returns without opening.
     */
    public final void openCameraOrRequestPermission(int paramInt1, int paramInt2)
    {
        Logger.debug(TAG, "openCameraOrRequestPermission start");
        boolean allGranted = true;
        for (String permission : cameraPermissions)
        {
            // Any nonzero result counts as not granted.
            if (PermissionChecker.checkSelfPermission(this, permission) != 0) {
                allGranted = false;
                break;
            }
        }
        if (!allGranted)
        {
            Logger.info(TAG, "requestSharedCamPermissions");
            ActivityCompat.requestPermissions(this, cameraPermissions, 1);
            return;
        }
        openCamera(paramInt1, paramInt2);
    }

    /**
     * Opens the system document picker at the app's DCIM folder, with several local files
     * selectable; the result comes back in onActivityResult under the given code.
     */
    public final void openFilePicker(int requestCode)
    {
        Logger.debug(TAG, "openFilePicker requestCode = " + requestCode);
        File file = new File(dcimDirectory);
        if (!file.exists()) {
            file.mkdir();
        }

        // The picker starts in the DCIM subfolder of primary storage; the folder is created first
        // so that location exists.
        Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/primary:DCIM%2FLink to MyASUS");
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("*/*");
        intent.putExtra("android.intent.extra.LOCAL_ONLY", true);
        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
        intent.putExtra("android.provider.extra.INITIAL_URI", uri);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Starts a sharing session from a start intent: takes the target's name, bitrate level and
     * transfer address, keeps the screen on, enables streaming and shows the connect bar for the
     * current rotation.
     */
    public final void processIntentData(Intent data)
    {
        Logger.info(TAG, "processIntentData");
        // A start request that arrives while already sharing is ignored as a whole.
        if (!isSharedCamEnable)
        {
            targetDeviceName = data.getStringExtra("targetDeviceName");
            // A missing bandwidth extra gives -1 as the bitrate level.
            int bandwidth = data.getIntExtra("windowsWifiBandwidth", -1);
            sharedCamInterface.bitrateLevel = bandwidth;
            sharedCamFileTransferIPAddress = data.getStringExtra("sharedCamFileTransferIPAddress");
            sharedCamFileTransferPort = data.getIntExtra("sharedCamFileTransferPort", -1);
            sharedCamTargetDeviceType = data.getIntExtra("sharedCamTargetDeviceType", Constants.NSDDeviceType.None.getType());
            sharedCamTargetDevicePlatform = data.getIntExtra("sharedCamTargetDevicePlatform", Constants.NSDPlatformType.None.getType());
            maskDeviceNameText.setText(String.format(getString(R.string.sync_17_42_10), targetDeviceName));
            // The wake lock wakes the screen before the 60-second dim countdown starts and the
            // brightness is saved.
            turnOnScreenAndKeepScreenOn();
            startBrightnessCountdown();
            readScreenBrightness();
            mTransferDecisionPending = false;

            if (!isSharedCamEnable)
            {
                isSharedCamEnable = true;
                sharedCamInterface.setSharedCamEnable(true);
                sharedCamInterface.setPreviewFrameSize(mPreviewFrameSize);
                // The remote side gets the rotation as an ordinal from 0 to 3 together with the
                // sensor orientation.
                sharedCamInterface.sendOrientationConfigData(displayRotation.ordinal(), sensorOrientation);
            }
            connectText0.setText(String.format(getString(R.string.sync_15_48_09), targetDeviceName));
            connectText90.setText(String.format(getString(R.string.sync_15_48_09), targetDeviceName));
            connectText180.setText(String.format(getString(R.string.sync_15_48_09), targetDeviceName));
            connectText270.setText(String.format(getString(R.string.sync_15_48_09), targetDeviceName));
            connectBlockLayout0.getViewTreeObserver().addOnGlobalLayoutListener(new ConnectBlockLayoutListener(SharedCamActivity.this));
            offButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
            tutorialInfoButton.setVisibility(View.GONE);
            // Only one bar, the one for the current rotation, is made visible.
            if (displayRotation == DisplayImageRotation.NoRotate) {
                connectBlockLayout90.setVisibility(View.VISIBLE);
            } else if (displayRotation == DisplayImageRotation.Rotate90Clockwise) {
                connectBlockLayout0.setVisibility(View.VISIBLE);
            } else if (displayRotation == DisplayImageRotation.Rotate180Clockwise) {
                connectBlockLayout270.setVisibility(View.VISIBLE);
            } else if (displayRotation == DisplayImageRotation.Rotate270Clockwise) {
                connectBlockLayout180.setVisibility(View.VISIBLE);
            }

            // Slide distance of the bars. For example, a 600 px bar with a 60 px icon and a 30 px
            // margin slides 510 px; the 0 and 180 bars move right along X, the 90 and 270 bars
            // move up along Y.
            int extraWidth = connectImage0.getWidth() + (int) getApplicationContext().getResources().getDimension(R.dimen.xxhdpi_10dp);
            // Sharing that begins during a recording keeps the bars collapsed and not clickable,
            // and stops the dimming countdown.
            if (isRecording)
            {
                connectBlockLayout0.setClickable(false);
                connectBlockLayout90.setClickable(false);
                connectBlockLayout180.setClickable(false);
                connectBlockLayout270.setClickable(false);
                if (isConnectBarStretched)
                {
                    connectTextBlockLayout0.setVisibility(View.INVISIBLE);
                    connectTextBlockLayout90.setVisibility(View.INVISIBLE);
                    connectTextBlockLayout180.setVisibility(View.INVISIBLE);
                    connectTextBlockLayout270.setVisibility(View.INVISIBLE);
                    int transX = connectBlockWidth - extraWidth;
                    ObjectAnimator animator0 = ObjectAnimator.ofFloat(connectBlockLayout0, "translationX", new float[] { 0.0F, transX });
                    ObjectAnimator animator90 = ObjectAnimator.ofFloat(connectBlockLayout90, "translationY", new float[] { 0.0F, transX * -1 });
                    ObjectAnimator animator180 = ObjectAnimator.ofFloat(connectBlockLayout180, "translationX", new float[] { 0.0F, transX });
                    ObjectAnimator animator270 = ObjectAnimator.ofFloat(connectBlockLayout270, "translationY", new float[] { 0.0F, transX * -1 });
                    animator0.start();
                    animator90.start();
                    animator180.start();
                    animator270.start();

                    isConnectBarStretched = (!isConnectBarStretched);
                }
                if (brightnessCountdown != null) {
                    brightnessCountdown.cancel();
                }
            } else if (!isConnectBarStretched) {
                connectTextBlockLayout0.setVisibility(View.VISIBLE);
                connectTextBlockLayout90.setVisibility(View.VISIBLE);
                connectTextBlockLayout180.setVisibility(View.VISIBLE);
                connectTextBlockLayout270.setVisibility(View.VISIBLE);
                int transX = connectBlockWidth - extraWidth;
                ObjectAnimator animator0 = ObjectAnimator.ofFloat(connectBlockLayout0, "translationX", new float[] { transX, 0.0F });
                ObjectAnimator animator90 = ObjectAnimator.ofFloat(connectBlockLayout90, "translationY", new float[] { transX * -1, 0.0F });
                ObjectAnimator animator180 = ObjectAnimator.ofFloat(connectBlockLayout180, "translationX", new float[] { transX, 0.0F });
                ObjectAnimator animator270 = ObjectAnimator.ofFloat(connectBlockLayout270, "translationY", new float[] { transX * -1, 0.0F });
                animator0.start();
                animator90.start();
                animator180.start();
                animator270.start();
                isConnectBarStretched = (!isConnectBarStretched);
            }

            // A start request ends any tutorial that is on screen.
            if (tutorialView.getVisibility() == View.VISIBLE) {
                showTutorialStep2();
            }

            // The session clock starts here, and the counts gathered before sharing are reported
            // and reset.
            mStartTime = System.currentTimeMillis();
            String ShareCamTakeEvent = "ShareCam_N_TAKE" + "_" + photoCount + "_" + videoCount;
            mTracker.sendEvent(112, ShareCamTakeEvent, 3, 1310, 1);
            photoCount = 0;
            videoCount = 0;
        }
    }

    /**
     * Starts the 60-second idle timer that dims the screen; callers restart it with cancel and
     * start after user activity.
     */
    public final void startBrightnessCountdown()
    {
        // Only one timer is ever created; resetCaptureState and onPause clear it so a new one can
        // be made.
        if (brightnessCountdown == null) {
            // Dims the screen and shows the mask after one minute without interaction
            brightnessCountdown = new CountDownTimer(60000L, 1000L)
            {
                @Override
                public void onFinish()
                {
                    readScreenBrightness();
                    // Brightness is halved from the current value; for example, 200 becomes 100.
                    setScreenBrightness(savedBrightness / 2);
                    // Only the no-rotation and 180° cases set the mask's rotation; the 90° and
                    // 270° cases keep the rotation it already has.
                    if (displayRotation == DisplayImageRotation.NoRotate) {
                        maskLayout.setRotation(0.0F);
                    } else if (displayRotation == DisplayImageRotation.Rotate180Clockwise) {
                        maskLayout.setRotation(180.0F);
                    }

                    maskLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onTick(long millisUntilFinished) {}
            }.start();
        }
    }

    /**
     * Writes the system brightness setting. A failure, for example a missing permission to write
     * system settings, is only logged.
     */
    public final void setScreenBrightness(int paramInt) {
        try {
            Settings.System.putInt(getApplicationContext().getContentResolver(), "screen_brightness", paramInt);
        } catch (Exception e)
        {
            Logger.error(TAG, "setScreenBrightness failed", e);
        }
    }

    /**
     * Configures the recorder in the order MediaRecorder requires: sources, then output format,
     * then file, bitrate, rate, size and encoders, then prepare. Moving a setter before
     * setOutputFormat would throw.
     */
    public final void prepareMediaRecorder() throws IOException {
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        // A path left over from a failed start is reused; stopRecordingVideo clears it, so each
        // finished recording gets a new name.
        if ((videoFilePath == null) || (videoFilePath.isEmpty()))
        {
            Context context = getApplicationContext();
            File mDir = new File(dcimDirectory);
            if (!mDir.exists()) {
                mDir.mkdir();
            }
            Date date = new Date();
            String mFilePath = dcimDirectory + "/" + fileNameDateFormat.format(date) + ".mp4";
            File mFile = new File(mFilePath);
            // Same naming scheme as photos, sharing fileIndex with them, so a video and a photo in
            // the same second get different suffixes.
            if (mFile.exists())
            {
                fileIndex++;
                String mRenameFilePath = dcimDirectory + "/" + fileNameDateFormat.format(date) + "_" + fileIndex + ".mp4";
                videoFilePath = mRenameFilePath;
            }
            else
            {
                fileIndex = 0;
                videoFilePath = mFilePath;
            }
        }

        mediaRecorder.setOutputFile(videoFilePath);
        // 4,000,000 bits per second at 30 frames per second.
        mediaRecorder.setVideoEncodingBitRate(4000000);
        mediaRecorder.setVideoFrameRate(30);
        mediaRecorder.setVideoSize(videoSize.getWidth(), videoSize.getHeight());
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

        // The hint undoes the display rotation for the sensor. With a 90° sensor: no rotation
        // gives 0, 90° gives 90, 180° gives 180, 270° gives 270. With a 270° sensor: no rotation
        // gives 0, 90° gives 270, 180° gives 180, 270° gives 90.
        if (sensorOrientation == 90)
        {
            if (displayRotation == DisplayImageRotation.Rotate90Clockwise) {
                mediaRecorder.setOrientationHint(orientationHintMap90.get(Surface.ROTATION_0));
            } else if (displayRotation == DisplayImageRotation.NoRotate) {
                mediaRecorder.setOrientationHint(orientationHintMap90.get(Surface.ROTATION_90));
            } else if (displayRotation == DisplayImageRotation.Rotate270Clockwise) {
                mediaRecorder.setOrientationHint(orientationHintMap90.get(Surface.ROTATION_180));
            } else if (displayRotation == DisplayImageRotation.Rotate180Clockwise) {
                mediaRecorder.setOrientationHint(orientationHintMap90.get(Surface.ROTATION_270));
            }
        } else if (sensorOrientation == 270) {
            if (displayRotation == DisplayImageRotation.Rotate90Clockwise) {
                mediaRecorder.setOrientationHint(orientationHintMap270.get(Surface.ROTATION_0));
            } else if (displayRotation == DisplayImageRotation.NoRotate) {
                mediaRecorder.setOrientationHint(orientationHintMap270.get(Surface.ROTATION_270));
            } else if (displayRotation == DisplayImageRotation.Rotate270Clockwise) {
                mediaRecorder.setOrientationHint(orientationHintMap270.get(Surface.ROTATION_180));
            } else if (displayRotation == DisplayImageRotation.Rotate180Clockwise) {
                mediaRecorder.setOrientationHint(orientationHintMap270.get(Surface.ROTATION_90));
            }
        }

        // 3.5 GiB: 3.5 × 1073741824 = 3758096384 bytes.
        mediaRecorder.setMaxFileSize(3758096384L);
        mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener()
        {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra)
            {
                // On reaching the size limit the recording is stopped, and the wake lock is
                // dropped unless sharing still needs the screen on.
                if (what == 801)
                {
                    Logger.warn(TAG, "setOnInfoListener what: MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED, extra: " + extra);
                    stopRecordingVideo();

                    if (!isSharedCamEnable && (wakeLock != null) && wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                }
                else if (what == 800)
                {
                    Logger.warn(TAG, "setOnInfoListener what: MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, extra: " + extra);
                }
                else if (what == 802)
                {
                    Logger.warn(TAG, "setOnInfoListener what: MEDIA_RECORDER_INFO_MAX_FILESIZE_APPROACHING, extra: " + extra);
                }
                else if (what == 803)
                {
                    Logger.warn(TAG, "setOnInfoListener what: MEDIA_RECORDER_INFO_NEXT_OUTPUT_FILE_STARTED, extra: " + extra);
                }
                else if (what == 1)
                {
                    Logger.warn(TAG, "setOnInfoListener what: MEDIA_RECORDER_INFO_UNKNOWN, extra: " + extra);
                }
            }
        });
        // prepare must come last; an IOException goes to the caller, which resets the recorder.
        mediaRecorder.prepare();
    }

    /**
     * Opens the rate dialog activity only after a shared session of at least 600 seconds, 30 days
     * after the dialog was last shown, and when shouldShowRateDialog agrees.
     */
    public final void showRateDialogIfEligible()
    {
        boolean needRate = GeneralUtility.shouldShowRateDialog();

        // At least 10 minutes of use and 30 days since the last rate time
        if (mStartTime != 0L && recordSeconds >= 600L
                && TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - Preference.getRateDialogShownTime(SharedCamActivity.this)) >= 2592000L && needRate)
        {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFromSharedCam", true);

            Intent rateIntent = new Intent(SharedCamActivity.this, TransparentDialogActivity.class);
            rateIntent.putExtra("BUNDLE_RATE_DIALOG", bundle);
            rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            rateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(rateIntent);
        }
    }

    /** Puts the buttons back as they are in the preview and stops the record and storage timers. */
    public final void showPreviewControls() {
        startRecordButton.setVisibility(View.VISIBLE);
        stopRecordButton.setVisibility(View.GONE);
        pauseRecordButton.setVisibility(View.GONE);
        continueRecordButton.setVisibility(View.GONE);
        captureRecordButton.setVisibility(View.GONE);
        recordTimeText0.setVisibility(View.GONE);
        recordTimeText90.setVisibility(View.GONE);
        recordTimeText180.setVisibility(View.GONE);
        recordTimeText270.setVisibility(View.GONE);
        switchCameraButton.setVisibility(View.VISIBLE);
        galleryButton.setVisibility(View.VISIBLE);
        switchBlockLayout.setVisibility(View.VISIBLE);

        // Recording made the bars unclickable during sharing; they become tappable again here.
        if (isSharedCamEnable) {
            connectBlockLayout0.setClickable(true);
            connectBlockLayout90.setClickable(true);
            connectBlockLayout180.setClickable(true);
            connectBlockLayout270.setClickable(true);
        }

        // Timers and their tasks are cancelled and dropped, so nothing scheduled during recording
        // runs afterward.
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
        if (recordTimerTask != null) {
            recordTimerTask.cancel();
            recordTimerTask = null;
        }
        if (photoTimer != null) {
            photoTimer.cancel();
            photoTimer = null;
        }
        if (photoTimerTask != null) {
            photoTimerTask.cancel();
            photoTimerTask = null;
        }
    }

    /**
     * Ends a recording, gets the file indexed, refreshes the gallery thumbnail and goes back to
     * the preview session; it does nothing when not recording.
     */
    public final void stopRecordingVideo() {
        Logger.debug(TAG, "stopRecordingVideo");
        if (!isRecording) {
            return;
        }
        // While sharing, the wake lock stays, because the stream needs the screen on.
        if (!isSharedCamEnable && (wakeLock != null) && wakeLock.isHeld()) {
            wakeLock.release();
        }

        try {
            showPreviewControls();

            // stop finalizes the file and reset returns the recorder to idle, so
            // prepareMediaRecorder can configure it again.
            mediaRecorder.stop();
            mediaRecorder.reset();

            if (null != videoFilePath) {
                // Only image or video MIME types are sent to the media scanner; .mp4 guesses as
                // video.
                String mimeType = URLConnection.guessContentTypeFromName(videoFilePath);
                if ((mimeType != null) && (mimeType.startsWith("image") || mimeType.startsWith("video"))) {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(new File(videoFilePath)));
                    sendBroadcast(intent);
                }
            }

            // A video finished while sharing makes the next notify response ask about transferring
            // media.
            mTransferDecisionPending = isSharedCamEnable;
            isRecording = false;
            recordPaused = false;
            stopOnBack = false;
            // Clearing the path makes the next recording pick a new file name.
            videoFilePath = null;

            Bitmap thumbnail = sharedCamInterface.getThumbnailOfGalleryFile();
            if (thumbnail != null) {
                galleryButton.setImageBitmap(thumbnail);
                galleryButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                galleryButton.setImageResource(R.drawable.linktomyasus_gallery);
            }
            // The record session is replaced by a fresh preview session.
            createCameraPreviewSession();
            videoCount++;
        } catch (Exception e) {
            Logger.error(TAG, "stopRecordingVideo failed", e);
        }
    }

    /**
     * Shows the picture button and hides the record button, highlighting the photo label; the
     * camera session is unchanged.
     */
    public final void switchToPhotoMode()
    {
        photoModeText.setTextColor(getResources().getColor(R.color.sync_asus_sign_in_up_blue, null));
        photoModeText.setTypeface(Typeface.DEFAULT_BOLD);
        videoModeText.setTextColor(Color.WHITE);
        videoModeText.setTypeface(Typeface.DEFAULT);
        pictureButton.setVisibility(View.VISIBLE);
        startRecordButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the record button and hides the picture button, highlighting the video label.
     */
    public final void switchToVideoMode()
    {
        photoModeText.setTextColor(Color.WHITE);
        photoModeText.setTypeface(Typeface.DEFAULT);
        videoModeText.setTextColor(getResources().getColor(R.color.sync_asus_sign_in_up_blue, null));
        videoModeText.setTypeface(Typeface.DEFAULT_BOLD);
        pictureButton.setVisibility(View.INVISIBLE);
        startRecordButton.setVisibility(View.VISIBLE);
    }

    /**
     * Wakes the screen and keeps it bright with a wake lock.
     */
    public final void turnOnScreenAndKeepScreenOn()
    {
        Logger.debug(TAG, "turnOnScreenAndKeepScreenOn");

        try
        {
            PowerManager mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // An older held lock is released first, so at most one lock created here is held.
            if ((wakeLock != null) && wakeLock.isHeld()) {
                wakeLock.release();
            }
            wakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    "sync:KeepScreenOnTag");
            // Not reference-counted, so a single release frees it however many times it was
            // acquired.
            wakeLock.setReferenceCounted(false);
            wakeLock.acquire();
        } catch (Exception e) {
            Logger.error(TAG, "turnOnScreenAndKeepScreenOn, failed: ", e);
        }
    }

    /**
     * True shows the paused look: translucent white bars, dark icons and black text with the
     * device name highlighted. False shows translucent red bars, white icons and white text. Text
     * changes only while the bars are expanded.
     */
    public final void updateConnectColors(boolean paramBoolean)
    {
        if (paramBoolean) {
            // The #CD prefix gives alpha 205 of 255; SRC mode replaces the drawable's own colors
            // with this one.
            connectBlockBackground0.setColorFilter(Color.parseColor("#CD" + "FFFFFF"), PorterDuff.Mode.SRC);
            connectBlockBackground90.setColorFilter(Color.parseColor("#CD" + "FFFFFF"), PorterDuff.Mode.SRC);
            connectBlockBackground180.setColorFilter(Color.parseColor("#CD" + "FFFFFF"), PorterDuff.Mode.SRC);
            connectBlockBackground270.setColorFilter(Color.parseColor("#CD" + "FFFFFF"), PorterDuff.Mode.SRC);
            connectImage0.setImageResource(R.drawable.linktomyasus_connect);
            connectImage90.setImageResource(R.drawable.linktomyasus_connect);
            connectImage180.setImageResource(R.drawable.linktomyasus_connect);
            connectImage270.setImageResource(R.drawable.linktomyasus_connect);
            if (isConnectBarStretched) {
                connectText0.setTextColor(Color.BLACK);
                connectText90.setTextColor(Color.BLACK);
                connectText180.setTextColor(Color.BLACK);
                connectText270.setTextColor(Color.BLACK);
                String formatTemp = getString(R.string.sync_15_48_10);
                String targetDeviceNameHolder = "%1$s";
                // The highlight starts where %1$s sits in the template; for example, a placeholder
                // at index 8 and a 6-letter name color characters 8 to 14. This assumes no text
                // before the placeholder changes length when formatted.
                int index = formatTemp.indexOf(targetDeviceNameHolder);
                String targetDeviceNameText = String.format(formatTemp, targetDeviceName);
                SpannableString targetDeviceNameSpannable = new SpannableString(targetDeviceNameText);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.sync_asus_sign_in_up_blue, null));
                targetDeviceNameSpannable.setSpan(foregroundColorSpan, index, index + targetDeviceName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                connectText0.setText(targetDeviceNameSpannable);
                connectText90.setText(targetDeviceNameSpannable);
                connectText180.setText(targetDeviceNameSpannable);
                connectText270.setText(targetDeviceNameSpannable);
            }
        } else {
            connectBlockBackground0.setColorFilter(Color.parseColor("#CD" + "FF0000"), PorterDuff.Mode.SRC);
            connectBlockBackground90.setColorFilter(Color.parseColor("#CD" + "FF0000"), PorterDuff.Mode.SRC);
            connectBlockBackground180.setColorFilter(Color.parseColor("#CD" + "FF0000"), PorterDuff.Mode.SRC);
            connectBlockBackground270.setColorFilter(Color.parseColor("#CD" + "FF0000"), PorterDuff.Mode.SRC);
            connectImage0.setImageResource(R.drawable.linktomyasus_connect_w);
            connectImage90.setImageResource(R.drawable.linktomyasus_connect_w);
            connectImage180.setImageResource(R.drawable.linktomyasus_connect_w);
            connectImage270.setImageResource(R.drawable.linktomyasus_connect_w);
            if (isConnectBarStretched) {
                connectText0.setTextColor(Color.WHITE);
                connectText90.setTextColor(Color.WHITE);
                connectText180.setTextColor(Color.WHITE);
                connectText270.setTextColor(Color.WHITE);
                connectText0.setText(String.format(getString(R.string.sync_15_48_09), targetDeviceName));
                connectText90.setText(String.format(getString(R.string.sync_15_48_09), targetDeviceName));
                connectText180.setText(String.format(getString(R.string.sync_15_48_09), targetDeviceName));
                connectText270.setText(String.format(getString(R.string.sync_15_48_09), targetDeviceName));
            }
        }

        // After the text changes, the bar's width is measured again on the next layout pass; the
        // listener removes itself, so it runs once.
        if (isConnectBarStretched) {
            connectBlockLayout0.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout()
                {
                    connectBlockLayout0.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    connectBlockWidth = connectBlockLayout0.getMeasuredWidth();
                }
            });
        }
    }

    /**
     * Handles the file picker's result by passing the chosen files and the target's transfer
     * details to SendActivity; other request codes go to the superclass.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Logger.debug(TAG, "onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode);
        try
        {
            // 259: file picker, 4145: file picker opened while sharing the camera
            if ((requestCode == 259) || (requestCode == 4145))
            {
                // The send screen is told mode 2 for a normal picker and 3 for one opened during
                // sharing.
                int whoIsCalling = 2;
                if (requestCode == 4145) {
                    whoIsCalling = 3;
                }

                // A shared-session picker that returns after sharing has ended may offer the rate
                // dialog, whatever the result.
                if ((whoIsCalling == 3) && !isSharedCamEnable) {
                    showRateDialogIfEligible();
                }

                if (resultCode == RESULT_OK)
                {
                    // SendActivity covers this screen at once, so the next resume should not
                    // reopen the camera.
                    isResumeByFilePicker = true;
                    Logger.info(TAG, "onActivityResult REQUEST_FILE_PICKER or REQUEST_FILE_PICKER_SHARED_CAM, RESULT_OK");
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("extra parcel", data);

                    Intent transState = new Intent(SharedCamActivity.this, SendActivity.class);
                    transState.putExtra("extra bundle", bundle);
                    transState.putExtra("sharedCamMode", whoIsCalling);
                    transState.putExtra("targetDeviceName", targetDeviceName);
                    transState.putExtra("sharedCamFileTransferIPAddress", sharedCamFileTransferIPAddress);
                    transState.putExtra("sharedCamFileTransferPort", sharedCamFileTransferPort);
                    transState.putExtra("sharedCamTargetDeviceType", sharedCamTargetDeviceType);
                    transState.putExtra("sharedCamTargetDevicePlatform", sharedCamTargetDevicePlatform);
                    startActivity(transState);
                }
            }
            else
            {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
        catch (Exception e)
        {
            Logger.error(TAG, "onActivityResult failed: ", e);
        }
    }

    /**
     * Back advances the tutorial if shown. While sharing it dismisses the dim mask or asks to
     * disconnect. Otherwise it leaves when idle, or stops a stoppable recording.
     */
    @Override
    public final void onBackPressed() {
        Logger.info(TAG, "onBackPressed mIsSharedCamEnable: " + isSharedCamEnable);

        if (tutorialView.getVisibility() == View.VISIBLE) {
            // In the tutorial, Back acts as next: step 0 shows part 1, 1 shows part 2, and 2 ends
            // it.
            switch (tutorialStep) {
                case 0:
                    showTutorialStep0();
                    break;
                case 1:
                    showTutorialStep1();
                    break;
                case 2:
                    showTutorialStep2();
                    break;
            }
        } else if (isSharedCamEnable) {
            // The first Back while dimmed only brightens the screen; a later one opens the
            // disconnect dialog.
            if (maskLayout.getVisibility() == View.VISIBLE) {
                setScreenBrightness(savedBrightness);
                maskLayout.setVisibility(View.GONE);
            } else {
                new CommonDialog(this, new CommonDialog.Params(getString(R.string.sync_18_44_05)
                        , "SHARED_CAM_DISCONNECT_FROM_EXIT"
                        , "", getString(R.string.sync_18_44_06)
                        , "", getString(R.string.sync_16_35_03)
                        , getString(R.string.sync_18_44_07), null, null, null));
            }

            // Any Back while sharing restarts the 60-second dim timer.
            if (brightnessCountdown != null) {
                brightnessCountdown.cancel();
                brightnessCountdown.start();
            }
        } else if (!isRecording) {
            closeCamera2();
            finish();
        } else if (stopOnBack) {
            stopRecordingVideo();
        }
    }

    /**
     * Handles every button on the screen. During the tutorial only tutorial buttons work. After
     * any click the dim timer is restarted, unless a recording is running.
     */
    @Override
    public void onClick(View view) {
        // The early return also skips the dim-timer restart at the end.
        if (tutorialView.getVisibility() == View.VISIBLE) {
            switch (view.getId()) {
                case R.id.tutorial_button_0_0:
                case R.id.tutorial_button_0_90:
                case R.id.tutorial_button_0_180:
                case R.id.tutorial_button_0_270:
                    showTutorialStep0();
                    break;
                case R.id.tutorial_button_1_0:
                case R.id.tutorial_button_1_90:
                case R.id.tutorial_button_1_180:
                case R.id.tutorial_button_1_270:
                    showTutorialStep1();
                    break;
                case R.id.tutorial_button_2_0:
                case R.id.tutorial_button_2_90:
                case R.id.tutorial_button_2_180:
                case R.id.tutorial_button_2_270:
                    showTutorialStep2();
                    break;
            }
            return;
        }

        switch (view.getId()) {
            case R.id.picture:
            case R.id.captureRecord:
                // Needs at least 300 MB free; otherwise a not-enough-space dialog is shown and no
                // picture is taken.
                if (hasEnoughDeviceStorage()) {
                    Logger.info(TAG, "takePictureLockFocus()");
                    try {
                        // A flash overlay is shown and a task on a new Timer is scheduled 50 ms
                        // later.
                        screenSplashView.setVisibility(View.VISIBLE);
                        Timer mTimer = new Timer();
                        HideToastTimerTask task = new HideToastTimerTask(this);
                        mTimer.schedule(task, 50L);
                        // The focus trigger goes out once through the active session, and its
                        // results drive captureCallback from state 1.
                        captureRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
                        captureState = 1;
                        if (isRecording) {
                            recordingSession.capture(captureRequestBuilder.build(), captureCallback, mBackgroundHandler);
                        } else {
                            captureSession.capture(captureRequestBuilder.build(), captureCallback, mBackgroundHandler);
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, "takePictureLockFocus failed: ", e);
                    }
                } else {
                    new CommonDialog(this, new CommonDialog.Params(getString(R.string.sync_17_36_01)
                            , "SHARED_CAM_SPACE_NOT_ENOUGH", "", getString(R.string.sync_15_47_02)
                            , "", "", getString(R.string.anywhere_15_20_173), null, null, null));
                }
                break;
            case R.id.gallery:
            {
                Logger.debug(TAG, "onClick gallery");
                // With an empty or missing folder there is nothing to pick, so a toast is shown
                // instead of the picker.
                File mDir = new File(dcimDirectory);
                File[] mGalleryFiles = mDir.listFiles();

                if (mDir.exists() && mGalleryFiles != null && mGalleryFiles.length != 0)
                {
                    // The static sharing flag of SharedCamInterface chooses the request code: 4145
                    // while sharing, 259 otherwise.
                    int requestCode = SharedCamInterface.sharedCamEnabled ? 4145 : 259;
                    openFilePicker(requestCode);
                }
                else
                {
                    if (null != toast) {
                        toast.cancel();
                    }
                    // The toast is built on the background thread, whose Looper it uses; the
                    // previous toast is cancelled first so they do not pile up.
                    mBackgroundHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            toast = Toast.makeText(SharedCamActivity.this, getString(R.string.sync_18_44_04), Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    });
                }
                break;
            }
            case R.id.connectBlock_0:
            case R.id.connectBlock_90:
            case R.id.connectBlock_180:
            case R.id.connectBlock_270:
            {
                Logger.debug(TAG, "onClick connectBlock, mConnectBarStretched: " + isConnectBarStretched);
                // Same slide distance as in processIntentData, so taps and sharing starts move the
                // bars to the same place.
                int extraWidth = connectImage0.getWidth() + (int) getApplicationContext().getResources().getDimension(R.dimen.xxhdpi_10dp);
                int fromTrans;
                int toTrans;
                // Collapsing hides the text before sliding the bars away by the full distance.
                if (isConnectBarStretched)
                {
                    connectTextBlockLayout0.setVisibility(View.INVISIBLE);
                    connectTextBlockLayout90.setVisibility(View.INVISIBLE);
                    connectTextBlockLayout180.setVisibility(View.INVISIBLE);
                    connectTextBlockLayout270.setVisibility(View.INVISIBLE);
                    toTrans = connectBlockWidth - extraWidth;
                    fromTrans = 0;
                }
                else
                {
                    // Expanding restores the text in the paused or unpaused style, since
                    // updateConnectColors skips text while collapsed.
                    if (mIsSharedCamPaused)
                    {
                        connectText0.setTextColor(Color.BLACK);
                        connectText90.setTextColor(Color.BLACK);
                        connectText180.setTextColor(Color.BLACK);
                        connectText270.setTextColor(Color.BLACK);
                        String formatTemp = getString(R.string.sync_15_48_10);
                        String targetDeviceNameHolder = "%1$s";
                        int index = formatTemp.indexOf(targetDeviceNameHolder);
                        String targetDeviceNameText = String.format(formatTemp, targetDeviceName);
                        SpannableString targetDeviceNameSpannable = new SpannableString(targetDeviceNameText);
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.sync_asus_sign_in_up_blue, null));
                        targetDeviceNameSpannable.setSpan(foregroundColorSpan, index, index + targetDeviceName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        connectText0.setText(targetDeviceNameSpannable);
                        connectText90.setText(targetDeviceNameSpannable);
                        connectText180.setText(targetDeviceNameSpannable);
                        connectText270.setText(targetDeviceNameSpannable);
                    }
                    else
                    {
                        connectText0.setTextColor(Color.WHITE);
                        connectText90.setTextColor(Color.WHITE);
                        connectText180.setTextColor(Color.WHITE);
                        connectText270.setTextColor(Color.WHITE);
                        connectText0.setText(String.format(getString(R.string.sync_15_48_09), targetDeviceName));
                        connectText90.setText(String.format(getString(R.string.sync_15_48_09), targetDeviceName));
                        connectText180.setText(String.format(getString(R.string.sync_15_48_09), targetDeviceName));
                        connectText270.setText(String.format(getString(R.string.sync_15_48_09), targetDeviceName));
                    }
                    // Width is measured again after the text changes, for the next collapse.
                    connectBlockLayout0.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                    {
                        @Override
                        public void onGlobalLayout()
                        {
                            connectBlockLayout0.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            connectBlockWidth = connectBlockLayout0.getMeasuredWidth();
                        }
                    });
                    connectTextBlockLayout0.setVisibility(View.VISIBLE);
                    connectTextBlockLayout90.setVisibility(View.VISIBLE);
                    connectTextBlockLayout180.setVisibility(View.VISIBLE);
                    connectTextBlockLayout270.setVisibility(View.VISIBLE);
                    fromTrans = connectBlockWidth - extraWidth;
                    toTrans = 0;
                }
                // All four bars animate together with the same distance, X for 0 and 180, negative
                // Y for 90 and 270, so whichever one is visible moves correctly.
                ObjectAnimator animator0 = ObjectAnimator.ofFloat(connectBlockLayout0, "translationX", new float[] { fromTrans, toTrans });
                ObjectAnimator animator90 = ObjectAnimator.ofFloat(connectBlockLayout90, "translationY", new float[] { fromTrans * -1, toTrans * -1 });
                ObjectAnimator animator180 = ObjectAnimator.ofFloat(connectBlockLayout180, "translationX", new float[] { fromTrans, toTrans });
                ObjectAnimator animator270 = ObjectAnimator.ofFloat(connectBlockLayout270, "translationY", new float[] { fromTrans * -1, toTrans * -1 });
                animator0.start();
                animator90.start();
                animator180.start();
                animator270.start();
                // Flipped once per tap to follow the animation direction.
                isConnectBarStretched = (!isConnectBarStretched);
                break;
            }
            case R.id.sharedCam_off:
                Logger.debug(TAG, "onClick shareCam_off");
                new CommonDialog(this, new CommonDialog.Params(getString(R.string.sync_18_44_05)
                        , "SHARED_CAM_DISCONNECT_FROM_EXIT"
                        , "", getString(R.string.sync_18_44_06)
                        , "", getString(R.string.sync_16_35_03)
                        , getString(R.string.sync_18_44_07), null, null, null));
                break;
            case R.id.shared_cam_info_tutorial_button:
                Logger.debug(TAG, "onClick info tutorial_button");
                Logger.debug(TAG, "initSharedCamInfoTutorial");
                new SharedCamInfoTutorialDialog().show(getSupportFragmentManager(), "SharedCamInfoTutorialDialog");
                break;
            case R.id.sharedCam_back:
                Logger.debug(TAG, "onClick shareCam_back");
                // Same rule as Back: leave when not recording, otherwise stop only when stopOnBack
                // allows it.
                if (!isRecording) {
                    closeCamera2();
                    finish();
                } else if (stopOnBack) {
                    stopRecordingVideo();
                }
                break;
            case R.id.startRecord:
                Logger.debug(TAG, "onClick startRecord");
                // Starts recording: the preview session is closed, then a record session is built
                // that feeds the preview, the recorder and the preview reader, so streaming
                // continues during recording.
                if (hasEnoughDeviceStorage()) {
                    if (!isRecording) {
                        Logger.debug(TAG, "startRecordingVideo");
                        if (null != cameraDevice && textureView.isAvailable() && previewSize != null) {
                            try {
                                // The old session is closed before the new one is requested.
                                if (captureSession != null) {
                                    captureSession.close();
                                    captureSession = null;
                                }

                                // The recorder must be prepared before getSurface can return its
                                // input surface.
                                prepareMediaRecorder();
                                SurfaceTexture texture = textureView.getSurfaceTexture();
                                texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
                                captureRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);

                                ArrayList<Surface> surfaces = new ArrayList<>();
                                Surface previewSurface = new Surface(texture);
                                surfaces.add(previewSurface);
                                captureRequestBuilder.addTarget(previewSurface);

                                Surface recorderSurface = mediaRecorder.getSurface();
                                surfaces.add(recorderSurface);
                                captureRequestBuilder.addTarget(recorderSurface);

                                captureRequestBuilder.addTarget(previewImageReader.getSurface());

                                // CaptureSessionCallback, given this activity, handles the
                                // configured session.
                                cameraDevice.createCaptureSession(Arrays.asList(previewSurface, recorderSurface, previewImageReader.getSurface())
                                        , new CaptureSessionCallback(SharedCamActivity.this), mBackgroundHandler);
                            } catch (Exception e) {
                                Logger.error(TAG, "startRecordingVideo failed: ", e);
                                // On a setup failure the recorder goes back to idle, the preview
                                // session is restored and the break skips setting isRecording.
                                mediaRecorder.reset();
                                createCameraPreviewSession();
                                break;
                            }
                        }

                        // The recording flag is set once session setup has been requested.
                        // CaptureSessionCallback is expected to start the recorder.
                        isRecording = true;
                        // Outside sharing, the screen is kept on only for the length of the
                        // recording.
                        if (!isSharedCamEnable) {
                            turnOnScreenAndKeepScreenOn();
                        }
                    }
                } else {
                    new CommonDialog(this, new CommonDialog.Params(getString(R.string.sync_17_36_01)
                            , "SHARED_CAM_SPACE_NOT_ENOUGH", "", getString(R.string.sync_15_47_02)
                            , "", "", getString(R.string.anywhere_15_20_173), null, null, null));
                }
                break;
            case R.id.stopRecord:
                Logger.debug(TAG, "onClick stopRecord");
                // Stopping works only once stopOnBack is set, the same gate as Back.
                if ((isRecording) && stopOnBack) {
                    stopRecordingVideo();

                    if (!isSharedCamEnable && (wakeLock != null) && wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                }
                break;
            case R.id.pauseRecord:
                Logger.debug(TAG, "onClick pauseRecord");
                pauseRecordButton.setVisibility(View.GONE);
                continueRecordButton.setVisibility(View.VISIBLE);
                // Pause and resume change only the recorder and the buttons; the camera session
                // keeps running.
                mediaRecorder.pause();
                recordPaused = true;
                break;
            case R.id.continueRecord:
                Logger.debug(TAG, "onClick continueRecord");
                pauseRecordButton.setVisibility(View.VISIBLE);
                continueRecordButton.setVisibility(View.GONE);
                mediaRecorder.resume();
                recordPaused = false;
                break;
            case R.id.switchCamera:
                Logger.debug(TAG, "onClick switchCamera, mIsSwitchCameraReady: " + isSwitchCameraReady);
                // A second tap within one second of a switch does nothing.
                if (isSwitchCameraReady) {
                    isSwitchCameraReady = false;
                    closeCamera2();
                    // Toggles between camera "0" and camera "1"; any other id becomes "0".
                    if (cameraId.equals("0")) {
                        cameraId = "1";
                    } else {
                        cameraId = "0";
                    }

                    Logger.debug(TAG, "mTextureView Width: " + textureView.getWidth() + ", mTextureView Height: " + textureView.getHeight());
                    // The camera is reopened right away if the surface exists, or else when the
                    // surface becomes available.
                    if (textureView.isAvailable()) {
                        openCameraOrRequestPermission(textureView.getWidth(), textureView.getHeight());
                    } else {
                        textureView.setSurfaceTextureListener(textureListener);
                    }

                    // The new camera may have a different sensor orientation, so the remote side
                    // gets the updated values.
                    if (isSharedCamEnable) {
                        sharedCamInterface.sendOrientationConfigData(displayRotation.ordinal(), sensorOrientation);
                    }

                    new CountDownTimer(1000L, 1000L)
                    {
                        @Override
                        public void onFinish()
                        {
                            isSwitchCameraReady = true;
                        }

                        @Override
                        public void onTick(long millisUntilFinished) {}
                    }.start();
                }
                break;
            case R.id.photoMode:
                Logger.debug(TAG, "onClick photoMode");
                switchToPhotoMode();
                break;
            case R.id.videoMode:
                Logger.debug(TAG, "onClick videoMode");
                switchToVideoMode();
                break;
            // Tapping the mask restores the saved brightness and hides it.
            case R.id.maskLayout:
                Logger.debug(TAG, "onClick maskLayout");
                setScreenBrightness(savedBrightness);
                maskLayout.setVisibility(View.GONE);
        }

        // Any click counts as activity and restarts the dim timer, except during recording, when
        // it stays stopped.
        if (brightnessCountdown != null)
        {
            brightnessCountdown.cancel();
            if (!isRecording) {
                brightnessCountdown.start();
            }
        }
    }

    /**
     * Inflates the layout, binds and wires the views, reads the launch extras, registers the
     * command receiver and sets up the buttons for a shared or a plain session.
     */
    @Override
    public final void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);

        Logger.info(TAG, "onCreate");
        sharedCamInterface = SharedCamInterface.getInstance(getApplicationContext());
        // The inflated root is kept because the tutorial code looks up its parts and coordinates
        // through it.
        rootView = (ViewGroup) (getLayoutInflater().inflate(R.layout.asus_camera_fragment_layout, null));
        setContentView(rootView);

        tutorialView = findViewById(R.id.tutorial_content);
        startRecordButton = findViewById(R.id.startRecord);
        galleryButton = findViewById(R.id.gallery);
        switchCameraButton = findViewById(R.id.switchCamera);
        switchBlockLayout = findViewById(R.id.switch_block);
        photoModeText = findViewById(R.id.photoMode);
        videoModeText = findViewById(R.id.videoMode);
        pictureButton = findViewById(R.id.picture);
        stopRecordButton = findViewById(R.id.stopRecord);
        continueRecordButton = findViewById(R.id.continueRecord);
        pauseRecordButton = findViewById(R.id.pauseRecord);
        captureRecordButton = findViewById(R.id.captureRecord);
        textureView = findViewById(R.id.texture);
        screenSplashView = findViewById(R.id.screenSplash);
        recordTimeText0 = findViewById(R.id.recordTime_0);
        recordTimeText90 = findViewById(R.id.recordTime_90);
        recordTimeText180 = findViewById(R.id.recordTime_180);
        recordTimeText270 = findViewById(R.id.recordTime_270);
        backButton = findViewById(R.id.sharedCam_back);
        offButton = findViewById(R.id.sharedCam_off);
        tutorialInfoButton = findViewById(R.id.shared_cam_info_tutorial_button);
        maskLayout = findViewById(R.id.maskLayout);
        maskDeviceNameText = findViewById(R.id.maskDeviceName);

        fakeConnectBlock0 = findViewById(R.id.fakeConnectBlock_0);
        fakeConnectBlock90 = findViewById(R.id.fakeConnectBlock_90);
        fakeConnectBlock180 = findViewById(R.id.fakeConnectBlock_180);
        fakeConnectBlock270 = findViewById(R.id.fakeConnectBlock_270);

        pictureButton.setOnClickListener(this);
        startRecordButton.setOnClickListener(this);
        stopRecordButton.setOnClickListener(this);
        pauseRecordButton.setOnClickListener(this);
        continueRecordButton.setOnClickListener(this);
        captureRecordButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
        maskLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        offButton.setOnClickListener(this);
        tutorialInfoButton.setOnClickListener(this);
        photoModeText.setOnClickListener(this);
        videoModeText.setOnClickListener(this);

        // A debug preference shows the FPS counter and debug text; the preview listener posts FPS
        // updates only when it is set.
        SharedPreferences settings = getSharedPreferences("PrefSetting", Context.MODE_PRIVATE);
        showStatusCode = settings.getBoolean("show status code", false);
        fpsText = findViewById(R.id.preview_frame_fps);
        debugInfoText = findViewById(R.id.debug_info_textview);

        if (showStatusCode) {
            fpsText.setVisibility(View.VISIBLE);
            debugInfoText.setVisibility(View.VISIBLE);
        }

        // Launch extras decide whether this session shares the camera and with which target.
        if (getIntent() != null) {
            isSharedCamEnable = getIntent().getBooleanExtra("isSharedCamEnable", false);
            targetDeviceName = getIntent().getStringExtra("targetDeviceName");
            int bandwidth = getIntent().getIntExtra("windowsWifiBandwidth", -1);
            sharedCamInterface.bitrateLevel = bandwidth;
            sharedCamFileTransferIPAddress = getIntent().getStringExtra("sharedCamFileTransferIPAddress");
            sharedCamFileTransferPort = getIntent().getIntExtra("sharedCamFileTransferPort", -1);

            sharedCamTargetDeviceType = getIntent().getIntExtra("sharedCamTargetDeviceType", Constants.NSDDeviceType.None.getType());
            sharedCamTargetDevicePlatform = getIntent().getIntExtra("sharedCamTargetDevicePlatform", Constants.NSDPlatformType.None.getType());
        }

        // The shared interface is told the sharing state before any frames arrive.
        sharedCamInterface.setSharedCamEnable(isSharedCamEnable);
        Logger.debug(TAG, "registerBroadcastReceiver");
        try {
            IntentFilter mIntentFilter = new IntentFilter();
            mIntentFilter.addAction(receiverAction);
            // A failure to register is only logged, leaving the activity without remote commands.
            LocalBroadcastHelper.getInstance(getApplicationContext()).registerReceiver(mSharedCamBroadcastReceiver, mIntentFilter);
        } catch (Exception e) {
            Logger.error(TAG, "registerBroadcastReceiver failed : ", e);
        }

        connectBlockLayout0 = this.findViewById(R.id.connectBlock_0);
        connectBlockLayout90 = this.findViewById(R.id.connectBlock_90);
        connectBlockLayout180 = this.findViewById(R.id.connectBlock_180);
        connectBlockLayout270 = this.findViewById(R.id.connectBlock_270);
        connectBlockLayout0.setOnClickListener(this);
        connectBlockLayout90.setOnClickListener(this);
        connectBlockLayout180.setOnClickListener(this);
        connectBlockLayout270.setOnClickListener(this);
        // The bars' backgrounds are kept so updateConnectColors can tint them in place.
        connectBlockBackground0 = connectBlockLayout0.getBackground();
        connectBlockBackground90 = connectBlockLayout90.getBackground();
        connectBlockBackground180 = connectBlockLayout180.getBackground();
        connectBlockBackground270 = connectBlockLayout270.getBackground();
        connectTextBlockLayout0 = this.findViewById(R.id.connectTextBlock_0);
        connectTextBlockLayout90 = this.findViewById(R.id.connectTextBlock_90);
        connectTextBlockLayout180 = this.findViewById(R.id.connectTextBlock_180);
        connectTextBlockLayout270 = this.findViewById(R.id.connectTextBlock_270);
        connectText0 = this.findViewById(R.id.connectText_0);
        connectText90 = this.findViewById(R.id.connectText_90);
        connectText180 = this.findViewById(R.id.connectText_180);
        connectText270 = this.findViewById(R.id.connectText_270);
        connectImage0 = this.findViewById(R.id.connectImage_0);
        connectImage90 = this.findViewById(R.id.connectImage_90);
        connectImage180 = this.findViewById(R.id.connectImage_180);
        connectImage270 = this.findViewById(R.id.connectImage_270);
        connectText0.setText(String.format(getString(R.string.sync_15_48_09), targetDeviceName));
        connectText90.setText(String.format(getString(R.string.sync_15_48_09), targetDeviceName));
        connectText180.setText(String.format(getString(R.string.sync_15_48_09), targetDeviceName));
        connectText270.setText(String.format(getString(R.string.sync_15_48_09), targetDeviceName));
        // TutorialLayoutListener, given this activity, is attached to the first connect bar's
        // layout pass.
        connectBlockLayout0.getViewTreeObserver().addOnGlobalLayoutListener(new TutorialLayoutListener(SharedCamActivity.this));

        // A session launched already sharing starts the usage clock, the wake lock and the dim
        // timer here, since processIntentData ignores start requests while sharing.
        if (isSharedCamEnable) {
            offButton.setVisibility(View.VISIBLE);
            maskDeviceNameText.setText(String.format(getString(R.string.sync_17_42_10), targetDeviceName));
            turnOnScreenAndKeepScreenOn();
            startBrightnessCountdown();
            readScreenBrightness();
            mStartTime = System.currentTimeMillis();
        } else {
            backButton.setVisibility(View.VISIBLE);
            connectBlockLayout90.setVisibility(View.INVISIBLE);
            tutorialInfoButton.setVisibility(View.VISIBLE);
        }

        // The tracker is created last; the receiver and the handlers that use it run only after
        // onCreate returns.
        mTracker = BiTrackingManager.getInstance(this);
    }

    /**
     * Sends the final usage or take event, disables sharing, unregisters the receiver and stops
     * the socket.
     */
    @Override
    public final void onDestroy()
    {
        Logger.info(TAG, "onDestroy");

        // For example, a start 90500 ms ago counts as 90 seconds of use.
        long useSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - mStartTime);
        boolean sharedCamEnabled = SharedCamInterface.sharedCamEnabled;
        // While sharing with a known start, both use time and counts are reported; when not
        // sharing, only the counts are reported.
        if (sharedCamEnabled && mStartTime > 0L && useSeconds > 0L)
        {
            String ShareCamUseEvent = "SharedCam_mDNS" + "_" + sharedCamTargetDevicePlatform + "_" + sharedCamTargetDeviceType + "_USE_" + useSeconds;
            mTracker.sendEvent(112, ShareCamUseEvent, 3, 1310, 1);
            String ShareCamTakeEvent = "ShareCam_S_TAKE" + "_" + photoCount + "_" + videoCount;
            mTracker.sendEvent(112, ShareCamTakeEvent, 3, 1310, 1);
            photoCount = 0;
            videoCount = 0;
        }
        else if (!sharedCamEnabled)
        {
            String ShareCamTakeEvent = "ShareCam_N_TAKE" + "_" + photoCount + "_" + videoCount;
            mTracker.sendEvent(112, ShareCamTakeEvent, 3, 1310, 1);
            photoCount = 0;
            videoCount = 0;
        }
        sharedCamInterface.setSharedCamEnable(false);

        Logger.debug(TAG, "unregisterBroadcastReceiver");
        try {
            if (mSharedCamBroadcastReceiver != null) {
                LocalBroadcastHelper.getInstance(getApplicationContext()).unregisterReceiver(mSharedCamBroadcastReceiver);
            }
        } catch (Exception e) {
            Logger.error(TAG, "unregisterBroadcastReceiver failed : ", e);
        }

        sharedCamInterface.sendStopSocket2();
        super.onDestroy();
    }

    /**
     * A later start intent delivered to this running instance goes through the same start path as
     * a broadcast.
     */
    @Override
    public final void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        Logger.info(TAG, "onNewIntent");
        processIntentData(intent);
    }

    /**
     * Releases the camera and its thread when leaving the screen. While sharing it also drops the
     * wake lock, undoes dimming, releases the encoder and sends command byte 4, which the log line
     * calls pause codec.
     */
    @Override
    public final void onPause() {
        super.onPause();
        Logger.info(TAG, "onPause");

        try {
            // A running recording is finished first, because closeCamera2 releases the recorder.
            if (isRecording) {
                stopRecordingVideo();
            }

            // The camera closes before the thread stops, since its callbacks are posted to that
            // thread.
            closeCamera2();

            Logger.debug(TAG, "stopBackgroundThread()");

            try {
                if (null != mBackgroundThread) {
                    // quitSafely lets queued work such as a pending ImageSaver finish, and join
                    // waits for it, so no camera callback runs after this.
                    mBackgroundThread.quitSafely();
                    mBackgroundThread.join();
                    mBackgroundThread = null;
                    mBackgroundHandler = null;
                }
            } catch (Exception e) {
                Logger.error(TAG, "stopBackgroundThread failed: ", e);
            }

            if (orientationListener != null) {
                orientationListener.disable();
                orientationListener = null;
            }

            if (isSharedCamEnable) {
                if ((wakeLock != null) && wakeLock.isHeld()) {
                    wakeLock.release();
                }

                // The timer is dropped rather than only cancelled, so onResume's
                // startBrightnessCountdown builds a new one.
                if (brightnessCountdown != null) {
                    brightnessCountdown.cancel();
                    brightnessCountdown = null;
                    setScreenBrightness(savedBrightness);
                    maskLayout.setVisibility(View.GONE);
                }

                sharedCamInterface.releaseMediaCodec();
                Logger.info("SharedCamInterface", "sendPauseCodecCommand()");
                sharedCamInterface.sendCommand((byte) 4, null);
            }
        } catch (Exception e) {
            Logger.error(TAG, "onPause failed : ", e);
        }
    }

    /**
     * Coming back to the screen offers the tutorial if it was never shown, but not during sharing.
     */
    @Override
    public final void onRestart()
    {
        super.onRestart();
        Logger.info(TAG, "onRestart");

        if (!Preference.isSharedCamInnerTutorialHadShown(getApplicationContext())) {
            if (!isSharedCamEnable) {
                initTutorial();
            }
        }
    }

    /**
     * Unless returning from the file picker, restarts the background thread and orientation
     * listener, reopens the camera and refreshes the gallery thumbnail. While sharing it also
     * resumes the stream with command byte 3, which the log line calls resume codec.
     */
    @Override
    public final void onResume()
    {
        super.onResume();
        Logger.info(TAG, "onResume mIsResumeByFilePicker = " + isResumeByFilePicker);
        if (!isResumeByFilePicker) {
            Logger.debug(TAG, "startBackgroundThread()");
            // The thread must exist before the camera opens, because openCamera gives its handler
            // to the ImageReaders and to CameraManager.
            mBackgroundThread = new HandlerThread("CameraBackground");
            mBackgroundThread.start();
            mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
            Logger.debug(TAG, "prepareSensorRegistration");
            Context context = getApplicationContext();
            if (context != null) {
                orientationListener = new DisplayRotationListener(this, context);
                orientationListener.enable();
            }

            Logger.debug(TAG, "mTextureView Width: " + textureView.getWidth() + ", mTextureView Height: " + textureView.getHeight());
            // Opens now if the surface already exists, or later from textureListener.
            if (textureView.isAvailable()) {
                Logger.trace();
                openCameraOrRequestPermission(textureView.getWidth(), textureView.getHeight());
            } else {
                Logger.trace();
                textureView.setSurfaceTextureListener(textureListener);
            }

            Bitmap thumbnail = sharedCamInterface.getThumbnailOfGalleryFile();
            if (thumbnail != null) {
                galleryButton.setImageBitmap(thumbnail);
                galleryButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                galleryButton.setImageResource(R.drawable.linktomyasus_gallery);
            }

            if (isSharedCamEnable) {
                turnOnScreenAndKeepScreenOn();
                startBrightnessCountdown();
                Logger.info("SharedCamInterface", "sendResumeCodecCommand()");
                sharedCamInterface.sendCommand((byte) 3, null);
            }
        }
        // Cleared in every case, so only the one resume right after the picker is skipped.
        isResumeByFilePicker = false;
    }

    /**
     * Feeds swipes to the gesture detector when enabled, and treats each touch-down during sharing
     * as activity that restarts the dim timer.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        if (gestureEnabled && gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }

        // While recording the timer is not restarted, so the screen is not dimmed mid-recording.
        if ((event.getAction() == MotionEvent.ACTION_DOWN) && (brightnessCountdown != null)) {
            if (isSharedCamEnable && !isRecording) {
                brightnessCountdown.cancel();
                brightnessCountdown.start();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Reports whether the app's external files volume has at least 300 MB free. For example,
     * 314572800 usable bytes / 1048576 = 300 MB, which passes; any failure leaves 0 and fails.
     */
    public final boolean hasEnoughDeviceStorage()
    {
        long totalSpare = 0L;
        try {
            File rootFolderExternal = new File(getExternalFilesDir(null).toString());
            long usableBytesExternal = rootFolderExternal.getUsableSpace();
            usableBytesExternal = usableBytesExternal / 1048576L;
            totalSpare = usableBytesExternal;

            Logger.debug(TAG, "checkIsDeviceSpaceEnough usableBytesExternal: " + totalSpare + "MB");
        } catch (Exception e) {
            Logger.error(TAG, "checkIsDeviceSpaceEnough failed", e);
        }

        return totalSpare >= 300L;
    }

    /**
     * Closes the session, device, both readers and the recorder in that order and sets each to
     * null, so a later openCamera starts from nothing.
     */
    public final void closeCamera2() {
        Logger.info(TAG, "closeCamera()");
        try {
            // Waits for any open in progress to finish before tearing down.
            cameraOpenCloseLock.acquire();
            if (null != captureSession) {
                captureSession.close();
                captureSession = null;
            }
            if (null != cameraDevice) {
                cameraDevice.close();
                cameraDevice = null;
            }
            if (null != previewImageReader) {
                previewImageReader.close();
                previewImageReader = null;
            }
            if (null != captureImageReader) {
                captureImageReader.close();
                captureImageReader = null;
            }
            if (null != mediaRecorder) {
                mediaRecorder.release();
                mediaRecorder = null;
            }
        } catch (Exception e) {
            Logger.error(TAG, "closeCamera failed: ", e);
        } finally {
            // The permit is always returned so the next openCamera can take it.
            cameraOpenCloseLock.release();
        }
    }

    /**
     * Fits the landscape-sized preview buffer into the view for the current display rotation; it
     * does nothing until previewSize is known.
     */
    public final void configureTransform(int width, int height)
    {
        if ((textureView != null) && (previewSize != null))
        {
            int i = getWindowManager().getDefaultDisplay().getRotation();
            Matrix matrix = new Matrix();
            float viewWidth = width;
            float viewHeight = height;
            RectF viewRect = new RectF(0.0F, 0.0F, viewWidth, viewHeight);
            RectF bufferRect = new RectF(0.0F, 0.0F, previewSize.getHeight(), previewSize.getWidth());
            float centerX = viewRect.centerX();
            float centerY = viewRect.centerY();
            // At 90° or 270° the buffer rectangle, with width and height swapped, is centered on
            // the view and mapped onto it. It is scaled up until the view is covered, then turned
            // by 90 × (rotation − 2): −90° for 90° and +90° for 270°.
            if ((1 == i) || (3 == i))
            {
                bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
                matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
                float f = Math.max(viewHeight / previewSize.getHeight(), viewWidth / previewSize.getWidth());
                matrix.postScale(f, f, centerX, centerY);
                matrix.postRotate(90 * (i - 2), centerX, centerY);
            }
            else if (2 == i)
            {
                // At 180° only a half turn about the center is needed; at 0° the identity matrix
                // is applied.
                matrix.postRotate(180.0F, centerX, centerY);
            }
            textureView.setTransform(matrix);
        }
    }

    /**
     * Builds the normal preview session: a repeating preview request to the screen and the preview
     * reader, with the capture reader surface also in the session for still photos.
     */
    public final void createCameraPreviewSession() {
        try {
            Logger.debug(TAG, "createCameraPreviewSession");
            SurfaceTexture texture = textureView.getSurfaceTexture();
            texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
            Surface previewSurface = new Surface(texture);
            Surface imageSurface = previewImageReader.getSurface();
            // The preview template request targets only the screen and the preview reader, so
            // still capture frames never come from the repeating request.
            captureRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            captureRequestBuilder.addTarget(previewSurface);
            captureRequestBuilder.addTarget(imageSurface);
            // Passing null as the handler delivers the session callbacks on the calling thread's
            // Looper.
            cameraDevice.createCaptureSession(Arrays.asList(new Surface[] {
                            previewSurface
                            , previewImageReader.getSurface()
                            , captureImageReader.getSurface() })
                    , new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(@NonNull CameraCaptureSession cameraCaptureSession)
                        {
                            // If the camera closed while the session was being configured, the
                            // session is not used.
                            if (null == cameraDevice) {
                                return;
                            }
                            captureSession = cameraCaptureSession;
                            try
                            {
                                captureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                                // The repeating request uses captureCallback, so photo triggers
                                // sent later find the state machine already attached.
                                captureSession.setRepeatingRequest(captureRequestBuilder.build(), captureCallback, mBackgroundHandler);
                            }
                            catch (Exception e)
                            {
                                Logger.error(TAG, "onConfigured failed: ", e);
                            }
                        }

                        @Override
                        public void onConfigureFailed(@NonNull CameraCaptureSession cameraCaptureSession)
                        {
                            Logger.warn(TAG, "onConfigureFailed");
                        }
                    }
                    , null);
        } catch (Exception e)
        {
            Logger.error(TAG, "createCameraPreviewSession failed: ", e);
        }
    }

    /**
     * Ends the tutorial, resets it to part 0 for next time, hides the placeholder bars and
     * restores the buttons for the sharing state.
     */
    public final void showTutorialStep2()
    {
        tutorialStep = 0;
        ViewGroup tutorial_part_2_0 = rootView.findViewById(R.id.tutorial_part_2_0);
        ViewGroup tutorial_part_2_90 = rootView.findViewById(R.id.tutorial_part_2_90);
        ViewGroup tutorial_part_2_180 = rootView.findViewById(R.id.tutorial_part_2_180);
        ViewGroup tutorial_part_2_270 = rootView.findViewById(R.id.tutorial_part_2_270);
        tutorial_part_2_0.setVisibility(View.GONE);
        tutorial_part_2_90.setVisibility(View.GONE);
        tutorial_part_2_180.setVisibility(View.GONE);
        tutorial_part_2_270.setVisibility(View.GONE);
        ViewGroup tutorial_part_0_0 = rootView.findViewById(R.id.tutorial_part_0_0);
        ViewGroup tutorial_part_0_90 = rootView.findViewById(R.id.tutorial_part_0_90);
        ViewGroup tutorial_part_0_180 = rootView.findViewById(R.id.tutorial_part_0_180);
        ViewGroup tutorial_part_0_270 = rootView.findViewById(R.id.tutorial_part_0_270);
        tutorial_part_0_0.setVisibility(View.VISIBLE);
        tutorial_part_0_90.setVisibility(View.VISIBLE);
        tutorial_part_0_180.setVisibility(View.VISIBLE);
        tutorial_part_0_270.setVisibility(View.VISIBLE);
        View viewBelow = rootView.findViewById(R.id.gallery);
        positionTutorialAt(viewBelow);
        fakeConnectBlock0.setVisibility(View.INVISIBLE);
        fakeConnectBlock90.setVisibility(View.INVISIBLE);
        fakeConnectBlock180.setVisibility(View.INVISIBLE);
        fakeConnectBlock270.setVisibility(View.INVISIBLE);
        tutorialView.setVisibility(View.GONE);

        // Sharing shows the off button in place of back and info; otherwise back and info come
        // back.
        if (isSharedCamEnable) {
            backButton.setVisibility(View.GONE);
            offButton.setVisibility(View.VISIBLE);
            tutorialInfoButton.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.VISIBLE);
            offButton.setVisibility(View.GONE);
            tutorialInfoButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Saves the current system brightness; on failure the previous saved value stays.
     */
    public final void readScreenBrightness() {
        try {
            savedBrightness = Settings.System.getInt(getApplicationContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            Logger.error(TAG, "getScreenBrightness failed", e);
        }
    }

    /**
     * Rotation of the display in quarter turns; the ordinal, 0 to 3, is sent to the remote side.
     */
    public enum DisplayImageRotation
    {
        NoRotate,
        Rotate90Clockwise,
        Rotate180Clockwise,
        Rotate270Clockwise
    }

    /**
     * Runs on the background handler and writes one JPEG to disk, then refreshes the gallery
     * thumbnail and gets the file indexed.
     */
    public final class ImageSaver implements Runnable
    {
        public final byte[] data;
        public final File file;
        public final ImageView view;
        public final boolean isWithoutGalleryUI;
        public final SharedCamInterface camInterface;

        public ImageSaver(byte[] data, File file, SharedCamInterface camInterface, ImageView view, boolean isRecording)
        {
            this.data = data;
            this.file = file;
            this.view = view;
            // A photo taken during recording leaves the gallery thumbnail alone, since the gallery
            // button is hidden then.
            this.isWithoutGalleryUI = isRecording;
            this.camInterface = camInterface;
        }

        @Override
        public void run()
        {
            Logger.info(TAG, "ImageSaver start");
            FileOutputStream output = null;
            try {
                output = new FileOutputStream(file);
                output.write(data);
                // photoCount goes up only after the bytes are written, so failed saves are not
                // counted.
                photoCount++;

                if (!isWithoutGalleryUI)
                {
                    // The thumbnail is read and set on the UI thread, because views may only
                    // change there.
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Bitmap thumbnail = camInterface.getThumbnailOfGalleryFile();
                            if (thumbnail != null) {
                                view.setImageBitmap(thumbnail);
                                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            } else {
                                view.setImageResource(R.drawable.linktomyasus_gallery);
                            }
                        }
                    });
                }

                // The .jpg name guesses as an image type, which lets the scanner add the photo to
                // the media index.
                String mimeType = URLConnection.guessContentTypeFromName(file.getAbsolutePath());
                if ((mimeType != null) && (mimeType.startsWith("image") || mimeType.startsWith("video")))
                {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(file));
                    sendBroadcast(intent);
                }
            } catch (Exception e) {
                Logger.error(TAG, "ImageSaver failed: ", e);
            } finally {
                if (null != output) {
                    try {
                        output.close();
                    } catch (Exception e) {
                        Logger.error(TAG, "ImageSaver failed: ", e);
                    }
                }
            }
        }
    }

    /**
     * Orders sizes by pixel area; the products are taken in long so large sizes cannot overflow
     * int.
     */
    public static final class SizeComparator implements Comparator<Size> {
        @Override
        public int compare(Size lhs, Size rhs)
        {
            // For example, 1920x1080 against 1280x720 gives 2073600 − 921600 = 1152000, whose
            // signum is 1.
            return Long.signum((long) lhs.getWidth() * lhs.getHeight() - (long) rhs.getWidth() * rhs.getHeight());
        }
    }

    /**
     * Recorder support states kept in preferences as 0, 1 and 2; onOpened compares the stored
     * number with getRecorderStatus to pick its path.
     */
    public enum RecorderStatus
    {
        NeverCheckRecorderSupported(0),
        RecorderIsSupported(1),
        RecorderIsNotSupported(2);

        private int status;

        RecorderStatus(int status)
        {
            this.status = status;
        }

        public int getRecorderStatus()
        {
            return status;
        }
    }
}
