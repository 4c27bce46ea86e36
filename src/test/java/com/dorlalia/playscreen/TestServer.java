package com.dorlalia.playscreen;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.koushikdutta.ion.Ion;
import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import media.MediaServer;

/** Starts the media and ad server stand-in of stubs/ once and makes it the app's HTTP proxy. */
public class TestServer {
	private static HttpServer server;

	public static void start(Context context) throws Exception {
		if (server == null)
			server = MediaServer.start(0, Paths.get("stubs/data").toAbsolutePath());
		int port = server.getAddress().getPort();
		Ion.getDefault(context).configure().proxy("127.0.0.1", port);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
	}

	/** Points Ion at a port where nothing listens, so that its requests fail. */
	public static void startNoServer(Context context) throws Exception {
		try (ServerSocket closed = new ServerSocket(0)) {
			Ion.getDefault(context).configure().proxy("127.0.0.1", closed.getLocalPort());
		}
	}

	/** Runs the main looper, where Ion's callbacks land, until done or about ten seconds pass. */
	public static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
