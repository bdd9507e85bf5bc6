// Stand-in for the app's REST backend, written for this project. The real backend cannot be had,
// so this small server keeps users, trips, transactions, reports and the rest in memory and
// answers each call from what earlier calls stored. It listens on 127.0.0.1 only.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.Http.ApiError;
import static stubserver.Http.Handler;
import static stubserver.Http.Reply;
import static stubserver.Http.Req;

public final class BackendServer {

    private final HttpServer server;
    private final Store store = new Store();
    private final List<Route> routes = new ArrayList<>();
    private final Accounts accounts;
    private final String baseUrl;

    private record Route(String method, Pattern pattern, List<String> names, boolean auth, Handler handler) {
    }

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        accounts = new Accounts(store, this);
        new Items(store, this);
        new Reports(store, this);
        new Services(store, this);
        new Directions(this);
        server.createContext("/", this::serve);
    }

    /** Starts a server on port, or on any free port when port is 0. */
    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot listen on port " + port, e);
        }
    }

    /** The root URL, ending in a slash, e.g. http://127.0.0.1:8089/. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    /** Signs up a user as POST /v6/users would and returns the auth token, for tests to seed data. */
    public synchronized String createUser(String email, String password) {
        return accounts.signUp(email, password, new JsonObject()).authToken;
    }

    /** The stored user, as GET /v6/users/me answers it; null for an unknown token. */
    public synchronized JsonObject user(String authToken) {
        Store.Account a = store.byAuthToken.get(authToken);
        return a == null ? null : clean(accounts.view(a)).getAsJsonObject();
    }

    /**
     * Marks the login of a user's linked bank as expired, as the bank-linking service tells the
     * backend when the bank asks the user to sign in again; for tests to seed data.
     */
    public synchronized void expireBankLogin(String authToken, String institutionName) {
        for (JsonObject u : store.byAuthToken.get(authToken).coll("institution_users").list()) {
            if (institutionName.equals(Http.str(u, "institution_name"))) {
                u.addProperty("login_expiration", java.time.LocalDate.now().toString());
            }
        }
    }

    /**
     * Turns on a team's commute deduction, as the team's approver does in the backend's web pages:
     * its type ("daily", "first_and_last") and whether members may change their daily amount; for tests to seed data.
     */
    public synchronized void setCommuteDeduction(String teamTokenId, String type, boolean editable) {
        JsonObject team = store.table("teams").get(teamTokenId, "Team");
        team.addProperty("commute_disallowance_enabled", true);
        team.addProperty("commute_disallowance_editable", editable);
        team.addProperty("disallowance_type", type);
    }

    /**
     * Rejects a user's report with a reason, as its approver does in the backend's web pages, or
     * the team's automatic rules when automatic; for tests to seed data.
     */
    public synchronized void rejectReport(String authToken, String reportTokenId, String reason, boolean automatic) {
        Reports.reject(store, store.byAuthToken.get(authToken).coll("reports").get(reportTokenId, "Report"), reason, automatic);
    }

    /** The objects of one of a user's collections (trips, transactions, reports, places...). */
    public synchronized List<JsonObject> stored(String authToken, String collection) {
        Store.Account a = store.byAuthToken.get(authToken);
        List<JsonObject> out = new ArrayList<>();
        if (a != null) {
            a.coll(collection).list().forEach(o -> out.add(clean(o).getAsJsonObject()));
        }
        return out;
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(s.baseUrl());
    }

    /** Registers a handler; {name} segments of the pattern become path parameters. */
    void on(String method, String pattern, boolean auth, Handler handler) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(pattern);
        while (m.find()) {
            names.add(m.group(1));
        }
        String regex = pattern.replaceAll("\\{\\w+}", "([^/]+)");
        // Routes with fewer parameters are tried first, so /v6/trips/summary wins over /v6/trips/{token_id}.
        int at = 0;
        while (at < routes.size() && routes.get(at).names.size() <= names.size()) {
            at++;
        }
        routes.add(at, new Route(method, Pattern.compile(regex), names, auth, handler));
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            synchronized (this) {
                reply = dispatch(new Req(ex, baseUrl));
            }
        } catch (ApiError e) {
            reply = new Reply(e.status, Http.obj("message", e.getMessage(), "error", e.getMessage()));
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException e) {
            reply = new Reply(400, Http.obj("message", "Malformed request: " + e.getMessage()));
        } catch (RuntimeException e) {
            reply = new Reply(500, Http.obj("message", "Server error: " + e));
        }
        byte[] bytes = reply.raw != null ? reply.raw : reply.body == null ? new byte[0] : Http.encode(clean(reply.body));
        ex.getResponseHeaders().set("Content-Type", reply.contentType != null ? reply.contentType : "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply dispatch(Req r) {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(r.path);
            if (!m.matches()) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals(r.method)) {
                continue;
            }
            for (int i = 0; i < route.names.size(); i++) {
                r.params.put(route.names.get(i), m.group(i + 1));
            }
            r.account = r.authToken == null ? null : store.byAuthToken.get(r.authToken);
            if (route.auth && r.account == null) {
                throw new ApiError(401, "You need to sign in or sign up before continuing.");
            }
            Object result = route.handler.handle(r);
            if (result instanceof Reply) {
                return (Reply) result;
            }
            return result == null ? new Reply(204, null) : new Reply(200, (JsonElement) result);
        }
        throw new ApiError(pathKnown ? 405 : 404, (pathKnown ? "Method not allowed: " : "No route: ") + r.method + " " + r.path);
    }

    /** A copy without the server's own bookkeeping fields (those starting with "__"). */
    private static JsonElement clean(JsonElement e) {
        JsonElement copy = e.deepCopy();
        strip(copy);
        return copy;
    }

    private static void strip(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            o.keySet().removeIf(k -> k.startsWith("__"));
            for (Map.Entry<String, JsonElement> c : o.entrySet()) {
                strip(c.getValue());
            }
        } else if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(BackendServer::strip);
        }
    }
}
