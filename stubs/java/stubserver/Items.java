// Stand-in for the app's REST backend, written for this project: trips and transactions (create,
// update, delete, filter, page, batch update, merge), places, tags, favorite trips, and the totals
// and summaries computed from the stored trips.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;

import static stubserver.Http.ApiError;
import static stubserver.Http.Reply;
import static stubserver.Http.Req;
import static stubserver.Http.array;
import static stubserver.Http.blank;
import static stubserver.Http.bool;
import static stubserver.Http.num;
import static stubserver.Http.obj;
import static stubserver.Http.round2;
import static stubserver.Http.str;
import static stubserver.Http.strings;

final class Items {

    static final int FREE_TRIPS_PER_MONTH = 40;
    static final double KM_PER_MILE = 1.60934;
    private static final int PAGE = 25;
    private static final List<String> PURPOSES = List.of("Work", "Personal", "Charity", "Medical", "Moving", "Commute");
    private static final Map<String, Double> RATES = Map.of("Work", 0.67, "Medical", 0.21, "Moving", 0.21, "Charity", 0.14);
    private static final DateTimeFormatter FORMATTED = DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US);
    private static final DateTimeFormatter FORMATTED_DOW = DateTimeFormatter.ofPattern("EEEE, MMM d", Locale.US);

    private final Store store;

    Items(Store store, BackendServer s) {
        this.store = store;
        for (String kind : List.of("trip", "transaction")) {
            String coll = kind + "s";
            String what = kind.equals("trip") ? "Trip" : "Transaction";
            s.on("GET", "/v6/" + coll, true, r -> list(r, coll));
            s.on("POST", "/v6/" + coll, true, r -> new Reply(201, save(r, kind, null)));
            s.on("GET", "/v6/" + coll + "/{token_id}", true, r -> view(r.account, live(r.account, coll, r.param("token_id"), what)));
            s.on("PUT", "/v6/" + coll + "/{token_id}", true,
                    r -> save(r, kind, live(r.account, coll, r.param("token_id"), what)));
            s.on("DELETE", "/v6/" + coll + "/{token_id}", true, r -> {
                JsonObject item = live(r.account, coll, r.param("token_id"), what);
                unlocked(r.account, item);
                r.account.coll(coll).remove(str(item, "token_id"), what);
                return view(r.account, item);
            });
            s.on("PUT", "/v6/" + kind + "_batches/update", true, r -> {
                JsonObject update = r.body.has("update_params") ? r.body.getAsJsonObject("update_params") : new JsonObject();
                List<JsonObject> chosen = select(r.account, coll, r.body.getAsJsonObject("filter_params"));
                chosen.forEach(item -> unlocked(r.account, item));
                JsonArray out = new JsonArray();
                for (JsonObject item : chosen) {
                    apply(r.account, kind, item, update.deepCopy());
                    out.add(view(r.account, item));
                }
                return out;
            });
        }
        s.on("PUT", "/v6/trip_batches/me", true, r -> {
            JsonObject batch = r.unwrap("trip_batch");
            for (JsonObject trip : byTokens(r.account, "trips", strings(batch, "token_ids"))) {
                unlocked(r.account, trip);
                apply(r.account, "trip", trip, obj("purpose", str(batch, "purpose"), "income_source", str(batch, "income_source")));
            }
            return null;
        });
        s.on("DELETE", "/v6/trip_batches/me", true, r -> {
            List<JsonObject> trips = byTokens(r.account, "trips", strings(r.unwrap("trip_batch"), "token_ids"));
            trips.forEach(t -> unlocked(r.account, t));
            trips.forEach(t -> r.account.coll("trips").items.remove(str(t, "token_id")));
            return null;
        });
        s.on("DELETE", "/v6/transaction_batches/me", true, r -> {
            List<JsonObject> chosen = select(r.account, "transactions", r.body.getAsJsonObject("filter_params"));
            chosen.forEach(t -> unlocked(r.account, t));
            chosen.forEach(t -> r.account.coll("transactions").items.remove(str(t, "token_id")));
            return null;
        });
        s.on("POST", "/v6/merge_trips", true, this::merge);
        s.on("DELETE", "/v6/merge_trips/{token_id}", true, this::unmerge);
        s.on("GET", "/v6/users/me/totals", true, r -> {
            JsonObject out = r.account.user.deepCopy();
            totals(r.account, filterOf(r), out);
            return out;
        });
        s.on("GET", "/v6/trips/summary", true, this::summary);
        s.on("GET", "/v6/trips/summary_chart", true, this::summaryChart);
        s.on("GET", "/v6/places", true, this::places);
        s.on("POST", "/v6/places", true, r -> new Reply(201, r.account.coll("places").insert(place(r.unwrap("place").deepCopy()), store, "place")));
        s.on("PUT", "/v6/places/{token_id}", true, r -> {
            JsonObject p = r.account.coll("places").get(r.param("token_id"), "Place");
            Http.merge(p, place(r.unwrap("place").deepCopy()));
            return p;
        });
        s.on("DELETE", "/v6/places/{token_id}", true, r -> r.account.coll("places").remove(r.param("token_id"), "Place"));
        s.on("GET", "/v6/tags", true, this::tags);
    }

    // ---- rates ----------------------------------------------------------------------------------

    static double rate(String purpose) {
        return purpose == null ? 0 : RATES.getOrDefault(purpose, 0.0);
    }

    static JsonObject rates() {
        JsonObject o = new JsonObject();
        RATES.forEach(o::addProperty);
        return o;
    }

    /** The rate a trip earns: the user's own work rate if set, else the standard rate of its purpose. */
    static double rate(Store.Account a, String purpose) {
        double custom = num(a.user, "custom_mileage_rate");
        return "Work".equals(purpose) && custom > 0 ? custom : rate(purpose);
    }

    static double deduction(Store.Account a, JsonObject trip) {
        return round2(num(trip, "miles") * rate(a, str(trip, "purpose")));
    }

    // ---- create, update, view -------------------------------------------------------------------

    /** Creates (existing == null) or updates a trip or transaction from a JSON or multipart body. */
    private JsonObject save(Req r, String kind, JsonObject existing) {
        JsonObject in = r.unwrap(kind).deepCopy();
        if (existing != null) {
            unlocked(r.account, existing);
        }
        JsonObject item = existing != null ? existing : new JsonObject();
        byte[] photo = r.files.get(kind + "[photo_attributes][image]");
        if (photo != null) {
            String token = Store.token("photo");
            store.files.put(token, photo);
            in.add("photo", obj("token_id", token, "image_url", r.baseUrl + "files/" + token));
            in.addProperty("receipt_url", r.baseUrl + "files/" + token);
        }
        if (in.has("photo_attributes") && in.get("photo_attributes").isJsonObject() && bool(in.getAsJsonObject("photo_attributes"), "_destroy")) {
            item.remove("photo");
            item.remove("receipt_url");
        }
        in.remove("photo_attributes");
        if (!blank(str(in, "date")) && Http.date(str(in, "date")) == null) {
            // The trip screen sends the date as it shows it, e.g. "Dec 16, 2026".
            try {
                in.addProperty("date", LocalDate.parse(str(in, "date"), FORMATTED).toString());
            } catch (java.time.format.DateTimeParseException e) {
                // Kept as sent; it then matches no date filter.
            }
        }
        if (kind.equals("trip") && existing == null && blank(str(in, "date"))) {
            in.addProperty("date", blank(str(in, "started_at")) ? LocalDate.now().toString() : str(in, "started_at"));
        } else if (existing == null && blank(str(in, "date"))) {
            in.addProperty("date", LocalDate.now().toString());
        }
        if (existing == null) {
            item.addProperty("created_at", Accounts.now());
            r.account.coll(kind + "s").insert(item, store, kind);
        }
        apply(r.account, kind, item, in);
        return view(r.account, item);
    }

    /** Applies changed fields to an item: places, report membership and numbers are checked. */
    private void apply(Store.Account a, String kind, JsonObject item, JsonObject in) {
        for (String side : List.of("start", "end")) {
            String token = str(in, side + "_place_token");
            if (!blank(token)) {
                JsonObject place = a.coll("places").get(token, "Place");
                in.addProperty(side.equals("start") ? "from" : "to", str(place, "name") != null ? str(place, "name") : str(place, "address"));
            }
        }
        if (in.has("report_token_id")) {
            String report = str(in, "report_token_id");
            in.remove("report_token_id");
            if (blank(report)) {
                item.remove("__report");
            } else {
                JsonObject rep = a.coll("reports").get(report, "Report");
                if (!"draft".equals(str(rep, "__status")) && !"rejected".equals(str(rep, "__status"))) {
                    throw new ApiError(422, "Items can only be added to a draft report");
                }
                item.addProperty("__report", report);
                Reports.event(store, rep, "added", (kind.equals("trip") ? "Trip" : "Transaction") + " added to the report")
                        .addProperty(kind + "_id", str(item, "token_id"));
            }
        }
        in.remove("report");
        Http.merge(item, in);
        // The app sends a built-in purpose as its label ("Personal") or as User.PURPOSE_* ("PERSONAL"): one form is kept.
        PURPOSES.stream().filter(p -> p.equalsIgnoreCase(str(item, "purpose"))).findFirst().ifPresent(p -> item.addProperty("purpose", p));
        if (kind.equals("trip")) {
            item.addProperty("miles", round2(num(item, "miles")));
        } else {
            item.addProperty("amount", round2(num(item, "amount")));
            if (blank(str(item, "transaction_type"))) {
                item.addProperty("transaction_type", num(item, "amount") < 0 ? "expense" : "revenue");
            }
        }
        item.addProperty("updated_at", Accounts.now());
    }

    /** The item as the app reads it, with its computed fields. */
    static JsonObject view(Store.Account a, JsonObject item) {
        JsonObject v = item.deepCopy();
        LocalDate day = Http.date(str(item, "date"));
        if (day != null) {
            v.addProperty("date_formatted", day.format(FORMATTED));
            v.addProperty("date_formatted_dow", day.format(FORMATTED_DOW));
        }
        if (item.has("miles")) {
            v.addProperty("rate", rate(a, str(item, "purpose")));
            v.addProperty("deduction", deduction(a, item));
            for (String side : List.of("start", "end")) {
                JsonObject place = a.coll("places").find(str(item, side + "_place_token"));
                v.add(side + "_place", place == null ? null : place.deepCopy());
            }
            v.addProperty("parent_trip", item.has("__children"));
        }
        JsonObject report = a.coll("reports").find(str(item, "__report"));
        v.addProperty("report_token_id", report == null ? null : str(report, "token_id"));
        v.add("report", report == null ? null : obj("token_id", str(report, "token_id"), "name", str(report, "name"),
                "report_identifier", str(report, "report_identifier"), "status_formatted", Reports.statusLabel(report)));
        v.addProperty("is_locked", locked(a, item));
        return v;
    }

    static boolean locked(Store.Account a, JsonObject item) {
        JsonObject report = a.coll("reports").find(str(item, "__report"));
        return report != null && !"draft".equals(str(report, "__status")) && !"rejected".equals(str(report, "__status"));
    }

    private static void unlocked(Store.Account a, JsonObject item) {
        if (locked(a, item)) {
            throw new ApiError(422, "This item belongs to a submitted report and cannot be changed");
        }
    }

    /** An item that is not hidden inside a merged trip; others answer 404. */
    private static JsonObject live(Store.Account a, String coll, String token, String what) {
        JsonObject item = a.coll(coll).get(token, what);
        if (item.has("__merged_into")) {
            throw new ApiError(404, what + " not found");
        }
        return item;
    }

    private static List<JsonObject> byTokens(Store.Account a, String coll, List<String> tokens) {
        List<JsonObject> out = new ArrayList<>();
        tokens.forEach(t -> out.add(live(a, coll, t, "Item")));
        return out;
    }

    private static JsonObject place(JsonObject p) {
        p.remove("token_id");
        if (p.has("latitude")) {
            p.addProperty("latitude", num(p, "latitude"));
            p.addProperty("longitude", num(p, "longitude"));
        }
        return p;
    }

    // ---- filtering and paging -------------------------------------------------------------------

    /** The query parameters as a filter object; the names are those of FilterParams. */
    private static JsonObject filterOf(Req r) {
        JsonObject f = new JsonObject();
        r.query.forEach((k, v) -> {
            if (!v.isEmpty()) {
                f.addProperty(k, v);
            }
        });
        return f;
    }

    /** Items of a collection matching the filter, newest first; merged-away trips never show. */
    /** The first page of a user's items, as GET /v6/users/me carries its transactions for the transactions tab. */
    static JsonArray firstPage(Store.Account a, String coll) {
        JsonArray out = new JsonArray();
        filtered(a, coll, null).stream().limit(PAGE).forEach(i -> out.add(view(a, i)));
        return out;
    }

    static List<JsonObject> filtered(Store.Account a, String coll, JsonObject f) {
        Predicate<JsonObject> p = matcher(a, f);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : a.coll(coll).list()) {
            if (!item.has("__merged_into") && p.test(item)) {
                out.add(item);
            }
        }
        out.sort(Comparator.comparing((JsonObject o) -> {
            LocalDate d = Http.date(str(o, "date"));
            return d == null ? LocalDate.MIN : d;
        }).thenComparing(o -> num(o, "__seq")).reversed());
        return out;
    }

    private static Predicate<JsonObject> matcher(Store.Account a, JsonObject f) {
        if (f == null) {
            return o -> true;
        }
        LocalDate from = bound(f, "start", false);
        LocalDate to = bound(f, "end", true);
        Set<String> excluded = new HashSet<>(strings(f, "exclude_token_ids"));
        return o -> {
            LocalDate d = Http.date(str(o, "date"));
            String purpose = str(o, "purpose");
            return (!bool(f, "uncategorized") || blank(purpose))
                    && (from == null || (d != null && !d.isBefore(from)))
                    && (to == null || (d != null && !d.isAfter(to)))
                    && same(f, "purpose", purpose)
                    && same(f, "income_source", str(o, "income_source"))
                    && same(f, "start_place_token_id", str(o, "start_place_token"))
                    && same(f, "end_place_token_id", str(o, "end_place_token"))
                    && same(f, "transaction_type", str(o, "transaction_type"))
                    && same(f, "category", str(o, "category"))
                    && same(f, "institution_account_token_id", str(o, "institution_account_token_id"))
                    && same(f, "institution_account", str(o, "institution_account_name"))
                    && same(f, "institution_account_name", str(o, "institution_account_name"))
                    && !("false".equals(str(f, "is_locked")) && locked(a, o))
                    && !excluded.contains(str(o, "token_id"));
        };
    }

    private static boolean same(JsonObject f, String key, String value) {
        String wanted = str(f, key);
        return blank(wanted) || wanted.equalsIgnoreCase(value);
    }

    /** A range end from day/month/year parts (missing day or month widen it) or from start_date/end_date. */
    private static LocalDate bound(JsonObject f, String side, boolean end) {
        LocalDate whole = Http.date(str(f, side + "_date"));
        String year = str(f, side + "_year");
        if (whole != null || blank(year)) {
            return whole;
        }
        String month = str(f, side + "_month");
        LocalDate first = Http.date(year + "-" + (blank(month) ? (end ? "12" : "1") : month) + "-1");
        if (first == null) {
            return null;
        }
        String day = str(f, side + "_day");
        return !blank(day) ? Http.date(first.getYear() + "-" + first.getMonthValue() + "-" + day)
                : end ? first.with(TemporalAdjusters.lastDayOfMonth()) : first;
    }

    /** Items picked by FilterParams: the listed token_ids, or everything matching when select_all. */
    private static List<JsonObject> select(Store.Account a, String coll, JsonObject fp) {
        if (fp == null) {
            throw new ApiError(422, "filter_params are required");
        }
        List<String> tokens = strings(fp, "token_ids");
        if (!bool(fp, "select_all") && !tokens.isEmpty()) {
            return byTokens(a, coll, tokens);
        }
        JsonObject f = fp.deepCopy();
        f.remove("token_ids");
        return filtered(a, coll, f);
    }

    /** One page after the item named by starting_after (or before the one named by before). */
    static <T> List<T> page(List<T> all, java.util.function.Function<T, String> key, String after, String before, int limit) {
        int start = 0;
        int end = all.size();
        for (int i = 0; i < all.size(); i++) {
            if (key.apply(all.get(i)).equals(after)) {
                start = i + 1;
            }
            if (key.apply(all.get(i)).equals(before)) {
                end = i;
            }
        }
        if (before != null) {
            start = Math.max(0, end - limit);
        }
        return all.subList(Math.min(start, end), Math.min(end, start + Math.max(1, limit)));
    }

    private Object list(Req r, String coll) {
        List<JsonObject> all = filtered(r.account, coll, filterOf(r));
        List<JsonObject> page = page(all, o -> str(o, "token_id"), r.q("starting_after"), null, r.qInt("limit", PAGE));
        double value = all.stream().mapToDouble(o -> coll.equals("trips") ? deduction(r.account, o) : num(o, "amount")).sum();
        boolean last = page.isEmpty() || page.get(page.size() - 1) == all.get(all.size() - 1);
        JsonArray out = new JsonArray();
        for (JsonObject item : page) {
            JsonObject v = view(r.account, item);
            v.addProperty("total_results_count", all.size());
            v.addProperty("total_results_value", round2(value));
            v.addProperty("is_last_page", last);
            out.add(v);
        }
        return out;
    }

    // ---- merge ----------------------------------------------------------------------------------

    private Object merge(Req r) {
        List<JsonObject> trips = byTokens(r.account, "trips", strings(r.body, "merge_trips_token_ids"));
        if (trips.size() < 2) {
            throw new ApiError(422, "Select at least two trips to merge");
        }
        trips.forEach(t -> unlocked(r.account, t));
        trips.sort(Comparator.comparing((JsonObject t) -> String.valueOf(str(t, "started_at")) + str(t, "date")).thenComparing(t -> num(t, "__seq")));
        JsonObject first = trips.get(0);
        JsonObject last = trips.get(trips.size() - 1);
        Set<String> purposes = new HashSet<>();
        JsonArray children = new JsonArray();
        List<String> notes = new ArrayList<>();
        double miles = 0;
        for (JsonObject t : trips) {
            purposes.add(String.valueOf(str(t, "purpose")));
            children.add(str(t, "token_id"));
            miles += num(t, "miles");
            if (!blank(str(t, "notes"))) {
                notes.add(str(t, "notes"));
            }
        }
        JsonObject parent = obj("date", str(first, "date"), "started_at", str(first, "started_at"), "ended_at", str(last, "ended_at"),
                "from", str(first, "from"), "to", str(last, "to"), "start_place_token", str(first, "start_place_token"),
                "end_place_token", str(last, "end_place_token"), "miles", round2(miles), "auto_detected", bool(first, "auto_detected"),
                "purpose", purposes.size() == 1 ? str(first, "purpose") : null, "income_source", purposes.size() == 1 ? str(first, "income_source") : null,
                "notes", notes.isEmpty() ? null : String.join("\n", notes), "vehicle_id", first.get("vehicle_id"), "__children", children,
                "created_at", Accounts.now());
        r.account.coll("trips").insert(parent, store, "trip");
        trips.forEach(t -> t.addProperty("__merged_into", str(parent, "token_id")));
        return new Reply(201, view(r.account, parent));
    }

    private Object unmerge(Req r) {
        JsonObject parent = live(r.account, "trips", r.param("token_id"), "Trip");
        if (!parent.has("__children")) {
            throw new ApiError(422, "This trip is not a merged trip");
        }
        unlocked(r.account, parent);
        JsonArray out = new JsonArray();
        for (JsonElement child : parent.getAsJsonArray("__children")) {
            JsonObject t = r.account.coll("trips").find(child.getAsString());
            if (t != null) {
                t.remove("__merged_into");
                out.add(view(r.account, t));
            }
        }
        r.account.coll("trips").items.remove(str(parent, "token_id"));
        return out;
    }

    // ---- totals and summaries -------------------------------------------------------------------

    /** Writes the totals of the trips and transactions matching f (null: all) into out. */
    static void totals(Store.Account a, JsonObject f, JsonObject out) {
        List<JsonObject> trips = filtered(a, "trips", f);
        List<JsonObject> txs = filtered(a, "transactions", f);
        Map<String, Double> miles = new LinkedHashMap<>();
        for (String k : List.of("", "uncategorized", "business", "personal", "medical", "charity", "other")) {
            miles.put(k, 0.0);
        }
        double deductions = 0;
        TreeSet<String> dates = new TreeSet<>(Comparator.reverseOrder());
        TreeSet<String> uncategorizedDates = new TreeSet<>(Comparator.reverseOrder());
        for (JsonObject t : trips) {
            String purpose = str(t, "purpose");
            String bucket = blank(purpose) ? "uncategorized" : switch (purpose) {
                case "Work" -> "business";
                case "Personal" -> "personal";
                case "Medical" -> "medical";
                case "Charity" -> "charity";
                default -> "other";
            };
            miles.merge("", num(t, "miles"), Double::sum);
            miles.merge(bucket, num(t, "miles"), Double::sum);
            if (bucket.equals("medical") || bucket.equals("charity")) {
                // Home's pie has one slice for every purpose beyond work and personal.
                miles.merge("other", num(t, "miles"), Double::sum);
            }
            deductions += deduction(a, t);
            LocalDate d = Http.date(str(t, "date"));
            if (d != null) {
                dates.add(d.toString());
                if (blank(purpose)) {
                    uncategorizedDates.add(d.toString());
                }
            }
        }
        double expenses = 0;
        double revenue = 0;
        TreeSet<String> txDates = new TreeSet<>(Comparator.reverseOrder());
        for (JsonObject t : txs) {
            if ("revenue".equals(str(t, "transaction_type"))) {
                revenue += Math.abs(num(t, "amount"));
            } else if ("Work".equals(str(t, "purpose"))) {
                expenses += Math.abs(num(t, "amount"));
            }
            LocalDate d = Http.date(str(t, "date"));
            if (d != null) {
                txDates.add(d.toString());
            }
        }
        miles.forEach((k, v) -> {
            String name = k.isEmpty() ? "total_" : "total_" + k + "_";
            out.addProperty(name + "miles", String.format(Locale.US, "%.1f", v));
            out.addProperty(name + "kms", String.format(Locale.US, "%.1f", v * KM_PER_MILE));
        });
        out.addProperty("total_trips_deductions", round2(deductions));
        out.addProperty("total_expenses", String.format(Locale.US, "%.2f", expenses));
        out.addProperty("total_revenue", String.format(Locale.US, "%.2f", revenue));
        out.addProperty("total_standard_method_expenses", String.format(Locale.US, "%.2f", deductions + expenses));
        out.addProperty("total_standard_method_revenue", String.format(Locale.US, "%.2f", revenue - deductions - expenses));
        out.addProperty("total_uncategorized_trips_count", trips.stream().filter(t -> blank(str(t, "purpose"))).count());
        out.addProperty("total_uncategorized_transactions_count", txs.stream().filter(t -> blank(str(t, "purpose"))).count());
        out.addProperty("total_unread_report_events_count", a.coll("reports").list().stream().mapToLong(Reports::unread).sum());
        out.add("filtered_totals", obj("total_miles", out.get("total_miles"), "total_kms", out.get("total_kms"),
                "total_trips_deductions", String.format(Locale.US, "%.2f", deductions), "total_revenue", out.get("total_revenue"),
                "total_expenses", out.get("total_expenses")));
        out.add("unique_trip_dates", Http.stringArray(dates));
        out.add("unique_uncategorized_trip_dates", Http.stringArray(uncategorizedDates));
        out.add("unique_transaction_dates", Http.stringArray(txDates));
        out.addProperty("hadAtleastOneTrip", !a.coll("trips").items.isEmpty());
    }

    private Object summary(Req r) {
        String group = r.q("group_by") == null ? "day" : r.q("group_by");
        int type = switch (group) {
            case "week" -> 2;
            case "month" -> 3;
            case "year" -> 4;
            case "custom" -> 5;
            default -> 1;
        };
        JsonObject f = filterOf(r);
        List<JsonObject> trips = filtered(r.account, "trips", f);
        Map<LocalDate, List<JsonObject>> buckets = new LinkedHashMap<>();
        LocalDate customStart = Http.date(r.q("start_date"));
        LocalDate earliest = trips.isEmpty() ? null : Http.date(str(trips.get(trips.size() - 1), "date"));
        for (JsonObject t : trips) {
            LocalDate d = Http.date(str(t, "date"));
            if (d == null) {
                continue;
            }
            LocalDate start = switch (type) {
                case 2 -> d.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
                case 3 -> d.withDayOfMonth(1);
                case 4 -> d.withDayOfYear(1);
                case 5 -> customStart != null ? customStart : earliest;
                default -> d;
            };
            buckets.computeIfAbsent(start, k -> new ArrayList<>()).add(t);
        }
        List<JsonObject> cards = new ArrayList<>();
        for (Map.Entry<LocalDate, List<JsonObject>> b : buckets.entrySet()) {
            LocalDate start = b.getKey();
            LocalDate end = switch (type) {
                case 2 -> start.plusDays(6);
                case 3 -> start.with(TemporalAdjusters.lastDayOfMonth());
                case 4 -> start.with(TemporalAdjusters.lastDayOfYear());
                case 5 -> Http.date(r.q("end_date")) != null ? Http.date(r.q("end_date")) : Http.date(str(trips.get(0), "date"));
                default -> start;
            };
            JsonObject card = bucket(r.account, b.getValue());
            String key = group + "-" + start;
            Http.merge(card, obj("start_date", start.toString(), "end_date", end.toString(), "type", type, "key", key,
                    "date", start.toString(), "is_kms_enabled", bool(r.account.user, "kms_enabled")));
            card.addProperty("token_id", key);
            cards.add(card);
        }
        List<JsonObject> page = page(cards, c -> str(c, "token_id"), r.q("starting_after"), null, r.qInt("limit", PAGE));
        return obj("cards", array(page), "show_empty_state", trips.isEmpty());
    }

    /** Work and total mileage, counts and deductions of a group of trips. */
    private static JsonObject bucket(Store.Account a, List<JsonObject> trips) {
        double work = 0;
        double total = 0;
        double deductions = 0;
        double potential = 0;
        int workCount = 0;
        int unclassified = 0;
        for (JsonObject t : trips) {
            double m = num(t, "miles");
            total += m;
            deductions += deduction(a, t);
            if ("Work".equals(str(t, "purpose"))) {
                work += m;
                workCount++;
            } else if (blank(str(t, "purpose"))) {
                unclassified++;
                potential += m * rate(a, "Work");
            }
        }
        return obj("work_miles", round2(work), "work_kilometers", round2(work * KM_PER_MILE), "total_miles", round2(total),
                "total_kilometers", round2(total * KM_PER_MILE), "trip_count", trips.size(), "work_trip_count", workCount,
                "unclassified_trip_count", unclassified, "deductions", round2(deductions), "potential_deductions", round2(potential),
                "work_trips", workCount, "unclassified_trips", unclassified);
    }

    private Object summaryChart(Req r) {
        LocalDate[] range = r.q("pay_period_id") != null ? Reports.payPeriod(r.q("pay_period_id")) : null;
        LocalDate from = range != null ? range[0] : Http.date(r.q("start_date"));
        LocalDate to = range != null ? range[1] : Http.date(r.q("end_date"));
        if (from == null || to == null) {
            to = LocalDate.now();
            from = to.withDayOfMonth(1);
        }
        if (to.isBefore(from)) {
            throw new ApiError(422, "end_date is before start_date");
        }
        boolean daily = ChronoUnit.DAYS.between(from, to) <= 31;
        List<JsonObject> trips = filtered(r.account, "trips", obj("start_date", from.toString(), "end_date", to.toString()));
        JsonArray chart = new JsonArray();
        int index = 0;
        for (LocalDate d = daily ? from : from.withDayOfMonth(1); !d.isAfter(to); d = daily ? d.plusDays(1) : d.plusMonths(1), index++) {
            LocalDate start = d;
            LocalDate end = daily ? d : d.with(TemporalAdjusters.lastDayOfMonth());
            List<JsonObject> in = trips.stream().filter(t -> {
                LocalDate td = Http.date(str(t, "date"));
                return !td.isBefore(start) && !td.isAfter(end);
            }).toList();
            JsonObject block = bucket(r.account, in);
            double classified = in.stream().filter(t -> !blank(str(t, "purpose"))).mapToDouble(t -> num(t, "miles")).sum();
            Http.merge(block, obj("label", daily ? d.format(DateTimeFormatter.ofPattern("MMM d", Locale.US)) : d.format(DateTimeFormatter.ofPattern("MMM", Locale.US)),
                    "value", block.get("work_miles"), "classified_value", round2(classified), "show_label", !daily || index % 7 == 0));
            chart.add(block);
        }
        JsonObject all = bucket(r.account, trips);
        return obj("chart", chart, "chart_type", daily ? "daily" : "monthly", "deductions", all.get("deductions"),
                "work_miles", all.get("work_miles"), "work_trips", all.get("work_trips"), "unclassified_trips", all.get("unclassified_trips"));
    }

    // ---- places and tags ------------------------------------------------------------------------

    private Object places(Req r) {
        String search = r.q("search") == null ? null : r.q("search").toLowerCase(Locale.ROOT);
        Double lat = coordinate(r.q("latitude"));
        Double lon = coordinate(r.q("longitude"));
        Map<String, Long> visits = new LinkedHashMap<>();
        for (JsonObject t : r.account.coll("trips").list()) {
            for (String side : List.of("start_place_token", "end_place_token")) {
                if (!blank(str(t, side))) {
                    visits.merge(str(t, side), 1L, Long::sum);
                }
            }
        }
        // type picks the lists: "team" the team's places, "combined" the user's and the team's,
        // anything else the user's own.
        String type = r.q("type");
        List<JsonObject> candidates = new ArrayList<>();
        if (!"team".equals(type)) {
            candidates.addAll(r.account.coll("places").list());
        }
        if ("team".equals(type) || "combined".equals(type)) {
            candidates.addAll(teamPlaces(r));
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : candidates) {
            String text = (str(p, "name") + " " + str(p, "address")).toLowerCase(Locale.ROOT);
            boolean near = !"true".equals(r.q("limit_distance")) || lat == null || lon == null || distanceKm(p, lat, lon) <= 5;
            if ((search == null || text.contains(search)) && near) {
                JsonObject v = p.deepCopy();
                v.addProperty("visits_count", visits.getOrDefault(str(p, "token_id"), 0L));
                if (lat != null && lon != null && p.has("latitude")) {
                    v.addProperty("distance", round2(distanceKm(p, lat, lon)));
                }
                out.add(v);
            }
        }
        String sort = r.q("sort_by") == null ? (lat != null ? "distance" : "name") : r.q("sort_by");
        Comparator<JsonObject> order = switch (sort) {
            case "distance" -> Comparator.comparingDouble(p -> p.has("distance") ? num(p, "distance") : Double.MAX_VALUE);
            case "visits", "most_visited" -> Comparator.comparingDouble((JsonObject p) -> num(p, "visits_count")).reversed();
            case "recent" -> Comparator.comparingDouble((JsonObject p) -> num(p, "__seq")).reversed();
            default -> Comparator.comparing(p -> String.valueOf(str(p, "name")).toLowerCase(Locale.ROOT));
        };
        out.sort(order);
        return array(page(out, p -> str(p, "token_id"), r.q("starting_after"), r.q("before"), r.qInt("limit", PAGE)));
    }

    /** The places of the team asked for (or the user's own team), marked with the team's id and name. */
    private List<JsonObject> teamPlaces(Req r) {
        String teamId = r.q("team_token_id");
        if (blank(teamId) && r.account.user.has("team") && r.account.user.get("team").isJsonObject()) {
            teamId = str(r.account.user.getAsJsonObject("team"), "token_id");
        }
        JsonObject team = blank(teamId) ? null : store.table("teams").find(teamId);
        List<JsonObject> out = new ArrayList<>();
        if (team != null && team.has("places")) {
            for (JsonElement e : team.getAsJsonArray("places")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                p.addProperty("team_id", str(team, "token_id"));
                p.addProperty("team_name", str(team, "company_name"));
                out.add(p);
            }
        }
        return out;
    }

    /** A coordinate parameter; one that is not a number (the app sends "null" without a location) is absent. */
    private static Double coordinate(String value) {
        try {
            return value == null ? null : Double.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double distanceKm(JsonObject p, double lat, double lon) {
        double dLat = Math.toRadians(num(p, "latitude") - lat);
        double dLon = Math.toRadians(num(p, "longitude") - lon);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(num(p, "latitude"))) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    /** Every tag used on the user's trips and transactions, by name. */
    private Object tags(Req r) {
        TreeSet<String> names = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (String coll : List.of("trips", "transactions")) {
            r.account.coll(coll).list().forEach(o -> names.addAll(strings(o, "tags")));
        }
        String search = r.q("name") == null ? "" : r.q("name").toLowerCase(Locale.ROOT);
        List<JsonObject> out = new ArrayList<>();
        for (String name : names) {
            if (name.toLowerCase(Locale.ROOT).contains(search)) {
                out.add(obj("token_id", "tag_" + name, "name", name, "is_team", false));
            }
        }
        return array(page(out, t -> str(t, "token_id"), r.q("starting_after"), null, PAGE));
    }
}
