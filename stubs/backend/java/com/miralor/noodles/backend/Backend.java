// Stand-in replacement backend for the app's server (its real backend can't be had), for local
// runs and tests: a small in-memory HTTP server on loopback, JDK only (com.sun.net.httpserver).
package com.miralor.noodles.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The server: routes requests to the handlers of {@link AccountApi}, {@link InfoApi} and
 * {@link ExamApi}, one request at a time against the shared {@link Store}. Tests start it
 * in-process with {@link #start(int)} and read captchas through {@link #captchaFor}.
 */
public final class Backend {
    static final String TOKEN_REQUIRED = "An access token is required to request this resource.";

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] segs;
        final boolean needsUser;
        final Handler handler;

        Route(String method, String path, boolean needsUser, Handler handler) {
            this.method = method;
            this.segs = path.substring(1).split("/");
            this.needsUser = needsUser;
            this.handler = handler;
        }
    }

    private final Store store;
    private final HttpServer server;
    private final ExecutorService pool;
    private final List<Route> routes = new ArrayList<>();

    private Backend(int port, Store store) throws IOException {
        this.store = store;
        new AccountApi(store).routes(this);
        new InfoApi(store).routes(this);
        new ExamApi(store).routes(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "noodles-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static Backend start(int port) throws IOException {
        return new Backend(port, Store.load());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The last captcha sent to the phone for the behavior (0 register, 1 forgot), or null. */
    public String captchaFor(String phone, int behavior) {
        synchronized (store) {
            return store.captchas.get(phone + "#" + behavior);
        }
    }

    /** Registers a user directly (no captcha), as a test fixture; returns a fresh access token. */
    public String createUser(String phone, String password) {
        synchronized (store) {
            if (store.byPhone.containsKey(phone)) {
                throw new IllegalStateException("The phone has been registered");
            }
            return store.issueToken(store.newUser(phone, password, null))[0];
        }
    }

    /** A fresh access token for a registered phone (to read what a user stored), or null. */
    public String tokenFor(String phone) {
        synchronized (store) {
            Store.User u = store.byPhone.get(phone);
            return u == null ? null : store.issueToken(u)[0];
        }
    }

    /** Registers a pending web (QR) login code that POST /resumes/authorization will accept. */
    public void addQrCode(String code) {
        synchronized (store) {
            store.pendingQr.add(code);
        }
    }

    /** The username (phone) that authorized the web login code, or null if nobody did yet. */
    public String qrLoginOf(String code) {
        synchronized (store) {
            Store.User u = store.qrLogins.get(code);
            return u == null ? null : u.username();
        }
    }

    /** Makes an examination end now, so submitting answers to it fails as closed. */
    public void closeExamination(int examinationId) {
        synchronized (store) {
            Map<String, Object> exam = store.exams.get(examinationId);
            if (exam != null) {
                exam.put("end_time", Store.now(-1));
            }
        }
    }

    /** The feedback entries received so far, as JSON text. */
    public String feedbacks() {
        synchronized (store) {
            return Json.write(store.feedbacks);
        }
    }

    /** Adds count campus talks in the city, copies of seeded talk 4 with new ids, as a fixture for paging. */
    public void addTalks(int cityId, int count) {
        synchronized (store) {
            for (int i = 0; i < count; i++) {
                Map<String, Object> talk = new LinkedHashMap<>(store.talks.get(4));
                int id = store.nextId();
                talk.put("id", id);
                talk.put("city_id", cityId);
                store.talks.put(id, talk);
            }
        }
    }

    /** Adds a strategy article of the type (a strategy tab's name) after the others, as a test fixture. */
    public void addStrategy(String type, String title) {
        synchronized (store) {
            int id = store.nextId();
            Store.list(store.seed, "strategies").add(Store.map("id", id, "type", type, "title", title,
                    "big_img", "", "html_url_web", "http://www.example.com/strategy/" + id,
                    "created_at", Store.now(0), "fake_view_times", 0));
        }
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("noodles.api.port", 8990);
        Backend backend = start(port);
        System.out.println("Noodles stand-in backend listening on http://127.0.0.1:" + backend.port());
        Thread.currentThread().join();
    }

    void on(String spec, boolean needsUser, Handler handler) {
        int space = spec.indexOf(' ');
        routes.add(new Route(spec.substring(0, space), spec.substring(space + 1), needsUser, handler));
    }

    private void serve(HttpExchange ex) throws IOException {
        int status;
        Object body;
        String location = null;
        try {
            Req r = new Req(ex, port());
            Reply reply;
            synchronized (store) {
                reply = dispatch(r);
            }
            status = reply.status;
            body = reply.body;
            location = reply.location == null ? null : "http://" + r.host + reply.location;
        } catch (ApiError e) {
            status = e.status;
            body = e.body();
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = Store.map("message", "Internal error: " + e);
        }
        byte[] bytes = Json.write(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        if (location != null) {
            ex.getResponseHeaders().set("Location", location);
        }
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private Reply dispatch(Req r) throws Exception {
        String[] segs = r.path.substring(1).split("/");
        for (Route route : routes) {
            if (!route.method.equals(r.method) || route.segs.length != segs.length) {
                continue;
            }
            List<String> args = new ArrayList<>();
            boolean match = true;
            for (int k = 0; k < segs.length && match; k++) {
                if (route.segs[k].equals("*")) {
                    args.add(segs[k]);
                } else {
                    match = route.segs[k].equals(segs[k]);
                }
            }
            if (!match) {
                continue;
            }
            r.args.addAll(args);
            r.user = store.tokens.get(r.token);
            if (route.needsUser && r.user == null) {
                throw new ApiError(401, TOKEN_REQUIRED);
            }
            Object result = route.handler.handle(r);
            return result instanceof Reply ? (Reply) result : new Reply(200, result, null);
        }
        throw new ApiError(404, "No such resource: " + r.method + " " + r.path);
    }

    /** A response other than a plain 200 with a JSON body. */
    static final class Reply {
        final int status;
        final Object body;
        final String location;

        Reply(int status, Object body, String location) {
            this.status = status;
            this.body = body;
            this.location = location;
        }

        static Reply created(String location, Object body) {
            return new Reply(201, body, location);
        }
    }

    /** An error answered as {"message": ..., "error": ...} with one of the mapped statuses. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String error;

        ApiError(int status, String message) {
            this(status, message, null);
        }

        ApiError(int status, String message, String error) {
            super(message);
            this.status = status;
            this.error = error;
        }

        Map<String, Object> body() {
            Map<String, Object> m = new LinkedHashMap<>();
            if (error != null) {
                m.put("error", error);
            }
            m.put("message", getMessage());
            return m;
        }
    }
}
