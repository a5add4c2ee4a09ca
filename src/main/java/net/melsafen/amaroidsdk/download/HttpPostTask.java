/*
 * Opens a POST request for DownloadTask. openStream rejects resume offsets and GET. openConnection
 * configures an HttpURLConnection, writes an optional PostData body, records the response headers
 * and returns the body stream on HTTP 200, unwrapping gzip when the server used it. Any other
 * status leaves responseCode and the error body on the request and returns null, which
 * DownloadTask reports as FAILED; exceptions are rethrown as RuntimeException and also end as
 * FAILED.
 */
package net.melsafen.amaroidsdk.download;

import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

public class HttpPostTask extends HttpTask {
    public HttpPostTask(final DownloadRequest request, final DownloadListener listener) {
        super(request, listener);
    }

    @Override
    protected InputStream openStream(final DownloadRequest request) {
        // Both rejections throw inside DownloadTask.run and are reported as FAILED.
        if (request.offset != -1) {
            throw new RuntimeException("Not Implemented");
        }
        if (DownloadRequest.HttpMethod.GET.equals(request.method)) {
            throw new RuntimeException("Not Implemented");
        }
        return openConnection(request);
    }

    /**
     * Empty, so cancelling does not reach HttpTask's AbstractMethodError.
     */
    @Override
    protected void onInterrupted() {
    }

    protected InputStream openConnection(final DownloadRequest request) {
        try {
            final URL url = new URL(request.url);
            connection = (HttpURLConnection) url.openConnection();
            // The factory is applied only to https URLs, where the connection is an
            // HttpsURLConnection.
            if ("https".equals(url.getProtocol()) && request.sslSocketFactory != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(request.sslSocketFactory);
            }
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Accept-Encoding", request.gzipEnabled ? "gzip, deflate" : "deflate");
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            connection.setDoInput(true);
            connection.setUseCaches(false);
            if (keepAlive) {
                connection.setRequestProperty("Connection", "Keep-Alive");
            } else {
                connection.setRequestProperty("Connection", "close");
            }
            connection.setRequestProperty("User-Agent", "Amaroid/Mobile FW");
            // Set after the fixed headers, so an entry with the same name replaces them.
            if (request.responseHeaders != null) {
                for (String key : request.responseHeaders.keySet()) {
                    connection.setRequestProperty(key, request.responseHeaders.get(key));
                }
            }
            if (request.params != null) {
                // A body is sent only when params maps "param" to a PostData; setDoOutput must
                // come before getOutputStream.
                PostData postData = (PostData) request.params.get("param");
                if (postData != null) {
                    connection.setDoOutput(true);
                    final OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
                    if (postData.getPrefix() != null) writer.write(postData.getPrefix());
                    writer.write(postData.getContent());
                    writer.flush();
                }
            }
            int responseCode = connection.getResponseCode();
            readResponseHeaders(connection);
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // getContentLength gives -1 when the length is unknown, and DownloadTask then
                // completes without a CRC check.
                request.contentLength = connection.getContentLength();
                if ("gzip".equals(connection.getContentEncoding())) {
                    return new GZIPInputStream(connection.getInputStream());
                } else {
                    // Cleared when the server did not compress, so DownloadTask uses real
                    // percentages and the length check.
                    request.gzipEnabled = false;
                    return connection.getInputStream();

                }
            }
            request.responseCode = responseCode;
        } catch (Exception e) {
            request.errorMessage = String.valueOf(e);
            throw new RuntimeException(e.getMessage());
        }

        // The error stream may be null, and any failure here is ignored, leaving errorMessage as
        // it was.
        try {
            request.errorMessage = readAll(connection.getErrorStream());
        } catch (Exception e) {
        }

        return null;
    }
}
