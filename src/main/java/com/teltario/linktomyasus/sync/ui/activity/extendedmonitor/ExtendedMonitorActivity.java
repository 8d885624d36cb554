/*
 * Full-screen activity that shows frames drawn by an InputEventRouter on a TextureView and
 * forwards touches on its frame layout to that router. When the surface becomes available,
 * initRenderer hands it to the router and starts it. onDestroy stops the router's thread, clears
 * its static handler and surfaces, posts a bus event and unregisters the exit receiver. A floating
 * button can be dragged; on release it snaps to the nearest screen edge, and a tap opens
 * SyncActivity. A broadcast carrying closeAction with extra value 1 also opens SyncActivity, and
 * openSyncActivity always finishes this activity.
 */
package com.teltario.linktomyasus.sync.ui.activity.extendedmonitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.teltario.linktomyasus.sync.common.CommonBusEvent;
import com.teltario.linktomyasus.sync.communicate.Preference;
import com.teltario.linktomyasus.sync.ui.activity.ShareViewModel;
import com.teltario.linktomyasus.sync.ui.activity.SyncActivity;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.syncv2.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import unnamed.FormatHelper;
import unnamed.InputEventRouter;
import unnamed.StringBuilderFactory;
import unnamed.Logger;
import unnamed.StringDecoder;

public class ExtendedMonitorActivity extends AppCompatActivity implements TextureView.SurfaceTextureListener, View.OnClickListener, View.OnTouchListener {
    /**
     * It is used both as the broadcast action and as the key of the int extra the exit receiver
     * checks.
     */
    public static final String closeAction;
    public ShareViewModel viewModel;

    /**
     * It is created in onCreate and recreated by initRenderer if it is null when a surface
     * arrives.
     */
    public InputEventRouter renderer = null;

    /**
     * Cleared in onPause and set again by the next frame in onSurfaceTextureUpdated.
     */
    public boolean rendering;
    /**
     * The drag offsets and down positions are written on ACTION_DOWN and read by later move and up
     * events of the same gesture.
     */
    public float dragOffsetX;
    public float dragOffsetY;
    public float downRawX;
    public float downRawY;
    /**
     * Read from the 16dp dimension; it is the gap kept between the button and the parent's edges
     * when snapping.
     */
    public float margin;

    /**
     * It stays 0 until onCreate sets it; openSyncActivity adds its time-based extra only when this
     * is non-zero.
     */
    public long startTime = 0;
    public ExitReceiver exitReceiver = new ExitReceiver();

    static {
        StringDecoder.decode(1039246308535127302L);
        // The action string joins a FormatHelper value with this class's fully qualified name.
        closeAction = FormatHelper.concat(1039246205455912198L, StringBuilderFactory.create(ExtendedMonitorActivity.class.getName()));
    }

    public ExtendedMonitorActivity() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.debug(StringDecoder.decode(1039250491833273606L), StringDecoder.decode(1039250388754058502L));
        this.setContentView(R.layout.activity_extended_display);
        this.margin = this.getResources().getDimension(R.dimen.xxhdpi_16dp);

        //add listener on frame layout
        final FrameLayout frameLayout = this.findViewById(R.id.frameLayout_extended_display);
        // Touches on the frame layout go to the second case of onTouch, which forwards them to the
        // renderer.
        frameLayout.setOnTouchListener(this);

        final TextureView textureView = this.findViewById(R.id.Renderer);
        // With this listener set, surface availability triggers initRenderer through
        // onSurfaceTextureAvailable.
        textureView.setSurfaceTextureListener(this);
        // A renderer exists from here on, so dispatchTouch can run before the surface arrives;
        // initRenderer reuses this instance.
        renderer = new InputEventRouter();

        // init broadcast receiver
        Logger.debug(StringDecoder.decode(1039247549780675846L), StringDecoder.decode(1039247446701460742L));
        IntentFilter filter = new IntentFilter();
        filter.addAction(closeAction);
        // The registration is paired with the unregisterReceiver call in onDestroy.
        registerReceiver(exitReceiver, filter);

        FloatingActionButton fab = this.findViewById(R.id.fab_main);
        fab.setOnClickListener(this);
        // The button takes both listeners; onTouch calls performClick on a tap, which leads to
        // onClick.
        fab.setOnTouchListener(this);
        fab.setY(margin);
        final View fatherView = (View) fab.getParent();
        fab.setX(fatherView.getWidth() - margin);

        Logger.debug(StringDecoder.decode(1039249491105893638L), StringDecoder.decode(1039249388026678534L));
        this.viewModel = new ViewModelProvider(this).get(ShareViewModel.class);

        Logger.debug(StringDecoder.decode(1039249654314650886L), StringDecoder.decode(1039249551235435782L));
        viewModel.initialize();
        // startTime is set last, once setup has finished.
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public final void onDestroy() {
        Logger.debug(StringDecoder.decode(1039249800343538950L), StringDecoder.decode(1039249697264323846L));

        // release renderer resources if renderer exists
        if (renderer != null) {
            Logger.debug(StringDecoder.decode(1039469487920729350L), StringDecoder.decode(1039469380546546950L));
            try {
                // running, handler and surfaceRenderer are static and shared by every instance, so
                // they are cleared and nulled here along with the instance's thread and surface.
                InputEventRouter.running = false;
                if(renderer.renderThread!=null){
                    renderer.renderThread.quit();
                    renderer.renderThread.interrupt();
                    renderer.renderThread = null;
                }
                if(InputEventRouter.handler != null){
                    // Pending messages with messageWhat are removed before the handler is dropped.
                    InputEventRouter.handler.removeMessages(InputEventRouter.messageWhat);
                    InputEventRouter.handler = null;
                }
                if(renderer.surface!=null) {
                    renderer.surface.release();
                    renderer.surface = null;
                }
                if(InputEventRouter.surfaceRenderer !=null) {
                    InputEventRouter.surfaceRenderer.release();
                    InputEventRouter.surfaceRenderer = null;
                }
                // post bus event
                final Bundle bundle = new Bundle();
                bundle.putByte(CommonBusEvent.KEY_FUN_TYPE, (byte) 4);
                bundle.putInt(CommonBusEvent.KEY_ACT_TYPE, 4);
                // The bus event carries the renderer's deviceId along with the bundle.
                EventBus.getDefault().post(new CommonBusEvent(renderer.deviceId, bundle));
            } catch (Exception e) {
                // Any exception skips the remaining release steps in this block, but the receiver
                // is still unregistered below.
                Logger.error(StringDecoder.decode(1039469251697528070L), StringDecoder.decode(1039469144323345670L), e);
            }
        }

        Logger.debug(StringDecoder.decode(1039247335032311046L), StringDecoder.decode(1039247231953095942L));
        // The receiver is unregistered before super.onDestroy, matching the registration in
        // onCreate.
        unregisterReceiver(exitReceiver);
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        Logger.debug(StringDecoder.decode(1039250070926478598L), StringDecoder.decode(1039249967847263494L));
        this.rendering = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger.debug(StringDecoder.decode(1039250212660399366L), StringDecoder.decode(1039250109581184262L));
    }

    @Override
    public final void onStart() {
        super.onStart();
        Logger.debug(StringDecoder.decode(1039250350099352838L), StringDecoder.decode(1039250247020137734L));

        // set system UI visibility
        final View decorView = this.getWindow().getDecorView();
        // The flags are written only when the current value differs from 7686.
        if (decorView.getSystemUiVisibility() != 7686) {
            decorView.setSystemUiVisibility(7686);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        Logger.debug(StringDecoder.decode(1039249933487525126L), StringDecoder.decode(1039249830408310022L));
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Logger.debug(StringDecoder.decode(1039249319307201798L), StringDecoder.decode(1039249216227986694L) + width + StringDecoder.decode(1039249061609164038L) + height);
        try {
            // width and height are the TextureView's size, and initRenderer uses them as the
            // buffer and render size.
            this.initRenderer(surface, width, height);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1039249018659491078L), StringDecoder.decode(1039248915580275974L), e);
        }
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Logger.debug(StringDecoder.decode(1039247970687470854L), StringDecoder.decode(1039247867608255750L));
        // Returning false tells the TextureView not to release the SurfaceTexture itself after
        // this callback.
        return false;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Logger.debug(StringDecoder.decode(1039248228385508614L), StringDecoder.decode(1039248125306293510L) + width + StringDecoder.decode(1039247992162307334L) + height);
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
        StringDecoder.decode(1039247755939106054L);
        StringDecoder.decode(1039247652859890950L);
        Logger.verbose();
        // Called for each new frame, so the first frame after onPause sets rendering back to true.
        if (!this.rendering) {
            this.rendering = true;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from other views are ignored; only the floating button opens SyncActivity.
        if (v.getId() == R.id.fab_main) {
            openSyncActivity();
        }
    }

    class ExitReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                // Both checks must hold: the action matches closeAction ignoring case, and the int
                // extra keyed by closeAction is 1. A missing extra reads as -1 and is ignored.
                if (closeAction.equalsIgnoreCase(action) && intent.getIntExtra(closeAction, -1) == 1) {
                    openSyncActivity();
                }
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(1039250655042030854L), StringDecoder.decode(1039250551962815750L), e);
            }
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.fab_main:
                try {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            v.setAlpha(1f);
                            // The offset between the button's corner and the finger is kept, so
                            // the button moves with the finger instead of jumping to it.
                            dragOffsetX = v.getX() - event.getRawX();
                            dragOffsetY = v.getY() - event.getRawY();
                            downRawX = event.getRawX();
                            downRawY = event.getRawY();
                            return true;
                        case MotionEvent.ACTION_UP:
                            v.setAlpha(0.3f);
                            final View mainActivityView = (View) v.getParent();
                            final float windowHeight = mainActivityView.getHeight();
                            // The ratio compares the button's top edge with the parent height. For
                            // example, y 150 in a 1000 px parent gives 0.15, which picks 257
                            // (top). y 400 gives 0.4, and then x 100 in an 800 px width picks 513
                            // (left).
                            final double heightRatio = v.getY() / windowHeight;
                            int mode;
                            if (heightRatio < 0.2) {
                                mode = 257;
                            } else if (heightRatio > 0.6) {
                                mode = 258;
                            } else if (v.getX() < mainActivityView.getWidth() / 2) {
                                mode = 513;
                            } else {
                                mode = 514;
                            }
                            //change fab coordinate
                            final View fatherView = (View) v.getParent();
                            float offsetX = 0;
                            float offsetY = 0;
                            // Modes below 512 (257 top, 258 bottom) snap vertically; 513 (left)
                            // and 514 (right) snap horizontally. The other axis is only pulled
                            // back inside the margin.
                            if (mode < 512) {
                                // snap to the top or bottom edge, keep x inside the margins
                                if (mode == 257) {
                                    offsetY = margin;
                                } else if (mode == 258) {
                                    offsetY = fatherView.getHeight() - v.getHeight() - margin;
                                }
                                if (v.getX() < margin) {
                                    offsetX = margin;
                                } else if (fatherView.getWidth() - v.getX() - v.getWidth() < margin) {
                                    offsetX = fatherView.getWidth() - v.getWidth() - margin;
                                } else {
                                    offsetX = v.getX();
                                }
                            } else {
                                // snap to the left or right edge, keep y inside the margins
                                if (mode == 513) {
                                    offsetX = margin;
                                } else if (mode == 514) {
                                    offsetX = fatherView.getWidth() - v.getWidth() - margin;
                                }
                                if (v.getY() < margin) {
                                    offsetY = margin;
                                } else if (fatherView.getHeight() - v.getY() - v.getHeight() < margin) {
                                    offsetY = fatherView.getHeight() - v.getHeight() - margin;
                                } else {
                                    offsetY = v.getY();
                                }
                            }
                            // The button slides to the snapped position over 300 ms, whether the
                            // gesture was a drag or a tap.
                            v.animate().x(offsetX).y(offsetY).setDuration(300).start();
                            // Finger movement under 3 px on both axes counts as a tap, so a click
                            // is performed instead of a drag.
                            if (Math.abs(event.getRawX() - downRawX) < 3 && Math.abs(event.getRawY() - downRawY) < 3) {
                                return v.performClick();
                            }
                            return true;

                        case MotionEvent.ACTION_MOVE:
                            final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                            final View parentLayout = (View) v.getParent();

                            // During a drag, the position is clamped to the layout params'
                            // margins, not to the margin field used when snapping.
                            float newX = Math.max(layoutParams.getMarginStart(), event.getRawX() + dragOffsetX);
                            newX = Math.min(parentLayout.getWidth() - v.getWidth() - layoutParams.getMarginEnd(), newX);

                            float newY = Math.max(layoutParams.topMargin, event.getRawY() + dragOffsetY);
                            newY = Math.min(parentLayout.getHeight() - v.getHeight() - layoutParams.bottomMargin, newY);

                            // set new position on view
                            v.animate().x(newX).y(newY).setDuration(0).start();
                            return true;
                        default:
                            // Other actions, such as cancel, are not handled here.
                            return false;
                    }
                } catch (Exception e) {
                    Logger.error(StringDecoder.decode(1039246467448917254L), StringDecoder.decode(1039246364369702150L), e);
                }
                // This return is reached only when the button handling threw.
                return false;
            case R.id.frameLayout_extended_display:
                try {
                    Logger.debug(StringDecoder.decode(1039246828226170118L), StringDecoder.decode(1039246725146955014L) + event.toString());
                    final View decorView = getWindow().getDecorView();
                    // Touching the display re-applies the system UI flags if they have changed, as
                    // onStart does.
                    if (decorView.getSystemUiVisibility() != 7686) {
                        decorView.setSystemUiVisibility(7686);
                    }
                    if (renderer != null) {
                        // The router gets the view's width and height along with the event.
                        renderer.dispatchTouch(v.getWidth(), v.getHeight(), event);
                    }
                } catch (Exception e) {
                    Logger.error(StringDecoder.decode(1039246626362707206L), StringDecoder.decode(1039246523283492102L), e);
                }
                v.performClick();
                // The frame layout always consumes the touch, even when forwarding failed.
                return true;
        }
        // Touches from any other view fall back to the activity's own onTouchEvent.
        return super.onTouchEvent(event);
    }

    public final void openSyncActivity() {
        Logger.debug(StringDecoder.decode(1039247111694011654L), StringDecoder.decode(1039247008614796550L));
        final boolean isBackground = GeneralUtility.isBackground();
        // duration is the whole number of seconds since onCreate.
        long duration = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - this.startTime);
        final Intent iActivity = new Intent(this, SyncActivity.class);
        // The extra is added only if the activity has run at least 600 seconds, at least 2592000
        // seconds (30 days) have passed since the saved timestamp, and the app is in the
        // background. For example, 700 s of display with a timestamp 31 days old while
        // backgrounded sets it to true.
        if (this.startTime != 0 && duration >= 600) {
            if (TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - Preference.getSavedTimestamp(this.getApplicationContext())) >= 2592000 && isBackground) {
                iActivity.putExtra(StringDecoder.decode(1039246918420483334L), true);
            }
        }
        // CLEAR_TOP brings back an existing SyncActivity instead of stacking a new one.
        iActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(iActivity);
        // This activity finishes each time, whichever path called it.
        finish();
    }

    public final void initRenderer(final SurfaceTexture surface, final int screenWidth, final int screenHeight) {
        Logger.debug(StringDecoder.decode(1039248782436289798L), StringDecoder.decode(1039248679357074694L) + screenWidth + StringDecoder.decode(1039248516148317446L) + screenHeight);

        if (surface != null) {
            try {
                // The buffer is sized to the view before it is handed over, so frames match the
                // on-screen size.
                surface.setDefaultBufferSize(screenWidth, screenHeight);
                // Both branches pass the surface and size and then start the router; the second
                // branch first creates a router when the field is null.
                if (renderer != null) {
                    renderer.setSurface(surface, screenWidth, screenHeight);
                    renderer.start(getApplicationContext());
                } else {
                    renderer = new InputEventRouter();
                    renderer.setSurface(surface, screenWidth, screenHeight);
                    renderer.start(getApplicationContext());
                }
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(1039248473198644486L), StringDecoder.decode(1039248370119429382L), e);
            }
        }
    }
}
