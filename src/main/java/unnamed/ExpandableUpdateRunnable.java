package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.teltario.linktomyasus.sync.ui.activity.filetransfer.ReceiveActivity;
import com.teltario.linktomyasus.sync.ui.activity.filetransfer.history.HistoryFileInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Runs on the UI thread after HistoryLoadThread has read the view-mode setting: hands the grouped
 * history to both history adapters, shows the list matching the setting (the expandable list when
 * it is on, the card list otherwise) and replays the slide-in animation.
 */
public final class ExpandableUpdateRunnable implements Runnable {
    public final ReceiveActivity activity;
    public final boolean listMode;
    public final LinkedHashMap<String, List<HistoryFileInfo>> historyMap;
    public final List<HistoryFileInfo> historyList;
    public final ExpandableListView listView;

    public ExpandableUpdateRunnable(ReceiveActivity activity, boolean listMode, LinkedHashMap<String, List<HistoryFileInfo>> historyMap,
                                    List<HistoryFileInfo> historyList, ExpandableListView listView) {
        this.activity = activity;
        this.listMode = listMode;
        this.historyMap = historyMap;
        this.historyList = historyList;
        this.listView = listView;
    }

    @Override
    public final void run() {
        try {
            ReceiveExpandableAdapter expandableAdapter = activity.expandableAdapter;
            expandableAdapter.items = historyList;
            expandableAdapter.childrenByGroup = historyMap;
            expandableAdapter.groupKeys = new ArrayList<>(historyMap.keySet());

            activity.historyAdapter.groupedHistory = historyMap;
            activity.historyAdapter.keys = new ArrayList<>(historyMap.keySet());

            activity.historyRecycler.setVisibility(listMode ? View.GONE : View.VISIBLE);
            listView.setVisibility(listMode ? View.VISIBLE : View.GONE);

            ReceiveActivity.refreshAdapter(activity, listView);
            ReceiveActivity.refreshAdapter(activity, activity.historyRecycler);
            activity.updateHistoryHeader();
        } catch (Exception e) {
            Logger.error("ExpandableUpdateRunnable", "history update failed", e);
        }
    }
}
