// Host replacement (not part of the app): a small loopback stand-in for the ProArt cloud API that
// unnamed.ProArtManager talks to. Start it with ProArtCloudServer.start(port) and point the app's
// setting ProArtManager.PREFS / KEY_API_URL (or the system property ProArtManager.PROPERTY_API_URL)
// at http://localhost:<port>. Each POST body is one PRCommandDataRequest; the answer is one
// PRCommandDataResponse whose content is a PRResponseContent written as JSON (its field names as
// keys). Commands are told apart by the names of ProtoDataProArt's PRCCommand enum and the status
// is one of its PRErrorState names. The request content is the JSON the app sends.
package cloudhost;

import com.google.protobuf.Descriptors;
import com.google.protobuf.DynamicMessage;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.teltario.linktomyasus.ProtoDataProArt;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ProArtCloudServer {

    /** One phone bound to an account. */
    public static final class Binding {
        public final String phoneToken;
        public final String bindingToken = UUID.randomUUID().toString();
        public final String phoneModel;

        Binding(String phoneToken, String phoneModel) {
            this.phoneToken = phoneToken;
            this.phoneModel = phoneModel;
        }
    }

    /** Push registration token of each device UUID, as the phone last sent it. */
    public final Map<String, String> registrationTokens = new ConcurrentHashMap<>();
    /** Bindings by user id. */
    public final Map<String, Binding> bindings = new ConcurrentHashMap<>();
    /** Devices that announced a binding is starting. */
    public final List<String> startedBindings = Collections.synchronizedList(new ArrayList<>());
    /** Messages by user id, oldest first. */
    public final Map<String, List<String>> messages = new ConcurrentHashMap<>();
    /** Command names received, in order. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    public final HttpServer server;
    private final Map<String, String> publicKeys = new ConcurrentHashMap<>();
    private final Descriptors.FileDescriptor proto = ProtoDataProArt.PRCommandDataResponse.getDescriptor().getFile();

    private ProArtCloudServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static ProArtCloudServer start(int port) throws IOException {
        ProArtCloudServer cloud = new ProArtCloudServer(port);
        cloud.server.start();
        return cloud;
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] reply;
        try (InputStream in = exchange.getRequestBody()) {
            ProtoDataProArt.PRCommandDataRequest request = ProtoDataProArt.PRCommandDataRequest.parseFrom(in);
            Descriptors.EnumValueDescriptor command = proto.findEnumTypeByName("PRCCommand").findValueByNumber(request.getCmdType());
            String name = command == null ? "PRCCommand_None" : command.getName();
            received.add(name);
            JSONObject content = request.getContent().isEmpty() ? new JSONObject() : new JSONObject(request.getContent());
            Descriptors.Descriptor type = ProtoDataProArt.PRCommandDataResponse.getDescriptor();
            reply = DynamicMessage.newBuilder(type)
                    .setField(type.findFieldByName("Cmd_Type"), request.getCmdType())
                    .setField(type.findFieldByName("Response_Content"), answer(name, request, content).toString())
                    .build().toByteArray();
        } catch (Exception e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().add("Content-Type", "application/x-protobuf");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private JSONObject answer(String command, ProtoDataProArt.PRCommandDataRequest request, JSONObject content) throws Exception {
        String userId = content.optString("UserId", "");
        String phoneToken = content.optString("PhoneToken", "");
        Binding binding = bindings.get(userId);
        JSONObject reply = new JSONObject();
        String status = "PRErrorState_OK";
        switch (command) {
            case "UpdateRegistrationToken":
                String token = content.optString("Token", "");
                if (token.isEmpty()) {
                    status = "TOKEN_MISS";
                } else {
                    registrationTokens.put(request.getDeviceUUID(), token);
                }
                break;
            case "NotifyStartBinding":
                startedBindings.add(request.getDeviceUUID());
                break;
            case "SendBindingData":
                if (userId.isEmpty() || phoneToken.isEmpty()) {
                    status = "TOKEN_MISS";
                } else if (binding != null && binding.phoneToken.equals(phoneToken)) {
                    status = "ALREADY_EXISTED";
                } else {
                    binding = new Binding(phoneToken, request.getModelName());
                    bindings.put(userId, binding);
                    status = "BINDING_SUCCESS";
                    reply.put("BindingToken", binding.bindingToken);
                }
                break;
            case "GetBindingData":
                if (binding == null) {
                    status = "NONEXISTENT_MAPPING";
                } else {
                    reply.put("BindingToken", binding.bindingToken).put("PhoneModel", binding.phoneModel);
                }
                break;
            case "SendMessage":
            case "GetMessage":
                if (binding == null) {
                    status = "NONEXISTENT_MAPPING";
                    break;
                }
                List<String> inbox = messages.computeIfAbsent(userId, k -> Collections.synchronizedList(new ArrayList<>()));
                if (command.equals("SendMessage")) {
                    inbox.add(request.getContent());
                } else if (inbox.isEmpty()) {
                    status = "NONEXISTENT_MAPPING";
                } else {
                    reply.put("Data", new JSONObject().put("MessageId", String.valueOf(inbox.size())).put("MessageContent", inbox.get(inbox.size() - 1)));
                }
                break;
            case "Unbinding":
                if (binding == null || !binding.phoneToken.equals(phoneToken)) {
                    status = "NONEXISTENT_MAPPING";
                } else {
                    bindings.remove(userId);
                }
                break;
            case "GetDevicePubKey":
                String key = publicKeys.computeIfAbsent(request.getDeviceUUID(), this::newPublicKey);
                reply.put("Data", new JSONObject().put("MessageId", request.getDeviceUUID()).put("MessageContent", key));
                break;
            default:
                status = "PRErrorState_Unknown";
                reply.put("Exception", "no such command: " + request.getCmdType());
        }
        return reply.put("Status", proto.findEnumTypeByName("PRErrorState").findValueByName(status).getNumber());
    }

    private String newPublicKey(String device) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return Base64.getEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
