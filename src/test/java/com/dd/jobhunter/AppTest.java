/*
 * Base for screen tests. Before each test it starts a local server, routes the app's HTTP through
 * it as a proxy, grants location, sets a device fix and signs in user 1; after each test it stops
 * the server. The helpers call the server directly, open activities under Robolectric, drain the
 * main looper so queued callbacks run, follow a click to the screen it started, read view texts
 * and get the latest toast.
 */
package com.dd.jobhunter;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cj.dd.jobhunter.application.DApplication;
import com.dd.jobhunter.server.StubServer;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Starts the stand-in server, gives the device a location, signs in user 1; helpers for the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * The base address the app posts to; requests reach the local server only because it is set as
	 * the HTTP proxy.
	 */
	protected static final String URL = "http://203.0.113.10:3080/td_zhaogongzuo/?m=appface";
	/** 天安门, near the seed's listings. */
	protected static final double LAT = 39.9087, LON = 116.3975;
	protected StubServer server;

	@Before
	public void startHost() throws Exception {
		host(LAT, LON, "1");
	}

	protected void host(double lat, double lon, String uid) throws Exception {
		// The server's port is read back with port() and set as the proxy port, so the app's fixed
		// host is answered locally.
		server = StubServer.start(0);
		// HttpURLConnection reads these standard system properties to route plain http requests
		// through a proxy.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		Application app = RuntimeEnvironment.getApplication();
		// Location permission is granted, and the GPS provider's last known fix is set to the
		// given coordinates.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		// The same static id the screens send as uid.
		DApplication.userId = uid;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Points the app at a server that answers the version check with this and refuses every other call. */
	protected static HttpServer refusing(String version) throws Exception {
		// Port 0 lets the system pick any free port, which is read back below.
		HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		refusing.createContext("/", exchange -> {
			// The reply is chosen by c=appversion in the query; every other call gets rcode 1,
			// which the screens read as failure.
			byte[] body = (exchange.getRequestURI().getQuery().contains("c=appversion") ? version : "{\"rcode\":1}")
					.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		refusing.start();
		// Only the proxy port changes, so this replaces the per-test server for later requests;
		// the caller must stop the returned server.
		System.setProperty("http.proxyPort", String.valueOf(refusing.getAddress().getPort()));
		return refusing;
	}

	/** Asks the server directly, as the app does: c/a in the query, fields form-encoded. */
	protected static JSONObject api(String c, String a, String... fields) throws Exception {
		// This connection also follows the proxy properties, so it reaches whichever server is
		// current.
		HttpURLConnection conn = (HttpURLConnection) new URL(URL + "&c=" + c + "&a=" + a).openConnection();
		StringBuilder body = new StringBuilder();
		// fields alternate name and value and must have an even count; ("uid","3") becomes uid=3.
		for (int i = 0; i < fields.length; i += 2) {
			// Only values are URL-encoded; names are written as given.
			body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
					.append(URLEncoder.encode(fields[i + 1], "UTF-8"));
		}
		// Enabling output makes HttpURLConnection send a body, which turns the request into a
		// POST.
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		return new JSONObject(read(conn.getInputStream()));
	}

	protected static String read(InputStream in) throws Exception {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		in.transferTo(buf);
		return buf.toString("UTF-8");
	}

	protected static void idle() {
		// Runs every task queued on the main looper, such as posted Handler messages and HTTP
		// callbacks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setup() drives the activity through create, start, post-create, resume and visible;
		// idle() then lets replies posted to the main looper run.
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return activity;
	}

	/** Clicks the view and opens the screen that the click started. */
	protected static <T extends Activity> T click(Activity from, View view, Class<T> next) {
		view.performClick();
		// Takes the intent the click queued, checks that it names the expected class, and opens
		// that screen with the same intent.
		Intent intent = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertEquals(next.getName(), intent.getComponent().getClassName());
		return open(next, intent);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		// Returns the text of the latest toast in the whole test, which may come from an earlier
		// action if the last one showed none.
		return ShadowToast.getTextOfLatestToast();
	}
}
