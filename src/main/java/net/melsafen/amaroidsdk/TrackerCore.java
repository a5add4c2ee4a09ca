/*
 * Sends analytics through AmaroidApiClient: page views, events, exception traces and push events.
 * The work runs as tasks on one background thread, inside a lazily created singleton. Before
 * queueing, each call checks the manifest. The SDK version meta-data must equal 136, tracking must
 * not be disabled, and an amaroidId must be present. Inside a task, the session id comes from
 * memory, then from default SharedPreferences, and as a last resort from a session-creation
 * request that sends tags and device details. When a send is answered with error code 100 or 101,
 * the session is reset and the send is repeated once. The old id is then stored as the previous
 * session.
 */
package net.melsafen.amaroidsdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.melsafen.amaroidsdk.client.AdvertisingIdReader;
import net.melsafen.amaroidsdk.client.AmaroidApiClient;
import net.melsafen.amaroidsdk.crash.UncaughtHandlerFactory;
import net.melsafen.amaroidsdk.dto.SonSession;
import net.melsafen.amaroidsdk.dto.SonSuccess;

public class TrackerCore {
    /**
     * The one shared instance, created on first getInstance call.
     */
    private static TrackerCore instance;
    /**
     * Tag values set by setTags; they are only read by createSession, so they affect sessions
     * created after the call.
     */
    private String tagKey;
    private String tagValue;
    /**
     * In-memory copy of the session id persisted in preferences; null means not yet loaded or just
     * reset.
     */
    private Long sessionId = null;
    /**
     * Cached amaroidId from the manifest; an empty or null value makes getAmaroidId reread the
     * manifest.
     */
    private String amaroidId = null;
    /**
     * Cached advertising id; stays null or empty when reading it fails, and is retried on the next
     * session creation.
     */
    private String advertisingId = null;
    /**
     * A single worker thread runs queued sends one at a time in submission order. A task's session
     * reset and retry therefore finish before the next task starts.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private String tagExtra = null;
    /**
     * Only records the last setAutoTrackViewActivity choice.
     */
    private boolean autoTrackViewActivity = false;

    public static TrackerCore getInstance() {
        // Lazily creates the instance on first use; later calls return that same object.
        if (instance == null) {
            instance = new TrackerCore();
        }
        return instance;
    }

    public boolean isEnabled() {
        return this.autoTrackViewActivity;
    }

    public void trackPageView(final Context context, final String subjectTitle) {
        // The readiness check runs on the caller's thread; when it fails nothing is queued and the
        // call returns silently.
        if (isTrackingReady(context)) {
            this.executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        // loadSessionId may create a session over the network here, on the worker
                        // thread, before the page view is sent.
                        SonSuccess response = AmaroidApiClient.getInstance().sendPageView(TrackerCore.this.loadSessionId(context), subjectTitle, TrackerCore.this.getAmaroidId(context));
                        // error codes 100 and 101: drop the session and send once more with a new one
                        if (response.getErrorCode() != 101 && response.getErrorCode() != 100) {
                            return;
                        }
                        // resetSession keeps the current id as the previous session, so the resend
                        // below creates a new session that references it.
                        TrackerCore.this.resetSession(context);
                        // The second response is not inspected, so at most one retry happens per
                        // call.
                        AmaroidApiClient.getInstance().sendPageView(TrackerCore.this.loadSessionId(context), subjectTitle, TrackerCore.this.getAmaroidId(context));
                    } catch (Exception e) {
                        Log.e("Amaroid", "Unable to submitEventPageView", e);
                    }
                }
            });
        }
    }

    public void trackEvent(final Context context, final String category, final Long value, final String subjectId, final String subjectTitle) {
        // Parameters are final so the queued task can use them after this method has returned.
        if (isTrackingReady(context)) {
            this.executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        SonSuccess response = AmaroidApiClient.getInstance().sendEvent(TrackerCore.this.loadSessionId(context), category, value, subjectId, subjectTitle, TrackerCore.this.getAmaroidId(context));
                        // Same 100/101 rule as page views: reset the session and resend the event
                        // once.
                        if (response.getErrorCode() != 101 && response.getErrorCode() != 100) {
                            return;
                        }
                        TrackerCore.this.resetSession(context);
                        AmaroidApiClient.getInstance().sendEvent(TrackerCore.this.loadSessionId(context), category, value, subjectId, subjectTitle, TrackerCore.this.getAmaroidId(context));
                    } catch (Exception e) {
                        Log.e("Amaroid", "Unable to submitEvent", e);
                    }
                }
            });
        }
    }

    public void trackException(final Context context, final Throwable exception) {
        // Called directly from TrackHelper.trackFatalException, so the trace is only queued for
        // sending.
        if (isTrackingReady(context)) {
            this.executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        StringWriter ss = new StringWriter();
                        PrintWriter ps = new PrintWriter(ss);
                        StringWriter clsStack = new StringWriter();
                        PrintWriter clsPs = new PrintWriter(clsStack);
                        // Only ss feeds the request; it receives the formatted cause chain from
                        // printCauseChain.
                        TrackerCore.this.printCauseChain(ps, clsPs, exception);
                        // String.hashCode of the formatted trace, so identical traces give the
                        // same crashHash; the retry below reuses both text and hash.
                        Integer crashHash = ss.toString().hashCode();
                        SonSuccess response = AmaroidApiClient.getInstance().sendException(TrackerCore.this.loadSessionId(context), ss.toString(), crashHash, TrackerCore.this.getAmaroidId(context));
                        if (response.getErrorCode() != 101 && response.getErrorCode() != 100) {
                            return;
                        }
                        TrackerCore.this.resetSession(context);
                        AmaroidApiClient.getInstance().sendException(TrackerCore.this.loadSessionId(context), ss.toString(), crashHash, TrackerCore.this.getAmaroidId(context));
                    } catch (Exception e) {
                        Log.e("Amaroid", "Unable to submitEventException", e);
                    }
                }
            });
        }
    }

    public void trackPush(final Context context, final Long pushId, final String pushType, final String type, final String siteId) {
        // Pushes use the same queue, session lookup and single retry as the other track methods.
        if (isTrackingReady(context)) {
            this.executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        SonSuccess response = AmaroidApiClient.getInstance().sendPush(TrackerCore.this.loadSessionId(context), pushId, pushType, type, siteId, TrackerCore.this.getAmaroidId(context));
                        if (response.getErrorCode() != 101 && response.getErrorCode() != 100) {
                            return;
                        }
                        TrackerCore.this.resetSession(context);
                        AmaroidApiClient.getInstance().sendPush(TrackerCore.this.loadSessionId(context), pushId, pushType, type, siteId, TrackerCore.this.getAmaroidId(context));
                    } catch (Exception e) {
                        Log.e("Amaroid", "Unable to submitEvent", e);
                    }
                }
            });
        }
    }

    private boolean isTrackingReady(Context context) {
        try {
            // Returns -1 when the key is absent and null when the manifest cannot be read; neither
            // passes the check below.
            Integer sdkVersion = getManifestSdkVersion(context);
            // The version must equal exactly 136. Any other value, including -1 or null, reaches
            // the throw below. That throw is caught here and logged, and the method returns false.
            if (sdkVersion != null && sdkVersion != -1 && sdkVersion.equals(136)) {
                // && checks the ENABLE flag first. getAmaroidId throws IllegalArgumentException
                // when the id is missing, and that lands in the same catch and returns false.
                if (isEnabledByManifest(context) && !getAmaroidId(context).isEmpty()) {
                    return true;
                }
                return false;
            }
            throw new IllegalArgumentException("Amaroid SDK version must be set in AndroidManifest.xml correctly!");
        } catch (IllegalArgumentException e) {
            Log.e("Amaroid", "AmaroidSDK is disable!", e);
            return false;
        }
    }

    private boolean isEnabledByManifest(Context context) {
        // Starts as true so a missing key or a failed read leaves tracking on.
        boolean enabled = true;
        try {
            // Without GET_META_DATA metaData is null. Read failures leave tracking enabled by
            // default.
            enabled = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getBoolean("net.melsafen.amaroidsdk.ENABLE", true);
        } catch (Exception e) {
        }
        if (!enabled) {
            Log.w("Amaroid", "AmaroidSDK is disable by 'net.melsafen.amaroidsdk.ENABLE' meta-data");
        }
        return enabled;
    }

    private Integer getManifestSdkVersion(Context context) {
        Integer sdkVersion;
        try {
            // A manifest without application meta-data makes metaData null, and the resulting
            // exception is turned into a null result.
            sdkVersion = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("net.melsafen.amaroidsdk.VERSION", -1);
        } catch (Exception e) {
            Log.e("Amaroid", "unable to get sdkVersion from manifest");
            sdkVersion = null;
        }
        return sdkVersion;
    }

    private String getAmaroidId(Context context) throws IllegalArgumentException {
        // The manifest is reread only while no non-empty id is cached; once read, the value stays
        // for the life of the process.
        if (this.amaroidId == null || this.amaroidId.isEmpty()) {
            this.amaroidId = loadAmaroidIdFromManifest(context);
        }
        return this.amaroidId;
    }

    private String loadAmaroidIdFromManifest(Context context) {
        try {
            // The id must be stored as integer meta-data; a missing key gives -1. For example,
            // 12345 becomes "12345".
            int aId = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("net.melsafen.amaroidsdk.amaroidId", -1);
            if (aId == -1) {
                throw new IllegalArgumentException();
            }
            return String.valueOf(aId);
        } catch (Exception e) {
            // Every failure here, including the -1 case and null metaData, becomes
            // IllegalArgumentException, which isTrackingReady catches.
            throw new IllegalArgumentException("unable to get amaroidId from manifest");
        }
    }

    private Long getPreSessionId(Context context) {
        // -1 is the "no previous session" marker and is turned into null before being sent.
        Long preSession = PreferenceManager.getDefaultSharedPreferences(context).getLong("MELSAFEN_ANALYTICS_PRE_SESSION_ID", -1L);
        if (preSession == -1) {
            preSession = null;
        }
        return preSession;
    }

    private Long createSession(Context context) throws IllegalAccessException {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The request carries the package name and version, tags, build and screen details,
            // feature and ABI hashes, device and advertising ids, the amaroidId and the previous
            // session id.
            SonSession createSessionResponse = AmaroidApiClient.getInstance().createSession(context.getPackageName(), pInfo.versionName, pInfo.versionCode, this.tagKey, this.tagValue, this.tagExtra, Build.BRAND, Build.MODEL, Build.ID, Build.VERSION.RELEASE, Build.VERSION.SDK_INT, getScreenSize(context), context.getResources().getDisplayMetrics().densityDpi, getFeatureNamesHash(context), computeAbiHash(), getAndroidId(context), loadAdvertisingId(context), getAmaroidId(context), getPreSessionId(context));
            // A null error code counts as success, the same as 0.
            if (createSessionResponse.getErrorCode() != null && createSessionResponse.getErrorCode() != 0) {
                throw new IllegalAccessException("unable to get session, errorCode: " + createSessionResponse.getErrorCode());
            }
            return createSessionResponse.getId();
        } catch (Exception e) {
            // Every failure becomes IllegalArgumentException, including the IllegalAccessException
            // thrown above. The sending task's catch logs it.
            throw new IllegalArgumentException("unable to get session");
        }
    }

    private String getScreenSize(Context context) {
        // The mask keeps the screen size bits of screenLayout.
        int screenLayout = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        switch (screenLayout) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                // For example, a 1080 by 1920 normal screen gives "1080x1920 normal"; an undefined
                // size falls to default and gives "unknown 0".
                return screenWidth + "x" + screenHeight + " small";
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                return screenWidth + "x" + screenHeight + " normal";
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return screenWidth + "x" + screenHeight + " large";
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return screenWidth + "x" + screenHeight + " x-large";
            default:
                return "unknown " + screenLayout;
        }
    }

    private Long getFeatureNamesHash(Context context) {
        FeatureInfo[] features = context.getPackageManager().getSystemAvailableFeatures();
        List<String> list = new ArrayList<>();
        // A null feature array yields an empty list rather than an exception.
        if (features != null) {
            for (FeatureInfo fi : features) {
                list.add(fi.name);
            }
        }
        return DeviceFeatures.featureMask(list);
    }

    private long computeAbiHash() {
        // The list can hold empty strings and repeats, because SUPPORTED_ABIS usually restates the
        // legacy entries.
        List<String> abis = new ArrayList<>();
        abis.add(Build.CPU_ABI);
        abis.add(Build.CPU_ABI2);
        // Read through SystemProperties; an empty string is the fallback when the property or
        // reflection is missing.
        abis.add(getSystemProperty("ro.product.cpu.abi3", ""));
        abis.add(getSystemProperty("ro.product.cpu.abi4", ""));
        // SUPPORTED_ABIS exists only from API 21, hence the version guard before touching it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.SUPPORTED_ABIS != null) {
            abis.addAll(Arrays.asList(Build.SUPPORTED_ABIS));
        }
        return DeviceFeatures.abiMask(abis);
    }

    private String loadAdvertisingId(Context context) {
        // Only a missing or empty cached value triggers a fresh read; a successful read is reused
        // for later sessions.
        if (this.advertisingId == null || this.advertisingId.isEmpty()) {
            try {
                this.advertisingId = AdvertisingIdReader.getClient(context).getAdvertisingId();
            } catch (Exception e) {
                // On failure the old cached value (null or empty) is returned, and the session is
                // still created.
                Log.e("Amaroid", "unble to get Advertising ID", e);
            }
        }
        return this.advertisingId;
    }

    private String getAndroidId(Context context) {
        // "android_id" is the Settings.Secure key for the device's Android ID; a null value falls
        // back to a generated id.
        String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        if (androidId == null) {
            androidId = generateDeviceId();
        }
        return androidId;
    }

    // builds a stable id from build properties and the serial number when no android id exists
    private String generateDeviceId() {
        String defaultSerial = "00000000";
        // Starts with "9" followed by six digits, each the length mod 10 of a Build field. A board
        // name of length 12, for example, contributes "2".
        String devIdShort = "9" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.DEVICE.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10);
        String serial = null;
        try {
            // Tries ro.serialno, then ril.serialnumber, then "00000000". Reflection failures
            // already return the default inside getSystemProperty.
            serial = getSystemProperty("ro.serialno", getSystemProperty("ril.serialnumber", "00000000"));
        } catch (Exception e) {
        }
        String serialValue = serial != null ? serial : defaultSerial;
        // Each 32-bit hashCode is widened to a long. The same build fields and serial therefore
        // always give the same UUID string.
        return new UUID(devIdShort.hashCode(), serialValue.hashCode()).toString();
    }

    public void setTags(String key, String value, String extra) {
        this.tagKey = key;
        this.tagValue = value;
        this.tagExtra = extra;
    }

    public void enableExceptionTracker(Application application) {
        // Replaces the process-wide default handler with the one built from the application,
        // affecting every thread without its own handler.
        Thread.setDefaultUncaughtExceptionHandler(UncaughtHandlerFactory.create(application));
    }

    public void setAutoTrackViewActivity(Application application, boolean enable) {
        this.autoTrackViewActivity = enable;
        if (this.autoTrackViewActivity) {
            // Lifecycle callbacks are registered on the application passed in; disabling
            // unregisters the object returned by ActivityTracker.getCallbacks().
            application.registerActivityLifecycleCallbacks(ActivityTracker.getCallbacks());
        } else {
            application.unregisterActivityLifecycleCallbacks(ActivityTracker.getCallbacks());
        }
    }

    private Long loadSessionId(Context context) throws IllegalAccessException {
        // The in-memory id wins, so preferences are read at most once per session unless
        // resetSession clears it.
        if (this.sessionId != null) {
            return this.sessionId;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.sessionId = prefs.getLong("MELSAFEN_ANALYTICS_SESSION_ID", -1L);
        // -1 is the stored "no session" marker.
        if (this.sessionId == -1) {
            this.sessionId = null;
        }
        if (this.sessionId == null) {
            // createSession throws on failure before anything is stored. sessionId then stays
            // null, and the next send tries again.
            this.sessionId = createSession(context);
            // Persisting lets the session survive process restarts until a 100 or 101 response
            // resets it.
            prefs.edit().putLong("MELSAFEN_ANALYTICS_SESSION_ID", this.sessionId).apply();
        }
        return this.sessionId;
    }

    public Long getSessionId() {
        return this.sessionId;
    }

    private void resetSession(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The id being dropped is kept as the previous session; getPreSessionId sends it with the
        // next session creation.
        prefs.edit().putLong("MELSAFEN_ANALYTICS_PRE_SESSION_ID", this.sessionId).apply();
        this.sessionId = null;
        // Removing the stored id stops loadSessionId from reloading it, forcing a new session on
        // the next send.
        prefs.edit().remove("MELSAFEN_ANALYTICS_SESSION_ID").apply();
    }

    private String getSystemProperty(String name, String defaultValue) {
        try {
            // SystemProperties is not part of the public SDK, so it is reached by reflection; get
            // is static, so the first invoke argument is ignored.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method getter = clazz.getMethod("get", String.class, String.class);
            return (String) getter.invoke(clazz, name, defaultValue);
        } catch (Exception e) {
            // Any reflection or lookup failure returns the caller's default.
            return defaultValue;
        }
    }

    private void printCauseChain(PrintWriter stackWriter, PrintWriter clsWriter, Throwable cause) {
        // At most four throwables are written. An exception with six nested causes writes itself
        // and its first three causes.
        int causeLimit = 4;
        while (cause != null && causeLimit > 0) {
            StackTraceElement[] causeElements = cause.getStackTrace();
            // Each throwable's header is its class name and message, or an empty message, followed
            // by one "\tat class.method(file:line)" line per frame. All lines end with \r\n.
            stackWriter.printf(Locale.US, "%s: %s\r\n", cause.getClass().getName(), cause.getMessage() != null ? cause.getMessage() : "");
            clsWriter.printf(Locale.US, "%s", cause.getClass().getName());
            for (StackTraceElement causeLine : causeElements) {
                stackWriter.printf(Locale.US, "\tat %s.%s(%s:%d)\r\n", causeLine.getClassName(), causeLine.getMethodName(), causeLine.getFileName(), causeLine.getLineNumber());
                clsWriter.printf(Locale.US, "\tat %s.%s(%s:%d)\r\n", causeLine.getClassName(), causeLine.getMethodName(), causeLine.getFileName(), causeLine.getLineNumber());
            }
            cause = cause.getCause();
            causeLimit--;
        }
    }
}
