/*
 * Remembers the last successful login in the private "login" preferences and reads the platform
 * setting. The preferences field is taken from GameActivity.gameActivity at construction, so
 * instances can be created only after the activity's onCreate.
 */
package com.quavora.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavora.journey.GameActivity;
import com.quavora.vo.Login;

/**
 * 本机保存的登录信息
 */
public class LoginService {

	private SharedPreferences preferences = GameActivity.gameActivity.getSharedPreferences("login", Context.MODE_PRIVATE);

	/** 最后登录成功的用户，或null */
	public Login queryLoginUserOfRunning() {
		String userId = preferences.getString("userId", null);
		// A user id saved without a password yields an empty password, not null.
		return userId == null ? null : new Login(userId, preferences.getString("userPassword", ""));
	}

	/** 登录成功后记住该用户 */
	public void saveLoginUser(Login login) {
		preferences.edit().putString("userId", login.getUserId()).putString("userPassword", login.getUserPassword()).apply();
	}

	/** 推广平台信息，首个字段为平台编号 */
	public String queryPromotionPlatformMessage() {
		return GameActivity.gameActivity.getSetting("platform_message");
	}
}
