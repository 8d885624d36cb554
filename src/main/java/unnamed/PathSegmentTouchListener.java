package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.teltario.linktomyasus.zenanywhere.ui.FileExploreActivity;

/**
 * A tap on a segment of the explorer's path bar opens that folder: the segments up to the tapped
 * one (its index is the view's tag), each followed by the path separator.
 */
public final class PathSegmentTouchListener implements View.OnTouchListener {
    public final FileExploreActivity activity;
    public final TextView segmentView;
    public final int structureSize;
    public final String[] pathArray;

    public PathSegmentTouchListener(FileExploreActivity activity, TextView segmentView, int structureSize, String[] pathArray) {
        this.activity = activity;
        this.segmentView = segmentView;
        this.structureSize = structureSize;
        this.pathArray = pathArray;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        int index = (Integer) segmentView.getTag();
        if (index < 0 || index >= structureSize - 1) {
            // The last segment is the folder already shown.
            return true;
        }
        StringBuilder path = new StringBuilder();
        for (int i = 0; i <= index; i++) {
            path.append(pathArray[i]).append(FileExploreActivity.SEPARATOR);
        }
        activity.viewModel.navigate(path.toString());
        v.performClick();
        return true;
    }
}
