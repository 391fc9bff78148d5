/*
 * Canvas showing the loading animation while a ScreenSwitcher built for the target screen does its
 * work. One play method must be called before the canvas is shown, since showNotify starts the
 * switcher that method created.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

public class LoadingScreen extends FullCanvas {

    LoadingThread animation = new LoadingThread(this, 333);
    ScreenSwitcher transition;

    public void playIntro(boolean exitWhenDone) {
        // Each play method builds a new switcher with its own one-letter code, sharing the single
        // animation task.
        transition = new ScreenSwitcher(animation, "i");
        transition.toIntro(exitWhenDone);
    }

    public void playGame(boolean resumeGame) {
        transition = new ScreenSwitcher(animation, "g");
        transition.toGame(resumeGame);
    }

    public void playCongratulation(int score, int level) {
        transition = new ScreenSwitcher(animation, "w");
        transition.toCongratulation(score, level);
    }

    /**
     * Without a prior play call, transition is still null here.
     */
    protected void showNotify() {
        transition.start();
    }

    protected void hideNotify() {
        // Released once the loading has ended; only hidden, as by a call, it is shown again.
        if (animation.stopped) {
            animation = null;
            transition = null;
        }
    }

    protected void paint(Graphics g) {
        animation.paintText(g);
    }
}
