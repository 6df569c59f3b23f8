/*
 * Declares a factory for a session's parts: audio entries, text items, requests, session entries
 * and server errors. It also declares bind, unbind and refresh calls that return typed items, and
 * accessors for the settings payload and the session.
 */
package unnamed;

public interface SessionFactory extends Action {

	AudioEntry            createAudioEntry(String name, PayloadBase payload, VoiceOptions options);

	public TextItem            createTextItem(String name, String value);

	public Request          createRequest(Requests.RequestKind kind, String first, String second, String third, String fourth, String fifth, PayloadBase payload);

	public SessionEntry         createSessionEntry(String name);

	public ServerError         createServerError(String name, PayloadBase payload);

	public TypedItem            bind(String name, PayloadBase payload);

	public TypedItem            unbind(String name, PayloadBase payload);

	public TypedItem         refresh(String name, PayloadBase payload);

	public PayloadBase          getSettings();

	public Session                getSession();

}
