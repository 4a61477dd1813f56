package http;

import java.util.List;
import java.util.Map;

/**
 * Raw answer of one HTTP exchange: status, headers and body bytes.
 */
public class HttpResponse {
    public int statusCode;
    public Map<String, List<String>> headers;
    public byte[] body;

    public HttpResponse(int statusCode, Map<String, List<String>> headers, byte[] body) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.body = body;
    }
}
