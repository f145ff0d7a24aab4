// Stand-in for a Firebase Remote Config value: the string it was given, converted on request.
package com.google.firebase.remoteconfig;

import java.util.Locale;

public class FirebaseRemoteConfigValue {
    /** Null for a key that has neither a remote nor a default value. */
    private final String value;

    FirebaseRemoteConfigValue(String value) {
        this.value = value;
    }

    public long asLong() {
        if (value == null) return 0L;
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("[" + value + "] cannot be converted to a long", e);
        }
    }

    public double asDouble() {
        if (value == null) return 0D;
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("[" + value + "] cannot be converted to a double", e);
        }
    }

    public String asString() {
        return value == null ? "" : value;
    }

    public boolean asBoolean() {
        if (value == null) return false;
        String lower = value.trim().toLowerCase(Locale.ROOT);
        if (lower.equals("true") || lower.equals("1") || lower.equals("yes")) return true;
        if (lower.equals("false") || lower.equals("0") || lower.equals("no")) return false;
        throw new IllegalArgumentException("[" + value + "] cannot be converted to a boolean");
    }
}
