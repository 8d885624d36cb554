/*
 * GridView that reports a height tall enough for all of its rows, so it can sit inside a scrolling
 * parent without scrolling on its own.
 */
package com.teltario.linktomyasus.zenanywhere.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class AnywhereFixedGridView extends GridView {
    public AnywhereFixedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnywhereFixedGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large cap lets the grid take whatever height its rows need. The
        // width spec is passed through unchanged.
        int expandSpec = MeasureSpec.makeMeasureSpec(0x1FFFFFFF,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
