package com.game.jewelsstar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.game.data.GameStatus;
import com.game.phone.Phone;
import com.game.screen.BoardElm;
import com.game.screen.Element;
import com.game.screen.ElementAttr.eElementAttr;
import com.game.screen.ListSeletorScreen;
import com.game.screen.NormalGameScreen;
import com.game.ui.MyGroup;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Plays a level as a player does: touches on the phone, with a known board set between moves.
 */
class GamePlay {

	/**
	 * Board geometry in screen pixels: 62-pixel cells, column 0 starting at x 23, row 0 starting
	 * 94 above the screen bottom.
	 */
	static final int CELL = 62, LEFT = 23, BOTTOM = 94;

	final Phone phone;

	GamePlay(Phone phone) {
		this.phone = phone;
	}

	/**
	 * Starts the app and opens level row (0-based) from the list.
	 */
	static GamePlay level(int row) {
		Phone phone = Phone.start();
		GamePlay play = new GamePlay(phone);
		phone.tap(340, 455);
		play.waitFor(ListSeletorScreen.class);
		phone.run(800);
		// The fixed seed makes the level deal the same board on every run.
		MathUtils.random.setSeed(7);
		// List rows are 130 pixels apart, with row 0 at y 205.
		phone.tap(240, 205 + 130 * row);
		play.waitFor(NormalGameScreen.class);
		return play;
	}

	void waitFor(Class<?> screen) {
		if (!phone.waitFor(() -> screen.isInstance(phone.screen()), 10000)) {
			throw new AssertionError("expected " + screen.getSimpleName() + ", showing " + phone.screen());
		}
	}

	NormalGameScreen game() {
		return (NormalGameScreen) phone.screen();
	}

	void waitForStatus(GameStatus status) {
		if (!phone.waitFor(() -> phone.screen() instanceof NormalGameScreen && game().getGameStatus() == status, 15000)) {
			throw new AssertionError("expected " + status);
		}
	}

	/**
	 * Runs the task on the GL thread between two frames and waits for it.
	 */
	void onGl(Runnable task) {
		CountDownLatch done = new CountDownLatch(1);
		// Board changes run on the GL thread between frames; the latch lets the test thread wait
		// for them.
		Gdx.app.postRunnable(() -> {
			task.run();
			done.countDown();
		});
		phone.waitFor(() -> done.getCount() == 0, 5000);
	}

	static Object field(Object owner, String name) {
		try {
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static BoardElm board() {
		return BoardElm.getInstance();
	}

	static Element[][] cells() {
		return (Element[][]) field(board(), "elementArray");
	}

	static MyGroup blocks() {
		return (MyGroup) field(board(), "backMap");
	}

	static eElementAttr type(int k) {
		// Index 0 of eElementAttr is skipped; k picks among the values after it.
		return eElementAttr.values()[1 + k];
	}

	/**
	 * Waits until play runs and every jewel rests in its cell.
	 */
	void waitSettled() {
		phone.waitFor(() -> {
			if (!(phone.screen() instanceof NormalGameScreen) || game().getGameStatus() != GameStatus.START) {
				return false;
			}
			for (Element[] row : cells()) {
				for (Element cell : row) {
					// An empty cell or a status other than 1 counts as still moving.
					if (cell == null || cell.getElementStatus() != 1) {
						return false;
					}
				}
			}
			return true;
		}, 10000);
		phone.run(300);
	}

	/**
	 * Gives every cell but kings a colour from four, in a pattern with no move: no two neighbours
	 * are equal.
	 */
	static void noMoves() {
		Element[][] cells = cells();
		for (int r = 0; r < cells.length; r++) {
			for (int c = 0; c < cells[r].length; c++) {
				if (cells[r][c].getAttr() != eElementAttr.KING) {
					// In (r + 2c) % 4, side neighbours differ by 2 and neighbours above or below
					// by 1, so no two neighbours are equal.
					cells[r][c].setAttr(type((r + 2 * c) % 4));
				}
			}
		}
	}

	/**
	 * Sets up a line of the given length in the given row from column from, completed by moving
	 * the jewel above the end column that is not keep down into the row; returns that move.
	 */
	static int[] line(int row, int from, int length, int keep) {
		noMoves();
		Element[][] cells = cells();
		// The jewel is moved into the last column of the line, or into column from when the last
		// column is keep.
		int end = from + length - 1 != keep ? from + length - 1 : from;
		// For example, row 0 and end 2 give (0 + 1 + 6 + 2) % 4 = 1.
		eElementAttr x = type((row + 1 + 2 * (end + 1) + 2) % 4);
		for (int c = from; c < from + length; c++) {
			if (c != end) {
				cells[row][c].setAttr(x);
			}
		}
		cells[row + 1][end].setAttr(x);
		// The move is {fromRow, fromCol, toRow, toCol}, and swap drags from the first cell to the
		// second.
		return new int[] {row + 1, end, row, end};
	}

	void swap(int[] move) {
		phone.drag(sx(move[1]), sy(move[0]), sx(move[3]), sy(move[2]));
	}

	static int sx(int col) {
		return LEFT + CELL * col + CELL / 2;
	}

	static int sy(int row) {
		// Screen y grows downward while board rows grow upward, so the row is flipped against
		// Phone.HEIGHT.
		return Phone.HEIGHT - (BOTTOM + CELL * row + CELL / 2);
	}

	/**
	 * Clears lines in the bottom row, first over the blocks, then under the king, until the king
	 * reaches the bottom row; returns how many moves it took.
	 */
	int bringTheKingDown(int maxMoves) {
		for (int move = 0; move < maxMoves; move++) {
			waitSettled();
			if (!(phone.screen() instanceof NormalGameScreen) || game().getGameStatus() != GameStatus.START) {
				// Stops early once play has ended or another screen is showing.
				return move;
			}
			int[][] next = new int[1][];
			onGl(() -> {
				List<Element> kings = board().getKingExsitNum();
				int column = 0;
				if (!kings.isEmpty()) {
					column = kings.get(0).columnIndex;
				} else {
					// Counts down, so the leftmost block in row 0 is the one kept.
					for (int c = 6; c >= 0; c--) {
						if (blocks().getBackBlock(0, c) != null) {
							column = c;
						}
					}
				}
				// Clamping the start to 0..4 keeps all three columns within 0..6; keep is the
				// king's column.
				next[0] = line(0, Math.max(0, Math.min(4, column - 1)), 3, column);
			});
			swap(next[0]);
		}
		return maxMoves;
	}
}
