package com.teltario.linktomyasus.zenanywhere.ui;

import android.view.View;

import androidx.lifecycle.Observer;

import com.teltario.linktomyasus.zenanywhere.utils.Logger;

import java.util.List;

import unnamed.StringDecoder;

/**
 * Observes the list of file entries, adds them to the displayed file items
 * and updates the UI accordingly.
 */
public final class FileListObserver implements Observer {

    public final FileExploreActivity activity;

    public FileListObserver(final FileExploreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object data) {
        List<FileExploreActivity.FileInfo> fileList = (List<FileExploreActivity.FileInfo>) data;

        Logger.logInfo(StringDecoder.decode(1039799865395072262L), StringDecoder.decode(1039799779495726342L));

        // A null or empty list still runs markSelectedChecked so the selection state is refreshed, but
        // the list and empty hint are left unchanged.
        if (fileList != null && !fileList.isEmpty()) {
            for (int i = 0; i < fileList.size(); ++i) {
                activity.fileItems.add(new FileExploreActivity.FileItem(
                        fileList.get(i).name, fileList.get(i).path, false, fileList.get(i).size));

                Logger.logInfo(
                        StringDecoder.decode(1039799680711478534L),
                        StringDecoder.decode(1039799594812132614L)
                                + fileList.get(i).name
                                + StringDecoder.decode(1039799444488277254L)
                                + fileList.get(i).path
                );
            }

            activity.viewModel.isListEmpty = false;
            // Selection is applied after the items are added so the new items are included.
            FileExploreActivity.markSelectedChecked(activity);
            activity.listAdapter.notifyDataSetChanged();
            activity.emptyHintView.setVisibility(View.GONE);
        } else {
            FileExploreActivity.markSelectedChecked(activity);
        }
    }
}
