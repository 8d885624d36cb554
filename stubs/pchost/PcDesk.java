/*
 * Stand-in for the PC program's notification, text, clipboard and app-list features (host program that cannot be
 * had here), on top of PcPeer's link. It keeps what the phone sends as the PC would show it: the phone's
 * notifications by key with their icons (5/1: [json length][icon length][json][png], little-endian lengths), the
 * texts and URLs shared to it (7/1), the phone's clip (13/1) and the phone's app list with icons (9/2, 9/3, 9/4);
 * and it sends the PC's commands: notification actions (5/1 {K: "<inner JSON>"}) and resync (5/2), a text or URL
 * (7/1), its own clip (13/1), an app-list request (9/1) and an app launch (9/5). JSON keys are the names the phone's
 * code reads and writes (hidden strings, so taken from the same decoder stand-in).
 */
package pchost;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

import unnamed.StringDecoder;

public final class PcDesk {
    /** The phone's notifications shown on the PC, by key, and their app icons (PNG). */
    public final Map<String, JSONObject> notifications = new ConcurrentHashMap<>();
    public final Map<String, byte[]> notificationIcons = new ConcurrentHashMap<>();
    /** Texts and URLs the phone shared, as their JSON ({type, url}). */
    public final List<JSONObject> shared = new CopyOnWriteArrayList<>();
    /** The PC's clipboard, set by the phone's 13/1. */
    public volatile String clip;
    /** The phone's launcher apps by package, and their icons (PNG). */
    public final Map<String, JSONObject> apps = new ConcurrentHashMap<>();
    public final Map<String, byte[]> appIcons = new ConcurrentHashMap<>();

    private final PcPeer peer;

    public PcDesk(PcPeer peer) {
        this.peer = peer;
        peer.on(5, 1, (link, packet) -> onNotification(packet.payload));
        peer.on(7, 1, (link, packet) -> shared.add(new JSONObject(packet.text())));
        peer.on(13, 1, (link, packet) -> clip = new JSONObject(packet.text()).getString(StringDecoder.decode(1039487518193437958L)));
        peer.on(9, 2, (link, packet) -> onAppList(packet.payload));
        peer.on(9, 3, (link, packet) -> onApp(packet.payload, true));
        peer.on(9, 4, (link, packet) -> onApp(packet.payload, false));
    }

    /** A payload's two sections: [length 1][length 2][section 1][section 2]. */
    static byte[][] sections(byte[] payload) {
        ByteBuffer buffer = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN);
        int first = buffer.getInt(0);
        int second = buffer.getInt(4);
        return new byte[][]{Arrays.copyOfRange(payload, 8, 8 + first), Arrays.copyOfRange(payload, 8 + first, 8 + first + second)};
    }

    private void onNotification(byte[] payload) throws Exception {
        byte[][] parts = sections(payload);
        JSONObject outer = new JSONObject(new String(parts[0], StandardCharsets.UTF_8));
        JSONObject notification = outer.getJSONObject(outer.keys().next());
        String key = notification.getString(StringDecoder.decode(1039384176985328902L));
        if (notification.getInt(StringDecoder.decode(1039384499107876102L)) == 2) {
            notifications.remove(key);
            notificationIcons.remove(key);
            return;
        }
        notifications.put(key, notification);
        notificationIcons.put(key, parts[1]);
    }

    private void onAppList(byte[] payload) throws Exception {
        byte[][] parts = sections(payload);
        JSONArray list = new JSONObject(new String(parts[0], StandardCharsets.UTF_8)).getJSONArray(StringDecoder.decode(1039420276185451782L));
        for (int i = 0; i < list.length(); i++) {
            JSONObject app = list.getJSONObject(i);
            int offset = app.getInt(StringDecoder.decode(1039420379264666886L));
            String packageName = app.getString(StringDecoder.decode(1039420430804274438L));
            apps.put(packageName, app);
            appIcons.put(packageName, Arrays.copyOfRange(parts[1], offset, offset + app.getInt(StringDecoder.decode(1039420314840157446L))));
        }
    }

    private void onApp(byte[] payload, boolean added) throws Exception {
        byte[][] parts = sections(payload);
        JSONObject app = new JSONObject(new String(parts[0], StandardCharsets.UTF_8));
        String packageName = app.getString(StringDecoder.decode(added ? 1039421135178910982L : 1039494196867583238L));
        if (added) {
            apps.put(packageName, app);
            appIcons.put(packageName, parts[1]);
        } else {
            apps.remove(packageName);
            appIcons.remove(packageName);
        }
    }

    private PcPeer.Link link() {
        return peer.links.get(0);
    }

    /** Sends one notification command: inner JSON {type, ...} wrapped as {K: "<inner JSON>"}. */
    private void command(int type, long[] keys, String... values) throws Exception {
        JSONObject inner = new JSONObject().put(StringDecoder.decode(1039568023060434182L), type);
        for (int i = 0; i < keys.length; i++) {
            inner.put(StringDecoder.decode(keys[i]), values[i]);
        }
        JSONObject outer = new JSONObject().put(StringDecoder.decode(1039568280758471942L), inner.toString());
        link().send(5, 1, outer.toString().getBytes(StandardCharsets.UTF_8));
    }

    public void dismiss(String key) throws Exception {
        command(2, new long[]{1039567645103312134L}, key);
    }

    public void openApp(String packageName) throws Exception {
        command(4, new long[]{1039567241376386310L}, packageName);
    }

    /** Texts message to the sender of the notification key (a contact's name or a number). */
    public void sms(String sender, String key, String message) throws Exception {
        command(5, new long[]{1039566872009198854L, 1039566816174624006L, 1039566781814885638L}, sender, key, message);
    }

    public void reply(String packageName, String key, String message) throws Exception {
        command(6, new long[]{1039566287893646598L, 1039566236354039046L, 1039566171929529606L, 1039566103210052870L}, message, packageName, key, "");
    }

    public void resync() throws Exception {
        link().send(5, 2, null);
    }

    /** Sends a text (type 1) or a URL (type 2) to the phone. */
    public void share(int type, String text) throws Exception {
        JSONObject json = new JSONObject().put(StringDecoder.decode(1039310806059011334L), type).put(StringDecoder.decode(1039310767404305670L), text);
        link().send(7, 1, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    public void copy(String text) throws Exception {
        JSONObject json = new JSONObject().put(StringDecoder.decode(1039618853998382342L), text);
        link().send(13, 1, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    public void requestApps() throws Exception {
        link().send(9, 1, null);
    }

    public void launch(String packageName) throws Exception {
        JSONObject json = new JSONObject().put(StringDecoder.decode(1039422612647660806L), packageName);
        link().send(9, 5, json.toString().getBytes(StandardCharsets.UTF_8));
    }
}
