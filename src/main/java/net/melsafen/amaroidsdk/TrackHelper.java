/*
 * Gives static entry points to the tracking singleton in TrackerCore. Every call fetches
 * TrackerCore.getInstance() and forwards to it. Page views, events and pushes are wrapped so that
 * any exception is logged under the "Amaroid" tag instead of reaching the caller. trackViewSubject
 * first turns a String, an Activity or a Fragment into a subject name. For classes it uses the
 * @TrackName value when present and the simple class name otherwise.
 */
package net.melsafen.amaroidsdk;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.util.Log;

public class TrackHelper {
    public static void trackViewSubject(Context context, Object view) {
        String subjectStr;
        // A String is taken as the finished subject name and used unchanged.
        if (view instanceof String) {
            subjectStr = (String) view;
        } else if ((view instanceof Activity) && view.getClass() != null) {
            // Reads the annotation at runtime; for an Activity class annotated @TrackName("Home")
            // the subject is "Home", and without it the class's simple name.
            TrackName trackName = view.getClass().getAnnotation(TrackName.class);
            subjectStr = trackName != null ? trackName.value() : view.getClass().getSimpleName();
        } else if ((view instanceof Fragment) && ((Fragment) view).getActivity() != null && ((Fragment) view).getActivity().getClass() != null) {
            TrackName activityTrackName = ((Fragment) view).getActivity().getClass().getAnnotation(TrackName.class);
            subjectStr = activityTrackName != null ? activityTrackName.value() : ((Fragment) view).getActivity().getClass().getSimpleName();
            TrackName fragmentTrackName = view.getClass().getAnnotation(TrackName.class);
            subjectStr = subjectStr + "#" + (fragmentTrackName != null ? fragmentTrackName.value() : view.getClass().getSimpleName());
        } else if (!(view instanceof androidx.fragment.app.Fragment) || ((androidx.fragment.app.Fragment) view).getActivity() == null || ((androidx.fragment.app.Fragment) view).getActivity().getClass() == null) {
            throw new IllegalArgumentException("Invalid trackSubject type: " + view.getClass().getName());
        } else {
            // An attached androidx Fragment gets the same "activity#fragment" naming as the
            // platform Fragment branch above.
            TrackName activityTrackName = ((androidx.fragment.app.Fragment) view).getActivity().getClass().getAnnotation(TrackName.class);
            subjectStr = activityTrackName != null ? activityTrackName.value() : ((androidx.fragment.app.Fragment) view).getActivity().getClass().getSimpleName();
            TrackName fragmentTrackName = view.getClass().getAnnotation(TrackName.class);
            subjectStr = subjectStr + "#" + (fragmentTrackName != null ? fragmentTrackName.value() : view.getClass().getSimpleName());
        }
        try {
            // Only this send is guarded; TrackerCore queues the request and returns.
            TrackerCore.getInstance().trackPageView(context, subjectStr);
        } catch (Exception e) {
            Log.e("Amaroid", "Unable to Track View", e);
        }
    }

    public static void trackEvent(Context context, String category, Long value, String subjectId, String subjectTitle) {
        try {
            TrackerCore.getInstance().trackEvent(context, category, value, subjectId, subjectTitle);
        } catch (Exception e) {
            Log.e("Amaroid", "Unable to Track Event", e);
        }
    }

    public static void trackPush(Context context, Long pushId, String pushType, String type, String siteId) {
        try {
            TrackerCore.getInstance().trackPush(context, pushId, pushType, type, siteId);
        } catch (Exception e) {
            Log.e("Amaroid", "Unable to Track Event", e);
        }
    }

    /**
     * Unlike the methods above, this call is not wrapped in try/catch.
     */
    public static void trackFatalException(Context context, Throwable exception) {
        TrackerCore.getInstance().trackException(context, exception);
    }

    /**
     * Returns whatever session id TrackerCore has in memory. That is null until a send has loaded
     * or created one, and null again after a reset.
     */
    public static Long getSessionId() {
        return TrackerCore.getInstance().getSessionId();
    }

    /**
     * Tags are stored only; they are sent when TrackerCore next creates a session.
     */
    public static void setTags(String tagKey, String tagValue, String tagExtra) {
        TrackerCore.getInstance().setTags(tagKey, tagValue, tagExtra);
    }

    public static void setAutoTrackViewActivity(Application application, boolean enable) {
        TrackerCore.getInstance().setAutoTrackViewActivity(application, enable);
    }

    /**
     * Reports only the auto-track flag set by setAutoTrackViewActivity, not whether the manifest
     * allows tracking.
     */
    public static boolean isAutoTrackViewActivityEnable() {
        return TrackerCore.getInstance().isEnabled();
    }

    public static void enableExceptionTracker(Application application) {
        TrackerCore.getInstance().enableExceptionTracker(application);
    }
}
