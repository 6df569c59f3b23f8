/*
 * Client for an appdata endpoint built on the Google API client library. The builder fixes the
 * root URL and service path and builds an AppDataClient. getAppDataById makes a GET request for
 * "appdata/{id}" typed to AppDataResponse, runs the client's initialize hook on it and returns it
 * unexecuted, so the caller still calls execute. A static check stops the class from loading
 * unless the library's major version is 1 and its minor version is at least 15.
 */
package game;

import com.google.api.client.googleapis.GoogleUtils;
import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.jackson.JacksonFactory;
import com.google.api.client.util.Key;
import com.google.api.client.util.Preconditions;

import java.io.IOException;

public final class AppDataClient extends AbstractGoogleJsonClient {

	public AppDataClient(AppDataClientBuilder builder) {
		super(builder);
	}

	@Override
	protected final void initialize(AbstractGoogleClientRequest<?> abstractGoogleClientRequest)
	throws IOException {
		super.initialize(abstractGoogleClientRequest);
	}

	public final class AppDataGetRequest extends EndpointRequest<AppDataResponse> {

		protected AppDataGetRequest(String appId){
			super(AppDataClient.this, "GET", "appdata/{id}", AppDataResponse.class);
			// The @Key field id fills the {id} placeholder in the path template; a null id throws
			// NullPointerException here, before any request is built.
			this.id = Preconditions.checkNotNull(appId, "Required parameter id must be specified.");
		}

		@Key
		private String id;

		@Override
		public final HttpResponse executeUsingHead()  throws IOException {
			return super.executeUsingHead();
		}

		@Override
		public final HttpRequest buildHttpRequestUsingHead() throws IOException {
			return super.buildHttpRequestUsingHead();
		}

	}

	public final AppDataGetRequest getAppDataById(String id) throws IOException {
		AppDataGetRequest appDataGetRequest = new AppDataGetRequest(id);
		initialize(appDataGetRequest);
		return appDataGetRequest;
	}


	public static final class AppDataClientBuilder extends AbstractGoogleJsonClient.Builder {

		@Override
		public final AbstractGoogleJsonClient build() {
			return new AppDataClient(this);
		}

		public AppDataClientBuilder(HttpTransport transport, JacksonFactory jacksonFactory, HttpRequestInitializer httpRequestInitializer) {
			// Relative request paths resolve against the root URL plus the service path; the final
			// false turns off the library's legacy data wrapper.
			super(transport, jacksonFactory, "https://api.example/_ah/api/", "appdataendpoint/v1/", httpRequestInitializer, false);
		}

	}

	static {

		// Runs once at class initialization; with an older library every later use of the class
		// fails, because initialization throws.
		Preconditions.checkState(GoogleUtils.MAJOR_VERSION == 1 && GoogleUtils.MINOR_VERSION
				>= 15,"You are currently running with version %s of google-api-client."
				+" You need at least version 1.15 of google-api-client to run version"
				+" 1.16.0-rc of the appdataendpoint library.", GoogleUtils.VERSION);

	}

}
