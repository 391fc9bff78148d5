/**
 * Base for animation and loading threads: run() is expected to loop while !stopped.
 */
abstract class Task
implements Runnable
{
	// ---------------------------------------------------------------------------
	// Instance premenné
	// ---------------------------------------------------------------------------

	protected Thread thread = null;
	
	protected boolean paused = false;

	/**
	 * Starts true, so a task that was never started counts as stopped.
	 */
	protected boolean stopped = true;
	
	// ---------------------------------------------------------------------------
	// Konštruktory
	// ---------------------------------------------------------------------------

	public Task()
	{
	}
	
	// ---------------------------------------------------------------------------
	// Metódy
	// ---------------------------------------------------------------------------
	
	// ---------------------------------------------------------------------------
	public void start()
	{
		// Start hlavnej game threadu
		
		// A task still running keeps its thread, so a screen shown again does not run it twice.
		if (!stopped) return;

		stopped = false;

		paused = false; // Ak bol spauzly, uz nebude
		
		// A new Thread for each start of a stopped task.
		thread = new Thread(this);
		thread.start();
	}

	// ---------------------------------------------------------------------------
	public void pause()
	{
		// Only a flag; run() must check it itself.
		paused = true;
	}

	// ---------------------------------------------------------------------------
	public boolean isPaused()
	{
		return paused;
	}

	// ---------------------------------------------------------------------------
	public void resume()
	{
		paused = false;
	}

	// ---------------------------------------------------------------------------
	public void stop()
	{
		// Only sets the flag; the thread ends when run() next checks it.
		stopped = true;
	}

	// ---------------------------------------------------------------------------
	// Abstrakty
	// ---------------------------------------------------------------------------
	abstract public void run();

} // end class Task
