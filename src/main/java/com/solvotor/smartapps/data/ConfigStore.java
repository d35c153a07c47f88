package com.solvotor.smartapps.data;

/**
 * Process-wide placeholder that AccountLoginTask fetches; it holds no values.
 */
public class ConfigStore {
    private static ConfigStore instance = null;

    private ConfigStore(){

    }

    public static ConfigStore getInstance(){
        if(instance == null)
            instance = new ConfigStore();

        return instance;
    }
}
