package com.lu.flashlightla;

import com.lu.promotion.PromotionActivity;

/**
 * The exit screen: the promotion shown as the user leaves the app.
 */
public class ExitActivity extends PromotionActivity {
}
