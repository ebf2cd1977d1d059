/*
 * A green game screen that holds one GameFrame; doShowUIView only makes it visible again.
 */
package com.quavora.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import com.quavora.ui.GameFrame;

/**
 * 游戏界面
 */
public class UIView extends RelativeLayout {

	public GameFrame gameFrame;

	public UIView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(0x1B, 0x5E, 0x20));
		gameFrame = new GameFrame(context);
		addView(gameFrame);
	}

	public void doShowUIView() {
		setVisibility(VISIBLE);
	}
}
