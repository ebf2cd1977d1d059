/*
 * Holds only the open UILayout, which GameFrame.closeUI removes.
 */
package com.quavora.ui;

public class MapCity {

	public UILayout currentUI;//当前打开的UI，没有则为null
}
