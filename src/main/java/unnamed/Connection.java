/*
 * Gives access to a session and a way to close the connection.
 */
package unnamed;

public interface Connection {

	public Session getSession();

	public void close();

}
