/*
 * Builds one event's key-value properties and then submits the event to its context.
 */
package unnamed;

import java.util.Hashtable;

public final class SessionEventBuilder implements Settings {

    public static final class Marker {

        Marker () {
        }
    }

    public static final class EventArgs {

    	TweenBuilder payload;

        EventArgs (TweenBuilder payload) {
            this.payload = payload;
        }

    }

    final Hashtable properties = new Hashtable();

    final BaseNode event;

    boolean committed = false;

    /**
     * Creating the builder already queues a task to the context's scheduler, before any property
     * is set. The event's context must be a DispatchContext, or the cast fails.
     */
    SessionEventBuilder(BaseNode event, EventArgs args) {
        this.event = event;
        DispatchContext context = (DispatchContext) event.context;
        context.scheduler.dispatch(new Scheduler.TaskEntry((byte)20, new Object [] {event, args}), context, Thread.currentThread());
    }

    @Override
    public final SessionEventBuilder putInt(String key, int value) throws LoadException {
        // Once committed, every put method refuses further changes.
        if (committed)
        {
            throw new LoadException("SessionEvent is alreadt committed.");
        }
        else
        {
            // A Hashtable rejects null keys and values, so a null key or a null string value
            // throws NullPointerException.
            properties.put(key, new Integer(value));
            return this;
        }
    }

    @Override
    public final SessionEventBuilder putString(String key, String value) throws LoadException {
        if (committed)
        {
            throw new LoadException("SessionEvent is alreadt committed.");
        }
        else
        {
            properties.put(key, value);
            return this;
        }
    }

    @Override
    public final SessionEventBuilder putBoolean(String key, boolean value) throws LoadException {
        if (committed)
        {
            throw new LoadException("SessionEvent is alreadt committed.");
        }
        else
        {
            properties.put(key, new Boolean(value));
            return this;
        }
    }

    @Override
    public final BaseNode commit() {
        // Commit runs only once. Later calls return the same event without submitting it again.
        if (!committed)
        {
            // The builder's map itself becomes the event's property table.
            event.properties = properties;
            event.timestamp = System.currentTimeMillis();
            event.context.submit(event, null);
            committed = true;
        }
        return event;
    }

    public final BaseNode commitFlagged() {
    	// The cancelled flag is set even when the event has already been committed. The rest of
    	// this method matches commit.
    	if (event instanceof RecognitionRequest) {
    		((RecognitionRequest) event).cancelled = true;
    	}
        if (!committed)
        {
            event.properties = properties;
            event.timestamp = System.currentTimeMillis();
            event.context.submit(event, null);
            committed = true;
        }
        return event;
    }
}
