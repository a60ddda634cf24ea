package com.lu.flashlightla;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.lu.promotion.Promotion;

/**
 * Shows a promotion at start, and another on the exit screen when the user backs out.
 */
public class MainActivity extends Activity implements Promotion.Listener {

	Promotion exitPromotion;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Promotion promotion = new Promotion(this);
		promotion.setType(Promotion.TYPE_DEFAULT);
		promotion.setListener(this);
		promotion.loadCampaign(AppConstant.SETTING.CAMPAIGN_URL);
	}

	@Override
	public void onPromotionLoaded(Promotion promotion) {
		promotion.show();
		// Loaded only now, so an image both pick is already cached, not fetched twice at once
		exitPromotion = new Promotion(this);
		exitPromotion.loadCampaign(AppConstant.SETTING.CAMPAIGN_URL);
	}

	@Override
	public void onPromotionFailedToLoad(Promotion promotion, int errorCode) {
		Log.d("MainActivity", "onPromotionFailedToLoad - " + errorCode);
	}

	@Override
	public void onBackPressed() {
		// exitPromotion stays null when the start promotion fails to load, so back then just
		// leaves as usual.
		if(exitPromotion != null && exitPromotion.isLoaded()) {
			exitPromotion.show();
			// The exit screen replaces this activity rather than returning to it.
			finish();
		} else {
			super.onBackPressed();
		}
	}
}
