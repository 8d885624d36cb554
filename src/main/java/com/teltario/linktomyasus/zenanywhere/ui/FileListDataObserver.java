package com.teltario.linktomyasus.zenanywhere.ui;

import androidx.lifecycle.Observer;

import java.util.List;

/** Redraws the explorer's list when its backing data changes (cleared before a new listing). */
public final class FileListDataObserver implements Observer<List<FileExploreActivity.FileInfo>> {
    public final FileExploreActivity activity;

    public FileListDataObserver(FileExploreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(List<FileExploreActivity.FileInfo> data) {
        if (activity.listAdapter != null) {
            activity.listAdapter.notifyDataSetChanged();
        }
    }
}
