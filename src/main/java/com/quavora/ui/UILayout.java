/*
 * A plain RelativeLayout type for panels that GameFrame can close.
 */
package com.quavora.ui;

import android.content.Context;
import android.widget.RelativeLayout;

public class UILayout extends RelativeLayout {

	public UILayout(Context context) {
		super(context);
	}
}
