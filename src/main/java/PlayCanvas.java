import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * Canvas that drives LoadingScreen2 with 50 ms frames. Lights are set to full and every key goes
 * to skip.
 */
public class PlayCanvas extends FullCanvas {

    LoadingScreen2 playLoop;

    public PlayCanvas(int score, int level) {
        playLoop = new LoadingScreen2(this, 50, score, level);
    }

    protected void showNotify() {
        DeviceControl.setLights(0, 100);
        playLoop.start();
    }

    protected void hideNotify() {
        // Released once the text has ended; only hidden, as by a call, it is shown again.
        if (playLoop.stopped) playLoop = null;
    }

    protected void paint(Graphics g) {
        playLoop.paint(g);
    }

    protected void keyPressed(int keycode) {
        playLoop.skip(keycode, getGameAction(keycode));
    }
}
