package unnamed;

public final class ThreadLauncher implements Runnable
{
	private GameListener task;

	/**
	 * The thread starts in the constructor and calls task.onLeave(). The caller does not wait for
	 * it.
	 */
	public ThreadLauncher(GameListener task)
	{
		this.task = task;
		new Thread(this).start();
	}

	public final void run()
	{
		task.onLeave();
	}
}
