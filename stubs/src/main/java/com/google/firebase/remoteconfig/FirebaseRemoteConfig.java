/*
 * Stand-in for Firebase Remote Config, which is not served here. The values come from the
 * properties file that the system property "remote.config.file" names; without it, or for a
 * key the file lacks, getBoolean is false and getString is "".
 */
package com.google.firebase.remoteconfig;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FirebaseRemoteConfig {
    public static final String FILE_PROPERTY = "remote.config.file";

    private final Properties values = new Properties();

    private FirebaseRemoteConfig() {
        String file = System.getProperty(FILE_PROPERTY);
        if (file == null) {
            return;
        }
        try (InputStream in = new FileInputStream(file)) {
            values.load(in);
        } catch (IOException e) {
            values.clear();
        }
    }

    /** Reads the file anew on each call, so changed values show at the next check. */
    public static FirebaseRemoteConfig getInstance() {
        return new FirebaseRemoteConfig();
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(values.getProperty(key, "false").trim());
    }

    public String getString(String key) {
        return values.getProperty(key, "");
    }
}
