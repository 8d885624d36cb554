/*
 * A draggable floating menu button that sits over its parent view, opens one of four button panels
 * on a tap, and after a drag glides to a position near a screen edge. The constructor records
 * display density figures. onFinishInflate rebuilds the children from a layout resource and wires
 * every panel image to one shared inner click listener. onTouchEvent follows the finger from the
 * down event, computes a snapped target on release, and for a tap toggles the panel that
 * menuPosition selects. Panel sizes live in static fields that onLayout refreshes. Clicks are
 * forwarded to an optional FloatingButtonClickListener.
 */
package com.teltario.linktomyasus.zenanywhere.RDP.presentation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.hardware.display.DisplayManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.teltario.syncv2.R;

import unnamed.StringDecoder;

/**
 * Any children declared for this layout in XML are discarded, because onFinishInflate removes all
 * views before inflating its own layout into this view.
 */
public class MovableFloatingMenuLayout extends ConstraintLayout {
    /**
     * The four panels start GONE after inflation. Their visibility is the state that onTouchEvent,
     * onLayout and the keyboard click handler read to decide how the button moves.
     */
    public    LinearLayout          leftButtonSet;
    public    LinearLayout          topButtonSet;
    public    LinearLayout          rightButtonSet;
    public    LinearLayout          bottomButtonSet;
    public    ImageView             menuImage;
    /**
     * The four cursor images are kept in fields so that setCursorTouchIconStatus can swap their
     * drawable together. The other panel images are only wired to the click listener and are never
     * stored.
     */
    public    ImageView             leftCursorImage;
    public    ImageView             topCursorImage;
    public    ImageView             rightCursorImage;
    public    ImageView             bottomCursorImage;
    /**
     * Set in the constructor from the real metrics of display 0. It stays 0 if the context, the
     * DisplayManager or that display is unavailable. It is passed to every applyDisplayDensity
     * call.
     */
    public    int                   densityDpi;
    /**
     * Read from the resource configuration in the same constructor block as densityDpi, so it also
     * stays 0 when that block is skipped.
     */
    public    int                   smallestScreenWidthDp;
    public    Context               context;
    /**
     * The view position minus the raw touch point at ACTION_DOWN. Adding it to later raw
     * coordinates keeps the grabbed spot under the finger. For example, view x 100 and raw down x
     * 130 give -30, so a move to raw x 200 places the view at 170.
     */
    public    float                 dragOffsetX;
    public    float                 dragOffsetY;
    /**
     * Reassigned by orientation in onFinishInflate and again on every ACTION_UP. The tap path
     * compares it with four decoded constants to pick which panel to toggle, and any other value
     * only logs.
     */
    public    String                menuPosition = StringDecoder.decode(1039996158285401350L);
    /**
     * Static, so every instance shares it. A value of 0 means it has not been set yet. It is
     * seeded from a dimension resource in onFinishInflate and overwritten with the measured width
     * in onLayout. It is used to shift the button when the left or right panel opens or closes.
     */
    public static float sidePanelWidth = 0;
    /**
     * Shares the same life cycle as sidePanelWidth. It holds the measured height of the top or
     * bottom panel and shifts the button vertically in the bottom-panel paths.
     */
    public static float verticalPanelHeight = 0;
    /**
     * Created in the constructor, so it already exists when onFinishInflate assigns it to the
     * panel images during inflation.
     */
    public    MenuButtonClickListener clickListener;
    /**
     * The external receiver of button actions. It may be null, and every forwarding site checks
     * that before calling it.
     */
    public    FloatingButtonClickListener clickListener2 = null;
    /**
     * A private copy made with MotionEvent.obtain, because the event passed to onTouchEvent may be
     * reused by the framework. ACTION_MOVE measures the travel distance against it.
     */
    public    MotionEvent           downEvent;
    /**
     * Starts true at each ACTION_DOWN and is cleared once the finger moves past the slop.
     * ACTION_UP uses it to choose between toggling a panel and gliding to the snapped position.
     */
    public    boolean               isTap = true;

    static {
        StringDecoder.decode(1039995157558021382L);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        Logger.logInfo(StringDecoder.decode(1039996136810564870L), StringDecoder.decode(1039996025141415174L));
        // Resource work in this class is bracketed by a pair of applyDisplayDensity calls: first
        // with false, then with true, both with the figures captured in the constructor.
        // setCursorTouchIconStatus and animateMenuIcon follow the same pattern.
        GeneralUtility.applyDisplayDensity(
                context,
                false,
                densityDpi,
                smallestScreenWidthDp);

        // Clears any children added from XML. The layout inflated next, with attachToRoot set to
        // true, then becomes the full content, and the findViewById lookups below resolve within
        // it.
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.asus_rdp_movable_floating_menu_layout, this, true);
        menuImage           = findViewById(R.id.asus_rdp_floating_menu_img);

        // Each of the four panels follows the same steps: hide it, give its guide, keyboard,
        // cursor/touch and end-remote images the shared listener, and keep its cursor image in a
        // field.
        leftButtonSet       = findViewById(R.id.asus_rdp_left_floating_btn_set);
        leftButtonSet.setVisibility(View.GONE);
        findViewById(R.id.asus_rdp_left_floating_guide_img).setOnClickListener(clickListener);
        findViewById(R.id.asus_rdp_left_floating_kb_img).setOnClickListener(clickListener);
        leftCursorImage     = findViewById(R.id.asus_rdp_left_floating_cursor_touch_img);
        leftCursorImage.setOnClickListener(clickListener);
        findViewById(R.id.asus_rdp_left_floating_end_remote_img).setOnClickListener(clickListener);

        topButtonSet        = findViewById(R.id.asus_rdp_top_floating_btn_set);
        topButtonSet.setVisibility(View.GONE);
        findViewById(R.id.asus_rdp_top_floating_guide_img).setOnClickListener(clickListener);
        findViewById(R.id.asus_rdp_top_floating_kb_img).setOnClickListener(clickListener);
        topCursorImage      = findViewById(R.id.asus_rdp_top_floating_cursor_touch_img);
        topCursorImage.setOnClickListener(clickListener);
        findViewById(R.id.asus_rdp_top_floating_end_remote_img).setOnClickListener(clickListener);

        rightButtonSet      = findViewById(R.id.asus_rdp_right_floating_btn_set);
        rightButtonSet.setVisibility(View.GONE);
        findViewById(R.id.asus_rdp_right_floating_guide_img).setOnClickListener(clickListener);
        findViewById(R.id.asus_rdp_right_floating_kb_img).setOnClickListener(clickListener);
        rightCursorImage    = findViewById(R.id.asus_rdp_right_floating_cursor_touch_img);
        rightCursorImage.setOnClickListener(clickListener);
        findViewById(R.id.asus_rdp_right_floating_end_remote_img).setOnClickListener(clickListener);

        bottomButtonSet     = findViewById(R.id.asus_rdp_bottom_floating_btn_set);
        bottomButtonSet.setVisibility(View.GONE);
        findViewById(R.id.asus_rdp_bottom_floating_guide_img).setOnClickListener(clickListener);
        findViewById(R.id.asus_rdp_bottom_floating_kb_img).setOnClickListener(clickListener);
        bottomCursorImage   = findViewById(R.id.asus_rdp_bottom_floating_cursor_touch_img);
        bottomCursorImage.setOnClickListener(clickListener);
        findViewById(R.id.asus_rdp_bottom_floating_end_remote_img).setOnClickListener(clickListener);

        // The starting position depends only on orientation. In ACTION_UP, landscape positions are
        // later chosen from left/right panel state or the horizontal half. Portrait positions are
        // chosen from top/bottom panel state or the vertical half.
        if(getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE){
            menuPosition = StringDecoder.decode(1039995947832003846L);
        } else {
            menuPosition = StringDecoder.decode(1039995926357167366L);
        }

        // The size is seeded from the dimension only while it is still 0. A size measured by an
        // earlier instance's onLayout is therefore kept. getDimension returns pixels.
        if(sidePanelWidth == 0){
            sidePanelWidth = getResources().getDimension(R.dimen.xxhdpi_320dp);
        }

        if(verticalPanelHeight == 0){
            verticalPanelHeight = getResources().getDimension(R.dimen.xxhdpi_320dp);
        }

        GeneralUtility.applyDisplayDensity(
                context,
                true,
                densityDpi,
                smallestScreenWidthDp);
    }

    /**
     * After the children are laid out, this records the measured size of the first visible panel,
     * checked in the order left, top, right, bottom. Only one static field changes per pass. With
     * no panel open, both fields keep their previous values.
     */
    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b){
        super.onLayout(changed, l, t, r, b);
        if(leftButtonSet.getVisibility() == View.VISIBLE){
            sidePanelWidth = leftButtonSet.getWidth();
        } else if(topButtonSet.getVisibility() == View.VISIBLE){
            verticalPanelHeight = topButtonSet.getHeight();
        } else if(rightButtonSet.getVisibility() == View.VISIBLE){
            sidePanelWidth = rightButtonSet.getWidth();
        } else if(bottomButtonSet.getVisibility() == View.VISIBLE){
            verticalPanelHeight = bottomButtonSet.getHeight();
        }
    }

    /**
     * Consumes ACTION_DOWN and ACTION_MOVE. ACTION_UP returns true for a tap and false after a
     * drag. Any other action goes to ConstraintLayout.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTap = true;
                // Raw coordinates are relative to the screen, so they do not shift as the view
                // itself moves. Event-relative X/Y would change with every step of the drag.
                float startX = event.getRawX();
                float startY = event.getRawY();
                dragOffsetX = getX() - startX;
                dragOffsetY = getY() - startY;

                // Recycle the old downEvent
                if (downEvent != null) {
                    downEvent.recycle();
                }

                // Store the current event as the new downEvent
                downEvent = MotionEvent.obtain(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                // The distance from the stored down copy in raw pixels, truncated to int. This
                // relies on an ACTION_DOWN having been stored first.
                int distanceX = (int) (event.getRawX() - downEvent.getRawX());
                int distanceY = (int) (event.getRawY() - downEvent.getRawY());
                // Comparing squared lengths with a 6 px slope avoids a square root. For example,
                // dx 4 and dy 5 give 41, which is above 36, so the gesture is no longer a tap.
                // Once cleared, isTap stays false until the next down.
                int touchSlopSquare = 6 * 6;
                if(distanceX * distanceX + distanceY * distanceY > touchSlopSquare){
                    isTap = false;
                }

                // While any panel is open, moves still update isTap but do not drag the button.
                if(leftButtonSet.getVisibility() == View.VISIBLE ||
                        topButtonSet.getVisibility() == View.VISIBLE ||
                        rightButtonSet.getVisibility() == View.VISIBLE ||
                        bottomButtonSet.getVisibility() == View.VISIBLE) {
                    //Do nothing
                } else {
                    float floatButtonWidth = this.getWidth();
                    float floatButtonHeight = this.getHeight();

                    // The parent's size bounds the drag. This cast assumes the parent is a View.
                    View parentLayout = (View) this.getParent();
                    float maxScreenWidth = parentLayout.getWidth();
                    float maxScreenHeight = parentLayout.getHeight();

                    float newX = event.getRawX() + dragOffsetX;
                    float newY = event.getRawY() + dragOffsetY;

                    // Clamps the position to [0, parent size minus button size]. For example, with
                    // parent width 1080, button width 150, raw x 1100 and offset -30, newX is 1070
                    // and is clamped to 930.
                    newX = Float.min(maxScreenWidth - floatButtonWidth, Float.max(0, newX));
                    newY = Float.min(maxScreenHeight - floatButtonHeight, Float.max(0, newY));

                    // A zero-duration ViewPropertyAnimator places the view immediately on each
                    // move event.
                    this.animate()
                            .x(newX)
                            .y(newY)
                            .setDuration(0)
                            .start();
                }
                return true;
            case MotionEvent.ACTION_UP:
                View parentLayout = (View) this.getParent();

                float targetMoveX = this.getX();
                float targetMoveY = this.getY();
                // The margin in pixels that the snapped position keeps from the parent edges. It
                // is also the fallback position when a panel would push the button off-screen.
                float targetMoveUnit = getResources().getDimension(R.dimen.xxhdpi_30dp);
                // The top of the button as a fraction of the parent height, counting the bottom
                // panel's height when that panel is open. For example, y 1700 in a 2000 px parent
                // gives 0.85, which falls in the bottom band. With a 600 px bottom panel open, y
                // 1100 gives the same 0.85.
                double verticalLocationPercentage =
                        (this.getY() +
                                ((bottomButtonSet.getVisibility() == View.VISIBLE) ? bottomButtonSet.getHeight() : 0)) /
                                parentLayout.getHeight();

                // Near the top or bottom edge: snap to that edge with a margin and keep X
                // inside the horizontal margins.
                if( verticalLocationPercentage < 0.2 ||
                    verticalLocationPercentage > 0.8){
                    // The bottom-band target is the smaller of parent height and parent bottom,
                    // minus the button height and the margin. For example, height 2000, bottom
                    // 2000, button 150 and margin 90 give 1760.
                    if(verticalLocationPercentage > 0.8){
                        StringDecoder.decode(1039995896292396294L);
                        targetMoveY = Math.min(parentLayout.getHeight() - this.getHeight(), parentLayout.getBottom() - this.getHeight()) - targetMoveUnit;
                    } else {
                        StringDecoder.decode(1039995866227625222L);
                        targetMoveY = targetMoveUnit;
                    }

                    // In the top and bottom bands, X keeps the drop position unless the button
                    // lies within the margin of the left or right edge. In that case it is pulled
                    // in to the margin.
                    if (this.getX() +  parentLayout.getLeft() < targetMoveUnit) {
                        targetMoveX = parentLayout.getLeft() + targetMoveUnit;
                    }
                    if (parentLayout.getRight() - this.getX() - this.getWidth() < targetMoveUnit) {
                        targetMoveX = parentLayout.getRight() - this.getWidth() - targetMoveUnit;
                    }
                } else {
                    //Hover the float button at the left or right side of the screen
                    if (this.getX() + ((rightButtonSet.getVisibility() == View.VISIBLE) ? rightButtonSet.getWidth() : 0) > parentLayout.getWidth() / 2f) {
                        // The right side is chosen when x, plus the right panel's width if that
                        // panel is open, exceeds half the parent width. For example, x 400 plus a
                        // 320 px panel is 720, which is more than 540. The target is then parent
                        // right minus button width minus margin, for example 1080 - 150 - 90 =
                        // 840.
                        StringDecoder.decode(1039995849047756038L);
                        targetMoveX = Float.max(0f, parentLayout.getRight() - this.getWidth()) - targetMoveUnit;
                    } else {
                        StringDecoder.decode(1039995823277952262L);
                        // The left-side target is the smaller of the free width and the parent's
                        // left edge, plus the margin. With the left edge at 0 this gives 90.
                        targetMoveX = Float.min(parentLayout.getWidth() - this.getWidth(), parentLayout.getLeft()) + targetMoveUnit;
                    }

                    //Prevent the floating button from flush with the top and bottom edges
                    if (this.getY() + parentLayout.getTop() < targetMoveUnit)
                        targetMoveY = parentLayout.getTop() + targetMoveUnit;
                    if (parentLayout.getBottom() - this.getY() - this.getHeight() < targetMoveUnit)
                        targetMoveY = parentLayout.getBottom() - this.getHeight() - targetMoveUnit;
                }

                // menuPosition comes from the button's current getX/getY, not from the target just
                // computed, because the animation has not started yet. An open panel on the
                // matching axis takes precedence over the half-screen test.
                if(getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE){
                    if(rightButtonSet.getVisibility() == View.VISIBLE){
                        menuPosition = StringDecoder.decode(1039995801803115782L);
                    } else if (leftButtonSet.getVisibility() == View.VISIBLE){
                        menuPosition = StringDecoder.decode(1039995776033312006L);
                    } else {
                        if(this.getX() > parentLayout.getWidth()/2f) {
                            menuPosition = StringDecoder.decode(1039995754558475526L);
                        } else {
                            menuPosition = StringDecoder.decode(1039995728788671750L);
                        }
                    }
                } else {
                    if(bottomButtonSet.getVisibility() == View.VISIBLE){
                        menuPosition = StringDecoder.decode(1039995707313835270L);
                    } else if (topButtonSet.getVisibility() == View.VISIBLE){
                        menuPosition = StringDecoder.decode(1039995677249064198L);
                    } else {
                        if(this.getY() > parentLayout.getHeight()/2f) {
                            menuPosition = StringDecoder.decode(1039995660069195014L);
                        } else {
                            menuPosition = StringDecoder.decode(1039995630004423942L);
                        }
                    }
                }

                // A tap toggles the panel that matches menuPosition and adjusts the target so the
                // button and its panel fit. It then moves instantly and consumes the event. If
                // menuPosition matches none of the four values, the code only logs before moving.
                if(isTap){
                    String position = menuPosition;
                    // Opening the left button set rotates the icon 180 degrees. If the target plus
                    // the panel width would exceed the parent width, the button is pulled back.
                    // For example, 840 + 320 is over 1080, so the target becomes 1080 - 150 - 320
                    // - 90 = 520.
                    if (position.equals(StringDecoder.decode(1039995612824554758L))) {
                        if(leftButtonSet.getVisibility() == View.VISIBLE){
                            animateMenuIcon(false, 0);
                            leftButtonSet.setVisibility(View.GONE);
                        } else {
                            animateMenuIcon(true, 180);
                            leftButtonSet.setVisibility(View.VISIBLE);
                            if(targetMoveX + sidePanelWidth > parentLayout.getWidth()){
                                targetMoveX = parentLayout.getWidth() - this.getWidth() - sidePanelWidth - targetMoveUnit;
                            }
                        }
                    } else if (position.equals(StringDecoder.decode(1039995591349718278L))) {
                        // Opening the top button set rotates the icon 270 degrees. Y is reset to
                        // the margin only when the parent bottom minus the button and panel
                        // heights and the margin is negative.
                        if(topButtonSet.getVisibility() == View.VISIBLE){
                            animateMenuIcon(false, 0);
                            topButtonSet.setVisibility(View.GONE);
                        } else {
                            animateMenuIcon(true, 270);
                            topButtonSet.setVisibility(View.VISIBLE);
                            if(parentLayout.getBottom() - this.getHeight() - verticalPanelHeight - targetMoveUnit < 0){
                                targetMoveY = targetMoveUnit;
                            }
                        }
                    } else if (position.equals(StringDecoder.decode(1039995574169849094L))) {
                        // Closing the right set adds sidePanelWidth back to X, undoing the shift
                        // applied when it opened. Opening it subtracts the width, for example 840
                        // - 320 = 520. If that would not stay positive, for example 200 - 320, X
                        // falls back to the margin.
                        if(rightButtonSet.getVisibility() == View.VISIBLE){
                            animateMenuIcon(false, 0);
                            rightButtonSet.setVisibility(View.GONE);
                            targetMoveX = targetMoveX + sidePanelWidth;
                        } else {
                            animateMenuIcon(true, 0);
                            rightButtonSet.setVisibility(View.VISIBLE);
                            if(targetMoveX - sidePanelWidth > 0){
                                targetMoveX = targetMoveX - sidePanelWidth;
                            } else {
                                targetMoveX = targetMoveUnit;
                            }
                        }
                    } else if (position.equals(StringDecoder.decode(1039995548400045318L))) {
                        // The bottom set moves the button relative to its current getY rather than
                        // the snapped target. For example, y 1760 with a 320 px panel becomes 1440
                        // on open, and the panel height is added back on close. A negative result
                        // falls back to the margin.
                        if(bottomButtonSet.getVisibility() == View.VISIBLE){
                            animateMenuIcon(false, 0);
                            bottomButtonSet.setVisibility(View.GONE);
                            targetMoveY = getY() + verticalPanelHeight;
                        } else {
                            animateMenuIcon(true, 90);
                            bottomButtonSet.setVisibility(View.VISIBLE);
                            targetMoveY = getY() - verticalPanelHeight;
                            if(targetMoveY < 0){
                                targetMoveY = targetMoveUnit;
                            }
                        }
                    } else {
                        Logger.logVerbose(StringDecoder.decode(1039995518335274246L), StringDecoder.decode(1039995406666124550L));
                    }
                    // The move is instant, so the panel toggle and the reposition appear together.
                    this.animate()
                            .x(targetMoveX)
                            .y(targetMoveY)
                            .setDuration(0)
                            .start();
                    return true;
                }

                // After a drag, the button glides to the snapped target over 400 ms, and the event
                // is reported as not consumed.
                this.animate()
                        .x(targetMoveX)
                        .y(targetMoveY)
                        .setDuration(400)
                        .start();

                // isTap is reset here as well as at ACTION_DOWN.
                isTap = true;
                return false;
            // Other actions, such as cancel, go to the superclass and leave isTap and downEvent
            // unchanged.
            default:{
                return super.onTouchEvent(event);
            }
        }
    }
    /**
     * Delegates with defStyleAttr 0.
     */
    public MovableFloatingMenuLayout(Context c, @Nullable AttributeSet attrs) {
        this(c, attrs, 0);
    }
    /**
     * Captures the density figures used throughout the class, then creates the shared click
     * listener. Construction finishes before onFinishInflate runs, so the listener is ready to be
     * wired there.
     */
    public MovableFloatingMenuLayout(Context c, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(c, attrs, defStyleAttr);
        StringDecoder.decode(1039996179760237830L);
        context = getContext();
        if(context != null) {
            DisplayManager dm =
                    context.getSystemService(DisplayManager.class);
            DisplayMetrics metrics = new DisplayMetrics();
            if (dm != null) {
                // Display 0 is the default display. Its real metrics give the full physical
                // densityDpi.
                Display display = dm.getDisplay(0);
                if (display != null) {
                    display.getRealMetrics(metrics);
                    this.densityDpi = metrics.densityDpi;
                    this.smallestScreenWidthDp =
                            getResources().getConfiguration().smallestScreenWidthDp;
                }
            }
        }
        clickListener = new MenuButtonClickListener();
    }

    /**
     * Switches all four cursor images at once, so the state looks the same whichever panel is
     * open. It must run after onFinishInflate, because these image fields are assigned there.
     */
    public void setCursorTouchIconStatus(boolean isCursor){
        GeneralUtility.applyDisplayDensity(
                context,
                false,
                densityDpi,
                smallestScreenWidthDp);

        leftCursorImage.setImageResource(
                isCursor ? R.drawable.asus_rdp_movable_floating_cursor : R.drawable.asus_rdp_movable_floating_touch);

        topCursorImage.setImageResource(
                isCursor ? R.drawable.asus_rdp_movable_floating_cursor : R.drawable.asus_rdp_movable_floating_touch);

        rightCursorImage.setImageResource(
                isCursor ? R.drawable.asus_rdp_movable_floating_cursor : R.drawable.asus_rdp_movable_floating_touch);

        bottomCursorImage.setImageResource(
                isCursor ? R.drawable.asus_rdp_movable_floating_cursor : R.drawable.asus_rdp_movable_floating_touch);

        GeneralUtility.applyDisplayDensity(
                context,
                true,
                densityDpi,
                smallestScreenWidthDp);
    }

    /**
     * Dispatches by view id. Each of the four actions has four ids, one per panel, and the
     * behaviour is the same whichever panel the image sits in. Every case logs a fixed pair of
     * decoded strings before forwarding.
     */
    private class MenuButtonClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.asus_rdp_left_floating_guide_img: {
                    Logger.logInfo(StringDecoder.decode(1039997133242977542L), StringDecoder.decode(1039997021573827846L));
                    // The field is copied to a local before the null check, so the check and the
                    // call use the same reference.
                    FloatingButtonClickListener clickListener = clickListener2;
                    if(clickListener != null){
                        clickListener.onGuideClick();
                    }
                    break;
                }
                case R.id.asus_rdp_top_floating_guide_img: {
                    Logger.logInfo(StringDecoder.decode(1039997133242977542L), StringDecoder.decode(1039997021573827846L));
                    FloatingButtonClickListener clickListener = clickListener2;
                    if(clickListener != null){
                        clickListener.onGuideClick();
                    }
                    break;
                }
                case R.id.asus_rdp_right_floating_guide_img: {
                    Logger.logInfo(StringDecoder.decode(1039997133242977542L), StringDecoder.decode(1039997021573827846L));
                    FloatingButtonClickListener clickListener = clickListener2;
                    if(clickListener != null){
                        clickListener.onGuideClick();
                    }
                    break;
                }
                case R.id.asus_rdp_bottom_floating_guide_img: {
                    Logger.logInfo(StringDecoder.decode(1039997133242977542L), StringDecoder.decode(1039997021573827846L));
                    FloatingButtonClickListener clickListener = clickListener2;
                    if(clickListener != null){
                        clickListener.onGuideClick();
                    }
                    break;
                }
                case R.id.asus_rdp_left_floating_end_remote_img: {
                    Logger.logInfo(StringDecoder.decode(1039996523357621510L), StringDecoder.decode(1039996411688471814L));
                    FloatingButtonClickListener clickListener = clickListener2;
                    if(clickListener != null){
                        clickListener.onEndRemoteClick();
                    }
                    break;
                }
                case R.id.asus_rdp_top_floating_end_remote_img: {
                    Logger.logInfo(StringDecoder.decode(1039996523357621510L), StringDecoder.decode(1039996411688471814L));
                    FloatingButtonClickListener clickListener = clickListener2;
                    if(clickListener != null){
                        clickListener.onEndRemoteClick();
                    }
                    break;
                }
                case R.id.asus_rdp_right_floating_end_remote_img: {
                    Logger.logInfo(StringDecoder.decode(1039996523357621510L), StringDecoder.decode(1039996411688471814L));
                    FloatingButtonClickListener clickListener = clickListener2;
                    if(clickListener != null){
                        clickListener.onEndRemoteClick();
                    }
                    break;
                }
                case R.id.asus_rdp_bottom_floating_end_remote_img: {
                    Logger.logInfo(StringDecoder.decode(1039996523357621510L), StringDecoder.decode(1039996411688471814L));
                    FloatingButtonClickListener clickListener = clickListener2;
                    if(clickListener != null){
                        clickListener.onEndRemoteClick();
                    }
                    break;
                }
                case R.id.asus_rdp_left_floating_cursor_touch_img:{
                    Logger.logInfo(StringDecoder.decode(1039996733811019014L), StringDecoder.decode(1039996622141869318L));
                    FloatingButtonClickListener clickListener = clickListener2;
                    if(clickListener != null){
                        clickListener.onCursorTouchClick();
                    }
                    break;
                }
                case R.id.asus_rdp_top_floating_cursor_touch_img:{
                    Logger.logInfo(StringDecoder.decode(1039996733811019014L), StringDecoder.decode(1039996622141869318L));
                    FloatingButtonClickListener clickListener = clickListener2;
                    if(clickListener != null){
                        clickListener.onCursorTouchClick();
                    }
                    break;
                }
                case R.id.asus_rdp_right_floating_cursor_touch_img:{
                    Logger.logInfo(StringDecoder.decode(1039996733811019014L), StringDecoder.decode(1039996622141869318L));
                    FloatingButtonClickListener clickListener = clickListener2;
                    if(clickListener != null){
                        clickListener.onCursorTouchClick();
                    }
                    break;
                }
                case R.id.asus_rdp_bottom_floating_cursor_touch_img:{
                    Logger.logInfo(StringDecoder.decode(1039996733811019014L), StringDecoder.decode(1039996622141869318L));
                    FloatingButtonClickListener clickListener = clickListener2;
                    if(clickListener != null){
                        clickListener.onCursorTouchClick();
                    }
                    break;
                }
                // After notifying the receiver, this recomputes the same snapped target as
                // ACTION_UP and closes the first open panel, checked in the order right, top,
                // left, bottom. It then moves instantly. When no receiver is set, nothing
                // collapses.
                case R.id.asus_rdp_left_floating_kb_img:{
                    Logger.logInfo(StringDecoder.decode(1039996927084547334L), StringDecoder.decode(1039996815415397638L));
                    FloatingButtonClickListener clickListener = clickListener2;
                    if(clickListener != null){
                        clickListener.onKeyboardClick();
                        View parentLayout = (View) getParent();

                        float targetMoveX = getX();
                        float targetMoveY = getY();
                        float targetMoveUnit = getResources().getDimension(R.dimen.xxhdpi_30dp);
                        double verticalLocationPercentage =
                                (getY() +
                                        ((bottomButtonSet.getVisibility() == View.VISIBLE) ? bottomButtonSet.getHeight() : 0)) /
                                        parentLayout.getHeight();
                        // These bands and margins repeat the ACTION_UP calculation, so a change
                        // there needs the same change in all four keyboard cases.
                        if( verticalLocationPercentage < 0.2 ||
                                verticalLocationPercentage > 0.8){
                            if(verticalLocationPercentage > 0.8){
                                StringDecoder.decode(1039995286407040262L);
                                targetMoveY = Math.min(parentLayout.getHeight() - getHeight(), parentLayout.getBottom() - getHeight()) - targetMoveUnit;
                            } else {
                                StringDecoder.decode(1039995256342269190L);
                                targetMoveY = targetMoveUnit;
                            }

                            if (getX() +  parentLayout.getLeft() < targetMoveUnit) {
                                targetMoveX = parentLayout.getLeft() + targetMoveUnit;
                            }
                            if (parentLayout.getRight() - MovableFloatingMenuLayout.this.getX() - MovableFloatingMenuLayout.this.getWidth() < targetMoveUnit) {
                                targetMoveX = parentLayout.getRight() - getWidth() - targetMoveUnit;
                            }
                        } else {
                            //Hover the float button at the left or right side of the screen
                            if (getX() + ((rightButtonSet.getVisibility() == View.VISIBLE) ? rightButtonSet.getWidth() : 0) > parentLayout.getWidth() / 2f) {
                                StringDecoder.decode(1039995239162400006L);
                                targetMoveX = Float.max(0f, parentLayout.getRight() - getWidth()) - targetMoveUnit;
                            } else {
                                StringDecoder.decode(1039995213392596230L);
                                targetMoveX = Float.min(parentLayout.getWidth() - getWidth(), parentLayout.getLeft()) + targetMoveUnit;
                            }

                            //Prevent the floating button from flush with the top and bottom edges
                            if (getY() + parentLayout.getTop() < targetMoveUnit)
                                targetMoveY = parentLayout.getTop() + targetMoveUnit;
                            if (parentLayout.getBottom() - MovableFloatingMenuLayout.this.getY() - MovableFloatingMenuLayout.this.getHeight() < targetMoveUnit)
                                targetMoveY = parentLayout.getBottom() - getHeight() - targetMoveUnit;
                        }
                        // Only the right and bottom closes shift the target, matching the offsets
                        // the tap path applied when those panels opened. The bottom close starts
                        // from getY, not from the snapped Y.
                        if(rightButtonSet.getVisibility() == View.VISIBLE){
                            animateMenuIcon(false, 0);
                            rightButtonSet.setVisibility(View.GONE);
                            targetMoveX = targetMoveX + sidePanelWidth;
                        } else if (topButtonSet.getVisibility() == View.VISIBLE){
                            animateMenuIcon(false, 0);
                            topButtonSet.setVisibility(View.GONE);
                        } else if (leftButtonSet.getVisibility() == View.VISIBLE){
                            animateMenuIcon(false, 0);
                            leftButtonSet.setVisibility(View.GONE);
                        } else if (bottomButtonSet.getVisibility() == View.VISIBLE){
                            animateMenuIcon(false, 0);
                            bottomButtonSet.setVisibility(View.GONE);
                            targetMoveY = getY() + verticalPanelHeight;
                        }
                        // The move is instant, so the collapse and the reposition happen together.
                        MovableFloatingMenuLayout.this.animate()
                                .x(targetMoveX)
                                .y(targetMoveY)
                                .setDuration(0)
                                .start();
                    }
                    break;
                }
                // Same as the left keyboard case. Which panel holds the tapped image does not
                // matter, because the first open panel in order right, top, left, bottom is the
                // one closed.
                case R.id.asus_rdp_top_floating_kb_img:{
                    Logger.logInfo(StringDecoder.decode(1039996927084547334L), StringDecoder.decode(1039996815415397638L));
                    FloatingButtonClickListener clickListener = clickListener2;
                    if(clickListener != null){
                        clickListener.onKeyboardClick();
                        View parentLayout = (View) getParent();

                        float targetMoveX = getX();
                        float targetMoveY = getY();
                        float targetMoveUnit = getResources().getDimension(R.dimen.xxhdpi_30dp);
                        double verticalLocationPercentage =
                                (getY() +
                                        ((bottomButtonSet.getVisibility() == View.VISIBLE) ? bottomButtonSet.getHeight() : 0)) /
                                        parentLayout.getHeight();
                        if( verticalLocationPercentage < 0.2 ||
                                verticalLocationPercentage > 0.8){
                            if(verticalLocationPercentage > 0.8){
                                StringDecoder.decode(1039995286407040262L);
                                targetMoveY = Math.min(parentLayout.getHeight() - getHeight(), parentLayout.getBottom() - getHeight()) - targetMoveUnit;
                            } else {
                                StringDecoder.decode(1039995256342269190L);
                                targetMoveY = targetMoveUnit;
                            }

                            if (getX() +  parentLayout.getLeft() < targetMoveUnit) {
                                targetMoveX = parentLayout.getLeft() + targetMoveUnit;
                            }
                            if (parentLayout.getRight() - MovableFloatingMenuLayout.this.getX() - MovableFloatingMenuLayout.this.getWidth() < targetMoveUnit) {
                                targetMoveX = parentLayout.getRight() - getWidth() - targetMoveUnit;
                            }
                        } else {
                            //Hover the float button at the left or right side of the screen
                            if (getX() + ((rightButtonSet.getVisibility() == View.VISIBLE) ? rightButtonSet.getWidth() : 0) > parentLayout.getWidth() / 2f) {
                                StringDecoder.decode(1039995239162400006L);
                                targetMoveX = Float.max(0f, parentLayout.getRight() - getWidth()) - targetMoveUnit;
                            } else {
                                StringDecoder.decode(1039995213392596230L);
                                targetMoveX = Float.min(parentLayout.getWidth() - getWidth(), parentLayout.getLeft()) + targetMoveUnit;
                            }

                            //Prevent the floating button from flush with the top and bottom edges
                            if (getY() + parentLayout.getTop() < targetMoveUnit)
                                targetMoveY = parentLayout.getTop() + targetMoveUnit;
                            if (parentLayout.getBottom() - MovableFloatingMenuLayout.this.getY() - MovableFloatingMenuLayout.this.getHeight() < targetMoveUnit)
                                targetMoveY = parentLayout.getBottom() - getHeight() - targetMoveUnit;
                        }
                        if(rightButtonSet.getVisibility() == View.VISIBLE){
                            animateMenuIcon(false, 0);
                            rightButtonSet.setVisibility(View.GONE);
                            targetMoveX = targetMoveX + sidePanelWidth;
                        } else if (topButtonSet.getVisibility() == View.VISIBLE){
                            animateMenuIcon(false, 0);
                            topButtonSet.setVisibility(View.GONE);
                        } else if (leftButtonSet.getVisibility() == View.VISIBLE){
                            animateMenuIcon(false, 0);
                            leftButtonSet.setVisibility(View.GONE);
                        } else if (bottomButtonSet.getVisibility() == View.VISIBLE){
                            animateMenuIcon(false, 0);
                            bottomButtonSet.setVisibility(View.GONE);
                            targetMoveY = getY() + verticalPanelHeight;
                        }
                        MovableFloatingMenuLayout.this.animate()
                                .x(targetMoveX)
                                .y(targetMoveY)
                                .setDuration(0)
                                .start();
                    }
                    break;
                }
                // Same as the left keyboard case above.
                case R.id.asus_rdp_right_floating_kb_img:{
                    Logger.logInfo(StringDecoder.decode(1039996927084547334L), StringDecoder.decode(1039996815415397638L));
                    FloatingButtonClickListener clickListener = clickListener2;
                    if(clickListener != null){
                        clickListener.onKeyboardClick();
                        View parentLayout = (View) getParent();

                        float targetMoveX = getX();
                        float targetMoveY = getY();
                        float targetMoveUnit = getResources().getDimension(R.dimen.xxhdpi_30dp);
                        double verticalLocationPercentage =
                                (getY() +
                                        ((bottomButtonSet.getVisibility() == View.VISIBLE) ? bottomButtonSet.getHeight() : 0)) /
                                        parentLayout.getHeight();
                        if( verticalLocationPercentage < 0.2 ||
                                verticalLocationPercentage > 0.8){
                            if(verticalLocationPercentage > 0.8){
                                StringDecoder.decode(1039995286407040262L);
                                targetMoveY = Math.min(parentLayout.getHeight() - getHeight(), parentLayout.getBottom() - getHeight()) - targetMoveUnit;
                            } else {
                                StringDecoder.decode(1039995256342269190L);
                                targetMoveY = targetMoveUnit;
                            }

                            if (getX() +  parentLayout.getLeft() < targetMoveUnit) {
                                targetMoveX = parentLayout.getLeft() + targetMoveUnit;
                            }
                            if (parentLayout.getRight() - MovableFloatingMenuLayout.this.getX() - MovableFloatingMenuLayout.this.getWidth() < targetMoveUnit) {
                                targetMoveX = parentLayout.getRight() - getWidth() - targetMoveUnit;
                            }
                        } else {
                            //Hover the float button at the left or right side of the screen
                            if (getX() + ((rightButtonSet.getVisibility() == View.VISIBLE) ? rightButtonSet.getWidth() : 0) > parentLayout.getWidth() / 2f) {
                                StringDecoder.decode(1039995239162400006L);
                                targetMoveX = Float.max(0f, parentLayout.getRight() - getWidth()) - targetMoveUnit;
                            } else {
                                StringDecoder.decode(1039995213392596230L);
                                targetMoveX = Float.min(parentLayout.getWidth() - getWidth(), parentLayout.getLeft()) + targetMoveUnit;
                            }

                            //Prevent the floating button from flush with the top and bottom edges
                            if (getY() + parentLayout.getTop() < targetMoveUnit)
                                targetMoveY = parentLayout.getTop() + targetMoveUnit;
                            if (parentLayout.getBottom() - MovableFloatingMenuLayout.this.getY() - MovableFloatingMenuLayout.this.getHeight() < targetMoveUnit)
                                targetMoveY = parentLayout.getBottom() - getHeight() - targetMoveUnit;
                        }
                        if(rightButtonSet.getVisibility() == View.VISIBLE){
                            animateMenuIcon(false, 0);
                            rightButtonSet.setVisibility(View.GONE);
                            targetMoveX = targetMoveX + sidePanelWidth;
                        } else if (topButtonSet.getVisibility() == View.VISIBLE){
                            animateMenuIcon(false, 0);
                            topButtonSet.setVisibility(View.GONE);
                        } else if (leftButtonSet.getVisibility() == View.VISIBLE){
                            animateMenuIcon(false, 0);
                            leftButtonSet.setVisibility(View.GONE);
                        } else if (bottomButtonSet.getVisibility() == View.VISIBLE){
                            animateMenuIcon(false, 0);
                            bottomButtonSet.setVisibility(View.GONE);
                            targetMoveY = getY() + verticalPanelHeight;
                        }
                        MovableFloatingMenuLayout.this.animate()
                                .x(targetMoveX)
                                .y(targetMoveY)
                                .setDuration(0)
                                .start();
                    }
                    break;
                }
                // Same as the left keyboard case above.
                case R.id.asus_rdp_bottom_floating_kb_img:{
                    Logger.logInfo(StringDecoder.decode(1039996927084547334L), StringDecoder.decode(1039996815415397638L));
                    FloatingButtonClickListener clickListener = clickListener2;
                    if(clickListener != null){
                        clickListener.onKeyboardClick();
                        View parentLayout = (View) getParent();

                        float targetMoveX = getX();
                        float targetMoveY = getY();
                        float targetMoveUnit = getResources().getDimension(R.dimen.xxhdpi_30dp);
                        double verticalLocationPercentage =
                                (getY() +
                                        ((bottomButtonSet.getVisibility() == View.VISIBLE) ? bottomButtonSet.getHeight() : 0)) /
                                        parentLayout.getHeight();
                        if( verticalLocationPercentage < 0.2 ||
                                verticalLocationPercentage > 0.8){
                            if(verticalLocationPercentage > 0.8){
                                StringDecoder.decode(1039995286407040262L);
                                targetMoveY = Math.min(parentLayout.getHeight() - getHeight(), parentLayout.getBottom() - getHeight()) - targetMoveUnit;
                            } else {
                                StringDecoder.decode(1039995256342269190L);
                                targetMoveY = targetMoveUnit;
                            }

                            if (getX() +  parentLayout.getLeft() < targetMoveUnit) {
                                targetMoveX = parentLayout.getLeft() + targetMoveUnit;
                            }
                            if (parentLayout.getRight() - MovableFloatingMenuLayout.this.getX() - MovableFloatingMenuLayout.this.getWidth() < targetMoveUnit) {
                                targetMoveX = parentLayout.getRight() - getWidth() - targetMoveUnit;
                            }
                        } else {
                            //Hover the float button at the left or right side of the screen
                            if (getX() + ((rightButtonSet.getVisibility() == View.VISIBLE) ? rightButtonSet.getWidth() : 0) > parentLayout.getWidth() / 2f) {
                                StringDecoder.decode(1039995239162400006L);
                                targetMoveX = Float.max(0f, parentLayout.getRight() - getWidth()) - targetMoveUnit;
                            } else {
                                StringDecoder.decode(1039995213392596230L);
                                targetMoveX = Float.min(parentLayout.getWidth() - getWidth(), parentLayout.getLeft()) + targetMoveUnit;
                            }

                            //Prevent the floating button from flush with the top and bottom edges
                            if (getY() + parentLayout.getTop() < targetMoveUnit)
                                targetMoveY = parentLayout.getTop() + targetMoveUnit;
                            if (parentLayout.getBottom() - MovableFloatingMenuLayout.this.getY() - MovableFloatingMenuLayout.this.getHeight() < targetMoveUnit)
                                targetMoveY = parentLayout.getBottom() - getHeight() - targetMoveUnit;
                        }
                        if(rightButtonSet.getVisibility() == View.VISIBLE){
                            animateMenuIcon(false, 0);
                            rightButtonSet.setVisibility(View.GONE);
                            targetMoveX = targetMoveX + sidePanelWidth;
                        } else if (topButtonSet.getVisibility() == View.VISIBLE){
                            animateMenuIcon(false, 0);
                            topButtonSet.setVisibility(View.GONE);
                        } else if (leftButtonSet.getVisibility() == View.VISIBLE){
                            animateMenuIcon(false, 0);
                            leftButtonSet.setVisibility(View.GONE);
                        } else if (bottomButtonSet.getVisibility() == View.VISIBLE){
                            animateMenuIcon(false, 0);
                            bottomButtonSet.setVisibility(View.GONE);
                            targetMoveY = getY() + verticalPanelHeight;
                        }
                        MovableFloatingMenuLayout.this.animate()
                                .x(targetMoveX)
                                .y(targetMoveY)
                                .setDuration(0)
                                .start();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Replaces any earlier receiver. Passing null stops all forwarding and also the collapse that
     * keyboard clicks perform.
     */
    public void setFloatingButtonClickListener(FloatingButtonClickListener listener) {
        this.clickListener2 = listener;
    }

    /**
     * onMenuExpanded is called only from animateMenuIcon when a panel opens. The other four
     * methods are called from the inner click listener.
     */
    public interface FloatingButtonClickListener {
        void onEndRemoteClick();
        void onKeyboardClick();
        void onCursorTouchClick();
        void onGuideClick();
        void onMenuExpanded();
    }

    /**
     * Builds a fresh matrix that rotates the icon about the centre of its current size, so an
     * angle of 0 clears any earlier rotation. For example, a 96x96 image turns 180 degrees around
     * (48, 48). Before layout the size is 0, so the pivot is the corner. The MATRIX scale type
     * makes the view apply this matrix.
     */
    public final void animateMenuIcon(boolean open, float angle){
        GeneralUtility.applyDisplayDensity(
                context,
                false,
                densityDpi,
                smallestScreenWidthDp);
        Matrix matrix = new Matrix();
        menuImage.setScaleType(ImageView.ScaleType.MATRIX);

        // Set rotation origin to the center of the image
        float centerX = menuImage.getWidth() / 2f;
        float centerY = menuImage.getHeight() / 2f;

        // Rotate by the specified angle
        matrix.postRotate(angle, centerX, centerY);

        // Apply the rotated Matrix
        menuImage.setImageMatrix(matrix);

        // A true value for open shows the close drawable, and false restores the menu drawable.
        menuImage.setImageResource(
                open ? R.drawable.asus_rdp_movable_floating_menu_close : R.drawable.asus_rdp_movable_floating_menu);
        GeneralUtility.applyDisplayDensity(
                context,
                true,
                densityDpi,
                smallestScreenWidthDp);
        FloatingButtonClickListener clickListener = clickListener2;
        // The receiver hears only openings, after the drawable has been swapped.
        if(clickListener != null && open){
            clickListener.onMenuExpanded();
        }
    }
}
