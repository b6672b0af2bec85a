/*
 * Holds a table-plaque ad size as whole-number width and height, plus their ratio, with two
 * presets.
 */
package com.evtatia.advertising;

public class AdsTablePlaqueSize {
	public static final AdsTablePlaqueSize SIZE_300X250 = new AdsTablePlaqueSize(300, 250);
	public static final AdsTablePlaqueSize SIZE_360X600 = new AdsTablePlaqueSize(360, 600);
	
	private int width;
	private int height;
	private float adScale;
	
	public AdsTablePlaqueSize(float width, float height) {
		this.width = (int) width;
		this.height = (int) height;
		// The ratio uses the float arguments before truncation, e.g. 300 / 250 = 1.2 and 360 / 600
		// = 0.6.
		adScale = width / height;
	}
	public float getAdScale() {
		return adScale;
	}
	public int getHeight() {
		return height;
	}
	
	public int getWidth() {
		return width;
	}
}
