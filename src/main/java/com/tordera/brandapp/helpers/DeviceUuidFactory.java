package com.tordera.brandapp.helpers;

import android.content.Context;

import com.tordera.common.helpers.PreferenceUtility;

import java.util.UUID;

/**
 * A random UUID made on first use and kept in the settings, so it stays the same for the install.
 */
public class DeviceUuidFactory {
    private static final String DEVICE_UUID = "device uuid";

    private final Context context;

    public DeviceUuidFactory(Context context) {
        this.context = context;
    }

    public UUID getDeviceUuid() {
        String uuid = PreferenceUtility.getSettingString(context, DEVICE_UUID);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            PreferenceUtility.saveSettingValue(context, DEVICE_UUID, uuid);
        }
        return UUID.fromString(uuid);
    }
}
