/*
 * Runs one pipe-laying game: the player moves a cursor over a grid and drops queued pieces, while
 * a timed flow runs from a start pipe through those pieces and must pass targetCount cells to
 * clear the level. startGame, or a save read back through GameStateStore, builds each level
 * through setupLevel, generateBoard and resetRound. A thread in run calls tickTimers, which counts
 * down ticks and then drives stepFlow and advanceFlow, and redraws board, cursor and HUD into an
 * off-screen buffer that paintFrame copies. Key presses and each frame's timers and drawing share
 * the board, state and flow fields under the lock on this. A failed flow costs a life through
 * loseLife, and the game then waits in a status state until fire is pressed.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Uses the stopped, paused and thread fields and the pause and resume methods it gets from Task to
 * control its frame loop.
 */
public class GameScreen extends Task {

	private Canvas canvas;

	/**
	 * Off-screen image the size of the canvas; drawFrame draws each frame into it and paintFrame
	 * only copies it, and run drops it when the loop ends.
	 */
	private Image buffer = null;

	/**
	 * Target length of one frame in milliseconds; run sleeps for whatever part of it the frame did
	 * not use.
	 */
	private long frameDelay;

	private long frameStartTime;

	private long frameElapsed;

	/**
	 * Time of the last countdown tick; resetRound sets it to 0, so the first played frame always
	 * counts a tick.
	 */
	private long lastTickTime;

	/**
	 * Time of the last stepFlow call, reset to 0 by resetRound like lastTickTime.
	 */
	private long lastAdvanceTime;

	/**
	 * state is 0 while a round is played; these non-zero values stop the timers and wait for fire
	 * in onKeyPressed.
	 */
	private static final byte STATE_INTRO = 1;

	private static final byte STATE_RETRY = 2;

	private static final byte STATE_COMPLETE = 3;

	private static final byte STATE_GAME_OVER = 4;

	/**
	 * Each cell is filled in steps: stepFlow moves phase up one per call, and only at PHASE_FIVE
	 * does advanceFlow move the flow to the next cell, which restarts at PHASE_TWO.
	 */
	private static final byte PHASE_ONE = 1;

	private static final byte PHASE_TWO = 2;

	private static final byte PHASE_THREE = 3;

	private static final byte PHASE_FOUR = 4;

	private static final byte PHASE_FIVE = 5;

	private static final byte TILE_KIND_ONE = 1;

	private static final byte TILE_KIND_TWO = 2;

	private static final byte TILE_KIND_THREE = 3;

	private static final byte TILE_KIND_FOUR = 4;

	private static final byte TILE_KIND_FIVE = 5;

	private static final byte TILE_KIND_SIX = 6;

	private static final byte TILE_KIND_SEVEN = 7;

	private static final byte TILE_IMAGE_ONE = 1;

	private static final byte TILE_IMAGE_TWO = 2;

	private static final byte TILE_IMAGE_THREE = 3;

	private static final byte TILE_IMAGE_FOUR = 4;

	private static final byte TILE_IMAGE_FIVE = 5;

	private static final byte TILE_IMAGE_SIX = 6;

	private static final byte TILE_IMAGE_SEVEN = 7;

	private static final byte TILE_IMAGE_EIGHT = 8;

	private static final byte FLOW_NONE = 0;

	/**
	 * Values held by flowDirection; advanceFlow moves one cell in that direction and may turn it
	 * according to the piece it enters.
	 */
	private static final byte FLOW_LEFT = 1;

	private static final byte FLOW_RIGHT = 2;

	private static final byte FLOW_UP = 3;

	private static final byte FLOW_DOWN = 4;

	/**
	 * 0 during play, otherwise one of the STATE_ values; resetRound sets 0, so callers that want a
	 * status screen must set it after resetRound.
	 */
	private byte state;

	/**
	 * startGame sets 0 or the saved levelsDone and setupLevel adds one, so the first level played
	 * is 1.
	 */
	private int level;

	private int lives;

	/**
	 * Rises by one per flow step and by level plus bonusTicks when a level ends.
	 */
	private int score;

	/**
	 * score as it was when the round began; saveState stores this one, so points earned in an
	 * unfinished round are not kept.
	 */
	private int levelScore;

	/**
	 * Counts the cells the flow has entered in this round, not the pieces the player dropped; it
	 * is compared with targetCount in stepFlow.
	 */
	private int placedCount;

	private int targetCount;

	/**
	 * Board cells that fit on screen, from the canvas size: a 176 by 208 canvas gives 176 / 16 - 1
	 * = 10 columns and 208 / 16 - 2 = 11 rows.
	 */
	private int viewCols;

	private int viewRows;

	/**
	 * Board cell shown at the top-left of the play area; moveCursor and resetRound move it to keep
	 * the cursor visible.
	 */
	private int viewX;

	private int viewY;

	/**
	 * Cells below 0x10 are terrain: 0 is empty, small values are obstacle images, 10 and 11 are
	 * the two start pipes, and 14 and 15 are the start area under sourceImage. From 0x10 up a cell
	 * holds a player piece, with the kind in the high nibble and the fill frame 1 to 8 in the low
	 * nibble, so 0x31 is kind 3, unfilled. board[x][y] is drawn at ((x - viewX) * 16,
	 * (y - viewY + 1) * 16).
	 */
	private int[][] board;

	private int cursorX;

	private int cursorY;

	/**
	 * Top-left corner of the 3 by 3 start area that generateBoard places.
	 */
	private int startX;

	private int startY;

	/**
	 * Cell the flow is filling now; advanceFlow moves it only after the next cell accepts the
	 * flow.
	 */
	private int pipeX;

	private int pipeY;

	private byte phase;

	/**
	 * Chooses where placeStartPiece puts the start pipe: 0 on the left edge of the start area
	 * flowing left, 1 on the right edge flowing right.
	 */
	private byte startKind;

	/**
	 * Frame of the start-pipe sprite, set from phase while the flow is still in the start pipe;
	 * drawBoard shifts flowImages left by 16 pixels per frame.
	 */
	private byte flowFrame;

	private byte flowDirection;

	/**
	 * Copy of the generated terrain before any piece is dropped; resetRound copies it back, so a
	 * retry clears all pieces and fill.
	 */
	private int[][] initialBoard;

	private byte defaultStartKind;

	/**
	 * Index 0 is drawn under empty cells and pieces, and obstacle cells 1 to 9 pick their own
	 * image by value.
	 */
	private Image[] tileImages;

	private Image sourceImage;

	/**
	 * Start-pipe frames, picked in drawBoard by cell value minus 10, so cell 10 uses index 0 and
	 * cell 11 index 1.
	 */
	private Image[] flowImages;

	/**
	 * Countdown before the flow starts: -1 after resetRound, raised to 10 by tickTimers, and the
	 * flow runs once it passes 9.
	 */
	private int ticks;

	/**
	 * Set once placedCount reaches targetCount; it speeds up the flow, stops loseLife taking lives
	 * and sends each step's point to bonusTicks.
	 */
	boolean targetReached;

	int bonusTicks;

	/**
	 * Queue of the next three pieces from Utils.randomByte(6); placePiece drops index 0 and
	 * advanceNextPiece shifts the rest forward.
	 */
	private byte[] nextPieces = new byte[3];

	/**
	 * Only the canvas, frame time and buffer are set here; board, images and counts stay unset
	 * until startGame builds a level.
	 */
	public GameScreen(Canvas canvas, long frameDelay) {
		this.canvas = canvas;
		this.frameDelay = frameDelay;
		this.buffer = Image.createImage(this.canvas.getWidth(), this.canvas.getHeight());

	}

	/**
	 * Each frame's timers and drawing run under the lock on this, which key presses take too, and
	 * then it sleeps only for what is left of frameDelay, so a frame slower than frameDelay starts
	 * the next one at once. Timers advance only while a round is being played and not paused.
	 */
	public void run() {
		while (!stopped) {
			synchronized (this) {
				this.frameStartTime = System.currentTimeMillis();

				// state 0 means the round is being played
				if (state == 0 && !paused) {

					tickTimers();
				}
			}
			// refresh takes the lock itself for drawing, so it is called after the timer block has
			// released it.
			refresh();

			// Elapsed time includes the drawing and the wait for the canvas paint, so a slow paint
			// shortens the sleep.
			this.frameElapsed = System.currentTimeMillis() - this.frameStartTime;
			if (frameElapsed < frameDelay) {
				try {
					Thread.sleep(frameDelay - frameElapsed);
				} catch (InterruptedException ex) {
				}
			}
		}
		// Clearing thread lets startLoop create a new thread after the loop has stopped.
		this.buffer = null;
		this.thread = null;
	}

	/**
	 * A first call, or one after run has ended, starts a new thread; while a thread exists it only
	 * resumes it.
	 */
	protected void startLoop() {
		if (this.thread == null) {
			this.thread = new Thread(this);
			this.thread.start();
		} else {
			resume();
		}
	}

	/**
	 * Pausing keeps the thread, so startLoop resumes it rather than starting a second loop beside
	 * the one still running.
	 */
	protected void stopLoop() {
		pause();
	}

	/**
	 * The GameStateStore keeps the lives, the levels done (level - 1), the score at round start and
	 * whether a game is saved. startGame reads them back, so the two must change together. level -
	 * 1 is stored because setupLevel increments it, so a resume replays the same level.
	 */
	public void saveState(boolean gameSaved) {
		GameStateStore game_state = new GameStateStore();
		game_state.gameSaved = gameSaved;
		game_state.lives = lives;
		game_state.levelsDone = level - 1;
		game_state.score = levelScore;
		game_state.saveState();
		game_state = null;
	}

	/**
	 * Sizes the board from level and adds a one-cell border: levels 1 to 5 give 12 plus 2, a 14 by
	 * 14 grid, and level 7 gives 15 plus 2, a 17 by 17 grid. It then lays the start area, scatters
	 * obstacles, copies the result to initialBoard and sets targetCount and the view size.
	 */
	private void generateBoard() {

		int rowsAndCols;

		if (this.level <= 5) {
			rowsAndCols = 12;
		} else if (this.level > 5 && this.level < 10) {
			rowsAndCols = 15;
		} else if (this.level >= 10 && this.level < 15) {
			rowsAndCols = 18;
		} else if (this.level >= 15) {
			rowsAndCols = 21;
		} else {
			rowsAndCols = Math.max(50, this.level);
		}

		int width = rowsAndCols + 2;
		int height = rowsAndCols + 2;

		this.board = new int[width][height];
		this.initialBoard = new int[width][height];

		for (int x = 1; x < this.board.length - 2; x++) {
			for (int y = 1; y < this.board[x].length - 2; y++) {
				this.board[x][y] = 0;
			}
		}

		// The start area must be placed before the obstacle pass, because that pass reads its
		// cells (14 and 15) to leave them alone.
		this.startX = 2 + Utils.randomByte(5);
		this.startY = 2 + Utils.randomByte(5);

		for (int x = this.startX; x < this.startX + 3; x++) {
			for (int y = this.startY; y < this.startY + 3; y++) {
				this.board[x][y] = 15;
			}
		}

		this.board[this.startX][this.startY] = 14;

		// Cells in the outer ring take an obstacle value outright, which keeps the flow and the
		// cursor inside the grid; inner cells get one only by chance.
		for (int x = 0; x < this.board.length; x++) {
			for (int y = 0; y < this.board[x].length; y++) {

				if ((y != 0 && y != this.board[x].length - 1)) {
					if ((x != 0 && x != this.board.length - 1)) {

						// No obstacle is placed within one cell of the start area (startX - 1 to
						// startX + 3). In the block up to startX + 3 and startY + 3, only
						// cells with both indices odd can hold obstacles.
						boolean chance = (this.board[x][y] < 14)
								& !(x >= this.startX - 1 && x <= this.startX + 3 && y >= this.startY - 1
										&& y <= this.startY + 3);

						if ((x <= this.startX + 3 && y <= this.startY + 3)) {
							chance = chance & ((x % 2 == 1 && y % 2 == 1));
						}

						if (chance) {
							int populateChance;

							// Higher levels raise the threshold that Utils.randomByte(10) must
							// stay below, so obstacles grow more likely with level.
							if (this.level <= 5) {
								populateChance = 2;
							} else if (this.level > 5 && this.level < 10) {
								populateChance = 3;
							} else if (this.level >= 10 && this.level < 15) {
								populateChance = 4;
							} else if (this.level >= 15) {
								populateChance = 5;
							} else {
								populateChance = 6;
							}

							if (Utils.randomByte(10) < populateChance) {
								// The obstacle value is 1 plus an index into tileImages, and
								// drawBoard draws values 1 to 9 from that array.
								this.board[x][y] = 1 + Utils.randomByte(this.tileImages.length - 2);
							}

						}
					} else {
						this.board[x][y] = 1 + Utils.randomByte(this.tileImages.length - 2);
					}
				} else {
					this.board[x][y] = 1 + Utils.randomByte(this.tileImages.length - 2);
				}

			}
		}

		// Counts free cells after the obstacles are placed, so the target never asks for more than
		// half of them.
		int freeCells = 0;

		for (int x = 0; x < this.board.length; x++) {
			for (int y = 0; y < this.board[x].length; y++) {
				this.initialBoard[x][y] = this.board[x][y];
				if (this.board[x][y] == 0) {
					freeCells++;
				}
			}
		}

		// Example: level 3 asks for 5 + 6 = 11 cells and level 6 for 15 + 24 = 39; with 60 free
		// cells level 6 gets min(30, 39) = 30.
		if (this.level <= 4) {
			this.targetCount = Math.min(freeCells / 2, (5 + (2 * this.level)));
		} else if (this.level > 4 && this.level < 8) {
			this.targetCount = Math.min(freeCells / 2, (15 + (4 * this.level)));
		} else if (this.level >= 8 && this.level < 15) {
			this.targetCount = Math.min(freeCells / 2, (25 + (6 * this.level)));
		} else if (this.level >= 15) {
			this.targetCount = Math.min(freeCells / 2, (35 + (8 * this.level)));
		}

		// The random start side is kept in defaultStartKind so every retry of this level starts on
		// the same side.
		this.defaultStartKind = this.startKind = Utils.randomByte(1);
		this.viewCols = this.canvas.getWidth() / 16 - 1;
		this.viewRows = this.canvas.getHeight() / 16 - 2;
	}

	/**
	 * Starts a new game at level 0 with 3 lives and no score, or with the saved values when resume
	 * is set and a game was saved, then builds the next level and shows its intro.
	 */
	public void startGame(boolean resume) {
		this.level = 0;
		this.lives = 3;
		this.score = 0;

		// Game over and completion save gameSaved false, so no game is resumed after them.
		if (resume) {
			GameStateStore game_state = new GameStateStore();
			if (game_state.gameSaved) {
				this.level = game_state.levelsDone;
				this.lives = game_state.lives;
				this.score = game_state.score;
				game_state = null;
			}
		}

		setupLevel();
		// Set after setupLevel, because resetRound inside it sets state to 0.
		this.state = STATE_INTRO;
	}

	/**
	 * Picks one set of tile, start-area and start-pipe images for the level, then builds the
	 * board, the piece queue and the round. The image work must come first because generateBoard
	 * uses tileImages.length for obstacle values.
	 */
	private void setupLevel() {
		this.level++;

		Image sheet = GameResources.images[0];
		Image[] tiles = Utils.splitImage(sheet, 1, 2);
		int base_image = 0;
		// Levels 1 to 5 use set 0, levels 6 to 10 set 1, and from 11 on the set cycles with level
		// % tiles.length; the same index is used for all three sheets.
		if (this.level < 6) {
			base_image = 0;
		} else if (this.level < 11) {
			base_image = 1;
		} else {
			base_image = this.level % tiles.length;
		}

		this.tileImages = Utils.splitImage(tiles[base_image], 5, 1);
		sheet = null;

		sheet = GameResources.images[7];
		tiles = Utils.splitImage(sheet, 1, 2);
		this.sourceImage = tiles[base_image];
		sheet = null;
		tiles = null;

		sheet = GameResources.images[5];
		tiles = Utils.splitImage(sheet, 1, 2);
		tiles = Utils.splitImage(tiles[base_image], 1, 2);
		this.flowImages = tiles;
		sheet = null;
		tiles = null;

		generateBoard();
		fillNextPieces();
		resetRound();
	}

	/**
	 * Starts or restarts a round on the current level: restores the terrain, clears the target,
	 * bonus and counts, puts back the start pipe and cursor, resets flow and timers, scrolls the
	 * view to the cursor and records levelScore.
	 */
	private void resetRound() {
		for (int x = 0; x < this.initialBoard.length; x++) {
			for (int y = 0; y < this.initialBoard[0].length; y++) {
				this.board[x][y] = this.initialBoard[x][y];
			}
		}
		this.targetReached = false;
		this.bonusTicks = 0;

		this.placedCount = 0;
		placeStartPiece();

		// Restored after placeStartPiece has used the current value, which at this point is
		// already the level's default.
		this.startKind = this.defaultStartKind;
		this.flowFrame = 0;
		this.phase = PHASE_ONE;

		this.lastTickTime = 0L;
		this.lastAdvanceTime = 0L;
		this.ticks = -1;

		// Scrolls just enough to show the cursor: cursorX 12 with 10 columns gives viewX 2, and
		// cursorX 7 gives 0.
		if (this.cursorX > this.viewCols) {
			this.viewX = this.cursorX - this.viewCols;
		} else {
			this.viewX = 0;
		}

		if (this.cursorY > this.viewRows) {
			this.viewY = this.cursorY - this.viewRows;
		} else {
			this.viewY = 0;
		}

		this.state = 0;
		this.levelScore = this.score;
	}

	/**
	 * Writes start pipe 10 or 11 over the middle row of the start area and puts the cursor on the
	 * free cell beside it, the first cell the flow will enter; a startKind other than 0 or 1
	 * changes nothing.
	 */
	private void placeStartPiece() {
		switch (this.startKind) {
		case 0:

			this.pipeX = this.startX;
			this.pipeY = this.startY + 1;
			this.cursorX = this.pipeX - 1;
			this.cursorY = this.pipeY;
			this.flowDirection = FLOW_LEFT;

			this.board[this.pipeX][this.pipeY] = 10;

			break;

		case 1:
			this.pipeX = this.startX + 2;
			this.pipeY = this.startY + 1;
			this.cursorX = this.pipeX + 1;
			this.cursorY = this.pipeY;
			this.flowDirection = FLOW_RIGHT;

			this.board[this.pipeX][this.pipeY] = 11;

			break;
		}
	}

	public void fillNextPieces() {
		this.nextPieces[0] = Utils.randomByte(6);
		this.nextPieces[1] = Utils.randomByte(6);
		this.nextPieces[2] = Utils.randomByte(6);
	}

	public void advanceNextPiece() {
		this.nextPieces[0] = this.nextPieces[1];
		this.nextPieces[1] = this.nextPieces[2];
		this.nextPieces[2] = Utils.randomByte(6);
	}

	/**
	 * Runs under the same lock as each frame's timers and drawing. Outside play only fire or 5
	 * acts: game over clears the save, stops the loop and shows scores; retry restarts the round;
	 * every case then returns to play, which also ends the intro.
	 */
	public synchronized void onKeyPressed(int key, int gameAction) {
		if (paused) {
			return;
		}

		if (this.state != 0) {
			if ((gameAction == Canvas.FIRE) || (key == Canvas.KEY_NUM5)) {

				if (this.state == STATE_GAME_OVER) {
					saveState(false);
					this.stopped = true;
					MIDlet.showScores(this.score, this.level);
				} else if (this.state != STATE_INTRO) {
					if (this.state == STATE_RETRY) {
						resetRound();
					}
				}

				this.state = 0;
			}

			return;
		}

		// Arrows and keys 2, 4, 6 and 8 move straight, keys 1, 3, 7 and 9 move diagonally, and
		// fire or 5 drops the next piece where canPlacePiece allows it.
		if ((gameAction == Canvas.RIGHT) || (key == Canvas.KEY_NUM6)) {
			moveCursor(1, 0);
		} else if ((gameAction == Canvas.LEFT) || (key == Canvas.KEY_NUM4)) {
			moveCursor(-1, 0);
		} else if ((gameAction == Canvas.UP) || (key == Canvas.KEY_NUM2)) {
			moveCursor(0, -1);
		} else if ((gameAction == Canvas.DOWN) || (key == Canvas.KEY_NUM8)) {
			moveCursor(0, 1);
		} else if (key == Canvas.KEY_NUM1) {
			moveCursor(-1, -1);
		} else if (key == Canvas.KEY_NUM3) {
			moveCursor(1, -1);
		} else if (key == Canvas.KEY_NUM7) {
			moveCursor(-1, 1);
		} else if (key == Canvas.KEY_NUM9) {
			moveCursor(1, 1);
		} else if (gameAction == Canvas.FIRE || key == Canvas.KEY_NUM5) {
			if (canPlacePiece()) {
				placePiece();
			}
		}
	}

	/**
	 * Does no drawing itself; it shows whatever frame drawFrame last left in buffer.
	 */
	public void paintFrame(Graphics g) {
		g.drawImage(this.buffer, 0, 0, Graphics.LEFT | Graphics.TOP);
	}

	/**
	 * The frame is drawn under the lock, but the paint is waited for outside it: key presses come
	 * on the thread that paints, and one waiting for the lock would never let the paint run.
	 */
	private void refresh() {
		synchronized (this) {
			drawFrame();
		}
		this.canvas.repaint();
		this.canvas.serviceRepaints();
	}

	/**
	 * Counts down, then steps the flow. The tick period is 1500 - 30 * level ms, 1470 at level 1.
	 * A flow step waits 1000 - 20 * level ms, 900 at level 5, or 260 - 10 * level, 210 at level 5,
	 * once the target is reached. A cell takes four steps after the first one, so about 3.6
	 * seconds at level 5.
	 */
	private void tickTimers() {

		int tickInterval = 1500 - (level * 30);

		// ticks stops at 10, which both ends the countdown and keeps the flow running from then
		// on.
		if (this.ticks < 10 && (System.currentTimeMillis() - this.lastTickTime) > tickInterval) {
			this.ticks++;
			this.lastTickTime = System.currentTimeMillis();
		}

		int flowInterval;

		if (this.targetReached) {
			flowInterval = 260 - (10 * this.level);
		} else {
			flowInterval = 1000 - (20 * this.level);
		}

		if (this.ticks > 9 && (System.currentTimeMillis() - this.lastAdvanceTime) > flowInterval) {
			stepFlow();
			this.lastAdvanceTime = System.currentTimeMillis();
		}
	}

	/**
	 * An empty cell always takes a piece. A filled cell may be replaced only while its low nibble
	 * is 1, the unfilled frame, and a crossing only while its high nibble is still 8. So 0x31 is
	 * replaceable, while 0x35, part filled, and 0x91, a crossing already filled horizontally, are
	 * not.
	 */
	private boolean canPlacePiece() {

		if (this.board[this.cursorX][this.cursorY] == 0) {
			return true;
		}
		int existingKind = this.board[this.cursorX][this.cursorY] / 0x10;
		if (this.board[this.cursorX][this.cursorY] % 0x10 != 1) {
			return false;
		}
		if (existingKind > 7 && existingKind - 7 != 1) {
			return false;
		}
		return true;
	}

	/**
	 * Lets the cursor onto empty cells and pieces but not onto terrain values 1 to 15, which
	 * includes the start area and the outer ring.
	 */
	private boolean isCellOpen(int x, int y) {

		if (this.board[x][y] == 0) {
			return true;
		}

		if (this.board[x][y] < 0x10) {
			return false;
		}

		return true;
	}

	/**
	 * Queue values 0 to 5 become kinds 1 to 6, and 6 becomes kind 8, a crossing, so kind 7 is
	 * never dropped; each new piece starts unfilled with low nibble 1, so queue value 2 gives
	 * 0x31.
	 */
	private void placePiece() {
		int offset = 0;

		if (this.nextPieces[0] == 6) {
			offset = 1;
		}
		this.board[this.cursorX][this.cursorY] = (nextPieces[0] + 1 + offset) * 0x10 + 1;

		advanceNextPiece();
	}

	/**
	 * Does nothing once the target is reached, so a dead end after that ends the level in stepFlow
	 * instead of costing a life. The non-zero state it sets stops the timers until fire is
	 * pressed.
	 */
	private void loseLife() {

		if (this.targetReached) {
			return;
		}

		this.lives--;

		if (this.lives <= 0) {
			this.state = STATE_GAME_OVER;
		} else {
			this.state = STATE_RETRY;
		}
	}

	/**
	 * Any value below 0x10 is terrain, empty ground or a start cell, and ends the flow there.
	 */
	private boolean checkPipeCell(int tile) {
		if (tile < 0x10) {
			loseLife();
			return false;
		}

		return true;
	}

	/**
	 * Moves pipeX/pipeY one cell along flowDirection and picks the exit direction from the
	 * piece entered. Moving left, kind 1 passes, 3 turns up and 6 turns down. Each direction
	 * accepts one straight kind and two bends, and kinds from 7 up pass straight through. Any
	 * other kind, or a terrain cell, costs a life and leaves the pipe position unchanged.
	 */
	private boolean advanceFlow() {

		int nextX = this.pipeX;
		int nextY = this.pipeY;
		int nextTileKind;

		switch (this.flowDirection) {

		case FLOW_LEFT:

			nextX = nextX - 1;
			nextTileKind = this.board[nextX][nextY] / 0x10;

			// Terrain is rejected before the kind is checked, since its high nibble of 0 would
			// otherwise fall into the default case as a bad kind.
			if (!checkPipeCell(this.board[nextX][nextY])) {
				return false;
			}

			switch (nextTileKind) {
			case 1:
				break;
			case 3:
				this.flowDirection = FLOW_UP;
				break;
			case 6:
				this.flowDirection = FLOW_DOWN;
				break;
			default:
				// Kinds from 7 up are crossings, including those whose high nibble holds a
				// horizontal fill frame, so the flow passes straight through without turning.
				if (nextTileKind < 7) {
					loseLife();
					return false;
				}
				break;
			}
			break;

		case FLOW_UP:

			nextY = nextY - 1;
			nextTileKind = this.board[nextX][nextY] / 0x10;
			if (!checkPipeCell(this.board[nextX][nextY])) {
				return false;
			}
			switch (nextTileKind) {
			case 2:
				break;
			case 5:
				this.flowDirection = FLOW_LEFT;
				break;
			case 6:
				this.flowDirection = FLOW_RIGHT;
				break;
			default:
				if (nextTileKind < 7) {
					loseLife();
					return false;
				}
				break;
			}
			break;

		case FLOW_RIGHT:
			nextX = nextX + 1;
			nextTileKind = this.board[nextX][nextY] / 0x10;
			if (!checkPipeCell(this.board[nextX][nextY])) {
				return false;
			}
			switch (nextTileKind) {
			case 1:
				break;
			case 4:
				this.flowDirection = FLOW_UP;
				break;
			case 5:
				this.flowDirection = FLOW_DOWN;
				break;
			default:
				if (nextTileKind < 7) {
					loseLife();
					return false;
				}
				break;
			}
			break;

		case FLOW_DOWN:

			nextY = nextY + 1;
			nextTileKind = this.board[nextX][nextY] / 0x10;
			if (!checkPipeCell(this.board[nextX][nextY])) {
				return false;
			}

			switch (nextTileKind) {
			case 2:
				break;
			case 3:
				this.flowDirection = FLOW_RIGHT;
				break;
			case 4:
				this.flowDirection = FLOW_LEFT;
				break;
			default:
				if (nextTileKind < 7) {
					loseLife();
					return false;
				}
				break;
			}

			break;
		default:
			break;
		}
		// Reached only when the next cell accepted the flow; the new cell starts at PHASE_TWO, so
		// the same stepFlow call draws its first fill frame.
		this.pipeX = nextX;
		this.pipeY = nextY;
		this.phase = PHASE_TWO;
		return true;
	}

	/**
	 * Called once per flow interval. It moves phase on, or at PHASE_FIVE advances to the next cell
	 * and handles the target and the level end. It then adds a point, to score or to bonusTicks,
	 * and writes the cell's new fill frame onto the board.
	 */
	private void stepFlow() {
		switch (this.phase) {
		case PHASE_ONE:
			this.phase = PHASE_TWO;
			break;

		case PHASE_TWO:
			this.phase = PHASE_THREE;
			break;

		case PHASE_THREE:
			this.phase = PHASE_FOUR;
			break;

		case PHASE_FOUR:
			this.phase = PHASE_FIVE;
			break;

		// Once the target is reached, targetReached speeds up the flow and stops lives being lost.
		// The flow keeps running for bonusTicks until it hits a dead end, and that failure ends the
		// level instead of costing a life.
		case PHASE_FIVE:
			// A failed advance before the target returns at once, after loseLife has changed
			// state, so no point is scored for it.
			if (!advanceFlow()) {
				if (!this.targetReached) {
					return;
				}
				this.targetReached = false;
			}

			this.placedCount++;

			// placedCount equals targetCount only once. The level-end branch below is reached only
			// on a later failed advance, right after targetReached has been cleared.
			if (this.placedCount == this.targetCount) {
				this.targetReached = true;
			} else if (this.placedCount >= this.targetCount && !this.targetReached) {

				// Bonus example: level 4 with 30 bonusTicks adds 34. Level 25 is the last;
				// finishing it switches to STATE_COMPLETE, which drawHud handles.
				this.score += (this.level + this.bonusTicks);

				// setupLevel must run before state is set to STATE_INTRO, because its resetRound
				// sets state to 0.
				if (this.level < 25) {
					setupLevel();
					this.state = STATE_INTRO;
				} else {
					this.state = STATE_COMPLETE;
				}

				return;
			}

			break;
		}

		// Points are scored per animation step, not per cell. After the target the steps go to
		// bonusTicks instead, which the HUD adds to score for display.
		if (this.targetReached) {
			this.bonusTicks++;
		} else {
			this.score++;
		}

		// The cell the flow is in after this step, which advanceFlow may just have changed.
		int targetCell = this.board[this.pipeX][this.pipeY];

		switch (targetCell) {
		// Start pipes are not rewritten; their fill shows only through flowFrame, from 1 at
		// PHASE_TWO to 4 at PHASE_FIVE.
		case 10:

		case 11:

			switch (this.phase) {
			case PHASE_ONE:
				this.flowFrame = 0;
				break;
			case PHASE_TWO:
				this.flowFrame = 1;
				break;
			case PHASE_THREE:
				this.flowFrame = 2;
				break;
			case PHASE_FOUR:
				this.flowFrame = 3;
				break;
			case PHASE_FIVE:
				this.flowFrame = 4;
				break;
			}
			break;

		default:
			int horizontalFill = 0;
			int fillFrame = 0;

			int tileKind = targetCell / 0x10;

			// Fill frames: phase one is 1 and phase five is 8 (full). In between, flow through a
			// piece one way uses 2, 3, 4 and the other way 5, 6, 7, so the sprite shows which end
			// is filling. horizontalFill marks horizontal flow through a crossing (kind above 7),
			// whose frame has to go into the high nibble.
			switch (this.phase) {
			case PHASE_ONE:
				fillFrame = 1;
				break;

			case PHASE_TWO:

				// flowDirection is already the exit direction here, since advanceFlow turned it on
				// entry. A kind 3 entered flowing left leaves up and gets 5, 6, 7, while entered
				// flowing down it leaves right and gets 2, 3, 4. Each bend only ever has the two
				// exit directions listed.
				switch (tileKind) {

				case 1:
					switch (this.flowDirection) {
					case FLOW_LEFT:
						fillFrame = 5;
						break;
					case FLOW_RIGHT:
						fillFrame = 2;
						break;
					}
					break;

				case 2:
					switch (this.flowDirection) {
					case FLOW_UP:
						fillFrame = 5;
						break;
					case FLOW_DOWN:
						fillFrame = 2;
						break;
					}
					break;
				case 3:
					switch (this.flowDirection) {
					case FLOW_RIGHT:
						fillFrame = 2;
						break;
					case FLOW_UP:
						fillFrame = 5;
						break;
					}
					break;
				case 4:
					switch (this.flowDirection) {
					case FLOW_LEFT:
						fillFrame = 5;
						break;
					case FLOW_UP:
						fillFrame = 2;
						break;
					}
					break;
				case 5:
					switch (this.flowDirection) {
					case FLOW_LEFT:
						fillFrame = 5;
						break;
					case FLOW_DOWN:
						fillFrame = 2;
						break;
					}
					break;
				case 6:
					switch (this.flowDirection) {
					case FLOW_RIGHT:
						fillFrame = 2;
						break;
					case FLOW_DOWN:
						fillFrame = 5;
						break;
					}
					break;

				default:

					switch (this.flowDirection) {
					case FLOW_LEFT:
						fillFrame = 5;
						horizontalFill = 1;
						break;
					case FLOW_RIGHT:
						fillFrame = 2;
						horizontalFill = 1;
						break;
					case FLOW_UP:
						fillFrame = 5;
						break;
					case FLOW_DOWN:
						fillFrame = 2;
						break;
					}
					break;
				}
				break;

			case PHASE_THREE:

				switch (tileKind) {
				case 1:
					switch (this.flowDirection) {
					case FLOW_LEFT:
						fillFrame = 6;
						break;
					case FLOW_RIGHT:
						fillFrame = 3;
						break;
					}
					break;

				case 2:
					switch (this.flowDirection) {
					case FLOW_UP:
						fillFrame = 6;
						break;
					case FLOW_DOWN:
						fillFrame = 3;
						break;
					}
					break;
				case 3:
					switch (this.flowDirection) {
					case FLOW_RIGHT:
						fillFrame = 3;
						break;
					case FLOW_UP:
						fillFrame = 6;
						break;
					}
					break;
				case 4:
					switch (this.flowDirection) {
					case FLOW_LEFT:
						fillFrame = 6;
						break;
					case FLOW_UP:
						fillFrame = 3;
						break;
					}
					break;
				case 5:
					switch (this.flowDirection) {
					case FLOW_LEFT:
						fillFrame = 6;
						break;
					case FLOW_DOWN:
						fillFrame = 3;
						break;
					}
					break;
				case 6:
					switch (this.flowDirection) {
					case FLOW_RIGHT:
						fillFrame = 3;
						break;
					case FLOW_DOWN:
						fillFrame = 6;
						break;
					}
					break;

				default:

					switch (this.flowDirection) {
					case FLOW_LEFT:
						fillFrame = 6;
						horizontalFill = 1;
						break;
					case FLOW_RIGHT:
						fillFrame = 3;
						horizontalFill = 1;
						break;
					case FLOW_UP:
						fillFrame = 6;
						break;
					case FLOW_DOWN:
						fillFrame = 3;
						break;
					}
					break;
				}
				break;

			case PHASE_FOUR:
				switch (tileKind) {
				case 1:
					switch (this.flowDirection) {
					case FLOW_LEFT:
						fillFrame = 7;
						break;
					case FLOW_RIGHT:
						fillFrame = 4;
						break;
					}
					break;

				case 2:
					switch (this.flowDirection) {
					case FLOW_UP:
						fillFrame = 7;
						break;
					case FLOW_DOWN:
						fillFrame = 4;
						break;
					}
					break;

				case 3:
					switch (this.flowDirection) {
					case FLOW_RIGHT:
						fillFrame = 4;
						break;
					case FLOW_UP:
						fillFrame = 7;
						break;
					}
					break;

				case 4:
					switch (this.flowDirection) {
					case FLOW_LEFT:
						fillFrame = 7;
						break;
					case FLOW_UP:
						fillFrame = 4;
						break;
					}
					break;

				case 5:
					switch (this.flowDirection) {
					case FLOW_LEFT:
						fillFrame = 7;
						break;
					case FLOW_DOWN:
						fillFrame = 4;
						break;
					}
					break;

				case 6:
					switch (this.flowDirection) {
					case FLOW_RIGHT:
						fillFrame = 4;
						break;
					case FLOW_DOWN:
						fillFrame = 7;
						break;
					}
					break;

				default:

					switch (this.flowDirection) {
					case FLOW_LEFT:
						fillFrame = 7;
						horizontalFill = 1;
						break;
					case FLOW_RIGHT:
						fillFrame = 4;
						horizontalFill = 1;
						break;
					case FLOW_UP:
						fillFrame = 7;
						break;
					case FLOW_DOWN:
						fillFrame = 4;
						break;
					}
					break;
				}
				break;
			case PHASE_FIVE:

				// At full fill a crossing still needs horizontalFill set for horizontal flow, so
				// that frame 8 goes into the high nibble.
				if (tileKind > 7
						&& (this.flowDirection == FLOW_LEFT || this.flowDirection == FLOW_RIGHT)) {
					horizontalFill = 1;
				}
				fillFrame = 8;
				break;
			default:
				break;
			}

			// crossing pieces keep the fill state of the other axis in the low nibble
			if (tileKind > 7 && horizontalFill != 0) {
				// Worked example: a kind 8 cell 0x81 entered flowing right at phase two gets
				// fillFrame 2 and becomes 0x91. A full horizontal fill gives a high nibble of 7 +
				// 8 = 15. Vertical flow leaves the high nibble alone and writes only the low
				// nibble.
				tileKind = 7 + fillFrame;
				fillFrame = targetCell & 0x0F;
			}

			// Example: a kind 2 piece flowing down at PHASE_THREE is stored as 0x23.
			this.board[this.pipeX][this.pipeY] = tileKind * 0x10 + fillFrame;

		}
	}

	/**
	 * Moves the cursor onto open cells only. The border ring is terrain, so the cursor never
	 * leaves the inner grid, and the view scrolls one cell when the cursor reaches an edge of it.
	 * It redraws at once instead of waiting for the next frame.
	 */
	private void moveCursor(int xDelta, int yDelta) {
		int nextX = this.cursorX + xDelta;
		int nextY = this.cursorY + yDelta;

		if (!isCellOpen(nextX, nextY)) {
			return;
		}

		boolean cursorChanged = false;

		// cursorX scrolls viewX against viewCols, and cursorY scrolls viewY against viewRows. A
		// diagonal key moves both.
		if (nextX > 0 && nextX < this.board.length - 1) {
			cursorChanged = true;
			this.cursorX = nextX;
			// Example: with 10 columns and viewX 0, moving right to cursorX 10 gives 10 - 0 >= 10,
			// so viewX becomes 1.
			if (xDelta > 0 && this.cursorX - viewX >= this.viewCols) {
				this.viewX++;
			}

			// This is the same as cursorX <= viewX: the view scrolls back once the cursor
			// reaches its left edge.
			if (xDelta < 0 && this.cursorX + this.viewCols <= this.viewX + this.viewCols) {
				this.viewX--;
			}
		}
		if (nextY > 0 && nextY < this.board[0].length - 1) {
			cursorChanged = true;
			this.cursorY = nextY;
			if (yDelta > 0 && this.cursorY - viewY >= this.viewRows) {
				this.viewY++;
			}
			if (yDelta < 0 && this.cursorY + this.viewRows <= this.viewY + this.viewRows) {
				this.viewY--;
			}
		}

		if (cursorChanged) {
			refresh();
		}
	}

	/**
	 * Draws the start-area image, then the terrain and start pipes, then every piece over them.
	 * Each draw method takes a fresh Graphics from buffer.getGraphics, so clips set here do not
	 * carry into drawCursor or drawHud.
	 */
	private void drawBoard() {
		Graphics buffer_gfx = this.buffer.getGraphics();

		if (this.board == null) {
			return;
		}

		// Drawn before the cell loop, which skips values 14 and 15 so this image stays visible
		// under the start area.
		buffer_gfx.drawImage(this.sourceImage, (this.startX - this.viewX) * 16,
				(this.startY - this.viewY + 1) * 16, Graphics.LEFT | Graphics.TOP);

		for (int x = this.viewX; x < this.board.length; x++) {
			for (int y = this.viewY; y < this.board[x].length; y++) {
				Image tile_image = this.tileImages[0];
				// Cells 1 to 9 draw their obstacle image; piece cells keep tileImages[0] as the
				// ground under the piece.
				if (board[x][y] > 0 && board[x][y] < 0xA) {
					tile_image = this.tileImages[board[x][y]];
				} else if (board[x][y] >= 0xA && board[x][y] < 0xE) {
					int tile_x = (x - this.viewX) * 16;
					int tile_y = (y - this.viewY + 1) * 16;
					buffer_gfx.setClip(tile_x, tile_y, 16, 16);
					// The clip to one cell shows a single 16-pixel frame of the start-pipe strip,
					// chosen by flowFrame.
					buffer_gfx.drawImage(this.flowImages[board[x][y] - 0xA], tile_x - (flowFrame * 0x10), tile_y,
							Graphics.LEFT | Graphics.TOP);
					buffer_gfx.setClip(0, 0, this.buffer.getWidth(), this.buffer.getHeight());
					continue;
				} else if (board[x][y] >= 0xE && board[x][y] < 0x10) {
					continue;
				}

				buffer_gfx.drawImage(tile_image, (x - this.viewX) * 16,
						(y - this.viewY + 1) * 16, Graphics.LEFT | Graphics.TOP);
			}
		}

		for (int x = this.viewX; x < this.board.length; x++) {
			for (int y = this.viewY; y < this.board[x].length; y++) {
				if (board[x][y] / 0x10 > 0) {

					int piece_x = (x - this.viewX) * 16;
					int piece_y = (y - this.viewY + 1) * 16;

					buffer_gfx.setClip(piece_x, piece_y, 16, 16);

					// images[6] is read as 16-pixel cells, with column fill_frame - 1 and row
					// piece_kind - 1; 0x23 shifts the sheet 32 pixels left and 16 up.
					int piece_kind = board[x][y] / 0x10;
					int fill_frame = board[x][y] % 0x10;

					// A crossing is drawn in two layers: its low nibble from the second row, then
					// its horizontal frame, piece_kind - 7, from the seventh row, so kind 8 shows
					// column 0 there.
					if (piece_kind >= 7) {
						buffer_gfx.drawImage(GameResources.images[6],
								piece_x - (fill_frame - 1) * 16, piece_y - 16,
								Graphics.LEFT | Graphics.TOP);
						buffer_gfx.drawImage(GameResources.images[6],
								piece_x - ((piece_kind - 7) - 1) * 16, piece_y - 16 * 6,
								Graphics.LEFT | Graphics.TOP);
					} else {
						buffer_gfx.drawImage(GameResources.images[6],
								piece_x - (fill_frame - 1) * 16,
								piece_y - (piece_kind - 1) * 16, Graphics.LEFT | Graphics.TOP);
					}
				}
			}
		}
	}

	private void drawCursor() {
		Graphics buffer_gfx = this.buffer.getGraphics();
		buffer_gfx.setColor(0, 0, 0);
		int cursor_x = (this.cursorX - this.viewX) * 16;
		int cursor_y = (this.cursorY - this.viewY + 1) * 16;
		buffer_gfx.drawRect(cursor_x, cursor_y, 16, 16);

		// When no piece can be dropped on the cursor cell, images[11] is drawn over the outline.
		if (!canPlacePiece()) {
			buffer_gfx.drawImage(GameResources.images[11], cursor_x, cursor_y, Graphics.LEFT | Graphics.TOP);
		}
	}

	/**
	 * Draws the HUD and, outside play, the status text. For STATE_COMPLETE it instead clears the
	 * save, stops the loop and shows the congratulation screen, so finishing the game is handled
	 * on the frame thread here.
	 */
	private void drawHud() {
		Graphics buffer_gfx = this.buffer.getGraphics();
		buffer_gfx.drawImage(GameResources.images[2], 0, 0, Graphics.LEFT | Graphics.TOP);

		int left_digit_x = GameResources.LIVES_X;
		int hud_baseline_y = GameResources.HUD_Y;
		Utils.drawDigits(this.lives - 1, 1, buffer_gfx, GameResources.images[4], left_digit_x, hud_baseline_y, 0);

		int right_digit_x = GameResources.SCORE_X;
		// Bonus steps are shown as part of the score before the level end adds them for real.
		Utils.drawDigits(this.score + this.bonusTicks, 4, buffer_gfx, GameResources.images[4], right_digit_x,
				hud_baseline_y, 0);

		// The intro and the time after reaching the target show a fixed slice of images[3] in
		// place of the percentage and bar.
		if (this.state == STATE_INTRO || this.targetReached) {
			left_digit_x = GameResources.PROGRESS_TEXT_X;
			hud_baseline_y = GameResources.PROGRESS_TEXT_Y;
			buffer_gfx.setClip(left_digit_x, hud_baseline_y, 15, 7);
			buffer_gfx.drawImage(GameResources.images[3], left_digit_x - 60, hud_baseline_y,
					Graphics.LEFT | Graphics.TOP);
		} else {
			// Example: 5 cells of 20 at phase 3 gives (500 + 40) / 20 = 27 percent, capped at 99.
			// The bar sheet is then shifted (100 - 27 + 14) / 2 = 43 pixels left.
			int progress = Math
					.min(99, ((this.placedCount * 100) + ((this.phase - 1) * 20)) / this.targetCount);

			int bar_start_x = GameResources.PROGRESS_BAR_X;
			int bar_start_y = GameResources.PROGRESS_BAR_Y;
			buffer_gfx.setClip(bar_start_x, bar_start_y, GameResources.images[10].getWidth() - 1,
					GameResources.images[10].getHeight());
			buffer_gfx.drawImage(GameResources.images[10],
					bar_start_x - ((100 - progress + 14) / 2), bar_start_y, Graphics.LEFT | Graphics.TOP);

			bar_start_x = GameResources.PROGRESS_TEXT_X;
			bar_start_y = GameResources.PROGRESS_TEXT_Y;

			Utils.drawDigits(progress, 2, buffer_gfx, GameResources.images[3], bar_start_x, bar_start_y, 15);

			buffer_gfx.setClip(0, 0, this.buffer.getWidth(), this.buffer.getHeight());
			buffer_gfx.drawImage(GameResources.images[9], bar_start_x + 12, bar_start_y + 1, Graphics.LEFT | Graphics.TOP);
		}

		int next_block_x;
		int next_block_y;

		// The three queued pieces sit in 9-pixel slots at x 2, 12 and 22. Column nextPieces[i] * 9
		// picks the piece and the slot index picks the row, so queue value 3 in the middle slot
		// shifts the sheet 27 left and 9 up.
		next_block_x = 2;
		next_block_y = 4;
		buffer_gfx.setClip(next_block_x, next_block_y, 9, 9);
		buffer_gfx.drawImage(GameResources.images[1], next_block_x - (this.nextPieces[0] * 9), next_block_y,
				Graphics.LEFT | Graphics.TOP);

		next_block_x = 12;
		next_block_y = 4;

		buffer_gfx.setClip(next_block_x, next_block_y, 9, 9);
		buffer_gfx.drawImage(GameResources.images[1], next_block_x - (this.nextPieces[1] * 9), next_block_y - 9,
				Graphics.LEFT | Graphics.TOP);

		next_block_x = 22;
		next_block_y = 4;
		buffer_gfx.setClip(next_block_x, next_block_y, 9, 9);
		buffer_gfx.drawImage(GameResources.images[1], next_block_x - (this.nextPieces[2] * 9), next_block_y - 18,
				Graphics.LEFT | Graphics.TOP);

		// One 13-pixel frame of images[8] per tick; at -1 the strip starts just right of the clip,
		// so nothing shows before the first tick.
		if (this.ticks <= 9) {
			buffer_gfx.setClip(0, this.canvas.getHeight() - GameResources.images[8].getHeight(), 13,
					GameResources.images[8].getHeight());
			buffer_gfx.drawImage(GameResources.images[8], 0 - 13 * this.ticks,
					this.canvas.getHeight() - GameResources.images[8].getHeight(), Graphics.LEFT | Graphics.TOP);
		}

		buffer_gfx.setClip(0, 0, this.buffer.getWidth(), this.buffer.getHeight());

		// Status text is hidden while paused, so only the paused label is drawn then.
		if (this.state != 0 && !paused) {
			String status_message = "";
			String detail_message = null;

			switch (this.state) {
			case STATE_INTRO:
				status_message = LocaleStrings.levelLabels[LocaleStrings.languageIndex] + " " + this.level;
				detail_message = LocaleStrings.pipesLabels[LocaleStrings.languageIndex] + " : " + this.targetCount;
				break;
			case STATE_RETRY:
				status_message = LocaleStrings.tryAgainLabels[LocaleStrings.languageIndex] + " " + this.level;
				detail_message = LocaleStrings.pipesLabels[LocaleStrings.languageIndex] + " : " + this.targetCount;
				break;
			case STATE_COMPLETE:
				saveState(false);
				this.stopped = true;
				MIDlet.showCongratulation(this.score, this.level);
				return;
			case STATE_GAME_OVER:
				status_message = LocaleStrings.loserLabels[LocaleStrings.languageIndex];
				break;
			}

			Font text_font = buffer_gfx.getFont();
			int text_x = (this.buffer.getWidth() - text_font.stringWidth(status_message)) / 2;
			// Centres a block of two text lines vertically, and the detail line goes one font
			// height under the status line.
			int text_y = (this.buffer.getHeight() - 2 * text_font.getHeight()) / 2;

			Utils.drawShadowText(status_message, buffer_gfx, text_x, text_y);

			if (detail_message != null) {
				Utils.drawShadowText(detail_message, buffer_gfx,
						(this.buffer.getWidth() - text_font.stringWidth(detail_message)) / 2, text_y + text_font.getHeight());
			}
		}

		if (this.paused) {
			Font text_font = buffer_gfx.getFont();
			int text_x = (this.buffer.getWidth() - text_font.stringWidth(LocaleStrings.pausedLabels[LocaleStrings.languageIndex])) / 2;
			int text_y = (this.buffer.getHeight() - 2 * text_font.getHeight()) / 2;

			Utils.drawShadowText(LocaleStrings.pausedLabels[LocaleStrings.languageIndex], buffer_gfx, text_x, text_y);
		}
	}

	/**
	 * The HUD is drawn last so its overlays and text sit on top of the board and the cursor.
	 */
	private void drawFrame() {
		drawBoard();
		drawCursor();
		drawHud();
	}
}
