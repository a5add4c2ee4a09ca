// Stand-in for Firebase Messaging's FirebaseMessagingService (com.google.firebase.messaging), which can't be had
// here: the service an app declares (action com.google.firebase.MESSAGING_EVENT) to get its pushes, tokens and
// send results.
// deliver() hands a callback to that service as the push service would.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import java.util.function.Consumer;
import standin.PushDevice;

public abstract class FirebaseMessagingService extends Service {
    public static final String ACTION = "com.google.firebase.MESSAGING_EVENT";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onMessageSent(String messageId) {
    }

    public void onSendError(String messageId, Exception exception) {
    }

    public void onNewToken(String token) {
    }

    public void onDeletedMessages() {
    }

    /** Calls back each messaging service the app's manifest declares. */
    public static void deliver(Context context, Consumer<FirebaseMessagingService> callback) {
        PushDevice.forEachDeclared(context, ACTION, FirebaseMessagingService.class, service -> {
            service.attachBaseContext(context.getApplicationContext());
            callback.accept(service);
        });
    }
}
