/*
 * Drives the game in SampleActivity through its SampleView with touch events and explicit draws.
 * It then checks the view's static board, player and depth arrays, the strings painted in the last
 * draw, offscreen pixels and the three sound players. Each test starts from launch(), and tap()
 * always draws once afterwards, since the game advances when the view is drawn. Tests write
 * SampleView.board in place, so the next draw plays on their stones. Cells are indexed [x][y], x
 * being the column.
 */
package com.belrotec.reversi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Plays the game through SampleActivity as the host launches it. Under Robolectric invalidate()
 * does not draw, so each tap is followed by a draw, as the host would do.
 */
@RunWith(RobolectricTestRunner.class)
public class SampleActivityTest {
	/**
	 * BLACK and WHITE are cell values and also index player and depth, whose slot 0 stays 0; MOUSE
	 * and MACHINE mark a human or computer side.
	 */
	static final int BLACK = 1, WHITE = 2, MOUSE = 1, MACHINE = 4;

	ActivityController<SampleActivity> controller;
	SampleView view;
	Bitmap screen;
	final List<String> texts = new ArrayList<>();

	@Before
	public void launch() {
		// The MediaPlayer shadow needs media info before it can prepare; this gives each sound
		// 1000 ms and no delay, so chime, se and hazure can report playing.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(SampleActivity.class).setup();
		view = controller.get().view;
		// createBitmap rejects a zero size, so setup() must already have laid the view out.
		screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
	}

	/** Draws the view once per step, keeping the texts of the last draw. */
	void draw(int steps) {
		for (int k = 0; k < steps; k++) {
			// Clearing per step keeps only the final draw's strings, and erasing keeps earlier
			// pixels out of the checks.
			texts.clear();
			screen.eraseColor(0);
			view.draw(new Canvas(screen) {
				@Override
				public void drawText(String text, float x, float y, Paint paint) {
					texts.add(text);
					super.drawText(text, x, y, paint);
				}
			});
		}
	}

	void tap(int cellX, int cellY) {
		// The touch lands at the cell centre measured from the view's corner, without the margin
		// pixel() adds.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
				(cellX + 0.5f) * view.cellSize, (cellY + 0.5f) * view.cellSize, 0));
		draw(1);
	}

	static int stones() {
		return SampleView.count(SampleView.board, BLACK) + SampleView.count(SampleView.board, WHITE);
	}

	/** The pixel at a board position (in cells), its colour channels as {red, green, blue}. */
	int[] pixel(float cellX, float cellY) {
		// With cellSize 40 and margin 10, (3.5, 0.5) reads pixel (150, 30).
		int c = screen.getPixel((int) (cellX * view.cellSize + view.margin),
				(int) (cellY * view.cellSize + view.margin));
		return new int[] { Color.red(c), Color.green(c), Color.blue(c) };
	}

	void save(String name) throws Exception {
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The app's start: title, then a game into its first move; saves both screens. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void launchShowsTitleThenBoard() throws Exception {
		// NATIVE graphics mode makes the canvas paint real pixels for the colour checks.
		draw(1);
		save("title");
		int[] title = pixel(3.5f, 0.5f);
		assertTrue(title[2] > title[1] && title[1] > title[0]);
		// (3,9) starts a game with the human on black, and (3,5) is a legal first move.
		tap(3, 9);
		draw(1);
		tap(3, 5);
		// Four draws let the computer answer and the prompt return.
		draw(4);
		save("board");
		int[] stone = pixel(3.5f, 5.5f), board = pixel(0.5f, 7.5f);
		assertTrue(stone[0] < 64 && stone[1] < 64 && stone[2] < 64);
		assertTrue(board[1] > board[0] + 40 && board[1] > board[2] + 40);
		assertTrue(texts.contains("あなたの番です。"));
	}

	@Test
	public void sideChoiceSetsWhoPlaysBlack() {
		tap(5, 4);
		// Column 5 hands black to the computer, column 2 hands it back to the human.
		assertArrayEquals(new int[] { 0, MACHINE, MOUSE }, SampleView.player);
		tap(2, 3);
		assertArrayEquals(new int[] { 0, MOUSE, MACHINE }, SampleView.player);
	}

	@Test
	public void levelChoiceSetsSearchDepth() {
		// Columns 1 to 5 of row 7 pick levels 0 to 4; counting down means every tap after the
		// first must change the array.
		for (int level = 4; level >= 0; level--) {
			tap(level + 1, 7);
			assertArrayEquals(new int[] { 0, level, level }, SampleView.depth);
		}
	}

	@Test
	public void startLaysCentreStonesAndPromptsBlack() {
		tap(4, 9);
		int[][] start = new int[8][8];
		start[3][3] = start[4][4] = BLACK;
		start[3][4] = start[4][3] = WHITE;
		assertArrayEquals(start, SampleView.board);
		draw(1);
		assertTrue(texts.contains("あなたの番です。"));
		assertTrue(view.chime.isPlaying());
	}

	@Test
	public void humanMoveFlipsAndIgnoresOccupiedOrOffBoardTaps() {
		tap(3, 9);
		draw(1);
		int[][] before = new int[8][8];
		SampleView.copy_board(before, SampleView.board);
		// (3,3) holds black and (3,9) is below the board, so neither tap may change the board or
		// play the move sound.
		tap(3, 3);
		tap(3, 9);
		draw(2);
		assertArrayEquals(before, SampleView.board);
		assertFalse(view.se.isPlaying());
		// The lower right of the drawn cell (3,5): the board is drawn from the margin.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
				3.9f * view.cellSize + view.margin, 5.9f * view.cellSize + view.margin, 0));
		draw(1);
		// Black at (3,5) brackets white (3,4) against black (3,3).
		assertEquals(BLACK, SampleView.board[3][5]);
		assertEquals(BLACK, SampleView.board[3][4]);
		assertTrue(view.se.isPlaying());
	}

	/** Depth 2: the computer, black, takes the free corner (7,7) over the earlier (1,1). */
	@Test
	public void computerTakesFreeCorner() {
		tap(5, 3);
		tap(3, 7);
		tap(3, 9);
		int[][] board = SampleView.board;
		// The stones below give black two one-stone captures, (7,7) over (6,6) and (1,1) over
		// (2,1).
		SampleView.InitBoard(board);
		board[5][5] = board[3][1] = BLACK;
		board[6][6] = board[2][1] = WHITE;
		draw(1);
		assertEquals(BLACK, board[7][7]);
		assertEquals(BLACK, board[6][6]);
		assertEquals(0, board[1][1]);
	}

	/** White (computer) has no move and passes; then black (human) has none: two passes end it. */
	@Test
	public void passesAreToldAndTwoInARowEndTheGame() {
		tap(3, 9);
		int[][] board = SampleView.board;
		SampleView.InitBoard(board);
		board[0][0] = BLACK;
		board[1][0] = WHITE;
		draw(1);
		// Black at (2,0) flips (1,0), leaving 3 to 0, so neither side can move.
		tap(2, 0);
		draw(4);
		assertTrue(texts.contains("白はパスです。"));
		assertTrue(texts.contains("パスです。"));
		assertTrue(view.hazure.isPlaying());
		tap(6, 6);
		draw(1);
		assertTrue(texts.contains("黒=3,白=0で、黒の勝ちです。"));
	}

	/**
	 * Whole games with either side for the computer, to the result and back to the title. Each
	 * computer move is weighed by the stone count before it, whether that count is odd or even.
	 */
	@Test
	public void wholeGameEndsWithCountAndWinner() {
		Pattern result = Pattern.compile("黒=(\\d+),白=(\\d+)で、(黒の勝ち|白の勝ち|引き分け)です。");
		for (int human : new int[] { BLACK, WHITE }) {
			tap(human == BLACK ? 1 : 5, 3);
			tap(2, 9);
			int[][] moves = new int[8][8];
			// view.col is the colour to move and 0 once the game ends; 500 steps bound a game that
			// never ends.
			for (int step = 0; view.col != 0 && step < 500; step++) {
				int mover = view.col, koma = stones();
				draw(1);
				// A computer move that adds exactly one stone was a placement, so discWeight
				// follows the count before it, e.g. 45 stones gives 10.
				if (mover != human && stones() == koma + 1) {
					assertEquals(koma < 16 ? 0 : koma < 40 ? 1 : koma < 55 ? 10 : 1, SampleView.discWeight);
				}
				// With no legal move, a tap moves the human past the pass.
				if (view.col == human && SampleView.get_all_vect(SampleView.board, human, moves) == 0) {
					tap(0, 0);
				}
				// Cells are tried in scan order until a tap hands the turn over.
				for (int c = 0; c < 64 && view.col == human; c++) {
					if (moves[c % 8][c / 8] != 0) {
						tap(c % 8, c / 8);
					}
				}
			}
			draw(1);
			Matcher m = result.matcher(String.join("", texts));
			assertTrue(texts.toString(), m.find());
			int black = Integer.parseInt(m.group(1)), white = Integer.parseInt(m.group(2));
			assertEquals(SampleView.count(SampleView.board, BLACK), black);
			assertEquals(SampleView.count(SampleView.board, WHITE), white);
			assertEquals(black > white ? "黒の勝ち" : black < white ? "白の勝ち" : "引き分け", m.group(3));
			// Choosing the other side on the title must swap who plays black next round.
			tap(0, 0);
			tap(human == BLACK ? 5 : 1, 3);
			assertEquals(human == BLACK ? MACHINE : MOUSE, SampleView.player[BLACK]);
		}
	}

	/** stopSound() pauses the sounds when the activity leaves the screen. */
	@Test
	public void pauseStopsSoundsAndNextTurnStartsThemAgain() {
		tap(3, 9);
		draw(1);
		assertTrue(view.chime.isPlaying());
		controller.pause();
		assertFalse(view.chime.isPlaying() || view.se.isPlaying() || view.hazure.isPlaying());
		controller.resume();
		draw(1);
		assertTrue(view.chime.isPlaying());
	}

	/** ok_put's direction bits, get_all_vect's list and act_put's flips. */
	@Test
	public void rulesMaskListAndFlips() {
		int[][] b = new int[8][8];
		b[0][0] = b[2][0] = BLACK;
		b[1][1] = b[2][1] = b[3][2] = b[4][2] = b[2][3] = WHITE;
		// From (2,2), black brackets (2,1) and (1,1), giving bits 1 and 8; the whites at (3,2) and
		// (2,3) end on empty cells.
		assertEquals(1 | 8, SampleView.ok_put(b, 2, 2, BLACK));
		assertEquals(0, SampleView.ok_put(b, 1, 1, BLACK));
		int[][] list = new int[8][8];
		for (int[] column : list) {
			Arrays.fill(column, 99);
		}
		// The 99 fill shows every cell is overwritten; (0,2) gets 32 for the diagonal through
		// (1,1) to (2,0).
		assertEquals(2, SampleView.get_all_vect(b, BLACK, list));
		assertEquals(9, list[2][2]);
		assertEquals(32, list[0][2]);
		assertEquals(0, list[7][7]);
		// Only the lines in mask 9 flip, so the whites at (3,2) and (2,3) stay.
		SampleView.act_put(b, BLACK, 9, 2, 2, 1);
		assertEquals(BLACK, b[2][2]);
		assertEquals(BLACK, b[1][1]);
		assertEquals(BLACK, b[2][1]);
		assertEquals(WHITE, b[3][2]);
		assertEquals(WHITE, b[2][3]);
	}
}
