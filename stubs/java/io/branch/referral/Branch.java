// Stand-in for the Branch deep-link SDK (io.branch.referral.Branch), written for this project. The
// real SDK resolves every opened link through Branch's servers, which cannot be had here; this one
// reads a link's data from the link itself: an app link (galsatix://host) comes back as
// +non_branch_link, an http(s) link's query parameters are its data (as links made by
// BranchUniversalObject.generateShortUrl carry them). Answers arrive on the main thread.
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Branch {
    private static Branch instance;

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public interface BranchLinkCreateListener {
        void onLinkCreate(String url, BranchError error);
    }

    public static synchronized Branch getAutoInstance(Context context) {
        if (instance == null) {
            instance = new Branch();
        }
        return instance;
    }

    public static synchronized Branch getInstance() {
        return instance;
    }

    /** Hands the data of the link that opened the activity (none for a plain open) to the listener. */
    public boolean initSession(BranchReferralInitListener listener, Uri data, Activity activity) {
        JSONObject params = new JSONObject();
        try {
            params.put("+is_first_session", false);
            if (data != null && data.getScheme() != null && data.getScheme().startsWith("http")) {
                params.put("+clicked_branch_link", true);
                params.put("~referring_link", data.toString());
                for (String name : data.getQueryParameterNames()) {
                    params.put(name, data.getQueryParameter(name));
                }
            } else {
                params.put("+clicked_branch_link", false);
                if (data != null) {
                    params.put("+non_branch_link", data.toString());
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInitFinished(params, null));
        }
        return true;
    }
}
