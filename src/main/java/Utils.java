/*
 * Static helpers for random numbers, loading a packed resource of images into
 * GameResources.images, cutting an image sheet into tiles, drawing a number from a strip of digit
 * glyphs, and drawing text with a drop shadow.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Utils {

    private Utils() {
    }

    private final static Random random = new Random();

    public final static int randomUpTo(int bound) {
        // value between -bound and bound
        return random.nextInt() % (bound + 1);
    }

    public final static byte randomByte(int bound) {
        // Math.abs folds the range into 0 to bound; the cast keeps only the low byte when bound
        // exceeds 127.
        return (byte) Math.abs(randomUpTo(bound));
    }

    /**
     * Package layout: one count byte, then one short length per image, then the image bytes back
     * to back in the same order.
     */
    private static Image[] readImages(InputStream resStream) {
        DataInputStream in = new DataInputStream(resStream);
        byte count = 0; // the number of images in the package
        try {
            count = in.readByte();
        } catch (IOException e) {
        }

        Image[] images = new Image[count];
        short[] lengths = new short[count]; // the length of each image
        for (int i = 0; i < count; i++) {
            try {
                lengths[i] = in.readShort();
            } catch (IOException e) {
            }
        }

        // read images
        for (int i = 0; i < count; i++) {
            byte[] data = new byte[lengths[i]];
            try {
                // A stream may give fewer bytes a read, so the image is read until it is whole.
                in.readFully(data, 0, lengths[i]);
            } catch (IOException e) {
            }
            images[i] = Image.createImage(data, 0, lengths[i]);
            data = null;
        }
        try {
            in.close();
        } catch (IOException e) {
        }
        in = null;
        return images;
    }

    public static void loadResource(String resourceFile) {
        // The old array is cleared first so that its images can be freed before the new ones are
        // decoded.
        GameResources.images = null;
        // The lookup runs on String.class with a leading slash, so "m" reads /m.bin from the root
        // of the application's resources.
        GameResources.images = readImages(resourceFile.getClass().getResourceAsStream("/" + resourceFile + ".bin"));
        resourceFile = null;
    }

    public static Image[] splitImage(Image source, int columns, int rows) {
        Image[] images = null;
        try {
            // Tile size uses integer division; for example, a 100x40 sheet split 10 by 2 gives
            // 10x20 tiles, indexed row by row, so tile (x 3, y 1) is index 13. An exception leaves
            // the array partly filled or null.
            int w = source.getWidth() / columns;
            int h = source.getHeight() / rows;

            images = new Image[columns * rows];
            for (int x = 0; x < columns; x++) {
                for (int y = 0; y < rows; y++) {
                    int index = y * columns + x;
                    // create the buffer and fill it
                    images[index] = Image.createImage(w, h);
                    images[index].getGraphics().drawImage(source, -x * w, -y * h, Graphics.TOP | Graphics.LEFT);
                }
            }
        } catch (Exception e) {
        }

        return images;
    }

    public static void drawDigits(int value, int digitCount, Graphics g, Image source, int x, int y, int marginRight) {
        int[] powers = {1, 10, 100, 1000};
        // The strip holds glyphs 0 to 9 side by side, with marginRight extra pixels at its right
        // excluded from the cell width. Each digit is drawn by clipping to one cell and shifting
        // the strip left by digit times the cell width.
        int digitWidth = (source.getWidth() - marginRight) / 10;

        // Example: value 472 with digitCount 4 draws 0, 4, 7, 2. Since powers stop at 1000,
        // digitCount must be at most 4 and value below 10000 for every digit to stay in 0 to 9.
        for (int place = digitCount; place > 0; place--) {
            int digit = value / powers[place - 1];
            value = value - digit * powers[place - 1];
            // The clip is left on the last digit cell, so callers must reset it before drawing
            // anything else.
            g.setClip(x, y, digitWidth, source.getHeight());
            g.drawImage(source, x - digit * digitWidth, y, Graphics.TOP | Graphics.LEFT);
            // Each step advances digitWidth-1, so neighbouring glyphs overlap by one pixel.
            x += digitWidth - 1;
        }
    }

    public static void drawShadowText(String text, Graphics g, int x, int y) {
        // The grey shadow is drawn one pixel down and right, then the white text goes over it; the
        // colour is left white.
        g.setColor(0x54, 0x54, 0x54);
        g.drawString(text, x + 1, y + 1, Graphics.TOP | Graphics.LEFT);
        g.setColor(0xFF, 0xFF, 0xFF);
        g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
