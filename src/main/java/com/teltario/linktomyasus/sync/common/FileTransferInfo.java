/*
 * Per-file transfer record. The URI is kept as its string form so that Java serialization can
 * write it, and bitmap is transient, so it is dropped on serialization.
 */
package com.teltario.linktomyasus.sync.common;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.Serializable;

public class FileTransferInfo implements Serializable
{
    public int index;
    public long fileId;
    public long fileSize;
    public String fileName;
    private String uriStr;
    public byte transferState;
    public int progress;
    public int pathType;
    public transient Bitmap bitmap;
    
    /**
     * A null or empty stored string yields null rather than an empty Uri; setUri requires a
     * non-null Uri.
     */
    public Uri getUri()
    {
    	return ((uriStr != null) && (!uriStr.isEmpty())) ? Uri.parse(uriStr) : null;
    }
    
    public void setUri(Uri uri)
    {
    	uriStr = uri.toString();
    }
}
