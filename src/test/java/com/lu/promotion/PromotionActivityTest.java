/*
 * Checks PromotionActivity on its own, started with an intent that carries a banner path and a
 * package name: how the banner is sized to the screen and where each button leads.
 */
package com.lu.promotion;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Display;
import android.view.ViewGroup;

import com.lu.flashlightla.AppConstant;
import com.lu.flashlightla.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PromotionActivityTest {

	// The stub campaign's banners: compass.png is 320x160, notes.png 160x320
	PromotionActivity start(String image) {
		// The paths point at the stub campaign's banner files, the same files the stub server
		// serves.
		Intent intent = new Intent().putExtra("com.lu.EXTRA_TMP_IMAGE_PATH", "stubs/campaign/" + image)
				.putExtra("com.lu.EXTRA_PACKAGE_NAME", "com.example.notes");
		return Robolectric.buildActivity(PromotionActivity.class, intent).setup().get();
	}

	@Test
	public void bannerFitsNinetyPercentOfTheScreenKeepingItsRatio() {
		PromotionActivity activity = start("compass.png");
		Display display = activity.getWindowManager().getDefaultDisplay();
		ViewGroup.LayoutParams params = activity.findViewById(R.id.banner_image).getLayoutParams();
		// The wide 320x160 banner is capped by the screen width, so its height is half that width,
		// keeping the 2:1 ratio.
		assertEquals((int) (0.9 * display.getWidth()), params.width);
		assertEquals(params.width / 2, params.height);
		params = start("notes.png").findViewById(R.id.banner_image).getLayoutParams();
		// The tall 160x320 banner is capped by the screen height instead, with its width at half
		// of it.
		assertEquals((int) (0.9 * display.getHeight()), params.height);
		assertEquals(params.height / 2, params.width);
	}

	@Test
	public void buttonsCloseOrOpenTheStorePage() {
		PromotionActivity activity = start("compass.png");
		activity.findViewById(R.id.closeBtn).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(R.anim.fade_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
		activity = start("compass.png");
		activity.findViewById(R.id.validateBtn).performClick();
		assertEquals("market://details?id=com.example.notes", shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(activity.isFinishing());
		// The switch is a static field read on each click, so it is set back to "on" right after
		// the click to keep later tests on Google Play.
		AppConstant.SETTING.MARKET_SWITCH_GP = "off";
		start("compass.png").findViewById(R.id.banner_image).performClick();
		AppConstant.SETTING.MARKET_SWITCH_GP = "on";
		assertEquals("samsungapps://ProductDetail/com.example.notes", shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
