/*
 * Runs one HTTP POST per call on a new thread and reads the whole response body into memory as
 * UTF-8 text. It then posts the listener's call to the main looper, so the listener may update
 * views. Any exception, a timeout or an error status thrown by getInputStream among them, reaches
 * the callback as the exception with a null body.
 */
package com.renronor.lotto.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a request off the main thread and hands the answer back on the main thread.
 */
public class ServerConnection {

	public static void SendHttpPostRequest(Context context, final String url, final OnRequestComplete listener) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = null;
				Exception error = null;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setRequestMethod("POST");
					// Both limits are 15000 ms, so a stalled server ends in a timeout exception
					// passed to the listener.
					connection.setConnectTimeout(15000);
					connection.setReadTimeout(15000);
					InputStream in = connection.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) != -1; ) {
						out.write(buffer, 0, n);
					}
					in.close();
					connection.disconnect();
					result = out.toString("UTF-8");
				} catch (Exception e) {
					error = e;
				}
				// Copied into finals because the inner Runnable can only capture effectively final
				// locals.
				final String body = result;
				final Exception exception = error;
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onRequestComplete(exception, body);
					}
				});
			}
		}).start();
	}
}
