/*
 * Caches canonical interned strings in a map bounded at 192 entries. Access order means each
 * lookup refreshes an entry, and the least recently used entry is evicted once the size passes
 * 192.
 */
package game;

import java.util.LinkedHashMap;
import java.util.Map;

public final class StringCache extends LinkedHashMap<String, String> {
  public static final StringCache instance = new StringCache();

  private StringCache() {
    // The third argument, true, selects access order, so get moves a hit to the end and eviction
    // drops the entry used longest ago.
    super(192, 0.8F, true);
  }

  @Override
  protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
    // Checked after each put, so the 193rd distinct string evicts the eldest entry.
    return size() > 192;
  }

  public synchronized String intern(String string) {
    String cached = get(string);
    if (cached == null) {
      // The interned instance is both key and value, so later lookups with an equal string return
      // this same object.
      cached = string.intern();
      put(cached, cached);
    }
    return cached;
  }
}
