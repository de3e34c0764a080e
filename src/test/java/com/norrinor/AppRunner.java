/*
 * Test helpers that run the app under Robolectric the way a user would. launch resolves the
 * launcher activity from the manifest, start and next build activities from intents the app fired,
 * waitFor pumps the main looper until a condition holds, and dialog, press and findText reach into
 * the UI. Files is a real HTTP server on a loopback port whose replies tests can shape (failures,
 * ignored Range, no length, slow bodies) and whose requests they can inspect.
 */
package com.norrinor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app the way the launcher does and drives it; serves feeds and files on 127.0.0.1. */
public class AppRunner {
	/** The launcher activity that the manifest names, started and resumed. */
	public static Activity launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The first match is taken, and an empty result throws.
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
		return start(main);
	}

	/** Starts the activity an intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) throws Exception {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup runs create, start, postCreate, resume and visible, as the system would before the
		// user sees the activity.
		return (T) Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the next activity that from started. */
	public static <T extends Activity> T next(Activity from) throws Exception {
		// Consumes the intent, so each started activity is handed out once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null)
			throw new AssertionError("no activity was started");
		return start(intent);
	}

	/** Runs the main looper until done holds, letting background tasks finish; 15 s at most. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idling advances the looper clock so delayed messages run, and the real sleep gives
			// AsyncTask threads time to post their results.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			if (done.getAsBoolean())
				return;
			// Checked after the condition, so a condition that holds at the deadline still passes.
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}

	public static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	public static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling runs whatever the click posted, such as a listener that starts a task.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The first view under root that shows text, or null. */
	public static View findText(View root, String text) {
		// Depth-first, with children visited in order.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = findText(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** A local HTTP server for feeds and files; it honours Range, unless told not to, and counts requests. */
	public static class Files {
		/**
		 * Maps path to body; paths not in it get a 404.
		 */
		public final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
		/**
		 * The last Range header seen for each path, for tests to check.
		 */
		public final Map<String, String> ranges = new ConcurrentHashMap<>();
		/**
		 * failing answers 500 to everything; ignoresRange sends the whole body with 200 even when
		 * Range was asked; noLength sends the body chunked, with no Content-Length.
		 */
		public volatile boolean failing, ignoresRange, noLength;
		/** milliseconds to wait between 4 KiB chunks of a body */
		public volatile int slow;
		public final java.util.concurrent.atomic.AtomicInteger requests = new java.util.concurrent.atomic.AtomicInteger();
		private final HttpServer server;

		public Files() throws IOException {
			// Port 0 picks a free port, which url reads back.
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", exchange -> {
				String path = exchange.getRequestURI().getPath();
				byte[] body = bodies.get(path);
				String range = exchange.getRequestHeaders().getFirst("Range");
				if (range != null)
					ranges.put(path, range);
				int code = 200;
				requests.incrementAndGet();
				if (body == null || failing) {
					body = "not served".getBytes();
					code = failing ? 500 : 404;
				} else if (range != null && !ignoresRange) {
					// Only the digits are kept, so "bytes=1000-" gives 1000; an offset past the
					// end gives an empty body.
					int from = Integer.parseInt(range.replaceAll("\\D", ""));
					body = java.util.Arrays.copyOfRange(body, Math.min(from, body.length), body.length);
					code = 206;
				}
				// In HttpServer, 0 means chunked with no length and -1 means no body, so an empty
				// body must be sent as -1.
				exchange.sendResponseHeaders(code, noLength ? 0 : body.length == 0 ? -1 : body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					for (int at = 0; at < body.length; at += 4096) {
						out.write(body, at, Math.min(4096, body.length - at));
						out.flush();
						// A delay after each 4 KiB chunk stretches a download so a test can act
						// midway.
						if (slow > 0)
							try {
								Thread.sleep(slow);
							} catch (InterruptedException e) {
								return;
							}
					}
				} catch (IOException e) {
					// the client went away
				}
			});
			server.start();
		}

		public String url(String path) {
			return "http://127.0.0.1:" + server.getAddress().getPort() + path;
		}

		public void stop() {
			server.stop(0);
		}
	}
}
