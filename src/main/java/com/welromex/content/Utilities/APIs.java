package com.welromex.content.Utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Builds the backend addresses used by the AsyncTasks and by the screens that open backend
 * pages, and keeps the server host and application id.
 * <p>
 * The host is read exactly as RetrofitAPI reads it: SharedPreferences "NS_PREFERENCES", key
 * "host_name", with the same fallback address when nothing is stored. So a host stored there
 * serves both the Retrofit calls and the ServiceHandler calls.
 */
public class APIs {

    private static final String PREFERENCES = "NS_PREFERENCES";
    private static final String KEY_HOST_NAME = "host_name";
    private static final String KEY_APPLICATION_ID = "application_id";

    /**
     * Same fallback as RetrofitAPI.getInstance.
     */
    private static final String DEFAULT_HOST_NAME = "http://www.store-backend.example/";

    /**
     * Used until an application id is chosen (PendingActivity) or configured (ConfigActivity).
     */
    private static final String DEFAULT_APPLICATION_ID = "DAMODE";

    /**
     * Every endpoint of the mobile API lives under this path of the host, as the Retrofit paths
     * "/mobile_module/api/..." show.
     */
    private static final String API_PATH = "mobile_module/api/";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * The server root, always ending in "/", e.g. "http://127.0.0.1:8080/".
     */
    public static String getHostName(Context context) {
        String hostName = getPreferences(context).getString(KEY_HOST_NAME, "");
        if (hostName == null || hostName.trim().isEmpty()) {
            hostName = DEFAULT_HOST_NAME;
        }
        hostName = hostName.trim();
        if (!hostName.endsWith("/")) {
            hostName += "/";
        }
        return hostName;
    }

    public static void setHostName(Context context, String hostName) {
        getPreferences(context).edit().putString(KEY_HOST_NAME, hostName).apply();
    }

    /**
     * The stored application id, or the built-in one; never null.
     */
    public static String getApplicationId(Context context) {
        String applicationId = getPreferences(context).getString(KEY_APPLICATION_ID, "");
        if (applicationId == null || applicationId.isEmpty()) {
            applicationId = DEFAULT_APPLICATION_ID;
        }
        return applicationId;
    }

    public static void setApplicationId(Context context, String applicationId) {
        getPreferences(context).edit().putString(KEY_APPLICATION_ID, applicationId).apply();
    }

    /**
     * Full address of an endpoint, e.g. getApi(ctx, "getDetailReservation/") gives
     * "{host}mobile_module/api/getDetailReservation/"; callers append ids straight after it.
     */
    public static String getApi(Context context, String endpoint) {
        return getHostName(context) + API_PATH + endpoint;
    }

    /**
     * Like getApi, followed by the application id, e.g. "{host}mobile_module/api/getVideoCategory/{app_id}".
     */
    public static String getApiWithApplicationId(Context context, String endpoint) {
        return getApi(context, endpoint) + getApplicationId(context);
    }
}
