package com.lu.promotion;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Downloads an image into the cache on a background thread; the listener is called on the UI
 * thread with the file's path.
 */
public class PhotoLoader {

	public static final int ERROR_CODE_FAILED_TO_LOAD = 1;

	public static interface Listener {
		void onPhotoLoaded(String url, String localUrl);
		void onPhotoFailedToLoad(String url, int errorCode);
	}

	Activity activity;
	String url;
	Listener listener;

	public PhotoLoader(Activity activity, String url, Listener listener) {
		this.activity = activity;
		this.url = url;
		this.listener = listener;
	}

	public void load() {
		new Thread(() -> {
			String localUrl = null;
			// null when external storage is not mounted
			File file = Utils.CreateCacheFile(activity, url);
			// Without a file the download is never tried, and the failure callback runs.
			if(file != null) {
				try {
					InputStream is = Utils.openUrl(url);
					OutputStream os = new FileOutputStream(file);
					Utils.copyStream(is, os);
					is.close();
					os.close();
					// Set only after the copy and both closes succeed, so any exception reports
					// failure.
					localUrl = file.getAbsolutePath();
				} catch (Exception e) {
				}
			}
			String result = localUrl;
			activity.runOnUiThread(() -> {
				if(result != null) {
					// The url is passed back so one listener can tell several downloads apart.
					listener.onPhotoLoaded(url, result);
				} else {
					listener.onPhotoFailedToLoad(url, ERROR_CODE_FAILED_TO_LOAD);
				}
			});
		}).start();
	}
}
