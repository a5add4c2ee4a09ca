// Stand-in for Firebase Messaging's FirebaseMessaging (com.google.firebase.messaging), which can't be had here.
// The push service is not rebuilt: the token is made on the device and kept in its preferences ("fcm_token"),
// topics are kept on the device, and a sent message is acknowledged to the app's messaging service
// (onMessageSent), or failed (onSendError) when its data is bigger than MAX_DATA_SIZE or it has no id.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import standin.PushDevice;

public class FirebaseMessaging {
    public static final int MAX_DATA_SIZE = 4096;
    private static final Map<Context, FirebaseMessaging> instances = new ConcurrentHashMap<>();

    private final Context context;
    private final SharedPreferences store;
    private final PushDevice device = new PushDevice();

    private FirebaseMessaging(Context context) {
        this.context = context;
        store = context.getSharedPreferences("fcm_token", Context.MODE_PRIVATE);
    }

    public static FirebaseMessaging getInstance() {
        return instances.computeIfAbsent(FirebaseApp.getInstance().getApplicationContext(), FirebaseMessaging::new);
    }

    public synchronized Task<String> getToken() {
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
            return Task.failed(new IOException("SERVICE_NOT_AVAILABLE"));
        }
        if (!store.contains("token")) store.edit().putString("token", UUID.randomUUID().toString().replace("-", "")).commit();
        return Task.of(store.getString("token", null));
    }

    public Task<Void> deleteToken() {
        store.edit().remove("token").commit();
        return Task.of(null);
    }

    /** The topics this device is subscribed to. */
    public Set<String> getTopics() {
        return device.topics();
    }

    public Task<Void> subscribeToTopic(String topic) {
        return topic(topic, true);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        return topic(topic, false);
    }

    private Task<Void> topic(String topic, boolean on) {
        return device.subscribe(topic, on) ? Task.of(null) : Task.failed(new IllegalArgumentException("Invalid topic: " + topic));
    }

    public void send(RemoteMessage message) {
        int size = PushDevice.sizeOf(message.getData());
        String id = message.getMessageId();
        Exception error = id == null ? new SendException(SendException.ERROR_INVALID_PARAMETERS, "Message id is missing")
                : size > MAX_DATA_SIZE ? new SendException(SendException.ERROR_SIZE, "Message is too big: " + size) : null;
        new Handler(Looper.getMainLooper()).post(() -> FirebaseMessagingService.deliver(context, service -> {
            if (error == null) service.onMessageSent(id);
            else service.onSendError(id, error);
        }));
    }
}
