// Stand-in for the Adayo system service proxy: answers the config values (device ids) a test or run sets.
package com.adayo.systemserviceproxy;

import java.util.HashMap;
import java.util.Map;

public class SystemServiceManager {

    private static SystemServiceManager instance;

    private final Map<Byte, String> configInfo = new HashMap<>();

    public static synchronized SystemServiceManager getInstance() {
        if (instance == null) {
            instance = new SystemServiceManager();
        }
        return instance;
    }

    public String getSystemConfigInfo(byte id) {
        return configInfo.get(id);
    }

    public void setSystemConfigInfo(byte id, String value) {
        configInfo.put(id, value);
    }
}
