/*
 * Builds a remote-desktop session from the intent extras and SessionManager's connection config,
 * records it in SessionManager.sessions under its engine instance, and starts it on a background
 * thread. Pointer, zoom, keyboard and menu callbacks all end in LibFreeRDP calls keyed by
 * sessionState.instance, and pointer coordinates are divided by the current zoom. The started flag
 * is set only when the receiver sees event 1, and it gates key forwarding through KeyboardMapper.
 * Ending asks LibFreeRDP to disconnect; a later event 2 or 3 sets the result and finishes, and
 * onDestroy unregisters, removes and disconnects the session.
 */
package com.teltario.linktomyasus.zenanywhere.RDP.presentation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.teltario.linktomyasus.zenanywhere.RDP.application.SessionState;
import com.teltario.linktomyasus.zenanywhere.RDP.domain.BookmarkBase;
import com.teltario.linktomyasus.zenanywhere.RDP.services.LibFreeRDP;
import com.teltario.linktomyasus.zenanywhere.RDP.utils.KeyboardMapper;
import com.teltario.linktomyasus.zenanywhere.ui.RDPFragment;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.teltario.linktomyasus.zenanywhere.utils.TunnelManager;
import com.teltario.syncv2.R;

import unnamed.ConnectionConfig;
import unnamed.SessionManager;
import unnamed.SessionStartRunnable;

/**
 * The remote-desktop session screen. RDPFragment opens it once the tunnel to the PC is up, with the
 * account, password, unique id, login flag and session info. It signs in to the PC's desktop at the
 * tunnel's local end through SessionManager's engine (SessionStartRunnable) and hosts the pointer,
 * the special and Fn keyboards (through KeyboardMapper), the zoom control, the floating menu and the
 * guide. It closes when the session ends: RESULT_OK, or 3400 when the PC refused the sign-in.
 */
public class SessionActivity extends AppCompatActivity implements AsusCursorView.AsusCursorListener,
        AsusFnKeyBoardLayout.AsusFnKeyBoardLayoutClickListener, AsusSpecialKeyBoardLayout.AsusSpecialKeyBoardClickListener,
        MovableFloatingMenuLayout.FloatingButtonClickListener, AsusRDPGuideLayout.AsusRDPGuideLayoutClickListener,
        KeyboardMapper.KeyProcessingListener {

    /** How the remote desktop was reached; the type is what the feedback screens log. */
    public enum RDPConnectType {
        unknown("unknown"),
        p2p("p2p"),
        relay("relay");

        public final String type;

        RDPConnectType(String type) {
            this.type = type;
        }
    }

    /** The result RDPFragment answers with its sign-in error. */
    public static final int RESULT_LOGIN_FAILED = 3400;
    /** The remote desktop's pointer flags. */
    private static final int PTR_MOVE = 0x0800, PTR_DOWN = 0x8000, PTR_WHEEL = 0x0200, PTR_WHEEL_NEGATIVE = 0x0100;
    /**
     * Button flags: index 0 is the one pressed by touch mode and onMouseButton, index 1 by
     * onDoubleClick, and sendMouseButton picks one with code - 1.
     */
    private static final int[] PTR_BUTTONS = {0x1000, 0x2000, 0x4000};
    /**
     * setZoom clamps to this upper bound; the lower bound is 1, so the desktop is never drawn
     * smaller than its unscaled size.
     */
    private static final float MAX_ZOOM = 3f;

    public SessionState sessionState;
    public String account;
    public String password;
    public String uniqueId;
    public String sessionInfo;
    public boolean isLogin;
    /**
     * Becomes true only on event 1 for this instance; until then dispatchKeyEvent gives every key
     * to the default handling.
     */
    public boolean started;
    /**
     * True shows the cursor view and makes onDesktopTouch ignore touches; onCursorTouchClick flips
     * it.
     */
    public boolean cursorMode = true;
    /**
     * Scale of desktopView, kept within 1 to MAX_ZOOM by setZoom; sendPointer divides coordinates
     * by it.
     */
    public float zoom = 1f;
    public KeyboardMapper keyboardMapper;
    public View desktopView;
    public AsusCursorView cursorView;
    public AsusZoomControlLayout zoomControl;
    public AsusSpecialKeyBoardLayout specialKeyboard;
    public AsusFnKeyBoardLayout fnKeyboard;
    public MovableFloatingMenuLayout floatingMenu;
    public AsusRDPGuideLayout guide;

    /** SessionManager's events of this session: 1 started, 2 lost, 3 failed. */
    private final BroadcastReceiver sessionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Events of every session arrive here, so those of other instances are dropped; a
            // missing extra reads as -1.
            if (intent.getLongExtra(SessionManager.EXTRA_INSTANCE, -1) != sessionState.instance) {
                return;
            }
            int event = intent.getIntExtra(SessionManager.EXTRA_EVENT_TYPE, -1);
            if (event == 1) {
                started = true;
            } else if (event == 2 || event == 3) {
                // Event 2 ends with RESULT_OK and event 3 with 3400, the code RDPFragment answers
                // with its sign-in error; any other event is ignored.
                SessionActivity.this.setResult(event == 2 ? RESULT_OK : RESULT_LOGIN_FAILED);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.asus_rdp_session_layout);
        Intent intent = getIntent();
        account = intent.getStringExtra(RDPFragment.EXTRA_ACCOUNT);
        password = intent.getStringExtra(RDPFragment.EXTRA_PASSWORD);
        uniqueId = intent.getStringExtra(RDPFragment.EXTRA_UNIQUE_ID);
        isLogin = intent.getBooleanExtra(RDPFragment.EXTRA_IS_LOGIN, false);
        sessionInfo = intent.getStringExtra(RDPFragment.EXTRA_SESSION_INFO);
        Logger.logInfo("SessionActivity", "session of " + uniqueId + ", login " + isLogin);

        KeyboardMapper.init();
        keyboardMapper = new KeyboardMapper();
        // Lets the mapper's sendKey, sendChar, sendMouseButton and flush callbacks reach this
        // activity.
        keyboardMapper.listener = this;
        desktopView = findViewById(R.id.asus_rdp_desktop_view);
        desktopView.setOnTouchListener(this::onDesktopTouch);
        cursorView = findViewById(R.id.asus_rdp_cursor_view);
        cursorView.setCursorPointerListener(this);
        cursorView.setScaleGestureDetector(new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setZoom(zoom * detector.getScaleFactor());
                return true;
            }
        }));
        // The pointer's range is the view size minus the pointer image, so the image cannot run
        // past the edge: a 1080-wide view with a 48-wide pointer gives 1032.
        cursorView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            cursorView.viewWidth = right - left - cursorView.getPointerWidth();
            cursorView.viewHeight = bottom - top - cursorView.getPointerHeight();
        });
        zoomControl = findViewById(R.id.asus_rdp_zoom_control);
        // Steps are half a unit and setZoom clamps them, so zooming in from 3 stays at 3 and
        // zooming out from 1.2 gives 1.
        zoomControl.setOnZoomInClickListener(v -> setZoom(zoom + 0.5f));
        zoomControl.setOnZoomOutClickListener(v -> setZoom(zoom - 0.5f));
        zoomControl.setOnFitClickListener(v -> setZoom(1f));
        zoomControl.setOnMoveClickListener(v -> {
            zoomControl.toggleMoveImgBg();
            cursorView.setZoomMovingBtnClick(zoomControl.getMoveImgBgShowing());
        });
        // Applies the first scale and sets the zoom buttons' enabled states before any gesture
        // arrives.
        setZoom(1f);
        specialKeyboard = findViewById(R.id.asus_rdp_special_keyboard);
        specialKeyboard.setAsusSpecialKeyBoardClickListener(this);
        fnKeyboard = findViewById(R.id.asus_rdp_fn_keyboard);
        fnKeyboard.setAsusFnKeyBoardLayoutClickListener(this);
        floatingMenu = findViewById(R.id.asus_rdp_floating_menu);
        floatingMenu.setFloatingButtonClickListener(this);
        guide = findViewById(R.id.asus_rdp_guide);
        guide.setAsusRDPGuideLayoutClickListener(this);

        // The returned instance is discarded; the call is made so SessionManager exists before
        // connectionManager is read on the next line.
        SessionManager.getInstance(getApplicationContext());
        ConnectionConfig config = SessionManager.connectionManager.config;
        BookmarkBase bookmark = new BookmarkBase();
        bookmark.hostname = config.host;
        // While the tunnel's server socket exists the session targets its local port on this
        // device instead of the configured port.
        bookmark.port = TunnelManager.serverSocket != null ? TunnelManager.serverSocket.getLocalPort() : config.port;
        bookmark.username = account;
        bookmark.password = password;
        // connectionTarget stays null because the session has a bookmark.
        sessionState = new SessionState(LibFreeRDP.newInstance(getApplicationContext()), bookmark, null);
        SessionManager.sessions.put(sessionState.instance, sessionState);
        registerReceiver(sessionReceiver, new IntentFilter(SessionManager.ACTION_SESSION_EVENT), Context.RECEIVER_NOT_EXPORTED);
        // The connection runs on its own thread so onCreate returns without waiting for it.
        new Thread(new SessionStartRunnable(this), "rdp-session").start();
    }

    @Override
    protected void onDestroy() {
        // Undoes what onCreate set up; disconnecting here also closes a session that is still
        // running when the activity is destroyed.
        unregisterReceiver(sessionReceiver);
        SessionManager.sessions.remove(sessionState.instance);
        LibFreeRDP.disconnect(sessionState.instance);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back asks the remote session to end instead of finishing the activity directly.
        onEndRemoteClick();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is never forwarded, so it still reaches onBackPressed; a key the mapper does not
        // consume falls through to the default handling.
        if (started && event.getKeyCode() != KeyEvent.KEYCODE_BACK && keyboardMapper.dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void setZoom(float value) {
        // A pinch that would give 0.8 becomes 1, and one that would give 3.6 becomes 3.
        zoom = Math.max(1f, Math.min(MAX_ZOOM, value));
        desktopView.setScaleX(zoom);
        desktopView.setScaleY(zoom);
        zoomControl.setDigital(zoom);
        zoomControl.setIsZoomOutEnabled(zoom > 1f);
        zoomControl.setIsZoomInEnabled(zoom < MAX_ZOOM);
    }

    private void sendPointer(float x, float y, int flags) {
        // Turns view coordinates into desktop coordinates: at zoom 2 a touch at (400, 300) is sent
        // as (200, 150), with fractions truncated.
        LibFreeRDP.sendCursorEvent(sessionState.instance, (int) (x / zoom), (int) (y / zoom), flags);
    }

    /** In touch mode the finger is the pointer. */
    private boolean onDesktopTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        // Acts only in touch mode and only on down, move and up; anything else returns false and
        // is left to the view.
        if (cursorMode || (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP)) {
            return false;
        }
        // Move sends the move flag alone; down sends the down flag with the first button, and up
        // sends the first button without it, which releases the button.
        sendPointer(event.getX(), event.getY(), action == MotionEvent.ACTION_MOVE ? PTR_MOVE
                : (action == MotionEvent.ACTION_DOWN ? PTR_DOWN : 0) | PTR_BUTTONS[0]);
        return true;
    }

    @Override
    public void onMouseButton(int x, int y, boolean pressed) {
        sendPointer(x, y, (pressed ? PTR_DOWN : 0) | PTR_BUTTONS[0]);
    }

    @Override
    public void onDoubleClick(int x, int y, boolean pressed) {
        // Same press-and-release pattern as onMouseButton, but with the second button flag.
        sendPointer(x, y, (pressed ? PTR_DOWN : 0) | PTR_BUTTONS[1]);
    }

    @Override
    public void onVerticalScroll(boolean up) {
        float[] at = cursorView.getPointerPosition();
        // The wheel event is sent at the cursor view's pointer position; the direction chooses
        // whether the negative flag is set and which value fills the low bits.
        sendPointer(at[0], at[1], up ? PTR_WHEEL | 0x0078 : PTR_WHEEL | PTR_WHEEL_NEGATIVE | 0x0088);
    }

    @Override
    public void onMove(int x, int y) {
        sendPointer(x, y, PTR_MOVE);
    }

    @Override
    public void onFnKey(int keyCode) {
        // Fn and special keys toggle a modifier in the mapper rather than sending a key.
        keyboardMapper.toggleModifierKey(keyCode);
    }

    @Override
    public void onKeyClick(int keyCode) {
        keyboardMapper.toggleModifierKey(keyCode);
    }

    @Override
    public void sendKey(int keyCode, boolean pressed) {
        LibFreeRDP.sendKeyEvent(sessionState.instance, keyCode, pressed);
    }

    @Override
    public void sendChar(int keyCode) {
        LibFreeRDP.sendUnicodeKeyEvent(sessionState.instance, keyCode);
    }

    @Override
    public void sendMouseButton(int code) {
        float[] at = cursorView.getPointerPosition();
        // Each button from the mapper becomes a full click, a press and then a release at the
        // pointer position; a code outside 1 to 3 would index past PTR_BUTTONS and throw.
        sendPointer(at[0], at[1], PTR_DOWN | PTR_BUTTONS[code - 1]);
        sendPointer(at[0], at[1], PTR_BUTTONS[code - 1]);
    }

    /** The special keys show which modifiers are on; Fn brings up the Fn keyboard. */
    @Override
    public void flush() {
        // Whether any of the four modifiers is held, and whether Fn is held, are both passed to
        // updateKeyStates inverted.
        boolean modifier = keyboardMapper.shiftPressed || keyboardMapper.ctrlPressed || keyboardMapper.altPressed || keyboardMapper.metaPressed;
        specialKeyboard.updateKeyStates(!keyboardMapper.fnPressed, !modifier);
        for (Integer keyCode : specialKeyboard.getmSpecialKeyList()) {
            if (keyboardMapper.getModifierMode(keyCode) == 3) {
                specialKeyboard.setNormalColor(keyCode);
            }
        }
        // The Fn keyboard is shown exactly while the mapper reports Fn as pressed.
        fnKeyboard.setVisibility(keyboardMapper.fnPressed ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onEndRemoteClick() {
        // When disconnect returns false the activity finishes at once; otherwise it waits for the
        // receiver to set the result and finish.
        if (!LibFreeRDP.disconnect(sessionState.instance)) {
            finish();
        }
    }

    @Override
    public void onKeyboardClick() {
        // The special keyboard and the soft keyboard are shown and hidden together.
        boolean show = specialKeyboard.getVisibility() != View.VISIBLE;
        specialKeyboard.setVisibility(show ? View.VISIBLE : View.GONE);
        InputMethodManager keyboard = getSystemService(InputMethodManager.class);
        if (show) {
            // showSoftInput needs a focused view, so desktopView takes focus first.
            desktopView.requestFocus();
            keyboard.showSoftInput(desktopView, 0);
        } else {
            // Held modifiers are released before the keyboards close, so none stay on once the
            // special keys are hidden.
            keyboardMapper.releaseModifiers(true);
            keyboard.hideSoftInputFromWindow(desktopView.getWindowToken(), 0);
        }
    }

    @Override
    public void onCursorTouchClick() {
        cursorMode = !cursorMode;
        // In touch mode the cursor view is hidden and onDesktopTouch starts handling touches; the
        // floating menu's icon follows the mode.
        cursorView.setVisibility(cursorMode ? View.VISIBLE : View.GONE);
        floatingMenu.setCursorTouchIconStatus(cursorMode);
    }

    @Override
    public void onGuideClick() {
        guide.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGuideLeftIconClick() {
        guide.setVisibility(View.GONE);
    }

    @Override
    public void onMenuExpanded() {
        // Expanding the menu closes the guide, just as its left icon does.
        guide.setVisibility(View.GONE);
    }
}
