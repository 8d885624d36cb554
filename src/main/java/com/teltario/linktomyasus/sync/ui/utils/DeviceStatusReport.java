package com.teltario.linktomyasus.sync.ui.utils;

import java.io.Serializable;

import unnamed.StringDecoder;

/**
 * Serializable status record; its field names are part of any serialized form.
 */
public class DeviceStatusReport implements Serializable {
    /** The local broadcast that carries the report under EXTRA to the connect screen and the hub. */
    public static final String ACTION = StringDecoder.decode(1040168334934363398L);
    public static final String EXTRA = StringDecoder.decode(1040168171725606150L);
    public int ExtraStatus = 0;
    public int BtStatus = 0;
    public int WifiStatus = 0;
    public String RemoteFileAccessType = StringDecoder.decode(1040121897747959046L);
    public int StatusUpdate = 0;

    public DeviceStatusReport() {
    }
}
