package com.lafonapps.common.config;

/**
 * Stand-in for the maker's ad/common library settings (not served by any registry): holds the ids
 * and switches the application sets; no ad network reads them here.
 */
public class AppConfig {
    public static final AppConfig shared = new AppConfig();

    public String adMobAppId;
    public String adMobUnitId;
    public String adMobSecondUnitId;
    public String adMobThirdUnitId;
    public String secondNetworkAppId;
    public String secondNetworkAppKey;
    public String thirdNetworkAppKey;
    public String thirdNetworkUnitKey;
    public String fourthNetworkAppId;
    public String fourthNetworkUnitId;
    public String fourthNetworkSecondUnitId;
    public String fourthNetworkThirdUnitId;
    public int adIntervalCount;
    public String[] testDeviceIds;
    public boolean firstAdSwitch;
    public boolean secondAdSwitch;
    public boolean thirdAdSwitch;
    public String analyticsAppKey;
}
