package unnamed;

public final class ThreadLauncher implements Runnable
{
	private Runnable task;

	/**
	 * The thread starts in the constructor and calls task.run(). The caller does not wait for
	 * it.
	 */
	public ThreadLauncher(Runnable task)
	{
		this.task = task;
		new Thread(this).start();
	}

	public final void run()
	{
		task.run();
	}
}
