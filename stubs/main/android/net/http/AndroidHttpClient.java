/*
 * Small replacement for android.net.http.AndroidHttpClient, which left the Android platform (it
 * lives only in the optional org.apache.http.legacy library): the members the app calls, handing
 * each request on to Apache HttpClient's DefaultHttpClient with the given user agent. (HttpClient
 * 4.0, whose TLS setup takes the platform's own copies of a few org.apache.http classes.)
 */
package android.net.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

public final class AndroidHttpClient {
    private final DefaultHttpClient delegate;

    private AndroidHttpClient(String userAgent) {
        // Unlike the platform client, redirects are followed and no timeouts are set.
        delegate = new DefaultHttpClient();
        HttpProtocolParams.setUserAgent(delegate.getParams(), userAgent);
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        return new AndroidHttpClient(userAgent);
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return delegate.execute(request);
    }

    public void close() {
        delegate.getConnectionManager().shutdown();
    }
}
