/*
 * Hosts the game: onCreate publishes this activity in the static gameActivity, loads
 * assets/settings.properties, keeps the screen on and shows MainView. Other classes reach
 * settings, scaling or gameHandler through gameActivity, so they work only after onCreate has run.
 * Worker threads post server replies to gameHandler, which parses them on the main thread. A login
 * reply saves the user and fills the server lists, and a successful game reply replaces the
 * content with a new UIView.
 */
package com.quavora.journey;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;

import com.quavora.service.LoginService;
import com.quavora.util.SoapUtil;
import com.quavora.view.ConfirmDialogView;
import com.quavora.view.MainView;
import com.quavora.view.UIView;
import com.quavora.vo.Login;
import com.quavora.vo.ServerState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class GameActivity extends Activity {

	public static GameActivity gameActivity;
	public MainView mainView;
	public UIView uiView;//游戏界面
	public PowerManager.WakeLock wakeLock;
	private Properties settings;

	/** 主线程的Handler：服务器的回复，对话框 */
	public Handler gameHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case SoapUtil.LOGIN_REPLY:
					// msg.obj is the reply text, and the "request" entry of the data is the
					// message SoapUtil sent, which is needed to save the login.
					onLoginReply(new JSONObject((String) msg.obj), new JSONObject(msg.getData().getString("request")));
					break;
				case SoapUtil.GAME_REPLY:
					onGameReply(new JSONObject((String) msg.obj));
					break;
				case 5:
					new ConfirmDialogView(GameActivity.this, msg.getData()).show();
					break;
				}
			} catch (JSONException e) {
				// Reply text that is not JSON, or that lacks a key read with getString or
				// getBoolean, ends here and the parser's message is shown in a dialog.
				ConfirmDialogView.showMessage(e.toString(), "updateLogin", 1);
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gameActivity = this;
		settings = new Properties();
		try (InputStream in = getAssets().open("settings.properties")) {
			settings.load(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "quavora:game");
		wakeLock.acquire();
		mainView = new MainView(this);
		setContentView(mainView);
	}

	public String getSetting(String key) {
		return settings.getProperty(key);
	}

	/** 所有控件按标准800x480屏幕的坐标摆放，换算到当前屏幕 */
	public int getStandardPixel_X(int x) {
		// Multiplying before dividing keeps precision and truncates once: on a 1280-pixel width, x
		// = 250 gives 250 * 1280 / 800 = 400.
		return x * getResources().getDisplayMetrics().widthPixels / 800;
	}

	public int getStandardPixel_Y(int y) {
		return y * getResources().getDisplayMetrics().heightPixels / 480;
	}

	/** checkLogin的回复 */
	private void onLoginReply(JSONObject reply, JSONObject request) throws JSONException {
		if (!reply.getBoolean("ok")) {
			ConfirmDialogView.showMessage(reply.getString("reason"), "updateLogin", 1);
			return;
		}
		// para1 must contain '@', or index 1 throws an exception that the handler does not catch.
		// The part after '@' goes first, so para1 "bob@3" saves the user id "3bob".
		String[] nameAndPlatform = request.getString("para1").split("@");
		new LoginService().saveLoginUser(new Login(nameAndPlatform[1] + nameAndPlatform[0], request.getString("para2")));
		mainView.showLoadServerProgress(this);
		JSONArray servers = reply.getJSONArray("servers");
		List<ServerState> serverList = new ArrayList<ServerState>();
		for (int i = 0; i < servers.length(); i++) {
			serverList.add(new ServerState(servers.getJSONObject(i).getString("name"), servers.getJSONObject(i).getString("state")));
		}
		// One list is shared by mainView and the surface, whose render thread reads it each frame.
		mainView.serverMessageList = serverList;
		mainView.loginAnimationSurfaceView.serverList = serverList;
		// Because it is posted, showServerList runs after this message is handled, on a later pass
		// of the main looper.
		gameHandler.post(mainView::showServerList);
	}

	/** UserRegister的回复 */
	private void onGameReply(JSONObject reply) throws JSONException {
		if (reply.getBoolean("ok")) {
			mainView.clearView(true);
			uiView = new UIView(this);
			setContentView(uiView);
		} else {
			ConfirmDialogView.showMessage(reply.getString("reason"), "register", 0);
		}
	}
}
