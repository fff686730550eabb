// Stand-in for the aggregation host's blocking HTTP GET helper (not served by any registry).
package com.elvovia.rh.sdk.h;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class SCTrustHttp {

    /**
     * GET url?params (URL-encoded, UTF-8) and return the body. Blocks. On any error the answer is
     * "" (callers parse it as JSON and handle only JSONException, which "" gives them).
     */
    public static String httpGet(String url, Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        HttpURLConnection conn = null;
        try {
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (query.length() > 0) query.append('&');
                    query.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                }
            }
            String full = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
            conn = (HttpURLConnection) new URL(full).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                return out.toString("UTF-8");
            }
        } catch (Exception e) {
            Log.e("SCTrustHttp", "GET " + url + " failed: " + e);
            return "";
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
