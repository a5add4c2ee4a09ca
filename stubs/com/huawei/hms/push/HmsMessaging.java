// Stand-in for HMS Push Kit's HmsMessaging (com.huawei.hms.push), which can't be had here. The push service is
// not rebuilt: topics are kept on the device, and a sent message is acknowledged to the app's messaging service
// (onMessageSent), or failed (onSendError) when its data is bigger than MAX_DATA_SIZE or it has no id.
package com.huawei.hms.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.huawei.hmf.tasks.Task;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class HmsMessaging {
    public static final int MAX_DATA_SIZE = 4096;
    private static final Map<Context, HmsMessaging> instances = new ConcurrentHashMap<>();

    private final Context context;
    private final Set<String> topics = ConcurrentHashMap.newKeySet();

    private HmsMessaging(Context context) {
        this.context = context;
    }

    public static HmsMessaging getInstance(Context context) {
        return instances.computeIfAbsent(context.getApplicationContext(), HmsMessaging::new);
    }

    /** The topics this device is subscribed to. */
    public Set<String> getTopics() {
        return topics;
    }

    public Task<Void> subscribe(String topic) {
        if (!isTopic(topic)) return Task.failed(new IllegalArgumentException("Invalid topic: " + topic));
        topics.add(topic);
        return Task.of(null);
    }

    public Task<Void> unsubscribe(String topic) {
        if (!isTopic(topic)) return Task.failed(new IllegalArgumentException("Invalid topic: " + topic));
        topics.remove(topic);
        return Task.of(null);
    }

    private static boolean isTopic(String topic) {
        return topic != null && topic.matches("[\\w\\-.~%]{1,900}");
    }

    public void send(RemoteMessage message) {
        int size = 0;
        for (Map.Entry<String, String> entry : message.getDataOfMap().entrySet()) {
            size += entry.getKey().length() + String.valueOf(entry.getValue()).length();
        }
        String id = message.getMessageId();
        Exception error = id == null ? new SendException(907122001, "Message id is missing")
                : size > MAX_DATA_SIZE ? new SendException(SendException.ERROR_SIZE, "Message is too big: " + size) : null;
        new Handler(Looper.getMainLooper()).post(() -> HmsMessageService.deliver(context, service -> {
            if (error == null) service.onMessageSent(id);
            else service.onSendError(id, error);
        }));
    }
}
