/*
 * Application entry point and screen router: each static show method builds a fresh screen and
 * makes it current on the Display of the instance set in the constructor, so none may run before
 * construction or after quit. The lifecycle methods reach a running game's loop through
 * gameCanvas, when set, to pause, save and resume it.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public class MIDlet extends javax.microedition.midlet.MIDlet {

    static MIDlet instance;
    static GameCanvas gameCanvas;

    public MIDlet() {
        instance = this;

        new LocaleStrings();
    }

    public static void showSplash() {
        // The splash package is loaded into GameResources.images before the splash canvas is
        // created.
        Utils.loadResource("s");
        GameCanvas2 splashCanvas = new GameCanvas2();
        Display.getDisplay(instance).setCurrent(splashCanvas);
    }

    public static void showMenu() {
        // MainMenu takes its icons from GameResources.images, so the "m" package must be loaded
        // before it is built.
        Utils.loadResource("m");
        MainMenu mainMenu = new MainMenu();
        Display.getDisplay(instance).setCurrent(mainMenu);
    }

    public static void showLoading(boolean resumeGame) {
        LoadingScreen loadingScreen = new LoadingScreen();
        loadingScreen.playGame(resumeGame);
        Display.getDisplay(instance).setCurrent(loadingScreen);
    }

    public static void showIntro(boolean exitWhenDone) {
        LoadingScreen loadingScreen = new LoadingScreen();
        loadingScreen.playIntro(exitWhenDone);
        Display.getDisplay(instance).setCurrent(loadingScreen);
    }

    public static void showScores(int score, int level) {
        NameEntryForm nameEntryForm = new NameEntryForm(score, level);
        Display.getDisplay(instance).setCurrent(nameEntryForm);
    }

    public static void showInfo() {
        InfoForm infoForm = new InfoForm(LocaleStrings.instructionLabels[LocaleStrings.languageIndex],
                LocaleStrings.instructionText[LocaleStrings.languageIndex]);
        Display.getDisplay(instance).setCurrent(infoForm);
    }

    public static void showCredits() {
        InfoForm infoForm = new InfoForm(LocaleStrings.aboutLabels[LocaleStrings.languageIndex],
                LocaleStrings.creditsTexts[LocaleStrings.languageIndex]);
        Display.getDisplay(instance).setCurrent(infoForm);
    }

    public static void showCongratulation(int score, int level) {
        LoadingScreen loadingScreen = new LoadingScreen();
        loadingScreen.playCongratulation(score, level);
        Display.getDisplay(instance).setCurrent(loadingScreen);
    }

    public static void showStart(boolean newGame, boolean resumeGame) {
        // Only a new game with nothing to resume plays the story first; that intro runs with
        // exitWhenDone, and its end calls showStart(false, false), which reaches
        // showLoading(false).
        if (newGame && !resumeGame) {
            showIntro(true);
        } else {
            showLoading(resumeGame);
        }
    }

    public static void togglePause() {
        if (gameCanvas == null) {
            return;
        }
        if (gameCanvas.gameLoop.isPaused()) {
            gameCanvas.gameLoop.resume();
        } else {
            gameCanvas.gameLoop.pause();
        }
    }

    public void startApp() {
        Display display = Display.getDisplay(this);
        Displayable current = display.getCurrent();

        // No current displayable means a first start, so the app opens at the splash.
        if (current == null) {
            showSplash();
            return;
        }

        // If a game canvas still holds its loop, the game is resumed instead of being rebuilt.
        // Otherwise (GameCanvas.hideNotify clears gameLoop when a game ends) the app restarts
        // from the splash screen.
        if (gameCanvas != null && gameCanvas.gameLoop != null) {
            gameCanvas.gameLoop.resume();
            return;
        }

        showSplash();
    }

    public void pauseApp() {
        // The game state is saved with saveState(true) before the loop is paused; startApp later
        // resumes that same loop if it still exists.
        if (gameCanvas != null && gameCanvas.gameLoop != null) {
            gameCanvas.gameLoop.saveState(true);
            gameCanvas.gameLoop.pause();
            return;
        }
    }

    public void destroyApp(boolean unconditional) {
    }

    public static void quit() {
        if (gameCanvas != null && gameCanvas.gameLoop != null) {
            gameCanvas.gameLoop.saveState(true);
        }
        // notifyDestroyed does not call destroyApp, so quit calls it first; instance is then null,
        // so no show method may run afterwards.
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }
}
