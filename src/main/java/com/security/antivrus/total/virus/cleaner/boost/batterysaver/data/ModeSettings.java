/*
 * Holds one custom power mode as a plain bean of private fields with getters and setters, so Gson
 * can turn it into JSON and back by field name; no setter here checks or limits a value.
 */
package com.security.antivrus.total.virus.cleaner.boost.batterysaver.data;

/**
 * The custom power mode, stored as Gson JSON under "adMode_data" in the default preferences.
 * brightness is a percentage; standbyIndex indexes BatteryConfig's standby arrays.
 */
public class ModeSettings {
    /**
     * Gson matches JSON keys to these field names, so renaming a field loses that value from JSON
     * already saved. A fresh instance has every flag false and both numbers 0.
     */
    private boolean wifiOn;
    private boolean bluetoothOn;
    private boolean mobileDataOn;
    private boolean flightModeOn;
    /**
     * Nothing here clamps it to 0..100.
     */
    private int brightness;
    /**
     * Valid values are 0 to 6, the seven entries of each standby array. Index 5 maps to value 10,
     * which counts minutes because entries from index 5 on are minutes, so it means 10 minutes.
     */
    private int standbyIndex;
    private boolean applied;

    public boolean isWifiOn() {
        return wifiOn;
    }

    public void setWifiOn(boolean wifiOn) {
        this.wifiOn = wifiOn;
    }

    public boolean isBluetoothOn() {
        return bluetoothOn;
    }

    public void setBluetoothOn(boolean bluetoothOn) {
        this.bluetoothOn = bluetoothOn;
    }

    public boolean isMobileDataOn() {
        return mobileDataOn;
    }

    public void setMobileDataOn(boolean mobileDataOn) {
        this.mobileDataOn = mobileDataOn;
    }

    public boolean isFlightModeOn() {
        return flightModeOn;
    }

    public void setFlightModeOn(boolean flightModeOn) {
        this.flightModeOn = flightModeOn;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getStandbyIndex() {
        return standbyIndex;
    }

    public void setStandbyIndex(int standbyIndex) {
        this.standbyIndex = standbyIndex;
    }

    public boolean isApplied() {
        return applied;
    }

    public void setApplied(boolean applied) {
        this.applied = applied;
    }
}
