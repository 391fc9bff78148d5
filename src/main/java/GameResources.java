import javax.microedition.lcdui.Image;

/**
 * Holds the image set from Utils.loadResource. The array is replaced whole on each load.
 */
public class GameResources {

    public static Image[] images;
    public static final int CASE_COUNT = 3;
    public static final int NEW_COUNT = 5;
    public static int NULL_COUNT = 60;
    public static int ELSE_COUNT = 38;
    public static int LONG_COUNT = 3;
    public static int CHAR_COUNT = 36;
    public static int IF_COUNT = 47;
    public static int FOR_COUNT = 75;
    public static int DO_COUNT = 4;
    public static int TRY_COUNT = 37;
    public static int INT_COUNT = 12;
    /**
     * Several of these constants share values, such as 0, so a value is only meaningful within its
     * own group.
     */
    public static final int STATE_B = 0;
    public static final int STATE_G = 1;
    public static final int STATE_P = 0;
    public static final int STATE_D = 1;
    public static final int STATE_E = 2;
    public static final int STATE_O = 3;
    public static final int STATE_S = 4;
    public static final int STATE_GOTO = 5;
    public static final int STATE_T = 0;
    public static final int STATE_N = 0;
    public static final int STATE_R = 1;
    public static final int STATE_H = 2;
    public static final int STATE_F = 3;
    public static final int STATE_L = 4;
    public static final int STATE_VOID = 5;
    public static final int STATE_BYTE = 6;
    public static final int STATE_Q = 7;
    public static final int STATE_I = 8;
    public static final int STATE_A = 9;
    public static final int STATE_M = 10;
    public static final int STATE_J = 11;
    public static final int STATE_K = 0;
    /**
     * Where SplashScreen draws the animation frame, over the logo centred on a 176x220 screen.
     */
    public static final int frameX = 80;
    public static final int frameY = 120;
    /**
     * The game's HUD in the top 16-pixel row, right of the next-piece icons (x 2 to 30): the lives
     * digit, the sliding progress bar (at most 93 pixels shown), its two-digit percent with the
     * percent sign, and the four-digit score, ending at x 173.
     */
    public static final int LIVES_X = 34;
    public static final int HUD_Y = 5;
    public static final int PROGRESS_BAR_X = 42;
    public static final int PROGRESS_BAR_Y = 6;
    public static final int PROGRESS_TEXT_X = 137;
    public static final int PROGRESS_TEXT_Y = 5;
    public static final int SCORE_X = 156;

    public GameResources() {
    }
}
