// Stands in for the app's own server (not available here): serves shared/API.md on 127.0.0.1, with its data from data.json kept in memory.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

public final class ApiServer {

	private static final double EARTH_RADIUS = 6371000.0;
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	/** The keys of one order that /agency/getOrderInfo returns (what DoHelpOrderDetailJson.getOrderDetail reads). */
	private static final String[] INFO_KEYS = { "order_id", "order_sn", "state", "type", "order_user_id", "total_price",
			"add_time", "desc", "consignee_name", "consignee_phone", "consignee_address", "consignee_lat", "consignee_lon",
			"pickup_name", "pickup_phone", "pickup_address", "pickup_lat", "pickup_lon", "transport_name",
			"transport_price", "urgent_price", "cate_name", "goods_price", "weight_start", "weight_end", "weight_price" };

	/** A refusal: answered with its code and message, and result "". */
	private static final class Refusal extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final String code;

		Refusal(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	private final HttpServer http;
	private final ExecutorService pool;
	private final Map<String, Function<Map<String, String>, JsonElement>> routes = new HashMap<>();

	// The one user's data, guarded by this.
	private final JsonObject conf;
	private final JsonArray circles, riders;
	private final List<JsonObject> orders = new ArrayList<>(), withdrawals = new ArrayList<>(), recharges = new ArrayList<>();
	private final Set<String> follows = new HashSet<>();
	private final Map<String, JsonObject> comments = new HashMap<>();
	private BigDecimal balance;

	private ApiServer(int port) throws IOException {
		try (InputStream in = ApiServer.class.getResourceAsStream("/server/data.json")) {
			if (in == null) {
				throw new IOException("/server/data.json is not on the class path");
			}
			JsonObject data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
			conf = data.getAsJsonObject("conf");
			circles = data.getAsJsonArray("circles");
			riders = data.getAsJsonArray("riders");
			data.getAsJsonArray("orders").forEach(o -> orders.add(o.getAsJsonObject()));
			data.getAsJsonArray("withdrawals").forEach(w -> withdrawals.add(w.getAsJsonObject()));
			data.getAsJsonArray("follows").forEach(u -> follows.add(u.getAsString()));
			balance = new BigDecimal(data.get("balance").getAsString());
		}
		routes.put("/agency/getConf", f -> conf.deepCopy());
		routes.put("/agency/confirmOrder", this::confirmOrder);
		routes.put("/agency/pay", this::pay);
		routes.put("/agency/cancelOrder", this::cancelOrder);
		routes.put("/agency/getMyOrders", this::getMyOrders);
		routes.put("/agency/getOrderInfo", this::getOrderInfo);
		routes.put("/agency/getOrderGps", this::getOrderGps);
		routes.put("/agency/checkFollow", f -> new JsonPrimitive(follows.contains(need(f, "user_id")) ? "1" : "0"));
		routes.put("/agency/follow", this::follow);
		routes.put("/agency/commentOrder", this::commentOrder);
		routes.put("/pay/recharge", this::recharge);
		routes.put("/withdraw/list", f -> page(sorted(withdrawals, "time", "id"), f, w -> w.deepCopy()));
		routes.put("/interfaces/bbs/circles", f -> page(toList(circles), f, c -> c.deepCopy()));

		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "api-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::handle);
	}

	/** Binds 127.0.0.1:port with a fresh copy of /server/data.json and starts serving. */
	public static ApiServer start(int port) {
		try {
			ApiServer server = new ApiServer(port);
			server.http.start();
			return server;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Stops at once and frees the port. */
	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** The user's balance in yuan. */
	public synchronized double balance() {
		return balance.doubleValue();
	}

	public static void main(String[] args) throws InterruptedException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		start(port);
		System.out.println("ApiServer listening on http://127.0.0.1:" + port);
		Thread.currentThread().join();
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		String code = "1000", message = "成功";
		JsonElement result;
		try {
			Function<Map<String, String>, JsonElement> route = routes.get(ex.getRequestURI().getPath());
			if (route == null) {
				throw new Refusal("1004", "未知接口: " + ex.getRequestURI().getPath());
			}
			Map<String, String> f = fields(ex);
			// sign-in is stood in: any token is this one user's, even an empty one
			if (!f.containsKey("access_token")) {
				throw new Refusal("1001", "缺少 access_token");
			}
			synchronized (this) {
				result = route.apply(f);
			}
		} catch (Refusal r) {
			code = r.code;
			message = r.getMessage();
			result = new JsonPrimitive("");
		} catch (RuntimeException e) {
			code = "1005";
			message = "服务器内部错误: " + e;
			result = new JsonPrimitive("");
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("code", code);
		answer.addProperty("message", message);
		answer.add("result", result);
		byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.getResponseHeaders().set("Connection", "close");
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** The form fields of the query string and of the url-encoded body (the body wins). */
	private static Map<String, String> fields(HttpExchange ex) throws IOException {
		Map<String, String> f = new HashMap<>();
		parseForm(ex.getRequestURI().getRawQuery(), f);
		parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), f);
		return f;
	}

	private static void parseForm(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			try {
				String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
				into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			} catch (IllegalArgumentException e) {
				throw new Refusal("1001", "请求参数无法解析: " + pair);
			}
		}
	}

	// ---- the paths ----

	private JsonElement confirmOrder(Map<String, String> f) {
		String type = need(f, "type");
		if (!type.equals("1") && !type.equals("2")) {
			throw new Refusal("1001", "type 只能是 1（帮我取）或 2（帮我送）");
		}
		for (String k : new String[] { "pickup_name", "pickup_phone", "pickup_address", "consignee_name",
				"consignee_phone", "consignee_address" }) {
			need(f, k);
		}
		double pLat = coordinate(f, "pickup_lat", 90), pLon = coordinate(f, "pickup_lon", 180);
		double cLat = coordinate(f, "consignee_lat", 90), cLon = coordinate(f, "consignee_lon", 180);
		JsonObject transport = byId(conf.getAsJsonArray("transport"), need(f, "transport_id"), "交通工具");
		JsonObject cate = byId(conf.getAsJsonArray("cate"), need(f, "cate_id"), "物品类型");
		JsonObject weight = byId(conf.getAsJsonArray("weight"), need(f, "weight_id"), "物品重量");
		String urgentId = f.getOrDefault("urgent_id", "").trim();
		JsonObject urgent = urgentId.isEmpty() ? null : byId(conf.getAsJsonArray("urgent"), urgentId, "加急");

		// The same sums in the same order as the screens' setMoney, so the double is the same.
		double money = 0;
		if (urgent != null) {
			money += number(urgent, "price");
		}
		money += number(weight, "price");
		money += number(transport, "price");
		money += number(conf, "start_price");
		if (pLat != 0 && cLat != 0) {
			double km = distance(pLat, pLon, cLat, cLon) / 1000;
			if (km > number(conf, "start_distance")) {
				money += (km - number(conf, "start_distance")) / number(conf, "per_distance") * number(conf, "per_price");
			}
		}

		long id = orders.stream().mapToLong(o -> Long.parseLong(o.get("order_id").getAsString())).max().orElse(1000) + 1;
		String sn = "DH" + LocalDate.now(ZoneId.of("Asia/Shanghai")).format(DateTimeFormatter.BASIC_ISO_DATE) + id;
		JsonObject o = new JsonObject();
		o.addProperty("order_id", String.valueOf(id));
		o.addProperty("order_sn", sn);
		o.addProperty("state", "0");
		o.addProperty("type", type);
		o.addProperty("order_user_id", "0");
		o.addProperty("total_price", String.valueOf(money));
		o.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
		o.addProperty("desc", f.getOrDefault("desc", ""));
		for (String side : new String[] { "pickup", "consignee" }) {
			for (String k : new String[] { "_name", "_phone", "_address" }) {
				o.addProperty(side + k, f.get(side + k).trim());
			}
		}
		o.addProperty("pickup_lat", pLat);
		o.addProperty("pickup_lon", pLon);
		o.addProperty("consignee_lat", cLat);
		o.addProperty("consignee_lon", cLon);
		o.addProperty("cate_id", cate.get("id").getAsString());
		o.addProperty("cate_name", cate.get("name").getAsString());
		o.addProperty("weight_id", weight.get("id").getAsString());
		o.addProperty("weight_start", weight.get("start").getAsString());
		o.addProperty("weight_end", weight.get("end").getAsString());
		o.addProperty("weight_price", weight.get("price").getAsString());
		o.addProperty("transport_id", transport.get("id").getAsString());
		o.addProperty("transport_name", transport.get("name").getAsString());
		o.addProperty("transport_price", transport.get("price").getAsString());
		o.addProperty("urgent_id", urgentId);
		o.addProperty("urgent_price", urgent == null ? "0.00" : urgent.get("price").getAsString());
		o.addProperty("goods_price", "0.00");
		orders.add(o);

		JsonObject r = new JsonObject();
		r.addProperty("order_id", String.valueOf(id));
		r.addProperty("order_sn", sn);
		return r;
	}

	private JsonElement pay(Map<String, String> f) {
		String sn = need(f, "order_sn");
		JsonObject o = orders.stream().filter(x -> x.get("order_sn").getAsString().equals(sn)).findFirst()
				.orElseThrow(() -> new Refusal("1001", "没有这个订单: " + sn));
		requireState(o, "0", "只有未付款的订单可以支付");
		BigDecimal price = new BigDecimal(o.get("total_price").getAsString());
		if (balance.compareTo(price) < 0) {
			throw new Refusal("1003", "余额不足：余额 " + balance.toPlainString() + " 元，订单 " + price.toPlainString() + " 元");
		}
		balance = balance.subtract(price);
		o.addProperty("state", "1");
		return new JsonPrimitive("");
	}

	private JsonElement cancelOrder(Map<String, String> f) {
		JsonObject o = order(f);
		requireState(o, "0", "只有未付款的订单可以取消");
		o.addProperty("state", "5");
		return new JsonPrimitive("");
	}

	private JsonElement getMyOrders(Map<String, String> f) {
		String state = f.getOrDefault("state", "").trim();
		List<JsonObject> mine = new ArrayList<>();
		for (JsonObject o : sorted(orders, "add_time", "order_id")) {
			if (state.isEmpty() || state.equals(o.get("state").getAsString())) {
				mine.add(o);
			}
		}
		return page(mine, f, o -> {
			JsonObject item = new JsonObject();
			for (String k : new String[] { "order_id", "order_sn", "type", "state", "total_price", "add_time" }) {
				item.add(k, o.get(k));
			}
			return item;
		});
	}

	private JsonElement getOrderInfo(Map<String, String> f) {
		JsonObject o = order(f);
		JsonObject info = new JsonObject();
		for (String k : INFO_KEYS) {
			info.add(k, o.get(k).deepCopy());
		}
		JsonObject rider = rider(o.get("order_user_id").getAsString());
		info.addProperty("order_user_nick", rider == null ? "" : rider.get("nick").getAsString());
		info.addProperty("order_user_phone", rider == null ? "" : rider.get("phone").getAsString());
		return info;
	}

	private JsonElement getOrderGps(Map<String, String> f) {
		JsonObject o = order(f);
		requireState(o, "3", "订单不在配送中，没有骑手位置");
		JsonObject rider = rider(o.get("order_user_id").getAsString());
		if (rider == null) {
			throw new Refusal("1002", "订单没有骑手");
		}
		JsonObject r = new JsonObject();
		r.addProperty("lat", rider.get("lat").getAsString());
		r.addProperty("log", rider.get("lon").getAsString());
		r.addProperty("addr", rider.get("addr").getAsString());
		return r;
	}

	private JsonElement follow(Map<String, String> f) {
		String user = need(f, "user_id");
		if (rider(user) == null) {
			throw new Refusal("1001", "没有这个骑手: " + user);
		}
		follows.add(user);
		return new JsonPrimitive("");
	}

	private JsonElement commentOrder(Map<String, String> f) {
		JsonObject o = order(f);
		int star;
		try {
			star = Integer.parseInt(need(f, "star"));
		} catch (NumberFormatException e) {
			star = 0;
		}
		if (star < 1 || star > 5) {
			throw new Refusal("1001", "评分 star 须为 1 到 5");
		}
		String contents = need(f, "contents");
		requireState(o, "4", "只有已完成的订单可以评价");
		String id = o.get("order_id").getAsString();
		if (comments.containsKey(id)) {
			throw new Refusal("1002", "这个订单已经评价过了");
		}
		JsonObject c = new JsonObject();
		c.addProperty("star", String.valueOf(star));
		c.addProperty("contents", contents);
		comments.put(id, c);
		return new JsonPrimitive("");
	}

	private JsonElement recharge(Map<String, String> f) {
		double money;
		try {
			money = Double.parseDouble(need(f, "money"));
		} catch (NumberFormatException e) {
			money = Double.NaN;
		}
		if (!(money > 0) || Double.isInfinite(money)) {
			throw new Refusal("1001", "充值金额 money 须为大于 0 的数");
		}
		String type = need(f, "type");
		if (!type.equals("2") && !type.equals("3")) {
			throw new Refusal("1001", "支付方式 type 只能是 2（支付宝）或 3（微信）");
		}
		String sn = "CZ" + System.currentTimeMillis() + (recharges.size() + 1);
		JsonObject r = new JsonObject();
		r.addProperty("order_sn", sn);
		r.addProperty("money", f.get("money").trim());
		r.addProperty("type", type);
		r.addProperty("paid", false); // the balance grows only when a payment service confirms it
		recharges.add(r);
		JsonObject result = new JsonObject();
		result.addProperty("order_sn", sn);
		return result;
	}

	// ---- helpers ----

	private static String need(Map<String, String> f, String key) {
		String v = f.get(key);
		if (v == null || v.trim().isEmpty()) {
			throw new Refusal("1001", "缺少参数 " + key);
		}
		return v.trim();
	}

	private static double coordinate(Map<String, String> f, String key, double limit) {
		try {
			double v = Double.parseDouble(need(f, key));
			if (Math.abs(v) <= limit) {
				return v;
			}
		} catch (NumberFormatException e) {
			// refused below
		}
		throw new Refusal("1001", "坐标 " + key + " 不是有效的数");
	}

	private static int intField(Map<String, String> f, String key, int dflt) {
		String v = f.getOrDefault(key, "").trim();
		try {
			int n = v.isEmpty() ? dflt : Integer.parseInt(v);
			return n < 1 ? dflt : n;
		} catch (NumberFormatException e) {
			throw new Refusal("1001", "参数 " + key + " 须为整数");
		}
	}

	/** One page (p from 1, num per page) of items; past the end an empty list. */
	private static JsonArray page(List<JsonObject> all, Map<String, String> f, Function<JsonObject, JsonElement> item) {
		long p = intField(f, "p", 1), num = intField(f, "num", 15);
		JsonArray out = new JsonArray();
		for (long i = (p - 1) * num; i < Math.min(all.size(), p * num); i++) {
			out.add(item.apply(all.get((int) i)));
		}
		return out;
	}

	/** Newest first: by the time key descending, then by the id key descending. */
	private static List<JsonObject> sorted(List<JsonObject> items, String timeKey, String idKey) {
		List<JsonObject> copy = new ArrayList<>(items);
		Comparator<JsonObject> byTime = Comparator.comparingLong(o -> Long.parseLong(o.get(timeKey).getAsString()));
		copy.sort(byTime.thenComparingLong(o -> Long.parseLong(o.get(idKey).getAsString())).reversed());
		return copy;
	}

	private static List<JsonObject> toList(JsonArray array) {
		List<JsonObject> list = new ArrayList<>();
		array.forEach(e -> list.add(e.getAsJsonObject()));
		return list;
	}

	private static JsonObject byId(JsonArray items, String id, String what) {
		for (JsonElement e : items) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		throw new Refusal("1001", "没有这个" + what + ": " + id);
	}

	private JsonObject order(Map<String, String> f) {
		String id = need(f, "order_id");
		return orders.stream().filter(o -> o.get("order_id").getAsString().equals(id)).findFirst()
				.orElseThrow(() -> new Refusal("1001", "没有这个订单: " + id));
	}

	private JsonObject rider(String id) {
		for (JsonElement e : riders) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static void requireState(JsonObject o, String state, String why) {
		if (!o.get("state").getAsString().equals(state)) {
			throw new Refusal("1002", why + "（订单状态 " + o.get("state").getAsString() + "）");
		}
	}

	private static double number(JsonObject o, String key) {
		return Double.parseDouble(o.get(key).getAsString());
	}

	/** Great-circle (haversine) distance in metres, computed exactly as the DistanceUtil stand-in does. */
	private static double distance(double lat1Deg, double lon1Deg, double lat2Deg, double lon2Deg) {
		double lat1 = Math.toRadians(lat1Deg);
		double lat2 = Math.toRadians(lat2Deg);
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians(lon2Deg - lon1Deg);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(h)));
	}
}
