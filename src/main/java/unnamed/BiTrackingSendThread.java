/*
 * Runs on its own thread to turn a list of event maps into encrypted protobuf reports and post
 * them one at a time. For each map it parses the numeric fields, builds an event set, wraps it in
 * a config set and a client report, and attaches three SHA-256 based codes. It then serializes and
 * encrypts the report, wraps it in an outer message and passes the bytes to
 * BiTrackingManager.sendPayload. Many report fields come from BiTrackingManager's static fields,
 * read at send time, and requireNonNull demands they be set. When sendPayload returns false, the
 * event is stored through BiTrackingManager.database.
 */
package unnamed;

import android.text.TextUtils;

import com.teltario.linktomyasus.ProtoDataBI;
import com.teltario.linktomyasus.ProtoDataDefine;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

public final class BiTrackingSendThread extends Thread {
    /**
     * Expected to hold HashMap entries with String values. An element of another type throws
     * ClassCastException at the id log call, which sits outside both tries, so the thread ends and
     * the events after it are dropped.
     */
    public final ArrayList events;
    public final BiTrackingManager manager;

    public BiTrackingSendThread(BiTrackingManager m, ArrayList datas) {
        this.manager = m;
        this.events = datas;
    }

    @Override
    public final void run() {
        // Thread.run only calls a Runnable target, and none is passed here, so this does nothing.
        super.run();
        // Parsing of id, subject, action, page and count has its own try, so a missing or
        // non-numeric value there skips only that event. The build and send steps are in a
        // second try.
        for (int i = 0; i < this.events.size(); i++) {
            Logger.logInfo("BITrackingManager", "BIdata info = " + this.events.get(i));
            Logger.logInfo("BITrackingManager", "Get id = " + (String) ((HashMap) this.events.get(i)).get("id"));
            int subject;
            int action;
            int page;
            String category;
            int count;
            try {
                // The parsed id is not kept; this call only makes the event fail when id is absent
                // or non-numeric.
                Integer.valueOf((String) ((HashMap) this.events.get(i)).get("id")).intValue();
                subject = Integer.valueOf((String) ((HashMap) this.events.get(i)).get("subject")).intValue();
                action = Integer.valueOf((String) ((HashMap) this.events.get(i)).get("action")).intValue();
                page = Integer.valueOf((String) ((HashMap) this.events.get(i)).get("page")).intValue();
                // Category is not checked here. A null category passes and instead fails at
                // requireNonNull in the second try, so the event is logged as a send failure and
                // not stored.
                category = (String) ((HashMap) this.events.get(i)).get("category");
                count = Integer.valueOf((String) ((HashMap) this.events.get(i)).get("count")).intValue();
            } catch (Exception e) {
                Logger.logException("BITrackingManager", "BIdata parse failed: ", e);
                continue;
            }
            String eventTime = (String) ((HashMap) this.events.get(i)).get("event_time");
            String appVersion = (String) ((HashMap) this.events.get(i)).get("app_version");
            String manufacturingDate = (String) ((HashMap) this.events.get(i)).get("manufacturingDate");
            String osVersion = (String) ((HashMap) this.events.get(i)).get("osVersion");
            String language = (String) ((HashMap) this.events.get(i)).get("language");
            String trackProtocolVer = (String) ((HashMap) this.events.get(i)).get("trackProtocolVer");
            String appName = (String) ((HashMap) this.events.get(i)).get("appName");
            // TextUtils.isEmpty is true for null and for "", so both take the matching
            // BiTrackingManager static. These resolved values go only into the retry record below;
            // the messages read the static fields directly.
            if (TextUtils.isEmpty(appVersion)) {
                appVersion = BiTrackingManager.sdkVersion;
            }
            if (TextUtils.isEmpty(manufacturingDate)) {
                manufacturingDate = BiTrackingManager.installDate;
            }
            if (TextUtils.isEmpty(osVersion)) {
                osVersion = BiTrackingManager.osVersion;
            }
            if (TextUtils.isEmpty(language)) {
                language = BiTrackingManager.locale;
            }
            if (TextUtils.isEmpty(trackProtocolVer)) {
                trackProtocolVer = BiTrackingManager.protocolVersion;
            }
            if (TextUtils.isEmpty(appName)) {
                appName = BiTrackingManager.appName;
            }
            try {
                ProtoDataBI.BITrackingEventDataSet.EventDataSetBuilder eventBuilder = ProtoDataBI.BITrackingEventDataSet.newBuilder();
                eventBuilder.setEventSubject(subject);
                Objects.requireNonNull(category);
                eventBuilder.setEventCategory(category);
                eventBuilder.setEventAction(action);
                eventBuilder.setEventPage(page);
                eventBuilder.setEventAppID(BiTrackingManager.maxRetry);
                eventBuilder.setEventLabel("");
                eventBuilder.setEventCount(count);
                ProtoDataBI.BITrackingEventDataSet eventDataSet = eventBuilder.build();
                ProtoDataBI.BITrackingEventConfigSet.ConfigSetBuilder configBuilder = ProtoDataBI.BITrackingEventConfigSet.newBuilder();
                String uiLanguage = BiTrackingManager.locale;
                Objects.requireNonNull(uiLanguage);
                configBuilder.setUILanguage(uiLanguage);
                String uapVersion = BiTrackingManager.sdkVersion;
                Objects.requireNonNull(uapVersion);
                configBuilder.setUAPVersion(uapVersion);
                String serviceVersion = BiTrackingManager.sdkFlavor;
                Objects.requireNonNull(serviceVersion);
                configBuilder.setServiceVersion(serviceVersion);
                String configOsVersion = BiTrackingManager.osVersion;
                Objects.requireNonNull(configOsVersion);
                configBuilder.setCallerOSVersion(configOsVersion);
                configBuilder.addClientEvents(eventDataSet);
                ProtoDataBI.BITrackingEventConfigSet configSet = configBuilder.build();
                // Captured once so the fallback event time and all three codes share the same
                // instant.
                ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
                long instant = now.toInstant().toEpochMilli(); // Keep UTC current time fallback.
                // eventTime must be a decimal epoch-millisecond string. A non-numeric value throws
                // NumberFormatException, caught below, so the event is neither sent nor stored.
                if (eventTime != null && !TextUtils.isEmpty(eventTime)) {
                    instant = Long.parseLong(eventTime);
                }
                ProtoDataDefine.DateTime.Builder dateTimeBuilder = ProtoDataDefine.DateTime.newBuilder();
                dateTimeBuilder.setValue(instant);
                dateTimeBuilder.setScale(ProtoDataDefine.DateTime.TimeSpanScale.MILLISECONDS);
                ProtoDataDefine.DateTime eventDateTime = dateTimeBuilder.build();
                // installDate must match yyyy-MM-dd, and parsing it in UTC yields midnight UTC of
                // that day in milliseconds. A null or malformed installDate makes the event fail
                // before sending.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                long time = simpleDateFormat.parse(BiTrackingManager.installDate).getTime();
                // build already produced an independent message, so clearing lets the builder be
                // reused for the manufacturing date without carrying over the first value.
                dateTimeBuilder.clear();
                dateTimeBuilder.setValue(time);
                dateTimeBuilder.setScale(ProtoDataDefine.DateTime.TimeSpanScale.MILLISECONDS);
                ProtoDataDefine.DateTime manufacturingDateTime = dateTimeBuilder.build();
                ProtoDataBI.BITrackingClientReportData.ReportDataBuilder reportBuilder = ProtoDataBI.BITrackingClientReportData.newBuilder();
                String trackId = BiTrackingManager.checksum;
                Objects.requireNonNull(trackId);
                reportBuilder.setTrackID(trackId);
                String protocolVersion = BiTrackingManager.protocolVersion;
                Objects.requireNonNull(protocolVersion);
                reportBuilder.setTrackProtocolVer(protocolVersion);
                reportBuilder.setTrackSerialCount(BiTrackingManager.sourceType);
                reportBuilder.setClientUtcDateTime(eventDateTime);
                String clientId = BiTrackingManager.clientId;
                Objects.requireNonNull(clientId);
                reportBuilder.setClientRandomUUID(clientId);
                String deviceModel = BiTrackingManager.deviceModel;
                Objects.requireNonNull(deviceModel);
                reportBuilder.setClientDeviceModel(deviceModel);
                reportBuilder.setClientDeviceProductType(BiTrackingManager.sequence);
                String callerAppName = BiTrackingManager.appName;
                Objects.requireNonNull(callerAppName);
                reportBuilder.setClientCallerAppName(callerAppName);
                String serialNumber = BiTrackingManager.region;
                Objects.requireNonNull(serialNumber);
                reportBuilder.setSerialNumber(serialNumber);
                reportBuilder.setClientManufacturingDate(manufacturingDateTime);
                reportBuilder.addBITrackingEventGroups(configSet);
                // Region, clientId, appName and the current UTC time to the millisecond,
                // concatenated with no separator.
                String codeSource = BiTrackingManager.region + BiTrackingManager.clientId + BiTrackingManager.appName + DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss:SSS").format(now);
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                byte[] bytes = codeSource.getBytes(StandardCharsets.UTF_8);
                // The raw 32-byte SHA-256 digest of codeSource is stored as bytes.
                reportBuilder.setCode(ByteString.copyFrom(messageDigest.digest(bytes)));
                // code2 is the unhashed source text: a 17-digit timestamp followed by codeSource,
                // in square brackets.
                String code2 = "[" + DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS").format(now) + codeSource + "]";
                Objects.requireNonNull(code2);
                reportBuilder.setCode2(code2);
                byte[] code3Source = (BiTrackingManager.checksum + BiTrackingManager.region + BiTrackingManager.deviceModel + BiTrackingManager.clientId + BiTrackingManager.appName + DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS").format(now)).getBytes(StandardCharsets.UTF_8);
                // digest() resets the MessageDigest after each call, so reusing it here hashes
                // code3Source alone rather than continuing from codeSource.
                byte[] digest = messageDigest.digest(code3Source);
                // A 32-byte digest encodes to 44 Base64 characters, the last one being '='.
                String code3 = Base64.getEncoder().encodeToString(digest);
                Objects.requireNonNull(code3);
                reportBuilder.setCode3(code3);
                AbstractMessageLite abstractMessageLite = (AbstractMessageLite) reportBuilder.build();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                abstractMessageLite.writeTo(byteArrayOutputStream);
                // The serialized report is passed to encryptPayload together with code3. The same
                // code3 is also given to encryptKey below, so both outer fields derive from one
                // value.
                String encryptedPayload = CryptoUtil.encryptPayload(byteArrayOutputStream.toByteArray(), code3);
                ProtoDataBI.BITrackingClientEncryptedData.EncryptedDataBuilder encryptedBuilder = ProtoDataBI.BITrackingClientEncryptedData.newBuilder();
                String encryptedTrackId = BiTrackingManager.checksum;
                Objects.requireNonNull(encryptedTrackId);
                encryptedBuilder.setTrackID(encryptedTrackId);
                String encryptedProtocolVersion = BiTrackingManager.protocolVersion;
                Objects.requireNonNull(encryptedProtocolVersion);
                encryptedBuilder.setTrackProtocolVer(encryptedProtocolVersion);
                // The fixed encoded string goes through prepareKey and then encryptKey with code3,
                // and the result becomes the outer message's code field.
                String encryptedCode = CryptoUtil.encryptKey(CryptoUtil.prepareKey("6b3RDudQMGZIsbPiKylbyjWznvXLasS+/2QOHxK4YGDU+rvd7NNq7+kXTLkxNLoZ9ebv0h3+7AeG1vjBki3qV5k/rmdGANW6UUhRl0TEAfpiznrH0z2T8fof+4LuVgRAP5MClP1z+JauPU74Fsiucb67Tl7ogbOs1kZIKL62SiSrLz1Jo5ck9jQlB6JPsgQANif63T31rRPKmr91IhYNHT/9aJY2mNVpInkf86N1QzSAYjWa0gyEhFmANDRSEiu8/UiiiHNygXrGMv+ANuL/ang7XXmAByuXPcYN2OMld6Yc0ocYjNRvUDCP8kcpHfNOLcp9g2QSj35+H+n95p8H1b=="), code3);
                Objects.requireNonNull(encryptedCode);
                encryptedBuilder.setCode(encryptedCode);
                Objects.requireNonNull(encryptedPayload);
                encryptedBuilder.setPackage(encryptedPayload);
                AbstractMessageLite abstractMessageLite2 = (AbstractMessageLite) encryptedBuilder.build();
                // Without reset, the outer message would be appended after the inner report bytes
                // still held by the stream.
                byteArrayOutputStream.reset();
                abstractMessageLite2.writeTo(byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                // Only a false return stores the event; an exception thrown by sendPayload goes to
                // the catch and the event is not stored.
                if (!BiTrackingManager.sendPayload(this.manager, byteArray)) {
                    BiTrackingRecord biTrackingRecord = new BiTrackingRecord();
                    biTrackingRecord.subject = subject;
                    biTrackingRecord.category = category;
                    biTrackingRecord.action = action;
                    biTrackingRecord.page = page;
                    biTrackingRecord.count = count;
                    // instant is the parsed event_time or, when none was given, the send-time
                    // clock, so a stored record keeps a concrete timestamp.
                    biTrackingRecord.eventTime = instant;
                    biTrackingRecord.appVersion = appVersion;
                    biTrackingRecord.manufacturingDate = manufacturingDate;
                    biTrackingRecord.osVersion = osVersion;
                    biTrackingRecord.language = language;
                    biTrackingRecord.trackProtocolVer = trackProtocolVer;
                    biTrackingRecord.appName = appName;
                    BiTrackingManager.database.insert(biTrackingRecord);
                }
            } catch (Exception e) {
                // Any failure in building, hashing, encrypting, sending or inserting ends only
                // this event, and the loop continues with the next one.
                Logger.logException("BITrackingManager", "BIDatabaseSendHttp failed: ", e);
            }
        }
    }
}
