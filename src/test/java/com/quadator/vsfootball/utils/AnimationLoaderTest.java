/*
 * Checks that AnimationLoader keeps only complete downloads in the app's Animation folder. A local
 * server counts requests. The first two send half of a 64 KB body and then throw; the second waits
 * for the test to release it before throwing; later requests send everything. The halfSent latch
 * tells the test that the second request is part-way, and release lets that request fail. While it
 * is held, the test waits for a file to appear and reads it as the full bytes. The test then shuts
 * down the loader's executor and expects exactly one file, 7_2.gif.
 */
package com.quadator.vsfootball.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quadator.vsfootball.AppTestRunner;
import com.quadator.vsfootball.models.Animation;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(AppTestRunner.class)
public class AnimationLoaderTest {

	/**
	 * Filled with i cast to byte, so bytes repeat 0 to 255; a half-sent file is 32 KB and cannot
	 * match the whole.
	 */
	private static final byte[] GIF = new byte[64 * 1024];

	/**
	 * The first download breaks off half-way; the second breaks off too, once the test has read the
	 * animation while it was half-way; later ones are whole.
	 */
	@Test
	public void onlyWholeDownloadsAreKeptAndRead() throws Exception {
		for (int i = 0; i < GIF.length; i++) {
			GIF[i] = (byte) i;
		}
		final AtomicInteger requests = new AtomicInteger();
		final CountDownLatch halfSent = new CountDownLatch(1), release = new CountDownLatch(1);
		// Port 0 picks a free port. The cached pool means the handler blocked on release does not
		// stop other requests from being served.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// Numbers requests from 1, counted atomically across the server's threads.
				int request = requests.incrementAndGet();
				// Length 0 selects chunked encoding, so the client has no length header to compare
				// against and only sees the connection break.
				exchange.sendResponseHeaders(200, 0);
				exchange.getResponseBody().write(GIF, 0, request > 2 ? GIF.length : GIF.length / 2);
				if (request > 2) {
					exchange.close();
					return;
				}
				// Flushes so that the half body reaches the client before the drop.
				exchange.getResponseBody().flush();
				if (request == 2) {
					halfSent.countDown();
					try {
						release.await();
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
				// the connection drops
				throw new IOException("dropped");
			}
		});
		server.start();
		Animation animation = new Animation();
		animation.setId(7);
		animation.setVersion(2);
		animation.setImage("http://127.0.0.1:" + server.getAddress().getPort() + "/7.gif");
		AnimationLoader loader = new AnimationLoader(RuntimeEnvironment.getApplication());
		File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Animation");
		try {
			// Before any fetch, getAnimation returns null and the folder is empty.
			assertNull(loader.getAnimation(animation));
			assertArrayEquals(new String[0], folder.list());

			loader.fetchAnimation(animation);
			assertTrue(halfSent.await(15, TimeUnit.SECONDS));
			// Polls until any file exists; reading it must give the whole GIF and never the half
			// being held by request 2.
			while (folder.list().length == 0) {
				Thread.sleep(10);
			}
			assertArrayEquals(GIF, FileUtils.readFileToByteArray(loader.getAnimation(animation)));
			// Lets request 2 fail, then waits for the loader's tasks to end so that nothing is
			// written after the listing below.
			release.countDown();
			loader.executorService.shutdown();
			assertTrue(loader.executorService.awaitTermination(15, TimeUnit.SECONDS));
			// Exactly one file remains, named from id 7 and version 2.
			assertArrayEquals(new String[] { "7_2.gif" }, folder.list());
		} finally {
			// Released again here so that a failed assertion cannot leave a server thread waiting
			// forever.
			release.countDown();
			server.stop(0);
		}
	}
}
