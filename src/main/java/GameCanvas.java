import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

public class GameCanvas extends FullCanvas {
    
    /**
     * The game loop runs with a 50 ms frame delay.
     */
    GameScreen gameLoop = new GameScreen(this, 50);
    
    protected void showNotify() {
        gameLoop.start();
    }
    
    /**
     * The loop is let go only once the game has ended, which MIDlet reads from the null; a canvas
     * hidden in a game, as by a call, keeps it for when it is shown again.
     */
    protected void hideNotify() {
        if (gameLoop.stopped) gameLoop = null;
    }
    
    protected void paint(Graphics g) {
        gameLoop.paintFrame(g);
    }
    
    protected void keyPressed(int keycode) {
        // Soft keys, star and pound are handled here and never reach the game loop. All other keys
        // are forwarded with their game action.
        switch (keycode) {
            case -6: // left soft key
            case KEY_STAR:
                MIDlet.togglePause();
                break;
            case -7: // right soft key
            case KEY_POUND:
                MIDlet.quit();
                break;
            default:
                gameLoop.onKeyPressed(keycode, getGameAction(keycode));
                break;
        }
    }
}
