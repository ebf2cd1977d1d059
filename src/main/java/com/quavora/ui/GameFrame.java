/*
 * Container for the game screen. closeUI removes the UILayout recorded in mapCity.currentUI and
 * clears that record, and does nothing when none is recorded.
 */
package com.quavora.ui;

import android.content.Context;
import android.widget.RelativeLayout;

public class GameFrame extends RelativeLayout {

	public MapCity mapCity = new MapCity();

	public GameFrame(Context context) {
		super(context);
	}

	/** 关闭打开的UI */
	public void closeUI() {
		if (mapCity.currentUI != null) {
			removeView(mapCity.currentUI);
			mapCity.currentUI = null;
		}
	}
}
