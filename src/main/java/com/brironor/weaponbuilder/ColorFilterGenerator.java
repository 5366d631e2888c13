package com.brironor.weaponbuilder;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Builds the colour filter of a part's style from its four adjustments. Each is 0 for "as is":
 * brightness adds that much to each channel, contrast and saturation are percentages added to or
 * taken from 100, and hue turns the colours by that many degrees.
 */
public class ColorFilterGenerator {

	// luminance weights of red, green and blue
	private static final float LUM_R = 0.213f;
	private static final float LUM_G = 0.715f;
	private static final float LUM_B = 0.072f;

	public static ColorFilter adjustColor(int brightness, int contrast, int saturation, int hue) {
		ColorMatrix cm = new ColorMatrix();
		cm.postConcat(hueMatrix(hue));

		ColorMatrix sat = new ColorMatrix();
		sat.setSaturation(Math.max(0f, 1f + clamp(saturation, 100) / 100f));
		cm.postConcat(sat);

		float scale = 1f + clamp(contrast, 100) / 100f;
		float shift = 128f * (1f - scale);
		cm.postConcat(new ColorMatrix(new float[] {
				scale, 0, 0, 0, shift,
				0, scale, 0, 0, shift,
				0, 0, scale, 0, shift,
				0, 0, 0, 1, 0 }));

		float add = clamp(brightness, 255);
		cm.postConcat(new ColorMatrix(new float[] {
				1, 0, 0, 0, add,
				0, 1, 0, 0, add,
				0, 0, 1, 0, add,
				0, 0, 0, 1, 0 }));
		return new ColorMatrixColorFilter(cm);
	}

	// Turns the hue about the grey axis, keeping luminance.
	private static ColorMatrix hueMatrix(int degrees) {
		double radians = Math.toRadians(clamp(degrees, 180));
		float cos = (float) Math.cos(radians);
		float sin = (float) Math.sin(radians);
		return new ColorMatrix(new float[] {
				LUM_R + cos * (1 - LUM_R) - sin * LUM_R, LUM_G - cos * LUM_G - sin * LUM_G,
				LUM_B - cos * LUM_B + sin * (1 - LUM_B), 0, 0,
				LUM_R - cos * LUM_R + sin * 0.143f, LUM_G + cos * (1 - LUM_G) + sin * 0.140f,
				LUM_B - cos * LUM_B - sin * 0.283f, 0, 0,
				LUM_R - cos * LUM_R - sin * (1 - LUM_R), LUM_G - cos * LUM_G + sin * LUM_G,
				LUM_B + cos * (1 - LUM_B) + sin * LUM_B, 0, 0,
				0, 0, 0, 1, 0 });
	}

	private static float clamp(int value, int limit) {
		return Math.max(-limit, Math.min(limit, value));
	}
}
