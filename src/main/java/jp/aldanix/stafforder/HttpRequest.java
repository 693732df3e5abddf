package jp.aldanix.stafforder;

/**
 * One HTTP request pushed to HttpListenerService: its request target (the uri of the request line)
 * and its body as text.
 */
public class HttpRequest {
    private final String requestTarget;
    private final String body;

    public HttpRequest(String requestTarget, String body) {
        this.requestTarget = requestTarget;
        this.body = body;
    }

    public String getRequestTarget() {
        return requestTarget;
    }

    public String getBody() {
        return body;
    }
}
