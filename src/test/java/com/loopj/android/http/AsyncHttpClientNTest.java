/*
 * Runs one AsyncHttpClientN, backed by a PersistentCookieStoreN, against a JDK HttpServer on
 * loopback, and waits for each callback by pumping the main looper. /login records its raw query
 * and sets a session cookie, /balance records the Cookie header it receives, and /secure always
 * answers 401. The test calls them in this order, because /balance can only see the cookie once
 * /login has stored it.
 */
package com.loopj.android.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.Header;
import org.apache.http.cookie.Cookie;
import org.apache.http.protocol.ExecutionContext;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One client with the app's settings against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class AsyncHttpClientNTest {

	private HttpServer server;
	private String base;
	/**
	 * Written on the server's handler thread and read on the test thread, hence atomic references.
	 */
	private final AtomicReference<String> seenQuery = new AtomicReference<String>();
	private final AtomicReference<String> seenCookie = new AtomicReference<String>();

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free port; a backlog of 0 means the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/login", ex -> {
			seenQuery.set(ex.getRequestURI().getRawQuery());
			ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=abc123; Path=/");
			reply(ex, 200, "{\"errorCode\":200}");
		});
		server.createContext("/balance", ex -> {
			seenCookie.set(ex.getRequestHeaders().getFirst("Cookie"));
			reply(ex, 200, "{\"errorCode\":200}");
		});
		server.createContext("/secure", ex -> reply(ex, 401, "need login"));
		server.start();
		// The URL is built from the port actually bound.
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		// stop(0) closes the server at once, without waiting for open exchanges.
		server.stop(0);
	}

	/**
	 * Sends the status with the exact body length before the body; closing the stream ends the
	 * exchange.
	 */
	private static void reply(HttpExchange ex, int code, String body) throws IOException {
		byte[] b = body.getBytes("UTF-8");
		ex.sendResponseHeaders(code, b.length);
		OutputStream os = ex.getResponseBody();
		os.write(b);
		os.close();
	}

	/** Records the outcome; -1 until a callback ran. */
	private static class Result extends com.loopj.android.http.handler.response.AsyncHttpResponseHandler {
		/**
		 * volatile, because the callbacks may run on a thread other than the one reading these
		 * fields in await; -1 is never a real status, so it marks "not called".
		 */
		volatile int success = -1, failure = -1;

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] body) {
			success = statusCode;
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable e) {
			failure = statusCode;
		}

		boolean done() {
			return success != -1 || failure != -1;
		}
	}

	/**
	 * Polls up to 1000 times with 10 ms sleeps, about 10 s in all. Idling the main looper between
	 * sleeps runs anything the client posted there, such as handler callbacks, which Robolectric's
	 * looper would otherwise never run.
	 */
	private static void await(Result r) throws InterruptedException {
		for (int i = 0; i < 1000 && !r.done(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("no callback within 10 s", r.done());
	}

	@Test
	public void paramsSentCookieKeptAndReturned401ToOnFailure() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		AsyncHttpClientN client = new AsyncHttpClientN(ctx, 80, 443);
		PersistentCookieStoreN store = new PersistentCookieStoreN(ctx);
		client.setCookieStore(store);
		// 5 s connect and socket timeouts keep a hung request well inside await's 10 s limit.
		client.setTimeout(5000);
		client.setSoTimeout(5000);
		// No retries, so every request is tried exactly once, and the 401 reaches onFailure
		// without delay.
		client.setMaxRetriesAndTimeout(0, 0);

		RequestParamsN params = new RequestParamsN();
		params.put("mobile", "13812345678");
		params.put("pwd", "abc");
		Result login = new Result();
		// For a GET the params must appear in the query string, which the next asserts check.
		client.get(base + "/login", params, login);
		await(login);
		assertEquals(200, login.success);
		assertTrue(seenQuery.get(), seenQuery.get().contains("mobile=13812345678"));
		assertTrue(seenQuery.get(), seenQuery.get().contains("pwd=abc"));

		boolean kept = false;
		// A new store on the same context reads the cookie, which proves it was persisted and not
		// only held in memory.
		for (Cookie c : new PersistentCookieStoreN(ctx).getCookies()) {
			// The |= collects a match across all stored cookies.
			kept |= "JSESSIONID".equals(c.getName()) && "abc123".equals(c.getValue());
		}
		assertTrue("cookie not persisted", kept);

		Result balance = new Result();
		client.get(base + "/balance", balance);
		await(balance);
		assertEquals(200, balance.success);
		// String.valueOf turns a missing header into "null", so the assert fails with a message
		// instead of throwing.
		assertTrue(String.valueOf(seenCookie.get()), String.valueOf(seenCookie.get()).contains("JSESSIONID=abc123"));
		// the request kept its connection in its own context: concurrent requests cannot take it from the shared one
		assertNull(client.getHttpContext().getAttribute(ExecutionContext.HTTP_CONNECTION));

		Result secure = new Result();
		client.get(base + "/secure", secure);
		await(secure);
		// A 401 reaches onFailure with its status, and onSuccess is never called.
		assertEquals(401, secure.failure);
		assertEquals(-1, secure.success);
	}
}
