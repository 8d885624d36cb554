package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A small tooltip bubble with one line of text; tapping outside closes it. Its content is measured
 * on creation so the caller can place it by its height.
 */
public final class TooltipPopupWindow extends PopupWindow {

    public TooltipPopupWindow(Context context, String text) {
        super(context);
        TextView textView = new TextView(context);
        textView.setText(text);
        int padding = (int) DensityUtils.dpToPx(8f, context);
        textView.setPadding(padding, padding, padding, padding);
        textView.setOnClickListener(v -> dismiss());
        setContentView(textView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xEE333333));
        setOutsideTouchable(true);
        textView.setTextColor(0xFFFFFFFF);
        textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }
}
