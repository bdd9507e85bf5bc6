// Stand-in for the app's REST backend, written for this project: invites and accountant links,
// teams and programs, linked banks (institution users and accounts), direct-deposit accounts,
// tax returns, uploaded logs, and the files (receipts, logs) stored by earlier uploads.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;
import java.util.Locale;

import static stubserver.Http.ApiError;
import static stubserver.Http.Reply;
import static stubserver.Http.Req;
import static stubserver.Http.array;
import static stubserver.Http.blank;
import static stubserver.Http.obj;
import static stubserver.Http.str;
import static stubserver.Http.strings;

final class Services {

    private final Store store;

    Services(Store store, BackendServer s) {
        this.store = store;
        s.on("GET", "/files/{token}", false, r -> {
            byte[] data = store.files.get(r.param("token"));
            if (data == null) {
                throw new ApiError(404, "File not found");
            }
            return Reply.bytes("application/octet-stream", data);
        });

        // invites and accountant links
        s.on("POST", "/v6/invites", true, r -> {
            JsonObject in = r.unwrap("invite").deepCopy();
            if (blank(str(in, "email")) || !str(in, "email").contains("@")) {
                throw new ApiError(422, "Enter a valid email address");
            }
            in.addProperty("email", str(in, "email").trim().toLowerCase(Locale.ROOT));
            in.remove("token_id");
            Http.merge(in, obj("accepted", false, "group", obj("token_id", r.account.tokenId(), "email", str(r.account.user, "email")),
                    "sent_at", Accounts.now(), "__sender", r.account.tokenId()));
            return new Reply(201, store.table("invites").insert(in, store, "invite"));
        });
        s.on("PUT", "/v6/invites/{token_id}", true, r -> {
            JsonObject invite = invite(r);
            if (!r.account.tokenId().equals(str(invite, "__sender"))) {
                throw new ApiError(403, "Only the sender can resend an invite");
            }
            invite.addProperty("sent_at", Accounts.now());
            return invite;
        });
        s.on("GET", "/v6/invites/{token_id}/accept", true, r -> {
            JsonObject invite = invite(r);
            if (!str(r.account.user, "email").equals(str(invite, "email"))) {
                throw new ApiError(403, "This invite was sent to another email address");
            }
            invite.addProperty("accepted", true);
            invite.addProperty("__accepted_by", r.account.tokenId());
            if ("InviteTeamMember".equals(str(invite, "type"))) {
                JsonArray teams = new JsonArray();
                teams.add(invite.getAsJsonObject("group").deepCopy());
                r.account.user.add("groups_as_team_member", teams);
            } else {
                r.account.user.add("group_as_client", invite.getAsJsonObject("group").deepCopy());
            }
            return null;
        });
        s.on("POST", "/v6/accountant_groups/remove_client", true, r -> {
            if (!r.account.user.has("group_as_client") || r.account.user.get("group_as_client").isJsonNull()) {
                throw new ApiError(422, "You are not linked to an accountant");
            }
            r.account.user.remove("group_as_client");
            store.table("invites").list().stream().filter(i -> r.account.tokenId().equals(str(i, "__accepted_by")))
                    .forEach(i -> i.addProperty("accepted", false));
            return null;
        });
        s.on("POST", "/v6/invites/reclassify_purposes", true, this::reclassify);

        // teams and programs (seeded catalogue)
        s.on("GET", "/v6/teams/{token_id}", true, r -> store.table("teams").get(r.param("token_id"), "Team"));
        s.on("GET", "/v6/teams/{team_id}/programs/{program_id}", true, r -> {
            JsonObject team = store.table("teams").get(r.param("team_id"), "Team");
            for (JsonElement p : team.getAsJsonArray("programs")) {
                if (r.param("program_id").equals(str(p.getAsJsonObject(), "token_id"))) {
                    return p;
                }
            }
            throw new ApiError(404, "Program not found");
        });

        // linked banks
        s.on("POST", "/v6/institution_users/create_link_token", true, r -> {
            String institutionUser = str(r.body, "institution_user_token_id") != null ? str(r.body, "institution_user_token_id") : str(r.body, "token_id");
            if (institutionUser != null) {
                r.account.coll("institution_users").get(institutionUser, "Bank connection");
            }
            JsonObject link = obj("link_token", Store.token("link"), "request_id", Store.token("req"), "institution_user", institutionUser);
            r.account.coll("link_tokens").insert(link.deepCopy(), store, "lt");
            return link;
        });
        s.on("GET", "/v6/institution_users/sync", true, r -> {
            List<JsonObject> users = r.account.coll("institution_users").list();
            users.forEach(u -> u.addProperty("last_sync", Accounts.now()));
            return obj("synced", users.size(), "last_sync", Accounts.now());
        });
        s.on("GET", "/v6/institution_users/importing_status", true, r -> {
            boolean finished = r.account.coll("institution_users").list().stream().noneMatch(u -> Http.bool(u, "__importing"));
            r.account.coll("institution_users").list().forEach(u -> u.remove("__importing"));
            return obj("finished", finished);
        });
        s.on("POST", "/v6/institution_users", true, this::linkBank);
        s.on("DELETE", "/v6/institution_users/{token_id}", true,
                r -> r.account.coll("institution_users").remove(r.param("token_id"), "Bank connection"));
        s.on("POST", "/v6/institution_users/{token_id}/unexpire_plaid_login", true, r -> {
            JsonObject u = r.account.coll("institution_users").get(r.param("token_id"), "Bank connection");
            u.add("login_expiration", null);
            return u;
        });
        s.on("POST", "/v6/institution_users/{token_id}/public_token", true, r -> {
            JsonObject u = r.account.coll("institution_users").get(r.param("token_id"), "Bank connection");
            return obj("public_token", Store.token("public"), "institution_id", str(u, "institution_id"), "request_id", Store.token("req"));
        });
        s.on("PUT", "/v6/institution_accounts/{token_id}", true, r -> {
            for (JsonObject u : r.account.coll("institution_users").list()) {
                for (JsonElement e : u.getAsJsonArray("institution_accounts")) {
                    if (r.param("token_id").equals(str(e.getAsJsonObject(), "token_id"))) {
                        Http.merge(e.getAsJsonObject(), r.unwrap("institution_account"));
                        return e;
                    }
                }
            }
            throw new ApiError(404, "Bank account not found");
        });

        // direct deposit
        s.on("POST", "/v6/unit_counterparties", true, r -> {
            JsonObject in = r.body;
            String account = str(in, "account_number");
            if (blank(str(in, "plaid_processor_token")) && (blank(account) || blank(str(in, "routing_number")))) {
                throw new ApiError(422, "Account and routing numbers are required");
            }
            r.account.coll("unit_counterparties").list().forEach(c -> c.addProperty("status", "replaced"));
            JsonObject c = obj("name", str(in, "name"), "account_type", str(in, "account_type"), "routing_number", str(in, "routing_number"),
                    "account_number", account == null ? null : "****" + account.substring(Math.max(0, account.length() - 4)),
                    "plaid_account_id", str(in, "plaid_account_id"), "status", "active", "created_at", Accounts.now());
            return new Reply(201, r.account.coll("unit_counterparties").insert(c, store, "cp"));
        });
        s.on("GET", "/v6/unit_counterparties/active", true, r -> r.account.coll("unit_counterparties").list().stream()
                .filter(c -> "active".equals(str(c, "status"))).findFirst()
                .orElseThrow(() -> new ApiError(404, "No direct deposit account")));

        // taxes and logs
        s.on("GET", "/v6/taxes/tax_returns", true, r -> obj("returns", array(r.account.coll("tax_returns").list())));
        s.on("GET", "/v6/taxes/filing_url", true, r -> {
            if (!Accounts.unlocked(store, r.account).contains("tax_filing")) {
                throw new ApiError(403, "Tax filing is part of the Professional plan");
            }
            String year = String.valueOf(LocalDate.now().getYear() - 1);
            JsonObject ret = r.account.coll("tax_returns").list().stream().filter(t -> year.equals(str(t, "year"))).findFirst()
                    .orElseGet(() -> r.account.coll("tax_returns").insert(obj("year", year, "display_status", "in_progress",
                            "status", "started", "started_at", Accounts.now()), store, "taxret"));
            return obj("url", r.baseUrl + "taxes/file/" + str(ret, "token_id"));
        });
        s.on("POST", "/v6/system_logs", true, r -> {
            if (r.files.isEmpty()) {
                throw new ApiError(422, "No log file attached");
            }
            String token = Store.token("log");
            byte[] data = r.files.values().iterator().next();
            store.files.put(token, data);
            r.account.coll("system_logs").insert(obj("file", token, "size", data.length, "uploaded_at", Accounts.now()), store, "syslog");
            return new Reply(201, obj("url", r.baseUrl + "files/" + token));
        });
    }

    private JsonObject invite(Req r) {
        return store.table("invites").get(r.param("token_id"), "Invite");
    }

    /** Joining a team keeps only its purposes: items with any other purpose become uncategorized. */
    private Object reclassify(Req r) {
        List<String> purposes = strings(r.body, "purposes");
        if (purposes.isEmpty()) {
            throw new ApiError(422, "purposes are required");
        }
        for (String coll : List.of("trips", "transactions")) {
            for (JsonObject item : r.account.coll(coll).list()) {
                String p = str(item, "purpose");
                if (!blank(p) && purposes.stream().noneMatch(p::equalsIgnoreCase) && !Items.locked(r.account, item)) {
                    item.remove("purpose");
                    item.remove("income_source");
                }
            }
        }
        r.account.user.add("custom_purposes", Http.stringArray(purposes));
        return null;
    }

    /** A bank linked through its public token, with a checking and a credit account. */
    private Object linkBank(Req r) {
        JsonObject in = r.unwrap("institution_user").deepCopy();
        if (blank(str(in, "public_token"))) {
            throw new ApiError(422, "public_token is required");
        }
        String name = blank(str(in, "institution_name")) ? "Bank" : str(in, "institution_name");
        JsonArray accounts = new JsonArray();
        for (String type : List.of("checking", "credit")) {
            accounts.add(obj("token_id", Store.token("acct"), "institution_type", type, "plaid_type", type.equals("credit") ? "credit" : "depository",
                    "plaid_subtype", type, "plaid_item", str(in, "public_token"), "plaid_id", Store.token("plaid"), "excluded", false,
                    "balance_available", 0, "balance_current", 0, "meta", obj("name", name + " " + type, "number", "0000")));
        }
        in.remove("token_id");
        Http.merge(in, obj("institution_name", name, "institution_accounts", accounts, "last_sync", Accounts.now(),
                "login_expiration", null, "__importing", true));
        return new Reply(201, r.account.coll("institution_users").insert(in, store, "iu"));
    }
}
