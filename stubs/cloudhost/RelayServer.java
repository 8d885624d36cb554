// Host replacement (not part of the app): the cloud relay's bind codes, a cloud server that cannot be had here.
// AccountCloudServer serves it on /relay/request, whose body is {"type", "name", "bundle"} (unnamed.AccountApi
// sendRelay). It keeps each code it hands out with the request that asked for it: the same requester gets its code
// back while it is valid, a request that names a code another end holds pairs the two ends and is answered with
// that binding, and a code ends after its validity. Answers carry the code and its seconds left under the keys the
// app reads them with (unnamed.AccountApi.EXTRA_BIND_CODE and EXTRA_VALID_SECONDS).
package cloudhost;

import org.json.JSONObject;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AccountApi;

public final class RelayServer {
    public static final int VALID_SECONDS = 360;

    public static final class Binding {
        public final String code;
        public final JSONObject request;
        public final long expires;
        /** The other end's request once it used the code. */
        public JSONObject pairedWith;

        Binding(String code, JSONObject request, long expires) {
            this.code = code;
            this.request = request;
            this.expires = expires;
        }
    }

    public final Map<String, Binding> bindings = new ConcurrentHashMap<>();
    private final Random random = new Random();

    /** The data of a /relay/request answer, or null when the request names a code that is unknown or has ended. */
    public synchronized JSONObject request(JSONObject body) throws Exception {
        long now = System.currentTimeMillis();
        bindings.values().removeIf(binding -> binding.expires <= now);
        String name = body.optString("name");
        Binding binding = bindings.get(name);
        if (binding != null) {
            binding.pairedWith = body;
        } else if (name.matches("[0-9A-Za-z]{6}")) {
            return null;
        } else {
            for (Binding held : bindings.values()) {
                if (held.pairedWith == null && held.request.optString("type").equals(body.optString("type"))
                        && held.request.optString("name").equals(name)) {
                    binding = held;
                }
            }
            if (binding == null) {
                String code;
                do {
                    code = String.format("%06d", random.nextInt(1000000));
                } while (bindings.containsKey(code));
                binding = new Binding(code, body, now + VALID_SECONDS * 1000L);
                bindings.put(code, binding);
            }
        }
        JSONObject data = new JSONObject();
        data.put(AccountApi.EXTRA_BIND_CODE, binding.code);
        data.put(AccountApi.EXTRA_VALID_SECONDS, (int) ((binding.expires - now) / 1000));
        if (binding.pairedWith != null) {
            data.put("binding", binding.request);
        }
        return data;
    }
}
