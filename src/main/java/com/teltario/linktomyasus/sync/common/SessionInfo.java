/*
 * Serializable base holding the session id, file count, file list and total size.
 */
package com.teltario.linktomyasus.sync.common;

import java.io.Serializable;

public abstract class SessionInfo implements Serializable {

    public long sessionId;
    public int numOfFiles;
    /**
     * Java serialization skips transient fields, so a deserialized copy has null filesInfo.
     */
    transient public FileTransferInfo[] filesInfo;
    public long sessionTotalSize;
}
