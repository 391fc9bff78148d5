import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * Full-screen canvas for the story slideshow. Any key ends it.
 */
public class IntroScreen extends FullCanvas {

    SlideshowThread slideshow;

    public IntroScreen(boolean exitWhenDone) {
        slideshow = new SlideshowThread(this, 100, exitWhenDone);
    }

    protected void showNotify() {
        // Sets the lights to full level while the intro is shown.
        DeviceControl.setLights(0, 100);
        slideshow.start();
    }

    protected void hideNotify() {
        // Released once the story has ended; only hidden, as by a call, it is shown again.
        if (slideshow.stopped) slideshow = null;
    }

    protected void paint(Graphics g) {
        slideshow.paintBuffer(g);
    }

    protected void keyPressed(int keycode) {
        slideshow.skip(keycode, getGameAction(keycode));
    }
}
