/*
 * Carries one HTTP request's URL, method, headers, body and timeout, replacing a missing method,
 * header map or body with "GET", an empty HashMap or an empty array, so readers need not check
 * those fields for null.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class HttpRequest {

    private String tag;

    public final String url;

    public final String method;

    public byte[] body;

    public final Map<String,String> headers;

    public final int timeout;

    public HttpRequest(String url, String method, Map<String, String> headers, byte[] body, int timeout) {
        this.url = url;
        this.method = method == null ? "GET" : method;
        this.headers = headers == null ? new HashMap<>() : headers;
        this.body = body == null ? new byte[0] : body;
        this.timeout = timeout;
    }

    public String getTag() {
        return tag;
    }

    void setTag(String tag) {
        this.tag = tag;
    }
}
