/*
 * A floating menu button that shows or hides a set of action buttons. onFinishInflate replaces any
 * XML-declared children with its own layout, hides the button set, and routes the upload and
 * new-folder images to one shared ButtonClickListener. Releasing a touch on the layout toggles the
 * button set and swaps the menu icon through setMenuStatus. Taps on the action images are
 * forwarded to the FloatingButtonClickListener registered with setFloatingButtonClickListener, and
 * hideMenu collapses the set from outside.
 */
package com.teltario.linktomyasus.zenanywhere.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.teltario.syncv2.R;

import unnamed.StringDecoder;

public class AsusFloatingMenuLayout extends LinearLayout {

    public ImageView menuImage;
    public LinearLayout buttonSet;
    /**
     * Stays null until setFloatingButtonClickListener is called, and taps on the action images are
     * silently ignored until then.
     */
    public FloatingButtonClickListener clickListener = null;

    static {
        StringDecoder.decode(1039891588716645638L);
    }

    public interface FloatingButtonClickListener {
        void onUploadClick();
        void onNewFolderClick();
    }

    public AsusFloatingMenuLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsusFloatingMenuLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Drops any children declared in XML before inflating. Because attachToRoot is true, the
        // inflated views become the direct children that findViewById locates below.
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.asus_floating_menu_layout, this, true);
        menuImage = findViewById(R.id.asus_floating_menu_img);
        buttonSet = findViewById(R.id.asus_floating_btn_set);
        buttonSet.setVisibility(GONE);
        ImageView upload = findViewById(R.id.asus_floating_upload_img);
        upload.setOnClickListener(buttonClickListener);
        ImageView newFolder = findViewById(R.id.asus_floating_new_folder_img);
        newFolder.setOnClickListener(buttonClickListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action) {
            // Returning true for DOWN claims the gesture so that MOVE and UP are delivered here.
            // Without this, the toggle on UP would never run.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                return true;
            case MotionEvent.ACTION_UP:
                // buttonSet is null until onFinishInflate has run. A release before that is logged
                // and ignored.
                if (buttonSet == null) {
                    Logger.logVerbose(StringDecoder.decode(1039891850709650694L), StringDecoder.decode(1039891751925402886L));
                    return false;
                }
                // Each release flips the state: a visible set is hidden and shows the menu icon,
                // and a hidden set is shown and shows the close icon.
                if (buttonSet.getVisibility() == View.VISIBLE) {
                    buttonSet.setVisibility(View.GONE);
                    setMenuStatus(false);
                } else {
                    buttonSet.setVisibility(View.VISIBLE);
                    setMenuStatus(true);
                }
                return false;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * public method
     */
    public void setFloatingButtonClickListener(FloatingButtonClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Needs onFinishInflate to have run first, since it uses buttonSet and menuImage without a
     * null check.
     */
    public void hideMenu() {
        buttonSet.setVisibility(View.GONE);
        setMenuStatus(false);
    }

    /**
     * Inner Class
     */
    private class ButtonClickListener implements OnClickListener {

        @Override
        public void onClick(View view) {
            // Both action images share this listener, so the view id decides which callback fires.
            // Any other id does nothing.
            switch (view.getId()) {
                case R.id.asus_floating_new_folder_img :
                    if (null != clickListener) clickListener.onNewFolderClick();
                    break;
                case R.id.asus_floating_upload_img :
                    if (null != clickListener) clickListener.onUploadClick();
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Field initializers run inside the constructor, so this listener already exists when
     * onFinishInflate attaches it to the images.
     */
    public ButtonClickListener buttonClickListener = new ButtonClickListener();

    /**
     * Picks the close icon when the button set is open and the menu icon when it is closed.
     * Callers keep this in step with buttonSet visibility.
     */
    private void setMenuStatus(boolean isOntheMenuButton) {
        if (isOntheMenuButton) {
            menuImage.setImageResource(R.drawable.asus_close_floating_menu);
        } else {
            menuImage.setImageResource(R.drawable.asus_floating_menu);
        }
    }
}
