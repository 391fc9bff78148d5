import javax.microedition.lcdui.Display;

/**
 * Runs the loading in a separate thread and afterwards switches the display
 * to the chosen screen.
 */
class ScreenSwitcher extends Task
{

	// --------------
	// Instance premenné
	// --------------

	LoadingThread animation;

	/**
	 * Name of the resource passed to Utils.loadResource in run().
	 */
	String resourceName;
        
	boolean showIntro;
	
	boolean exitWhenDone;

	
	boolean showGame;
	
	boolean resumeGame;
	
	boolean showCongratulation;
	
	int score;
	
	int level;

	// --------------------------------------------------------------------------
	public ScreenSwitcher(LoadingThread animation, String resourceName)
	{
		this.animation = animation;
		this.resourceName = resourceName;
	}

	// --------------------------------------------------------------------------
	/**
	 * Zadefinuje ako loadovacia thread ukončí svoju činnosť.
	 */
	public void toIntro(boolean exitWhenDone)
	{
          // The three to* methods are exclusive: each sets its own flag and clears the other two,
          // so the last call before run() decides the target. If none is called, run() only loads
          // and stops the loading animation.
          showIntro = true;
          showGame = false;
          showCongratulation = false;
          this.exitWhenDone = exitWhenDone;
	}
        
	// --------------------------------------------------------------------------
	/**
	 * Zadefinuje ako loadovacia thread ukončí svoju činnosť.
	 */
	public void toGame(boolean resumeGame)
	{
          showGame = true;
          showIntro = false;
          showCongratulation = false;
          this.resumeGame = resumeGame;
	}

	// --------------------------------------------------------------------------
	/**
	 * Zadefinuje ako loadovacia thread ukončí svoju činnosť.
	 */
	public void toCongratulation(int score, int level)
	{
          showCongratulation = true;
          showIntro = false;
          showGame = false;
          this.score = score;
          this.level = level;
	}

	// --------------------------------------------------------------------------
	/**
	 * Start thread.
	 */
	public void start()
	{
		// The loading thread starts first so it is already running while this thread loads the
		// resource.
		animation.start();
		super.start();
	}



	// --------------------------------------------------------------------------
	public void run()
	{
          Utils.loadResource(resourceName);

          // Stopped only after the load has finished, before any screen is built.
          animation.stop();
          
          if (showIntro)
          {
            IntroScreen screen = new IntroScreen(exitWhenDone);

            // Prepne na tuto formu.

            Display.getDisplay(MIDlet.instance).setCurrent(screen);
          }
          else if (showGame)
          {
            // Kept in MIDlet.gameCanvas rather than a local, so it stays reachable after the
            // switch.
            MIDlet.gameCanvas = new GameCanvas();
            MIDlet.gameCanvas.gameLoop.startGame(resumeGame);

            // Prepne na tuto formu.

            Display.getDisplay(MIDlet.instance).setCurrent(MIDlet.gameCanvas);
          }
          else if (showCongratulation)
          {
            PlayCanvas screen = new PlayCanvas(score, level);

            // Prepne na tuto formu.

            Display.getDisplay(MIDlet.instance).setCurrent(screen);
          }
	}

}// end class ScreenSwitcher
