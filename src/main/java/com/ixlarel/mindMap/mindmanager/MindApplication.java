/*
 * Sets up process-wide state when the application starts. It initializes Converter with the
 * application and opens the "user_info" preferences file that DrawActivity later reads. It then
 * fills the shared AppConfig with ad network ids, on/off switches, an interval count, a test
 * device list and the analytics key. Last, it hands the application to CommonInitializer.
 */
package com.ixlaRel.mindMap.mindmanager;

import android.app.Application;

import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.lafonapps.common.config.AppConfig;
import com.lafonapps.common.CommonInitializer;

public class MindApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs right after super.onCreate(), before any other setup here, and is given the
        // application rather than an activity.
        Converter.init(this);

        //常量初始化
        getSharedPreferences("user_info", MODE_PRIVATE);

        //AdMob
        AppConfig.shared.adMobAppId = "YOUR_ADMOB_APP_ID";
        AppConfig.shared.adMobUnitId = "YOUR_ADMOB_UNIT_ID";
        AppConfig.shared.adMobSecondUnitId = "YOUR_ADMOB_SECOND_UNIT_ID";
        AppConfig.shared.adMobThirdUnitId = "YOUR_ADMOB_THIRD_UNIT_ID";
        AppConfig.shared.secondNetworkAppId = "YOUR_SECOND_NETWORK_APP_ID";
        AppConfig.shared.secondNetworkAppKey = "YOUR_SECOND_NETWORK_APP_KEY";
        AppConfig.shared.thirdNetworkAppKey = "YOUR_THIRD_NETWORK_APP_KEY";
        AppConfig.shared.thirdNetworkUnitKey = "YOUR_THIRD_NETWORK_UNIT_KEY";

        AppConfig.shared.fourthNetworkAppId = "YOUR_FOURTH_NETWORK_APP_ID";
        AppConfig.shared.fourthNetworkUnitId = "YOUR_FOURTH_NETWORK_UNIT_ID";
        AppConfig.shared.fourthNetworkSecondUnitId = "YOUR_FOURTH_NETWORK_SECOND_UNIT_ID";
        AppConfig.shared.fourthNetworkThirdUnitId = "YOUR_FOURTH_NETWORK_THIRD_UNIT_ID";
        AppConfig.shared.adIntervalCount = 5;
        AppConfig.shared.testDeviceIds = new String[]{"YOUR_TEST_DEVICE_ID_1", "YOUR_TEST_DEVICE_ID_2",
                "YOUR_TEST_DEVICE_ID_3", "YOUR_TEST_DEVICE_ID_4",
                "YOUR_TEST_DEVICE_ID_5", "YOUR_TEST_DEVICE_ID_6"};
        AppConfig.shared.firstAdSwitch = true;
        AppConfig.shared.secondAdSwitch = true;
        AppConfig.shared.thirdAdSwitch = true;
        AppConfig.shared.analyticsAppKey = "YOUR_ANALYTICS_APP_KEY";
        // Called only after every AppConfig field above has been assigned, so those values are in
        // place when it runs.
        CommonInitializer.init(this);
    }
}
