/*
 * Holds one style's settings: brightness, contrast, saturation, hue, a color, a texture ID, a
 * name, a date string and a row ID. Values are set only by the constructor, and there are no
 * setters, so an item never changes after it is built.
 */
package com.brironor.weaponbuilder;

public class StyleItem {
	private int brightness;
	private int contrast;
	private int saturation;
	private int hue;
	private int color;
	private int textureID;
	private String styleName;
	private String date;
	private int rowID;

	/**
	 * The arguments are stored unchecked in the order given, and null strings stay null.
	 */
	public StyleItem(int brightness, int contrast, int saturation, int hue,
			int color, int textureID, String styleName, String date, int rowID) {
		this.brightness = brightness;
		this.contrast = contrast;
		this.saturation = saturation;
		this.hue = hue;
		this.color = color;
		this.textureID = textureID;
		this.styleName = styleName;
		this.date = date;
		this.rowID = rowID;
	}

	public int getbrightness() {
		return this.brightness;
	}

	public int getcontrast() {
		return this.contrast;
	}

	public int getsaturation() {
		return this.saturation;
	}

	public int gethue() {
		return this.hue;
	}

	public int getcolor() {
		return this.color;
	}

	public int gettextureID() {
		return this.textureID;
	}

	public String getstyleName() {
		return this.styleName;
	}
	
	public String getdate() {
		return this.date;
	}
	public int getRowID() {
		return this.rowID;
	}

	
}
