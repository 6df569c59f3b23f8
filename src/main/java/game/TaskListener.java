package game;

import unnamed.Listener;
import unnamed.Recognizer;

/**
 * A wrapper class for the recognition listener. Each event is passed on to the
 * recognition task only if it belongs to the task's current transaction.
 */
public final class TaskListener implements Listener {
    /**
     *  The recognition task that receives the events.
     */
    private RecognitionTask task;
    
    /**
     * Class constructor.
     *
     * @param task The task that should receive the events.
     */
    TaskListener(RecognitionTask task) {
        this.task = task;
    }
    
    /**
     * Passes the start event on to the task.
     *
     * @param transaction The transaction which fired the event.
     */
    @Override
    public final void onItemAdded(final Recognizer transaction) {
        // Events are matched by identity, so events from a cancelled or replaced transaction are
        // dropped.
        if(this.task.transaction == transaction) {
            this.task.onStart();
        }
    }
    
    /**
     * Clears the task's transaction once it is finished.
     *
     * @param transaction The transaction which fired the event.
     */
    @Override
    public final void onItemFinished(final Recognizer transaction) {
        if(this.task.transaction == transaction) {
            // Clearing the reference makes this task ignore every later event from the same
            // transaction, including the end event if it arrives after this one.
            this.task.transaction = null;
        }
    }
    
    /**
     * Passes an error on to the task.
     *
     * @param transaction The transaction which fired the event.
     * @param errorCode The error code.
     * @param errorDetails The detailed description of the error.
     * @param suggestion A suggestion to solve the error.
     */
    @Override
    public final void onItemError(final Recognizer transaction, final int errorCode, final String errorDetails, final String suggestion) {
        if(this.task.transaction == transaction) {
            this.task.onError(new RecognitionError(errorCode, errorDetails, suggestion));
        }
    }
    
    /**
     * Passes the end event on to the task.
     *
     * @param transaction The transaction which fired the event.
     */
    @Override
    public final void onItemRemoved(final Recognizer transaction) {
        if(this.task.transaction == transaction) {
            this.task.onEnd();
        }
    }
    
    /**
     * Passes the recognition result on to the task.
     *
     * @param transaction The transaction which fired the event.
     */
    @Override
    public final void onItemUpdated(final Recognizer transaction) {
        if(this.task.transaction == transaction) {
            // The result is read from the task's context object, not from the event source, so the
            // transaction must have filled that context before firing.
            this.task.onResult(this.task.context.getResult());
        }
    }
}
