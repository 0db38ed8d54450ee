package com.sollano.ixbenia.models;

/**
 * The device a push token belongs to; the no-argument constructor and getters let the database
 * map it.
 */
public class DeviceInfo {
    private String manufacturer;
    private String model;
    private String osRelease;

    /**
     * The database mapping builds instances through this no-argument constructor.
     */
    public DeviceInfo() {}

    public DeviceInfo(final String manufacturer, final String model, final String osRelease) {
        this.manufacturer = manufacturer;
        this.model = model;
        this.osRelease = osRelease;
    }

    /**
     * The getter names give the stored keys manufacturer, model and osRelease; renaming a getter
     * renames its key.
     */
    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getOsRelease() {
        return osRelease;
    }
}
