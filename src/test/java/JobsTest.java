/*
 * Plays each job end to end on the emulated phone through the helpers inherited from Phone: keys
 * and menu choices go in, and each check polls the screen shown or a field of the game's objects
 * read by reflection until it holds or the wait times out. Most tests reach the game object first,
 * through round() or newGame(), and later steps read and set fields on that same object while its
 * own thread runs. Record stores outlast restart(), so a game saved or a score entered in one step
 * shows up in the menu or table after the next start.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** One test for each job in shared/JOBS.md, played on the phone as a player plays it. */
public class JobsTest extends Phone {

    /** Starts a round from the "Level 1" screen. */
    static Object round() {
        // newGame() stops on the INTRO screen, and startRound() presses 5 and waits for state 0,
        // so the returned game is mid-round with the countdown running.
        Object game = newGame();
        startRound(game);
        return game;
    }

    /** Lets the flow run from the start pipe into nothing and waits for the lost life. */
    static void loseLife(Object game, int state) {
        // With no piece laid, the flow leaves the start pipe into an empty cell as soon as the
        // countdown is skipped. The state is RETRY while lives remain and GAME_OVER on the last
        // one.
        skipCountdown(game);
        waitFor("the lost life", () -> num(game, "state") == state);
    }

    /** Waits for the app to end after a key or an item. */
    static void ends(Runnable quit) {
        // Looked up before the quit runs, while the MIDlet is still the current one that cls()
        // loads through.
        Class<?> midlet = cls("MIDlet");
        quit.run();
        waitFor("the app ending", () -> get(midlet, "instance") == null);
    }

    @Test
    public void launchShowsTheAnimatedSplashAndAKeyOpensTheMenu() {
        start("en");
        Object splash = get(current(), "renderer");
        // The splash renderer holds five frames, and the wait below must see every one of them
        // after the interruption.
        assertEquals(5, ((Object[]) get(splash, "frames")).length);
        // a call over the splash: the same animation goes on after it
        interrupt(splash);
        Set<Integer> frames = new HashSet<>();
        // add() is true only for a frame index not seen before, so the size is checked only when a
        // new frame turns up, within 5 seconds.
        waitFor("five frames", () -> frames.add(num(splash, "frame")) && frames.size() == 5, 5);
        key(KEY_5);
        waitFor("the main menu", () -> is("MainMenu"));
        // an image package that the stream gives a few bytes a read holds the same images
        InputStream slow = new FilterInputStream(Phone.class.getResourceAsStream("/s.bin")) {
            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, 16));
            }
        };
        Object[] read = (Object[]) call(cls("Utils"), "readImages", slow);
        Object[] whole = (Object[]) call(cls("Utils"), "readImages", Phone.class.getResourceAsStream("/s.bin"));
        assertEquals(whole.length, read.length);
        for (int i = 0; i < whole.length; i++) {
            assertEquals(((Image) whole[i]).getWidth(), ((Image) read[i]).getWidth());
            assertEquals(((Image) whole[i]).getHeight(), ((Image) read[i]).getHeight());
        }
    }

    @Test
    public void mainMenuListsItsItems() {
        menu();
        // No Continue item appears, since no game has been saved on this phone.
        assertArrayEquals(new String[] {"New game", "Score", "Instruction", "About", "Quit"}, items());
    }

    @Test
    public void newGameShowsTheStoryThenLevelOne() {
        menu();
        choose("New game");
        waitFor("the story", () -> is("IntroScreen"));
        Object story = get(current(), "slideshow");
        waitFor("the first page", () -> num(story, "lineIndex") == 0, 2);
        interrupt(story);
        // Reaching page two within 6 seconds after the interruption shows that the slideshow kept
        // running in its own thread.
        waitFor("the second page", () -> num(story, "lineIndex") == 1, 6);
        key(KEY_5);
        Object game = waitForGame();
        assertEquals(INTRO, num(game, "state"));
        assertEquals(1, num(game, "level"));
        assertTrue(num(game, "targetCount") > 0);
        key(FIRE);
        waitFor("the round", () -> num(game, "state") == 0);
    }

    @Test
    public void playARound() {
        Object game = round();
        // cursorX is the board row and cursorY the column, as board[row][col] is indexed in Phone.
        int row = num(game, "cursorX"), col = num(game, "cursorY");
        int[] way = ring(game, true);
        // way[0] is 1 when the start pipe flows left, so the cursor stands left of it and RIGHT
        // points at the pipe; for a pipe flowing right it is mirrored.
        key(way[0] == 1 ? RIGHT : LEFT); // onto the start pipe: the cursor stays
        move(game, way[1]);
        assertEquals(row, num(game, "cursorX"));
        // a key waits for the frame that the loop is in
        synchronized (game) {
            // way[1] is 3 or 4, a column step of -1 or +1, and this arrow points back the other
            // way. While the lock is held, the cursor must still be where move() left it 300 ms
            // later.
            key(way[1] == 3 ? DOWN : UP);
            sleep(300);
            assertEquals(col + DCOL[way[1]], num(game, "cursorY"));
        }
        waitFor("the cursor back", () -> num(game, "cursorY") == col);
        // Copied so that the check does not depend on whether the game shifts this same array in
        // place.
        byte[] next = ((byte[]) get(game, "nextPieces")).clone();
        // KIND[d][d] is the straight piece that enters and leaves in the direction d, for example
        // KIND[1][1] = 1.
        lay(game, KIND[way[0]][way[0]]);
        byte[] after = (byte[]) get(game, "nextPieces");
        // Laying a piece takes the head of the queue, and the next two pieces move up one place.
        assertEquals(next[1], after[0]);
        assertEquals(next[2], after[1]);
        skipCountdown(game);
        waitFor("the flow in the piece", () -> at(game, "pipe").equals(row + "," + col));
        synchronized (game) {
            // Read under the lock so that both values come from one frame: 4 for the laid cell
            // plus 1 for the start pipe.
            assertEquals(1, num(game, "placedCount"));
            assertEquals(5, num(game, "score"));
        }
    }

    @Test
    public void completeALevel() {
        Object game = round();
        int target = num(game, "targetCount");
        layRing(game, target, true);
        skipCountdown(game);
        waitFor("level 2", () -> num(game, "level") == 2 && num(game, "state") == INTRO);
        // four points a cell and the start pipe, then the level and the four bonus steps
        assertEquals(4 * target + 1 + 4, num(game, "score"));
        assertEquals(3, num(game, "lives"));
    }

    @Test
    public void winTheGame() {
        Object game = round();
        synchronized (game) {
            set(game, "level", 25); // stands in for the 24 levels before
        }
        layRing(game, num(game, "targetCount"), true);
        skipCountdown(game);
        // The screen of class PlayCanvas is the congratulation shown after the last level.
        waitFor("the congratulation", () -> is("PlayCanvas"));
        int score = num(game, "score");
        Object text = get(current(), "playLoop");
        assertEquals(score, num(text, "score"));
        interrupt(text);
        int y = num(text, "textY");
        // textY must drop by more than 5 within 5 seconds, after the interruption, for the scroll
        // to count as still running.
        waitFor("the text scrolling up", () -> num(text, "textY") < y - 5, 5);
        key(KEY_5);
        waitFor("the score form", () -> is("NameEntryForm"));
        assertEquals(score, num(current(), "score"));
        assertEquals(25, num(current(), "level"));
    }

    /** Loses the round's lives one by one until "You looser!", then opens the score form with 5. */
    static void loseAllLives(Object game) {
        // With 3 lives, two losses end in RETRY and one more round is started after each; the last
        // loss ends in GAME_OVER.
        for (int lives = num(game, "lives"); lives > 1; lives--) {
            loseLife(game, RETRY);
            assertEquals(lives - 1, num(game, "lives"));
            startRound(game);
        }
        loseLife(game, GAME_OVER);
        assertEquals(0, num(game, "lives"));
        key(KEY_5);
        waitFor("the score form", () -> is("NameEntryForm"));
    }

    @Test
    public void loseLivesUntilGameOver() {
        Object game = round();
        loseAllLives(game);
        assertEquals(num(game, "score"), num(current(), "score"));
    }

    /** Enters a name for a score after a game, as the game opens the form. */
    static void enter(int score, int level, String name) {
        // Opens the score form directly, as the game does when it ends with this score and level.
        call(cls("MIDlet"), "showScores", score, level);
        waitFor("the name form", () -> is("NameEntryForm") && ((Form) current()).get(0) instanceof TextField);
        TextField field = (TextField) ((Form) current()).get(0);
        // A new name field starts filled with "OXY".
        assertEquals("OXY", field.getString());
        field.setString(name);
        choose("Ok");
        // nameField is cleared once the name is accepted and the same form shows the table.
        waitFor("the table", () -> is("NameEntryForm") && get(current(), "nameField") == null);
    }

    @Test
    public void enterHighScores() {
        menu();
        enter(45, 2, "ABC");
        // Each row is the rank, a name of three characters, the score in four digits and the level
        // in two; empty places show ???, 0000 and L00.
        assertArrayEquals(new String[] {"1.ABC:0045-L02", "2.???:0000-L00", "3.???:0000-L00"}, table());
        enter(50, 3, "XYZ");
        assertArrayEquals(new String[] {"1.XYZ:0050-L03", "2.ABC:0045-L02", "3.???:0000-L00"}, table());
        // 20 still beats the empty third place at 0.
        enter(20, 4, "DEF");
        assertArrayEquals(new String[] {"1.XYZ:0050-L03", "2.ABC:0045-L02", "3.DEF:0020-L04"}, table());
    }

    @Test
    public void scoreTableFromTheMenu() throws Exception {
        menu();
        choose("Score");
        waitFor("the table", () -> is("NameEntryForm"));
        assertArrayEquals(new String[] {"1.???:0000-L00", "2.???:0000-L00", "3.???:0000-L00"}, table());
        choose("Back");
        waitFor("the main menu", () -> is("MainMenu"));
        // a table saved where the store gives its records in another order: by id, not reversed
        RecordStore store = RecordStore.openRecordStore("GlassPipesSCORE_TABLE", false);
        String[] names = {"AAA", "BBB", "CCC"};
        for (int i = 0; i < names.length; i++) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(i + 1);
            out.writeInt(50 - 20 * i);
            out.writeUTF(names[i]);
            store.setRecord(i + 1, bytes.toByteArray(), 0, bytes.size());
        }
        store.closeRecordStore();
        choose("Score");
        waitFor("the table", () -> is("NameEntryForm"));
        assertArrayEquals(new String[] {"1.AAA:0050-L01", "2.BBB:0030-L02", "3.CCC:0010-L03"}, table());
    }

    @Test
    public void instructionAndAbout() {
        menu();
        // Index 0 holds the English texts; slovakFromTheLocale reads index 1.
        String[][] texts = {(String[]) get(cls("LocaleStrings"), "instructionText"),
            (String[]) get(cls("LocaleStrings"), "creditsTexts")};
        String[] items = {"Instruction", "About"};
        for (int i = 0; i < items.length; i++) {
            choose(items[i]);
            waitFor(items[i], () -> is("InfoForm"));
            assertEquals(items[i], current().getTitle());
            assertEquals(texts[i][0], table()[0]);
            choose("Back");
            waitFor("the main menu", () -> is("MainMenu"));
        }
    }

    @Test
    public void pauseStopsTheCountdown() {
        Object game = round();
        // Both keys toggle the pause, and each is checked for pausing and for resuming.
        for (int key : new int[] {SOFT_LEFT, STAR}) {
            key(key);
            waitFor("the pause", () -> (Boolean) call(game, "isPaused"));
            int ticks = num(game, "ticks");
            // 1.6 seconds must pass with ticks unchanged while paused.
            sleep(1600);
            assertEquals(ticks, num(game, "ticks"));
            key(key);
            waitFor("the countdown going on", () -> num(game, "ticks") > ticks, 3);
        }
        // A system pause through the host must both pause the game and mark it saved in
        // GameStateStore; startApp then resumes it.
        MIDletBridge.getMIDletAccess().pauseApp();
        assertTrue((Boolean) call(game, "isPaused"));
        assertTrue((Boolean) get(make("GameStateStore"), "gameSaved"));
        call(MIDletBridge.getMIDletAccess(), "startApp");
        assertFalse((Boolean) call(game, "isPaused"));
        // a call over the game: the same loop goes on after it, and takes the keys
        interrupt(game);
        // After the interruption, the canvas still holds the very same game loop object.
        assertSame(game, game());
        // after a game has ended, from the menu: the app starts again from the splash
        loseAllLives(game);
        // Ok takes the default name for the game's final score.
        choose("Ok");
        waitFor("the table", () -> is("NameEntryForm") && get(current(), "nameField") == null);
        choose("Back");
        waitFor("the main menu", () -> is("MainMenu"));
        MIDletBridge.getMIDletAccess().pauseApp();
        call(MIDletBridge.getMIDletAccess(), "startApp");
        // Once the game has ended, resuming from the menu brings back the splash screen,
        // GameCanvas2.
        waitFor("the splash", () -> is("GameCanvas2"));
        key(KEY_5);
        waitFor("the main menu", () -> is("MainMenu"));
    }

    @Test
    public void quitAGameSavesItForContinue() {
        round();
        // SOFT_RIGHT ends the app mid-round, and the saved game makes Continue appear after
        // restart().
        ends(() -> key(SOFT_RIGHT));
        restart();
        assertArrayEquals(new String[] {"New game", "Continue", "Score", "Instruction", "About", "Quit"}, items());
    }

    @Test
    public void continueTheSavedGame() {
        Object game = round();
        loseLife(game, RETRY);
        startRound(game);
        ends(() -> key(POUND));
        restart();
        choose("Continue");
        // The continued game is level 1 with one life gone, two left, and a score of 4.
        assertGame(waitForGame(), 1, 2, 4);
    }

    @Test
    public void quitFromTheMenu() {
        menu();
        ends(() -> choose("Quit"));
        // Once the app has ended, the menu is no longer the screen shown.
        assertFalse(is("MainMenu"));
    }

    @Test
    public void slovakFromTheLocale() {
        // sk-SK picks the Slovak texts. Continue is absent because this phone has no saved game.
        start("sk-SK");
        key(KEY_5);
        waitFor("the main menu", () -> is("MainMenu"));
        assertArrayEquals(new String[] {"Nová hra", "Skóre", "Pokyny", "O hre", "Koniec"}, items());
        choose("Pokyny");
        waitFor("the instruction", () -> is("InfoForm"));
        assertEquals(((String[]) get(cls("LocaleStrings"), "instructionText"))[1], table()[0]);
    }
}
