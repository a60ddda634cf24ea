package com.lu.promotion;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps of a campaign, in the order they are offered, read from its JSON.
 */
public class Campaign {

	List<RecApp> apps = new ArrayList<RecApp>();

	/**
	 * Throws JSONException when "apps" or a field is missing, or displayLimit is not a number. An
	 * empty array gives a campaign with no apps.
	 */
	public Campaign(Context context, String json) throws JSONException {
		JSONArray array = new JSONObject(json).getJSONArray("apps");
		for(int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			RecApp app = new RecApp();
			app.id = object.getString("id");
			app.packageName = object.getString("packageName");
			app.imageUrl = object.getString("imageUrl");
			app.displayLimit = object.getInt("displayLimit");
			// Counts are kept across launches, so display limits hold
			app.displayCount = getPreferences(context).getInt(app.id + "-displayCount", 0);
			apps.add(app);
		}
	}

	public List<RecApp> getApps() {
		return apps;
	}

	public void increaseDisplayCount(Activity activity, RecApp app) {
		app.displayCount++;
		// commit() writes before returning, under the same key the constructor reads.
		getPreferences(activity).edit().putInt(app.id + "-displayCount", app.displayCount).commit();
	}

	// The file Promotion keeps the cached image paths in
	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(context.getPackageName() + ".promotion", Context.MODE_PRIVATE);
	}
}
