/*
 * Stand-in for the Parse Android SDK (a game's server that can't be had here): a query over the
 * objects ParseObject keeps in memory. Equal, greater, less-or-equal and contained-in constraints,
 * descending order and count are answered from them; include has nothing to fetch, since a pointer
 * is kept as the object itself. Results come back later on the main thread.
 */
package com.parse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Each where call adds a key and its constraint to two parallel lists; find keeps each saved
 * object of the class that meets all of them, sorts by the descending keys in the order they were
 * added, and both background calls report that list or its size.
 */
public class ParseQuery<T extends ParseObject> {
    private interface Constraint {
        boolean matches(Object value);
    }

    private final String className;
    private final List<String> keys = new ArrayList<String>();
    private final List<Constraint> constraints = new ArrayList<Constraint>();
    private final List<String> order = new ArrayList<String>();

    public ParseQuery(String className) {
        this.className = className;
    }

    public ParseQuery<T> whereEqualTo(String key, final Object expected) {
        return where(key, new Constraint() {
            public boolean matches(Object value) {
                return same(value, expected);
            }
        });
    }

    public ParseQuery<T> whereGreaterThan(String key, final Object bound) {
        return where(key, new Constraint() {
            public boolean matches(Object value) {
                Integer c = compare(value, bound);
                return c != null && c > 0;
            }
        });
    }

    public ParseQuery<T> whereLessThanOrEqualTo(String key, final Object bound) {
        return where(key, new Constraint() {
            public boolean matches(Object value) {
                Integer c = compare(value, bound);
                return c != null && c <= 0;
            }
        });
    }

    public ParseQuery<T> whereContainedIn(String key, final Collection<? extends Object> values) {
        return where(key, new Constraint() {
            public boolean matches(Object value) {
                for (Object candidate : values) {
                    if (same(value, candidate)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public ParseQuery<T> addDescendingOrder(String key) {
        order.add(key);
        return this;
    }

    public ParseQuery<T> include(String key) {
        return this;
    }

    public void findInBackground(final FindCallback<T> callback) {
        ParseObject.later(new Runnable() {
            @Override
            public void run() {
                // Unlike the real SDK, the error passed here is always null, and the results are
                // not capped at the default limit of 100.
                callback.done(find(), null);
            }
        });
    }

    public void countInBackground(final CountCallback callback) {
        ParseObject.later(new Runnable() {
            @Override
            public void run() {
                callback.done(find().size(), null);
            }
        });
    }

    private ParseQuery<T> where(String key, Constraint constraint) {
        keys.add(key);
        constraints.add(constraint);
        return this;
    }

    @SuppressWarnings("unchecked")
    private List<T> find() {
        List<T> found = new ArrayList<T>();
        List<ParseObject> all = ParseObject.saved.get(className);
        if (all != null) {
            for (ParseObject object : all) {
                boolean matches = true;
                for (int i = 0; i < constraints.size() && matches; i++) {
                    matches = constraints.get(i).matches(object.valueOf(keys.get(i)));
                }
                if (matches) {
                    found.add((T) object);
                }
            }
        }
        Collections.sort(found, new Comparator<T>() {
            public int compare(T a, T b) {
                for (String key : order) {
                    Integer c = ParseQuery.compare(a.valueOf(key), b.valueOf(key));
                    if (c != null && c != 0) {
                        return -c;
                    }
                }
                return 0;
            }
        });
        return found;
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof ParseObject && b instanceof ParseObject) {
            return a == b || (((ParseObject) a).objectId() != null
                    && ((ParseObject) a).objectId().equals(((ParseObject) b).objectId()));
        }
        Integer c = compare(a, b);
        return c != null ? c == 0 : a != null && a.equals(b);
    }

    /** Numbers, dates and strings compare by value; anything else, or a missing value, doesn't. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Integer compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable && b != null && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return null;
    }
}
