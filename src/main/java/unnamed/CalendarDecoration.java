/*
 * RecyclerView decoration that, on each draw pass, paints one band per selected date range of the
 * MaterialCalendar. Each band runs from the centre of the cell at the start year's adapter
 * position to the centre of the cell at the end year's position, wrapping across grid rows. Two
 * scratch Calendar objects are reused for every range. The rectangle insets and the paint are
 * taken from the calendar's Q0 style object.
 */
package unnamed;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.MaterialCalendar;

import java.util.Calendar;
import java.util.Iterator;

public final class CalendarDecoration extends RecyclerView.h {
    /**
     * Scratch calendars reused for every range on every draw, so drawing allocates none.
     */
    public final Calendar startCalendar;
    public final Calendar endCalendar;
    public final MaterialCalendar calendar;

    public CalendarDecoration(MaterialCalendar calendar) {
        super();
        this.calendar = calendar;
        this.startCalendar = CalendarUtil.newCalendar(null);
        this.endCalendar = CalendarUtil.newCalendar(null);
    }

    @Override  // androidx.recyclerview.widget.RecyclerView$h
    public final void e(@NonNull Canvas canvas, @NonNull RecyclerView recyclerView) {
        // Only an adapter of type h paired with a GridLayoutManager is handled; any other setup
        // draws nothing.
        if(!(recyclerView.getAdapter() instanceof com.google.android.material.datepicker.h)
                || !(recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }

        com.google.android.material.datepicker.h adapter = (com.google.android.material.datepicker.h) recyclerView.getAdapter();
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        for(Iterator iterator = this.calendar.M0.p().iterator(); iterator.hasNext();) {
            Pair range = (Pair) iterator.next();
            Object start = range.first;
            // Ranges with either end null are skipped.
            if(start == null || range.second == null) {
                continue;
            }

            this.startCalendar.setTimeInMillis((Long) start);
            this.endCalendar.setTimeInMillis((Long) range.second);
            // Adapter method j maps each endpoint's year to an adapter position.
            int startPosition = adapter.j(this.startCalendar.get(Calendar.YEAR));
            int endPosition = adapter.j(this.endCalendar.get(Calendar.YEAR));
            View startView = layoutManager.s(startPosition);
            View endView = layoutManager.s(endPosition);
            int spanCount = layoutManager.H;
            // The row index is the position divided by the span count. For example, with spanCount
            // 3, positions 4 and 10 give rows 1 through 3.
            int firstRow = startPosition / spanCount;
            int lastRow = endPosition / spanCount;
            for(int row = firstRow; row <= lastRow; row++) {
                // The first cell of each row supplies its vertical bounds; rows with no view are
                // skipped.
                View rowView = layoutManager.s(layoutManager.H * row);
                if(rowView == null) {
                    continue;
                }

                int top = rowView.getTop() + this.calendar.Q0.d.a.top;
                int bottom = rowView.getBottom() - this.calendar.Q0.d.a.bottom;
                int left;
                // The first row starts at the centre of the start cell and the last row ends at
                // the centre of the end cell. Middle rows run from 0 to the full RecyclerView
                // width. A single-row range uses both centres.
                if(row == firstRow) {
                    left = startView.getWidth() / 2 + startView.getLeft();
                }
                else {
                    left = 0;
                }

                int right;
                if(row == lastRow) {
                    right = endView.getWidth() / 2 + endView.getLeft();
                }
                else {
                    right = recyclerView.getWidth();
                }

                canvas.drawRect(left, (float) top, (float) right, (float) bottom, this.calendar.Q0.h);
            }
        }
    }
}
