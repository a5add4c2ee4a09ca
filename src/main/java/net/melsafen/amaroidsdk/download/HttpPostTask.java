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
    protected InputStream openStream(final DownloadRequest p) {
        if (p.offset != -1) {
            throw new RuntimeException("Not Implemented");
        }
        if (DownloadRequest.HttpMethod.GET.equals(p.method)) {
            throw new RuntimeException("Not Implemented");
        }
        return openConnection(p);
    }

    @Override
    protected void onInterrupted() {
    }

    protected InputStream openConnection(final DownloadRequest p) {
        try {
            final URL Url = new URL(p.url);
            connection = (HttpURLConnection) Url.openConnection();
            if ("https".equals(Url.getProtocol()) && p.sslSocketFactory != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(p.sslSocketFactory);
            }
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Accept-Encoding", p.gzipEnabled ? "gzip, deflate" : "deflate");
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            connection.setDoInput(true);
            connection.setUseCaches(false);
            if (keepAlive) {
                connection.setRequestProperty("Connection", "Keep-Alive");
            } else {
                connection.setRequestProperty("Connection", "close");
            }
            connection.setRequestProperty("User-Agent", "Amaroid/Mobile FW");
            if (p.responseHeaders != null) {
                for (String key : p.responseHeaders.keySet()) {
                    connection.setRequestProperty(key, p.responseHeaders.get(key));
                }
            }
            if (p.params != null) {
                PostData postData = (PostData) p.params.get("param");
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
            if (responseCode == 200) {
                p.contentLength = connection.getContentLength();
                if ("gzip".equals(connection.getContentEncoding())) {
                    return new GZIPInputStream(connection.getInputStream());
                } else {
                    p.gzipEnabled = false;
                    return connection.getInputStream();

                }
            }
            p.responseCode = responseCode;
        } catch (Exception e) {
            p.errorMessage = String.valueOf(e);
            throw new RuntimeException(e.getMessage());
        }

        try {
            p.errorMessage = readAll(connection.getErrorStream());
        } catch (Exception e) {
        }

        return null;
    }
}
