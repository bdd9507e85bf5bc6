/*
 * Keeps one shared logger that echoes each message to Timber, appends it with a timestamp to a
 * size-capped text file in the app's files directory, and sends it to a Datadog remote logger.
 * getInstance builds the remote logger with device and build attributes, then loads the user token
 * and remote-logging flag. log sends remotely only when that flag is set and tags entries with
 * battery level and a trip id; the forceLog methods always send. Every logging method reloads user
 * info while the token is empty, so after reset the next call reloads it.
 */
package com.galsatix.manager;

import android.os.Build;
import android.text.TextUtils;

import com.datadog.android.log.Logger;
import com.galsatix.GalsatixApplication;
import com.galsatix.models.InstanceData;
import com.galsatix.models.User;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import timber.log.Timber;

public final class CloudLogger {

    public static final String SERVICE_NAME = "com.galsatix.android";
    private static final String LOGGER_NAME_PROD = "prod";
    private static final String LOGGER_NAME_STAGE = "stage";

    private static final String VERSION_NAME = "version_name";
    private static final String VERSION_CODE = "version_code";
    private static final String OS_VERSION = "os_version";
    private static final String DEVICE_MODEL = "device_model";
    private static final String USER_ID = "user_id";

    /**
     * The cap is 512 KiB (524288 = 512 × 1024 bytes). A write that finds the file larger first
     * drops the file's oldest 100 lines.
     */
    private static final long MAX_FILE_SIZE = 524288L;
    private static final String LOG_FILE_NAME = "logFile.txt";

    /**
     * Static and built in getInstance; makeUserInfo returns early while it is still null.
     */
    private static Logger datadogLogger;

    private static CloudLogger instance;

    /**
     * The user token, also sent as the user_id attribute. While it is empty, each logging call
     * reloads user info.
     */
    private String token;
    /**
     * A random UUID shared by remote log entries; log creates it on first use and refreshTripId
     * replaces it.
     */
    private String tripId;
    /**
     * Decides whether log sends remotely; the forceLog methods ignore it.
     */
    private boolean remoteLoggingEnabled;

    private CloudLogger() {}

    public static CloudLogger getInstance() {
        if (instance == null) {
            synchronized (CloudLogger.class) {
                if (instance == null) {
                    instance = new CloudLogger();
                }
                // This setup runs only on calls whose unsynchronized check found no instance, so
                // normally once.
                datadogLogger = new Logger.Builder()
                        .setNetworkInfoEnabled(true)
                        .setService(SERVICE_NAME)
                        .setLogcatLogsEnabled(true)
                        .setName(LOGGER_NAME_PROD)
                        .build();
                datadogLogger.addAttribute(OS_VERSION, String.valueOf(Build.VERSION.SDK_INT));
                datadogLogger.addAttribute(DEVICE_MODEL, Build.MODEL);
                datadogLogger.addAttribute(VERSION_CODE, 1603311783);
                datadogLogger.addAttribute(VERSION_NAME, "4.9.8");
                // Called after the logger exists, because makeUserInfo loads nothing while
                // datadogLogger is null.
                instance.makeUserInfo();
            }
        }
        return instance;
    }

    private void makeUserInfo() {
        if (datadogLogger == null) {
            return;
        }
        // A loaded user takes priority; stored preferences are the fallback when there is none.
        User user = InstanceData.getUser();
        if (user != null) {
            token = user.tokenId;
            // A null flag on the user counts as false, so remote logging stays off unless it is
            // set.
            remoteLoggingEnabled = user.remoteLoggingEnabled != null ? user.remoteLoggingEnabled : false;
            datadogLogger.addAttribute(USER_ID, token);
        } else {
            UserPreferences userPreferences = UserPreferences.getInstance(GalsatixApplication.getInstance());
            remoteLoggingEnabled = userPreferences.getUserSetting("REMOTE_LOGGING_ENABLED", false);
            token = userPreferences.getUserToken();
            datadogLogger.addAttribute(USER_ID, token);
        }
    }

    public void refreshTripId() {
        tripId = UUID.randomUUID().toString();
    }
    /**
     * LOG even with remoteLoggingEnabled flag false
     */
    public void forceLog(String message, Map<String, String> attributes) {
        Timber.d(message);
        // Retries loading user info while the token is still empty, for example when neither a
        // user nor a stored token was available earlier.
        if (TextUtils.isEmpty(token)) makeUserInfo();
        try {
            // localLog catches its own errors, so this catch mainly covers the remote call.
            localLog(message);
            datadogLogger.i(message, null, attributes);
        } catch (Exception ex) {
            CloudEventManager.getInstance().trackCatch(ex);
        }
    }

    public void forceLog(String message) {
        Timber.d(message);
        if (TextUtils.isEmpty(token)) makeUserInfo();
        try {
            localLog(message);
            datadogLogger.i(message);
        } catch (Exception ex) {
            CloudEventManager.getInstance().trackCatch(ex);
        }
    }

    public void forceLogError(String message, Throwable throwable) {
        Timber.d(message);
        if (TextUtils.isEmpty(token)) makeUserInfo();
        try {
            localLog(message);
            // Unlike forceLog, the throwable reaches Timber at error level and goes to the remote
            // logger too.
            Timber.e(message, throwable);
            datadogLogger.e(message, throwable);
        } catch (Exception ex) {
            CloudEventManager.getInstance().trackCatch(ex);
        }
    }

    public void log(String message) {
        Timber.d(message);
        if (TextUtils.isEmpty(token)) makeUserInfo();
        if (remoteLoggingEnabled) {
            try {
                // The id is created once and reused, so all remote entries share it until
                // refreshTripId or reset.
                if(TextUtils.isEmpty(tripId)) refreshTripId();
                datadogLogger.addTag("battery=" + InstanceData.getBatteryLevel());
                datadogLogger.addTag("tripId=" + tripId);
                datadogLogger.i(message);
            } catch (Exception ex) {
                CloudEventManager.getInstance().trackCatch(ex);
            }
        }
        // The file copy is written whether or not remote logging is enabled.
        localLog(message);
    }

    private static void localLog(String message){
        try {
            File file = getLogFile();
            // Example: at 600,000 bytes, which is over 524,288, the oldest 100 lines go before
            // this append. If the file is still over the cap, the next write removes 100 more.
            if (file.length() > MAX_FILE_SIZE) {
                clearLogLines();
            }
            // Each line is written as "yyyy-MM-dd HH:mm:ss -- message", with the time in the
            // device's default locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String dateText = simpleDateFormat.format(new Date());
            // Append mode keeps earlier lines and creates the file if it does not exist yet.
            FileWriter filewriter = new FileWriter(file, true);
            BufferedWriter out = new BufferedWriter(filewriter);
            out.write(dateText + " -- " + message);
            out.newLine();
            out.close();
        } catch (Throwable er) {
            er.printStackTrace();
        }
    }

    /**
     * Makes sure the directory exists, but not the file; the file is created on the first append.
     */
    public static File getLogFile() throws IOException {
        File filesDir = GalsatixApplication.getInstance().getFilesDir();
        if (!filesDir.exists()) {
            filesDir.mkdirs();
        }
        return new File(filesDir,LOG_FILE_NAME);
    }
    public static void clearLogLines() throws IOException {

        File file = getLogFile();
        // There is nothing to trim before any log has been written.
        if (!file.exists()) {
            return;
        }

        FileInputStream fisTargetFile = new FileInputStream(file);
        BufferedReader reader = new BufferedReader(new InputStreamReader(fisTargetFile));

        String lineToRemove;
        List<String> listLines = new ArrayList<>();
        int initLine = 0;
        int numberLineToDelete = 100;

        while ((lineToRemove = reader.readLine()) != null) {
            if (initLine >= numberLineToDelete) {
                listLines.add(lineToRemove);
            }
            initLine = initLine + 1;
        }

        fisTargetFile.close();
        reader.close();

        // Non-append mode empties the file before the kept lines are written back.
        FileOutputStream fosTargetFile = new FileOutputStream(file, false);

        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(fosTargetFile));
        for (int updateInitLine = 0; updateInitLine < listLines.size(); updateInitLine = updateInitLine + 1) {
            writer.write(listLines.get(updateInitLine));
            writer.newLine();
        }
        writer.close();
    }

    /**
     * With the token cleared, the next logging call reloads user info, and log then starts a new
     * trip id.
     */
    public void reset() {
        token = null;
        tripId = null;
    }
}
