/*
 * Checks a Promotion loaded from the stub campaign server: which app it picks, when its cached
 * image is reused and which error codes reach the listener. Each test logs the listener's
 * callbacks to events and compares them at its end.
 */
package com.lu.promotion;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.lu.flashlightla.AppConstant;
import com.lu.flashlightla.CampaignServer;
import com.lu.flashlightla.Device;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PromotionTest implements Promotion.Listener {

	static final String URL = AppConstant.SETTING.CAMPAIGN_URL;
	static HttpServer server;

	Activity activity;
	List<String> events = new ArrayList<String>();

	@BeforeClass
	public static void startServer() throws Exception {
		server = CampaignServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Before
	public void setUp() {
		// Storage is mounted so the photo loader can create its cache file; one test unmounts it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = Robolectric.setupActivity(Activity.class);
	}

	public void onPromotionLoaded(Promotion promotion) {
		events.add("loaded");
	}

	public void onPromotionFailedToLoad(Promotion promotion, int errorCode) {
		events.add("failed " + errorCode);
	}

	Promotion load(String url) throws Exception {
		Promotion promotion = new Promotion(activity);
		promotion.setListener(this);
		promotion.loadCampaign(url);
		// Waits, at most five seconds, until the promotion holds neither a campaign loader nor a
		// photo loader.
		Device.idle(() -> promotion.campaignLoader == null && promotion.photoLoader == null);
		return promotion;
	}

	@Test
	public void picksFirstAppUnderItsLimitAndNotInstalled() throws Exception {
		Promotion promotion = load(URL);
		assertEquals("com.example.compass", promotion.app.getPackageName());
		assertTrue(new File(promotion.tmpImagePath).exists());
		// The first app's limit is 1: once shown, a later load passes it over
		promotion.show();
		assertEquals("com.example.notes", load(URL).app.getPackageName());
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.notes";
		shadowOf(activity.getPackageManager()).installPackage(installed);
		// With the remaining app installed, nothing is left to offer, and no further event is
		// logged.
		assertFalse(load(URL).hasPromotion());
		assertEquals(Arrays.asList("loaded", "loaded"), events);
	}

	@Test
	public void reusesCachedImageWhileItsFileExists() throws Exception {
		File file = File.createTempFile("cached", ".png");
		// Seeds the cache entry for app id 1 with a file that exists, in the same preferences file
		// Campaign keeps display counts in.
		activity.getSharedPreferences(activity.getPackageName() + ".promotion", 0).edit()
				.putString("1-localImageUrl", file.getPath()).commit();
		assertEquals(file.getPath(), load(URL).tmpImagePath);
		file.delete();
		// Once that file is gone, the image is fetched again into a new path.
		assertNotEquals(file.getPath(), load(URL).tmpImagePath);
	}

	@Test
	public void failuresReportTheirErrorCode() throws Exception {
		// The stub server answers 404 for a missing file, so the campaign load fails.
		assertFalse(load("http://localhost:8080/missing.json").hasPromotion());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// The campaign loads, but with storage unmounted the banner cannot be cached, so the photo
		// error is reported.
		assertFalse(load(URL).isLoaded());
		assertEquals(Arrays.asList("failed " + Promotion.ERROR_CODE_FAILED_TO_LOAD_CAMPAIGN,
				"failed " + Promotion.ERROR_CODE_FAILED_TO_LOAD_PHOTO), events);
	}
}
