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
import standin.PushDevice;

public class HmsMessaging {
    public static final int MAX_DATA_SIZE = 4096;
    private static final Map<Context, HmsMessaging> instances = new ConcurrentHashMap<>();

    private final Context context;
    private final PushDevice device = new PushDevice();

    private HmsMessaging(Context context) {
        this.context = context;
    }

    public static HmsMessaging getInstance(Context context) {
        return instances.computeIfAbsent(context.getApplicationContext(), HmsMessaging::new);
    }

    /** The topics this device is subscribed to. */
    public Set<String> getTopics() {
        return device.topics();
    }

    public Task<Void> subscribe(String topic) {
        return topic(topic, true);
    }

    public Task<Void> unsubscribe(String topic) {
        return topic(topic, false);
    }

    private Task<Void> topic(String topic, boolean on) {
        return device.subscribe(topic, on) ? Task.of(null) : Task.failed(new IllegalArgumentException("Invalid topic: " + topic));
    }

    public void send(RemoteMessage message) {
        int size = PushDevice.sizeOf(message.getDataOfMap());
        String id = message.getMessageId();
        Exception error = id == null ? new SendException(907122001, "Message id is missing")
                : size > MAX_DATA_SIZE ? new SendException(SendException.ERROR_SIZE, "Message is too big: " + size) : null;
        new Handler(Looper.getMainLooper()).post(() -> HmsMessageService.deliver(context, service -> {
            if (error == null) service.onMessageSent(id);
            else service.onSendError(id, error);
        }));
    }
}
