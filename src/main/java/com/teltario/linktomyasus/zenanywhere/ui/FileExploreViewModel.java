package com.teltario.linktomyasus.zenanywhere.ui;

import com.teltario.linktomyasus.zenanywhere.utils.Logger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import unnamed.BaseViewModel;
import unnamed.ObservableValue;
import unnamed.StringDecoder;

/**
 * Holds the file explorer's observable state: path, title, status, file list, pending queue,
 * selection and counters.
 */
public final class FileExploreViewModel extends BaseViewModel {
    public String tag = StringDecoder.decode(1039893727610359046L);
    public ArrayList fileList;
    public ObservableValue<List<FileExploreActivity.FileInfo>> fileListLiveData;
    public boolean isInitialized;
    public boolean isRefreshing;
    public boolean isSelectionMode;
    public ObservableValue<Boolean> loadingLiveData;
    public ObservableValue<Queue<FileExploreActivity.FileInfo>> pendingFilesLiveData;
    public LinkedList pendingQueue;
    public int pendingCount;
    public ObservableValue<String> pathLiveData;
    public ArrayList selectedItems;
    public ObservableValue<Integer> selectedCountLiveData;
    public ObservableValue<Integer> totalCountLiveData;

    public ObservableValue<String> titleLiveData;
    public ObservableValue<String> statusLiveData;
    public ObservableValue<Boolean> busyLiveData;

    public FileExploreViewModel() {
        pathLiveData = new ObservableValue<>();
        titleLiveData = new ObservableValue<>();
        statusLiveData = new ObservableValue<>();
        pendingFilesLiveData = new ObservableValue<>();
        fileListLiveData = new ObservableValue<>();
        this.pendingQueue = new LinkedList();
        this.fileList = new ArrayList();
        this.selectedItems = new ArrayList();
        busyLiveData = new ObservableValue<>();
        loadingLiveData = new ObservableValue<>();
        selectedCountLiveData = new ObservableValue<>();
        totalCountLiveData = new ObservableValue<>();
        Logger.logInfo(this.tag, StringDecoder.decode(1039893628826111238L));

        titleLiveData.setValue(StringDecoder.decode(1039893530041863430L));
        statusLiveData.setValue(StringDecoder.decode(1039893525746896134L));
        pathLiveData.setValue(StringDecoder.decode(1039893521451928838L));
        // The observables share the same queue and list objects, so changes to those collections
        // show through them without a new setValue.
        pendingFilesLiveData.setValue(this.pendingQueue);

        fileListLiveData.setValue(this.fileList);
        this.isSelectionMode = false;
        this.isRefreshing = false;
        // The list was just created, so this clear and the zero counters only mark the starting
        // state.
        this.selectedItems.clear();
        this.pendingCount = 0;
        busyLiveData.setValue(false);
        loadingLiveData.setValue(false);
        selectedCountLiveData.setValue(0);
        totalCountLiveData.setValue(0);
    }

    /**
     * These use postValue so they may be called from background threads; the constructor uses
     * setValue directly.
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
