/*
 * Converts receive-side file-transfer session records between three forms: an EventInfo event, a
 * JSON string for one session, and a JSON string holding an array of sessions. It also derives
 * progress figures from the per-file FileTransferInfo entries. convertFrom copies the event's type
 * and optional target device fields, plus the session id, file count and file array when the event
 * payload is a FileTransferSessionInfo. The JSON parse and build methods work on a nested object
 * (session fields plus an array of files, seven fields each), with every key produced by
 * StringDecoder.decode. getCumulativeProgress combines getTotalSize and getFileZeroSizeNum into
 * one weighted percentage, and getCurrentIndexWorkOn scans the same filesInfo array.
 */
package com.teltario.linktomyasus.sync.common;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Logger;
import unnamed.StringDecoder;

/**
 * The sessionId, numOfFiles and filesInfo fields set by the methods below come from SessionInfo;
 * the fields declared here add event, stop, status, timing and target device data.
 */
public class ReceiveSessionInfo extends SessionInfo {
    public int mEventType;
    public boolean mIsStop;
    public String mStatus;
    public long mTimeStampInMillis;
    public boolean mIsComplete;
    /**
     * Target device name and type are set only by convertFrom and fromJsonString;
     * fromJsonArrayString never reads them, so parsed list entries keep null and 0.
     */
    public String mTargetDeviceName;
    public int mTargetDeviceType;

    static {
        // Runs once when the class is initialized; the decoded value is discarded.
        StringDecoder.decode(1039600673401818374L);
    }

    /**
     * Builds a fresh record with fixed starting values: not stopped, not complete, timestamp 0 and
     * a decoded default status.
     */
    public static ReceiveSessionInfo convertFrom(EventInfo eventInfo) {
        ReceiveSessionInfo receiveSessionInfo = new ReceiveSessionInfo();
        receiveSessionInfo.mEventType = eventInfo.type;
        receiveSessionInfo.mIsStop = false;
        receiveSessionInfo.mStatus = StringDecoder.decode(1039605183117479174L);
        receiveSessionInfo.mTimeStampInMillis = 0;
        receiveSessionInfo.mIsComplete = false;
        // Both casts share one try, so a failure in the first skips the second: if extraData is
        // not a String, the ClassCastException is logged and both target fields keep their
        // defaults (null and 0).
        try {
            if (null != eventInfo.extraData) {
                receiveSessionInfo.mTargetDeviceName = (String) eventInfo.extraData;
            }
            if (null != eventInfo.targetDeviceType) {
                receiveSessionInfo.mTargetDeviceType = (Integer) eventInfo.targetDeviceType;
            }
        } catch (Exception e) {
            Logger.debug(StringDecoder.decode(1039605178822511878L), StringDecoder.decode(1039605097218133254L), e);
        }

        // Any other payload type, including null, falls to the else branch, which yields session
        // id 0, zero files and a null filesInfo array.
        if (eventInfo.data instanceof FileTransferSessionInfo) {
            FileTransferSessionInfo info = (FileTransferSessionInfo) eventInfo.data;
            receiveSessionInfo.sessionId = info.sessionId;
            receiveSessionInfo.numOfFiles = info.numOfFiles;
            receiveSessionInfo.filesInfo = info.filesInfo;
        } else {
            receiveSessionInfo.sessionId = 0;
            receiveSessionInfo.numOfFiles = 0;
            receiveSessionInfo.filesInfo = null;
        }

        return receiveSessionInfo;
    }

    /**
     * Returns null on any JSONException, so callers must tell a null result (malformed input)
     * apart from an empty list (valid input with an empty array).
     */
    public static List<ReceiveSessionInfo> fromJsonArrayString(String jsonObjectString) {
        List<ReceiveSessionInfo> receiveSessionInfos = new ArrayList<>();
        JSONObject jsonObject;
        JSONObject sessionJsonObject;
        JSONArray filesInfo;
        try {
            jsonObject = new JSONObject(jsonObjectString);
            JSONArray jsonArray = jsonObject.getJSONArray(StringDecoder.decode(1039601592524819718L));
            for (int i = 0; i < jsonArray.length(); i++) {
                ReceiveSessionInfo receiveSessionInfo = new ReceiveSessionInfo();
                sessionJsonObject = jsonArray.getJSONObject(i);
                long sessionId = sessionJsonObject.getLong(StringDecoder.decode(1039601493740571910L));
                int numOfFiles = sessionJsonObject.getInt(StringDecoder.decode(1039601450790898950L));
                int mEventType = sessionJsonObject.getInt(StringDecoder.decode(1039601403546258694L));
                boolean mIsStop = sessionJsonObject.getBoolean(StringDecoder.decode(1039601360596585734L));
                String mStatus = sessionJsonObject.getString(StringDecoder.decode(1039601330531814662L));
                long mTimeStampInMillis = sessionJsonObject.getLong(StringDecoder.decode(1039601300467043590L));
                boolean mIsComplete = sessionJsonObject.getBoolean(StringDecoder.decode(1039601223157632262L));
                // The files array is required here even when it is empty; a missing key throws and
                // aborts the whole list.
                filesInfo = sessionJsonObject.getJSONArray(StringDecoder.decode(1039601175912992006L));

                FileTransferInfo[] fileTransferInfos;
                int index;
                long fileId;
                String fileName;
                long fileSize;
                byte transferState;
                int progress;
                String uriString;
                // An empty files array becomes a zero-length FileTransferInfo array rather than
                // null, so later loops over filesInfo do not need a null check for parsed records.
                if (filesInfo.length() > 0) {
                    fileTransferInfos = new FileTransferInfo[filesInfo.length()];
                    for (int filesIndex = 0; filesIndex < filesInfo.length(); filesIndex++) {
                        index = filesInfo.getJSONObject(filesIndex).getInt(StringDecoder.decode(1039601102898547974L));
                        fileId = filesInfo.getJSONObject(filesIndex).getLong(StringDecoder.decode(1039601077128744198L));
                        fileSize = filesInfo.getJSONObject(filesIndex).getLong(StringDecoder.decode(1039601047063973126L));
                        fileName = filesInfo.getJSONObject(filesIndex).getString(StringDecoder.decode(1039601008409267462L));
                        uriString = filesInfo.getJSONObject(filesIndex).getString(StringDecoder.decode(1039600969754561798L));
                        // The transfer state is read as a string and narrowed with Byte.parseByte;
                        // a numeric JSON value, which the serializers below write, is turned into
                        // its string form first by getString.
                        transferState = Byte.parseByte(filesInfo.getJSONObject(filesIndex).getString(StringDecoder.decode(1039600935394823430L)));
                        progress = filesInfo.getJSONObject(filesIndex).getInt(StringDecoder.decode(1039600875265281286L));
                        FileTransferInfo fileTransferInfo = new FileTransferInfo();
                        fileTransferInfo.index = index;
                        fileTransferInfo.fileId = fileId;
                        fileTransferInfo.fileSize = fileSize;
                        fileTransferInfo.fileName = fileName;
                        fileTransferInfo.setUri(Uri.parse(uriString));
                        fileTransferInfo.transferState = transferState;
                        fileTransferInfo.progress = progress;
                        fileTransferInfos[filesIndex] = fileTransferInfo;
                    }
                } else {
                    fileTransferInfos = new FileTransferInfo[0];
                }
                // numOfFiles is copied as stored and is not checked against the length of the
                // parsed files array.
                receiveSessionInfo.sessionId = sessionId;
                receiveSessionInfo.numOfFiles = numOfFiles;
                receiveSessionInfo.filesInfo = fileTransferInfos;
                receiveSessionInfo.mEventType = mEventType;
                receiveSessionInfo.mIsStop = mIsStop;
                receiveSessionInfo.mStatus = mStatus;
                receiveSessionInfo.mTimeStampInMillis = mTimeStampInMillis;
                receiveSessionInfo.mIsComplete = mIsComplete;
                receiveSessionInfos.add(receiveSessionInfo);
            }
        } catch (JSONException e) {
            Logger.error(StringDecoder.decode(1039600836610575622L), StringDecoder.decode(1039600755006196998L) + e);
            return null;
        }
        return receiveSessionInfos;
    }

    /**
     * Reads one session nested under a single top-level key. Returns null on any JSONException,
     * for example a missing required field.
     */
    public static ReceiveSessionInfo fromJsonString(String jsonObjectString) {
        ReceiveSessionInfo receiveSessionInfo = new ReceiveSessionInfo();
        JSONObject jsonObject;
        JSONObject sessionJsonObject;
        JSONArray filesInfo = new JSONArray();
        try {
            jsonObject = new JSONObject(jsonObjectString);
            sessionJsonObject = jsonObject.getJSONObject(StringDecoder.decode(1039604199569968390L));
            long sessionId = sessionJsonObject.getLong(StringDecoder.decode(1039604736440880390L));
            int numOfFiles = sessionJsonObject.getInt(StringDecoder.decode(1039604693491207430L));
            int mEventType = sessionJsonObject.getInt(StringDecoder.decode(1039604646246567174L));
            boolean mIsStop = sessionJsonObject.getBoolean(StringDecoder.decode(1039604603296894214L));
            String mStatus = sessionJsonObject.getString(StringDecoder.decode(1039604573232123142L));
            long mTimeStampInMillis = sessionJsonObject.getLong(StringDecoder.decode(1039604543167352070L));
            boolean mIsComplete = sessionJsonObject.getBoolean(StringDecoder.decode(1039604465857940742L));
            // Target device name is optional and falls back to null; the device type, by contrast,
            // is required and throws if absent.
            String mTargetDeviceName = sessionJsonObject.optString(StringDecoder.decode(1039604418613300486L), null);
            int mTargetDeviceType = sessionJsonObject.getInt(StringDecoder.decode(1039604345598856454L));
            // The files array is looked up only when numOfFiles is positive. Otherwise the empty
            // array created above is used, so a record with 0 files parses even without the files
            // key.
            if (numOfFiles > 0) {
                filesInfo = sessionJsonObject.getJSONArray(StringDecoder.decode(1039604272584412422L));
            }

            FileTransferInfo[] fileTransferInfos;
            int index;
            long fileId;
            String fileName;
            long fileSize;
            byte transferState;
            int progress;
            String uriString;
            // A positive numOfFiles paired with an empty array still yields a zero-length
            // filesInfo.
            if (filesInfo.length() > 0) {
                fileTransferInfos = new FileTransferInfo[filesInfo.length()];
                for (int fileIndex = 0; fileIndex < filesInfo.length(); fileIndex++) {
                    index = filesInfo.getJSONObject(fileIndex).getInt(StringDecoder.decode(1039605007023820038L));
                    fileId = filesInfo.getJSONObject(fileIndex).getLong(StringDecoder.decode(1039604981254016262L));
                    fileSize = filesInfo.getJSONObject(fileIndex).getLong(StringDecoder.decode(1039604951189245190L));
                    fileName = filesInfo.getJSONObject(fileIndex).getString(StringDecoder.decode(1039604912534539526L));
                    uriString = filesInfo.getJSONObject(fileIndex).getString(StringDecoder.decode(1039604873879833862L));
                    transferState = Byte.parseByte(filesInfo.getJSONObject(fileIndex).getString(StringDecoder.decode(1039604835225128198L)));
                    progress = filesInfo.getJSONObject(fileIndex).getInt(StringDecoder.decode(1039604775095586054L));

                    FileTransferInfo fileTransferInfo = new FileTransferInfo();
                    fileTransferInfo.index = index;
                    fileTransferInfo.fileId = fileId;
                    fileTransferInfo.fileSize = fileSize;
                    fileTransferInfo.fileName = fileName;
                    fileTransferInfo.setUri(Uri.parse(uriString));
                    fileTransferInfo.transferState = transferState;
                    fileTransferInfo.progress = progress;
                    fileTransferInfos[fileIndex] = fileTransferInfo;
                }
            } else {
                fileTransferInfos = new FileTransferInfo[0];
            }
            receiveSessionInfo.sessionId = sessionId;
            receiveSessionInfo.numOfFiles = numOfFiles;
            receiveSessionInfo.filesInfo = fileTransferInfos;
            receiveSessionInfo.mEventType = mEventType;
            receiveSessionInfo.mIsStop = mIsStop;
            receiveSessionInfo.mStatus = mStatus;
            receiveSessionInfo.mTimeStampInMillis = mTimeStampInMillis;
            receiveSessionInfo.mIsComplete = mIsComplete;
            receiveSessionInfo.mTargetDeviceName = mTargetDeviceName;
            receiveSessionInfo.mTargetDeviceType = mTargetDeviceType;
        } catch (JSONException e) {
            Logger.error(StringDecoder.decode(1039603069993569542L), StringDecoder.decode(1039602988389190918L) + e);
            return null;
        }
        return receiveSessionInfo;
    }

    /**
     * A null list and a serialization failure both return the same decoded fallback string instead
     * of throwing.
     */
    public static String getJsonArrayString(List<ReceiveSessionInfo> receiveSessionInfos) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        if (null == receiveSessionInfos) {
            return StringDecoder.decode(1039601596819787014L);
        }
        try {
            for (int i = 0; i < receiveSessionInfos.size(); i++) {
                ReceiveSessionInfo receiveSessionInfo = receiveSessionInfos.get(i);
                // Null entries are skipped; each other session object is stored at the same
                // position i that it had in the list.
                if (null != receiveSessionInfo) {
                    JSONObject sessionJsonObject = new JSONObject();
                    JSONArray filesInfo = new JSONArray();
                    if (null != receiveSessionInfo.filesInfo) {
                        for (int filesIndex = 0; filesIndex < receiveSessionInfo.filesInfo.length; filesIndex++) {
                            // Each file has its own try, so a JSONException on one file is logged
                            // and the loop goes on with the rest of that session's files.
                            try {
                                JSONObject jsonObject1 = new JSONObject();
                                jsonObject1.put(StringDecoder.decode(1039602906784812294L), receiveSessionInfo.filesInfo[filesIndex].index);
                                jsonObject1.put(StringDecoder.decode(1039602881015008518L), receiveSessionInfo.filesInfo[filesIndex].fileId);
                                jsonObject1.put(StringDecoder.decode(1039602850950237446L), receiveSessionInfo.filesInfo[filesIndex].fileSize);
                                jsonObject1.put(StringDecoder.decode(1039602812295531782L), receiveSessionInfo.filesInfo[filesIndex].fileName);
                                // A file with no Uri is written with a decoded default string, so
                                // the uri key is always present for the parser, which requires it.
                                String uri = receiveSessionInfo.filesInfo[filesIndex].getUri() != null ? receiveSessionInfo.filesInfo[filesIndex].getUri().toString() : StringDecoder.decode(1039602739281087750L);
                                jsonObject1.put(StringDecoder.decode(1039602773640826118L), uri);
                                jsonObject1.put(StringDecoder.decode(1039602734986120454L), receiveSessionInfo.filesInfo[filesIndex].transferState);
                                jsonObject1.put(StringDecoder.decode(1039602674856578310L), receiveSessionInfo.filesInfo[filesIndex].progress);
                                filesInfo.put(filesIndex, jsonObject1);
                            } catch (JSONException e) {
                                Logger.debug(StringDecoder.decode(1039602636201872646L), StringDecoder.decode(1039602554597494022L) + filesIndex + StringDecoder.decode(1039602455813246214L), e);
                            }
                        }
                    }
                    sessionJsonObject.put(StringDecoder.decode(1039602412863573254L), receiveSessionInfo.sessionId);
                    sessionJsonObject.put(StringDecoder.decode(1039602369913900294L), receiveSessionInfo.numOfFiles);
                    sessionJsonObject.put(StringDecoder.decode(1039602322669260038L), receiveSessionInfo.mEventType);
                    sessionJsonObject.put(StringDecoder.decode(1039602279719587078L), receiveSessionInfo.mIsStop);
                    sessionJsonObject.put(StringDecoder.decode(1039602249654816006L), receiveSessionInfo.mStatus);
                    sessionJsonObject.put(StringDecoder.decode(1039602219590044934L), receiveSessionInfo.mTimeStampInMillis);
                    sessionJsonObject.put(StringDecoder.decode(1039602142280633606L), receiveSessionInfo.mIsComplete);
                    // With org.json, putting a null value removes the key, so a null device name
                    // is simply left out of the output.
                    sessionJsonObject.put(StringDecoder.decode(1039602095035993350L), receiveSessionInfo.mTargetDeviceName);
                    sessionJsonObject.put(StringDecoder.decode(1039602022021549318L), receiveSessionInfo.mTargetDeviceType);
                    sessionJsonObject.put(StringDecoder.decode(1039601949007105286L), filesInfo);
                    jsonArray.put(i, sessionJsonObject);
                }
            }
            jsonObject.put(StringDecoder.decode(1039601875992661254L), jsonArray);
            return jsonObject.toString();
        } catch (JSONException e) {
            Logger.error(StringDecoder.decode(1039601777208413446L), StringDecoder.decode(1039601695604034822L) + e);
        }
        return StringDecoder.decode(1039601596819787014L);
    }

    /**
     * Uses the same key constants as fromJsonString, both for session fields and for file fields,
     * so the output of this method can be parsed back by that method.
     */
    public static String getJsonString(ReceiveSessionInfo receiveSessionInfo) {
        JSONObject jsonObject = new JSONObject();
        JSONObject sessionJsonObject = new JSONObject();
        JSONArray filesInfo = new JSONArray();
        try {
            // A null filesInfo is written as an empty files array. On parse that gives a
            // zero-length array, not null.
            if (null != receiveSessionInfo.filesInfo) {
                for (int filesInfoIndex = 0; filesInfoIndex < receiveSessionInfo.filesInfo.length; filesInfoIndex++) {
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put(StringDecoder.decode(1039605007023820038L), receiveSessionInfo.filesInfo[filesInfoIndex].index);
                    jsonObject1.put(StringDecoder.decode(1039604981254016262L), receiveSessionInfo.filesInfo[filesInfoIndex].fileId);
                    jsonObject1.put(StringDecoder.decode(1039604951189245190L), receiveSessionInfo.filesInfo[filesInfoIndex].fileSize);
                    jsonObject1.put(StringDecoder.decode(1039604912534539526L), receiveSessionInfo.filesInfo[filesInfoIndex].fileName);
                    String uri = StringDecoder.decode(1039604839520095494L);
                    if (receiveSessionInfo.filesInfo[filesInfoIndex].getUri() != null) {
                        uri = receiveSessionInfo.filesInfo[filesInfoIndex].getUri().toString();
                    }
                    jsonObject1.put(StringDecoder.decode(1039604873879833862L), uri);
                    jsonObject1.put(StringDecoder.decode(1039604835225128198L), receiveSessionInfo.filesInfo[filesInfoIndex].transferState);
                    jsonObject1.put(StringDecoder.decode(1039604775095586054L), receiveSessionInfo.filesInfo[filesInfoIndex].progress);
                    filesInfo.put(filesInfoIndex, jsonObject1);
                }
            }
            sessionJsonObject.put(StringDecoder.decode(1039604736440880390L), receiveSessionInfo.sessionId);
            sessionJsonObject.put(StringDecoder.decode(1039604693491207430L), receiveSessionInfo.numOfFiles);
            sessionJsonObject.put(StringDecoder.decode(1039604646246567174L), receiveSessionInfo.mEventType);
            sessionJsonObject.put(StringDecoder.decode(1039604603296894214L), receiveSessionInfo.mIsStop);
            sessionJsonObject.put(StringDecoder.decode(1039604573232123142L), receiveSessionInfo.mStatus);
            sessionJsonObject.put(StringDecoder.decode(1039604543167352070L), receiveSessionInfo.mTimeStampInMillis);
            sessionJsonObject.put(StringDecoder.decode(1039604465857940742L), receiveSessionInfo.mIsComplete);
            // A null device name leaves the key out; fromJsonString reads it with optString, so it
            // comes back as null.
            sessionJsonObject.put(StringDecoder.decode(1039604418613300486L), receiveSessionInfo.mTargetDeviceName);
            sessionJsonObject.put(StringDecoder.decode(1039604345598856454L), receiveSessionInfo.mTargetDeviceType);
            sessionJsonObject.put(StringDecoder.decode(1039604272584412422L), filesInfo);
            jsonObject.put(StringDecoder.decode(1039604199569968390L), sessionJsonObject);

            return jsonObject.toString();
        } catch (JSONException e) {
            Logger.error(StringDecoder.decode(1039604117965589766L), StringDecoder.decode(1039604036361211142L) + e);
        }
        // Reached only after a JSONException; returns a decoded fallback string.
        return StringDecoder.decode(1039603959051799814L);
    }

    /**
     * Weights each file's percent progress by its byte size, and gives zero-size files a weight of
     * one unit each. Example: a 1000-byte file at 50 and an empty file at 100 give progressSize
     * 500 + 1 = 501 over 1000 + 1 = 1001, so 50100 / 1001 = 50.
     */
    public int getCumulativeProgress() {
        // Both helpers treat a null filesInfo as empty, so calling them before the null check
        // below is harmless.
        long totalSize = getTotalSize();
        long fileZeroSizeNum = getFileZeroSizeNum();

        long progressSize = 0;
        if (filesInfo == null) {
            Logger.warn(StringDecoder.decode(1039605350621203718L), StringDecoder.decode(1039605269016825094L));
            return 0;
        }
        for (FileTransferInfo fileInfo : filesInfo) {
            long mFileSize = fileInfo.fileSize;
            // For a zero-size file, integer division makes progress / 100 equal 1 only at progress
            // 100 and 0 below it.
            progressSize += mFileSize == 0 ? (fileInfo.progress / 100L) : (mFileSize * fileInfo.progress / 100L);
        }
        // All files empty of bytes and none counted as zero-size means no files at all; 0 is
        // returned to avoid dividing by zero.
        if (totalSize + fileZeroSizeNum == 0) {
            return 0;
        }
        // Multiplying before dividing keeps the percent precision that integer division would
        // otherwise lose.
        return (int) (progressSize * 100 / (totalSize + fileZeroSizeNum));
    }

    /**
     * The returned position is 1-based. Example: states [1, 2, 0] stop at the second file and
     * return 2. If no file matches, the result is the file count; an empty array gives 0.
     */
    public int getCurrentIndexWorkOn() {
        // index (1-based) of the first file that is transferring (2) or waiting (0)
        int currentIndexWorkOn = 0;
        for (FileTransferInfo fileInfo : filesInfo) {
            ++currentIndexWorkOn;
            if (2 == fileInfo.transferState || 0 == fileInfo.transferState) {
                break;
            }
        }
        return currentIndexWorkOn;
    }

    /**
     * Counts files whose declared size is 0; getCumulativeProgress adds this count to the byte
     * total as one unit per such file.
     */
    public long getFileZeroSizeNum(){
        long fileZeroSizeNum = 0;
        if (filesInfo != null) {
            for (FileTransferInfo fileInfo : filesInfo) {
                if (fileInfo.fileSize == 0) {
                    fileZeroSizeNum = fileZeroSizeNum + 1;
                }
            }
        }
        return fileZeroSizeNum;
    }

    /**
     * Sums declared file sizes in bytes; a null filesInfo gives 0.
     */
    public long getTotalSize() {
        long totalSize = 0;
        if (filesInfo != null) {
            for (FileTransferInfo fileInfo : filesInfo) {
                totalSize += fileInfo.fileSize;
            }
        }
        return totalSize;
    }
}
