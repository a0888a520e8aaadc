/*
 * Receives each color picked on the gradient bar, packed as ARGB.
 */
package com.xy.mobile.shaketoflashlight.ui;

public interface ValueChangeListener {
	void onValueChanged(int color);
}
