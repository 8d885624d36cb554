/*
 * Translates Android key events and taps on the app's own modifier toggles into Windows
 * virtual-key presses, releases and characters, which it sends through a KeyProcessingListener. A
 * static init() builds two shared 256-entry tables once, and every instance method reads them, so
 * init() must run before any mapping or toggling. Each instance tracks one-shot and locked states
 * of Shift, Ctrl, Alt, the Windows key and Fn. toggleModifierKey sets those states, the dispatch
 * methods read them to choose how a key is sent, and releaseModifiers clears them after a key. The
 * listener must be set before any dispatch or toggle call, because only releaseModifiers checks it
 * for null.
 */
package com.teltario.linktomyasus.zenanywhere.RDP.utils;

import android.view.KeyEvent;

import com.teltario.linktomyasus.zenanywhere.utils.Logger;

import unnamed.StringDecoder;

public final class KeyboardMapper {

    /**
     * Guards init() so the tables are built only once; init() is synchronized, so two concurrent
     * first calls cannot both build them.
     */
    public static boolean initialized;
    /**
     * Indexed by Android key code 0 to 255 and holds the Windows virtual key; 0 means no mapping,
     * and callers treat it as unhandled.
     */
    public static int[] keyCodeMap;
    /**
     * Copy of keyCodeMap in which left Shift, Ctrl, Alt, left meta and Fn carry bit 0x40000000
     * above their code, so toggle handling can tell a modifier from an ordinary key.
     */
    public static int[] modifierFlagMap;

    static {
        StringDecoder.decode(1039964019045125382L);
        initialized = false;
    }
    
    /**
     * Fills both maps once: Android key codes to Windows virtual keys (0x100 marks an extended key),
     * and, for the toggles of the app's own keyboards, the modifiers and the Windows key.
     */
    public static synchronized void init() {
        if (initialized) return;
        keyCodeMap = new int[256];
        // Letters map to their uppercase ASCII codes, which are also their Windows virtual keys,
        // so KEYCODE_A gives 0x41.
        for (int i = 0; i < 26; i++) keyCodeMap[KeyEvent.KEYCODE_A + i] = 'A' + i;
        for (int i = 0; i < 10; i++) keyCodeMap[KeyEvent.KEYCODE_0 + i] = '0' + i;
        // F1 to F12 become 0x70 to 0x7B.
        for (int i = 0; i < 12; i++) keyCodeMap[KeyEvent.KEYCODE_F1 + i] = 0x70 + i;
        // Right meta is 347, which is 0x100 | 91: the extended form of the Windows key code.
        int[][] keys = {{KeyEvent.KEYCODE_ENTER, 0x0D}, {KeyEvent.KEYCODE_DEL, 0x08}, {KeyEvent.KEYCODE_FORWARD_DEL, 0x12E},
                {KeyEvent.KEYCODE_TAB, 0x09}, {KeyEvent.KEYCODE_SPACE, 0x20}, {KeyEvent.KEYCODE_ESCAPE, 0x1B},
                {KeyEvent.KEYCODE_DPAD_LEFT, 0x125}, {KeyEvent.KEYCODE_DPAD_UP, 0x126}, {KeyEvent.KEYCODE_DPAD_RIGHT, 0x127},
                {KeyEvent.KEYCODE_DPAD_DOWN, 0x128}, {KeyEvent.KEYCODE_MOVE_HOME, 0x124}, {KeyEvent.KEYCODE_MOVE_END, 0x123},
                {KeyEvent.KEYCODE_INSERT, 0x12D}, {KeyEvent.KEYCODE_PAGE_UP, 0x121}, {KeyEvent.KEYCODE_PAGE_DOWN, 0x122},
                {KeyEvent.KEYCODE_SYSRQ, 0x12C}, {KeyEvent.KEYCODE_SHIFT_LEFT, 160}, {KeyEvent.KEYCODE_SHIFT_RIGHT, 161},
                {KeyEvent.KEYCODE_CTRL_LEFT, 162}, {KeyEvent.KEYCODE_CTRL_RIGHT, 163}, {KeyEvent.KEYCODE_ALT_LEFT, 164},
                {KeyEvent.KEYCODE_ALT_RIGHT, 165}, {KeyEvent.KEYCODE_META_RIGHT, 347}};
        for (int[] key : keys) keyCodeMap[key[0]] = key[1];
        // The clone is taken after all plain entries are set, so ordinary keys resolve the same
        // way in both tables and toggleModifierKey can send them as plain keystrokes.
        modifierFlagMap = keyCodeMap.clone();
        // Only the left-hand variants get the flag, so right Shift, Ctrl, Alt and meta stay plain
        // keys here. For example, left Shift becomes 0x40000000 | 160, and masking with 0xbfffffff
        // gives back 160.
        modifierFlagMap[KeyEvent.KEYCODE_SHIFT_LEFT] = 0x40000000 | 160;
        modifierFlagMap[KeyEvent.KEYCODE_CTRL_LEFT] = 0x40000000 | 162;
        modifierFlagMap[KeyEvent.KEYCODE_ALT_LEFT] = 0x40000000 | 164;
        // Left meta has no keyCodeMap entry, so it exists only in this table, and
        // toggleModifierKey sends it as 347.
        modifierFlagMap[KeyEvent.KEYCODE_META_LEFT] = 0x40000000 | 91;
        // Fn's 4096 is only a state tag; no key is ever sent for it.
        modifierFlagMap[KeyEvent.KEYCODE_FUNCTION] = 0x40000000 | 4096;
        initialized = true;
    }

    public long lastKeyTime;
    /**
     * Key and time of the last toggle tap, read by isRepeatTap. Taps pass Windows codes such as
     * 160, never -1, so the first tap never counts as a repeat.
     */
    public int lastKeyCode = -1;

    /**
     * Receives all output: sendKey takes a Windows virtual key and its press state, sendChar a
     * character code, and sendMouseButton a button number from 1 to 3. flush follows each modifier
     * change or release.
     */
    public interface KeyProcessingListener {
        void sendKey(int keyCode, boolean pressed);
        void sendChar(int keyCode);
        void sendMouseButton(int code);
        void flush();
    }

    public KeyProcessingListener listener = null;
    
    /**
     * Pressed means the modifier is down on the remote side and applies to the next key.
     */
    public boolean shiftPressed = false;
    public boolean ctrlPressed = false;
    public boolean altPressed = false;
    public boolean metaPressed = false;
    public boolean fnPressed = false;
    
    /**
     * Held means a double tap locked the modifier, so releaseModifiers(false) keeps it down; only
     * a later single tap clears it.
     */
    public boolean shiftHeld = false;
    public boolean ctrlHeld = false;
    public boolean altHeld = false;
    public boolean metaHeld = false;
    public boolean fnHeld = false;

    /**
     * Reports whether this tap repeats the previous one within 800 ms. With taps at 1000 and 1500
     * ms, the second returns true because 1000 + 800 > 1500.
     */
    public final boolean isRepeatTap(int keyCode) {
        long now = System.currentTimeMillis();
        if (this.lastKeyCode != keyCode) {
            this.lastKeyCode = keyCode;
            this.lastKeyTime = now;
            return false;
        }
        if (this.lastKeyTime + 800 > now) {
            // Zeroing the time keeps a third quick tap from counting as a repeat, since 0 + 800 is
            // below any current clock value.
            this.lastKeyTime = 0;
            return true;
        }
        this.lastKeyTime = now;
        return false;
    }

    // 1: active for the next key, 2: locked by a double tap, 3: inactive, -1: not a modifier
    public final int getModifierMode(int keyCode) {
        int flag = 0;
        // An out-of-range code leaves flag at 0, so the result is -1.
        if(keyCode >= 0 && keyCode <= 255)
            flag = modifierFlagMap[keyCode];
            
        // 0x40000000 marks a modifier entry
        if ((flag & 0x40000000) == 0) return -1;

        switch (flag & 0xbfffffff) {
            case 91:
                if (metaPressed) return !metaHeld ? 1 : 2;
                return 3;
            case 160:
                if (shiftPressed) return !shiftHeld ? 1 : 2;
                return 3;
            case 162:
                if (ctrlPressed) return !ctrlHeld ? 1 : 2;
                return 3;
            case 164:
                if (altPressed) return !altHeld ? 1 : 2;
                return 3;
            case 4096:
                if (fnPressed) return !fnHeld ? 1 : 2;
                return 3;
            default:
                return -1;
        }
    }

    /**
     * Handles a tap on an on-screen key, given as an Android key code. A modifier changes state;
     * any other key is sent at once and then ends the one-shot modifiers.
     */
    public final void toggleModifierKey(int keyCode) {
        int flag = 0;
        if(keyCode >= 0 && keyCode <= 255)
            flag = modifierFlagMap[keyCode];

        // Unmapped keys do nothing.
        if (flag == 0) return;

        if ((flag & 0x40000000) != 0) {
            switch (flag & 0xbfffffff) {
                case 91:
                    // A single tap flips the modifier and sends its press or release, while a
                    // second tap within 800 ms only sets held and leaves it down. Sequence: a tap
                    // turns it on, a quick second tap locks it, and a later tap clears held and
                    // turns it off.
                    if (!isRepeatTap(91)) {
                        metaHeld = false;
                        metaPressed = !metaPressed;
                        this.listener.sendKey(347, metaPressed);
                    } else {
                        metaHeld = true;
                    }
                    break;
                case 160:
                    if (!isRepeatTap(160)) {
                        shiftHeld = false;
                        shiftPressed = !shiftPressed;
                        this.listener.sendKey(160, shiftPressed);
                    } else {
                        shiftHeld = true;
                    }
                    break;
                case 162:
                    if (!isRepeatTap(162)) {
                        ctrlHeld = false;
                        ctrlPressed = !ctrlPressed;
                        this.listener.sendKey(162, ctrlPressed);
                    } else {
                        ctrlHeld = true;
                    }
                    break;
                case 164:
                    if (!isRepeatTap(164)) {
                        altHeld = false;
                        altPressed = !altPressed;
                        this.listener.sendKey(164, altPressed);
                    } else {
                        altHeld = true;
                    }
                    break;
                case 4096:
                    // Fn changes local state only and is never sent to the listener.
                    if (!isRepeatTap(4096)) {
                        fnHeld = false;
                        fnPressed = !fnPressed;
                    } else {
                        fnHeld = true;
                    }
                    break;
            }
            // Runs after every modifier branch, including a lock that sent no key.
            this.listener.flush();
        } else {
            switch (flag) {
                // Values 0x1100 to 0x1102 send mouse buttons 1 to 3 instead of keys.
                case 0x1100:
                    this.listener.sendMouseButton(1);
                    break;
                case 0x1101:
                    this.listener.sendMouseButton(2);
                    break;
                case 0x1102:
                    this.listener.sendMouseButton(3);
                    break;
                default:
                    // 0x80000000 marks a character rather than a key code
                    if ((0x80000000 & flag) != 0) {
                        this.listener.sendChar(flag & 0x7fffffff);
                    } else {
                        // Press and release are sent together, so the remote side sees one
                        // complete keystroke.
                        this.listener.sendKey(flag, true);
                        this.listener.sendKey(flag, false);
                    }
                    // Ends one-shot modifiers after the key, while locked ones stay down.
                    releaseModifiers(false);
                    break;
            }
        }
    }

    /**
     * Sends a key event as a complete keystroke, trying the branches in order. Returns false when
     * no branch applies or the action is neither DOWN nor MULTIPLE.
     */
    public final boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                // Read before anything is sent, because the release at the end must run only if a
                // modifier was active when this key arrived.
                boolean hasModifier = hasActiveModifier();
                int code = getMappedKeyCode(event.getKeyCode());
                
                Logger.logDebug(StringDecoder.decode(1039966063449558278L), StringDecoder.decode(1039965999025048838L) + event.getKeyCode() +
                        StringDecoder.decode(1039965805751520518L) + code + StringDecoder.decode(1039965706967272710L) + event.getMetaState());
                Logger.logDebug(StringDecoder.decode(1039965595298123014L), StringDecoder.decode(1039965530873613574L) + (0x80000000 & code) +
                        StringDecoder.decode(1039965307535314182L) + event.getUnicodeChar());

                if ((0x80000000 & code) != 0) {
                    this.listener.sendChar(code & 0x7fffffff);
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || 
                           event.getKeyCode() == KeyEvent.KEYCODE_DEL || 
                           event.getKeyCode() == KeyEvent.KEYCODE_FORWARD_DEL) {
                    // Enter, Del and Forward Del always go as virtual keys, so they never reach
                    // the character branch below.
                    this.listener.sendKey(code, true);
                    this.listener.sendKey(code, false);
                } else if (code > 0 && hasModifier) {
                    this.listener.sendKey(code, true);
                    this.listener.sendKey(code, false);
                } else if (event.isShiftPressed() && code != 0) {
                    // A device Shift or Ctrl is wrapped around the key as left Shift (160) or left
                    // Ctrl (162) and released in the same call.
                    this.listener.sendKey(160, true);
                    this.listener.sendKey(code, true);
                    this.listener.sendKey(code, false);
                    this.listener.sendKey(160, false);
                } else if (event.isCtrlPressed() && code != 0) {
                    this.listener.sendKey(162, true);
                    this.listener.sendKey(code, true);
                    this.listener.sendKey(code, false);
                    this.listener.sendKey(162, false);
                } else if (code > 0 && (event.getMetaState() & 7) == 0 && event.getMetaState() != 0) {
                    this.listener.sendKey(code, true);
                    this.listener.sendKey(code, false);
                } else if (event.getUnicodeChar() != 0) {
                    this.listener.sendChar(event.getUnicodeChar());
                } else {
                    // A key with no mapping and no character is left unhandled.
                    return false;
                }

                if (hasModifier) {
                    releaseModifiers(false);
                }
                break;

            case KeyEvent.ACTION_MULTIPLE:
                // Each character of the event's text is sent as a character, and no modifier
                // release follows.
                String chars = event.getCharacters();
                for (int i = 0; i < chars.length(); i++) {
                    this.listener.sendChar(chars.charAt(i));
                }
                break;
                
            default:
                return false;
        }
        return true;
    }

    /**
     * Unlike dispatchKeyEvent, a device Shift, Ctrl or Alt leaves the modifier and key pressed
     * here. ACTION_UP of the key and of the modifier key sends the releases.
     */
    public final boolean dispatchKeyEventWithRelease(KeyEvent event) {
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                Logger.logInfo(StringDecoder.decode(1039965187276229894L), StringDecoder.decode(1039965122851720454L) + event);
                boolean hasModifier = hasActiveModifier();
                int code = getMappedKeyCode(event.getKeyCode());

                Logger.logDebug(StringDecoder.decode(1039964903808388358L), StringDecoder.decode(1039964839383878918L) + event.getKeyCode() +
                        StringDecoder.decode(1039964641815383302L) + code + StringDecoder.decode(1039964543031135494L) + event.getMetaState());
                Logger.logDebug(StringDecoder.decode(1039964431361985798L), StringDecoder.decode(1039964366937476358L) + ((0x80000000 & code)) +
                         StringDecoder.decode(1039964139304209670L) + event.getUnicodeChar());

                // Unlike dispatchKeyEvent, there is no character path here: only keys with a
                // virtual key are sent, so unmapped keys return false.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER ||
                        event.getKeyCode() == KeyEvent.KEYCODE_DEL ||
                        event.getKeyCode() == KeyEvent.KEYCODE_FORWARD_DEL) {
                    this.listener.sendKey(code, true);
                    this.listener.sendKey(code, false);
                } else if (code > 0 && hasModifier) {
                    this.listener.sendKey(code, true);
                    this.listener.sendKey(code, false);
                }  else if (event.isShiftPressed() && code != 0) {
                    this.listener.sendKey(160, true);
                    this.listener.sendKey(code, true);
                } else if (event.isCtrlPressed() && code != 0) {
                    this.listener.sendKey(162, true);
                    this.listener.sendKey(code, true);
                } else if (event.isAltPressed() && code != 0) {
                    this.listener.sendKey(164, true);
                    this.listener.sendKey(code, true);
                }
                else if (code > 0) {
                    // Keys with no device modifier are pressed and released at once.
                    this.listener.sendKey(code, true);
                    this.listener.sendKey(code, false);
                } else {
                    return false;
                }

                if (hasModifier) {
                    releaseModifiers(false);
                }
                return true;

            case KeyEvent.ACTION_UP:
                // Mapped from the released key itself, so on a modifier's own UP this is that
                // modifier's code. For example, right Shift gives 161, which is released before
                // the left code 160 that DOWN pressed.
                int lastcode = getMappedKeyCode(event.getKeyCode());
                if(event.getKeyCode() == KeyEvent.KEYCODE_SHIFT_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_SHIFT_RIGHT) {
                    this.listener.sendKey(lastcode, false);
                    this.listener.sendKey(160, false);
                }
                else if(event.getKeyCode() == KeyEvent.KEYCODE_CTRL_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_CTRL_RIGHT) {
                    this.listener.sendKey(lastcode, false);
                    this.listener.sendKey(162, false);
                }
                else if(event.getKeyCode() == KeyEvent.KEYCODE_ALT_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_ALT_RIGHT) {
                    this.listener.sendKey(lastcode, false);
                    this.listener.sendKey(164, false);
                }
                else if (lastcode != 0 && (event.isShiftPressed() || event.isCtrlPressed() || event.isAltPressed())) {
                    this.listener.sendKey(lastcode, false);
                }
                // After a break, the method returns false, even when releases were sent.
                break;

            case KeyEvent.ACTION_MULTIPLE:
                String chars = event.getCharacters();
                for (int i = 0; i < chars.length(); i++) {
                    this.listener.sendChar(chars.charAt(i));
                }
                return true;

            default:
                return false;
        }
        return false;
    }

    // Windows virtual-key codes: 160 left Shift, 162 left Ctrl, 164 left Alt, 347 extended left Windows key
    public final void releaseModifiers(boolean force) {
        // With force, locked modifiers are released too; without it, only one-shot ones are. The
        // held flags are left unchanged either way.
        if (shiftPressed && (!shiftHeld || force)) {
            this.listener.sendKey(160, false);
            shiftPressed = false;
        }
        if (ctrlPressed && (!ctrlHeld || force)) {
            this.listener.sendKey(162, false);
            ctrlPressed = false;
        }
        if (altPressed && (!altHeld || force)) {
            this.listener.sendKey(164, false);
            altPressed = false;
        }
        if (metaPressed && (!metaHeld || force)) {
            this.listener.sendKey(347, false);
            metaPressed = false;
        }
        // Fn has no remote key, so it is only cleared, and only when forced.
        if (fnPressed && force) {
            fnPressed = false;
        }
        KeyProcessingListener keyProcessingListener = this.listener;
        // This flush is the only listener call here that is guarded; the sendKey calls above run
        // only when a modifier is pressed.
        if (keyProcessingListener != null) {
            keyProcessingListener.flush();
        }
    }

    /**
     * Returns 0 for codes outside 0 to 255 and for codes init() left unset; callers treat 0 as no
     * mapping.
     */
    public final int getMappedKeyCode(int keyCode) {
        if(keyCode >= 0 && keyCode <= 255)
            return keyCodeMap[keyCode];
        else
            return 0;
    }

    /**
     * Fn counts as active. With only Fn pressed, a mapped key is sent plain, and the following
     * releaseModifiers(false) leaves Fn set.
     */
    public final boolean hasActiveModifier() {
        return shiftPressed || ctrlPressed || altPressed || metaPressed || fnPressed;
    }
}
