// Stand-in for the app's REST backend, written for this project: the in-memory data of the
// server, kept as JSON objects per collection, with the small seeded catalogues (plans, coupons,
// teams) that a real backend would hold as configuration.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.Http.obj;
import static stubserver.Http.stringArray;

final class Store {

    private static final SecureRandom RANDOM = new SecureRandom();

    final Map<String, Account> byAuthToken = new HashMap<>();
    final Map<String, Account> byEmail = new HashMap<>();
    /** Data shared between accounts or kept as configuration, by table name. */
    final Map<String, Coll> tables = new HashMap<>();
    /** Uploaded receipts and logs by token, served back at /files/{token}. */
    final Map<String, byte[]> files = new HashMap<>();
    private int nextId = 1;

    Store() {
        Coll plans = table("plans");
        // What each plan unlocks (see Accounts.FEATURES).
        JsonArray premium = stringArray(Accounts.FEATURES.subList(0, 4));
        JsonArray professional = stringArray(Accounts.FEATURES);
        plans.insert(obj("id", "premium_monthly", "nickname", "Premium Monthly", "amount", 599,
                "stripe_plan_id", "premium_monthly", "interval", "month", "trial_period_days", 7,
                "price", "$5.99", "price_interval", "per month", "subtitle", "Unlimited automatic trips",
                "features_list_1", stringArray(List.of("Unlimited trips", "Reports")),
                "features_list_2", stringArray(List.of("Bank sync")),
                "features_list_1_title", "Premium", "features_list_2_title", "Extras", "features", premium, "metadata", obj("title", "Premium")), this, "plan");
        plans.insert(obj("id", "premium_yearly", "nickname", "Premium Yearly", "amount", 5999,
                "stripe_plan_id", "premium_yearly", "interval", "year", "trial_period_days", 7,
                "price", "$59.99", "price_interval", "per year", "subtitle", "Two months free",
                "slashed_price", "$71.88", "features_list_1", stringArray(List.of("Unlimited trips", "Reports")),
                "features_list_2", stringArray(List.of("Bank sync", "Priority support")),
                "features_list_1_title", "Premium", "features_list_2_title", "Extras", "features", premium, "metadata", obj("title", "Premium")), this, "plan");
        plans.insert(obj("id", "professional_monthly", "nickname", "Professional Monthly", "amount", 1499,
                "stripe_plan_id", "professional_monthly", "interval", "month", "trial_period_days", 7,
                "price", "$14.99", "price_interval", "per month", "subtitle", "Tax filing included",
                "features_list_1", stringArray(List.of("Everything in Premium", "Tax filing")),
                "features_list_1_title", "Professional", "features", professional, "metadata", obj("title", "Premium Plus")), this, "plan");
        plans.insert(obj("id", "professional_yearly", "nickname", "Professional Yearly", "amount", 11999,
                "stripe_plan_id", "professional_yearly", "interval", "year", "trial_period_days", 7,
                "price", "$119.99", "price_interval", "per year", "subtitle", "Tax filing included",
                "features_list_1", stringArray(List.of("Everything in Premium", "Tax filing")),
                "features_list_1_title", "Professional", "features", professional, "metadata", obj("title", "Premium Plus")), this, "plan");
        // Sold through the Play Store (an id starting "play"): bought by store billing, not by card.
        plans.insert(obj("id", "play_premium_monthly", "nickname", "Premium Monthly on Google Play", "amount", 699,
                "interval", "month", "price", "$6.99", "price_interval", "per month", "subtitle", "Billed by Google Play",
                "features", premium, "metadata", obj("title", "Premium")), this, "plan");
        Coll coupons = table("coupons");
        coupons.insert(obj("id", "WELCOME20", "name", "Welcome", "percent_off", 20, "amount_off", null, "valid", true), this, "coupon");
        coupons.insert(obj("id", "FIVEOFF", "name", "Five off", "percent_off", null, "amount_off", 500, "valid", true), this, "coupon");
        coupons.insert(obj("id", "EXPIRED10", "name", "Expired", "percent_off", 10, "amount_off", null, "valid", false), this, "coupon");
        JsonObject program = obj("token_id", "program_standard", "name", "Standard mileage", "program_type", "variable",
                "description", "Reimbursed per work mile", "use_rates_per_purpose", false, "verification_needed", false,
                "miles_values", obj("rate", Items.rate("Work"), "rate_str", Http.money(Items.rate("Work")),
                        "display_rate", Items.rate("Work"), "display_rate_str", Http.money(Items.rate("Work"))),
                "kms_values", obj("rate", Items.rate("Work") / Items.KM_PER_MILE, "rate_str", Http.money(Items.rate("Work") / Items.KM_PER_MILE),
                        "display_rate", Items.rate("Work") / Items.KM_PER_MILE, "display_rate_str", Http.money(Items.rate("Work") / Items.KM_PER_MILE)));
        table("teams").insert(obj("token_id", "team_demo", "company_name", "Demo Fleet", "email", "fleet@demo.example", "sso_domain", "demo.example",
                "members_count", 0, "categories_enabled", true, "tags_enabled", true, "bank_integration_enabled", false,
                "purpose_labels", stringArray(List.of("Work", "Personal")), "programs", Http.array(List.of(program)),
                "places", Http.array(List.of(obj("token_id", "place_demo_yard", "name", "Fleet Yard", "street", "500 Harbor Road",
                        "city", "Oakland", "state", "California", "latitude", 37.795, "longitude", -122.279)))), this, "team");
    }

    Coll table(String name) {
        return tables.computeIfAbsent(name, k -> new Coll());
    }

    static String token(String prefix) {
        byte[] b = new byte[8];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder(prefix).append('_');
        for (byte x : b) {
            sb.append(String.format(Locale.ROOT, "%02x", x));
        }
        return sb.toString();
    }

    int nextId() {
        return nextId++;
    }

    Account account(String email) {
        return email == null ? null : byEmail.get(email.trim().toLowerCase(Locale.ROOT));
    }

    /** A user's data: the user JSON (without password), credentials and their collections. */
    static final class Account {
        final JsonObject user;
        final Map<String, Coll> colls = new HashMap<>();
        String password;
        String authToken;

        Account(JsonObject user, String password) {
            this.user = user;
            this.password = password;
        }

        Coll coll(String name) {
            return colls.computeIfAbsent(name, k -> new Coll());
        }

        String tokenId() {
            return Http.str(user, "token_id");
        }
    }

    /** Objects of one kind in insertion order, found by token_id. */
    static final class Coll {
        final LinkedHashMap<String, JsonObject> items = new LinkedHashMap<>();

        /** Stores o under a fresh token_id (unless it has one) and a numeric id, and returns it. */
        JsonObject insert(JsonObject o, Store store, String prefix) {
            if (!o.has("token_id") || o.get("token_id").isJsonNull()) {
                o.addProperty("token_id", token(prefix));
            }
            if (!o.has("id") || o.get("id").isJsonNull()) {
                o.addProperty("id", store.nextId());
            }
            o.addProperty("__seq", store.nextId());
            items.put(o.get("token_id").getAsString(), o);
            return o;
        }

        /** The object with this token_id or numeric id; a missing one answers 404. */
        JsonObject get(String tokenId, String what) {
            JsonObject o = find(tokenId);
            if (o == null) {
                throw new Http.ApiError(404, what + " not found");
            }
            return o;
        }

        JsonObject find(String tokenId) {
            if (tokenId == null) {
                return null;
            }
            JsonObject o = items.get(tokenId);
            if (o == null) {
                for (JsonObject x : items.values()) {
                    if (tokenId.equals(Http.str(x, "id"))) {
                        return x;
                    }
                }
            }
            return o;
        }

        JsonObject remove(String tokenId, String what) {
            JsonObject o = get(tokenId, what);
            items.remove(Http.str(o, "token_id"));
            return o;
        }

        List<JsonObject> list() {
            return new ArrayList<>(items.values());
        }
    }
}
