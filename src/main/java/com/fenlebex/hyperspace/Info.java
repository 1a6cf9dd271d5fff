/*
 * Collects device details into static strings for other code to read. GetInfo asks the
 * TelephonyManager for the network and SIM country and the operator, and copies Build fields.
 * Global.context must be set before it runs.
 */
package com.fenlebex.hyperspace;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class Info {
	
	static String serial;
 
	static String NetworkCountryISO;
	static String NetworkOperatorNumber;
	static String SimCountryISO;
	static String NetworkOperatorName;
	static String MODEL;
	static String PRODUCT;
	static String DEVICE;
	static String TAGS;
	static String FINGERPRINT;
	static String DISPLAY;
	static String V_Incremental;
	static String V_Release;
	static String V_SDK;
	static String ScreenWidth;
	static String ScreenHeight;
          
	
        /**
         * Each call overwrites every field it sets with current values, and
         * HyperspaceLITE.onCreate calls it twice.
         */
        static void GetInfo(){
              // The telephony service is looked up again for each of the four reads.
              NetworkCountryISO = ((TelephonyManager) Global.context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso();
              NetworkOperatorNumber = ((TelephonyManager) Global.context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
              SimCountryISO = ((TelephonyManager) Global.context.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
              NetworkOperatorName = ((TelephonyManager) Global.context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();

              FINGERPRINT = Build.FINGERPRINT;

              MODEL = Build.MODEL;
              PRODUCT = Build.PRODUCT;
              DEVICE = Build.DEVICE;              
              TAGS = Build.TAGS;
              DISPLAY = Build.DISPLAY;
              V_Incremental = Build.VERSION.INCREMENTAL;
              V_Release = Build.VERSION.RELEASE;
              V_SDK = Build.VERSION.SDK;
        }
}
