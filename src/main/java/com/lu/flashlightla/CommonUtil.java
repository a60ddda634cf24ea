/*
 * Sends the user to an app's store page: each link method builds a store URI from the package name
 * and starts a view intent from the held activity.
 */
package com.lu.flashlightla;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class CommonUtil {

	Activity activity;

	public CommonUtil(Activity activity) {
		this.activity = activity;
	}

	public void LinkToMarket(String packageName) {
		view("market://details?id=" + packageName);
	}

	public void LinkToSamsungAppsProductPage(String packageName) {
		view("samsungapps://ProductDetail/" + packageName);
	}

	private void view(String uri) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
	}
}
