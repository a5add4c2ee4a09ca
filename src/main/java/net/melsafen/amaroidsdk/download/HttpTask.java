/*
 * Base for HTTP tasks. It holds the connection so cleanup can disconnect it, and it copies
 * response headers onto the request. Its openStream and onInterrupted throw, so subclasses
 * override them.
 */
package net.melsafen.amaroidsdk.download;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpTask extends DownloadTask {
    protected HttpURLConnection connection;
    protected static boolean keepAlive;

    public HttpTask(DownloadRequest request, DownloadListener listener) {
        super(request, listener);
    }

    /**
     * A download-crc header such as 12345 sets expectedCrc to 12345, and a non-numeric value
     * throws NumberFormatException. Keys are lowercased and only each header's first value is
     * kept. The null key that is skipped is the status line.
     */
    protected void readResponseHeaders(HttpURLConnection connection) {
        String downloadCRC = connection.getHeaderField("download-crc");
        if (downloadCRC != null && downloadCRC.length() > 0) {
            request.expectedCrc = Long.parseLong(downloadCRC);
        }
        Map<String, String> headers = new HashMap<>();
        Map<String, List<String>> map = connection.getHeaderFields();
        for (String key : map.keySet()) {
            if (key != null)
                headers.put(key.toLowerCase(), map.get(key).get(0));
        }
        request.responseHeaders = headers;
    }

    @Override
    protected InputStream openStream(DownloadRequest request) {
        throw new AbstractMethodError();
    }

    @Override
    protected void cleanup() {
        try {
            if (connection != null) {
                connection.disconnect();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onInterrupted() {
        throw new AbstractMethodError();
    }
}
