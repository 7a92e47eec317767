package com.tormetro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.easemob.chat.EMChatManager;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/**
 * Each test runs against a fresh server replacement on the port of the app's settings; afterwards
 * the payment and chat stand-ins go back to their first state (the next application registers
 * itself with the chat again).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected ApiServer server;

	@Before
	public void startServer() {
		server = ApiServer.start(8765);
	}

	@After
	public void stopServer() {
		server.stop();
		PayTask.reset();
		WXAPIFactory.reset();
		EMChatManager.getInstance().reset();
	}

	/** Runs the main looper until the condition holds (answers of loopj arrive there), 10 s at most. */
	public static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out waiting");
		}
	}

	/** Lets pending answers arrive when nothing is expected to change. */
	public static void settle() {
		long end = System.currentTimeMillis() + 500;
		while (System.currentTimeMillis() < end) {
			waitFor(() -> true);
		}
	}

	/** The device's last known position: lat, 114.3. */
	public static void fix(double lat) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(114.3);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	/** Runs the action while every request is answered with this HTTP status and a refusal, then serves fresh data again. */
	public void refused(int status, Runnable action) throws IOException {
		server.stop();
		HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
		down.createContext("/", ex -> {
			byte[] body = "{\"code\":\"1005\",\"message\":\"维护中\",\"result\":\"\"}".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(status, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		down.start();
		action.run();
		settle();
		down.stop(0);
		server = ApiServer.start(8765);
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static void assertStarted(Activity from, Class<?> cls, String key, String value) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		assertEquals(value, intent.getStringExtra(key));
	}

	/** The state the server holds for an order. */
	public static String state(String orderId) throws Exception {
		return post("/agency/getOrderInfo", "order_id", orderId).getJSONObject("result").getString("state");
	}

	/** Asks the server directly, as the app would: fields are name, value pairs. */
	public static JSONObject post(String path, String... fields) throws Exception {
		StringBuilder body = new StringBuilder("access_token=");
		for (int i = 0; i < fields.length; i += 2) {
			body.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8765" + path).openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = connection.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}
}
