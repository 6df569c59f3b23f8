/*
 * valuesFor scans every NBestList in entriesByKey and collects the value of each entry whose key
 * equals val. If nothing matches, it returns an empty list.
 */
package game;

import java.util.ArrayList;
import java.util.HashMap;

public final class Registry {

	public HashMap entries = new HashMap();
	public HashMap entriesByKey = new HashMap();

	Registry() {}

	@SuppressWarnings({"rawtypes"})
    final ArrayList valuesFor(String val) {
		final ArrayList list = new ArrayList();

		for (Object o: entriesByKey.values()) {
			final NBestList entry = (NBestList) o;
			if (entry.key.equals(val)) {
				list.add(entry.value);
			}
		}

		return list;
	}
}
