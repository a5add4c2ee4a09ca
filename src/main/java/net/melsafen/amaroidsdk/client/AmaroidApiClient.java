/*
 * Each public send method lays out its arguments as alternating names and values and passes them
 * to post. post turns them into the JSON body, runs one HttpPostTask with it, and parses the bytes
 * the task wrote into the answer class the method names. Only the path and the answer class differ
 * between the methods. All of them share one Gson and the instance that getInstance creates on
 * first use.
 */
package net.melsafen.amaroidsdk.client;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.melsafen.amaroidsdk.download.DownloadListener;
import net.melsafen.amaroidsdk.download.DownloadRequest;
import net.melsafen.amaroidsdk.download.DownloadStatus;
import net.melsafen.amaroidsdk.download.HttpPostTask;
import net.melsafen.amaroidsdk.download.PostData;
import net.melsafen.amaroidsdk.dto.SonSession;
import net.melsafen.amaroidsdk.dto.SonSuccess;

/**
 * Client of the Amaroid API: each call posts a JSON object and reads the JSON answer. The server's
 * address is the system property net.melsafen.amaroidsdk.SERVER_URL (this machine by default).
 */
public class AmaroidApiClient {
    private static AmaroidApiClient instance;
    private final Gson gson = new Gson();

    public static AmaroidApiClient getInstance() {
        if (instance == null) {
            instance = new AmaroidApiClient();
        }
        return instance;
    }

    /**
     * Keys reach the JSON in the order written here; with Gson's default settings, a pair whose
     * value is null, such as a missing preSessionId, is left out.
     */
    public SonSession createSession(String packageName, String versionName, int versionCode, String tagKey, String tagValue, String tagExtra, String brand, String model, String buildId, String release, Integer sdkInt, String screenSize, Integer densityDpi, Long featureHash, Long abiHash, String androidId, String advertisingId, String amaroidId, Long preSessionId) throws IOException {
        return post("/session", SonSession.class, "packageName", packageName, "versionName", versionName, "versionCode", versionCode, "tagKey", tagKey, "tagValue", tagValue, "tagExtra", tagExtra, "brand", brand, "model", model, "buildId", buildId, "release", release, "sdkInt", sdkInt, "screenSize", screenSize, "densityDpi", densityDpi, "featureHash", featureHash, "abiHash", abiHash, "androidId", androidId, "advertisingId", advertisingId, "amaroidId", amaroidId, "preSessionId", preSessionId);
    }

    public SonSuccess sendPageView(Long sessionId, String subjectTitle, String amaroidId) throws IOException {
        return post("/pageview", SonSuccess.class, "sessionId", sessionId, "subjectTitle", subjectTitle, "amaroidId", amaroidId);
    }

    public SonSuccess sendEvent(Long sessionId, String category, Long value, String subjectId, String subjectTitle, String amaroidId) throws IOException {
        return post("/event", SonSuccess.class, "sessionId", sessionId, "category", category, "value", value, "subjectId", subjectId, "subjectTitle", subjectTitle, "amaroidId", amaroidId);
    }

    public SonSuccess sendException(Long sessionId, String stackText, Integer crashHash, String amaroidId) throws IOException {
        return post("/exception", SonSuccess.class, "sessionId", sessionId, "stackText", stackText, "crashHash", crashHash, "amaroidId", amaroidId);
    }

    public SonSuccess sendPush(Long sessionId, Long pushId, String pushType, String type, String siteId, String amaroidId) throws IOException {
        return post("/push", SonSuccess.class, "sessionId", sessionId, "pushId", pushId, "pushType", pushType, "type", type, "siteId", siteId, "amaroidId", amaroidId);
    }

    /**
     * Posts the name/value pairs as one JSON object and reads the answer; any status but
     * COMPLETED fails with the task's error message.
     */
    private <T> T post(String path, Class<T> answerType, Object... namesAndValues) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        // Names sit at even indexes and must be Strings. An odd count throws
        // ArrayIndexOutOfBoundsException. A repeated name keeps its first position but takes the
        // later value; for example, ("a", 1, "b", 2, "a", 3) gives keys a then b, with a set to 3.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            body.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        Map<String, Object> params = new HashMap<>();
        // The whole body travels as the content of one PostData under the key param, with no
        // prefix.
        params.put("param", new PostData(null, gson.toJson(body)));
        // The property is read on every call, so a changed value applies to the next request; the
        // path is appended as is, so a trailing slash in the property gives a double slash.
        String server = System.getProperty("net.melsafen.amaroidsdk.SERVER_URL", "http://127.0.0.1:8080");
        DownloadRequest request = new DownloadRequest(server + path, params, DownloadRequest.HttpMethod.POST);
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        request.setOutputStream(answer);
        // A one-element array lets the anonymous listener, which can capture only effectively
        // final locals, store a status; each report overwrites the previous one, so only the last
        // is checked.
        final DownloadStatus[] last = new DownloadStatus[1];
        new HttpPostTask(request, new DownloadListener() {
            @Override
            public void onStatusChanged(DownloadRequest r, DownloadStatus status) {
                last[0] = status;
            }
        }).execute();
        // COMPLETED.equals(null) is false, so a task that never reported a status also ends in the
        // IOException.
        if (!DownloadStatus.COMPLETED.equals(last[0])) {
            throw new IOException("POST " + request.url + " failed: " + request.responseCode + " " + request.errorMessage);
        }
        // Gson returns null for an empty answer instead of failing.
        return gson.fromJson(answer.toString("UTF-8"), answerType);
    }
}
