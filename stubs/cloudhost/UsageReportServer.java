// Host replacement (not part of the app): a small loopback stand-in for the usage-report (BI) host
// that unnamed.BiTrackingManager posts to. Start it with UsageReportServer.start(port) and point the
// app's setting BiTrackingManager.PREFS_NAME / KEY_BASE_URL (or the system property
// BiTrackingManager.PROPERTY_BASE_URL) at http://localhost:<port>. Each POST body must be one
// BITrackingClientEncryptedData whose package is AES-CBC output (Base64 of a 16-byte IV and whole
// blocks): it is kept with the path it came to and answered 200; anything else is answered 400.
// The package's key is derived on the phone from data this host never sees, so it stays sealed.
package cloudhost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.teltario.linktomyasus.ProtoDataBI;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

public final class UsageReportServer {

    /** One report as received: the (decoded) path it was posted to and the parsed wrapper. */
    public static final class Report {
        public final String path;
        public final ProtoDataBI.BITrackingClientEncryptedData data;

        Report(String path, ProtoDataBI.BITrackingClientEncryptedData data) {
            this.path = path;
            this.data = data;
        }
    }

    public final List<Report> received = Collections.synchronizedList(new ArrayList<>());
    public final HttpServer server;

    private UsageReportServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static UsageReportServer start(int port) throws IOException {
        UsageReportServer host = new UsageReportServer(port);
        host.server.start();
        return host;
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 400;
        try (InputStream in = exchange.getRequestBody()) {
            ProtoDataBI.BITrackingClientEncryptedData data = ProtoDataBI.BITrackingClientEncryptedData.parseFrom(in.readAllBytes());
            byte[] sealed = Base64.getDecoder().decode(data.getPackage());
            if ("POST".equals(exchange.getRequestMethod()) && !data.getTrackID().isEmpty()
                    && sealed.length >= 32 && sealed.length % 16 == 0) {
                received.add(new Report(exchange.getRequestURI().getPath(), data));
                status = 200;
            }
        } catch (Exception badBody) {
            status = 400;
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }
}
