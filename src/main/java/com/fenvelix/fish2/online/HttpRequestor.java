/*
 * Sends the parameters as a form-encoded UTF-8 POST to url and returns the whole reply body
 * decoded as UTF-8.
 */
package com.fenvelix.fish2.online;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpRequestor {

    public String doPost(String url, Map<String, String> params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Pairs are joined with & in the map's iteration order, with keys and values encoded,
            // e.g. {a=1, b=x y} gives a=1&b=x+y.
            body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        // getInputStream throws for an error status such as 404, so the caller gets an exception
        // rather than the error body.
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) reply.write(buffer, 0, n);
        }
        return reply.toString("UTF-8");
    }
}
