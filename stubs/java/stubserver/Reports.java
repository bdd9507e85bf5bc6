// Stand-in for the app's REST backend, written for this project: reports, the trips and
// transactions put into them, their events and comments, submit and unsubmit, sharing, and the
// pay periods reports can cover.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static stubserver.Http.ApiError;
import static stubserver.Http.Reply;
import static stubserver.Http.Req;
import static stubserver.Http.array;
import static stubserver.Http.blank;
import static stubserver.Http.money;
import static stubserver.Http.num;
import static stubserver.Http.obj;
import static stubserver.Http.round2;
import static stubserver.Http.str;
import static stubserver.Http.strings;

final class Reports {

    private static final String DRAFT = "draft";
    private static final String NEEDS_APPROVAL = "needs approval";
    private static final String REJECTED = "rejected";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US);
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.US);
    private static final int PAGE = 25;

    private final Store store;

    Reports(Store store, BackendServer s) {
        this.store = store;
        s.on("GET", "/v6/report_pay_periods", true, r -> {
            JsonArray out = new JsonArray();
            for (int i = 0; i < 6; i++) {
                YearMonth m = YearMonth.now().minusMonths(i);
                out.add(obj("token_id", String.format(Locale.ROOT, "pp_%d_%02d", m.getYear(), m.getMonthValue()), "name", m.format(MONTH)));
            }
            return out;
        });
        s.on("GET", "/v6/reports", true, this::list);
        s.on("POST", "/v6/reports", true, this::create);
        s.on("GET", "/v6/reports/{token_id}", true, r -> {
            JsonObject rep = report(r);
            JsonObject v = view(r.account, rep);
            v.add("trips", items(r.account, rep, "trips"));
            v.add("transactions", items(r.account, rep, "transactions"));
            v.add("report_events", events(rep));
            return v;
        });
        s.on("PUT", "/v6/reports/{token_id}", true, r -> {
            JsonObject rep = report(r);
            JsonObject in = r.unwrap("report").deepCopy();
            List.of("status", "status_formatted", "trips", "transactions", "report_events", "report_identifier").forEach(in::remove);
            periodFrom(in);
            Http.merge(rep, in);
            event(store, rep, "updated", "Report updated");
            return view(r.account, rep);
        });
        s.on("DELETE", "/v6/reports/{token_id}", true, r -> {
            JsonObject rep = editable(report(r));
            for (String coll : List.of("trips", "transactions")) {
                members(r.account, rep, coll).forEach(i -> i.remove("__report"));
            }
            r.account.coll("reports").items.remove(str(rep, "token_id"));
            return null;
        });
        for (String coll : List.of("trips", "transactions")) {
            String kind = coll.substring(0, coll.length() - 1);
            s.on("GET", "/v6/reports/{token_id}/" + coll, true, r -> {
                List<JsonElement> all = new ArrayList<>();
                items(r.account, report(r), coll).forEach(all::add);
                return array(Items.page(all, e -> str(e.getAsJsonObject(), "token_id"), r.q("starting_after"), null, PAGE));
            });
            s.on("DELETE", "/v6/reports/{token_id}/" + coll + "/{item_id}", true, r -> {
                JsonObject rep = editable(report(r));
                JsonObject item = r.account.coll(coll).get(r.param("item_id"), kind);
                if (!str(rep, "token_id").equals(str(item, "__report"))) {
                    throw new ApiError(404, "This item is not in the report");
                }
                item.remove("__report");
                event(store, rep, "removed", (kind.equals("trip") ? "Trip" : "Transaction") + " removed from the report");
                // the report with the items it keeps, which the app lists again
                JsonObject v = view(r.account, rep);
                v.add("trips", items(r.account, rep, "trips"));
                v.add("transactions", items(r.account, rep, "transactions"));
                return obj(kind, Items.view(r.account, item), "report", v);
            });
        }
        s.on("GET", "/v6/reports/{token_id}/report_events", true, r -> {
            JsonObject rep = report(r);
            List<JsonElement> all = new ArrayList<>();
            events(rep).forEach(all::add);
            List<JsonElement> page = Items.page(all, e -> str(e.getAsJsonObject(), "token_id"), r.q("starting_after"), null, PAGE);
            rep.getAsJsonArray("__events").forEach(e -> e.getAsJsonObject().addProperty("__read", true));
            return obj("report_events", array(page));
        });
        s.on("POST", "/v6/reports/{token_id}/comments", true, r -> {
            String body = str(r.unwrap("report_event"), "body");
            if (blank(body)) {
                throw new ApiError(422, "Comment can't be blank");
            }
            JsonObject e = event(store, report(r), "comment", body);
            e.addProperty("author", str(r.account.user, "email"));
            e.addProperty("__read", true);
            return new Reply(201, e);
        });
        s.on("PUT", "/v6/reports/{token_id}/status", true, this::status);
        s.on("POST", "/v6/reports/{token_id}/share", true, r -> {
            JsonObject rep = report(r);
            JsonObject in = r.unwrap("report");
            List<String> emails = strings(in, "emails");
            if (emails.isEmpty() || emails.stream().anyMatch(e -> !e.contains("@"))) {
                throw new ApiError(422, "Enter at least one valid email address");
            }
            r.account.coll("report_shares").insert(obj("report_token_id", str(rep, "token_id"), "emails", Http.stringArray(emails),
                    "note", str(in, "note"), "shared_at", Accounts.now()), store, "share");
            event(store, rep, "shared", "Shared with " + String.join(", ", emails));
            return view(r.account, rep);
        });
        s.on("GET", "/v6/reports/{token_id}/share_link", true, r -> {
            JsonObject rep = report(r);
            if (!rep.has("share_link")) {
                rep.addProperty("share_link", r.baseUrl + "shared_reports/" + Store.token("link"));
                event(store, rep, "shared", "Share link created");
            }
            return view(r.account, rep);
        });
    }

    /** The automatic draft-report schedules a user can choose, the one a new account starts on, and who may change them, into a user view. */
    static void settings(JsonObject u) {
        JsonArray options = new JsonArray();
        options.add(obj("code", "weekly", "title", "Weekly", "message", "A draft report is created every week"));
        options.add(obj("code", "biweekly", "title", "Every two weeks", "message", "A draft report is created every two weeks"));
        options.add(obj("code", "monthly", "title", "Monthly", "message", "A draft report is created every month"));
        u.add("report_frequency_options", options);
        if (!u.has("can_change_report_frequency")) {
            u.addProperty("can_change_report_frequency", true);
        }
        if (!u.has("auto_create_report_enabled")) {
            u.addProperty("auto_create_report_enabled", false);
        }
        // A new account starts on the monthly schedule, used once automatic reports are switched on.
        if (!u.has("draft_report_frequency")) {
            u.addProperty("draft_report_frequency", "monthly");
        }
    }

    /** The first and last day of a pay period token (pp_YYYY_MM), or null for an unknown one. */
    static LocalDate[] payPeriod(String token) {
        String[] parts = token == null ? new String[0] : token.split("_");
        try {
            YearMonth m = YearMonth.of(Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
            return new LocalDate[]{m.atDay(1), m.atEndOfMonth()};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Adds an activity entry to a report and returns it. */
    static JsonObject event(Store store, JsonObject rep, String kind, String text) {
        if (!rep.has("__events")) {
            rep.add("__events", new JsonArray());
        }
        JsonObject e = obj("token_id", Store.token("evt"), "id", store.nextId(), "kind", kind, "body", text, "description", text,
                "created_at", Accounts.now(), "__read", false);
        rep.getAsJsonArray("__events").add(e);
        return e;
    }

    static long unread(JsonObject rep) {
        JsonArray events = rep.getAsJsonArray("__events");
        long n = 0;
        if (events != null) {
            for (JsonElement e : events) {
                n += Http.bool(e.getAsJsonObject(), "__read") ? 0 : 1;
            }
        }
        return n;
    }

    private Object create(Req r) {
        JsonObject in = r.unwrap("report").deepCopy();
        List.of("status", "status_formatted", "trips", "transactions", "report_events", "token_id").forEach(in::remove);
        periodFrom(in);
        for (JsonObject other : r.account.coll("reports").list()) {
            if (!blank(str(in, "pay_period_token_id")) && str(in, "pay_period_token_id").equals(str(other, "pay_period_token_id"))
                    && !Http.bool(in, "create_anyway")) {
                return new Reply(422, obj("type", "EC02", "message", "A report for this pay period already exists",
                        "data", obj("report_token_id", str(other, "token_id"), "report_status", statusLabel(other))));
            }
        }
        in.remove("create_anyway");
        long number = r.account.coll("reports").items.size() + 1L;
        if (blank(str(in, "name"))) {
            in.addProperty("name", "Report " + number);
        }
        JsonObject rep = in;
        rep.addProperty("report_identifier", String.format(Locale.ROOT, "R-%04d", number));
        rep.addProperty("__status", DRAFT);
        rep.addProperty("kind", blank(str(in, "kind")) ? "variable" : str(in, "kind"));
        rep.addProperty("created_at", Accounts.now());
        r.account.coll("reports").insert(rep, store, "report");
        event(store, rep, "created", "Report created").addProperty("__read", true);
        return new Reply(201, view(r.account, rep));
    }

    /** A pay period token fills in the report's dates. */
    private static void periodFrom(JsonObject in) {
        String token = str(in, "pay_period_token_id") != null ? str(in, "pay_period_token_id") : str(in, "period_token_id");
        LocalDate[] period = payPeriod(token);
        if (token != null && period == null) {
            throw new ApiError(422, "Unknown pay period");
        }
        if (period != null) {
            in.addProperty("from_date", period[0].toString());
            in.addProperty("to_date", period[1].toString());
            in.addProperty("period_start_date", period[0].toString());
            in.addProperty("period_end_date", period[1].toString());
        }
    }

    private Object list(Req r) {
        String status = r.q("status");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject rep : r.account.coll("reports").list()) {
            String st = str(rep, "__status");
            boolean statusOk = status == null || status.equalsIgnoreCase(st) || ("submitted".equalsIgnoreCase(status) && !DRAFT.equals(st));
            boolean lockOk = !"false".equals(r.q("is_locked")) || DRAFT.equals(st) || REJECTED.equals(st);
            if (statusOk && lockOk) {
                all.add(rep);
            }
        }
        all.sort(Comparator.comparingDouble((JsonObject o) -> num(o, "__seq")).reversed());
        JsonArray out = new JsonArray();
        Items.page(all, o -> str(o, "token_id"), r.q("starting_after"), null, r.qInt("limit", PAGE))
                .forEach(rep -> out.add(view(r.account, rep)));
        return out;
    }

    private Object status(Req r) {
        JsonObject rep = report(r);
        JsonObject in = r.unwrap("report");
        String action = str(in, "action");
        String st = str(rep, "__status");
        if ("submit".equals(action)) {
            editable(rep);
            if (members(r.account, rep, "trips").isEmpty() && members(r.account, rep, "transactions").isEmpty()) {
                throw new ApiError(422, "Add at least one trip or transaction before submitting");
            }
            if (!blank(str(in, "name"))) {
                rep.addProperty("name", str(in, "name"));
            }
            rep.addProperty("__status", NEEDS_APPROVAL);
            rep.addProperty("next_approver", str(in, "approver_email"));
            rep.addProperty("submitted_at", str(in, "submitted_at") != null ? str(in, "submitted_at") : Accounts.now());
            event(store, rep, "submitted", blank(str(in, "body")) ? "Report submitted" : "Report submitted: " + str(in, "body"))
                    .addProperty("__read", true);
        } else if ("unsubmit".equals(action)) {
            if (!NEEDS_APPROVAL.equals(st)) {
                throw new ApiError(422, "Only a report waiting for approval can be unsubmitted");
            }
            rep.addProperty("__status", DRAFT);
            rep.remove("next_approver");
            event(store, rep, "unsubmitted", "Report unsubmitted").addProperty("__read", true);
        } else {
            throw new ApiError(422, "Unknown action: " + action);
        }
        // with the items it holds, as GET gives it: the app shows the unsubmitted report's tabs from this answer
        JsonObject v = view(r.account, rep);
        v.add("trips", items(r.account, rep, "trips"));
        v.add("transactions", items(r.account, rep, "transactions"));
        return v;
    }

    private static JsonObject report(Req r) {
        return r.account.coll("reports").get(r.param("token_id"), "Report");
    }

    private static JsonObject editable(JsonObject rep) {
        String st = str(rep, "__status");
        if (!DRAFT.equals(st) && !REJECTED.equals(st)) {
            throw new ApiError(422, "This report was submitted and cannot be changed");
        }
        return rep;
    }

    private static List<JsonObject> members(Store.Account a, JsonObject rep, String coll) {
        return Items.filtered(a, coll, null).stream().filter(i -> str(rep, "token_id").equals(str(i, "__report"))).toList();
    }

    private static JsonArray items(Store.Account a, JsonObject rep, String coll) {
        JsonArray out = new JsonArray();
        members(a, rep, coll).forEach(i -> out.add(Items.view(a, i)));
        return out;
    }

    private static JsonArray events(JsonObject rep) {
        JsonArray out = new JsonArray();
        JsonArray events = rep.getAsJsonArray("__events");
        for (int i = events.size() - 1; i >= 0; i--) {
            out.add(events.get(i));
        }
        return out;
    }

    /** The status as shown: "Draft", "Needs approval"; ReportStatus reads it case-insensitively. */
    static String statusLabel(JsonObject rep) {
        String status = str(rep, "__status");
        return status.substring(0, 1).toUpperCase(Locale.ROOT) + status.substring(1);
    }

    /** The team the user belongs to, as the backend keeps it (with its approver's settings), or null. */
    static JsonObject team(Store store, Store.Account a) {
        JsonElement t = a.user.get("team");
        return t == null || !t.isJsonObject() || blank(str(t.getAsJsonObject(), "token_id")) ? null
                : store.table("teams").find(str(t.getAsJsonObject(), "token_id"));
    }

    /** The approver's (or the team's automatic) rejection of a submitted report, with the reason in its activity. */
    static void reject(Store store, JsonObject rep, String reason, boolean automatic) {
        rep.addProperty("__status", REJECTED);
        rep.addProperty("rejected_or_approved_by_automation", automatic);
        event(store, rep, "rejected", blank(reason) ? "Report rejected" : "Report rejected: " + reason);
    }

    /** The report with totals and dates computed from the items it holds. */
    JsonObject view(Store.Account a, JsonObject rep) {
        JsonObject v = rep.deepCopy();
        List<JsonObject> trips = members(a, rep, "trips");
        List<JsonObject> txs = members(a, rep, "transactions");
        double miles = trips.stream().mapToDouble(t -> num(t, "miles")).sum();
        double mileage = trips.stream().mapToDouble(t -> Items.deduction(a, t)).sum();
        double expenses = txs.stream().mapToDouble(t -> Math.abs(num(t, "amount"))).sum();
        double rate = Items.rate(a, "Work");
        // The team's commute deduction: the user's daily amount off each day's miles, never more than driven.
        JsonObject team = team(store, a);
        boolean commute = team != null && Http.bool(team, "commute_disallowance_enabled");
        double daily = commute ? num(a.user, "disallowance_amount") : 0;
        java.util.Map<LocalDate, Double> perDay = new java.util.HashMap<>();
        trips.forEach(t -> perDay.merge(Http.date(str(t, "date")), num(t, "miles"), Double::sum));
        double disallowed = perDay.values().stream().mapToDouble(m -> Math.min(daily, m)).sum();
        String status = str(rep, "__status");
        List<LocalDate> dates = new ArrayList<>();
        trips.forEach(t -> dates.add(Http.date(str(t, "date"))));
        txs.forEach(t -> dates.add(Http.date(str(t, "date"))));
        dates.removeIf(java.util.Objects::isNull);
        dates.sort(null);
        if (blank(str(rep, "from_date")) && !dates.isEmpty()) {
            v.addProperty("from_date", dates.get(0).toString());
        }
        if (blank(str(rep, "to_date")) && !dates.isEmpty()) {
            v.addProperty("to_date", dates.get(dates.size() - 1).toString());
        }
        LocalDate from = Http.date(str(v, "from_date"));
        LocalDate to = Http.date(str(v, "to_date"));
        JsonArray events = rep.getAsJsonArray("__events");
        boolean draft = DRAFT.equals(status) || REJECTED.equals(status);
        Http.merge(v, obj("trips_count", trips.size(), "transactions_count", txs.size(), "miles_total", round2(miles),
                "kms_total", round2(miles * Items.KM_PER_MILE), "net_miles", round2(miles - disallowed), "net_kms", round2((miles - disallowed) * Items.KM_PER_MILE),
                "commute_disallowance_enabled", commute, "daily_disallowance", round2(daily),
                "disallowed_miles", round2(disallowed), "disallowed_kms", round2(disallowed * Items.KM_PER_MILE),
                "mileage_value_total", round2(mileage), "mileage_value_total_str", money(mileage),
                "mileage_rate", String.valueOf(rate), "mileage_rate_str", money(rate),
                "kms_rate", String.valueOf(round2(rate / Items.KM_PER_MILE)), "kms_rate_str", money(rate / Items.KM_PER_MILE),
                "expenses_total", round2(expenses), "expenses_total_str", money(expenses),
                "report_total", round2(mileage + expenses), "report_total_str", money(mileage + expenses),
                "status_formatted", statusLabel(rep),
                "status_color", draft ? "9E9E9E" : "FFA000", "status_text_color", "FFFFFF",
                "allowed_actions", Http.stringArray(draft ? List.of("Submit", "Share") : List.of("Unsubmit", "Share")),
                "reply_allowed", true, "is_locked", !draft, "unread_report_events_count", unread(rep),
                "latest_report_event_description", events == null || events.isEmpty() ? null
                        : str(events.get(events.size() - 1).getAsJsonObject(), "description"),
                "date_range", from == null || to == null ? null : from.format(DAY) + " - " + to.format(DAY),
                "date", from == null ? str(rep, "created_at") : from.toString()));
        return v;
    }
}
