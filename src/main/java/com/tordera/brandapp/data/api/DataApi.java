/*
 * Fetches the content server's current content version over HTTP and parses the JSON answer into a
 * CurrentContentVersion with Gson. getRemoteHost supplies the base URL.
 */
package com.tordera.brandapp.data.api;

import android.content.Context;

import com.google.gson.Gson;
import com.tordera.brandapp.data.models.CurrentContentVersion;
import com.tordera.common.helpers.Trace;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class DataApi {
    private static final String TAG = DataApi.class.getSimpleName();

    /**
     * GET {host}/api/content_version, a JSON object such as
     * {"version":2,"app_version":"4.0","sqlite_url":"/content/server.sqlite","image_url":"/content/images/"}.
     * Throws when the server can't be reached or answers other than 200.
     */
    public static CurrentContentVersion getCurrentContentVersion(Context context) throws IOException {
        String url = DataConstants.getRemoteHost() + "/api/content_version";
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Allows five seconds to connect and three between reads. A timeout surfaces as an
        // IOException from getResponseCode or the read.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(3000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(url + " answered " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                // Gson matches JSON keys to fields by name. A key the class lacks is ignored, and
                // a missing key leaves its field at the default.
                CurrentContentVersion version = new Gson().fromJson(
                        new InputStreamReader(in, StandardCharsets.UTF_8), CurrentContentVersion.class);
                Trace.debug(TAG, "getCurrentContentVersion => " + version);
                return version;
            }
        } finally {
            // Runs after success and after every throw, including the non-200 case, so the
            // connection is always released.
            connection.disconnect();
        }
    }
}
