package com.teltario.linktomyasus.sync.communicate;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageBuilder;
import unnamed.PrefStore;
import unnamed.v00;
import unnamed.y20;

public class Preference {

    public enum PrefKey {
        LastConnectedMacAddress,
        LocalMacAddress,
        PairedDeviceList,
        IsAutoReconnect
    }

    /**
     * Turns stored JSON into a device list; an empty string gives null rather than an empty list,
     * so callers must check for null.
     */
    @SuppressWarnings("unchecked")
    public static List<PairedDevice> parsePairedDeviceList(String strJson) {
        MessageBuilder.start("fromJsonString strJson: ").append((strJson.length() != 0) ? strJson : "(empty)").toString();
        // A null argument throws here; only the empty string is treated as "no list".
        if (strJson.length() == 0) {
            return null;
        }
        v00 gson = new v00();
        return (List<PairedDevice>) gson.a(strJson, new y20<List<PairedDevice>>() {}.b);
    }

    public static void saveLocalMacAddress(Context context, String mac) {
        MessageBuilder.start("saveLocalMacAddress s: ").append((mac.length() != 0) ? mac : "(empty)").toString();
        PrefStore.putString(context, PrefKey.LocalMacAddress, mac);
    }


    public static String getLocalMacAddress(Context context) {
        String mac = PrefStore.getString(context, PrefKey.LocalMacAddress);
        // Fails on a missing value instead of returning null
        mac.length();
        return mac;
    }

    public static boolean isAutoReconnect(Context context) {
        return context.getSharedPreferences("PrefSetting", 0).getBoolean(PrefKey.IsAutoReconnect.name(), false);
    }

    public static String getLastConnectedMacAddress(Context context) {
        String lastConnectedAddress = PrefStore.getString(context, PrefKey.LastConnectedMacAddress);
        // Fails on a missing value instead of returning null
        lastConnectedAddress.length();
        return lastConnectedAddress;
    }

    /**
     * Inverse of parsePairedDeviceList: null maps to "", which parses back to null, so an absent
     * list round-trips.
     */
    public static String toJsonString(List<PairedDevice> pairedDeviceList) {
        MessageBuilder.start("toJsonString pairedDeviceList is ").append((pairedDeviceList != null) ? "NOT" : "YES").append(" null.").toString();
        if (pairedDeviceList == null) {
            return "";
        }
        v00 gson = new v00();
        return gson.a(pairedDeviceList, new y20<List<PairedDevice>>() {}.b);
    }

    /**
     * Reads, edits and rewrites the whole stored list; two concurrent callers can overwrite each
     * other's change.
     */
    public static void removePairedDevice(Context context, PairedDevice pairedDevice) {
        MessageBuilder.start("removePairedDevice pairedDevice is ").append((pairedDevice != null) ? "NOT" : "YES").append(" null.").toString();
        if (pairedDevice == null) {
            return;
        }
        String strJson = PrefStore.getString(context, PrefKey.PairedDeviceList);
        List<PairedDevice> pairedDeviceList = parsePairedDeviceList(strJson);
        // When nothing is stored, the list stays null and "" is written back, so the stored value
        // stays empty.
        if (pairedDeviceList != null && pairedDeviceList.size() > 0) {
            for (PairedDevice pd : pairedDeviceList) {
                // Devices are matched by remoteMacAddress only; at most the first match is
                // removed.
                if (pd.remoteMacAddress.equals(pairedDevice.remoteMacAddress)) {
                    pairedDeviceList.remove(pd);
                    // Leaving the loop right after removing avoids a
                    // ConcurrentModificationException from the for-each iterator.
                    break;
                }
            }
        }
        strJson = toJsonString(pairedDeviceList);
        PrefStore.putString(context, PrefKey.PairedDeviceList, strJson);
    }
    public static void saveLastConnectedMacAddress(Context context, String macAddress) {
        MessageBuilder.start("saveLastConnectedMacAddress s: ").append((macAddress.length() != 0) ? macAddress : "(empty)").toString();
        PrefStore.putString(context, PrefKey.LastConnectedMacAddress, macAddress);
    }

    /**
     * Returns the first entry flagged lastConnected, or null when the list is empty or none is
     * flagged.
     */
    public static PairedDevice getLastConnectedDevice(Context context) {
        String strJson = PrefStore.getString(context, PrefKey.PairedDeviceList);
        if (strJson.length() != 0) {
            List<PairedDevice> pairedDeviceList = parsePairedDeviceList(strJson);
            for (PairedDevice pd : pairedDeviceList) {
                if (pd.lastConnected) {
                    return pd;
                }
            }
        }
        return null;
    }

    /**
     * Adds or updates one device, keyed by remoteMacAddress, and stores the whole list again.
     */
    public static void addPairedDevice(Context context, PairedDevice pairedDevice) {
        MessageBuilder.start("addPairedDevice pairedDevice is ").append((pairedDevice != null) ? "NOT" : "YES").append(" null.").toString();
        if (pairedDevice == null) {
            return;
        }
        String strJson = PrefStore.getString(context, PrefKey.PairedDeviceList);
        List<PairedDevice> pairedDeviceList = parsePairedDeviceList(strJson);
        if (pairedDeviceList == null) {
            pairedDeviceList = new ArrayList<>();
        }
        boolean isFound = false;
        if (pairedDeviceList.size() > 0) {
            // Each entry visited up to and including the match has its lastConnected flag cleared
            // before the comparison.
            for (PairedDevice pd : pairedDeviceList) {
                pd.lastConnected = false;
                if (pd.remoteMacAddress.equals(pairedDevice.remoteMacAddress)) {
                    pd.name = pairedDevice.remoteMacAddress;
                    pd.lastConnected = pairedDevice.lastConnected;
                    isFound = true;
                    break;
                }
            }
        }

        // With no match, the argument object itself is added as given, including its own
        // lastConnected flag.
        if (!isFound) {
            pairedDeviceList.add(pairedDevice);
        }

        strJson = toJsonString(pairedDeviceList);
        PrefStore.putString(context, PrefKey.PairedDeviceList, strJson);
    }
}
