/*
 * Keeps the app's settings: connection state, paired devices, sign-in data, transfer and recorder
 * status, and bulletin read flags. Most values go through PrefStore with a PrefKey constant. The
 * paired devices are kept as one JSON string under PairedDeviceList. Every change to that list
 * reads the string, parses it with Gson, edits the list in memory, turns it back into JSON and
 * writes it, so each edit replaces the whole stored list. Which device was connected last is
 * recorded twice: once as an isLastConnected flag inside the list, and once as a separate
 * LastConnectedMacAddress string.
 */
package com.teltario.linktomyasus.sync.communicate;

import android.content.Context;

import com.google.gson.Gson;
import com.teltario.linktomyasus.sync.ui.activity.bulletinboard.BulletinBoardActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageBuilder;
import unnamed.PrefStore;

public class Preference {

    /**
     * Keys for the settings. isAutoReconnect reads its value by the constant's name(), so renaming
     * IsAutoReconnect changes the key it looks up.
     */
    public enum PrefKey {
        LastConnectedMacAddress,
        LocalMacAddress,
        PairedDeviceList,
        IsAutoReconnect,
        TargetProtocolVersion,
        HaveOtpLoggedInWithTWPhoneNumber,
        HaveLoggedInWithLINE,
        DoNotAskAgainLINE,
        LatestSkippedVersion,
        IsSharedCamOuterTutorialHadShown,
        IsSharedCamInnerTutorialHadShown,
        StunAddress,
        LastTimeQueryStunAddress,
        LastRateDialogTime,
        IsCloudTransferPromotedInHomePage,
        HaveEverSignIn,
        AccountToken,
        ExternalEndpoint,
        FlavorVersion,
        RecorderStatus,
        FileTransferStatus,
        TransferCount,
        IsRotationControlEnabled
    }

    /**
     * Typed access by PrefKey; the same store under the names its callers use.
     */
    public static final PrefStore Store = new PrefStore();
    public static final PrefStore store = Store;
    public static final PrefStore storage = Store;
    public static final PrefStore instance = Store;
    public static final PrefStore Companion = Store;

    /**
     * Mode the settings file is opened with (private to the app).
     */
    public static int mode = Context.MODE_PRIVATE;

    /**
     * Turns the stored JSON back into a list, and is the one place that reading happens for every
     * list method here.
     */
    @SuppressWarnings("unchecked")
    public static List<PairedDevice> parsePairedDeviceList(String strJson) {
        MessageBuilder.start("fromJsonString strJson: ").append((strJson.length() != 0) ? strJson : "(empty)").toString();
        // An empty string stands for "no list" and gives null rather than an empty list, matching
        // what toJsonString writes for a null list.
        if (strJson.length() == 0) {
            return null;
        }
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the element type PairedDevice, which erasure
        // would otherwise lose, so Gson builds PairedDevice objects.
        return (List<PairedDevice>) gson.fromJson(strJson, new TypeToken<List<PairedDevice>>() {}.getType());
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

    /**
     * Reads the file named "PrefSetting" directly rather than going through PrefStore. When the
     * key is absent it gives false.
     */
    public static boolean isAutoReconnect(Context context) {
        return context.getSharedPreferences("PrefSetting", Context.MODE_PRIVATE).getBoolean(PrefKey.IsAutoReconnect.name(), false);
    }

    public static String getLastConnectedMacAddress(Context context) {
        String lastConnectedAddress = PrefStore.getString(context, PrefKey.LastConnectedMacAddress);
        // Fails on a missing value instead of returning null
        lastConnectedAddress.length();
        return lastConnectedAddress;
    }

    /**
     * The inverse of parsePairedDeviceList. A null list becomes "", while an empty list becomes
     * Gson's "[]", and that parses back to an empty list, not null.
     */
    public static String toJsonString(List<PairedDevice> pairedDeviceList) {
        MessageBuilder.start("toJsonString pairedDeviceList is ").append((pairedDeviceList != null) ? "NOT" : "YES").append(" null.").toString();
        if (pairedDeviceList == null) {
            return "";
        }
        Gson gson = new Gson();
        return gson.toJson(pairedDeviceList, new TypeToken<List<PairedDevice>>() {}.getType());
    }

    /**
     * Matches devices by remoteMacAddress only, and removes at most one entry: the first match.
     */
    public static void removePairedDevice(Context context, PairedDevice pairedDevice) {
        MessageBuilder.start("removePairedDevice pairedDevice is ").append((pairedDevice != null) ? "NOT" : "YES").append(" null.").toString();
        if (pairedDevice == null) {
            return;
        }
        String strJson = PrefStore.getString(context, PrefKey.PairedDeviceList);
        List<PairedDevice> pairedDeviceList = parsePairedDeviceList(strJson);
        if (pairedDeviceList != null && pairedDeviceList.size() > 0) {
            for (PairedDevice pd : pairedDeviceList) {
                if (pd.remoteMacAddress.equals(pairedDevice.remoteMacAddress)) {
                    // Removing from the list inside the for-each loop is only safe because the
                    // break follows at once, before the iterator advances.
                    pairedDeviceList.remove(pd);
                    break;
                }
            }
        }
        // Written back even when nothing matched. A null list is stored as "" and a list that
        // became empty is stored as "[]".
        strJson = toJsonString(pairedDeviceList);
        PrefStore.putString(context, PrefKey.PairedDeviceList, strJson);
    }
    public static void saveLastConnectedMacAddress(Context context, String macAddress) {
        MessageBuilder.start("saveLastConnectedMacAddress s: ").append((macAddress.length() != 0) ? macAddress : "(empty)").toString();
        PrefStore.putString(context, PrefKey.LastConnectedMacAddress, macAddress);
    }

    /**
     * Finds the last device by its isLastConnected flag in the list and returns the first flagged
     * entry. It ignores LastConnectedMacAddress, so the two can name different devices. It returns
     * null when the stored string is empty or no entry is flagged.
     */
    public static PairedDevice getLastConnectedDevice(Context context) {
        String strJson = PrefStore.getString(context, PrefKey.PairedDeviceList);
        if (strJson.length() != 0) {
            List<PairedDevice> pairedDeviceList = parsePairedDeviceList(strJson);
            for (PairedDevice pd : pairedDeviceList) {
                if (pd.isLastConnected) {
                    return pd;
                }
            }
        }
        return null;
    }

    /**
     * Either updates an existing entry or appends a new one, keyed by remoteMacAddress. Existing
     * entries keep their remoteMacAddress and change only name and isLastConnected.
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
            for (PairedDevice pd : pairedDeviceList) {
                // The flag is cleared on each entry visited, and the loop stops at the match, so
                // only entries up to the match are cleared. Example: with [A(last), B, C], adding
                // B(last) clears A, sets B and leaves C as it was. Adding a new D clears A, B and
                // C, then appends D.
                pd.isLastConnected = false;
                if (pd.remoteMacAddress.equals(pairedDevice.remoteMacAddress)) {
                    pd.name = pairedDevice.name;
                    pd.isLastConnected = pairedDevice.isLastConnected;
                    isFound = true;
                    break;
                }
            }
        }

        // With no match, the argument object itself is added as given, including its own
        // isLastConnected flag.
        if (!isFound) {
            pairedDeviceList.add(pairedDevice);
        }

        strJson = toJsonString(pairedDeviceList);
        PrefStore.putString(context, PrefKey.PairedDeviceList, strJson);
    }

    /**
     * Reads any boolean by a raw key string from the file PrefStore.prefs gives, with false when
     * the key is absent.
     */
    public static boolean getBoolean(Context context, String key) {
        return PrefStore.prefs(context).getBoolean(key, false);
    }

    public static String getAccountToken(Context context) {
        return PrefStore.getString(context, PrefKey.AccountToken);
    }

    public static boolean getSignInState(Context context) {
        return PrefStore.getBoolean(context, PrefKey.HaveEverSignIn);
    }

    public static String getExternalEndpoint(Context context) {
        return PrefStore.getString(context, PrefKey.ExternalEndpoint);
    }

    public static void setExternalEndpoint(Context context, String endpoint) {
        PrefStore.putString(context, PrefKey.ExternalEndpoint, endpoint);
    }

    public static void setFlavorVersion(Context context, String flavorVersion) {
        PrefStore.putString(context, PrefKey.FlavorVersion, flavorVersion);
    }

    /** Read state of the bulletins, in the file BulletinBoardActivity checks for their keys. */
    public static void setBulletinRead(Context context, String key, boolean read) {
        context.getSharedPreferences(BulletinBoardActivity.READ_PREFS, Context.MODE_PRIVATE).edit().putBoolean(key, read).apply();
    }

    /**
     * A key that was never set reads as not read.
     */
    public static boolean isBulletinRead(Context context, String key) {
        return context.getSharedPreferences(BulletinBoardActivity.READ_PREFS, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /**
     * The three names below read the time the rate dialog was last shown.
     */
    public static long getRateDialogShownTime(Context context) {
        return PrefStore.getLong(context, PrefKey.LastRateDialogTime);
    }

    public static long getSavedTimestamp(Context context) {
        return getRateDialogShownTime(context);
    }

    public static long getSavedTime(Context context) {
        return getRateDialogShownTime(context);
    }

    public static void saveRecorderStatus(Context context, int status) {
        PrefStore.putInt(context, PrefKey.RecorderStatus, status);
    }

    public static int getRecorderStatus(Context context) {
        return PrefStore.getInt(context, PrefKey.RecorderStatus);
    }

    public static boolean isSharedCamInnerTutorialHadShown(Context context) {
        return PrefStore.getBoolean(context, PrefKey.IsSharedCamInnerTutorialHadShown);
    }

    public static boolean isRotationControlEnabled(Context context) {
        return PrefStore.getBoolean(context, PrefKey.IsRotationControlEnabled);
    }

    public static void setFileTransferStatus(Context context, int status) {
        PrefStore.putInt(context, PrefKey.FileTransferStatus, status);
    }

    public static void setTransferCount(Context context, int count) {
        PrefStore.putInt(context, PrefKey.TransferCount, count);
    }

    public static void setLocalMacAddress(Context context, String mac) {
        saveLocalMacAddress(context, mac);
    }

    /**
     * Returns null, not an empty list, when nothing has been stored yet.
     */
    public static List<PairedDevice> getPairedDevices(Context context) {
        return parsePairedDeviceList(PrefStore.getString(context, PrefKey.PairedDeviceList));
    }

    /**
     * Finds the device by the list's isLastConnected flag, while getPairedDeviceMac reads the
     * separate MAC string.
     */
    public static PairedDevice getPairedDevice(Context context) {
        return getLastConnectedDevice(context);
    }

    /**
     * Unlike getLastConnectedMacAddress, this has no length() call, so a missing value is returned
     * as PrefStore gives it.
     */
    public static String getPairedDeviceMac(Context context) {
        return PrefStore.getString(context, PrefKey.LastConnectedMacAddress);
    }

    /**
     * Stores the device and remembers it as the last connected one.
     */
    public static void savePairedDevice(Context context, PairedDevice pairedDevice) {
        // The guard is needed because the MAC is read from the argument after the list is updated,
        // and a null argument would fail at that read.
        if (pairedDevice == null) {
            return;
        }
        // The list is written first, then the MAC string. When the device has isLastConnected set,
        // the list flag and the stored MAC both point to it.
        addPairedDevice(context, pairedDevice);
        saveLastConnectedMacAddress(context, pairedDevice.remoteMacAddress);
    }

    /**
     * Same upsert as addPairedDevice. It does not touch LastConnectedMacAddress, but it can still
     * clear isLastConnected flags in the list.
     */
    public static void updatePairedDevice(Context context, PairedDevice pairedDevice) {
        addPairedDevice(context, pairedDevice);
    }

    /**
     * Forgets which device was connected last; the paired list is kept.
     */
    public static void resetConnectionState(Context context) {
        // Stores "" rather than removing the key, so getLastConnectedMacAddress returns "" and its
        // length() call passes. Paired entries keep their isLastConnected flags, so
        // getLastConnectedDevice can still return a device.
        saveLastConnectedMacAddress(context, "");
    }
}
