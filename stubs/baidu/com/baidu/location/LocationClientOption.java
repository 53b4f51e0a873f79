// Stand-in for Baidu's LocationClientOption, written from the app's callers: how a LocationClient looks for the device's place.
package com.baidu.location;

public class LocationClientOption {

    boolean openGps;
    String coorType;
    int scanSpan;
    String addrType;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** Kept but not applied: places come in the coordinates that Android gives. */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Milliseconds between places. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /** "all" asks for the address too. */
    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }
}
