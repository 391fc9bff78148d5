import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.util.MIDletSystemProperties;

/**
 * The phone the tests play on: the MIDlet started in MicroEmulator's Headless mode, in-process, with
 * its own MIDlet class loader, driven by keys, list items and form commands. The game's classes
 * live in that class loader, so they are reached by name.
 */
class Phone {

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
    static final int KEY_5 = '5', STAR = '*', POUND = '#';
    /** GameScreen's states: 0 while a round is played. */
    static final int INTRO = 1, RETRY = 2, GAME_OVER = 4;

    static void start(String locale) {
        MIDletSystemProperties.setProperty("microedition.locale", locale);
        Headless.main(new String[] {"--appclasspath", "target/classes", "MIDlet"});
        waitFor("the splash", () -> is("GameCanvas2"));
    }

    /** Starts the game and opens the main menu with a key. */
    static void menu() {
        start("en");
        key(KEY_5);
        waitFor("the main menu", () -> is("MainMenu"));
    }

    /** From the menu, New game, past the story, to the game's "Level 1" screen. */
    static Object newGame() {
        menu();
        choose("New game");
        waitFor("the story", () -> is("IntroScreen"));
        key(KEY_5);
        return waitForGame();
    }

    static Object waitForGame() {
        waitFor("the game", () -> is("GameCanvas") && game() != null && get(game(), "thread") != null);
        return game();
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        DisplayAccess display = display();
        return display == null ? null : display.getCurrent();
    }

    static boolean is(String screen) {
        Displayable current = current();
        return current != null && current.getClass().getName().equals(screen);
    }

    /**
     * A call or a system screen over the one shown, and back: the host hides it and shows it again,
     * and the screen's task goes on in the thread it had.
     */
    static void interrupt(Object task) {
        Object thread = get(task, "thread");
        Displayable screen = current();
        display().setCurrent(new Form("call"));
        waitFor("the other screen", () -> current() instanceof Form);
        display().setCurrent(screen);
        waitFor("the screen again", () -> current() == screen);
        assertSame(thread, get(task, "thread"));
    }

    static void key(int... keys) {
        for (int key : keys) {
            display().keyPressed(key);
        }
    }

    /** Picks a list item with the arrows and fire, or a form's command by its label. */
    static void choose(String label) {
        Displayable screen = current();
        if (screen instanceof List) {
            List list = (List) screen;
            for (int i = 0; i < list.size(); i++) {
                if (list.getString(i).equals(label)) {
                    for (int k = list.getSelectedIndex(); k < i; k++) {
                        key(DOWN);
                    }
                    key(FIRE);
                    return;
                }
            }
        }
        for (Object c : (Vector<?>) call(screen, "getCommands")) {
            if (((Command) c).getLabel().equals(label)) {
                display().commandAction((Command) c, screen);
                return;
            }
        }
        throw new AssertionError("no " + label + " on " + screen);
    }

    static String[] items() {
        List list = (List) current();
        String[] items = new String[list.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = list.getString(i);
        }
        return items;
    }

    static void waitFor(String what, BooleanSupplier done) {
        waitFor(what, done, 60);
    }

    static void waitFor(String what, BooleanSupplier done, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            assertTrue("waited for " + what + ", on " + current(), System.currentTimeMillis() < end);
            sleep(20);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    // ---- the game's own classes and fields, in the MIDlet's class loader

    static Class<?> cls(String name) {
        try {
            return Class.forName(name, true, MIDletBridge.getCurrentMIDlet().getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static Object game() {
        Object canvas = get(cls("MIDlet"), "gameCanvas");
        return canvas == null ? null : get(canvas, "gameLoop");
    }

    private static Field field(Object target, String name) throws NoSuchFieldException {
        for (Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }

    /** A field of an object, or a static one when target is a class. */
    static Object get(Object target, String name) {
        try {
            return field(target, name).get(target instanceof Class ? null : target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static int num(Object target, String name) {
        return ((Number) get(target, name)).intValue();
    }

    static void set(Object target, String name, Object value) {
        try {
            field(target, name).set(target instanceof Class ? null : target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Calls a method by name, a static one when target is a class. */
    static Object call(Object target, String name, Object... args) {
        for (Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    try {
                        m.setAccessible(true);
                        return m.invoke(target instanceof Class ? null : target, args);
                    } catch (ReflectiveOperationException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
        throw new AssertionError("no " + name);
    }

    static Object make(String cls, Object... args) {
        try {
            for (java.lang.reflect.Constructor<?> c : cls(cls).getDeclaredConstructors()) {
                if (c.getParameterCount() == args.length) {
                    c.setAccessible(true);
                    return c.newInstance(args);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no constructor of " + cls);
    }

    // ---- playing a round, on the game the phone shows or on a GameScreen of the tests' own

    /** A key to the game: to the phone when it is the game shown, else to the game itself. */
    static void press(Object game, int key) {
        if (game == game()) {
            key(key);
        } else {
            call(game, "onKeyPressed", key, 0);
        }
    }

    /** Where the cursor or the flow's head stands, as x,y. */
    static String at(Object game, String which) {
        return num(game, which + "X") + "," + num(game, which + "Y");
    }

    /** Starts the round, or starts it again after a lost life, with 5. */
    static void startRound(Object game) {
        press(game, KEY_5);
        waitFor("the round", () -> num(game, "state") == 0);
    }

    static int cell(Object game, int row, int col) {
        return ((int[][]) get(game, "board"))[row][col];
    }

    /** Stands in for the random next piece: the player cannot choose it. */
    static void nextPiece(Object game, int kind) {
        Array.setByte(get(game, "nextPieces"), 0, (byte) (kind == 8 ? 6 : kind - 1));
    }

    /** Lays a piece of this kind at the cursor with 5, waiting until it is on the board. */
    static void lay(Object game, int kind) {
        int row = num(game, "cursorX"), col = num(game, "cursorY");
        nextPiece(game, kind);
        press(game, KEY_5);
        waitFor("the piece", () -> cell(game, row, col) == kind * 0x10 + 1);
    }

    /** The flow's directions, 1 left, 2 right, 3 up, 4 down, and the keys 4, 6, 2, 8 that move so. */
    static final int[] KEY = {0, '4', '6', '2', '8'}, DROW = {0, -1, 1, 0, 0}, DCOL = {0, 0, 0, -1, 1};
    /** The opposite direction: a flow that starts to the right mirrors one that starts to the left. */
    static final int[] FLIP = {0, 2, 1, 4, 3}, UPSIDE_DOWN = {0, 1, 2, 4, 3};
    /** The piece kind that takes the flow in from one direction and out to another. */
    static final int[][] KIND = {{}, {0, 1, 0, 3, 6}, {0, 0, 1, 4, 5}, {0, 5, 6, 2, 0}, {0, 4, 3, 0, 2}};
    /**
     * The free ring of 16 cells round the start area, from the cell beside a pipe that flows left,
     * clockwise: the direction into each cell, then out of the last one into the first again.
     */
    static final int[] RING = {1, 3, 3, 2, 2, 2, 2, 4, 4, 4, 4, 1, 1, 1, 1, 3, 3};

    /** The ring's directions for this game's start pipe, clockwise or the other way round. */
    static int[] ring(Object game, boolean clockwise) {
        boolean right = num(game, "flowDirection") == 2;
        int[] way = new int[RING.length];
        for (int i = 0; i < way.length; i++) {
            int d = clockwise ? RING[i] : UPSIDE_DOWN[RING[i]];
            way[i] = right ? FLIP[d] : d;
        }
        return way;
    }

    /** Moves the cursor one cell with 2, 4, 6 or 8, waiting until it has moved. */
    static void move(Object game, int direction) {
        String to = (num(game, "cursorX") + DROW[direction]) + "," + (num(game, "cursorY") + DCOL[direction]);
        press(game, KEY[direction]);
        waitFor("the cursor", () -> at(game, "cursor").equals(to));
    }

    /**
     * Lays the pieces along the first cells of the ring as a player does, from the cursor beside
     * the start pipe; the piece kinds given replace those the way needs (0 keeps it).
     */
    static void layRing(Object game, int length, boolean clockwise, int... kinds) {
        int[] way = ring(game, clockwise);
        for (int i = 0; i < length; i++) {
            if (i > 0) {
                move(game, way[i]);
            }
            lay(game, i < kinds.length && kinds[i] != 0 ? kinds[i] : KIND[way[i]][way[i + 1]]);
        }
    }

    /** The game's level, lives and score. */
    static void assertGame(Object game, int level, int lives, int score) {
        assertEquals("level, lives, score", level + ", " + lives + ", " + score,
                num(game, "level") + ", " + num(game, "lives") + ", " + num(game, "score"));
    }

    /** Stands in for waiting through the countdown: the flow starts at once. */
    static void skipCountdown(Object game) {
        synchronized (game) {
            set(game, "ticks", 10);
        }
    }

    /** Starts the game again on the same phone, with the record stores it has. */
    static void restart() {
        call(get(org.microemu.app.Common.class, "instance"), "initMIDlet", true);
        waitFor("the splash", () -> is("GameCanvas2"));
        key(KEY_5);
        waitFor("the main menu", () -> is("MainMenu"));
    }

    /** The rows of the score table on the form shown. */
    static String[] table() {
        Form form = (Form) current();
        String[] rows = new String[form.size()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = ((StringItem) form.get(i)).getText().trim();
        }
        return rows;
    }
}
