/*
 * Checks the app end to end: Device.run drives MainActivity against the stub campaign server and
 * returns the screens opened, in order, which are checked here one by one.
 */
package com.lu.flashlightla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lu.promotion.PromotionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startShowsPromotionAndBackShowsExitScreen() throws Exception {
		List<Intent> screens = Device.run();
		assertEquals(PromotionActivity.class.getName(), screens.get(0).getComponent().getClassName());
		assertEquals("com.example.compass", screens.get(0).getStringExtra("com.lu.EXTRA_PACKAGE_NAME"));
		// The start promotion hands over the path of a cached banner file, which must already
		// exist on disk.
		assertTrue(new File(screens.get(0).getStringExtra("com.lu.EXTRA_TMP_IMAGE_PATH")).exists());
		assertEquals(ExitActivity.class.getName(), screens.get(1).getComponent().getClassName());
	}
}
