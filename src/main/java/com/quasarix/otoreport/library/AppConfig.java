package com.quasarix.otoreport.library;

/**
 * The app's stored setting, read by AppRepository.getConfig: "1" lets the member hide the balance.
 */
public class AppConfig {
    private final String configValue;

    public AppConfig(String configValue) {
        this.configValue = configValue;
    }

    public String getConfigValue() {
        return configValue;
    }
}
