/*
 * Pairs a host label with a ParsedValue built from the given speech options.
 */
package unnamed;

import common.Speech;

public final class ConnectionContext {
  final String label;
  final ParsedValue transport;

  public ConnectionContext(String host, Speech.Options options) {
    this.label = host;
    this.transport = new ParsedValue(options);
  }
}
