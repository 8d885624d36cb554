package com.teltario.linktomyasus.zenanywhere.utils;

import unnamed.TransferTask;

/**
 * Holder of the callback through which the remote-file transfers report back. The screen that shows
 * one transfer (P2PConnectActivity) listens for start/progress/finish; the transfer service starts
 * queued downloads and uploads and hears when they end. Each listener overrides what it needs.
 */
public final class FileManagerList {

    private FileManagerList() {
    }

    public interface FileManagerCallBack {
        default void onTaskStart(TransferTask task) {
        }

        default void onTaskProgress(TransferTask task) {
        }

        default void onTaskFinished(TransferTask task) {
        }

        default void startDownload(TransferTask task, boolean canUseUdt) {
        }

        default void startUpload(TransferTask task, boolean canUseUdt) {
        }

        default void onDownloadFinished(TransferTask task) {
        }

        default void onUploadFinished(TransferTask task) {
        }

        default void onTaskFailed(TransferTask task) {
        }

        default void onCompleted(TransferTask task) {
            onTaskFinished(task);
            if (task.isUpload) {
                onUploadFinished(task);
            } else {
                onDownloadFinished(task);
            }
        }

        default void onFailed(TransferTask task) {
            onTaskFailed(task);
        }

        default void onCancelled(TransferTask task) {
            onTaskFailed(task);
        }
    }
}
