/*
 * Loads an image from an assets folder and scales it to a size given in 800x480 coordinates, for
 * use as a view background. type indexes FOLDERS, so only 0 and 1 are accepted.
 */
package com.quavora.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.quavora.journey.GameActivity;

import java.io.IOException;
import java.io.InputStream;

public class BitmapDecoder {

	private static final String[] FOLDERS = {"backpack/", "login/"};

	/**
	 * 从assets读取图片（type 0: backpack/，1: login/），缩放到标准屏幕上的width x height
	 */
	public static BitmapDrawable getBitmapDrawable(String name, int type, int width, int height) {
		GameActivity activity = GameActivity.gameActivity;
		try (InputStream in = activity.getAssets().open(FOLDERS[type] + name)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			return new BitmapDrawable(activity.getResources(), Bitmap.createScaledBitmap(bitmap,
					activity.getStandardPixel_X(width), activity.getStandardPixel_Y(height), true));
		} catch (IOException e) {
			// A missing asset surfaces as an IllegalArgumentException that carries the file name.
			throw new IllegalArgumentException(name, e);
		}
	}
}
