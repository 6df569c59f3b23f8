/*
 * List of objects whose contents can be copied into a new ObjectList or a Vector. Both copies are
 * made by walking a Cursor bound to this list.
 */
package unnamed;

import java.util.Vector;

public final class ObjectList extends AbstractObjectList {
	private ObjectList(int capacity) {
		super(capacity);
	}

	public ObjectList() {
		super(0);
	}
	
	public final ObjectList copy() {
		int size = items.size();
		// The copy is presized to the current item count.
		ObjectList copy = new ObjectList(size);
		Cursor c = new Cursor();
		while (c.iterator.hasNext()) {
			Object object = c.iterator.next();
			copy.items.add(object);
		}
		return copy;
	}

	public final Vector toVector() {
		Vector vector = new Vector(items.size());
		Cursor c = new Cursor();
		while (c.iterator.hasNext()) {
			vector.addElement(c.iterator.next());
		}
		return vector;
	}

	public final class Cursor extends AbstractObjectList.ListCursor {
		public Cursor() {
			super(ObjectList.this);
		}
	}
}
