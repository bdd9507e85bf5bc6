// Stand-in for the app's REST backend, written for this project: accounts, sessions, the current
// user (profile, password, vehicles), devices, plans, subscriptions, coupons and data exports.
package stubserver;

import com.android.billingclient.api.BillingClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.stripe.android.Stripe;

import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import static stubserver.Http.ApiError;
import static stubserver.Http.Reply;
import static stubserver.Http.Req;
import static stubserver.Http.array;
import static stubserver.Http.blank;
import static stubserver.Http.bool;
import static stubserver.Http.obj;
import static stubserver.Http.str;

final class Accounts {

    /** Fields a profile update may not set directly (among them what the plan allows, which only the server sets). */
    private static final Set<String> PROTECTED = Set.of("token_id", "auth_token", "password", "password_confirmation",
            "verify_password", "vehicles_attributes", "vehicles", "subscription", "email", "created_at", "single_login_token",
            "grandfather_unlimited_trips", "paywalled_features", "unlimited_mileage_tracking", "free_trips_remaining");

    /** The getting-started steps after signing up, each worth its credits (cents) once done. */
    private static final List<String> STEPS = List.of("classify-trip", "add-receipt", "get-report", "refer-friend");
    private static final List<String> STEP_TITLES = List.of("Classify First Trip", "Add Receipt", "Get a Report", "Refer a Friend");
    /** How long after signing up the checklist credit can be claimed. */
    private static final long CHECKLIST_DAYS = 7;

    /** Features a plan may unlock (User.paywalled_features). */
    static final List<String> FEATURES = List.of("unlimited_mileage_tracking", "expenses_card_sync", "pdf_reports",
            "work_hours", "tax_filing", "audit_protection", "premium_support");

    private final Store store;

    Accounts(Store store, BackendServer s) {
        this.store = store;
        s.on("GET", "/v6/sessions", false, this::sessions);
        s.on("POST", "/v6/users", false, r -> {
            JsonObject u = r.unwrap("user");
            return new Reply(201, view(signUp(str(u, "email"), str(u, "password"), u)));
        });
        s.on("POST", "/v6/login", false, this::login);
        s.on("GET", "/saml_login", false, this::samlLogin);
        s.on("POST", "/v6/oauth_sessions", false, this::oauth);
        s.on("DELETE", "/v6/oauth_sessions", true, r -> {
            String provider = r.q("provider");
            if (provider == null) {
                throw new ApiError(422, "provider is required");
            }
            r.account.user.addProperty("connected_to_" + provider.toLowerCase(Locale.ROOT), false);
            return view(r.account);
        });
        s.on("POST", "/v6/password_resets", false, this::passwordReset);
        s.on("GET", "/v6/users/me", true, r -> view(r.account));
        s.on("PUT", "/v6/users/me", true, this::updateUser);
        s.on("POST", "/v6/users/groups", true, r -> {
            r.account.coll("groups").insert(obj("type", r.q("gt"), "name", r.q("gm"), "created_at", now()), store, "group");
            return null;
        });
        s.on("POST", "/v6/users/{token_id}/export-data", true, r -> {
            own(r);
            JsonObject export = obj("params", r.body, "email", str(r.account.user, "email"), "status", "requested", "requested_at", now());
            r.account.coll("data_exports").insert(export, store, "export");
            return null;
        });
        s.on("POST", "/v6/users/{token_id}/activate_premium_trial", true, this::trial);
        s.on("DELETE", "/v6/users/{token_id}", true, this::deleteAccount);
        s.on("DELETE", "/v6/users_test_experiments/{token_id}", true, r -> {
            JsonArray list = r.account.user.getAsJsonArray("test_experiments");
            JsonElement hit = null;
            for (JsonElement e : list) {
                if (r.param("token_id").equals(str(e.getAsJsonObject(), "token_id"))) {
                    hit = e;
                }
            }
            if (hit == null) {
                throw new ApiError(404, "Test experiment not found");
            }
            list.remove(hit);
            return view(r.account);
        });

        crud(s, "/v6/devices", "devices", "device", "Device");
        crud(s, "/v6/favorite_trips", "favorite_trips", "favorite_trip", "Favorite trip");
        s.on("GET", "/v6/subscriptions/me/plans", true, r -> {
            String current = r.account.user.has("subscription") && r.account.user.get("subscription").isJsonObject()
                    ? str(r.account.user.getAsJsonObject("subscription"), "product_identifier") : null;
            JsonObject promo = cobrandCoupon(r.account);
            JsonArray out = new JsonArray();
            for (JsonObject plan : store.table("plans").list()) {
                JsonObject p = plan.deepCopy();
                p.addProperty("current_plan", str(p, "id").equals(current));
                // A plan with a trial carries it in the metadata the paywall reads.
                Http.merge(p.getAsJsonObject("metadata"), obj("trial_period_unit", p.get("trial_period_days"),
                        "trial_period_unit_type", p.has("trial_period_days") ? "Days" : null));
                if (promo != null) {
                    // A cobrand's members see its coupon on every plan.
                    String amount = promo.get("percent_off").isJsonNull() ? "$" + promo.get("amount_off").getAsInt() / 100
                            : promo.get("percent_off").getAsInt() + "%";
                    Http.merge(p.getAsJsonObject("metadata"), obj("promo_code", str(promo, "id"), "promo_amount", amount));
                }
                out.add(p);
            }
            return out;
        });
        s.on("POST", "/v6/subscriptions", true, this::subscribe);
        s.on("PUT", "/v6/subscriptions/current", true, r -> {
            JsonObject sub = subscription(r.account);
            JsonObject plan = plan(str(r.unwrap("subscription"), "product_identifier"));
            // The new plan is paid by the store purchase sent, or else by the subscription's card or purchase.
            String google = str(r.unwrap("subscription"), "purchase_token");
            paid(str(sub, "stripe_card_token"), google != null ? google : str(sub, "google_subscription_token"));
            sub.addProperty("product_identifier", str(plan, "id"));
            sub.addProperty("plan_name", str(plan, "nickname"));
            sub.getAsJsonObject("customer").addProperty("current_period_end", periodEnd(plan));
            return sub;
        });
        s.on("POST", "/v6/subscriptions/cancel_subscription", true, r -> {
            checkSecret(r.account, str(r.body, "verify_password"), str(r.body, "passphrase"));
            subscription(r.account).getAsJsonObject("customer").addProperty("cancel_at_period_end", true);
            return obj("subscription", subscription(r.account));
        });
        s.on("POST", "/v6/subscriptions/reactivate_subscription", true, r -> {
            subscription(r.account).getAsJsonObject("customer").addProperty("cancel_at_period_end", false);
            return obj("subscription", subscription(r.account));
        });
        s.on("POST", "/v6/subscriptions/update_customer", true, r -> {
            String card = r.q("stripe_card_token");
            if (card == null) {
                throw new ApiError(422, "Card token is required");
            }
            paid(card, null);
            // The card is the customer's: kept for the next subscription, and set on the current one.
            r.account.user.addProperty("__card_token", card);
            JsonElement current = r.account.user.get("subscription");
            if (current != null && current.isJsonObject()) {
                current.getAsJsonObject().addProperty("stripe_card_token", card);
                current.getAsJsonObject().getAsJsonObject("customer").add("source", cardSource(card));
            }
            return null;
        });
        s.on("POST", "/v6/subscriptions/create_setup_intent", true, r -> {
            // The setup intent's client secret and ephemeral key are random local tokens; Stripe
            // itself issues these values from its servers.
            JsonObject intent = obj("client_secret", Store.token("seti") + "_secret", "ephemeral_key", Store.token("ek"),
                    "customer_id", "cus_" + r.account.tokenId());
            r.account.coll("setup_intents").insert(intent.deepCopy(), store, "seti");
            return intent;
        });
        s.on("POST", "/v6/subscriptions/check_coupon", true, r -> obj("coupon", coupon(str(r.body, "coupon"))));
    }

    /** Registers list, show, create, update and delete of a plain per-user collection. */
    private void crud(BackendServer s, String path, String coll, String key, String what) {
        s.on("GET", path, true, r -> array(r.account.coll(coll).list()));
        s.on("GET", path + "/{token_id}", true, r -> r.account.coll(coll).get(r.param("token_id"), what));
        s.on("POST", path, true, r -> new Reply(201,
                r.account.coll(coll).insert(stamp(r.unwrap(key).deepCopy()), store, key)));
        s.on("PUT", path + "/{token_id}", true, r -> {
            JsonObject o = r.account.coll(coll).get(r.param("token_id"), what);
            Http.merge(o, r.unwrap(key));
            o.addProperty("updated_at", now());
            return o;
        });
        s.on("DELETE", path + "/{token_id}", true, r -> r.account.coll(coll).remove(r.param("token_id"), what));
    }

    // ---- sessions -------------------------------------------------------------------------------

    private Object sessions(Req r) {
        String email = r.q("email");
        if (blank(email) || !email.contains("@")) {
            throw new ApiError(422, "Please enter a valid email address");
        }
        if (ssoTeam(email) != null) {
            return obj("next_action", "saml_login");
        }
        return obj("next_action", store.account(email) == null ? "sign_up" : "sign_in");
    }

    /** The team whose single sign-on covers the email's domain, if any. */
    private JsonObject ssoTeam(String email) {
        String domain = email.substring(email.indexOf('@') + 1).trim().toLowerCase(Locale.ROOT);
        return store.table("teams").list().stream().filter(t -> domain.equals(str(t, "sso_domain"))).findFirst().orElse(null);
    }

    /**
     * The single sign-on page: the team's identity provider vouches for the email, the account is
     * made on its first sign-in, and the page leads on to the dashboard with the session token as jwt.
     */
    private Object samlLogin(Req r) {
        String email = r.q("email");
        if (blank(email) || !email.contains("@") || ssoTeam(email) == null) {
            throw new ApiError(404, "No single sign-on for this email");
        }
        Store.Account a = store.account(email) != null ? store.account(email) : signUp(email, Store.token("pw"), new JsonObject());
        String next = r.baseUrl + "dashboard?jwt=" + a.authToken;
        String page = "<html><head><meta http-equiv=\"refresh\" content=\"0; url=" + next + "\"></head>"
                + "<body><a href=\"" + next + "\">Continue</a></body></html>";
        return Reply.bytes("text/html; charset=utf-8", page.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    Store.Account signUp(String email, String password, JsonObject params) {
        if (blank(email) || !email.contains("@")) {
            throw new ApiError(422, "Email is invalid");
        }
        if (store.account(email) != null) {
            throw new ApiError(422, "Email has already been taken");
        }
        if (password == null || password.length() < 4) {
            throw new ApiError(422, "Password is too short (minimum is 4 characters)");
        }
        JsonObject user = params.deepCopy();
        PROTECTED.forEach(user::remove);
        String normalized = email.trim().toLowerCase(Locale.ROOT);
        int year = LocalDate.now().getYear();
        Http.merge(user, obj("email", normalized, "created_at", now(), "is_new_user", true,
                "auto_detect_enabled", params.has("auto_detect_enabled") ? bool(params, "auto_detect_enabled") : true,
                "kms_enabled", bool(params, "kms_enabled"), "income_sources", new JsonArray(), "persona", new JsonArray(),
                "custom_purposes", new JsonArray(), "custom_expense_categories", new JsonArray(), "vehicles", new JsonArray(),
                "connected_to_google", false, "connected_to_apple", false,
                "irs_mileage_rates", obj(String.valueOf(year), Items.rates(), String.valueOf(year - 1), Items.rates()),
                "test_experiments", array(List.of(obj("token_id", Store.token("exp"), "name", "onboarding_checklist", "variant", "b")))));
        // Tracker styles (TRACKER_STYLES): automatic trips end each drive, manual ones run long sessions.
        if (!user.has("auto_tracker_option")) {
            user.addProperty("auto_tracker_option", "algo1");
        }
        if (!user.has("manual_tracker_option")) {
            user.addProperty("manual_tracker_option", "algo2");
        }
        // Work hours start off, with no day set; the work-hours screen turns them on.
        if (!user.has("work_hours")) {
            user.add("work_hours", obj("enabled", false));
        }
        user.addProperty("token_id", Store.token("usr"));
        user.addProperty("id", store.nextId());
        // The simple-login token the server's links carry (slt), so a link signs its account in.
        user.addProperty("single_login_token", Store.token("slt"));
        Store.Account a = new Store.Account(user, password);
        a.authToken = Store.token("auth");
        store.byEmail.put(normalized, a);
        store.byAuthToken.put(a.authToken, a);
        return a;
    }

    private Object login(Req r) {
        JsonObject u = r.unwrap("user");
        String slt = str(u, "single_login_token");
        Store.Account a = slt == null ? store.account(str(u, "email"))
                : store.byEmail.values().stream().filter(x -> slt.equals(str(x.user, "single_login_token"))).findFirst().orElse(null);
        if (a == null || (slt == null && !a.password.equals(str(u, "password")))) {
            throw new ApiError(422, "Invalid email or password.");
        }
        a.user.addProperty("is_new_user", false);
        for (String k : List.of("appsflyer_id", "android_device_model", "android_device_version", "android_app_version")) {
            if (u.has(k) && !u.get(k).isJsonNull()) {
                a.user.add(k, u.get(k));
            }
        }
        return view(a);
    }

    /**
     * Google or Apple sign-in: a signed-in caller links the provider to its own account; otherwise
     * finds the account by email (or by the provider token) or creates one.
     */
    private Object oauth(Req r) {
        JsonObject p = r.body;
        String provider = str(p, "provider");
        String subject = str(p, "uid") != null ? str(p, "uid") : str(p, "token") != null ? str(p, "token")
                : str(p, "id_token") != null ? str(p, "id_token") : str(p, "authorization_code");
        if (blank(provider) || blank(subject)) {
            throw new ApiError(422, "provider and token are required");
        }
        String key = "__oauth_" + provider.toLowerCase(Locale.ROOT);
        Store.Account a = r.account != null ? r.account : store.account(str(p, "email"));
        if (a == null) {
            a = store.byEmail.values().stream().filter(x -> subject.equals(str(x.user, key))).findFirst().orElse(null);
        }
        if (a == null) {
            String email = str(p, "email") != null ? str(p, "email") : provider + "-" + Math.abs(subject.hashCode()) + "@oauth.example";
            a = signUp(email, Store.token("pw"), new JsonObject());
        }
        a.user.addProperty(key, subject);
        a.user.addProperty("connected_to_" + provider.toLowerCase(Locale.ROOT), true);
        return view(a);
    }

    private Object passwordReset(Req r) {
        String email = str(r.unwrap("user"), "email");
        Store.Account a = store.account(email);
        if (a == null) {
            throw new ApiError(404, "We could not find an account with that email");
        }
        a.coll("password_resets").insert(obj("email", str(a.user, "email"), "requested_at", now()), store, "reset");
        return obj("email", str(a.user, "email"), "token_id", a.tokenId());
    }

    // ---- the current user -----------------------------------------------------------------------

    private Object updateUser(Req r) {
        Store.Account a = r.account;
        JsonObject changes = r.unwrap("user").deepCopy();
        if (r.body.has("user") && r.body.get("user").isJsonObject()) {
            r.body.entrySet().stream().filter(e -> !e.getKey().equals("user")).forEach(e -> changes.add(e.getKey(), e.getValue()));
        }
        String password = str(changes, "password");
        if (password != null) {
            if (!a.password.equals(str(changes, "verify_password"))) {
                throw new ApiError(422, "Current password is incorrect");
            }
            if (password.length() < 4) {
                throw new ApiError(422, "Password is too short (minimum is 4 characters)");
            }
            if (changes.has("password_confirmation") && !password.equals(str(changes, "password_confirmation"))) {
                throw new ApiError(422, "Password confirmation doesn't match Password");
            }
            a.password = password;
        }
        String email = str(changes, "email");
        if (email != null && !email.equalsIgnoreCase(str(a.user, "email"))) {
            if (!email.contains("@") || store.account(email) != null) {
                throw new ApiError(422, store.account(email) != null ? "Email has already been taken" : "Email is invalid");
            }
            store.byEmail.remove(str(a.user, "email"));
            a.user.addProperty("email", email.trim().toLowerCase(Locale.ROOT));
            store.byEmail.put(str(a.user, "email"), a);
        }
        JsonElement vehicles = changes.get("vehicles_attributes");
        if (vehicles != null && !vehicles.isJsonNull()) {
            updateVehicles(a, vehicles);
        }
        for (Map.Entry<String, JsonElement> e : changes.entrySet()) {
            if (!PROTECTED.contains(e.getKey()) && !e.getValue().isJsonNull()) {
                a.user.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        a.user.addProperty("updated_at", now());
        return view(a);
    }

    /** vehicles_attributes, Rails style: a map or list of vehicles; id or token_id picks one, _destroy removes it. */
    private void updateVehicles(Store.Account a, JsonElement attrs) {
        JsonArray vehicles = a.user.getAsJsonArray("vehicles");
        Iterable<JsonElement> entries = attrs.isJsonArray() ? attrs.getAsJsonArray()
                : attrs.getAsJsonObject().entrySet().stream().map(Map.Entry::getValue).toList();
        for (JsonElement entry : entries) {
            JsonObject v = entry.getAsJsonObject();
            JsonObject existing = null;
            for (JsonElement x : vehicles) {
                JsonObject o = x.getAsJsonObject();
                if ((v.has("id") && str(v, "id").equals(str(o, "id"))) || (v.has("token_id") && str(v, "token_id").equals(str(o, "token_id")))) {
                    existing = o;
                }
            }
            // Besides the _destroy key that Rails nested attributes read, a plain destroy key also
            // removes the vehicle here.
            if (bool(v, "_destroy") || bool(v, "destroy")) {
                if (existing == null) {
                    throw new ApiError(404, "Vehicle not found");
                }
                vehicles.remove(existing);
                continue;
            }
            if (existing == null) {
                existing = obj("id", store.nextId(), "token_id", Store.token("veh"), "created_at", now());
                existing.addProperty("primary", vehicles.isEmpty());
                vehicles.add(existing);
            }
            Http.merge(existing, v);
            existing.remove("_destroy");
            existing.remove("destroy");
            if (bool(v, "primary")) {
                for (JsonElement x : vehicles) {
                    x.getAsJsonObject().addProperty("primary", x == existing);
                }
            }
        }
    }

    private Object deleteAccount(Req r) {
        own(r);
        checkSecret(r.account, str(r.body, "password"), str(r.body, "passphrase"));
        JsonObject last = view(r.account);
        store.byEmail.remove(str(r.account.user, "email"));
        store.byAuthToken.remove(r.account.authToken);
        return last;
    }

    /** The tracker styles offered: the first is the automatic default, the second the manual one. */
    private static final JsonArray TRACKER_STYLES = array(List.of(
            obj("code", "algo1", "title", "Trip by trip", "message", "Each drive ends a few minutes after you stop."),
            obj("code", "algo2", "title", "Long session", "message", "Stops and short breaks stay in one trip.")));

    /** The user as the app reads it: profile, auth token, embedded collections and totals. */
    JsonObject view(Store.Account a) {
        JsonObject u = a.user.deepCopy();
        u.addProperty("auth_token", a.authToken);
        u.addProperty("connected_to_google", bool(a.user, "connected_to_google"));
        u.addProperty("connected_to_apple", bool(a.user, "connected_to_apple"));
        u.add("places", array(a.coll("places").list()));
        u.add("devices", array(a.coll("devices").list()));
        u.add("favorite_trips", array(a.coll("favorite_trips").list()));
        u.add("institution_users", array(a.coll("institution_users").list()));
        u.add("transactions", Items.firstPage(a, "transactions"));
        Reports.settings(u);
        // The commute deduction is the team approver's setting: whether it applies and whether members may change their amount.
        JsonObject team = Reports.team(store, a);
        u.addProperty("commute_disallowance_enabled", team != null && bool(team, "commute_disallowance_enabled"));
        u.addProperty("commute_disallowance_editable", team != null && bool(team, "commute_disallowance_editable"));
        u.add("sent_invites", array(store.table("invites").list().stream()
                .filter(i -> a.tokenId().equals(str(i, "__sender"))).toList()));
        u.add("received_invites", array(store.table("invites").list().stream()
                .filter(i -> str(a.user, "email").equals(str(i, "email"))).toList()));
        Items.totals(a, null, u);
        u.addProperty("work_mileage_rate", Items.rate(a, "Work"));
        u.addProperty("has_direct_deposit", a.coll("unit_counterparties").list().stream().anyMatch(c -> "active".equals(str(c, "status"))));
        boolean premium = u.has("subscription") && u.get("subscription").isJsonObject();
        long monthTrips = a.coll("trips").list().stream().filter(t -> {
            LocalDate d = Http.date(str(t, "date"));
            return d != null && d.withDayOfMonth(1).equals(LocalDate.now().withDayOfMonth(1));
        }).count();
        u.addProperty("free_trips_remaining", premium ? null : (Integer) (int) Math.max(0, Items.FREE_TRIPS_PER_MONTH - monthTrips));
        u.add("paywalled_features", paywalledFeatures(a));
        // The tax filing module (its return status, GET /v6/taxes/tax_returns) is on while the plan unlocks tax filing.
        u.addProperty("taxes_module_enabled", unlocked(store, a).contains("tax_filing"));
        u.add("checklist", checklist(a));
        u.add("auto_tracker_options", TRACKER_STYLES);
        u.add("manual_tracker_options", TRACKER_STYLES);
        return u;
    }

    // ---- subscriptions --------------------------------------------------------------------------

    private Object subscribe(Req r) {
        JsonObject p = r.unwrap("subscription");
        JsonObject plan = plan(str(p, "product_identifier"));
        // A card given here, or else the one saved on the customer by update_customer.
        String card = str(p, "stripe_card_token") != null ? str(p, "stripe_card_token") : str(r.account.user, "__card_token");
        String google = str(p, "google_subscription_token") != null ? str(p, "google_subscription_token") : str(p, "purchase_token");
        if (blank(card) && blank(google)) {
            throw new ApiError(422, "A card or store purchase token is required");
        }
        paid(card, google);
        JsonObject customer = obj("cancel_at_period_end", false, "current_period_end", periodEnd(plan),
                "trial_days_remaining", 0, "account_balance", "0.00");
        if (!blank(str(p, "coupon"))) {
            customer.add("coupon", coupon(str(p, "coupon")));
        }
        if (card != null) {
            customer.add("source", cardSource(card));
        }
        JsonObject sub = obj("type", card != null ? "stripe" : "google", "plan_name", str(plan, "nickname"),
                "product_identifier", str(plan, "id"), "segment", "premium", "stripe_card_token", card,
                "google_subscription_token", google, "customer", customer, "created_at", now());
        r.account.coll("subscriptions").insert(sub, store, "sub");
        r.account.user.add("subscription", sub);
        return new Reply(201, sub);
    }

    /**
     * Refuses unless a card or store purchase token is given and each one given was issued for a
     * completed sale in this process by the card or store stand-in (none when the server runs alone).
     */
    private static void paid(String card, String google) {
        if ((blank(card) && blank(google)) || (card != null && !Stripe.issued(card))
                || (google != null && !BillingClient.purchased(google))) {
            throw new ApiError(422, "The card or store purchase was not paid");
        }
    }

    private Object trial(Req r) {
        own(r);
        if (r.account.coll("subscriptions").list().stream().anyMatch(x -> "trial".equals(str(x, "type")))) {
            throw new ApiError(422, "The premium trial was already used");
        }
        JsonObject sub = obj("type", "trial", "plan_name", "Premium Trial", "product_identifier", "premium_trial",
                "segment", "trial", "customer", obj("cancel_at_period_end", true, "trial_days_remaining", 7,
                        "current_period_end", LocalDate.now().plusDays(7).toString()), "created_at", now());
        r.account.coll("subscriptions").insert(sub, store, "sub");
        r.account.user.add("subscription", sub);
        return view(r.account);
    }

    /**
     * The user's getting-started checklist: the steps as the app last saved them (sign-up always
     * done), and the seconds left to claim the credit, counted from the account's creation.
     */
    private static JsonObject checklist(Store.Account a) {
        JsonElement saved = a.user.get("checklist");
        JsonArray savedSteps = saved != null && saved.isJsonObject() && saved.getAsJsonObject().has("steps")
                ? saved.getAsJsonObject().getAsJsonArray("steps") : new JsonArray();
        JsonArray steps = new JsonArray();
        steps.add(obj("id", "sign-up", "title", "Sign Up", "credits", 0, "completed", true));
        for (int i = 0; i < STEPS.size(); i++) {
            boolean done = false;
            for (JsonElement e : savedSteps) {
                done |= STEPS.get(i).equals(str(e.getAsJsonObject(), "id")) && bool(e.getAsJsonObject(), "completed");
            }
            steps.add(obj("id", STEPS.get(i), "title", STEP_TITLES.get(i), "credits", 500, "completed", done));
        }
        OffsetDateTime created = OffsetDateTime.parse(str(a.user, "created_at"));
        long left = java.time.Duration.between(OffsetDateTime.now(ZoneOffset.UTC), created.plusDays(CHECKLIST_DAYS)).getSeconds();
        return obj("expires_in", (int) Math.max(0, left), "steps", steps);
    }

    /**
     * The features the user's plan unlocks while its period lasts: the plan's "features" (a
     * trial unlocks those of Premium); every other feature is off.
     */
    private JsonObject paywalledFeatures(Store.Account a) {
        List<String> on = unlocked(store, a);
        JsonObject out = new JsonObject();
        for (String f : FEATURES) {
            out.add(f, obj("enabled", on.contains(f)));
        }
        return out;
    }

    /** The features of FEATURES that the account's plan unlocks now. */
    static List<String> unlocked(Store store, Store.Account a) {
        JsonElement sub = a.user.get("subscription");
        List<String> on = List.of();
        if (sub != null && sub.isJsonObject()) {
            JsonObject s = sub.getAsJsonObject();
            LocalDate end = Http.date(str(s.getAsJsonObject("customer"), "current_period_end"));
            if (end == null || !end.isBefore(LocalDate.now())) {
                String id = "trial".equals(str(s, "type")) ? "premium_monthly" : str(s, "product_identifier");
                on = store.table("plans").list().stream().filter(p -> str(p, "id").equals(id)).findFirst()
                        .map(p -> Http.strings(p, "features")).orElse(List.of());
            }
        }
        return on;
    }

    /** The valid coupon of the cobrand the user belongs to, or null. */
    private JsonObject cobrandCoupon(Store.Account a) {
        JsonElement group = a.user.get("group_as_cobrand_member");
        if (group == null || !group.isJsonObject() || !group.getAsJsonObject().has("stripe_coupon")) {
            return null;
        }
        String id = str(group.getAsJsonObject().getAsJsonObject("stripe_coupon"), "id");
        return store.table("coupons").list().stream().filter(c -> str(c, "id").equals(id) && bool(c, "valid")).findFirst().orElse(null);
    }

    private JsonObject subscription(Store.Account a) {
        JsonElement sub = a.user.get("subscription");
        if (sub == null || !sub.isJsonObject()) {
            throw new ApiError(404, "No active subscription");
        }
        return sub.getAsJsonObject();
    }

    private JsonObject plan(String productIdentifier) {
        for (JsonObject plan : store.table("plans").list()) {
            if (str(plan, "id").equals(productIdentifier) || Objects.equals(str(plan, "stripe_plan_id"), productIdentifier)) {
                return plan;
            }
        }
        throw new ApiError(422, "Unknown plan: " + productIdentifier);
    }

    private JsonObject coupon(String code) {
        JsonObject c = blank(code) ? null : store.table("coupons").list().stream()
                .filter(x -> str(x, "id").equalsIgnoreCase(code.trim())).findFirst().orElse(null);
        if (c == null || !bool(c, "valid")) {
            throw new ApiError(404, "This coupon code is not valid");
        }
        return c;
    }

    private static String periodEnd(JsonObject plan) {
        LocalDate today = LocalDate.now();
        return ("year".equals(str(plan, "interval")) ? today.plusYears(1) : today.plusMonths(1)).toString();
    }

    /** What a card token tells about its card: the card-token stand-in writes "tok_" + the last four digits + a random part. */
    private static JsonObject cardSource(String card) {
        String last4 = card.startsWith("tok_") && card.length() >= 8 ? card.substring(4, 8) : card.substring(Math.max(0, card.length() - 4));
        // The brand, expiry month and expiry year are fixed values, "Card", 12 and three years on;
        // Stripe's card objects carry the card's real brand and expiry.
        return obj("brand", "Card", "last4", last4, "exp_month", 12, "exp_year", LocalDate.now().getYear() + 3);
    }

    // ---- helpers --------------------------------------------------------------------------------

    /** Paths that name a user by token_id must name the caller ("me" also does). */
    private static void own(Req r) {
        String id = r.param("token_id");
        if (!"me".equals(id) && !r.account.tokenId().equals(id) && !id.equals(str(r.account.user, "id"))) {
            throw new ApiError(403, "You can only do this for your own account");
        }
    }

    /**
     * Destructive account actions need the password, or the typed word "confirm" from accounts
     * that sign in through Google or Apple.
     */
    private static void checkSecret(Store.Account a, String password, String passphrase) {
        boolean ok = password != null ? a.password.equals(password) : "confirm".equalsIgnoreCase(passphrase);
        if (!ok) {
            throw new ApiError(422, password != null ? "Password is incorrect" : "Please confirm with your password");
        }
    }

    private static JsonObject stamp(JsonObject o) {
        o.addProperty("created_at", now());
        return o;
    }

    static String now() {
        return OffsetDateTime.now(ZoneOffset.UTC).withNano(0).toString();
    }
}
