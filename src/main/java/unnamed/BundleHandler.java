package unnamed;

import android.app.KeyguardManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.Display;
import android.webkit.URLUtil;

import com.teltario.linktomyasus.sync.common.EventCallback;
import com.teltario.linktomyasus.sync.common.EventInfo;
import com.teltario.linktomyasus.sync.common.PacketInfo;
import com.teltario.linktomyasus.sync.common.TargetDeviceInfo;
import com.teltario.linktomyasus.sync.transfer.NSDTransferCallaBack;
import com.teltario.linktomyasus.sync.ui.utils.Constants;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public final class BundleHandler {
    /** Where a URL that came while the phone was locked waits for the unlock: pref file and key. */
    public static final String PREFS_PENDING_URL = StringDecoder.decode(1039310471051562246L);
    public static final String KEY_PENDING_URL = StringDecoder.decode(1039309208331177222L);
    /** A share to send (the data bundle of an NSD text share): command 1, and the bundle with the text or URL. */
    public static final String KEY_SHARE_COMMAND = StringDecoder.decode(1039312416671747334L);
    public static final String KEY_SHARE = StringDecoder.decode(1039312257757957382L);
    public static final String KEY_SHARE_URL = StringDecoder.decode(1039312206218349830L);
    public String tag = StringDecoder.decode(1039312884823182598L);

    public Object sendLock = new Object();

    public Object receiveLock = new Object();

    public Context context = null;

    public TargetDeviceInfo targetDevice = new TargetDeviceInfo();

    public NSDTransferCallaBack transferCallback;

    public EventCallback eventCallback = new EventCallback() {
        @Override
        public void onEvent(EventInfo event) {
            BundleHandler.this.onEvent(event);
        }
    };

    public BundleHandler(Context context, boolean isNsd){
        Logger.debug(this.tag, StringDecoder.decode(1039312803218803974L));
        try {
            this.context = context;
            // register packet callback
            if(!isNsd){
                BtSyncService.setEventCallback((byte) 7, this.eventCallback);
            }
        } catch (Exception e) {
            Logger.errorWithTrace(this.tag, StringDecoder.decode(1039312670074817798L), e);
        }
    }

    public final void onBundleReceived(Bundle bundle) {
        Logger.debug(this.tag, StringDecoder.decode(1039312481096256774L));
        if (bundle != null) {
            try {
                int n = bundle.getInt(KEY_SHARE_COMMAND);
                Logger.debug(this.tag, StringDecoder.decode(1039312365132139782L) + n);
                int shareUrlType = 1;
                boolean isUrlValid = false;
                switch(n){
                    case 1: {
                        Bundle bundle2 = bundle.getBundle(KEY_SHARE);
                        String shareUrl = bundle2.getString(KEY_SHARE_URL);
                        int type = bundle2.getInt(StringDecoder.decode(1039312184743513350L));
                        if(URLUtil.isValidUrl(shareUrl) && Patterns.WEB_URL.matcher(shareUrl).matches()) {
                            isUrlValid = true;
                        }
                        if(isUrlValid){
                            shareUrlType = 2;
                        }
                        Logger.debug(this.tag, StringDecoder.decode(1039312098844167430L) + shareUrlType + StringDecoder.decode(1039311896980704518L) + shareUrl);
                        sendShareUrl(shareUrlType, shareUrl, type);
                        break;
                    }
                    default:
                        break;
                }
            } catch(Exception e) {
                Logger.errorWithTrace(this.tag, StringDecoder.decode(1039311858325998854L), e);
            }
        }
    }

    public final boolean isScreenOn(Context context) {
        boolean state = false;
        if(context != null) {
            boolean result = false;
            try {
                DisplayManager displayManager = context.getSystemService(DisplayManager.class);
                Display[] displays = displayManager.getDisplays();
                for (Display display : displays){
                    // Display.STATE_ON or Display.STATE_UNKNOWN
                    if (display.getState() == 2 || display.getState() == 0) {
                        result = true;
                    }
                }
                state = result;
            }
            catch (Exception exception) {
                state = result;
                Logger.errorWithTrace(this.tag, StringDecoder.decode(1039308512546475270L), exception);
            }
        }
        return state;
    }

    public final void onPacketBytes(byte[] bytes) {
        Logger.debug(this.tag, StringDecoder.decode(1039310904843259142L));
        try {
            synchronized (this.receiveLock) {
                EventInfo eventInfo = new EventInfo();
                if (bytes == null)
                    return;
                String jsonString = new String(bytes, 0, bytes.length);
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    int n = jsonObject.getInt(StringDecoder.decode(1039310806059011334L));
                    String str = jsonObject.getString(StringDecoder.decode(1039310767404305670L));
                    Logger.info(this.tag, StringDecoder.decode(1039310745929469190L) + n + StringDecoder.decode(1039310595605613830L) + str);
                    switch(n){
                        case 1:{
                            ClipboardManager clipboardManager = this.context.getSystemService(ClipboardManager.class);
                            ClipData clipData = ClipData.newPlainText(null, str);
                            clipboardManager.setPrimaryClip(clipData);
                            break;
                        }
                        case 2:{
                            if (!URLUtil.isNetworkUrl(str)) {
                                break;
                            }
                            KeyguardManager keyguardManager = this.context.getSystemService(KeyguardManager.class);
                            SharedPreferences sharedPreferences = this.context.getSharedPreferences(PREFS_PENDING_URL, Context.MODE_PRIVATE);
                            if (!isScreenOn(this.context) || keyguardManager.isKeyguardLocked()) {
                                Logger.debug(this.tag, StringDecoder.decode(1039309530453724422L));
                                if (sharedPreferences != null)
                                    sharedPreferences.edit().putString(KEY_PENDING_URL, str).apply();
                            } else {
                                Logger.debug(this.tag, StringDecoder.decode(1039310376562281734L));
                                if (sharedPreferences != null)
                                    sharedPreferences.edit().putString(KEY_PENDING_URL, "").apply();
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(str));
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (this.context != null)
                                    this.context.startActivity(intent);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                } catch (JSONException jsonException) {
                    Logger.errorWithTrace(this.tag, StringDecoder.decode(1039309096662027526L), jsonException);
                }
                eventInfo.type = 2818;
                EventRouter.dispatch(eventInfo);
            }
        } catch (Exception exception) {
            Logger.errorWithTrace(this.tag, StringDecoder.decode(1039308933453270278L), exception);
        }
    }

    public final void sendShareUrl(int shareType, String url, int source) {
        Logger.debug(this.tag, StringDecoder.decode(1039311750951816454L));

        try {
            synchronized (this.sendLock) {
                EventInfo eventInfo = new EventInfo();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(StringDecoder.decode(1039311665052470534L), shareType);
                jsonObject.put(StringDecoder.decode(1039311626397764870L), url);
                byte[] bytes = jsonObject.toString().getBytes(StandardCharsets.UTF_8);
                PacketInfo packetInfo = new PacketInfo(true, (byte) 7, (byte) 1, bytes);
                if (this.transferCallback != null) {
                    this.transferCallback.sendPacket(packetInfo);
                } else {
                    BtSyncService.sendPacket(packetInfo);
                }
                eventInfo.type = 2817;
                EventRouter.dispatch(eventInfo);
                BiTrackingManager biTrackingManager = BiTrackingManager.getInstance(this.context);
                StringBuilder keyBuilder = new StringBuilder();
                keyBuilder.append("Share_URL");
                if (this.transferCallback != null) {
                    keyBuilder.append(BiTrackingManager.getInstance(this.context).getChannelTag(this.targetDevice)).append(this.targetDevice.devicePlatform)
                            .append(StringDecoder.decode(1039311604922928390L)).append(this.targetDevice.deviceType).append(StringDecoder.decode(1039311596332993798L)).append(source);
                } else {
                    keyBuilder.append(BiTrackingManager.getInstance(this.context).getBtChannelTag(BtSyncService.getActiveNsdChannel())).append(Constants.NSDPlatformType.Windows.getType())
                            .append(StringDecoder.decode(1039311553383320838L)).append(Constants.NSDDeviceType.Laptop.getType()).append(StringDecoder.decode(1039311544793386246L)).append(source);
                }
                String key = keyBuilder.toString();
                if (biTrackingManager != null && URLUtil.isValidUrl(url)) {
                    Logger.debug(this.tag, StringDecoder.decode(1039311501843713286L) + key + StringDecoder.decode(1039311265620512006L) + "3"
                            + StringDecoder.decode(1039311175426198790L) + "1309" + StringDecoder.decode(1039311085231885574L) + "1");
                    (new UploadTask()).execute(this.context, 112, key, 3, 1309, 1);
                }
            }
        } catch (Exception exception) {
            Logger.errorWithTrace(this.tag, StringDecoder.decode(1039311033692278022L), exception);
        }
    }

    public final void onEvent(EventInfo event) {
        Logger.debug(this.tag, StringDecoder.decode(1039308791719349510L) + EventDispatcher.describe(event.type));
        try {
            int n = event.type;
            if (n != 2818) {
                return;
            }
            onPacketBytes((byte[])event.data);
        } catch (Exception exception) {
            Logger.errorWithTrace(this.tag, StringDecoder.decode(1039308662870330630L), exception);
        }
    }
}
