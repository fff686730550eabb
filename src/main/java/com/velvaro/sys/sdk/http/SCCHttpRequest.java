package com.velvaro.sys.sdk.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking HTTP request on HttpURLConnection, for background threads only:
 * post(url).readTimeout(ms).connectTimeout(ms).form(map), then ok() and body().
 * I/O errors are thrown as UncheckedIOException.
 */
public class SCCHttpRequest {
    private static final String CHARSET = "UTF-8";

    private final String url;
    private int readTimeout;
    private int connectTimeout;
    private HttpURLConnection connection;

    private SCCHttpRequest(String url) {
        this.url = url;
    }

    public static SCCHttpRequest post(String url) {
        return new SCCHttpRequest(url);
    }

    public SCCHttpRequest readTimeout(int timeout) {
        this.readTimeout = timeout;
        return this;
    }

    public SCCHttpRequest connectTimeout(int timeout) {
        this.connectTimeout = timeout;
        return this;
    }

    /**
     * Sends values as an application/x-www-form-urlencoded body; a null value is sent as "".
     */
    public SCCHttpRequest form(Map<String, String> values) {
        try {
            StringBuilder body = new StringBuilder();
            if (values != null) {
                for (Map.Entry<String, String> entry : values.entrySet()) {
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    String value = entry.getValue() == null ? "" : entry.getValue();
                    body.append(URLEncoder.encode(entry.getKey(), CHARSET))
                            .append('=')
                            .append(URLEncoder.encode(value, CHARSET));
                }
            }
            byte[] bytes = body.toString().getBytes(CHARSET);
            HttpURLConnection conn = getConnection();
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
            conn.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    /**
     * True for HTTP 200.
     */
    public boolean ok() {
        try {
            return getConnection().getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The response text, read as UTF-8; the connection is closed afterwards.
     */
    public String body() {
        HttpURLConnection conn = getConnection();
        try {
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                return out.toString(CHARSET);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            conn.disconnect();
        }
    }

    private HttpURLConnection getConnection() {
        if (connection == null) {
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setReadTimeout(readTimeout);
                connection.setConnectTimeout(connectTimeout);
                connection.setUseCaches(false);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return connection;
    }
}
