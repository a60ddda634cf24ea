package com.lu.flashlightla;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.lu.promotion.PromotionActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Stand-in for the device: runs the app under Robolectric against the stub campaign server, backs
 * out once the exit promotion is ready, taps Get on the promotion and prints the screens opened.
 */
@RunWith(RobolectricTestRunner.class)
public class Device {

	@Test
	public void start() throws Exception {
		for(Intent intent : run()) {
			System.out.println(intent == null ? "no screen" : intent.toUri(0));
		}
	}

	static List<Intent> run() throws Exception {
		HttpServer server = CampaignServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		idle(() -> activity.exitPromotion != null && activity.exitPromotion.isLoaded());
		Intent promotion = shadowOf(activity).getNextStartedActivity();
		activity.onBackPressed();
		server.stop(0);
		Intent exit = shadowOf(activity).getNextStartedActivity();
		PromotionActivity screen = Robolectric.buildActivity(PromotionActivity.class, promotion).setup().get();
		screen.findViewById(R.id.validateBtn).performClick();
		return Arrays.asList(promotion, exit, shadowOf(screen).getNextStartedActivity());
	}

	/**
	 * Runs the main looper, where the loaders call back, until done or 5 seconds have passed.
	 */
	public static void idle(BooleanSupplier done) throws InterruptedException {
		for(int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
