/*
 * Fetches one URL with an HTTP GET, optionally after a sleep, and reports the outcome through a
 * FetchCallback. A 200 response has its whole body buffered in memory and handed to onSuccess. Any
 * other status, or a thrown protocol or I/O error, leads to onFailure instead. Everything runs
 * synchronously inside run, on whichever thread calls it, and a null callback makes the outcome
 * silent.
 */
package game;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class FetchTask implements Runnable {
	private final String url;
	private final int delayMillis;
	private final FetchCallback callback;

	public FetchTask(int delayMillis, FetchCallback callback, String url) {
		this.delayMillis = delayMillis;
		this.callback = callback;
		this.url = url;
	}

	@Override
	public void run() {
		try {
			// An interrupted sleep is only printed, and the request below still goes ahead.
			if (delayMillis > 0) {
				Thread.sleep(delayMillis);
			}

		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// ClientProtocolException extends IOException, so its handler must stay before the
		// IOException one.
		try {
			HttpClient client = new DefaultHttpClient();
			HttpGet request = new HttpGet(url);

			HttpResponse response = client.execute(request);

			// Any status other than 200 calls onFailure.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				entity.writeTo(baos);

				if (callback != null) {
					callback.onSuccess(baos.toByteArray());
				}

				baos.close();
			} else if (callback != null) {
				callback.onFailure();
			}
		} catch (ClientProtocolException cpe) {
			cpe.printStackTrace();

			if (callback != null) {
				cpe.getMessage();
				callback.onFailure();
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();

			if (callback != null) {
				ioe.getMessage();
				callback.onFailure();
			}
		}
	}
}
