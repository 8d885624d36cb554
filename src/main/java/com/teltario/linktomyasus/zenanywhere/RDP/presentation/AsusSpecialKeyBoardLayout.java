/*
 * Builds a strip of special-key buttons from a layout resource and turns presses on them into
 * integer key codes read from resources, handing each code to the one registered
 * AsusSpecialKeyBoardClickListener. Esc and Del send on click, while Fn, shift, ctrl, alt and
 * window go through a touch listener that highlights on press and sends on release. The caller
 * then restores a pressed key's normal look with setNormalColor and switches which key groups are
 * usable with updateKeyStates. Both methods read the modifierKeysEnabled and fnKeyEnabled flags,
 * which only updateKeyStates writes, as its last step. specialKeyList holds the five toggle key
 * codes so callers can recognise them.
 */
package com.teltario.linktomyasus.zenanywhere.RDP.presentation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.teltario.syncv2.R;
import unnamed.StringDecoder;

public class AsusSpecialKeyBoardLayout extends LinearLayout {
    public Button fnButton;
    /**
     * Starts true, so the first updateKeyStates call treats the four modifiers as already enabled
     * and re-enables them only after a call has turned them off.
     */
    public boolean modifierKeysEnabled = true;
    /**
     * Starts true for the same reason, for the Fn key alone.
     */
    public boolean fnKeyEnabled = true;
    public Button shiftButton;
    public Button ctrlButton;
    public ImageButton windowButton;
    public Button altButton;

    /**
     * Raw list of boxed Integer codes, filled once in the constructor in the order shift, ctrl,
     * win, alt, fn.
     */
    public ArrayList specialKeyList = new ArrayList();

    static {
        StringDecoder.decode(1040013720406674694L);
    }

    public AsusSpecialKeyBoardLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two listener fields are declared below this constructor, but Java runs field
     * initializers before the constructor body, so they are already non-null when attached here.
     */
    public AsusSpecialKeyBoardLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);

        LayoutInflater layoutInflater = context.getSystemService(LayoutInflater.class);
        // Inflating with this as the root attaches the children to this layout, which is what lets
        // the findViewById calls below find them; each id must exist in that layout, or the lookup
        // returns null and the listener call throws.
        layoutInflater.inflate(R.layout.asus_rdp_specialkeys_keyboard_layout, this);

        // Only Esc and Del get the click listener; the other five keys get the touch listener
        // instead.
        Button escButton = findViewById(R.id.special_key_esc);
        escButton.setOnClickListener(mKeyClickListener);

        Button delButton = findViewById(R.id.special_key_del);
        delButton.setOnClickListener(mKeyClickListener);

        fnButton = findViewById(R.id.special_key_fn);
        fnButton.setOnTouchListener(mKeyTouchListener);

        shiftButton = findViewById(R.id.special_key_shift);
        shiftButton.setOnTouchListener(mKeyTouchListener);

        ctrlButton = findViewById(R.id.special_key_control);
        ctrlButton.setOnTouchListener(mKeyTouchListener);

        altButton = findViewById(R.id.special_key_alt);
        altButton.setOnTouchListener(mKeyTouchListener);

        windowButton = findViewById(R.id.special_key_window);
        windowButton.setOnTouchListener(mKeyTouchListener);

        // Codes are read from integer resources rather than constants, so these entries match the
        // values the touch listener sends on release.
        specialKeyList.add(getResources().getInteger(R.integer.keycode_toggle_shift));
        specialKeyList.add(getResources().getInteger(R.integer.keycode_toggle_ctrl));
        specialKeyList.add(getResources().getInteger(R.integer.keycode_toggle_win));
        specialKeyList.add(getResources().getInteger(R.integer.keycode_toggle_alt));
        specialKeyList.add(getResources().getInteger(R.integer.keycode_fn));

    }

    public OnClickListener mKeyClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // -1 marks "no key", so a view id not handled by the switch sends nothing to the
            // listener.
            int keyCode = -1;
            switch (v.getId()) {
                case R.id.special_key_esc:
                    keyCode = getResources().getInteger(R.integer.keycode_esc);
                    break;
                case R.id.special_key_del:
                    keyCode = getResources().getInteger(R.integer.keycode_delete);
                    break;
            }
            if(clickListener != null) {
                if (keyCode != -1) clickListener.onKeyClick(keyCode);
            }
        }
    };

    // Pressing highlights the key, releasing sends its key code
    public OnTouchListener mKeyTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Stays -1 for every action except ACTION_UP, so press, move and cancel events send no
            // code; after a cancel the highlight stays until setNormalColor resets it.
            int keyCode = -1;
            switch (v.getId()) {
                case R.id.special_key_fn:
                    // getAction is compared directly, so these cases match single-pointer down and
                    // up events only.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            fnButton.setBackgroundResource(R.drawable.asus_rdp_specialkey_center_press_color);
                            fnButton.setTextColor(getResources().getColor(R.color.anywhere_theme_rdp_specialkey_press_color,null));
                            break;
                        case MotionEvent.ACTION_UP:
                            keyCode = getResources().getInteger(R.integer.keycode_fn);
                            break;
                    }
                    break;
                case R.id.special_key_shift:
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            shiftButton.setBackgroundResource(R.drawable.asus_rdp_specialkey_left_press_color);
                            shiftButton.setTextColor(getResources().getColor(R.color.anywhere_theme_rdp_specialkey_press_color,null));
                            break;
                        case MotionEvent.ACTION_UP:
                            keyCode = getResources().getInteger(R.integer.keycode_toggle_shift);
                            break;
                    }
                    break;
                case R.id.special_key_control:
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            ctrlButton.setBackgroundResource(R.drawable.asus_rdp_specialkey_press_color);
                            ctrlButton.setTextColor(getResources().getColor(R.color.anywhere_theme_rdp_specialkey_press_color,null));
                            break;
                        case MotionEvent.ACTION_UP:
                            keyCode = getResources().getInteger(R.integer.keycode_toggle_ctrl);
                            break;
                    }
                    break;
                case R.id.special_key_alt:
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            altButton.setBackgroundResource(R.drawable.asus_rdp_specialkey_press_color);
                            altButton.setTextColor(getResources().getColor(R.color.anywhere_theme_rdp_specialkey_press_color,null));
                            break;
                        case MotionEvent.ACTION_UP:
                            keyCode = getResources().getInteger(R.integer.keycode_toggle_alt);
                            break;
                    }
                    break;
                case R.id.special_key_window:
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // The window key is an ImageButton, so only its background changes and
                            // no text colour is set.
                            windowButton.setBackgroundResource(R.drawable.asus_rdp_specialkey_right_press_color);
                            break;
                        case MotionEvent.ACTION_UP:
                            keyCode = getResources().getInteger(R.integer.keycode_toggle_win);
                            break;
                    }
                    break;
            }
            // Views disabled by updateKeyStates do not reach this listener, because Android skips
            // a view's OnTouchListener while the view is disabled, so disabled keys send nothing.
            if(clickListener != null) {
                if (keyCode != -1) clickListener.onKeyClick(keyCode);
            }
            // Returning true consumes every event of the gesture, so the buttons never run their
            // own click handling.
            return true;
        }
    };

    /**
     * Applies one of three states and stores both flags afterward. When both are true, all five
     * keys are enabled and reset. When only modifiers are true, Fn is disabled and the modifiers are
     * re-enabled if they were off. When only Fn is true, the four modifiers are disabled and Fn is
     * re-enabled if it was off. When both are false, no view changes but the
     * flags are still stored.
     */
    public final void updateKeyStates(boolean modifierKeysEnabled, boolean fnKeyEnabled) {
        Logger.logInfo(StringDecoder.decode(1040013948039941382L), StringDecoder.decode(1040013836370791686L) + modifierKeysEnabled + StringDecoder.decode(1040013776241249542L) + fnKeyEnabled);
        // Example: after (true,true), calling (false,true) disables the four modifiers and leaves
        // Fn alone because fnKeyEnabled was already true; a later (true,false) disables Fn and
        // re-enables the modifiers because the stored modifierKeysEnabled is false.
        if (modifierKeysEnabled && fnKeyEnabled) {
            fnButton.setEnabled(true);
            fnButton.setBackgroundResource(R.drawable.asus_rdp_specialkey_center_press_up_color);
            fnButton.setTextColor(getResources().getColor(R.color.anywhere_theme_rdp_specialkey_color,null));

            shiftButton.setEnabled(true);
            shiftButton.setBackgroundResource(R.drawable.asus_rdp_specialkey_left_press_up_color);
            shiftButton.setTextColor(getResources().getColor(R.color.anywhere_theme_rdp_specialkey_color,null));

            ctrlButton.setEnabled(true);
            ctrlButton.setBackgroundResource(R.drawable.asus_rdp_specialkey_press_up_color);
            ctrlButton.setTextColor(getResources().getColor(R.color.anywhere_theme_rdp_specialkey_color,null));

            windowButton.setEnabled(true);
            windowButton.setBackgroundResource(R.drawable.asus_rdp_specialkey_right_press_up_color);

            altButton.setEnabled(true);
            altButton.setBackgroundResource(R.drawable.asus_rdp_specialkey_press_up_color);
            altButton.setTextColor(getResources().getColor(R.color.anywhere_theme_rdp_specialkey_color,null));
        } else if (modifierKeysEnabled) {
            fnButton.setEnabled(false);
            fnButton.setBackgroundResource(R.drawable.asus_rdp_specialkey_center_disable_color);
            fnButton.setTextColor(getResources().getColor(R.color.anywhere_theme_rdp_specialkey_color,null));
            // this.modifierKeysEnabled still holds the previous call's value here, since the
            // fields are written only at the end.
            if (!this.modifierKeysEnabled) {
                shiftButton.setEnabled(true);
                shiftButton.setBackgroundResource(R.drawable.asus_rdp_specialkey_left_press_up_color);
                ctrlButton.setEnabled(true);
                ctrlButton.setBackgroundResource(R.drawable.asus_rdp_specialkey_press_up_color);
                windowButton.setEnabled(true);
                windowButton.setBackgroundResource(R.drawable.asus_rdp_specialkey_right_press_up_color);
                altButton.setEnabled(true);
                altButton.setBackgroundResource(R.drawable.asus_rdp_specialkey_press_up_color);
            }
        } else if (fnKeyEnabled) {
            // Compares against the previous call's value; if Fn was already enabled its current
            // look, pressed or not, is left as is.
            if (!this.fnKeyEnabled) {
                fnButton.setEnabled(true);
                fnButton.setBackgroundResource(R.drawable.asus_rdp_specialkey_center_press_up_color);
            }
            shiftButton.setEnabled(false);
            shiftButton.setBackgroundResource(R.drawable.asus_rdp_specialkey_left_disable_color);
            shiftButton.setTextColor(getResources().getColor(R.color.anywhere_theme_rdp_specialkey_color,null));

            ctrlButton.setEnabled(false);
            ctrlButton.setBackgroundResource(R.drawable.asus_rdp_specialkey_disable_color);
            ctrlButton.setTextColor(getResources().getColor(R.color.anywhere_theme_rdp_specialkey_color,null));

            windowButton.setEnabled(false);
            windowButton.setBackgroundResource(R.drawable.asus_rdp_specialkey_right_disable_color);

            altButton.setEnabled(false);
            altButton.setBackgroundResource(R.drawable.asus_rdp_specialkey_disable_color);
            altButton.setTextColor(getResources().getColor(R.color.anywhere_theme_rdp_specialkey_color,null));
        }

        // These writes must stay after the branches, because the branches above rely on the fields
        // still holding the old state.
        this.modifierKeysEnabled = modifierKeysEnabled;
        this.fnKeyEnabled = fnKeyEnabled;
    }

    public void setNormalColor(int keyCode) {
        Logger.logInfo(StringDecoder.decode(1040014746903858438L), StringDecoder.decode(1040014635234708742L) + keyCode + StringDecoder.decode(1040014540745428230L) + modifierKeysEnabled + StringDecoder.decode(1040014467730984198L) + fnKeyEnabled);
        // Fn is reset whenever fnKeyEnabled is set; unmatched codes go to the verbose log.
        if (modifierKeysEnabled) {
            if (keyCode == getResources().getInteger(R.integer.keycode_toggle_shift)) {
                shiftButton.setBackgroundResource(R.drawable.asus_rdp_specialkey_left_press_up_color);
                shiftButton.setTextColor(getResources().getColor(R.color.anywhere_theme_rdp_specialkey_color,null));

            } else if (keyCode == getResources().getInteger(R.integer.keycode_toggle_ctrl)) {
                ctrlButton.setBackgroundResource(R.drawable.asus_rdp_specialkey_press_up_color);
                ctrlButton.setTextColor(getResources().getColor(R.color.anywhere_theme_rdp_specialkey_color,null));
            } else if (keyCode == getResources().getInteger(R.integer.keycode_toggle_win)) {
                windowButton.setBackgroundResource(R.drawable.asus_rdp_specialkey_right_press_up_color);
            } else if (keyCode == getResources().getInteger(R.integer.keycode_toggle_alt)) {
                altButton.setBackgroundResource(R.drawable.asus_rdp_specialkey_press_up_color);
                altButton.setTextColor(getResources().getColor(R.color.anywhere_theme_rdp_specialkey_color,null));
            } else if (fnKeyEnabled && keyCode == getResources().getInteger(R.integer.keycode_fn)) {
                fnButton.setBackgroundResource(R.drawable.asus_rdp_specialkey_center_press_up_color);
                fnButton.setTextColor(getResources().getColor(R.color.anywhere_theme_rdp_specialkey_color,null));
            } else {
                Logger.logVerbose(StringDecoder.decode(1040014407601442054L), StringDecoder.decode(1040014295932292358L));
            }
        } else if (fnKeyEnabled && keyCode == getResources().getInteger(R.integer.keycode_fn)) {
            fnButton.setBackgroundResource(R.drawable.asus_rdp_specialkey_center_press_up_color);
            fnButton.setTextColor(getResources().getColor(R.color.anywhere_theme_rdp_specialkey_color,null));
        } else {
            Logger.logVerbose(StringDecoder.decode(1040014149903404294L), StringDecoder.decode(1040014038234254598L));
        }
    }

    /**
     * Returns the field itself, not a copy, so changes a caller makes to the list show up here
     * too.
     */
    public List<Integer> getmSpecialKeyList() {
        return specialKeyList;
    }

    /**
     * Stays null until a listener is set; until then both touch and click handlers drop every key
     * code.
     */
    public AsusSpecialKeyBoardClickListener clickListener = null;
    public interface AsusSpecialKeyBoardClickListener {
        void onKeyClick(int keyCode);
    }

    /**
     * Replaces any earlier listener; only one is held at a time, and passing null stops delivery
     * of key codes.
     */
    public void setAsusSpecialKeyBoardClickListener(AsusSpecialKeyBoardClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
