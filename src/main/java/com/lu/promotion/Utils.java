/*
 * Static helpers for the promotion flow: copying streams, opening an HTTP URL, decoding a bitmap
 * file, placing cache files on external storage, checking whether a package is installed, and
 * opening a store page.
 */
package com.lu.promotion;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.lu.flashlightla.AppConstant;
import com.lu.flashlightla.CommonUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Utils {

	/**
	 * Copies in 1024-byte chunks until read returns -1; any exception ends the copy with nothing
	 * reported, and neither stream is closed here.
	 */
	public static void copyStream(InputStream is, OutputStream os) {
		try {
			final int buffer_size = 1024;
			byte[] bytes = new byte[buffer_size];
			for (;;) {
				int count = is.read(bytes, 0, buffer_size);
				if (count == -1)
					break;
				os.write(bytes, 0, count);
			}
		} catch (Exception e) {
		}
	}

	// An answer other than 200 is an error
	public static InputStream openUrl(String url) throws IOException {
		// The thrown message carries the URL and the status code, for example a 404.
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		if(connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException(url + ": " + connection.getResponseCode());
		}
		return connection.getInputStream();
	}

	public static Bitmap getBitmap(String filePath) {
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		// Default options decode at full size; BitmapFactory returns null for a missing or
		// undecodable file.
		return BitmapFactory.decodeFile(filePath, bitmapOptions);
	}

	/**
	 * Returns null when external storage is not mounted. The file is named by the URL's hashCode
	 * in decimal, so the same URL always maps to the same file.
	 */
	public static File CreateCacheFile(Context context, String url) {
		File file = null;
		if( Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ) {
			File dir = new File(Environment.getExternalStorageDirectory(), "CacheImages");
			if( !dir.exists() ) {
				dir.mkdirs();
			}
			file = new File(dir, String.valueOf(url.hashCode()));
		}
		return file;
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		PackageManager packageManager = context.getPackageManager();
		boolean installed = false;
		try {
			// getPackageInfo throws for a package that is absent, and any exception here is taken
			// to mean not installed.
			packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (Exception e) {
			installed = false;
		}
		return installed;
	}

	public static void openStore(Activity activity, String pkgName) {
		CommonUtil commonUtil = new CommonUtil(activity);
		// Only the exact string "off" selects the first CommonUtil link method; any other value,
		// including a different case, goes to LinkToMarket.
		if(AppConstant.SETTING.MARKET_SWITCH_GP.equals("off"))
			commonUtil.LinkToSamsungAppsProductPage(pkgName);
		else
			commonUtil.LinkToMarket(pkgName);
	}
}
