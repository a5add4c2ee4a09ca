// Stand-in for Firebase Messaging's RemoteMessage (com.google.firebase.messaging), which can't be had here: a
// push message's id, send time and string data.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike Firebase, the sent time is the build time, and the builder ignores the recipient and the
 * time to live.
 */
public class RemoteMessage {
    private final String messageId;
    private final Map<String, String> data;
    private final long sentTime = System.currentTimeMillis();

    private RemoteMessage(Builder builder) {
        messageId = builder.messageId;
        data = new HashMap<>(builder.data);
    }

    public String getMessageId() {
        return messageId;
    }

    public long getSentTime() {
        return sentTime;
    }

    public Map<String, String> getData() {
        return data;
    }

    public static class Builder {
        private String messageId;
        private final Map<String, String> data = new HashMap<>();

        public Builder(String to) {
        }

        public Builder setMessageId(String messageId) {
            this.messageId = messageId;
            return this;
        }

        public Builder setTtl(int ttl) {
            return this;
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(this);
        }
    }
}
