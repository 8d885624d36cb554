/*
 * Collects usage events on a background thread, wraps each in nested protobuf messages, encrypts
 * the serialized report and POSTs it over HTTP, or saves the event in a local database when there
 * is no network or the upload does not return 200. getInstance must run first: it fills the shared
 * static fields (client id, versions, app name, install date, database) that sendEvent reads for
 * every event. sendEvent builds the report and hands the final bytes to sendPayload, which
 * resolves the upload address through usageUrl. The remaining methods map numeric transfer-channel
 * types to short tags for event names.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.teltario.linktomyasus.ProtoDataBI;
import com.teltario.linktomyasus.ProtoDataDefine;
import com.teltario.linktomyasus.sync.common.TargetDeviceInfo;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.google.protobuf.ByteString;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Locale;
import java.util.TimeZone;

public final class BiTrackingManager {
    public static String appName;
    public static String clientId;
    public static String deviceModel;
    /**
     * Local store for events that could not be sent; sendEvent inserts one record per unsent event
     * and logs the new count.
     */
    public static BiEventDatabase database;
    public static String installDate;
    /**
     * Set once by getInstance; every later call returns this same object, so the Context passed on
     * the first call is the one used for connectivity checks, preferences and the database.
     */
    public static BiTrackingManager instance;
    public static int maxRetry;
    public static String osVersion;
    public static String protocolVersion;
    public static String readerVersion;
    public static String region;
    /**
     * Set to 1000 in getInstance and sent as the client device product type of each report.
     */
    public static int sequence;
    public static String sourceType;
    /**
     * Result of getTrackingKey: either the embedded key or the literal "Unknown". It goes into the
     * report and the outer message as the track id, and is the first part of the hashed input that
     * yields the encryption key.
     */
    public static String trackingKey;
    public static int trackSerialCount;
    public static String translateLan;
    /**
     * Used by sendEvent for the connectivity service and by sendPayload to read the upload host
     * setting.
     */
    public Context context;

    // Returns the key only when its byte-sum checksum matches the expected value.
    public static String getTrackingKey() {
        String data = "GGnI+kWUHla/D0TQVXA41etpb+Y1EGe2WlKiNL1ruEk=";
        String checksumHex = "";
        try {
            // The key's ASCII bytes are summed as signed Java bytes; only the lowest 8 bits of the
            // sum matter, printed as two upper-case hex digits (a sum of 300 gives 300 & 255 = 44,
            // printed "2C").
            byte[] byteArray = data.getBytes("US-ASCII");
            int sum = 0;
            for (byte b : byteArray) {
                sum += (int) b;
            }
            checksumHex = String.format("%02X", new Object[]{Integer.valueOf(sum & 255)});
        } catch (Exception ex) {
            Logger.logException("BITrackingManager", "CalculateChecksum failed: ", ex);
        }
        String KSum = "D1";
        if (KSum.equals(checksumHex)) {
            return data;
        }
        return "Unknown";
    }

    /**
     * Only stores the context; the static fields stay unset until getInstance creates the
     * instance.
     */
    public BiTrackingManager(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that two threads calling at once cannot both see a null instance and
     * initialize the statics twice.
     */
    public static synchronized BiTrackingManager getInstance(Context context) {
        if (instance == null) {
            instance = new BiTrackingManager(context);
            clientId = GeneralUtility.getClientId(context);
            trackingKey = getTrackingKey();
            protocolVersion = "2.0e";
            osVersion = GeneralUtility.getOsVersion();
            StringBuilder sb = new StringBuilder();
            sb.append("3.0.0.0");
            sb.append(".");
            sb.append("2310");
            sb.append(".");
            sb.append("20");
            // Gives "3.0.0.0.2310.20".
            readerVersion = sb.toString();
            // Language and country joined by a hyphen, as in "en-US"; a locale with no country
            // gives something like "en-".
            translateLan = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
            deviceModel = Build.MODEL;
            sequence = 1000;
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            int stringId = applicationInfo.labelRes;
            // A label resource id of 0 means the label is held as plain text in nonLocalizedLabel
            // rather than as a string resource.
            if (stringId == 0) {
                appName = applicationInfo.nonLocalizedLabel.toString();
            } else {
                appName = context.getString(stringId);
            }
            // The suffix is part of every report and also goes into both hash inputs built in
            // sendEvent.
            appName += "_Android";
            region = "n/a";
            installDate = GeneralUtility.getInstallDate(context);
            maxRetry = 5;
            sourceType = "UnKnown";
            trackSerialCount = 1;
            // Created last, after all the fields that sendEvent reads are set.
            database = new BiEventDatabase(context);
        }
        return instance;
    }

    /**
     * Starts a new thread for every call, so it returns at once and events may be sent or stored
     * in any order. With a network, the event is wrapped in a data set, then a config set, then a
     * report that carries three codes; the report is encrypted into an outer message and posted.
     * If posting fails, the event goes to the database instead.
     */
    public final void sendEvent(final int eventSubject, final String eventCategory, final int eventAction, final int eventPage, final int eventCount) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The connectivity check runs on the new thread each time, so an event is only
                // stored for later when no connected network exists at the moment it is sent.
                ConnectivityManager connectivityManager = (ConnectivityManager) BiTrackingManager.this.context.getSystemService("connectivity");
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                    try {
                        ProtoDataBI.BITrackingEventDataSet.EventDataSetBuilder s = ProtoDataBI.BITrackingEventDataSet.newBuilder();
                        s.setEventSubject(eventSubject);
                        String str = eventCategory;
                        if (str == null) {
                            throw null;
                        } else {
                            s.setEventCategory(str);
                            s.setEventAction(eventAction);
                            s.setEventPage(eventPage);
                            // The event app id field receives the maxRetry value, which
                            // getInstance sets to 5.
                            s.setEventAppID(BiTrackingManager.maxRetry);
                            s.setEventLabel("");
                            s.setEventCount(eventCount);
                            ProtoDataBI.BITrackingEventDataSet biTrackingEventDataSet = s.build();
                            ProtoDataBI.BITrackingEventConfigSet.ConfigSetBuilder biTrackingEventConfigSet = ProtoDataBI.BITrackingEventConfigSet.newBuilder();
                            String str2 = BiTrackingManager.translateLan;
                            if (str2 == null) {
                                throw null;
                            } else {
                                biTrackingEventConfigSet.setUILanguage(str2);
                                String str3 = BiTrackingManager.readerVersion;
                                if (str3 == null) {
                                    throw null;
                                } else {
                                    biTrackingEventConfigSet.setUAPVersion(str3);
                                    String str4 = BiTrackingManager.sourceType;
                                    if (str4 == null) {
                                        throw null;
                                    } else {
                                        biTrackingEventConfigSet.setServiceVersion(str4);
                                        String str5 = BiTrackingManager.osVersion;
                                        if (str5 == null) {
                                            throw null;
                                        } else {
                                            biTrackingEventConfigSet.setCallerOSVersion(str5);
                                            biTrackingEventConfigSet.addClientEvents(biTrackingEventDataSet);
                                            ProtoDataBI.BITrackingEventConfigSet eventConfigSet = biTrackingEventConfigSet.build();
                                            // One UTC instant feeds the report timestamp, the
                                            // three code strings and any stored record, so they
                                            // all agree to the millisecond.
                                            ZonedDateTime dateGMT = ZonedDateTime.now(ZoneOffset.UTC);
                                            long nowUtcTimeStamp = dateGMT.toInstant().toEpochMilli();
                                            ProtoDataDefine.DateTime.Builder DateTime = ProtoDataDefine.DateTime.newBuilder();
                                            DateTime.setValue(nowUtcTimeStamp);
                                            DateTime.setScale(ProtoDataDefine.DateTime.TimeSpanScale.MILLISECONDS);
                                            ProtoDataDefine.DateTime clientUtcDateTime = DateTime.build();
                                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                                            // The install date must read as yyyy-MM-dd and is
                                            // taken as midnight UTC; a string in another form
                                            // makes parse throw, and the catch below logs the
                                            // event without storing it.
                                            long mfgUTC = sdf.parse(BiTrackingManager.installDate).getTime();
                                            // The same DateTime builder is cleared and reused for
                                            // the second timestamp; the first message was already
                                            // built, so clearing does not alter it.
                                            DateTime.clear();
                                            DateTime.setValue(mfgUTC);
                                            DateTime.setScale(ProtoDataDefine.DateTime.TimeSpanScale.MILLISECONDS);
                                            ProtoDataDefine.DateTime clientManufacturingDate = DateTime.build();
                                            ProtoDataBI.BITrackingClientReportData.ReportDataBuilder biTrackingClientReportData = ProtoDataBI.BITrackingClientReportData.newBuilder();
                                            String str6 = BiTrackingManager.trackingKey;
                                            if (str6 == null) {
                                                throw null;
                                            } else {
                                                biTrackingClientReportData.setTrackID(str6);
                                                String str7 = BiTrackingManager.protocolVersion;
                                                if (str7 == null) {
                                                    throw null;
                                                } else {
                                                    biTrackingClientReportData.setTrackProtocolVer(str7);
                                                    biTrackingClientReportData.setTrackSerialCount(BiTrackingManager.trackSerialCount);
                                                    biTrackingClientReportData.setClientUtcDateTime(clientUtcDateTime);
                                                    String str8 = BiTrackingManager.clientId;
                                                    if (str8 == null) {
                                                        throw null;
                                                    } else {
                                                        biTrackingClientReportData.setClientRandomUUID(str8);
                                                        String str9 = BiTrackingManager.deviceModel;
                                                        if (str9 == null) {
                                                            throw null;
                                                        } else {
                                                            biTrackingClientReportData.setClientDeviceModel(str9);
                                                            biTrackingClientReportData.setClientDeviceProductType(BiTrackingManager.sequence);
                                                            String str10 = BiTrackingManager.appName;
                                                            if (str10 == null) {
                                                                throw null;
                                                            } else {
                                                                biTrackingClientReportData.setClientCallerAppName(str10);
                                                                String str11 = BiTrackingManager.region;
                                                                if (str11 == null) {
                                                                    throw null;
                                                                } else {
                                                                    // The serial number field is filled with region,
                                                                    // which getInstance sets to "n/a".
                                                                    biTrackingClientReportData.setSerialNumber(str11);
                                                                    biTrackingClientReportData.setClientManufacturingDate(clientManufacturingDate);
                                                                    biTrackingClientReportData.addBITrackingEventGroups(eventConfigSet);
                                                                    // Hash input: region, client id, app name and the
                                                                    // UTC time as month/day/year
                                                                    // hours:minutes:seconds:milliseconds.
                                                                    String strPlainCode = BiTrackingManager.region + BiTrackingManager.clientId + BiTrackingManager.appName + DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss:SSS").format(dateGMT);
                                                                    MessageDigest digest = MessageDigest.getInstance("SHA-256");
                                                                    // The raw 32-byte SHA-256 of that string becomes the
                                                                    // binary code field.
                                                                    biTrackingClientReportData.setCode(ByteString.copyFrom(digest.digest(strPlainCode.getBytes(StandardCharsets.UTF_8))));
                                                                    // Code2 carries the compact UTC time (year through
                                                                    // milliseconds, 17 digits) followed by the plain
                                                                    // hash input, all inside square brackets.
                                                                    String strCode2 = "[" + DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS").format(dateGMT) + strPlainCode + "]";
                                                                    if (strCode2 == null) {
                                                                        throw null;
                                                                    } else {
                                                                        biTrackingClientReportData.setCode2(strCode2);
                                                                        // A second hash input, beginning with the tracking
                                                                        // key and ending with the compact time; the digest
                                                                        // can be reused because digest() resets it after
                                                                        // each hash.
                                                                        byte[] bytes = (BiTrackingManager.trackingKey + BiTrackingManager.region + BiTrackingManager.deviceModel + BiTrackingManager.clientId + BiTrackingManager.appName + DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS").format(dateGMT)).getBytes(StandardCharsets.UTF_8);
                                                                        // Base64 of a 32-byte SHA-256 digest is always 44
                                                                        // characters; this string is both the code3 field
                                                                        // and the key for both encryptions below.
                                                                        String keyBase64_V2 = Base64.getEncoder().encodeToString(digest.digest(bytes));
                                                                        if (keyBase64_V2 == null) {
                                                                            throw null;
                                                                        } else {
                                                                            biTrackingClientReportData.setCode3(keyBase64_V2);
                                                                            ProtoDataBI.BITrackingClientReportData result = biTrackingClientReportData.build();
                                                                            // The stream first holds the serialized inner
                                                                            // report; it is reset further down and reused for
                                                                            // the outer message.
                                                                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                                                            result.writeTo(stream);
                                                                            // The whole serialized report is encrypted with the
                                                                            // per-event key and sent in the outer message's
                                                                            // package field.
                                                                            String signature = CipherUtils.encryptBytes(stream.toByteArray(), keyBase64_V2);
                                                                            ProtoDataBI.BITrackingClientEncryptedData.EncryptedDataBuilder clientEncrypted = ProtoDataBI.BITrackingClientEncryptedData.newBuilder();
                                                                            String str12 = BiTrackingManager.trackingKey;
                                                                            if (str12 == null) {
                                                                                throw null;
                                                                            } else {
                                                                                clientEncrypted.setTrackID(str12);
                                                                                String str13 = BiTrackingManager.protocolVersion;
                                                                                if (str13 == null) {
                                                                                    throw null;
                                                                                } else {
                                                                                    clientEncrypted.setTrackProtocolVer(str13);
                                                                                    String str14 = CipherUtils.decryptString("6b3RDudQMGZIsbPiKyarmzNgtaDLlmO+/4TAEyT2JPFK+wjt1YXv0+cIBGfcRCsN6xrt3m5+7WsT8riQyo9uG2u/qgxEBXX5ZLwQa7GLUwcbyoiC6t0Q2biy+7SlAsVOZ7GUoJ3x+QanJN58Jcannm10Pb9szbUs8nTFVR71WdFqVr3Hc4hf5wGpU4ONbrKZYvc27G24rDKXeb77DxVEHM/9hNH7tDCaOcbe22Z7QtGUUcOh1zgTuSyCQCFYSmg7/BrtpRKipCjVWz+FWkT/mcj4GDlXMdnCQoSY1YTom7Ac6kmZkLTuWUPC7jwuFrTMUli7n9CBa79+O+z20y7S4w==");
                                                                                    // The embedded text is decrypted first, then
                                                                                    // re-encrypted with the per-event key to form the
                                                                                    // outer code field.
                                                                                    String strCode = CipherUtils.encryptString(str14, keyBase64_V2);
                                                                                    if (strCode == null) {
                                                                                        throw null;
                                                                                    } else {
                                                                                        clientEncrypted.setCode(strCode);
                                                                                        if (signature != null) {
                                                                                            clientEncrypted.setPackage(signature);
                                                                                            ProtoDataBI.BITrackingClientEncryptedData encryptedData = clientEncrypted.build();
                                                                                            // reset drops the inner report bytes so the payload
                                                                                            // holds only the serialized outer message.
                                                                                            stream.reset();
                                                                                            encryptedData.writeTo(stream);
                                                                                            byte[] payload = stream.toByteArray();
                                                                                            // Only a 200 response counts as success; any other
                                                                                            // result falls through and stores the event.
                                                                                            if (BiTrackingManager.sendPayload(BiTrackingManager.this, payload)) {
                                                                                                Logger.logInfo("BITrackingManager", "BI send success BISendEventHttpPost category = " + eventCategory);
                                                                                                return;
                                                                                            }
                                                                                            Logger.logVerbose("BITrackingManager", "BI send failed store BI data to database");
                                                                                            // The stored record keeps the event values, its
                                                                                            // timestamp and the version and language fields, but
                                                                                            // no key, client id or device model; those come from
                                                                                            // the static fields again when it is sent later.
                                                                                            BiEventRecord db01 = new BiEventRecord();
                                                                                            db01.eventSubject = eventSubject;
                                                                                            db01.eventCategory = eventCategory;
                                                                                            db01.eventAction = eventAction;
                                                                                            db01.eventPage = eventPage;
                                                                                            db01.eventCount = eventCount;
                                                                                            db01.timestamp = nowUtcTimeStamp;
                                                                                            db01.readerVersion = BiTrackingManager.readerVersion;
                                                                                            db01.installDate = BiTrackingManager.installDate;
                                                                                            db01.osVersion = BiTrackingManager.osVersion;
                                                                                            db01.language = BiTrackingManager.translateLan;
                                                                                            db01.protocolVersion = BiTrackingManager.protocolVersion;
                                                                                            db01.appName = BiTrackingManager.appName;
                                                                                            BiTrackingManager.database.insertRecord(db01);
                                                                                            Logger.logInfo("BITrackingManager", "Get database count = " + BiTrackingManager.database.getRecordCount());
                                                                                            return;
                                                                                        }
                                                                                        throw null;
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // Any exception while building, encrypting or posting ends here: the event
                        // is logged and neither sent nor stored.
                        Logger.logException("BITrackingManager", "BISendEventHttpPost failed: ", ex);
                    }
                } else {
                    // No network: keep the event for a later upload.
                    Logger.logInfo("BITrackingManager", "Store BI data to database");
                    // Same record layout as the failed-send path, with its own UTC timestamp taken
                    // at the moment of storing.
                    ZonedDateTime dateGMT2 = ZonedDateTime.now(ZoneOffset.UTC);
                    long nowUtcTimeStamp2 = dateGMT2.toInstant().toEpochMilli();
                    BiEventRecord db = new BiEventRecord();
                    db.eventSubject = eventSubject;
                    db.eventCategory = eventCategory;
                    db.eventAction = eventAction;
                    db.eventPage = eventPage;
                    db.eventCount = eventCount;
                    db.timestamp = nowUtcTimeStamp2;
                    db.readerVersion = BiTrackingManager.readerVersion;
                    db.installDate = BiTrackingManager.installDate;
                    db.osVersion = BiTrackingManager.osVersion;
                    db.language = BiTrackingManager.translateLan;
                    db.protocolVersion = BiTrackingManager.protocolVersion;
                    db.appName = BiTrackingManager.appName;
                    BiTrackingManager.database.insertRecord(db);
                    Logger.logInfo("BITrackingManager", "Get database count = " + BiTrackingManager.database.getRecordCount());
                }
            }
        }.start();
    }

    /** Setting that holds the usage-report host's base URL, e.g. http://host:port */
    public static final String PREFS_NAME = "usage_server";
    public static final String KEY_BASE_URL = "base_url";
    public static final String PROPERTY_BASE_URL = "usage.base.url";
    /**
     * Last fallback for the upload host, used when neither the saved setting nor the system
     * property is present.
     */
    public static final String DEFAULT_BASE_URL = "http://localhost:8092";

    /** The report address: the host from the setting, the hidden path kept as it is (URL-encoded). */
    static String usageUrl(Context context, String path) throws Exception {
        // An empty string from the preferences means "not set" and triggers the system-property
        // fallback.
        String base = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_BASE_URL, "");
        // URLEncoder escapes the whole path, slashes included, so a path "a/b" gives base +
        // "/a%2Fb"; the result is one path segment after the host.
        return (base.isEmpty() ? System.getProperty(PROPERTY_BASE_URL, DEFAULT_BASE_URL) : base) + "/" + URLEncoder.encode(path, "UTF-8");
    }

    /**
     * Returns true only when the server answers 200; any other status or any exception (bad URL,
     * timeout, write failure) gives false, and the connection is always disconnected in finally.
     */
    public static boolean sendPayload(BiTrackingManager manager, byte[] payload) {
        boolean biSend = false;
        HttpURLConnection conn = null;
        try {
            String biUrl;
            // The account type picks which of the two encrypted paths is used; both go through
            // usageUrl with the same host choice.
            if (ThirdPartyLoginManager.isCnAccount()) {
                biUrl = usageUrl(manager.context, CipherUtils.decryptString("n3aNQh0uPbRe2GukXKF14pk9sNGsec7EwcXTy8nHWWnm1gJ+o225jywYBbYDClxF9RYler2Q5ptc/t5NeXvjw20ygJQ9Tg/JsZYBdHEjxt8="));
            } else {
                biUrl = usageUrl(manager.context, CipherUtils.decryptString("n3aNQh0uPbRe2GukXKF14pk9sNGsec7EwcXTy8nHWWnbTyPss4AB5Y5me4xDx9Gp+ZwQWtcnW9SVdwwNIYGlKF07qJ716KNjeUjTpndMq24="));
            }
            Logger.logInfo("BITrackingManager", "SendPayload biUrl = " + biUrl);
            conn = (HttpURLConnection) new URL(biUrl).openConnection();
            conn.setRequestProperty("Content-Type", "application/x-protobuf; charset=UTF-8");
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // Only the connect timeout is set here (58 seconds).
            conn.setConnectTimeout(58000);
            OutputStream os = conn.getOutputStream();
            // The payload bytes are written unchanged; closing the writer and the stream finishes
            // the request body before the response is read.
            DataOutputStream writer = new DataOutputStream(os);
            writer.write(payload);
            writer.flush();
            writer.close();
            os.close();
            // Calling getResponseCode here already sends the request; the second call below reads
            // the same status rather than sending again.
            Logger.logInfo("BITrackingManager", "run ResponseCode: " + conn.getResponseCode() + ", ResponseMsg: " + conn.getResponseMessage());
            if (conn.getResponseCode() == 200) {
                biSend = true;
            }
        } catch (Exception ex) {
            Logger.logException("BITrackingManager", "SendPayload failed: ", ex);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return biSend;
    }

    /**
     * Maps a transfer channel type to its event-name tag: 1, 3, 4 and 5 each have a tag, and every
     * other value, 2 included, gives an empty string.
     */
    public final String getChannelTag(TargetDeviceInfo device) {
        String channelTag = "";
        if (1 == device.transferChannelType) {
            channelTag = "_mDNS_";
        } else if (3 == device.transferChannelType) {
            channelTag = "_cloud_";
        } else if (4 == device.transferChannelType) {
            channelTag = "_p2p_";
        } else if (5 == device.transferChannelType) {
            channelTag = "_wifidirect_";
        }
        return channelTag;
    }

    /** The channel tag of the device's transfer, as used in the file-transfer event names. */
    public final String getDeviceLabel(TargetDeviceInfo device) {
        return getChannelTag(device);
    }

    /**
     * Bluetooth-started channel types 2, 3 and 4 each have their own tag; any other value gives an
     * empty string.
     */
    public final String getBtChannelTag(int channelType) {
        String str = "";
        if (channelType == 2) {
            return "_btwifidirect_";
        }
        if (channelType == 3) {
            return "_btlan_";
        }
        if (channelType == 4) {
            return "_bthotspot_";
        }
        return str;
    }
}
