// Part of the stand-ins for Firebase Messaging and HMS Push Kit (com.google.firebase.messaging,
// com.huawei.hms.push), which can't be had here; both vendors' classes hand on to it. The push service is not
// rebuilt: this is what it would do on the device: the topics kept there, the size of a message's data counted
// against the service's limit, and the app's messaging services made and called as the system would.
package standin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public class PushDevice {
    private final Set<String> topics = ConcurrentHashMap.newKeySet();

    public Set<String> topics() {
        return topics;
    }

    /** Subscribes to [topic], or with [on] false unsubscribes; false for a name that is not a topic. */
    public boolean subscribe(String topic, boolean on) {
        if (topic == null || !topic.matches("[\\w\\-.~%]{1,900}")) return false;
        if (on) topics.add(topic);
        else topics.remove(topic);
        return true;
    }

    /** The size of a message's data as the push service counts it. */
    public static int sizeOf(Map<String, String> data) {
        int size = 0;
        for (Map.Entry<String, String> entry : data.entrySet()) {
            size += entry.getKey().length() + String.valueOf(entry.getValue()).length();
        }
        return size;
    }

    /** Makes each service of [type] that the app's manifest declares for [action], and hands it to [callback]. */
    public static <S> void forEachDeclared(Context context, String action, Class<S> type, Consumer<S> callback) {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(intent, 0)) {
            try {
                callback.accept(type.cast(Class.forName(info.serviceInfo.name).getDeclaredConstructor().newInstance()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
