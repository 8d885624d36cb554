/*
 * Serves the PC's requests for this phone's launcher apps over the Bluetooth link. The constructor
 * registers a callback for type 9 with BtSyncService. Event 3329 builds the app list (JSON plus
 * concatenated PNG icons) and sends it back as one packet; event 3330 reads a package name from a
 * JSON request and launches that app. getAppList and getAppInfo both query launcher activities
 * sorted by display name, skip incomplete or disabled entries, and render icons through
 * drawableToBitmap and bitmapToPng. Each event kind is serialized on its own lock, so two list
 * builds cannot overlap, but a list build and a launch can run at the same time.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.teltario.linktomyasus.sync.common.EventCallback;
import com.teltario.linktomyasus.sync.common.EventInfo;
import com.teltario.linktomyasus.sync.common.PacketInfo;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppRegistry {
    /**
     * Held while an app list is built and sent, so concurrent list requests do not interleave
     * their packets.
     */
    public Object appListLock;
    /**
     * Held while a launch request is parsed and carried out.
     */
    public Object launchLock;

    /**
     * Assigned by the constructor; every package query and launch goes through it.
     */
    public Context context;

    /**
     * Built in the constructor before it is registered, so BtSyncService never receives a null
     * callback.
     */
    public EventCallback eventCallback;

    static {
        // Runs once when the class is loaded; the returned value is discarded.
        StringDecoder.decode(1039418648392846598L);
    }

    /**
     * Both fields of the result stay null unless the whole list is built; the 3329 handler checks
     * exactly that before sending anything.
     */
    public final AppListData getAppList() {
        Logger.debug(StringDecoder.decode(1039420920430546182L), StringDecoder.decode(1039420847416102150L));
        AppListData result = new AppListData();
        try {
            PackageManager pm = context.getPackageManager();
            Intent i = new Intent(Intent.ACTION_MAIN, null);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> allApps = pm.queryIntentActivities(i, 0);
            // The PC receives the apps in display-name order, the same order getAppInfo scans.
            Collections.sort(allApps, new ResolveInfo.DisplayNameComparator(pm));
            JSONObject json = new JSONObject();
            JSONArray jsonarray = new JSONArray();
            // The count is taken before filtering, so it includes entries that are skipped below.
            json.put(StringDecoder.decode(1039420525293554950L), allApps.size());
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // Running byte offset of each icon within the payload; for example, icons of 1200 and
            // 800 bytes get offsets 0 and 1200, and the payload ends up 2000 bytes long.
            int off = 0;
            for (int j = 0; j < allApps.size(); j++) {
                ResolveInfo ri = allApps.get(j);
                if (ri.activityInfo == null || ri.activityInfo.name == null ||
                        ri.activityInfo.packageName == null) {
                    continue;  // Incomplete activity info
                }
                String label = (String) ri.loadLabel(pm);
                ActivityInfo activityInfo = ri.activityInfo;
                ApplicationInfo appInfo = activityInfo.applicationInfo;
                if (label == null || appInfo == null || !appInfo.enabled) {
                    continue;  // No label or app disabled
                }
                String packageName = activityInfo.packageName;
                Drawable drawable = activityInfo.loadIcon(pm);
                Bitmap bm = drawableToBitmap(drawable);
                // If bitmapToPng returns null, bytes.length throws, and the outer catch turns the
                // whole list into an empty result.
                byte[] bytes = bitmapToPng(bm);
                JSONObject iconJ = new JSONObject();
                iconJ.put(StringDecoder.decode(1039420465164012806L), label);
                iconJ.put(StringDecoder.decode(1039420430804274438L), packageName);
                iconJ.put(StringDecoder.decode(1039420379264666886L), off);
                iconJ.put(StringDecoder.decode(1039420314840157446L), bytes.length);
                // Entries are stored at the query index j, so an app skipped earlier leaves a null
                // slot in the JSON array.
                jsonarray.put(j, iconJ);
                // The offset is advanced by exactly the bytes written next, keeping every recorded
                // offset aligned with the payload.
                off += bytes.length;
                os.write(bytes);
            }
            json.put(StringDecoder.decode(1039420276185451782L), jsonarray);
            result.json = json.toString();
            result.payload = os.toByteArray();
        } catch (Exception e) {
            Logger.errorWithTrace(StringDecoder.decode(1039420237530746118L), StringDecoder.decode(1039420164516302086L), e);
        }
        return result;
    }

    /**
     * Scans the whole sorted launcher list without stopping at a match, so a package with several
     * launcher activities yields the last one in display-name order. An unknown package leaves
     * both fields null.
     */
    public final AppInfo getAppInfo(String packageName) {
        Logger.debug(StringDecoder.decode(1039421594740411654L),
            StringDecoder.decode(1039421521725967622L) + packageName);
        AppInfo result = new AppInfo();
        try {
            PackageManager pm = context.getPackageManager();
            Intent i = new Intent(Intent.ACTION_MAIN, null);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> allApps = pm.queryIntentActivities(i, 0);
            Collections.sort(allApps, new ResolveInfo.DisplayNameComparator(pm));
            for (int j = 0; j < allApps.size(); j++) {
                ResolveInfo ri = allApps.get(j);
                if (ri.activityInfo == null || ri.activityInfo.name == null ||
                        ri.activityInfo.packageName == null) {
                    continue;  // Incomplete activity info
                }
                String label = (String) ri.loadLabel(pm);
                ActivityInfo activityInfo = ri.activityInfo;
                ApplicationInfo appInfo = activityInfo.applicationInfo;
                if (label == null || appInfo == null || !appInfo.enabled) {
                    continue;  // No label or app disabled
                }
                if (!activityInfo.packageName.equals(packageName)) {
                    continue;  // Not requested package
                }
                Drawable drawable = activityInfo.loadIcon(pm);
                Bitmap bm = drawableToBitmap(drawable);
                byte[] bytes = bitmapToPng(bm);
                JSONObject iconJ = new JSONObject();
                iconJ.put(StringDecoder.decode(1039421169538649350L), label);
                iconJ.put(StringDecoder.decode(1039421135178910982L), packageName);
                result.json = iconJ.toString();
                result.icon = bytes;
            }
        } catch (Exception e) {
            Logger.errorWithTrace(StringDecoder.decode(1039421083639303430L), StringDecoder.decode(1039421010624859398L), e);
        }
        return result;
    }

    /**
     * A BitmapDrawable's own bitmap is returned as is. Any other drawable is drawn into a new
     * ARGB_8888 bitmap, sized from its bounds when they are set and from its intrinsic size
     * otherwise. Returns null if drawing fails.
     */
    public final Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        final int defaultIconWidthHeight = 1;
        try {
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                return bitmapDrawable.getBitmap();
            }
            int drawableWidth;
            int drawableHeight;
            // Empty bounds mean the drawable has never been laid out, so its intrinsic size is
            // used instead; drawables without one report -1.
            if (drawable.getBounds().isEmpty()) {
                drawableWidth = drawable.getIntrinsicWidth();
            } else {
                drawableWidth = drawable.getBounds().width();
            }
            if (drawable.getBounds().isEmpty()) {
                drawableHeight = drawable.getIntrinsicHeight();
            } else {
                drawableHeight = drawable.getBounds().height();
            }
            // Sizes of 0 or -1 become 1 because createBitmap rejects non-positive dimensions,
            // which yields a 1x1 image.
            if (drawableWidth <= 0) {
                drawableWidth = defaultIconWidthHeight;
            }
            if (drawableHeight <= 0) {
               drawableHeight = defaultIconWidthHeight;
            }
            bitmap = Bitmap.createBitmap(drawableWidth, drawableHeight,
                Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Resets the drawable's bounds to the canvas so the whole drawable is scaled into the
            // bitmap; this alters the bounds of the drawable that was passed in.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } catch (Exception e) {
            Logger.errorWithTrace(StringDecoder.decode(1039419292637940998L),
                StringDecoder.decode(1039419219623496966L), e);
        }
        return bitmap;
    }

    /**
     * PNG is lossless, so the quality argument has no effect. A null bitmap or a failed compress
     * yields null instead of an exception.
     */
    public final byte[] bitmapToPng(Bitmap bm) {
        byte[] output = null;
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.PNG, 100, os);
            output = os.toByteArray();
        } catch (Exception e) {
            Logger.errorWithTrace(StringDecoder.decode(1039419103659379974L),
                StringDecoder.decode(1039419030644935942L), e);
        }
        return output;
    }

    /**
     * Opens the package's launch intent. A package without one gets a VIEW intent whose URI is a
     * fixed prefix followed by the package name. Every failure is logged, not thrown.
     */
    public static void launchApp(AppRegistry linkLauncher,Context ctx, String packageName) {
        Logger.debug(StringDecoder.decode(1039420057142119686L),
            StringDecoder.decode(1039419984127675654L) + packageName);
        try {
            PackageManager manager = ctx.getPackageManager();
            Intent i = manager.getLaunchIntentForPackage(packageName);
            if (i == null) {
                Logger.debug(StringDecoder.decode(1039419872458525958L),
                    StringDecoder.decode(1039419799444081926L));
                i = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK is required because the context may be a service or application context
                // rather than an activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setData(Uri.parse(StringDecoder.decode(1039419541746044166L) + packageName));
                ctx.startActivity(i);
            } else {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(i);
            }
        } catch (Exception e) {
            Logger.errorWithTrace(StringDecoder.decode(1039419451551730950L),
                StringDecoder.decode(1039419378537286918L), e);
        }
    }

    public AppRegistry(Context ctx) {
        appListLock = new Object();
        launchLock = new Object();
        // The context stays null until the try block below assigns it, so the callback must not
        // fire before the constructor finishes.
        context = null;
        eventCallback = new EventCallback() {
            @Override
            public final void onEvent(EventInfo info) {
                Logger.debug(StringDecoder.decode(1039423639144844550L),
                    StringDecoder.decode(1039423566130400518L) + EventTypes.nameOf(info.type));
                try {
                    // Event types other than 3329 and 3330 are ignored.
                    switch (info.type) {
                        case 3329: {
                            synchronized (appListLock) {
                                AppListData data = getAppList();
                                if (data.json != null && data.payload != null) {
                                    // Layout: JSON length, icon data length, JSON, concatenated PNG icons
                                    byte[] jsonBytes = data.json.getBytes(StandardCharsets.UTF_8);
                                    // Layout: a 4-byte JSON length, a 4-byte icon length, the
                                    // JSON, then the icons. For example, 300 bytes of JSON and
                                    // 2000 bytes of icons give a 2308-byte packet with the JSON at
                                    // offset 8 and the icons at offset 308.
                                    byte[] payload = new byte[4 + 4 + jsonBytes.length + data.payload.length];
                                    byte[] jsonSize = ByteUtil.intToBytes(jsonBytes.length);
                                    System.arraycopy(jsonSize, 0, payload, 0, 4);
                                    byte[] payloadSize = ByteUtil.intToBytes(data.payload.length);
                                    System.arraycopy(payloadSize, 0, payload, 4, 4);
                                    Logger.debug(StringDecoder.decode(1039423372856872198L), StringDecoder.decode(1039423299842428166L) +
                                        payload.length + StringDecoder.decode(1039423080799096070L) + jsonBytes.length +
                                        StringDecoder.decode(1039422973424913670L) + data.payload.length);
                                    System.arraycopy(jsonBytes, 0, payload, 4 + 4, jsonBytes.length);
                                    System.arraycopy(data.payload, 0, payload, 4 + 4 + jsonBytes.length, data.payload.length);
                                    // The reply goes out on type 9, the same type this callback is
                                    // registered for.
                                    PacketInfo packetInfo = new PacketInfo(true, (byte) 9, (byte) 2, payload);
                                    BtSyncService.sendPacket(packetInfo);
                                }
                            }
                        }
                        break;
                        case 3330: {
                            synchronized (launchLock) {
                                // The request bytes are decoded with the platform default charset.
                                String jsonString = new String ((byte []) info.data, 0, ((byte []) info.data).length);
                                Logger.debug(StringDecoder.decode(1039422878935633158L),
                                    StringDecoder.decode(1039422805921189126L) + jsonString);
                                JSONObject json = new JSONObject(jsonString);
                                // A missing key makes getString throw, which is caught below; an
                                // empty name is ignored.
                                String packageName = json.getString(StringDecoder.decode(1039422612647660806L));
                                if (packageName != null && !packageName.isEmpty()) {
                                    launchApp(AppRegistry.this, context, packageName);
                                }
                            }
                        }
                        break;
                    }
                } catch (JSONException e) {
                    Logger.errorWithTrace(StringDecoder.decode(1039422561108053254L),
                        StringDecoder.decode(1039422488093609222L), e);
                } catch (Exception e) {
                    Logger.errorWithTrace(StringDecoder.decode(1039422286230146310L),
                        StringDecoder.decode(1039422213215702278L), e);
                }
            }
        };
        Logger.debug(StringDecoder.decode(1039422032827075846L), StringDecoder.decode(1039421959812631814L));
        try {
            context = ctx;
            // If registration throws, the context is already assigned, but no events will arrive.
            BtSyncService.setEventCallback((byte) 9, eventCallback);
        } catch (Exception e) {
            Logger.errorWithTrace(StringDecoder.decode(1039421835258580230L),
                StringDecoder.decode(1039421762244136198L), e);
        }
    }
}
