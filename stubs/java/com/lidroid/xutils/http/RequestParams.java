/* Stand-in for xUtils 2's RequestParams: an ordered list of form body parameters. */
package com.lidroid.xutils.http;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Only body parameters are kept; xUtils' class also takes query-string parameters, headers and
 * files.
 */
public class RequestParams {
    private final List<String[]> body = new ArrayList<String[]>();

    /** Adds a body parameter; a null value is sent as empty. */
    public void addBodyParameter(String name, String value) {
        body.add(new String[] {name, value == null ? "" : value});
    }

    /** The body parameters as application/x-www-form-urlencoded text (UTF-8). */
    public String toFormEncoded() {
        StringBuilder sb = new StringBuilder();
        for (String[] p : body) {
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(p[0] == null ? "" : p[0], StandardCharsets.UTF_8))
              .append('=').append(URLEncoder.encode(p[1], StandardCharsets.UTF_8));
        }
        return sb.toString();
    }
}
