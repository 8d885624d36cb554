/*
 * Builds a three-section accordion guide view. It inflates a layout into itself, attaches one
 * shared click handler to the three section headers and a left icon, tints the gesture images with
 * the guide color, and keeps references to each section's icons, label, divider and body. A header
 * click expands that section and collapses the other two, or collapses it if it is already open.
 * The left icon collapses every section, then forwards the click to an optional registered
 * listener. The three set...Status methods hold each section's expanded and collapsed look, and
 * the header handler is their only caller here.
 */
package com.teltario.linktomyasus.zenanywhere.RDP.presentation;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.teltario.syncv2.R;

import unnamed.GuideClickListener;

/**
 * Its public view fields are assigned in the constructor, so they are only usable after
 * construction has finished.
 */
public class AsusRDPGuideLayout extends LinearLayout {
    public ImageView commonLeftIcon;
    public ImageView commonRightIcon;
    public TextView commonText;
    public ImageView commonLine;
    public LinearLayout commonContext;

    public ImageView cursorRightIcon;
    public ImageView cursorLeftIcon;
    public TextView cursorText;
    public ImageView cursorLine;
    public LinearLayout cursorContext;

    public ImageView btPairingExpanded;
    public ImageView necessaryExpanded;
    public TextView fileTransferExpanded;
    public ImageView communicationExpanded;
    public LinearLayout touchContext;

    public ImageView screenMirrorExpanded;

    /**
     * Every setTouchStatus call resets this to 0, whether it expands or collapses the touch
     * section; nothing else in this class changes it.
     */
    public int qrCodeExpanded = 0;

    /**
     * Stays null until setAsusRDPGuideLayoutClickListener is called. The left-icon branch checks
     * for null, so an earlier click only collapses the sections.
     */
    public AsusRDPGuideLayoutClickListener sharedCamExpanded = null;

    /**
     * This is the constructor XML inflation uses. It passes 0 for defStyleAttr, so no theme
     * attribute supplies default styling.
     */
    public AsusRDPGuideLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsusRDPGuideLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // The four-argument LinearLayout constructor receives defStyleRes 0. Field initializers,
        // launchIntent among them, run after this super call returns and before the rest of the
        // body, so launchIntent is already non-null when the listeners are attached below.
        super(context, attrs, defStyleAttr, 0);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // With this as the root, the inflated views become children of this layout, so the
        // findViewById calls below search them. Each looked-up ID must exist in that layout, or
        // the call that follows throws a NullPointerException.
        layoutInflater.inflate(R.layout.asus_rdp_guide_layout, this);

        // Left title
        ImageView leftImgExpanded = findViewById(R.id.guide_left_icon);
        // All four clickable views share the single launchIntent instance, which tells them apart
        // by view ID in onClick.
        leftImgExpanded.setOnClickListener(launchIntent);

        // Common action
        LinearLayout commonExpanded = findViewById(R.id.guide_common_title);
        commonExpanded.setOnClickListener(launchIntent);

        commonLeftIcon = findViewById(R.id.guide_common_left_icon);
        commonRightIcon = findViewById(R.id.guide_common_right_icon);
        commonText = findViewById(R.id.guide_common_text);
        commonLine = findViewById(R.id.guide_common_line);
        commonContext = findViewById(R.id.guide_common_context);

        // Cursor mode
        LinearLayout cursorModeExpanded = findViewById(R.id.guide_cursor_title);
        cursorModeExpanded.setOnClickListener(launchIntent);

        cursorLeftIcon = findViewById(R.id.guide_cursor_left_icon);
        cursorRightIcon = findViewById(R.id.guide_cursor_right_icon);
        cursorText = findViewById(R.id.guide_cursor_text);
        cursorLine = findViewById(R.id.guide_cursor_line);
        cursorContext = findViewById(R.id.guide_cursor_context);

        // Touch Mode
        LinearLayout touchExpanded = findViewById(R.id.guide_touch_title);
        touchExpanded.setOnClickListener(launchIntent);

        // These five touch-section fields hold, in order, the left icon, right icon, label,
        // divider and body, which is the same role order setTouchStatus uses. Their names do not
        // follow that pattern.
        btPairingExpanded = findViewById(R.id.guide_touch_left_icon);
        necessaryExpanded = findViewById(R.id.guide_touch_right_icon);
        fileTransferExpanded = findViewById(R.id.guide_touch_text);
        communicationExpanded = findViewById(R.id.guide_touch_line);
        touchContext = findViewById(R.id.guide_touch_context);

        // Cursor mode setting img color
        ((ImageView) findViewById(R.id.asus_rdp_cursor_pinchopen_img)).setColorFilter(
                getResources().getColor(R.color.anywhere_theme_rdp_guide_color, null), PorterDuff.Mode.SRC_ATOP);
        ((ImageView) findViewById(R.id.asus_rdp_cursor_pinchclosed_img)).setColorFilter(
                getResources().getColor(R.color.anywhere_theme_rdp_guide_color, null), PorterDuff.Mode.SRC_ATOP);
        ((ImageView) findViewById(R.id.asus_rdp_cursor_tapmove_img)).setColorFilter(
                getResources().getColor(R.color.anywhere_theme_rdp_guide_color, null), PorterDuff.Mode.SRC_ATOP);
        ((ImageView) findViewById(R.id.asus_rdp_cursor_2fingertapmove_img)).setColorFilter(
                getResources().getColor(R.color.anywhere_theme_rdp_guide_color, null), PorterDuff.Mode.SRC_ATOP);
        ((ImageView) findViewById(R.id.asus_rdp_cursor_tap_img)).setColorFilter(
                getResources().getColor(R.color.anywhere_theme_rdp_guide_color, null), PorterDuff.Mode.SRC_ATOP);
        ((ImageView) findViewById(R.id.asus_rdp_cursor_doubletap_img)).setColorFilter(
                getResources().getColor(R.color.anywhere_theme_rdp_guide_color, null), PorterDuff.Mode.SRC_ATOP);
        ((ImageView) findViewById(R.id.asus_rdp_cursor_two_fingertap_img)).setColorFilter(
                getResources().getColor(R.color.anywhere_theme_rdp_guide_color, null), PorterDuff.Mode.SRC_ATOP);
        ((ImageView) findViewById(R.id.asus_rdp_cursor_two_doubletapmove_img)).setColorFilter(
                getResources().getColor(R.color.anywhere_theme_rdp_guide_color, null), PorterDuff.Mode.SRC_ATOP);

        // Touch mode setting img color
        ((ImageView) findViewById(R.id.asus_rdp_touch_pinchopen_img)).setColorFilter(
                getResources().getColor(R.color.anywhere_theme_rdp_guide_color, null), PorterDuff.Mode.SRC_ATOP);
        ((ImageView) findViewById(R.id.asus_rdp_touch_pinchclosed_img)).setColorFilter(
                getResources().getColor(R.color.anywhere_theme_rdp_guide_color, null), PorterDuff.Mode.SRC_ATOP);
        ((ImageView) findViewById(R.id.asus_rdp_touch_tapmove_zoom_img)).setColorFilter(
                getResources().getColor(R.color.anywhere_theme_rdp_guide_color, null), PorterDuff.Mode.SRC_ATOP);
        ((ImageView) findViewById(R.id.asus_rdp_touch_2fingertapmove_img)).setColorFilter(
                getResources().getColor(R.color.anywhere_theme_rdp_guide_color, null), PorterDuff.Mode.SRC_ATOP);
        ((ImageView) findViewById(R.id.asus_rdp_touch_tap_img)).setColorFilter(
                getResources().getColor(R.color.anywhere_theme_rdp_guide_color, null), PorterDuff.Mode.SRC_ATOP);
        ((ImageView) findViewById(R.id.asus_rdp_touch_doubletap_img)).setColorFilter(
                getResources().getColor(R.color.anywhere_theme_rdp_guide_color, null), PorterDuff.Mode.SRC_ATOP);
        ((ImageView) findViewById(R.id.asus_rdp_touch_longpress_img)).setColorFilter(
                getResources().getColor(R.color.anywhere_theme_rdp_guide_color, null), PorterDuff.Mode.SRC_ATOP);

        screenMirrorExpanded = findViewById(R.id.asus_rdp_touch_tapmove_long_press_img);
        // SRC_ATOP paints the guide color only over the image's non-transparent pixels, so the
        // picture keeps its shape. This is the same tint the other gesture images receive above.
        screenMirrorExpanded.setColorFilter(getResources().getColor(R.color.anywhere_theme_rdp_guide_color, null),
                PorterDuff.Mode.SRC_ATOP);
        // This image is the only one given a GuideClickListener, and that listener is built with a
        // reference to this layout.
        screenMirrorExpanded.setOnClickListener(new GuideClickListener(this));
    }

    /**
     * This is an inner, non-static class, so it can read the section bodies and call the private
     * set...Status methods of its enclosing layout.
     */
    public class TitleClickListener implements OnClickListener{
        @Override
        public void onClick(View view) {
            // A view whose ID is not listed here falls through and nothing happens.
            switch (view.getId()){
                case R.id.guide_common_title:
                    // The body's current visibility decides between collapse and expand. For
                    // example, with cursor open, a click on the common title takes the else
                    // branch: common expands, while cursor and touch collapse. After an expand
                    // branch, only the clicked section's body is VISIBLE.
                    if (commonContext.getVisibility() == View.VISIBLE) {
                        setCommonStatus(false);
                    } else {
                        setCommonStatus(true);
                        setCursorStatus(false);
                        setTouchStatus(false);
                    }
                    break;
                // This branch mirrors the common title branch. An open cursor body collapses
                // alone; otherwise cursor expands and the other two sections collapse.
                case R.id.guide_cursor_title:
                    if (cursorContext.getVisibility() == View.VISIBLE) {
                        setCursorStatus(false);
                    } else {
                        setCommonStatus(false);
                        setCursorStatus(true);
                        setTouchStatus(false);
                    }
                    break;
                case R.id.guide_left_icon:
                    // All three sections collapse before the callback runs, so the listener always
                    // sees a fully collapsed guide.
                    setCommonStatus(false);
                    setCursorStatus(false);
                    setTouchStatus(false);

                    if (sharedCamExpanded != null) {
                        sharedCamExpanded.onGuideLeftIconClick();
                    }
                    break;
                case R.id.guide_touch_title:
                    // The touch title follows the same toggle rule. Expanding touch also resets
                    // qrCodeExpanded through setTouchStatus.
                    if (touchContext.getVisibility() == View.VISIBLE) {
                        setTouchStatus(false);
                    } else {
                        setCommonStatus(false);
                        setCursorStatus(false);
                        setTouchStatus(true);
                    }
                    break;
            }
        }
    }

    /**
     * This is a field initializer, so it runs before the constructor body that attaches it to the
     * headers.
     */
    public TitleClickListener launchIntent = new TitleClickListener();

    /**
     * When expanded, the right and left icons switch to their "show" drawables, the label takes
     * the show color, the divider line is hidden and the body shown. Collapsing restores the plain
     * drawables and guide color, so the divider and body always have opposite visibility.
     */
    private void setCommonStatus(boolean expanded) {
        if (expanded) {
            commonRightIcon.setImageResource(R.drawable.asus_rdp_guide_common_show_icon);
            commonLeftIcon.setImageResource(R.drawable.asus_rdp_collapse_show_icon);
            commonText.setTextColor(getResources().getColor(R.color.anywhere_theme_rdp_guide_show_color, null));
            commonLine.setVisibility(View.GONE);
            commonContext.setVisibility(View.VISIBLE);
        } else {
            commonRightIcon.setImageResource(R.drawable.asus_rdp_guide_common_icon);
            commonLeftIcon.setImageResource(R.drawable.asus_rdp_expand_icon);
            commonText.setTextColor(getResources().getColor(R.color.anywhere_theme_rdp_guide_color, null));
            commonLine.setVisibility(View.VISIBLE);
            commonContext.setVisibility(View.GONE);
        }
    }

    /**
     * This method has the same shape as setCommonStatus, applied to the cursor section's views and
     * drawables.
     */
    private void setCursorStatus(boolean expanded) {
        if (expanded) {
            cursorRightIcon.setImageResource(R.drawable.asus_rdp_guide_cursor_show_icon);
            cursorLeftIcon.setImageResource(R.drawable.asus_rdp_collapse_show_icon);
            cursorText.setTextColor(getResources().getColor(R.color.anywhere_theme_rdp_guide_show_color, null));
            cursorLine.setVisibility(View.GONE);
            cursorContext.setVisibility(View.VISIBLE);
        } else {
            cursorRightIcon.setImageResource(R.drawable.asus_rdp_guide_cursor_icon);
            cursorLeftIcon.setImageResource(R.drawable.asus_rdp_expand_icon);
            cursorText.setTextColor(getResources().getColor(R.color.anywhere_theme_rdp_guide_color, null));
            cursorLine.setVisibility(View.VISIBLE);
            cursorContext.setVisibility(View.GONE);
        }
    }

    private void setTouchStatus(boolean expanded) {
        // The reset happens before the branch, so both expanding and collapsing the touch section
        // clear the value.
        qrCodeExpanded = 0;
        if (expanded) {
            // These are the touch section's right icon, left icon, label, divider and body, and
            // they follow the same expanded pattern as the other two sections.
            necessaryExpanded.setImageResource(R.drawable.asus_rdp_guide_touch_show_icon);
            btPairingExpanded.setImageResource(R.drawable.asus_rdp_collapse_show_icon);
            fileTransferExpanded.setTextColor(getResources().getColor(R.color.anywhere_theme_rdp_guide_show_color, null));
            communicationExpanded.setVisibility(View.GONE);
            touchContext.setVisibility(View.VISIBLE);
        } else {
            necessaryExpanded.setImageResource(R.drawable.asus_rdp_guide_touch_icon);
            btPairingExpanded.setImageResource(R.drawable.asus_rdp_expand_icon);
            fileTransferExpanded.setTextColor(getResources().getColor(R.color.anywhere_theme_rdp_guide_color, null));
            communicationExpanded.setVisibility(View.VISIBLE);
            touchContext.setVisibility(View.GONE);
        }
    }

    /**
     * A new listener replaces any earlier one, and passing null stops left-icon clicks from being
     * forwarded.
     */
    public void setAsusRDPGuideLayoutClickListener(AsusRDPGuideLayoutClickListener listener) {
        sharedCamExpanded = listener;
    }

    /**
     * The left-icon branch invokes this callback only after it has collapsed all three sections.
     */
    public interface AsusRDPGuideLayoutClickListener {
        void onGuideLeftIconClick();
    }
}
