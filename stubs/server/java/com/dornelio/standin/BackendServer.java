package com.dornelio.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backends, which can't be had here: the IM login and user-profile server, the PHP park,
 * attendance and weal services, bidding, circle and its file service, mall, service orders, visits, door, OAuth,
 * update check, the market and office JSON APIs and file upload.
 * <p>
 * One HTTP server on 127.0.0.1 at the port of the system property backend.port. The app reaches it through its URL
 * string resources (res/values/strings_server.xml), which the build fills with the same port. Each path is routed
 * to a transport, which decodes the request as the app encodes it and routes it by command to a handler; handlers
 * read and write the {@link Store}.
 * Hosts that the code names outright (https://guard.service.example/…, https://iot.service.example/…) are answered
 * on the same routes over TLS at port backend.https.port (default 443), with the certificate of standin-tls.p12;
 * the JVM resolves those names to this machine by its hosts file and trusts that certificate (see README).
 * Tests call {@link #start()} (idempotent) and {@link #stop()}; {@link #main} is the start command's.
 */
public final class BackendServer {

    /** CONTROL_PATH + "/stop?pid=" + this JVM's pid stops the server (see {@link #start()}). */
    public static final String CONTROL_PATH = "/_standin";

    private static BackendServer running;

    private static final char[] TLS_PASSWORD = "standin".toCharArray();

    private final List<HttpServer> servers = new ArrayList<>();
    private final Store store = Store.seeded();

    /** The transports, by the frame the app sends; areas register their commands on them. */
    public final FrameTransport imPayload = new FrameTransport(this, pb.im.global.Global.Payload.getDefaultInstance(),
            "head.cmd", "extention_data").sender("head.passport_id", "head.access_token")
            .errors("head.error_code", 0, "head.error_msg");
    public final FrameTransport biddingPayload = new FrameTransport(this, pb_global.Global.Payload.getDefaultInstance(),
            "head.cmd", "extention_data").sender("head.passport_id", null)
            .errors("head.error_code", 0, "head.error_msg");
    public final FrameTransport phpFrame = new FrameTransport(this, solvinia.protobuf.Phpframe.PBPHPFrame.getDefaultInstance(),
            "cmd", "extensionData").sender("uid", "access_token").errors("error_code", 0, "detail")
            .clock("php_server_ts", 1000);
    public final FrameTransport phpServiceFrame = new FrameTransport(this,
            solvinia.protobuf.PhpServiceFrame.PBPHPFrame.getDefaultInstance(), "cmd", "extensionData")
            .sender("uid", "access_token").errors("error_code", 0, "detail");
    public final FrameTransport circleFrame = new FrameTransport(this, solvinia.protobuf.Frame.PBFrame.getDefaultInstance(),
            "cmd", null).sender("passport_id", null).errors(null, 0, "detail")
            .extensions(solvinia.protobuf.circle.Circle.getDescriptor());
    public final FrameTransport storeFrame = new FrameTransport(this,
            pb.oshop.api.protobuf.store.StoreStub.StoreFrame.getDefaultInstance(), "cmd", "body")
            .sender("uid", null).errors("response_status", 1, "response_text");
    public final FrameTransport serviceFrame = new FrameTransport(this, pb.oservice.OServiceStub.OServiceFrame.getDefaultInstance(),
            "cmd", "body").sender("uid", "access_token").errors("response_status", 1, "response_text");
    public final FrameTransport saasFrame = new FrameTransport(this,
            pb.saas.protobuf.saasframe.SaasStub.SaasFrame.getDefaultInstance(), "cmd", "body");
    public final FrameTransport chargePackage = new FrameTransport(this,
            pb.pay.ali.jpkg.SolviniaPBPackageStub.Package.getDefaultInstance(), "packageCommand.command", "packageExtData")
            .sender("packageHeader.scene.visitorPassportId", "packageCommand.session")
            .errors("status", 1, "packageCommand.detail");
    public final FrameTransport doorPackage = new FrameTransport(this, com.pb.opendoor.OpenDoorFrame.Package.getDefaultInstance(),
            "packageCommand.command", "packageExtData").errors("status", 1, "packageCommand.detail");

    private BackendServer(HttpServer http, HttpServer https) {
        ExecutorService threads = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-backend");
            t.setDaemon(true);
            return t;
        });
        servers.add(http);
        if (https != null) {
            servers.add(https);
        }
        for (HttpServer server : servers) {
            server.setExecutor(threads);
        }
        route("/", ex -> reply(ex, 404, "text/plain", ("stand-in: no route for " + ex.getRequestURI()).getBytes()));
        route(CONTROL_PATH, ex -> {
            boolean stop = ex.getRequestURI().getPath().endsWith("/stop")
                    && String.valueOf(ProcessHandle.current().pid()).equals(Form.of(ex).get("pid"));
            reply(ex, 200, "text/plain", (stop ? "stopping" : "stand-in").getBytes());
            if (stop) {
                stop();
            }
        });
        route("/im/login", imPayload);
        route("/bidding", biddingPayload);
        route("/park/base", phpFrame);
        route("/park/kq", phpFrame);
        route("/park/weal", phpFrame);
        route("/php_service", phpServiceFrame);
        route("/circle", circleFrame);
        route("/mall", storeFrame);
        route("/oservice", serviceFrame);
        route("/pvuv", saasFrame);
        route("/charge", chargePackage);
        route("/api/guard/cmd", doorPackage); // https://iot.service.example
        LoginArea.register(this);
        ParkArea.register(this);
        WalletArea.register(this);
        CircleArea.register(this);
        EventArea.register(this);
        BiddingArea.register(this);
        MarketArea.register(this);
        RedPacketArea.register(this);
        ProfileArea.register(this);
        MallArea.register(this);
        ServiceArea.register(this);
        DoorArea.register(this);
        MarketJsonArea.register(this);
        OaArea.register(this);
        for (HttpServer server : servers) {
            server.start();
        }
    }

    /**
     * Starts the server once and returns it; later calls return the same one. A server of this JVM already on the
     * port (another Robolectric sandbox loads its own copy of this class) is stopped first; one of another process
     * is left alone, and the start fails.
     */
    public static synchronized BackendServer start() throws IOException {
        if (running == null) {
            InetSocketAddress address = new InetSocketAddress("127.0.0.1", port());
            HttpServer http;
            try {
                http = HttpServer.create(address, 0);
            } catch (BindException e) {
                if (!askToStop(address)) {
                    throw e;
                }
                http = HttpServer.create(address, 0);
            }
            running = new BackendServer(http, tls());
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            for (int i = running.servers.size() - 1; i >= 0; i--) {
                running.servers.get(i).stop(0); // the plain port last: a free plain port means all are free
            }
            running = null;
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("stand-in backend on http://127.0.0.1:" + port() + "/ (Ctrl-C stops it)");
    }

    public Store store() {
        return store;
    }

    /** Routes a path (and the paths below it) to a handler; a failing handler answers 500. */
    public void route(String path, HttpHandler handler) {
        for (HttpServer server : servers) {
            try {
                server.removeContext(path);
            } catch (IllegalArgumentException none) {
                // the path had no handler yet
            }
            server.createContext(path, ex -> serve(ex, handler));
        }
    }

    private static void serve(HttpExchange ex, HttpHandler handler) throws IOException {
        try {
            handler.handle(ex);
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    public static byte[] body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    public static void reply(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        if (status >= 400) {
            System.err.println("stand-in: " + status + " " + ex.getRequestURI() + ": " + new String(body, StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The TLS listener, or null (with a warning) when its port can't be had. */
    private static HttpServer tls() throws IOException {
        int port = Integer.getInteger("backend.https.port", 443);
        try (InputStream in = BackendServer.class.getResourceAsStream("/standin-tls.p12")) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, TLS_PASSWORD);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, TLS_PASSWORD);
            // the first provider's: under Robolectric that is Conscrypt, and the JDK's own TLS fails there to start
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            return https;
        } catch (java.net.SocketException e) {
            System.err.println("stand-in: no https on port " + port + ": " + e);
            return null;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public static void replyJson(HttpExchange ex, Object value) throws IOException {
        reply(ex, 200, "application/json; charset=utf-8", new org.codehaus.jackson.map.ObjectMapper().writeValueAsBytes(value));
    }

    static int port() {
        String port = System.getProperty("backend.port");
        if (port == null) {
            throw new IllegalStateException("no backend.port: set the system property (the build's tests do)");
        }
        return Integer.parseInt(port.trim());
    }

    private static boolean askToStop(InetSocketAddress address) throws IOException {
        URL url = new URL("http://127.0.0.1:" + address.getPort() + CONTROL_PATH + "/stop?pid=" + ProcessHandle.current().pid());
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        try {
            c.setRequestMethod("POST");
            if (c.getResponseCode() != 200 || !"stopping".equals(new String(c.getInputStream().readAllBytes()))) {
                return false;
            }
        } catch (IOException e) {
            return false;
        } finally {
            c.disconnect();
        }
        for (int i = 0; i < 50; i++) {
            try (java.net.ServerSocket probe = new java.net.ServerSocket()) {
                probe.bind(address);
                return true;
            } catch (BindException busy) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        return true;
    }
}
