/*
 * Stand-in for the Mixpanel analytics library: analytics is not rebuilt. It keeps what it is
 * told in memory and sends nothing anywhere.
 */
package com.mixpanel.android.mpmetrics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MixpanelAPI {
    private static final Map<String, MixpanelAPI> instances = new HashMap<>();

    private final People people = new People();
    private String distinctId;

    public static synchronized MixpanelAPI getInstance(Context context, String token) {
        return instances.computeIfAbsent(token, key -> new MixpanelAPI());
    }

    public void identify(String distinctId) {
        this.distinctId = distinctId;
    }

    public String getDistinctId() {
        return distinctId;
    }

    public People getPeople() {
        return people;
    }

    public static class People {
        private final Map<String, Object> properties = new HashMap<>();

        public void set(String property, Object value) {
            properties.put(property, value);
        }
    }
}
