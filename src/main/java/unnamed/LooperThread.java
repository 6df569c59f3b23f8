/*
 * Runs an Android Looper on its own thread and accepts DispatchTasks for its Handler, with
 * optional delays. The thread starts in the constructor, but the Handler only exists once run has
 * begun. Posts that arrive earlier are therefore queued as PendingPost entries and replayed under
 * the shared lock. PendingPost also carries a static helper that downloads and decodes a bitmap,
 * following Location headers.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

public final class LooperThread extends Thread {
	private Handler handler = null;
	private final ArrayList<PendingPost> pending = new ArrayList<PendingPost>();
	private final Object lock;

	public LooperThread(Object lock) {
		this.lock = lock;
		start();
	}

	@Override
	public final void run() {
		Looper.prepare();
		synchronized (this.lock) {
			this.handler = new Handler();
			int size = this.pending.size();
			for (int i = 0; i < size; i++) {
				PendingPost post = this.pending.get(i);
				if (post.delay > 0) {
					this.handler.postDelayed(post.task, post.delay);
				} else {
					this.handler.post(post.task);
				}
			}
			this.pending.clear();
		}
		// loop blocks for the life of the thread, so nothing after it runs until the Looper quits.
		Looper.loop();
	}

	public final void post(DispatchTask task, int delay) {
		if (this.handler != null) {
			// A delay of zero or less posts immediately.
			if (delay > 0) {
				this.handler.postDelayed(task, delay);
			} else {
				this.handler.post(task);
			}
		} else {
			this.pending.add(new PendingPost(task, delay));
		}
	}

	public final static class PendingPost {
		public DispatchTask task;
		public int delay;

		public PendingPost() {
		}
		
		/**
		 * Returns null on any exception, on a missing body, or on a non-200 status when there is
		 * no Location header or redirects has reached zero. For example, redirects 2 allows at
		 * most two further requests.
		 */
		public static Bitmap loadBitmap(String uri, int redirects) {
			Bitmap bitmap = null;
			AndroidHttpClient cl = AndroidHttpClient.newInstance("Android");
			HttpGet get = new HttpGet(uri);
	
			try {
				HttpResponse response = cl.execute(get);
	
				StatusLine status = response.getStatusLine();
				int statusCode = status.getStatusCode();
	
				// On a non-200 status the last Location header is followed by a recursive call, at
				// most redirects times.
				if (statusCode != HttpStatus.SC_OK) {
					// try the location specified
					Header[] headers = response.getHeaders("Location");
					if (headers != null && headers.length != 0 && redirects > 0) {
						// Each redirect builds its own client. This one is still closed by the
						// finally below after the recursive call returns.
						return loadBitmap(headers[headers.length - 1].getValue(), redirects - 1);
					}
					return null;
				}
	
				HttpEntity entity = response.getEntity();
				if (entity == null) {
					return null;
				}
	
				InputStream instream = null;
				try {
					instream = entity.getContent();
					bitmap = BitmapFactory.decodeStream(instream);
				} finally {
					if (instream != null) {
						instream.close();
					}
					entity.consumeContent();
				}
			} catch (Exception e) {
				get.abort();
			} finally {
				if (cl != null) {
					cl.close();
				}
			}
			
			return bitmap;
		}

		public PendingPost(DispatchTask task, int delay) {
			this.task = task;
			this.delay = delay;
		}
	}
}
