package com.lu.promotion;

/**
 * One app of a campaign; the display count is the one saved by Campaign.increaseDisplayCount.
 */
public class RecApp {

	/**
	 * Package-private and set directly by Campaign. With no setters, other packages can only read
	 * them.
	 */
	String id;
	String packageName;
	String imageUrl;
	int displayLimit;
	int displayCount;

	public String getId() {
		return id;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getDisplayLimit() {
		return displayLimit;
	}

	public int getDisplayCount() {
		return displayCount;
	}
}
