/*
 * Sends the user's income sources to the remote API as a partial update of the current user. On a
 * response, the cached user is replaced with the returned body; failures are ignored.
 */
package com.galsatix.utils;

import com.galsatix.manager.RemoteApi;
import com.galsatix.models.InstanceData;
import com.galsatix.models.User;

import java.util.HashMap;

public class CloudHelper {

    public static void updateIncomeSources(User user) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("income_sources", user.incomeSources);
        RemoteApi.getInstance().updateCurrentUser(params,
                response -> InstanceData.setUser(response.body()),
                throwable -> {});
    }
}
