package jp.aldanix.stafforder;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the bytes that a client pushed to HttpListenerService as one HTTP/1.x request:
 * the request line "METHOD target HTTP/x", the headers up to the empty line, then the body
 * (as long as Content-Length says, else all that follows).
 */
public class HttpRequestParser {
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private boolean complete = false;

    public void add(byte[] data) {
        buffer.write(data, 0, data.length);
    }

    /**
     * @return the request, or null when the bytes hold no complete request line and headers
     */
    public HttpRequest parse() {
        byte[] data = buffer.toByteArray();
        int headerEnd = -1;
        for (int i = 0; i + 3 < data.length; i++) {
            if (data[i] == '\r' && data[i + 1] == '\n' && data[i + 2] == '\r' && data[i + 3] == '\n') {
                headerEnd = i;
                break;
            }
        }
        if (headerEnd < 0) {
            return null;
        }
        String[] lines = new String(data, 0, headerEnd, StandardCharsets.UTF_8).split("\r\n");
        String[] requestLine = lines[0].split(" ");
        if (requestLine.length < 3) {
            return null;
        }
        int bodyStart = headerEnd + 4;
        int bodyLength = data.length - bodyStart;
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0 && lines[i].substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
                int declared = Bf.toInt32(lines[i].substring(colon + 1).trim());
                complete = bodyLength >= declared;
                bodyLength = Math.min(bodyLength, declared);
            }
        }
        String body = new String(data, bodyStart, Math.max(bodyLength, 0), StandardCharsets.UTF_8);
        return new HttpRequest(requestLine[1], body);
    }

    /**
     * @return after parse(), true when the body already holds all that Content-Length says, so that
     * the client, which keeps the connection open for the answer, needs no more reading
     */
    public boolean isComplete() {
        return complete;
    }
}
