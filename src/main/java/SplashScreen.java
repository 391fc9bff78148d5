/*
 * Runs a splash animation on its own thread. The constructor cuts FRAME_COUNT frames from
 * images[1]; run then advances the frame, waits out frameDelay and repaints the canvas until skip
 * sets stopped, and finally drops the frames and calls MIDlet.showMenu. The owning canvas forwards
 * paint and key presses here and must call start to begin the loop.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 *   Animated splash screen shown until a key is pressed.
 */

public class SplashScreen extends Task
{
	// ----------------------------------------------------------
 	// Inštančne premenné
	// ----------------------------------------------------------

	private int frame;
        private Image[] frames;
	private long frameDelay;
        
        private Canvas canvas;
        
        public static int frameTicks = 0;

	// ----------------------------------------------------------
	public final static int FRAME_COUNT = 5;
	
	// --------------------------------------------------------
	public SplashScreen(Canvas canvas, long frameDelay)
	{
		this.frameDelay = frameDelay;
                this.canvas = canvas;
                frames = Utils.splitImage(GameResources.images[1], FRAME_COUNT, 1);
                
                thread = new Thread(this);
	}
	
	// ----------------------------------------------------------
	public void run()
	{
		while(!stopped)
		{
                  long frameTime = System.currentTimeMillis();
                  
                  // Prepne animáciu
                  
                  nextFrame();
	
                  // Ak nameraný čas ktorý frejm potreboval je kratší než povolený
                  // čaká zvyšný čas
                  
                  frameTime = System.currentTimeMillis() - frameTime;
                  
                  // Only the time spent in nextFrame is measured: with a frameDelay of 100 and 3
                  // ms of work, the sleep is 97 ms. The repaint comes after the sleep, so each
                  // cycle lasts at least frameDelay plus the repaint.
                  if(frameTime < frameDelay)
                  {
                    try {thread.sleep(frameDelay - frameTime);} catch(InterruptedException e) {}
                  }
                  
                  synchronized(this)
                  {
                    // Prekreslí obraz
                    
                    canvas.repaint();
                    // serviceRepaints blocks until the pending paint has run, so each frame is
                    // drawn before the index moves on.
                    canvas.serviceRepaints(); // display the splash screen
                  }
		}

                // Skončil animáciu, nahrá novú obrazovku
                
                thread = null;
                frames = null;
                
                MIDlet.showMenu();
	}// end run()

        // ----------------------------------------------------------
        public void skip(int keyCode, int gameAction)
        {
          // Any key ends the splash; the loop exits at its next check, after the current sleep and
          // repaint.
          stopped = true;
        }
        
	// ----------------------------------------------------------
	/**
	 * Displays the animation in the image
	 */
        public void paint(Graphics g)
        {
          int width = canvas.getWidth();
          int height = canvas.getHeight();
          
          // Vymaže obrazovku
          
          g.setColor(0);
          g.fillRect(0, 0, width, height);
          
          // Kreslí logo
          
          int x = (width - GameResources.images[0].getWidth()) / 2;
          int y = (height - GameResources.images[0].getHeight()) / 2;

          g.drawImage(GameResources.images[0], x, y, Graphics.TOP|Graphics.LEFT);
          
          // Kreslí frejm animácie
          
          g.drawImage(frames[frame],
            GameResources.frameX, GameResources.frameY, Graphics.TOP|Graphics.LEFT);
        }

	// --------------------------------------------------------------------------
	/**
	 * Updates the image key frame to next frame
	 */
	private void nextFrame()
	{
          // Wraps to 0 after the last frame: with five frames the index runs 1, 2, 3, 4, 0, and
          // the first repaint from run already shows frame 1.
          if(++frame >= frames.length)
          {
            frame = 0;
          }
	}
  
}
