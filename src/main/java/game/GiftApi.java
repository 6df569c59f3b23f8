/*
 * Builds gift-list requests for the endpoint: the builder makes the client, and getGiftList makes
 * one request per id. Each request is a GET whose URL is the root, then giftendpoint/v1/, then
 * giftlist/ and the id, and its answer is parsed into GiftListResponse.
 */
package game;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.jackson.JacksonFactory;
import com.google.api.client.util.Key;
import com.google.api.client.util.Preconditions;

import java.io.IOException;

/**
 * Client of the endpoint's gift list, built like {@link AppDataClient}.
 */
public final class GiftApi extends AbstractGoogleJsonClient {

	public GiftApi(GiftApiBuilder builder) {
		super(builder);
	}

	public final class GiftListRequest extends EndpointRequest<GiftListResponse> {

		protected GiftListRequest(String key) {
			super(GiftApi.this, "GET", "giftlist/{id}", GiftListResponse.class);
			// A null key throws a NullPointerException with this message when the request is
			// created.
			this.id = Preconditions.checkNotNull(key, "Required parameter id must be specified.");
		}

		@Key
		private String id;
	}

	public final GiftListRequest getGiftList(String key) throws IOException {
		GiftListRequest giftListRequest = new GiftListRequest(key);
		// Lets the client's request initializer, if one is set, adjust the request; nothing is
		// sent until the caller executes it.
		initialize(giftListRequest);
		return giftListRequest;
	}

	public static final class GiftApiBuilder extends AbstractGoogleJsonClient.Builder {

		@Override
		public final AbstractGoogleJsonClient build() {
			return new GiftApi(this);
		}

		public GiftApiBuilder(HttpTransport transport, JacksonFactory jacksonFactory, HttpRequestInitializer httpRequestInitializer) {
			// False means answers are read as plain JSON, not unwrapped from a data field.
			super(transport, jacksonFactory, "https://api.example/_ah/api/", "giftendpoint/v1/", httpRequestInitializer, false);
		}
	}
}
