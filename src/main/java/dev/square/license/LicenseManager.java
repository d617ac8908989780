package dev.square.license;

import example.prime.LicenseServer;

import static dev.square.Sentry.config;

public class LicenseManager {
    public static boolean active;

    // Asks the Prime licence server whether the key is valid.
    public static boolean validate(String key) {
        return LicenseServer.check(key);
    }

    public static void load() {
        String key = config.getString("prime.license-key", "");
        active = !key.isEmpty() && validate(key);
    }
}
