/*
 * Registers a push registration id together with a device id on the content server. It builds an
 * url-encoded form, POSTs it with HttpURLConnection, reads the whole answer body as text and
 * returns it trimmed. getRemoteHost supplies the base URL.
 */
package com.tordera.brandapp.data.api;

import com.tordera.common.helpers.Trace;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class PushMessageApi {
    private static final String TAG = PushMessageApi.class.getSimpleName();

    /**
     * POST {host}/api/push/register with the form fields regId and deviceUid. Returns the code the
     * server answers, "000" when it stored them.
     */
    public static String registerIdToServer(String regId, String deviceUid) throws IOException {
        String url = DataConstants.getRemoteHost() + "/api/push/register";
        // Each value is URL-encoded so that an '&' or '=' inside it can't split the form. For
        // example, regId "a&b" is sent as regId=a%26b.
        byte[] form = ("regId=" + URLEncoder.encode(regId, "UTF-8")
                + "&deviceUid=" + URLEncoder.encode(deviceUid, "UTF-8")).getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(3000);
        connection.setRequestMethod("POST");
        // setDoOutput with POST makes the form the request body, written through getOutputStream
        // below.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try {
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // getInputStream throws an IOException on an error status such as 500, so a failed
            // request never returns a code.
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[1024];
                int len;
                // read returns -1 at end of stream, so the loop copies the whole body in chunks of
                // up to 1024 bytes.
                while ((len = in.read(buffer)) > 0) {
                    body.write(buffer, 0, len);
                }
            }
            // trim drops surrounding whitespace, so a body of "000\n" comes back as "000".
            String code = body.toString("UTF-8").trim();
            Trace.debug(TAG, "registerIdToServer => " + code);
            return code;
        } finally {
            connection.disconnect();
        }
    }
}
