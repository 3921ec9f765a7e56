/*
 * Registers a push registration id with the server together with a device UUID, and stores the
 * user's push-message choice under the "PushMessage" preference. isExistPushMessageDecision tells
 * whether any choice was saved. isHavePushMessage cannot tell that, because it returns false both
 * for "no" and for no choice.
 */
package com.tordera.brandapp.helpers;

import android.content.Context;

import com.tordera.brandapp.data.api.PushMessageApi;
import com.tordera.common.helpers.PreferenceUtility;

import java.util.UUID;

public class PushMessageHelper {
    private static final String TAG = PushMessageHelper.class.getSimpleName();

    private static final String PUSH_MESSAGE = "PushMessage";

    public static boolean registerIdToServer(Context context, String regId) {
        try {
            String result = PushMessageApi.registerIdToServer(regId, getDeviceUid(context));
            // Only the result code "000" counts as success; any other response, or an exception,
            // gives false.
            return "000".equals(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static String getDeviceUid(Context context) {
        // The factory gets the application context rather than whichever context the caller
        // passed.
        Context appContext = context.getApplicationContext();
        DeviceUuidFactory uidFactory = new DeviceUuidFactory(appContext);
        UUID uuid = uidFactory.getDeviceUuid();
        return uuid.toString();
    }

    public static boolean isExistPushMessageDecision(Context context) {
        return PreferenceUtility.checkSetting(context, PUSH_MESSAGE);
    }

    public static boolean isHavePushMessage(Context context) {
        return PreferenceUtility.getSettingBoolean(context, PUSH_MESSAGE, false);
    }

    public static void savePushMessageDecision(Context context, boolean isHavePushMessage) {
        PreferenceUtility.saveSettingValue(context, PUSH_MESSAGE, isHavePushMessage);
    }
}
