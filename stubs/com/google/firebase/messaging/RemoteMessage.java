// Stand-in for a Firebase Cloud Messaging push message. Not the real library: a message made
// from a Bundle, whose string values are its data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data = new HashMap<>();

    @SuppressWarnings("deprecation")
    public RemoteMessage(Bundle bundle) {
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String) {
                    data.put(key, (String) value);
                }
            }
        }
    }

    public Map<String, String> getData() {
        return data;
    }
}
