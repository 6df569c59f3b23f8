/*
 * Unit of work started by execute, whose TaskListener gets an Outcome or a RecognitionError.
 */
package game;

public interface Task
{
    public interface TaskListener
    {
        public void onResults(Task t, Outcome results);
        public void onError(Task t, RecognitionError err);
    }

    public void execute();
}
