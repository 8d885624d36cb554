package com.teltario.linktomyasus.sync.ui.activity.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.util.Size;
import android.view.Surface;
import android.view.View;

import com.teltario.linktomyasus.sync.communicate.Preference;
import com.teltario.linktomyasus.sync.transfer.NSDIntroductionTask;
import com.teltario.linktomyasus.sync.ui.App;
import com.teltario.linktomyasus.sync.ui.activity.TransparentDialogActivity;
import com.teltario.linktomyasus.sync.ui.activity.filetransfer.SendActivity;
import com.teltario.linktomyasus.sync.ui.activity.filetransfer.SendFilesTest;
import com.teltario.linktomyasus.sync.ui.activity.permissions.PermissionManagerActivity;
import com.teltario.syncv2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pchost.CameraPeer;
import pchost.FileReceiver;
import pchost.PcPeer;
import pchost.PhoneHost;
import unnamed.FileListFragment;
import unnamed.SharedCamInterface;

/** The phone as the PC's webcam: asked for by the PC, streaming to it, paused, resumed and stopped. */
@RunWith(RobolectricTestRunner.class)
public class SharedCamActivityTest {
    private Application app;
    private PcPeer peer;
    private ActivityController<SharedCamActivity> screen;

    @Before
    public void hostWithACamera() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadowCamera = shadowOf(camera);
        shadowCamera.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadowCamera.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(ImageFormat.YUV_420_888, new Size(1920, 1080))
                .addOutputSize(ImageFormat.PRIVATE, new Size(1920, 1080))
                .addOutputSize(ImageFormat.PRIVATE, new Size(1280, 720)).build());
        shadowOf(app.getSystemService(CameraManager.class)).addCamera("0", camera);
        // The host's AVC encoder hands each frame on as it is.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(1 << 22, 1 << 22, (in, out) -> out.put(in)));
    }

    @After
    public void stop() {
        SharedCamInterface.getInstance(app).releaseMediaCodec();
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        if (peer != null) {
            PhoneHost.shutdown(peer);
        }
        ShadowMediaCodec.clearCodecs();
    }

    /** A PC linked to the phone and introduced on its SharedCam service, with the session key; the user accepted it. */
    private PcPeer.Link introducedPeer() throws Exception {
        peer = PhoneHost.pairedPeer();
        PcPeer.Link camLink = CameraPeer.connect(peer, 10000);
        acceptIntroduction(camLink);
        return camLink;
    }

    /**
     * The user accepts the PC's introduction (what the request dialog's accept sends); the phone asks in a dialog
     * while the app is in front, else in a notification that opens it. Each request shown is accepted until the
     * session key arrives.
     */
    private void acceptIntroduction(PcPeer.Link camLink) throws InterruptedException {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertTrue("the phone asks the user and answers the PC", PhoneHost.until(() -> {
            List<Intent> asks = new ArrayList<>();
            for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                asks.add(started);
            }
            for (StatusBarNotification posted : shadowOf(notifications).getActiveNotifications()) {
                asks.add(shadowOf(posted.getNotification().contentIntent).getSavedIntent());
            }
            for (Intent ask : asks) {
                if (ask.hasExtra("INTRODUCTION_NSD_BUNDLE")) {
                    app.sendBroadcast(new Intent(NSDIntroductionTask.REQUEST_ACCEPTED).setPackage(app.getPackageName())
                            .putExtra("NOTIFICATION_ID", ask.getBundleExtra("INTRODUCTION_NSD_BUNDLE").getInt("NOTIFICATION_ID")));
                }
            }
            return camLink.aesKey != null;
        }, 20000));
    }

    /** Opens the camera screen the phone started. */
    private SharedCamActivity openCamera() throws InterruptedException {
        screen = Robolectric.buildActivity(SharedCamActivity.class, PhoneHost.startedActivity(SharedCamActivity.class)).setup();
        return screen.get();
    }

    /** The next non-empty frame the PC gets (Robolectric's codec also answers the encoder's empty input buffers). */
    private static byte[] nextFrame(PcPeer.Link link) throws InterruptedException {
        for (PcPeer.Packet sent; (sent = PhoneHost.take(link, 15, 6)) != null; ) {
            if (sent.payload != null && sent.payload.length > 0) {
                return sent.payload;
            }
        }
        return null;
    }

    @Test
    public void thePcUsesThePhoneAsItsWebcam() throws Exception {
        PcPeer.Link camLink = introducedPeer();

        CameraPeer.requestCamera(camLink, 1, 5555);
        assertNotNull("the phone acknowledges", PhoneHost.take(camLink, 15, 1));
        Intent open = PhoneHost.startedActivity(SharedCamActivity.class);
        assertEquals(5555, open.getIntExtra("sharedCamFileTransferPort", -1));
        screen = Robolectric.buildActivity(SharedCamActivity.class, open).setup();
        SharedCamActivity cam = screen.get();
        assertEquals(View.GONE, cam.tutorialView.getVisibility());
        assertEquals(View.VISIBLE, cam.offButton.getVisibility());
        // The host's compositor hands the preview its surface; the camera opens.
        cam.textureListener.onSurfaceTextureAvailable(new SurfaceTexture(false), 1080, 1920);
        assertTrue(PhoneHost.until(() -> cam.sharedCamInterface.mediaCodec != null, 5000));

        byte[] frame = {1, 2, 3, 4, 5, 6};
        cam.sharedCamInterface.rawFrameQueue.offer(frame);
        assertArrayEquals(frame, nextFrame(camLink));

        camLink.send(15, 4, null);
        assertTrue(PhoneHost.until(() -> cam.mIsSharedCamPaused, 5000));
        camLink.send(15, 3, null);
        assertTrue(PhoneHost.until(() -> !cam.mIsSharedCamPaused, 5000));

        // Off: the user confirms and the PC is told that sharing stopped.
        cam.offButton.performClick();
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_negative).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();
        assertNotNull(PhoneHost.take(camLink, 15, 2));
        assertFalse(SharedCamInterface.sharedCamEnabled);
        // The first session ends with the camera's tutorial, once; its last step gives the screen back.
        assertEquals(View.VISIBLE, cam.tutorialView.getVisibility());
        assertTrue(Preference.isSharedCamInnerTutorialHadShown(app));
        cam.findViewById(R.id.tutorial_button_0_0).performClick();
        cam.findViewById(R.id.tutorial_button_1_0).performClick();
        cam.findViewById(R.id.tutorial_button_2_0).performClick();
        assertEquals(View.GONE, cam.tutorialView.getVisibility());
        assertEquals(View.GONE, cam.offButton.getVisibility());
        assertEquals(View.VISIBLE, cam.backButton.getVisibility());
    }

    /**
     * Without camera access, the PC's request brings the permission prompt; its button opens the permission screen,
     * which closes once the camera is allowed, and the request goes on to the user's acceptance.
     */
    @Test
    public void withoutCameraAccessThePcsRequestWaitsForThePermissionScreen() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        peer = PhoneHost.pairedPeer();
        App.inForeground = true;
        PcPeer.Link camLink = CameraPeer.connect(peer, 10000);
        Robolectric.buildActivity(TransparentDialogActivity.class, PhoneHost.startedActivity(TransparentDialogActivity.class)).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();
        ActivityController<PermissionManagerActivity> permissions =
                Robolectric.buildActivity(PermissionManagerActivity.class, PhoneHost.startedActivity(PermissionManagerActivity.class)).setup();
        assertFalse(permissions.get().isFinishing());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        permissions.pause().resume();
        assertTrue(permissions.get().isFinishing());
        acceptIntroduction(camLink);
    }

    @Test
    public void theCameraTutorialShowsOnceFromTheHubsTab() throws Exception {
        for (int visit = 1; visit <= 2; visit++) {
            screen = Robolectric.buildActivity(SharedCamActivity.class, new Intent(app, SharedCamActivity.class)).setup();
            SharedCamActivity cam = screen.get();
            cam.textureListener.onSurfaceTextureAvailable(new SurfaceTexture(false), 1080, 1920);
            cam.textureView.getViewTreeObserver().dispatchOnPreDraw();
            if (visit == 1) {
                assertEquals(View.VISIBLE, cam.tutorialView.getVisibility());
                cam.findViewById(R.id.tutorial_button_0_0).performClick();
                cam.findViewById(R.id.tutorial_button_1_0).performClick();
                cam.findViewById(R.id.tutorial_button_2_0).performClick();
            }
            assertEquals(View.GONE, cam.tutorialView.getVisibility());
            assertEquals(View.VISIBLE, cam.backButton.getVisibility());
            screen.pause().stop().destroy();
        }
        screen = null;
    }

    @Test
    public void aPickedCaptureGoesStraightToTheCamerasPc() throws Exception {
        PcPeer.Link camLink = introducedPeer();
        FileReceiver received = FileReceiver.attach(peer, new File(app.getCacheDir(), "pc-downloads"));
        CameraPeer.requestCamera(camLink, 0, peer.advertise("FileTransfer"));
        SharedCamActivity cam = openCamera();
        // A photo the camera saved in its folder, as the document picker hands it over.
        File photo = new File(SharedCamActivity.dcimDirectory, "capture.jpg");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        SendFilesTest.Documents.files = new File[]{photo};
        Robolectric.setupContentProvider(SendFilesTest.Documents.class, "picker.documents");

        cam.galleryButton.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(cam).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        shadowOf(cam).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picker.documents/document/1")));
        // The send screen goes to the camera's PC without the device list.
        SendActivity send = Robolectric.buildActivity(SendActivity.class, shadowOf(cam).getNextStartedActivity()).setup().get();
        FileListFragment list = (FileListFragment) send.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
        assertTrue(PhoneHost.until(() -> list.sendButton.getVisibility() == View.VISIBLE && list.totalSize == 3, 10000));
        list.sendButton.performClick();
        assertTrue(send.isFinishing());
        assertTrue(PhoneHost.until(() -> received.end == 2, 20000));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(received.folder, photo.getName()).toPath()));
    }

    @Test
    public void thePcStoppingMidStreamEndsSharing() throws Exception {
        PcPeer.Link camLink = introducedPeer();
        CameraPeer.requestCamera(camLink, 0, 5555);
        SharedCamActivity cam = openCamera();
        cam.textureListener.onSurfaceTextureAvailable(new SurfaceTexture(false), 1080, 1920);
        cam.sharedCamInterface.rawFrameQueue.offer(new byte[]{9});
        assertArrayEquals(new byte[]{9}, nextFrame(camLink));

        camLink.send(15, 2, null);
        assertTrue(PhoneHost.until(() -> !SharedCamInterface.sharedCamEnabled && cam.sharedCamInterface.mediaCodec == null, 5000));
        assertFalse(cam.isSharedCamEnable);
    }

    /** A phone laid flat gives the orientation sensor no angle: the screen keeps the rotation it had. */
    @Test
    public void aPhoneLaidFlatKeepsItsRotation() {
        SensorManager sensors = app.getSystemService(SensorManager.class);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        screen = Robolectric.buildActivity(SharedCamActivity.class, new Intent(app, SharedCamActivity.class)).setup();
        SharedCamActivity cam = screen.get();
        // Held upside down, then laid on its back (gravity along the screen's normal only).
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{0, -9.8f, 0}).build());
        assertEquals(SharedCamActivity.DisplayImageRotation.Rotate270Clockwise, cam.displayRotation);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{0, 0, 9.8f}).build());
        assertEquals(SharedCamActivity.DisplayImageRotation.Rotate270Clockwise, cam.displayRotation);
    }

    /** A recorder that can't start leaves the screen and its timer as they are without recording. */
    @Test
    public void aRecorderThatFailsToStartReturnsToThePreview() throws Exception {
        screen = Robolectric.buildActivity(SharedCamActivity.class, new Intent(app, SharedCamActivity.class)).setup();
        SharedCamActivity cam = screen.get();
        cam.textureListener.onSurfaceTextureAvailable(new SurfaceTexture(false), 1080, 1920);
        assertTrue(PhoneHost.until(() -> cam.cameraDevice != null, 5000));
        cam.mediaRecorder = new MediaRecorder(app) {
            @Override
            public void start() {
                throw new IllegalStateException("camera busy");
            }
        };
        // What the record button does where the host's TextureView has a surface.
        cam.isRecording = true;
        cam.captureRequestBuilder = cam.cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
        cam.cameraDevice.createCaptureSession(Arrays.asList(new Surface(new SurfaceTexture(false))), new CaptureSessionCallback(cam), new Handler(Looper.getMainLooper()));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(cam.isRecording);
        assertNull(cam.recordTimer);
        assertEquals(View.VISIBLE, cam.startRecordButton.getVisibility());
        assertEquals(View.GONE, cam.stopRecordButton.getVisibility());
    }
}
