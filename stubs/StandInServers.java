/*
 * Stand-in for the game's login server (HTTP) and game server (socket, a JSON line a message), at the addresses
 * of assets/settings.properties. Started before the tests as a surefire listener, or alone by main().
 */
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServers extends RunListener {

	/** account name -> {password, role id, nickname} */
	private static final Map<String, String[]> accounts = new ConcurrentHashMap<>();
	private static boolean started;

	public static void main(String[] args) throws IOException {
		start();
	}

	@Override
	public void testRunStarted(Description description) throws IOException {
		start();
	}

	static synchronized void start() throws IOException {
		if (started) return;
		started = true;
		Properties settings = new Properties();
		try (InputStream in = new FileInputStream("assets/settings.properties")) {
			settings.load(in);
		}
		URI login = URI.create(settings.getProperty("login_url"));
		HttpServer http = HttpServer.create(new InetSocketAddress(login.getHost(), login.getPort()), 0);
		http.createContext(login.getPath(), exchange -> {
			byte[] reply = answer(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		http.start();
		ServerSocket game = new ServerSocket(Integer.parseInt(settings.getProperty("game_port")), 50,
				InetAddress.getByName(settings.getProperty("game_host")));
		Thread acceptor = new Thread(() -> {
			while (true) {
				try {
					Socket client = game.accept();
					new Thread(() -> serve(client)).start();
				} catch (IOException e) {
					return;
				}
			}
		});
		acceptor.setDaemon(true);
		acceptor.start();
	}

	private static void serve(Socket client) {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
				PrintWriter out = new PrintWriter(client.getOutputStream(), true, StandardCharsets.UTF_8)) {
			for (String line; (line = in.readLine()) != null; ) out.println(answer(line));
		} catch (IOException closed) {
		}
	}

	/** One message in, its reply out. */
	static String answer(String message) {
		try {
			JSONObject request = new JSONObject(message), reply = new JSONObject();
			String[] para1 = request.getString("para1").split("@");
			switch (request.getString("method")) {
			case "checkLogin": {//para1 name@platform, para2 password
				String[] account = accounts.get(para1[0]);
				if (account == null || !account[0].equals(request.getString("para2"))) {
					return reply.put("ok", false).put("reason", "账号或密码错误").toString();
				}
				return reply.put("ok", true).put("servers", new JSONArray()
						.put(new JSONObject().put("name", "一区 长安").put("state", "畅通"))
						.put(new JSONObject().put("name", "二区 洛阳").put("state", "繁忙"))).toString();
			}
			case "UserRegister": {//para1 name@password@device, para2 role@nickname@platform message
				String[] para2 = request.getString("para2").split("@");
				boolean free = accounts.putIfAbsent(para1[0], new String[] {para1[1], para2[0], para2[1]}) == null;
				return (free ? reply.put("ok", true) : reply.put("ok", false).put("reason", "账号已存在")).toString();
			}
			}
			return reply.put("ok", false).put("reason", "unknown method").toString();
		} catch (JSONException e) {
			return "{\"ok\":false,\"reason\":\"bad message\"}";
		}
	}
}
