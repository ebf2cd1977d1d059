/*
 * Keeps one static socket to the game server, opened on the first send with the host and port from
 * settings. Each send runs on a new thread, and the synchronized send lets only one thread write
 * at a time. A reader thread started with the connection passes every received line to gameHandler
 * as GAME_REPLY. A failed connect is reported the same way, as a refusal in the same JSON form,
 * and after close the next send reconnects.
 */
package com.quavora.util;

import com.quavora.journey.GameActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * 与游戏服务器的socket连接，每条消息一行
 */
public class MessageSend {

	private static Socket socket;
	private static PrintWriter out;

	public static void sendMessage(final String message) {
		new Thread(() -> send(message)).start();
	}

	private static synchronized void send(String message) {
		try {
			if (out == null) connect();
			out.println(message);
		} catch (IOException e) {
			// PrintWriter.println reports no IOException, so this catch sees only connect
			// failures.
			reply(SoapUtil.refusal(e));
		}
	}

	private static void connect() throws IOException {
		GameActivity activity = GameActivity.gameActivity;
		socket = new Socket(activity.getSetting("game_host"), Integer.parseInt(activity.getSetting("game_port")));
		out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
		final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
		new Thread(() -> {
			try {
				for (String line; (line = in.readLine()) != null; ) reply(line);
			} catch (IOException closed) {
				//连接已关闭
			}
		}).start();
	}

	private static void reply(String line) {
		GameActivity.gameActivity.gameHandler.obtainMessage(SoapUtil.GAME_REPLY, line).sendToTarget();
	}

	public static synchronized void close() {
		try {
			if (socket != null) socket.close();
		} catch (IOException ignored) {
		}
		socket = null;
		out = null;
	}
}
