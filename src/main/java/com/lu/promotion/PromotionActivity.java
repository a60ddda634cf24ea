/*
 * Shows a downloaded banner from a file path extra, scaled to fit 90% of the screen and centred. A
 * close button sits at its lower-left corner and a confirm button at its lower-right, each a
 * square one eighth of the banner width. Tapping the banner or the confirm button opens the store
 * page for the package name extra and finishes; the close button and back finish with a fade.
 */
package com.lu.promotion;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lu.flashlightla.R;

public class PromotionActivity extends Activity {

	private String packageName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promotion);

		String tmpImagePath = getIntent().getStringExtra("com.lu.EXTRA_TMP_IMAGE_PATH");
		packageName = getIntent().getStringExtra("com.lu.EXTRA_PACKAGE_NAME");
		// If either extra is missing, the layout stays as inflated, with no sizing and no click
		// handlers.
		if(tmpImagePath == null || packageName == null) {
			return;
		}

		ImageView imageView = findViewById(R.id.banner_image);

		Display display = getWindowManager().getDefaultDisplay(); 
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		int imageWidth = (int) (0.9 * screenWidth);
		int imageHeight = (int) (0.9 * screenHeight);
		Bitmap bmp = Utils.getBitmap(tmpImagePath);
		// If the file cannot be decoded, the box keeps the full 90% size.
		if(bmp != null) {
			imageView.setImageBitmap(bmp);
			// Fit the bitmap inside 90% of the screen, keeping its aspect ratio
			if(bmp.getHeight() * imageWidth / bmp.getWidth() >= imageHeight) {
				imageWidth = bmp.getWidth() * imageHeight / bmp.getHeight();
			} else {
				imageHeight = bmp.getHeight() * imageWidth / bmp.getWidth();
			}
		}
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageWidth, imageHeight);
		params.gravity = Gravity.TOP;
		// Equal margins on both sides centre the box; with TOP gravity, the top margin pushes it
		// down by half the spare height.
		params.leftMargin = (screenWidth - imageWidth) / 2;
		params.topMargin = (screenHeight - imageHeight) / 2;
		imageView.setLayoutParams(params);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openStore();
			}
		});


		ImageView closeBtn = findViewById(R.id.closeBtn);
		// Reuses the banner's margins so the button's corner meets the banner's lower-left corner;
		// a 900 px wide banner gives a 112 px button.
		params = new FrameLayout.LayoutParams(imageWidth / 8, imageWidth / 8);
		params.gravity = Gravity.BOTTOM;
		params.leftMargin = (screenWidth - imageWidth) / 2;
		params.bottomMargin = (screenHeight - imageHeight) / 2;
		closeBtn.setLayoutParams(params);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				back();
			}
		});

		ImageView validateBtn = findViewById(R.id.validateBtn);
		params = new FrameLayout.LayoutParams(imageWidth / 8, imageWidth / 8);
		// Mirrors the close button onto the banner's lower-right corner.
		params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		params.rightMargin = (screenWidth - imageWidth) / 2;
		params.bottomMargin = (screenHeight - imageHeight) / 2;
		validateBtn.setLayoutParams(params);
		validateBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openStore();
			}
		});
	}

	private void back() {
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	private void openStore() {
		// Finishes without the fade override that back and onBackPressed apply.
		Utils.openStore(this, packageName);
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

}
