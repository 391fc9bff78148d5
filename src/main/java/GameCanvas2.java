import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * Full screen canvas that shows the animated splash screen.
 */

public class GameCanvas2
    extends FullCanvas
{

  SplashScreen renderer;

  public GameCanvas2()
  {
    // Splash frames advance at most every 100 ms.
    this.renderer = new SplashScreen(this, 100);
  }
  
  protected void showNotify()
  {
    // The animation thread starts each time the canvas becomes visible.
    this.renderer.start();
  }

  protected void hideNotify()
  {
    // Released once the splash has ended; only hidden, as by a call, it is shown again.
    if (this.renderer.stopped) this.renderer = null;
  }
  
  protected void paint(Graphics g)
  {
    this.renderer.paint(g);
  }

  protected void keyPressed(int keyCode)
  {
    // Any key ends the splash.
    this.renderer.skip(keyCode, getGameAction(keyCode));
  }

}
