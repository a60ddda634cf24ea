/*
 * Loads a remote campaign, picks one recommended app to advertise, makes sure its banner image is
 * on local storage, and then shows it in a full-screen activity. loadCampaign starts a
 * CampaignLoader. Its success callback runs onCampaignLoaded, which either reuses an image path
 * cached in the host app's ".promotion" preferences or starts a PhotoLoader whose success lands in
 * onPhotoLoaded. The listener gets onPromotionLoaded or onPromotionFailedToLoad with a code naming
 * the stage that failed, and is read only when a result arrives. show does nothing until a load
 * has succeeded.
 */
package com.lu.promotion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.lu.flashlightla.ExitActivity;
import com.lu.flashlightla.R;

import java.io.File;

public class Promotion {

	/**
	 * Codes passed to onPromotionFailedToLoad: 1 when the campaign stage fails, 2 when the banner
	 * image stage fails.
	 */
	public static final int ERROR_CODE_FAILED_TO_LOAD_CAMPAIGN = 1;
	public static final int ERROR_CODE_FAILED_TO_LOAD_PHOTO = 2;

	/**
	 * show opens PromotionActivity only for this value; any other type, including 0 from a type
	 * that was never set, opens ExitActivity instead.
	 */
	public static final int TYPE_DEFAULT = 1;

	public static interface Listener {
		void onPromotionLoaded(Promotion promotion);
		void onPromotionFailedToLoad(Promotion promotion, int errorCode);
	}

	/**
	 * Becomes true only once a local image path is known; together with a non-null app it gates
	 * show.
	 */
	boolean loaded;
	Activity activity;
	int type;
	Campaign campaign;

	/**
	 * Each loader is held only while its request is in flight and is cleared in its own callbacks.
	 */
	CampaignLoader campaignLoader;
	PhotoLoader photoLoader;
	/**
	 * The chosen app; stays null when no campaign app qualifies, which is what hasPromotion
	 * reports.
	 */
	RecApp app;

	/**
	 * Local file path of the banner, handed to the shown activity as an extra.
	 */
	String tmpImagePath;

	Listener listener;

	public Promotion(Activity activity) {
		this.activity = activity;
		listener = null;
		loaded = false;
		app = null;
		campaignLoader = null;
		photoLoader = null;
		tmpImagePath = null;
	}

	/**
	 * If no app qualifies, nothing is reported to the listener at all.
	 */
	private void onCampaignLoaded(Campaign campaign) {
		this.campaign = campaign;
		// Pick the first app that is still under its display limit and not installed yet
		for(int i = 0; i < campaign.getApps().size(); i++) {
			RecApp tmpApp = campaign.getApps().get(i);
			if(tmpApp.getDisplayCount() < tmpApp.getDisplayLimit() &&
					!Utils.isAppInstalled(activity, tmpApp.getPackageName())) {
				app = tmpApp;
				break;
			}
		}
		if(app != null) {
			// The key is the app id plus "-localImageUrl", the same key onPhotoLoaded writes, so a
			// banner downloaded on an earlier run is found here.
			SharedPreferences prefs = activity.getSharedPreferences(
					activity.getPackageName() + ".promotion", Context.MODE_PRIVATE);
			String localImageUrl = prefs.getString(app.getId() + "-localImageUrl", null);
			// A cached path is reused only while external storage is mounted and the file still
			// exists; if the file was deleted, control falls through and the image is downloaded
			// again.
			if( localImageUrl != null && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ) {
				File file = new File(localImageUrl);
				if( file.exists() ) {
					loaded = true;
					tmpImagePath = localImageUrl;
					if(listener != null) {
						listener.onPromotionLoaded(this);
					}
					// Returning here skips the download.
					return;
				}
			}
			photoLoader = new PhotoLoader(activity, app.getImageUrl(), new PhotoLoader.Listener() {
				
				@Override
				public void onPhotoLoaded(String url, String localUrl) {
					Log.d("Promotion", "onPhotoLoaded - " + localUrl);
					Promotion.this.onPhotoLoaded(url, localUrl);
					photoLoader = null;
				}
				
				@Override
				public void onPhotoFailedToLoad(String url, int errorCode) {
					Log.d("Promotion", "onPhotoLoaded");
					if(listener != null) {
						listener.onPromotionFailedToLoad(Promotion.this, ERROR_CODE_FAILED_TO_LOAD_PHOTO);
					}
					photoLoader = null;
				}
			});
			photoLoader.load();
		}
	}

	/**
	 * Stores the path and marks the promotion loaded before notifying, so a listener that calls
	 * show from onPromotionLoaded already sees a ready state.
	 */
	private void onPhotoLoaded(String url, String localUrl) {
		loaded = true;
		tmpImagePath = localUrl;
		SharedPreferences prefs = activity.getSharedPreferences(
				activity.getPackageName() + ".promotion", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(app.getId() + "-localImageUrl", localUrl);
		// commit writes synchronously, so the cached path is on disk before the listener runs.
		editor.commit();
		if(listener != null) {
			listener.onPromotionLoaded(this);
		}
	}

	public boolean hasPromotion() {
		return app != null;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Each call replaces campaignLoader; the result arrives only through the callbacks below.
	 */
	public void loadCampaign(String campaignUrl) {
		campaignLoader = new CampaignLoader(activity, campaignUrl, new CampaignLoader.Listener() {
			
			@Override
			public void onCampaignLoaded(Campaign campaign) {
				Log.d("Promotion", "onCampaignLoaded");
				Promotion.this.onCampaignLoaded(campaign);
				campaignLoader = null;
			}

			@Override
			public void onCampaignFailedToLoad(int errorCode) {
				Log.d("Promotion", "onCampaignFailedToLoad");
				if(listener != null) {
					listener.onPromotionFailedToLoad(Promotion.this, ERROR_CODE_FAILED_TO_LOAD_CAMPAIGN);
				}
				campaignLoader = null;
			}
		});
		campaignLoader.load();
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/**
	 * Counts the display first, so an app with a limit of 3 is skipped by the next campaign load
	 * after its third show.
	 */
	public void show() {
		if(loaded && app != null) {
			campaign.increaseDisplayCount(activity, app);
			Intent intent = null;
			if(type == TYPE_DEFAULT) {
				intent = new Intent(activity.getApplicationContext(), PromotionActivity.class);
			} else {
				intent = new Intent(activity.getApplicationContext(), ExitActivity.class);
			}
			// These extra keys must match the ones the target activity reads.
			intent.putExtra("com.lu.EXTRA_TMP_IMAGE_PATH", tmpImagePath);
			intent.putExtra("com.lu.EXTRA_PACKAGE_NAME", app.getPackageName());
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
	}
}
