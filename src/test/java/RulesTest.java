import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The rules the jobs rest on. The game rules run on a GameScreen of the tests' own, built by the
 * game's classes on the phone; calling its stepFlow stands in for waiting for the flow's timer.
 */
public class RulesTest extends Phone {

    /** A round at level 1, or at the saved game, on a GameScreen that no thread drives. */
    static Object game(boolean resume) {
        call(cls("Utils"), "loadResource", "g");
        Object game = get(make("GameCanvas"), "gameLoop");
        call(game, "startGame", resume);
        startRound(game);
        return game;
    }

    /** Steps the flow until it stands in this cell, at most one cell on. */
    static void flowTo(Object game, int row, int col) {
        for (int i = 0; i < 5 && !at(game, "pipe").equals(row + "," + col); i++) {
            call(game, "stepFlow");
        }
        assertEquals(row + "," + col, at(game, "pipe"));
    }

    static void stepFlow(Object game, int steps) {
        for (int i = 0; i < steps; i++) {
            call(game, "stepFlow");
        }
    }

    /** The key that moves the cursor by dx, dy: 1 2 3 above, 4 6 beside, 7 8 9 below. */
    static int keypad(int dx, int dy) {
        return "123456789".charAt((dy + 1) * 3 + dx + 1);
    }

    static void savedGame(int lives, int level, int score) {
        Object state = make("GameStateStore");
        set(state, "gameSaved", true);
        set(state, "lives", lives);
        set(state, "levelsDone", level - 1);
        set(state, "score", score);
        call(state, "saveState");
    }

    @Test
    public void whereTheCursorGoesAndAPieceMayBeLaid() {
        menu();
        Object game = game(false);
        // s is 1 when the start pipe flows left, so the cursor stands left of it
        int s = num(game, "flowDirection") == 1 ? 1 : -1;
        int row = num(game, "cursorX"), col = num(game, "cursorY");
        press(game, keypad(s, 0)); // the start pipe
        press(game, keypad(s, s)); // the start area
        assertEquals(row + "," + col, at(game, "cursor"));
        press(game, keypad(0, -s));
        press(game, keypad(s, -s)); // diagonally along the free ring round the start area
        assertEquals((row + s) + "," + (col - 2 * s), at(game, "cursor"));
        press(game, keypad(-s, s));
        press(game, keypad(0, s));

        lay(game, 2);
        lay(game, 8); // a piece not yet filled is replaced
        stepFlow(game, 5);
        // the crossing filling sideways, with frame 5 from the right or 2 from the left
        int filling = (7 + (s == 1 ? 5 : 2)) * 0x10 + 1;
        assertEquals(filling, cell(game, row, col));
        assertFalse((Boolean) call(game, "canPlacePiece"));
        nextPiece(game, 1);
        press(game, KEY_5);
        assertEquals(filling, cell(game, row, col));
    }

    @Test
    public void whichPieceTurnsTheFlowWhichWay() {
        menu();
        for (boolean clockwise : new boolean[] {true, false}) {
            Object game = game(false);
            int[] way = ring(game, clockwise);
            // crossings on the ring's first straight across and its first straight down
            layRing(game, 16, clockwise, 0, 0, 0, 0, 8, 0, 0, 0, 8);
            int row = num(game, "pipeX"), col = num(game, "pipeY");
            int[][] cells = new int[16][];
            for (int i = 0; i < 16; i++) {
                row += DROW[way[i]];
                col += DCOL[way[i]];
                flowTo(game, row, col);
                assertEquals(way[i + 1], num(game, "flowDirection"));
                cells[i] = new int[] {row, col};
            }
            // filled across, the kind takes the fill; filled downwards, the low nibble does
            assertEquals(0xF1, cell(game, cells[4][0], cells[4][1]));
            assertEquals(0x88, cell(game, cells[8][0], cells[8][1]));
            // after the target the flow runs on for the bonus; the first cell, entered from the
            // wrong side, ends the level instead of costing a life
            for (int i = 0; i < 5 && num(game, "level") == 1; i++) {
                call(game, "stepFlow");
            }
            assertGame(game, 2, 3, 69);
        }
    }

    @Test
    public void deadEndsCostALife() {
        menu();
        Object game = game(false);
        int[] way = ring(game, true);
        lay(game, 2); // upright beside a pipe that flows sideways
        stepFlow(game, 5);
        assertEquals(2, num(game, "lives"));
        startRound(game);
        lay(game, way[0] == 1 ? 4 : 3); // a bend with no opening towards the pipe
        stepFlow(game, 5);
        assertEquals(1, num(game, "lives"));
        startRound(game);
        layRing(game, 2, true, 0, KIND[way[1]][FLIP[way[0]]]); // turning into the start area
        stepFlow(game, 13);
        assertEquals(0, num(game, "lives"));
        assertEquals(GAME_OVER, num(game, "state"));
    }

    @Test
    public void eachLevelsBoardAndPipeTarget() {
        menu();
        int[][] levels = {{4, 14, 5 + 2 * 4}, {6, 17, 15 + 4 * 6}, {10, 20, 25 + 6 * 10}, {15, 23, 35 + 8 * 15}};
        for (int[] level : levels) {
            savedGame(3, level[0], 0);
            Object game = game(true);
            assertEquals(level[0], num(game, "level"));
            int[][] board = (int[][]) get(game, "initialBoard");
            assertEquals(level[1], board.length);
            int free = 0;
            for (int[] line : board) {
                for (int c : line) {
                    free += c == 0 ? 1 : 0;
                }
            }
            assertEquals(Math.min(free / 2, level[2]), num(game, "targetCount"));
        }
    }

    @Test
    public void savedGameReadsBackAsWritten() {
        menu();
        savedGame(2, 3, 42);
        Object game = game(true);
        assertGame(game, 3, 2, 42);
        call(game, "saveState", true);
        Object state = make("GameStateStore");
        assertEquals(2, num(state, "lives"));
        assertEquals(2, num(state, "levelsDone"));
        assertEquals(42, num(state, "score"));
        // a game that ended is saved as no game: Continue starts afresh
        call(game, "saveState", false);
        assertGame(game(true), 1, 3, 0);
    }

    @Test
    public void scoreTableOrderAndFormat() {
        menu();
        Object table = make("ScoreTable");
        call(table, "addScore", "AAA", 50, 1);
        call(table, "addScore", "BBB", 30, 2);
        call(table, "addScore", "CCC", 10, 3);
        call(table, "addScore", "DDD", 40, 4);
        call(table, "addScore", "EEE", 30, 5); // a tie with the last place does not enter
        call(table, "addScore", "AB", 4, 12);
        call(table, "save");
        table = make("ScoreTable");
        String[] rows = new String[3];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = (String) call(table, "formatEntry", i);
        }
        assertArrayEquals(new String[] {"1.AAA:0050-L01", "2.DDD:0040-L04", "3.BBB:0030-L02"}, rows);
        call(table, "addScore", "AB", 42, 7);
        assertEquals("2. AB:0042-L07", call(table, "formatEntry", 1));

        // a score too low for the table shows the table without asking for a name
        call(cls("MIDlet"), "showScores", 30, 6);
        waitFor("the table", () -> is("NameEntryForm"));
        assertNull(get(current(), "nameField"));
        assertArrayEquals(rows, table());
    }

    @Test
    public void languageFromTheLocale() {
        String[][] menus = {{"cs-CZ", "Konec"}, {"sk", "Quit"}, {"en-US", "Quit"}};
        for (String[] menu : menus) {
            start(menu[0]);
            key(KEY_5);
            waitFor("the main menu", () -> is("MainMenu"));
            String[] items = items();
            assertEquals(menu[1], items[items.length - 1]);
        }
    }
}
