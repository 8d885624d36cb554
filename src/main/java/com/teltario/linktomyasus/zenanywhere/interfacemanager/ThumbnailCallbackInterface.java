/*
 * Callback with a single method that receives loaded thumbnail data, as a list of string-keyed
 * maps, together with its TransferTask.
 */
package com.teltario.linktomyasus.zenanywhere.interfacemanager;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.TransferTask;

public interface ThumbnailCallbackInterface {
    void onThumbnailsLoaded(ArrayList<HashMap<String, Object>> data,
                            TransferTask task);
}
