/*
 * Story slideshow task: every frame it moves to the next caption at most once per 4000 ms, redraws
 * an off-screen buffer with the centred picture and the current caption lines, then has the canvas
 * repaint, which copies the buffer in paintBuffer. It ends once the last caption has had its
 * interval, or on any key. With exitWhenDone set it then starts a new game.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SlideshowThread extends Task {
    
    private Canvas canvas;
    private Image buffer = null;
    private long frameDelay;
    private boolean exitWhenDone;
    int lineIndex;
    private long lastChange = 0;

    public SlideshowThread(Canvas canvas, long frameDelay, boolean exitWhenDone) {
        this.frameDelay = frameDelay;
        this.canvas = canvas;
        this.exitWhenDone = exitWhenDone;
        buffer = Image.createImage(this.canvas.getWidth(), this.canvas.getHeight());
        // Starting at -1 with lastChange 0 makes the first advance call move straight to caption
        // 0, so drawFrame never indexes -1 when there is at least one caption.
        lineIndex = -1;
    }

    public void run() {
        long start;
        while (!stopped) {
            start = System.currentTimeMillis();
            advance();
            drawFrame();
            long elapsed = System.currentTimeMillis() - start;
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
        buffer = null;
        // showStart(false, false) leads to showLoading(false), a fresh game that is not resumed.
        if (exitWhenDone) {
            MIDlet.showStart(false, false);
        }
    }

    public void skip(int keycode, int gameAction) {
        // Any key ends the slideshow, whatever its code or action; the loop finishes its current
        // frame and then leaves as if the story had run out.
        stopped = true;
    }

    public void paintBuffer(Graphics g) {
        g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    private void advance() {
        if (System.currentTimeMillis() - lastChange > 4000) {
            // Example with three captions: the index goes 0, 1, 2 in 4-second steps, and the next
            // step after 2 stops the task instead of moving on.
            if (lineIndex >= (LocaleStrings.storyTexts[LocaleStrings.languageIndex]).length - 1) {
                stopped = true;
            } else {
                lineIndex++;
            }
            lastChange = System.currentTimeMillis();
        }
    }

    private void drawFrame() {
        Graphics g = buffer.getGraphics();
        int w = buffer.getWidth();
        int h = buffer.getHeight();
        g.setColor(0, 255, 0);
        g.fillRect(0, 0, w, h);
        int x = (w - GameResources.images[0].getWidth()) / 2;
        int y = (h - GameResources.images[0].getHeight()) / 2;
        g.drawImage(GameResources.images[0], x, y, Graphics.TOP | Graphics.LEFT);

        String[] text = (LocaleStrings.storyTexts[LocaleStrings.languageIndex])[lineIndex];
        Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(f);
        y = h - 2;
        // Lines are laid from the last one upward, each one font height plus a pixel higher, so
        // the caption block ends just above the bottom edge whatever its line count.
        for (int i = text.length - 1; i >= 0; i--) {
            x = 2;
            y -= f.getHeight() + 1;
            Utils.drawShadowText(text[i], g, x, y);
        }
    }
}
