package com.lu.flashlightla;

public class AppConstant {

	// Not final, so they can be changed at run time
	public static class SETTING {
		// "on" opens Google Play, "off" Samsung Apps
		public static String MARKET_SWITCH_GP = "on";
		/**
		 * MainActivity loads both its start and its exit promotion from this URL.
		 */
		public static String CAMPAIGN_URL = "http://localhost:8080/campaign.json";
	}
}
