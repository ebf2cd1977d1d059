/*
 * Builds the account form from login/ assets placed at 800x480 positions: a name field, a password
 * field and two buttons, each an image with a label image on top. Confirm (ids 9 and 10) needs
 * both fields non-empty, stores name@password in nameandpass and switches mainView to view 3. Back
 * (ids 11 and 13) switches mainView to view 1. Callers also use these ids with findViewById.
 */
package com.quavora.view;

import android.content.Context;
import android.graphics.Color;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quavora.journey.GameActivity;
import com.quavora.util.BitmapDecoder;

/**
 * 注册账号界面
 */
public class RegistView extends RelativeLayout implements View.OnTouchListener {

	/**
	 * Static, so it can still be read after this view is replaced; name "bob" and password "pw"
	 * give "bob@pw".
	 */
	public static String nameandpass;//账号@密码
	private EditText regist_name;
	private EditText regist_pass;

	public RegistView(Context context) {
		super(context);
		place(new ImageView(context), 0, 278, 156, "login_txtid.png", 61, 21);
		regist_name = (EditText) place(new EditText(context), 7, 278, 182, "login_txtbg.png", 246, 47);
		place(new ImageView(context), 0, 278, 241, "login_txtpwd.png", 60, 21);
		regist_pass = (EditText) place(new EditText(context), 8, 278, 270, "login_txtbg.png", 246, 47);
		regist_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
		for (EditText field : new EditText[] {regist_name, regist_pass}) {
			field.setTextColor(Color.WHITE);
			field.setSingleLine(true);
		}
		/** 确定按钮*/
		place(new ImageView(context), 9, 231, 369, "login_btnbg.png", 123, 46).setOnTouchListener(this);
		// Each label lies over its button, so both views listen and map to the same case.
		place(new ImageView(context), 10, 265, 380, "login_txt3.png", 55, 22).setOnTouchListener(this);
		/** 返回按钮*/
		place(new ImageView(context), 11, 453, 369, "login_btnbg.png", 123, 46).setOnTouchListener(this);
		place(new ImageView(context), 13, 487, 380, "login_txt4.png", 55, 22).setOnTouchListener(this);
	}

	/**
	 * The margins put the view's top-left corner at the scaled position, and the background is
	 * scaled to width x height.
	 */
	private View place(View view, int id, int x, int y, String bitMapname, int width, int height) {
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(GameActivity.gameActivity.getStandardPixel_X(x), GameActivity.gameActivity.getStandardPixel_Y(y), 0, 0);
		view.setLayoutParams(layoutParams);
		// 0 means the id is left unset, as for the two text labels.
		if (id != 0) view.setId(id);
		view.setBackgroundDrawable(BitmapDecoder.getBitmapDrawable(bitMapname, 1, width, height));
		addView(view);
		return view;
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Returning true on the press keeps the gesture's later events, including the release,
		// coming to this view.
		if (event.getAction() != MotionEvent.ACTION_UP) return true;
		switch (v.getId()) {
		case 9:
		case 10:
			// Only fully empty text is refused; spaces count as input.
			if (regist_name.getText().toString().equals("")) {
				Toast.makeText(GameActivity.gameActivity, "账号不能为空", Toast.LENGTH_SHORT).show();
			} else if (regist_pass.getText().toString().equals("")) {
				Toast.makeText(GameActivity.gameActivity, "密码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				nameandpass = regist_name.getText() + "@" + regist_pass.getText();
				GameActivity.gameActivity.mainView.changeView(3);//创建角色
			}
			break;
		case 11:
		case 13:
			GameActivity.gameActivity.mainView.changeView(1);
			break;
		}
		return true;
	}
}
