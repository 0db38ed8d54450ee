/*
 * Holds a token string with the time it was recorded and the DeviceInfo it belongs to. The empty
 * constructor and the setters let the object be built field by field; the other constructor sets
 * all three fields at once.
 */
package com.sollano.ixbenia.models;

public class TokenEntry {
    private DeviceInfo deviceInfo;
    private long timestamp;
    private String token;

    public TokenEntry() {}

    public TokenEntry(final String token, final long timestamp, final DeviceInfo deviceInfo) {
        this.token = token;
        this.timestamp = timestamp;
        this.deviceInfo = deviceInfo;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    public void setDeviceInfo(final DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(final String token) {
        this.token = token;
    }
}
