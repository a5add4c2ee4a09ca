/*
 * Mutable record of one download. Callers set the URL, params, method and options, and tasks write
 * back the response code, length, headers, error text, failure and expected CRC. HttpPostTask
 * sends responseHeaders as outgoing headers, and it is then replaced with the received ones.
 */
package net.melsafen.amaroidsdk.download;

import java.io.File;
import java.io.OutputStream;
import java.util.Map;
import java.util.Objects;

import javax.net.ssl.SSLSocketFactory;

public class DownloadRequest {
    public enum HttpMethod {
        POST, GET
    }

    public String url;
    public Map<String, Object> params;
    public HttpMethod method = HttpMethod.POST;
    public Map<String, String> responseHeaders;
    public File file;
    public SSLSocketFactory sslSocketFactory;
    public OutputStream outputStream;
    public int responseCode;
    public long contentLength;
    public String errorMessage;
    public long offset;

    public long expectedCrc;
    public Throwable failure;
    public boolean gzipEnabled;

    public DownloadRequest(String url, Map<String, Object> params,
                           HttpMethod method) {
        this.url = url;
        this.params = params;
        this.method = method;
        // A value of -1 means no resume: DownloadTask counts progress from 0, and HttpPostTask
        // rejects any other value.
        this.offset = -1;
    }

    public void setOutputStream(OutputStream outputStream) {
        this.outputStream = outputStream;
    }

    /**
     * Equality uses only url, params and method, not the result fields.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof DownloadRequest) {
            final DownloadRequest req = (DownloadRequest) obj;
            return (req.url.equals(url) && Objects.equals(req.params, params) && req.method
                    .equals(method));
        }
        return false;
    }
}
