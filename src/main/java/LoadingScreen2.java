import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Scrolls the congratulation text up the screen in a separate thread and
 * then shows the next level.
 */
public class LoadingScreen2 extends Task
{

	// --------------
	// Instance premenné
	// --------------

        private Canvas canvas;
        private long delayMillis;
        
	private int score;

	private int level;
        
        private Font font;
        
        /**
         * textY starts at the canvas height so the text enters from below the bottom edge.
         */
        private int textX, textY;
	
	// ----------------------------------------------------------
	public LoadingScreen2(Canvas canvas, long delayMillis, int score, int level)
	{
          this.delayMillis = delayMillis;
          this.canvas = canvas;
          this.score = score;
          this.level = level;
          
          font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
          
          textY = canvas.getHeight();
	}

	// ----------------------------------------------------------
	public void run()
	{
          while(!stopped)
          {
            // Scrolls up one pixel per iteration; with delayMillis 50 that is 20 pixels per
            // second. The loop has no end of its own and stops only when skip() sets stopped.
            textY --;
            
            // čaka pred ďalšiu iteráciu
            
            try {thread.sleep(delayMillis);}
            catch(InterruptedException e) {}
            
            synchronized(this)
            {
              // Prekreslí obraz
              
              canvas.repaint();
              canvas.serviceRepaints();
            }// synchronized
          }

          // Skončil animáciu, nahrá novú obrazovku
          
          thread = null;
          font = null;
          
          // Called on this thread once stopped, after the animation state is released.
          MIDlet.showScores(score, level);
	}// end run()

        // ----------------------------------------------------------
        public void skip(int keyCode, int gameAction)
        {
          stopped = true;
        }

	// ----------------------------------------------------------
	/**
	 * Draws the background and the scrolling congratulation text
	 */
        public void paint(Graphics g)
        {
          g.drawImage(GameResources.images[0], 0, 0, Graphics.TOP|Graphics.LEFT);

          g.setFont(font);
          
          String[] text = LocaleStrings.congratulationTexts[LocaleStrings.languageIndex];
          
          for(int i = 0; i < text.length; i++)
          {
            String line = text[i];
            
            // The last line gets the number appended, e.g. "was " becomes "was 3..." for score
            // 3.
            if(i == (text.length -1)) line += "" + score + "...";
            
            // Centres each line: a width of 128 and a string width of 60 give x = 34.
            textX = (canvas.getWidth() - font.stringWidth(line)) / 2;
            
            // Lines are font height plus 4 pixels apart; with a 12-pixel font, line 2 sits 32
            // pixels below textY.
            int y = textY + (font.getHeight() + 4) * i;
            
            Utils.drawShadowText(line, g, textX, y);
          }
        }

}
