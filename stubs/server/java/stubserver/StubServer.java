package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server, which cannot be had here: a small HTTP server on 127.0.0.1 for the
 * tests and for running the app against by hand. It keeps its own state (State: members, their
 * balances and devices; each Part's fields: QR login sessions and the rest) and computes every reply
 * from that state and the request. Requests are form POSTs to "/<path>" as the app's Api sends them,
 * with "version" and "token". Before an endpoint answers, a version below State.minVersion gets the
 * update-required reply (0101-0103, no "0001") and, on a member endpoint, a token of no member's
 * device (or an "idmember" that is not the token's member) gets "0001" "04". Every other reply with
 * "0001" carries the member's profile fields. Start: main(port), see README.md.
 */
public final class StubServer {
    private final HttpServer http;
    private final State state = new State();
    private final Map<String, Endpoint> memberEndpoints = new HashMap<>();
    private final Map<String, Endpoint> publicEndpoints = new HashMap<>();
    private final List<Part> parts = parts();

    /** The server's parts; a new part is one more line here. */
    static List<Part> parts() {
        return List.of(
                new TicketPart(),
                new QrisPart(),
                new SchedulePart(),
                new DevicePart(),
                new SenderPart(),
                new ProductPart());
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        for (Part part : parts) {
            part.register(this, state);
        }
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free port. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public State state() {
        return state;
    }

    public <T extends Part> T part(Class<T> type) {
        for (Part part : parts) {
            if (type.isInstance(part)) {
                return type.cast(part);
            }
        }
        throw new IllegalArgumentException(type.getName());
    }

    public void stop() {
        http.stop(0);
    }

    /** A member endpoint: version and token are checked first, and call.member is set. */
    public void on(String path, Endpoint endpoint) {
        memberEndpoints.put(path, endpoint);
    }

    /** An endpoint for callers without a session (the version is still checked). */
    public void onPublic(String path, Endpoint endpoint) {
        publicEndpoints.put(path, endpoint);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = new HashMap<>();
        readForm(exchange.getRequestURI().getRawQuery(), params);
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            readForm(body.toString(StandardCharsets.UTF_8), params);
        }
        Call call = new Call(params, exchange.getRemoteAddress().getAddress().getHostAddress());
        int status = 200;
        String reply;
        try {
            synchronized (state) {
                JSONObject json = answer(path, call);
                reply = json == null ? "unknown path: " + path : json.toString();
                status = json == null ? 404 : 200;
            }
        } catch (Exception e) {
            status = 500;
            reply = String.valueOf(e);
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(String path, Call call) throws Exception {
        // A "list" request is answered by the part that registered "list/<its list name>".
        Endpoint endpoint = memberEndpoints.get("list".equals(path) ? "list/" + call.param("list") : path);
        boolean forMember = endpoint != null;
        if (!forMember) {
            endpoint = publicEndpoints.get(path);
        }
        if (endpoint == null) {
            return null;
        }
        long version = call.param("version").isEmpty() ? 0 : Long.parseLong(call.param("version"));
        if (version < state.minVersion) {
            return new JSONObject()
                    .put("0101", Call.enc("Pembaruan Aplikasi"))
                    .put("0102", Call.enc("Versi aplikasi ini tidak didukung lagi. Perbarui aplikasi untuk melanjutkan."))
                    .put("0103", Call.enc("Perbarui"));
        }
        if (forMember) {
            call.member = state.memberByToken(call.param("token"));
            if (call.member == null || (call.params.containsKey("idmember") && !call.member.id.equals(call.param("idmember")))) {
                return new JSONObject().put("0001", "04")
                        .put("0101", Call.enc("Sesi Berakhir"))
                        .put("0102", Call.enc("Sesi login Anda tidak berlaku lagi. Silakan login kembali."));
            }
            call.device = call.member.device(call.param("token"));
        }
        JSONObject reply = endpoint.answer(call);
        if (call.member != null && reply.has("0001")) {
            Member m = call.member;
            reply.put("level", m.level).put("saldo", String.valueOf(m.saldo))
                    .put("saldoewallet", String.valueOf(m.saldoEwallet[0]))
                    .put("saldoewallet2", String.valueOf(m.saldoEwallet[1]))
                    .put("saldoewallet3", String.valueOf(m.saldoEwallet[2]))
                    .put("saldoewallet4", String.valueOf(m.saldoEwallet[3]))
                    .put("saldoewallet5", String.valueOf(m.saldoEwallet[4]))
                    .put("komisi", String.valueOf(m.komisi)).put("poin", String.valueOf(m.poin))
                    .put("nama", m.nama).put("flashnews", m.flashnews);
        }
        return reply;
    }

    private static void readForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /**
     * Runs the server with one member, "M0001", token "tok-M0001", on the port given as argument or
     * as system property stub.port (default 8080, the app's default server setting).
     */
    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 8080));
        Member m = server.state.addMember("M0001", "tok-M0001", "Toko Contoh");
        m.saldo = 250000;
        System.out.println("stand-in server at " + server.url() + " (member M0001, token tok-M0001); Ctrl-C stops it");
    }
}
