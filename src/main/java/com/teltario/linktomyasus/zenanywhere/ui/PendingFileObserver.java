/*
 * Drains a queue of pending FileInfo entries into the file explorer. Each entry gets a display
 * name no item already uses and a full path. It is added to both the view model's list and the
 * adapter's items, and a TransferTask is queued for it. The activity's pendingEntry field acts as
 * a guard: onChanged does nothing while it is non-null, and it is reset to null once the queue is
 * empty. A name clash is resolved by placing a counter between the base name and the extension,
 * rescanning until no item title matches.
 */
package com.teltario.linktomyasus.zenanywhere.ui;

import android.view.View;

import androidx.lifecycle.Observer;

import com.teltario.linktomyasus.zenanywhere.utils.Logger;

import java.util.Queue;

import unnamed.AccountApi;
import unnamed.NameUtil;
import unnamed.StringAppender;
import unnamed.StringDecoder;
import unnamed.TransferTask;

/**
 * Observes the queue of pending file entries, adds each of them to the file list
 * under a name that is not taken yet and starts a transfer task for it.
 */
public final class PendingFileObserver implements Observer {

    public final FileExploreActivity activity;

    public PendingFileObserver(final FileExploreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(final Object data) {
        Queue<FileExploreActivity.FileInfo> fileQueue = (Queue<FileExploreActivity.FileInfo>) data;

        Logger.logInfo(StringDecoder.decode(1039800780223106310L), StringDecoder.decode(1039800694323760390L));

        if (activity.pendingEntry == null) {
            Logger.logInfo(StringDecoder.decode(1039800479575395590L), StringDecoder.decode(1039800393676049670L));

            // Entries are taken with poll, so the observed queue is emptied as a side effect.
            while (!fileQueue.isEmpty()) {
                boolean fileNameExist = false;
                activity.pendingEntry = fileQueue.poll();
                String newFileName = StringDecoder.decode(1039800320661605638L);

                // The clash check compares the entry's raw name against every item title using
                // case-sensitive equals.
                for (int i = 0; i < activity.fileItems.size(); ++i) {
                    if (activity.fileItems.get(i).title.equals(activity.pendingEntry.name)) {
                        fileNameExist = true;
                        break;
                    }
                }

                if (fileNameExist) {
                    String fileSuffix = StringDecoder.decode(1039800316366638342L);
                    String fileBaseName = activity.pendingEntry.name;

                    int lastDot = fileBaseName.lastIndexOf(StringDecoder.decode(1039800312071671046L));
                    // The lastDot > 0 test keeps a name that starts with the separator whole, with
                    // no extension split off. Otherwise the base is everything before the last
                    // separator and the suffix is everything from it onward.
                    if (lastDot > 0) {
                        fileSuffix = activity.pendingEntry.name.substring(lastDot);
                        fileBaseName = activity.pendingEntry.name.substring(0, lastDot);
                    }

                    int nameSuffix = 0;
                    newFileName = NameUtil.newBuilder(fileBaseName)
                            .append(StringDecoder.decode(1039800303481736454L))
                            .append(nameSuffix)
                            .append(StringDecoder.decode(1039800290596834566L))
                            .append(fileSuffix)
                            .toString();

                    // Setting i to -1 restarts the scan after each bump, so the counter rises
                    // until one full pass finds no matching title. For example, if the names built
                    // with 0 and 1 both exist, the loop ends at 2.
                    for (int i = 0; i < activity.fileItems.size(); ++i) {
                        if (activity.fileItems.get(i).title.equals(newFileName)) {
                            ++nameSuffix;
                            newFileName = NameUtil.newBuilder(fileBaseName)
                                    .append(StringDecoder.decode(1039800282006899974L))
                                    .append(nameSuffix)
                                    .append(StringDecoder.decode(1039800269121998086L))
                                    .append(fileSuffix)
                                    .toString();
                            // restart the scan from the first item
                            i = -1;
                        }
                    }
                }

                // A separator string is appended only when the path does not already end in a
                // backslash. An empty path throws StringIndexOutOfBoundsException here, because
                // charAt(-1) is out of range.
                if (activity.pendingEntry.path.charAt(activity.pendingEntry.path.length() - 1) != '\\') {
                    activity.pendingEntry.path += StringDecoder.decode(1039800260532063494L);
                }

                activity.pendingEntry.path += (fileNameExist ? newFileName : activity.pendingEntry.name);
                // The value of fileInfoList is used directly, so that LiveData must already hold a
                // list. The same name, path and size go into both lists, which keeps them in step.
                activity.viewModel.fileInfoList.getValue().add(new FileExploreActivity.FileInfo(
                        fileNameExist ? newFileName : activity.pendingEntry.name,
                        activity.pendingEntry.path,
                        activity.pendingEntry.size
                ));
                activity.fileItems.add(new FileExploreActivity.FileItem(
                        fileNameExist ? newFileName : activity.pendingEntry.name,
                        activity.pendingEntry.path,
                        false,
                        activity.pendingEntry.size
                ));
                String logTag = StringDecoder.decode(1039800251942128902L);
                StringBuilder logBuilder = new StringBuilder()
                        .append(StringDecoder.decode(1039800166042782982L))
                        .append(fileNameExist)
                        .append(StringDecoder.decode(1039800041488731398L))
                        .append(newFileName)
                        .append(StringDecoder.decode(1039799977064221958L));
                StringAppender.appendDecoded(logBuilder, activity.pendingEntry.name, 1039799921229647110L);
                Logger.logInfo(logTag, logBuilder.append(activity.pendingEntry.path).toString());

                final String[] filePath = new String[1];
                filePath[0] = activity.pendingEntry.path;
                // Each entry gets its own single-path TransferTask, tagged with the current
                // account's userId and handed to transferManager.
                TransferTask downloadJob = new TransferTask();
                downloadJob.userId = AccountApi.getInstance(activity.getApplicationContext()).userId;
                downloadJob.paths = filePath;

                activity.transferManager.addTask(downloadJob);
                // The adapter is notified and the empty hint hidden once per entry, not once after
                // the loop.
                activity.listAdapter.notifyDataSetChanged();
                activity.emptyHintView.setVisibility(View.GONE);
                activity.viewModel.isListEmpty = false;
            }
            // Cleared only after the loop ends, which reopens the guard for the next change.
            activity.pendingEntry = null;
        }
    }
}
