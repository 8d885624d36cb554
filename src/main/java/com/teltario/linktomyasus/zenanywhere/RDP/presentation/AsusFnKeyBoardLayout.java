/*
 * Inflates a row of function and shortcut keys into this LinearLayout and turns each button tap
 * into one or more key codes for an AsusFnKeyBoardLayoutClickListener. All 23 buttons share one
 * click listener. It switches on the view id, fills a new list with key codes through
 * FnKeyHelper.addKey, and then passes each code to the registered listener in the order added.
 * Single keys add one code. Cut, copy and paste add a Ctrl toggle code and then a letter, and
 * Ctrl-Alt-Del adds three codes.
 */
package com.teltario.linktomyasus.zenanywhere.RDP.presentation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.teltario.syncv2.R;

import java.util.ArrayList;

import unnamed.FnKeyHelper;

public class AsusFnKeyBoardLayout extends LinearLayout {
    /**
     * May stay null; taps are then mapped but nothing is sent.
     */
    public AsusFnKeyBoardLayoutClickListener clickListener = null;

    public AsusFnKeyBoardLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout must define every id looked up below, otherwise findViewById returns null and the
     * setOnClickListener call throws.
     */
    public AsusFnKeyBoardLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children directly to this LinearLayout,
        // so the findViewById calls below can find them.
        layoutInflater.inflate(R.layout.asus_rdp_fn_keyboard_layout, this);

        Button functionF1 = findViewById(R.id.key_fn_f1);
        // fnKeyClickListener is a field initializer, so it is assigned right after the super call
        // and before this body runs; it is therefore non-null here.
        functionF1.setOnClickListener(fnKeyClickListener);

        Button functionF2 = findViewById(R.id.key_fn_f2);
        functionF2.setOnClickListener(fnKeyClickListener);

        Button functionF3 = findViewById(R.id.key_fn_f3);
        functionF3.setOnClickListener(fnKeyClickListener);

        Button functionF4 = findViewById(R.id.key_fn_f4);
        functionF4.setOnClickListener(fnKeyClickListener);

        Button functionF5 = findViewById(R.id.key_fn_f5);
        functionF5.setOnClickListener(fnKeyClickListener);

        Button functionF6 = findViewById(R.id.key_fn_f6);
        functionF6.setOnClickListener(fnKeyClickListener);

        Button functionF7 = findViewById(R.id.key_fn_f7);
        functionF7.setOnClickListener(fnKeyClickListener);

        Button functionF8 = findViewById(R.id.key_fn_f8);
        functionF8.setOnClickListener(fnKeyClickListener);

        Button functionF9 = findViewById(R.id.key_fn_f9);
        functionF9.setOnClickListener(fnKeyClickListener);

        Button functionF10 = findViewById(R.id.key_fn_f10);
        functionF10.setOnClickListener(fnKeyClickListener);

        Button functionF11 = findViewById(R.id.key_fn_f11);
        functionF11.setOnClickListener(fnKeyClickListener);

        Button functionF12 = findViewById(R.id.key_fn_f12);
        functionF12.setOnClickListener(fnKeyClickListener);

        Button tab = findViewById(R.id.key_fn_tab);
        tab.setOnClickListener(fnKeyClickListener);

        // The window key is an ImageButton, unlike the others, but it is registered the same way.
        ImageButton win = findViewById(R.id.key_fn_window);
        win.setOnClickListener(fnKeyClickListener);

        Button prtsc = findViewById(R.id.key_fn_prt_sc);
        prtsc.setOnClickListener(fnKeyClickListener);

        Button home = findViewById(R.id.key_fn_home);
        home.setOnClickListener(fnKeyClickListener);

        Button ins = findViewById(R.id.key_fn_ins);
        ins.setOnClickListener(fnKeyClickListener);

        Button pgup = findViewById(R.id.key_fn_pg_up);
        pgup.setOnClickListener(fnKeyClickListener);

        Button cut = findViewById(R.id.key_fn_cut);
        cut.setOnClickListener(fnKeyClickListener);

        Button copy = findViewById(R.id.key_fn_copy);
        copy.setOnClickListener(fnKeyClickListener);

        Button paste = findViewById(R.id.key_fn_paste);
        paste.setOnClickListener(fnKeyClickListener);

        // Uses the same shared listener; the key combination is built inside onClick, not here.
        Button ctrlAltDel = findViewById(R.id.key_fn_ctrl_alt_del);
        ctrlAltDel.setOnClickListener(fnKeyClickListener);

        Button pgdn = findViewById(R.id.key_fn_pg_dn);
        pgdn.setOnClickListener(fnKeyClickListener);
    }

    /**
     * One instance serves all 23 buttons, and it tells them apart only by view id.
     */
    public OnClickListener fnKeyClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // A new list is created on every tap, so codes from an earlier tap never carry over.
            ArrayList<Integer> keys = new ArrayList<>();
            keys.clear();
            switch (v.getId()) {
                case R.id.key_fn_f1:
                    // addKey gets this view, an integer resource id and the list to fill.
                    FnKeyHelper.addKey(AsusFnKeyBoardLayout.this, R.integer.keycode_F1, keys);
                    break;
                case R.id.key_fn_f2:
                    FnKeyHelper.addKey(AsusFnKeyBoardLayout.this, R.integer.keycode_F2, keys);
                    break;
                case R.id.key_fn_f3:
                    FnKeyHelper.addKey(AsusFnKeyBoardLayout.this, R.integer.keycode_F3, keys);
                    break;
                case R.id.key_fn_f4:
                    FnKeyHelper.addKey(AsusFnKeyBoardLayout.this, R.integer.keycode_F4, keys);
                    break;
                case R.id.key_fn_f5:
                    FnKeyHelper.addKey(AsusFnKeyBoardLayout.this, R.integer.keycode_F5, keys);
                    break;
                case R.id.key_fn_f6:
                    FnKeyHelper.addKey(AsusFnKeyBoardLayout.this, R.integer.keycode_F6, keys);
                    break;
                case R.id.key_fn_f7:
                    FnKeyHelper.addKey(AsusFnKeyBoardLayout.this, R.integer.keycode_F7, keys);
                    break;
                case R.id.key_fn_f8:
                    FnKeyHelper.addKey(AsusFnKeyBoardLayout.this, R.integer.keycode_F8, keys);
                    break;
                case R.id.key_fn_f9:
                    FnKeyHelper.addKey(AsusFnKeyBoardLayout.this, R.integer.keycode_F9, keys);
                    break;
                case R.id.key_fn_f10:
                    FnKeyHelper.addKey(AsusFnKeyBoardLayout.this, R.integer.keycode_F10, keys);
                    break;
                case R.id.key_fn_f11:
                    FnKeyHelper.addKey(AsusFnKeyBoardLayout.this, R.integer.keycode_F11, keys);
                    break;
                case R.id.key_fn_f12:
                    FnKeyHelper.addKey(AsusFnKeyBoardLayout.this, R.integer.keycode_F12, keys);
                    break;
                case R.id.key_fn_tab:
                    FnKeyHelper.addKey(AsusFnKeyBoardLayout.this, R.integer.keycode_tab, keys);
                    break;
                case R.id.key_fn_window:
                    FnKeyHelper.addKey(AsusFnKeyBoardLayout.this, R.integer.keycode_win, keys);
                    break;
                case R.id.key_fn_prt_sc:
                    FnKeyHelper.addKey(AsusFnKeyBoardLayout.this, R.integer.keycode_prt_sc, keys);
                    break;
                case R.id.key_fn_home:
                    FnKeyHelper.addKey(AsusFnKeyBoardLayout.this, R.integer.keycode_home, keys);
                    break;
                case R.id.key_fn_ins:
                    FnKeyHelper.addKey(AsusFnKeyBoardLayout.this, R.integer.keycode_insert, keys);
                    break;
                case R.id.key_fn_pg_up:
                    FnKeyHelper.addKey(AsusFnKeyBoardLayout.this, R.integer.keycode_pgup, keys);
                    break;
                case R.id.key_fn_cut:
                    // The Ctrl toggle is added before the letter, and the codes are sent in list
                    // order. Cut therefore sends the Ctrl toggle first and then X.
                    FnKeyHelper.addKey(AsusFnKeyBoardLayout.this, R.integer.keycode_toggle_ctrl, keys);
                    FnKeyHelper.addKey(AsusFnKeyBoardLayout.this, R.integer.keycode_x, keys);
                    break;
                case R.id.key_fn_copy:
                    FnKeyHelper.addKey(AsusFnKeyBoardLayout.this, R.integer.keycode_toggle_ctrl, keys);
                    FnKeyHelper.addKey(AsusFnKeyBoardLayout.this, R.integer.keycode_c, keys);
                    break;
                case R.id.key_fn_paste:
                    FnKeyHelper.addKey(AsusFnKeyBoardLayout.this, R.integer.keycode_toggle_ctrl, keys);
                    FnKeyHelper.addKey(AsusFnKeyBoardLayout.this, R.integer.keycode_v, keys);
                    break;
                case R.id.key_fn_ctrl_alt_del:
                    // Three codes are sent one after another: Ctrl toggle, Alt toggle, then
                    // Delete.
                    FnKeyHelper.addKey(AsusFnKeyBoardLayout.this, R.integer.keycode_toggle_ctrl, keys);
                    FnKeyHelper.addKey(AsusFnKeyBoardLayout.this, R.integer.keycode_toggle_alt, keys);
                    FnKeyHelper.addKey(AsusFnKeyBoardLayout.this, R.integer.keycode_delete, keys);
                    break;
                case R.id.key_fn_pg_dn:
                    FnKeyHelper.addKey(AsusFnKeyBoardLayout.this, R.integer.keycode_pgdn, keys);
                    break;
                // An unknown id leaves the list empty, so nothing is sent.
                default:
                    break;
            }

            // Delivery needs both a listener and at least one code.
            if (clickListener != null) {
                if (keys.size() > 0) {
                    for (int i = 0; i < keys.size(); i++) {
                        // Each code is its own onFnKey call, so a receiver rebuilds a combination
                        // from successive calls.
                        clickListener.onFnKey(keys.get(i));
                    }
                }
            }
        }
    };

    /**
     * Gets one key code per call, in the order the tapped button defines.
     */
    public interface AsusFnKeyBoardLayoutClickListener {
        void onFnKey(int keyCode);
    }

    /**
     * Replaces any earlier listener; passing null stops delivery.
     */
    public void setAsusFnKeyBoardLayoutClickListener(AsusFnKeyBoardLayoutClickListener listener) {
        this.clickListener = listener;
    }
}
