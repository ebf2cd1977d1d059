/*
 * Posts a message to the login server on a new thread. It hands the reply, or a refusal built from
 * the connection error, to gameHandler as LOGIN_REPLY, and keeps the sent message in the data for
 * onLoginReply.
 */
package com.quavora.util;

import android.os.Message;

import com.quavora.journey.GameActivity;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

public class SoapUtil {

	/** gameHandler的消息：登录服务器、游戏服务器的回复 */
	public static final int LOGIN_REPLY = 1, GAME_REPLY = 2;

	/**
	 * 在新线程中发往登录服务器，回复（失败则为拒绝）与原消息（data的request）交给gameHandler
	 */
	public static void sendMessageWithThread(final String message) {
		final String url = GameActivity.gameActivity.getSetting("login_url");
		new Thread(() -> {
			String reply;
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				// Enabling output makes HttpURLConnection send a POST.
				connection.setDoOutput(true);
				try (OutputStream out = connection.getOutputStream()) {
					out.write(message.getBytes(StandardCharsets.UTF_8));
				}
				try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
					// The "\\A" delimiter makes next() return the whole body as one token.
					reply = in.useDelimiter("\\A").next();
				}
			} catch (IOException e) {
				reply = refusal(e);
			}
			Message msg = GameActivity.gameActivity.gameHandler.obtainMessage(LOGIN_REPLY, reply);
			msg.getData().putString("request", message);
			msg.sendToTarget();
		}).start();
	}

	static String refusal(IOException e) {
		// quote escapes the text, so a reason that contains quotes still gives valid JSON.
		return "{\"ok\":false,\"reason\":" + JSONObject.quote("连接服务器失败：" + e.getMessage()) + "}";
	}
}
