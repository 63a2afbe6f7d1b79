/*
 * Static wrapper only: the number becomes its decimal string and is handed, with the constant 2,
 * to the shared ToastManager image loader.
 */
package com.quadarix.kids;

import android.view.View;

import com.quadarix.helper.ToastManager;

/**
 * Puts a picture of the downloaded kids resource pack, named by its number, on a view; without
 * the pack the view keeps its layout look.
 */
public class ImageHelper {
	public static void setImage(View view, int id) {
		ToastManager.getInstance().loadImage(view, String.valueOf(id), 2);
	}
}
