package com.lu.promotion;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Fetches and parses a campaign on a background thread; the listener is called on the UI thread.
 */
public class CampaignLoader {

	public static final int ERROR_CODE_FAILED_TO_LOAD = 1;

	public static interface Listener {
		void onCampaignLoaded(Campaign campaign);
		void onCampaignFailedToLoad(int errorCode);
	}

	Activity activity;
	String campaignUrl;
	Listener listener;

	public CampaignLoader(Activity activity, String campaignUrl, Listener listener) {
		this.activity = activity;
		this.campaignUrl = campaignUrl;
		this.listener = listener;
	}

	public void load() {
		// Each call starts its own thread, and each gives its own callback.
		new Thread(() -> {
			Campaign campaign = null;
			try {
				InputStream is = Utils.openUrl(campaignUrl);
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				Utils.copyStream(is, os);
				is.close();
				// Decoded as UTF-8 whatever charset the server declares.
				campaign = new Campaign(activity, os.toString("UTF-8"));
			} catch (Exception e) {
				// A network error, an answer other than 200 or bad JSON
			}
			// A final copy, since a lambda can only capture effectively final locals.
			Campaign result = campaign;
			activity.runOnUiThread(() -> {
				if(result != null) {
					listener.onCampaignLoaded(result);
				} else {
					// Every failure maps to this one code, and the cause is dropped.
					listener.onCampaignFailedToLoad(ERROR_CODE_FAILED_TO_LOAD);
				}
			});
		}).start();
	}
}
