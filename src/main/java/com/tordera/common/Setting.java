package com.tordera.common;

public class Setting {

    /**
     * Called once the stored settings have been checked and the app may go on loading.
     */
    public interface SettingListener {
        void onSettingReady();
    }
}
