package com.solvotor.smartapps.data;

import com.solvotor.smartapps.AppConfig2;

/**
 * Process-wide device facts. Splash sets tablet when the screen matches one of the tablet sizes it
 * knows, and SplashConfigLoader when the layout is the xlarge one; false until then. The flag is
 * kept in AppConfig2.isTablet, which most of the code reads, so both names give one value.
 * (messages.DeviceInfo is the SOAP type, not this.)
 */
public class DeviceInfo {
    private static DeviceInfo instance = null;

    private DeviceInfo(){

    }

    public static DeviceInfo getInstance(){
        if(instance == null)
            instance = new DeviceInfo();

        return instance;
    }

    public boolean isTablet() {
        return AppConfig2.isTablet;
    }

    public void setTablet(boolean tablet) {
        AppConfig2.isTablet = tablet;
    }
}
