/*
 * Holds a public object list, sized up front by one constructor, and an inner cursor type that
 * takes an iterator over a list's items.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class AbstractObjectList {
	public ArrayList<Object> items;

	/**
	 * Leaves items null.
	 */
	public AbstractObjectList() {
		super();
	}

	public AbstractObjectList(int c) {
		items = new ArrayList<>(c);
	}

	public abstract class ListCursor {
		final Iterator<Object> iterator;

		public ListCursor(ObjectList list) {
			iterator = list.items.iterator();
		}

	}
}
