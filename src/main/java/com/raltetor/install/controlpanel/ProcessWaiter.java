package com.raltetor.install.controlpanel;

/**
 * Utility class for blocking on an external process.
 * An instance of this class enables the caller to monitor the progress
 * of a running (non-blocking) external process.
 */
public class ProcessWaiter implements Runnable
{
    private final Process process;
    /** True if completed and stopped. */
    private volatile boolean finished = false;

    public boolean isFinished()
    {
        return this.finished;
    }

	/**
	 * Interruptible blocking at the end of an external process
	 * Executes a waitFor() which borrows the thread until the process exits,
	 * then marks this waiter as finished.
	 */
	@Override
    public void run()
    {
        try
        {
            this.process.waitFor();
        }
        catch (InterruptedException e)
        {
            // Do nothing
            }
        this.finished = true;
    }

	/**
	 * Create a new non-blocking process waiter
	 * @param process a non-blocking process instance
	 */
	public ProcessWaiter(Process process)
    {
        this.process = process;
    }

	/**
	 * Start the process waiter in the background
	 */
	public void start()
    {
        (new Thread(this)).start();
    }
}
