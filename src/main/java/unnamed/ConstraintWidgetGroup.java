/*
 * Groups constraint widgets that are solved together in one orientation, measures a group by
 * solving a LinearSystem, and merges groups into one another. mergeInto copies this group's
 * widgets into a target, stamps each widget with the target's id and records that id in
 * mergedInto. resolveGroup later follows mergedInto through a list of groups and drops any group
 * left empty. computeSize adds the group's container and widgets to the system, solves it and
 * returns the container's extent along the asked axis.
 */
package unnamed;

import androidx.constraintlayout.core.LinearSystem;
import androidx.constraintlayout.core.widgets.ConstraintWidget;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public final class ConstraintWidgetGroup
{
    /**
     * Source of group ids: each constructor call takes the current value and then increments it.
     */
    public static int idCounter;
    public ArrayList<ConstraintWidget> widgets;
    /**
     * Null until computeSize runs on a non-empty group; then one entry per widget, in widget
     * order.
     */
    public ArrayList<WidgetEntry> measureResults;
    /**
     * -1 means not merged; otherwise the groupId of the group this one was merged into.
     */
    public int mergedInto;
    public int groupId;
    public int orientation;
    
    public ConstraintWidgetGroup(final int orientation) {
        this.widgets = new ArrayList<ConstraintWidget>();
        this.measureResults = null;
        this.mergedInto = -1;
        this.groupId = ConstraintWidgetGroup.idCounter++;
        this.orientation = orientation;
    }
    
    public final boolean addWidget(final ConstraintWidget constraintWidget) {
        // Returns false without changing the list when the widget is already present, so a widget
        // appears at most once per group.
        return !this.widgets.contains(constraintWidget) && this.widgets.add(constraintWidget);
    }
    
    public final void resolveGroup(final ArrayList<ConstraintWidgetGroup> list) {
        // The size is read before any merge; an empty group skips the merge and is removed below.
        final int size = this.widgets.size();
        if (this.mergedInto != -1 && size > 0) {
            // Every group in the list whose id equals mergedInto receives the widgets.
            for (int k = 0; k < list.size(); ++k) {
                final ConstraintWidgetGroup constraintWidgetGroup = list.get(k);
                if (this.mergedInto == constraintWidgetGroup.groupId) {
                    // This group's own orientation picks the field to stamp: 0 sets t0, and any
                    // other value, including 2, sets u0.
                    this.mergeInto(this.orientation, constraintWidgetGroup);
                }
            }
        }
        if (size == 0) {
            // Only empty groups are removed; a merged group that still holds widgets stays in the
            // list.
            list.remove(this);
        }
    }
    
    public final int computeSize(final LinearSystem linearSystem, final int n) {
        final int size = this.widgets.size();
        // An empty group measures 0 and leaves measureResults as it was.
        if (size == 0) {
            return 0;
        }
        final ArrayList<ConstraintWidget> widgets = this.widgets;
        // The container comes from the first widget's V alone, and all widgets are treated as
        // sharing it.
        final androidx.constraintlayout.core.widgets.d container = (androidx.constraintlayout.core.widgets.d)widgets.get(0).V;
        // The system is reset before anything is added, so no rows from an earlier solve remain.
        linearSystem.u();
        container.f(linearSystem, false);
        for (int i = 0; i < widgets.size(); ++i) {
            widgets.get(i).f(linearSystem, false);
        }
        // n selects the axis: for 0 the extra call runs only when container.E0 is positive, and
        // for 1 only when F0 is.
        if (n == 0 && container.E0 > 0) {
            androidx.constraintlayout.core.widgets.b.a(container, linearSystem, widgets, 0);
        }
        if (n == 1 && container.F0 > 0) {
            androidx.constraintlayout.core.widgets.b.a(container, linearSystem, widgets, 1);
        }
        try {
            // A solve failure is printed and not rethrown, so computeSize still goes on to return
            // a size.
            linearSystem.q();
        }
        catch (final Exception ex) {
            ex.printStackTrace();
        }
        this.measureResults = new ArrayList<WidgetEntry>();
        for (int j = 0; j < widgets.size(); ++j) {
            final WidgetEntry entry = new WidgetEntry(widgets.get(j), linearSystem);
            this.measureResults.add(entry);
        }
        int start;
        int end;
        // Any n other than 0 reads the K and M anchors instead.
        if (n == 0) {
            start = linearSystem.o(container.J);
            end = linearSystem.o(container.L);
            linearSystem.u();
        }
        else {
            start = linearSystem.o(container.K);
            end = linearSystem.o(container.M);
            linearSystem.u();
        }
        // For example, anchors solved at 10 and 110 give 100. The system is reset before
        // returning, so measureResults is the only record left of this solve.
        return end - start;
    }
    
    public final void mergeInto(final int n, final ConstraintWidgetGroup constraintWidgetGroup) {
        // The widgets also stay in this group; the target only gains those it does not already
        // hold.
        for (final ConstraintWidget constraintWidget : this.widgets) {
            constraintWidgetGroup.addWidget(constraintWidget);
            if (n == 0) {
                constraintWidget.t0 = constraintWidgetGroup.groupId;
            }
            else {
                constraintWidget.u0 = constraintWidgetGroup.groupId;
            }
        }
        // Recording the target id is what lets resolveGroup merge into the group with that id
        // again later.
        this.mergedInto = constraintWidgetGroup.groupId;
    }
    
    @Override
    public final String toString() {
        final StringBuilder append = new StringBuilder();
        final int orientation = this.orientation;
        String str;
        // 0, 1 and 2 name the orientations; any other value prints as Unknown.
        if (orientation == 0) {
            str = "Horizontal";
        }
        else if (orientation == 1) {
            str = "Vertical";
        }
        else if (orientation == 2) {
            str = "Both";
        }
        else {
            str = "Unknown";
        }
        String s = FileNameUtil.join(append.append(str).append(" ["), this.groupId, "] <");
        final Iterator<ConstraintWidget> iterator = this.widgets.iterator();
        while (iterator.hasNext()) {
            // Each widget contributes its k0 value, in list order.
            s = StringCipherUtil.builderOf(s, " ").append(iterator.next().k0).toString();
        }
        return ActionNameUtil.concat(s, " >");
    }
    
    public final class WidgetEntry
    {
        // Reads each anchor value once; the results are not kept.
        public WidgetEntry(final ConstraintWidget constraintWidget, final LinearSystem linearSystem) {
            new WeakReference<ConstraintWidget>(constraintWidget);
            linearSystem.o(constraintWidget.J);
            linearSystem.o(constraintWidget.K);
            linearSystem.o(constraintWidget.L);
            linearSystem.o(constraintWidget.M);
            linearSystem.o(constraintWidget.N);
        }
    }
}
