package com.solvotor.smartapps.data;

/**
 * Process-wide device facts. Splash sets tablet when the screen matches one of the tablet sizes it
 * knows; false until then. (messages.DeviceInfo is the SOAP type, not this.)
 */
public class DeviceInfo {
    private boolean tablet;
    private static DeviceInfo instance = null;

    private DeviceInfo(){

    }

    public static DeviceInfo getInstance(){
        if(instance == null)
            instance = new DeviceInfo();

        return instance;
    }

    public boolean isTablet() {
        return tablet;
    }

    public void setTablet(boolean tablet) {
        this.tablet = tablet;
    }
}
