/*
 * Holds the observable state of a file-explorer screen: the current path, the file list, a
 * pending-file queue, counts, selection flags, and status, busy and loading indicators. The
 * constructor creates the observables and seeds defaults. It then points the alias fields
 * (currentPath, input, fileList, fileInfoList, fileListData, pendingFiles, selectedIndices) at
 * those same objects, so observers of any alias see one shared value. navigate and setPath only
 * publish a folder request on shareState. The selection setters change several flags together. The
 * post* methods go through postValue instead of setValue.
 */
package com.teltario.linktomyasus.zenanywhere.ui;

import com.teltario.linktomyasus.zenanywhere.utils.Logger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import unnamed.BaseViewModel;
import unnamed.ObservableValue;
import unnamed.StringDecoder;

public final class FileExploreViewModel extends BaseViewModel {
    /**
     * Log tag for the constructor's Logger call.
     */
    public String tag = StringDecoder.decode(1039893727610359046L);
    public ObservableValue<List<FileExploreActivity.FileInfo>> fileList;
    public ObservableValue<List<FileExploreActivity.FileInfo>> fileListLiveData;
    public boolean isInitialized;
    public boolean isRefreshing;
    public boolean isSelectionMode;
    public ObservableValue<Boolean> loadingLiveData;
    public ObservableValue<Queue<FileExploreActivity.FileInfo>> pendingFilesLiveData;
    /**
     * The same LinkedList is given to pendingFilesLiveData in the constructor, so this field and
     * that observable's initial value are one object.
     */
    public LinkedList pendingQueue;
    public int pendingCount;
    public ObservableValue<String> pathLiveData;
    /**
     * Also exposed as selectedIndices, so both names refer to one list.
     */
    public ArrayList selectedItems;
    public ObservableValue<Integer> selectedCountLiveData;
    public ObservableValue<Integer> totalCountLiveData;

    public ObservableValue<String> titleLiveData;
    public ObservableValue<String> statusLiveData;
    public ObservableValue<Boolean> busyLiveData;

    // The names the explorer screen and its observers use; the lists and path share the objects above.
    public ObservableValue<String> currentPath;
    public ObservableValue<Queue<FileExploreActivity.FileInfo>> pendingFiles;
    public ObservableValue<List<FileExploreActivity.FileInfo>> fileInfoList;
    public ObservableValue<List<FileExploreActivity.FileInfo>> fileListData;
    /** The folder to list next; ShareStateObserver sends the request. */
    public ObservableValue<String> shareState = new ObservableValue<>();
    public ObservableValue<Boolean> selectMode = new ObservableValue<>();
    public ObservableValue<Boolean> selectionState = new ObservableValue<>();
    public ObservableValue<Boolean> showSelectAll = new ObservableValue<>();
    public ObservableValue<Integer> folderCountData = new ObservableValue<>();
    public ObservableValue<Integer> largeFileCountData = new ObservableValue<>();
    public ObservableValue<String> parentId = new ObservableValue<>();
    /** The folder the explorer's input dialogs (new folder, rename) work in: the current path. */
    public ObservableValue<String> input;
    public ArrayList<String> selectedIndices;
    public boolean multiSelect;
    public boolean selecting;
    public boolean selectionLocked;
    /**
     * Starts true because the listing begins as an empty ArrayList.
     */
    public boolean isListEmpty = true;
    public int pathDepth;

    public FileExploreViewModel() {
        pathLiveData = new ObservableValue<>();
        titleLiveData = new ObservableValue<>();
        statusLiveData = new ObservableValue<>();
        pendingFilesLiveData = new ObservableValue<>();
        fileListLiveData = new ObservableValue<>();
        this.pendingQueue = new LinkedList();
        this.selectedItems = new ArrayList();
        busyLiveData = new ObservableValue<>();
        loadingLiveData = new ObservableValue<>();
        selectedCountLiveData = new ObservableValue<>();
        totalCountLiveData = new ObservableValue<>();
        Logger.logInfo(this.tag, StringDecoder.decode(1039893628826111238L));

        titleLiveData.setValue(StringDecoder.decode(1039893530041863430L));
        statusLiveData.setValue(StringDecoder.decode(1039893525746896134L));
        pathLiveData.setValue(StringDecoder.decode(1039893521451928838L));
        // Publishes the queue object itself rather than a fresh one, keeping pendingQueue and the
        // observable's value linked.
        pendingFilesLiveData.setValue(this.pendingQueue);

        fileListLiveData.setValue(new ArrayList<>());
        this.isSelectionMode = false;
        this.isRefreshing = false;
        this.selectedItems.clear();
        this.pendingCount = 0;
        busyLiveData.setValue(false);
        loadingLiveData.setValue(false);
        selectedCountLiveData.setValue(0);
        totalCountLiveData.setValue(0);

        // The aliases must be assigned after the observables exist; assigning them earlier would
        // leave them null.
        currentPath = pathLiveData;
        pendingFiles = pendingFilesLiveData;
        fileList = fileListLiveData;
        fileInfoList = fileListLiveData;
        fileListData = fileListLiveData;
        selectedIndices = this.selectedItems;
        showSelectAll.setValue(false);
        folderCountData.setValue(0);
        largeFileCountData.setValue(0);
        parentId.setValue("");
        // input shares pathLiveData, so a dialog that reads input gets whatever path was last set
        // or posted there.
        input = pathLiveData;
    }

    /** Asks for the listing of path; the path becomes current once the listing arrives. */
    public final void navigate(String path) {
        // pathLiveData is not touched here; only shareState receives the requested folder.
        shareState.setValue(path);
    }

    /** Lists path again (after a change in it) or moves there. */
    public final void setPath(String path) {
        // Behaves exactly like navigate: it does not write pathLiveData itself.
        navigate(path);
    }

    /** Multi-select on or off: the check boxes, select-all and the tool bar follow. */
    public final void setSelectMode(boolean on) {
        // All three flags take the same value; for example, on=false hides select-all and clears
        // both the mode and the selection state.
        showSelectAll.setValue(on);
        selectMode.setValue(on);
        selectionState.setValue(on);
    }

    /** One item picked (tool bar shown) or the pick dropped. */
    public final void setSingleSelect(boolean selected) {
        // Select-all is always hidden for a single pick, and selectMode is left as it was.
        showSelectAll.setValue(false);
        selectionState.setValue(selected);
    }

    /**
     * The four post* methods each forward one value to its observable through postValue.
     */
    public final void postStatus(String str){
        statusLiveData.postValue(str);
    }

    public final void postLoading(Boolean loading){
        loadingLiveData.postValue(loading);
    }

    public final void postBusy(Boolean loading){
        busyLiveData.postValue(loading);
    }

    public final void postPath(String str){
        pathLiveData.postValue(str);
    }

}
