/*
 * A zoom control panel inflated from a layout. It holds zoom-in, zoom-out, move and fit image
 * views whose click handlers are supplied by callers, a text view showing the zoom as a whole
 * percentage, and an overlay behind the move icon that marks move mode. The overlay's visibility
 * is the only move-mode state this class keeps. Both toggleMoveImgBg and
 * setMoveImgBgOverVisibilityByKeyboardStatus set it together with the matching icon, and
 * getMoveImgBgShowing reads it back. fadeIn and fadeOut run a 500 ms alpha animation and switch
 * the panel's visibility.
 */
package com.teltario.linktomyasus.zenanywhere.RDP.presentation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.teltario.syncv2.R;
import unnamed.StringDecoder;

public class AsusZoomControlLayout extends LinearLayout {
    public ImageView zoomInImg;
    public ImageView zoomOutImg;
    public ImageView moveImg;
    public ImageView fitImg;
    public ImageView moveImgBg;
    public TextView digitalText;

    static {
        StringDecoder.decode(1040013226485435654L);
    }

    public AsusZoomControlLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsusZoomControlLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);

        LayoutInflater layoutInflater = context.getSystemService(LayoutInflater.class);
        // Children attach to this view, which the findViewById calls below depend on.
        layoutInflater.inflate(R.layout.asus_rdp_zoom_control_layout, this);

        zoomOutImg = findViewById(R.id.asus_rdp_zoom_control_out_img);
        zoomInImg = findViewById(R.id.asus_rdp_zoom_control_in_img);
        moveImg = findViewById(R.id.asus_rdp_zoom_control_move_img);
        fitImg = findViewById(R.id.asus_rdp_zoom_control_fit_img);
        digitalText = findViewById(R.id.asus_rdp_zoom_control_digital_txv);
        moveImgBg = findViewById(R.id.asus_rdp_zoom_control_move_bg_over);
    }

    public final void fadeIn() {
        // Alpha runs from fully transparent to opaque over 500 ms while the view is made visible
        // in the same call.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(500);
        startAnimation(anim);
        setVisibility(VISIBLE);
    }

    public final void fadeOut() {
        // The view is set to GONE in the same call that starts the 500 ms fade from opaque to
        // transparent.
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(500);
        startAnimation(anim);
        setVisibility(GONE);
    }

    public void setOnZoomInClickListener(OnClickListener listener) {
        zoomInImg.setOnClickListener(listener);
    }

    public void setOnZoomOutClickListener(OnClickListener listener) {
        zoomOutImg.setOnClickListener(listener);
    }

    public void setOnMoveClickListener(OnClickListener listener) {
        moveImg.setOnClickListener(listener);
    }

    public void setOnFitClickListener(OnClickListener listener) {
        fitImg.setOnClickListener(listener);
    }

    /**
     * Flips the overlay and swaps the move icon together, so the icon's on state always matches
     * the overlay being VISIBLE.
     */
    public final void toggleMoveImgBg() {
        if (moveImgBg.getVisibility() == VISIBLE) {
            moveImgBg.setVisibility(GONE);
            moveImg.setImageResource(R.drawable.asus_rdp_zoom_control_move);
        } else {
            moveImgBg.setVisibility(VISIBLE);
            moveImg.setImageResource(R.drawable.asus_rdp_zoom_control_move_on);
        }
    }

    public boolean getMoveImgBgShowing() {
        return (moveImgBg.getVisibility() == VISIBLE);
    }

    /**
     * Returns the text view's current text, which setDigital fills with digits only and no percent
     * sign; the null branch returns a fixed decoded string.
     */
    public String getDigitalString() {
        if (digitalText.getText() == null)
            return StringDecoder.decode(1040013243665304838L);
        else {
            String ret = digitalText.getText().toString();
            return ret;
        }
    }

    public void setDigital(float scaleFactor) {
        // Scale factor to whole percent, rounded to nearest: 1.25f gives 125, and 0.333f gives
        // 33.3, which rounds to 33.
        int percentage = Math.round(100 * scaleFactor);
        String displayStr = Integer.toString(percentage);
        Logger.logInfo(StringDecoder.decode(1040013540018048262L), StringDecoder.decode(1040013445528767750L) + scaleFactor +
                StringDecoder.decode(1040013359629421830L) + percentage +
                StringDecoder.decode(1040013308089814278L) + displayStr);
        digitalText.setText(displayStr);
    }

    /**
     * A disabled view does not call its click listener, so this blocks zoom-out clicks without
     * removing the listener.
     */
    public void setIsZoomOutEnabled(boolean isZoomOutEnabled) {
        zoomOutImg.setEnabled(isZoomOutEnabled);
    }

    public void setIsZoomInEnabled(boolean isZoomInEnabled) {
         zoomInImg.setEnabled(isZoomInEnabled);
    }

    /**
     * Sets the overlay and icon from the flag instead of flipping them, so repeated calls with the
     * same value leave the state unchanged.
     */
    public void setMoveImgBgOverVisibilityByKeyboardStatus(boolean showing){
        if(showing){
            moveImgBg.setVisibility(VISIBLE);
            moveImg.setImageResource(R.drawable.asus_rdp_zoom_control_move_on);
        }else{
            moveImgBg.setVisibility(GONE);
            moveImg.setImageResource(R.drawable.asus_rdp_zoom_control_move);
        }
    }
}
