/*
 * Downloads a URL with a GET over HttpURLConnection and writes the response body into a file,
 * replacing its contents. getHttpConnection configures and connects the request, with a 5-second
 * connect timeout, a 3-second read timeout and redirects followed. downloadFile reads the body
 * only from a 200 response.
 */
package com.tordera.brandapp.helpers;

import com.tordera.common.helpers.Trace;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class FileHelper {
    private static final String TAG = FileHelper.class.getSimpleName();

    /**
     * Opening the output stream truncates the target file before any body bytes are read, so an
     * answer other than 200 throws before the file is opened.
     */
    public static void downloadFile(String urlStr, File file) throws IOException {
        URLConnection urlConnection = getURLConnection(urlStr);
        HttpURLConnection httpURLConnection = getHttpConnection(urlConnection);
        BufferedInputStream in = null;
        if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
            in = new BufferedInputStream(httpURLConnection.getInputStream(), 8 * 1024);
        else
            throw new IOException("HTTP " + httpURLConnection.getResponseCode() + " for " + urlStr);

        Trace.debug(TAG, "downloadFile => file:" + file.getAbsolutePath());
        OutputStream outputStream = new FileOutputStream(file);
        byte[] buffer = new byte[4 * 1024];
        int len = 0;
        // A stall longer than the 3-second read timeout throws SocketTimeoutException and leaves
        // the file partly written.
        while ((len = in.read(buffer)) > 0) {
            outputStream.write(buffer, 0, len);
        }
        outputStream.flush();
        outputStream.close();
        in.close();
    }

    private static URLConnection getURLConnection(String url) throws IOException {
        // A malformed string throws MalformedURLException, which is an IOException, so callers see
        // one exception type.
        URL link = new URL(url);
        return link.openConnection();
    }

    private static HttpURLConnection getHttpConnection(URLConnection urlConnection) throws IOException {
        // Schemes such as file: or ftp: are rejected here. An https URL yields HttpsURLConnection,
        // a subclass, so it passes.
        if (!(urlConnection instanceof HttpURLConnection)) {
            throw new IOException("Not an HTTP connection");
        }

        HttpURLConnection httpConnection = (HttpURLConnection) urlConnection;
        httpConnection.setConnectTimeout(5000);
        httpConnection.setAllowUserInteraction(false);
        // HttpURLConnection follows redirects only within the same protocol, so a redirect from
        // http to https ends at the redirect response and fails the 200 check.
        httpConnection.setInstanceFollowRedirects(true);
        httpConnection.setReadTimeout(3000);
        httpConnection.setRequestMethod("GET");
        httpConnection.connect();
        return httpConnection;
    }
}
