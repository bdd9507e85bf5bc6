/*
 * Timber tree that forwards each log message to an SLF4J logger, prefixed with cached device
 * details and the current battery level. The cached token and userInfo are rebuilt from
 * InstanceData's user whenever userInfo is empty, the user is gone or the user's tokenId has
 * changed, so the logger name follows the signed-in user. Any exception while logging is printed
 * and reported to CloudEventManager instead of propagating.
 */
package com.galsatix.utils.timber;

import android.text.TextUtils;

import com.galsatix.manager.CloudEventManager;
import com.galsatix.models.InstanceData;
import com.galsatix.models.User;
import com.galsatix.ui.activities.GalsatixActivity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import timber.log.Timber;

public class PapertrailTree extends Timber.Tree {

    private String token;
    private String userInfo;

    private void makeUserInfo() {
        User user = InstanceData.getUser();
        if (user == null) {
            token = null;
            userInfo = null;
        } else {
            token = user.tokenId;
            userInfo = String.format(
                    "osVersion=%s; appVersion=%s (%s), phone=%s",
                    user.osVersion,
                    "2.1.7",
                    1603311422,
                    user.deviceModel
            );
        }
    }


    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        try {
            User current = InstanceData.getUser();
            // A null current user also triggers a rebuild, which clears the token, so later
            // messages fall back to the activity-class logger.
            if (TextUtils.isEmpty(userInfo) || current == null || !TextUtils.equals(token, current.tokenId)) {
                makeUserInfo();
            }

            Logger logger;

            if (TextUtils.isEmpty(token)) {
               logger = LoggerFactory.getLogger(GalsatixActivity.class);
            } else {
               logger = LoggerFactory.getLogger(token);
            }

            if (logger != null) {
                StringBuilder builder = new StringBuilder();

                if (!TextUtils.isEmpty(userInfo)) {
                    builder.append(userInfo).append("; ");
                }

                // Metrics
                builder.append(String.format("battery=%2.2f; ", InstanceData.getBatteryLevel()));

                // Logging
                builder.append(message);

                // Send to papertrail
                logger.info(builder.toString(), t);
            }

        } catch (Exception e) {
            // Catching here keeps a logging failure from crashing the code that logged.
            e.printStackTrace();
            CloudEventManager.getInstance().trackCatch(e);
        }

    }
}
