/*
 * Loading animation task: each frame it moves the dot count along, waits out the rest of
 * frameDelay, then has the canvas repaint, which calls paintText to draw the centred localized
 * label with that many dots. It loops until its stopped flag is set.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LoadingThread extends Task {

    private Canvas canvas;
    private Image image = null;
    private long frameDelay;
    private int dots;

    public LoadingThread(Canvas canvas, long frameDelay) {
        this.frameDelay = frameDelay;
        this.canvas = canvas;
        dots = 0;
    }

    public void run() {
        long start;
        while (!stopped) {
            start = System.currentTimeMillis();
            nextDot();

            // sleep a bit; 
            long elapsed = System.currentTimeMillis() - start;
            // The sleep tops each frame up to frameDelay; if the step already took longer, no
            // sleep happens.
            if (elapsed < frameDelay) {
                try {
                    thread.sleep(frameDelay - elapsed);
                } catch (InterruptedException ex) {
                }
            }
            synchronized (this) {
                canvas.repaint();
                canvas.serviceRepaints();
            }
        }
        thread = null;
    }

    public void paintText(Graphics g) {
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        g.setColor(34, 79, 149);
        g.fillRect(0, 0, w, h);
        String text = LocaleStrings.loadingLabels[LocaleStrings.languageIndex];
        Font f = g.getFont();
        // x is measured before the dots are added, so the label stays put and the dots grow to its
        // right.
        int x = (canvas.getWidth() - f.stringWidth(text)) / 2;
        int y = (canvas.getHeight() - f.getHeight()) / 2;
        for (int i = 0; i < dots; i++) {
            text += ".";
        }
        Utils.drawShadowText(text, g, x, y);
    }

    private void nextDot() {
        dots++;
        // The count cycles 0, 1, 2, 3, then back to 0.
        if (dots > 3) {
            dots = 0;
        }
    }
}
