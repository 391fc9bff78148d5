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

	LoadingThread game;

	/**
	 * Name of the resource passed to Utils.loadResource in run().
	 */
	String label;
        
	boolean showFirstScreen;
	
	boolean firstScreenFlag;

	
	boolean showSecondScreen;
	
	boolean secondScreenFlag;
	
	boolean showLevelScreen;
	
	int levelIndex;
	
	int levelNumber;

	// --------------------------------------------------------------------------
	public ScreenSwitcher(LoadingThread game, String screenTitle)
	{
		this.game = game;
		label = screenTitle;
	}

	// --------------------------------------------------------------------------
	/**
	 * Zadefinuje ako loadovacia thread ukončí svoju činnosť.
	 */
	public void toFirstScreen(boolean loadNewGame)
	{
          // The three to* methods are exclusive: each sets its own flag and clears the other two,
          // so the last call before run() decides the target. If none is called, run() only loads
          // and stops the loading animation.
          showFirstScreen = true;
          showSecondScreen = false;
          showLevelScreen = false;
          this.firstScreenFlag = loadNewGame;
	}
        
	// --------------------------------------------------------------------------
	/**
	 * Zadefinuje ako loadovacia thread ukončí svoju činnosť.
	 */
	public void toSecondScreen(boolean loadNewGame)
	{
          showSecondScreen = true;
          showFirstScreen = false;
          showLevelScreen = false;
          this.secondScreenFlag = loadNewGame;
	}

	// --------------------------------------------------------------------------
	/**
	 * Zadefinuje ako loadovacia thread ukončí svoju činnosť.
	 */
	public void toLevel(int levelIndex, int score)
	{
          showLevelScreen = true;
          showFirstScreen = false;
          showSecondScreen = false;
          this.levelIndex = levelIndex;
          this.levelNumber = score;
	}

	// --------------------------------------------------------------------------
	/**
	 * Start thread.
	 */
	public void start()
	{
		// The loading thread starts first so it is already running while this thread loads the
		// resource.
		game.start();
		super.start();
	}



	// --------------------------------------------------------------------------
	public void run()
	{
          Utils.loadResource(label);

          // Stopped only after the load has finished, before any screen is built.
          game.stop();
          
          if (showFirstScreen)
          {
            IntroScreen screen = new IntroScreen(firstScreenFlag);

            // Prepne na tuto formu.

            Display.getDisplay(MIDlet.instance).setCurrent(screen);
          }
          else if (showSecondScreen)
          {
            // Kept in MIDlet.gameCanvas rather than a local, so it stays reachable after the
            // switch.
            MIDlet.gameCanvas = new GameCanvas();
            MIDlet.gameCanvas.gameLoop.startGame(secondScreenFlag);

            // Prepne na tuto formu.

            Display.getDisplay(MIDlet.instance).setCurrent(MIDlet.gameCanvas);
          }
          else if (showLevelScreen)
          {
            PlayCanvas screen = new PlayCanvas(levelIndex, levelNumber);

            // Prepne na tuto formu.

            Display.getDisplay(MIDlet.instance).setCurrent(screen);
          }
	}

}// end class ScreenSwitcher
