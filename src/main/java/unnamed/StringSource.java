/*
 * Read-only accessors for a key, a value, a prefix and a suffix.
 */
package unnamed;

public interface StringSource {
  String getKey();

  String getValue();

  String getPrefix();

  String getSuffix();
}
