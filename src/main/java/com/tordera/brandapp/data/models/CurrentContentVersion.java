package com.tordera.brandapp.data.models;

/**
 * The content server's current version: the content version, the lowest app version that may use
 * it, and the paths of server.sqlite and of the image folder under the remote host.
 */
public class CurrentContentVersion {
    private int version;
    private String app_version;
    private String sqlite_url;
    private String image_url;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getApp_version() {
        return app_version;
    }

    public String getSqlite_url() {
        return sqlite_url;
    }

    public String getImage_url() {
        return image_url;
    }

    @Override
    public String toString() {
        return "CurrentContentVersion{version=" + version + ", app_version=" + app_version
                + ", sqlite_url=" + sqlite_url + ", image_url=" + image_url + "}";
    }
}
