/* Stand-in for the SDK's backend: does the work of the API paths, answers JSON, logs each request. */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class StubServer {
	public static final int PORT = 18093;
	public static final List<String> requests = new CopyOnWriteArrayList<>();
	public static final Map<String, String> orders = new ConcurrentHashMap<>();
	public static int liveVersion;
	public static int newestVersion;
	private static HttpServer server;
	private static final AtomicInteger orderCount = new AtomicInteger();
	private static final int[] PROMO_COLORS = {0x1565C0, 0xEF6C00};
	private static final List<String> LANGUAGES = Arrays.asList("en", "zh-TW");
	/** Text id, then its text in each of LANGUAGES. */
	private static final String[] TEXTS = {
			"error_title", "Error", "錯誤",
			"login_fail", "Login failed.", "登入失敗。",
			"google_billing_google_not_support", "Google Play is not available.", "無法使用 Google Play。",
			"google_billing_another_trading", "Another purchase is running.", "另一筆交易進行中。",
			"permission_storage_access", "Storage keeps your game data.", "需要儲存空間以保存遊戲資料。",
			"client_rating_title", "Rate us", "給我們評分",
			"client_rating_guide", "Enjoying the game? Rate it!", "喜歡這款遊戲嗎？給我們評分吧！",
			"clinet_rating_go_rating", "Rate", "去評分",
			"client_no_thanks", "No, thanks", "不用了",
			"client_comment_guide", "Tell us what to do better.", "告訴我們如何做得更好。",
			"client_go_comment", "Contact us", "聯絡客服",
			"update_title", "Update", "更新",
			"update_message", "A new version is out.", "有新版本。",
			"update_latest", "You have the latest version.", "已是最新版本。"};

	public static synchronized void start(int live, int newest) throws Exception {
		liveVersion = live;
		newestVersion = newest;
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
			server.createContext("/", StubServer::handle);
			server.start();
		}
	}

	private static void handle(HttpExchange exchange) {
		try {
			String path = exchange.getRequestURI().getPath().replaceFirst("^/(test/)?", "");
			Map<String, String> form = new HashMap<>();
			for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				String[] kv = pair.split("=", 2);
				if (kv.length == 2) {
					form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
				}
			}
			requests.add(path + " " + form);
			System.out.println("[stub server] " + path + " " + form);
			if (path.startsWith("promo/")) {
				int[] pixels = new int[64 * 32];
				Arrays.fill(pixels, PROMO_COLORS[Integer.parseInt(path.replaceAll("\\D", "")) - 1]);
				BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
				image.setRGB(0, 0, 64, 32, pixels, 0, 64);
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(image, "png", png);
				send(exchange, "image/png", png.toByteArray());
				return;
			}
			JSONObject answer = answer(path, form);
			if (answer == null) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				send(exchange, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			exchange.close();
		}
	}

	private static JSONObject answer(String path, Map<String, String> form) throws Exception {
		String language = form.getOrDefault("language", "");
		switch (path) {
			case "checkEnv":
				return new JSONObject().put("test", Integer.parseInt(form.get("version")) > liveVersion);
			case "checkLanguage":
				return new JSONObject().put("language", supported(language));
			case "promoInfo":
				JSONArray promo = new JSONArray();
				for (int n = 1; n <= PROMO_COLORS.length; n++) {
					promo.put(new JSONObject().put("imageId", n).put("imagePath", "http://127.0.0.1:" + PORT + "/promo/" + n + ".png"));
				}
				return new JSONObject().put("promo", promo);
			case "resourceLanguage":
				JSONObject texts = new JSONObject();
				for (int i = 0; i < TEXTS.length; i += 3) {
					texts.put(TEXTS[i], TEXTS[i + 1 + LANGUAGES.indexOf(supported(language))]);
				}
				return new JSONObject().put("texts", texts);
			case "payInfo":
				String orderId = "GT" + orderCount.incrementAndGet();
				orders.put(orderId, form.get("productName"));
				return new JSONObject().put("orderId", orderId);
			case "payVerify":
				String sku = new JSONObject(form.get("purchase")).optString("productId");
				return new JSONObject().put("result", orders.remove(form.get("orderId"), sku) ? 0 : 1);
			case "analytic/custom":
				String hash = md5(form.get("gamecode") + form.get("uid") + form.get("ostype") + form.get("time") + form.get("version"));
				return new JSONObject().put("result", hash.equals(form.get("hash")) ? 0 : 1);
			case "update":
				return new JSONObject().put("version", newestVersion);
			default:
				return null;
		}
	}

	/**
	 * The supported tag equal to language, else one of the same primary language, else "en".
	 */
	private static String supported(String language) {
		String found = "en";
		for (String tag : LANGUAGES) {
			if (tag.equalsIgnoreCase(language)) {
				return tag;
			} else if (tag.split("-")[0].equalsIgnoreCase(language.split("-")[0])) {
				found = tag;
			}
		}
		return found;
	}

	private static String md5(String text) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws Exception {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
	}
}
