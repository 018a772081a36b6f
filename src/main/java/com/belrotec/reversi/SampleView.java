/*
 * Runs a Reversi game inside one Android View. The value of page works as a state machine that
 * onDraw and onTouchEvent both read and advance, and each change is followed by invalidate so the
 * next draw carries it on. Board contents, legal-move masks, player kinds and search depths are
 * static arrays that the static move helpers share. ok_put produces legal moves as eight-bit
 * direction masks, which act_put later replays to flip stones. The machine player chooses its
 * square through think_move, which scores copied boards in eval1 and takes the highest score in
 * max_xy.
 */
package com.belrotec.reversi;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

class SampleView extends View {
	Paint paint = new Paint();
	XyClass xyobj = new XyClass();
	int playerX = 250;
	int playerVX = 10;
	int playerY = 150;
	int playerVY = 0;

	/**
	 * Indexed as board[x][y], column first, and holding EMPTY, BLACK or WHITE. Reads that may fall
	 * off the board go through get.
	 */
	static final int[][] board = new int[8][8];
	/**
	 * For each square, the direction mask that the latest get_all_vect call gave for the colour it
	 * was asked about. 0 means the square is not a legal move.
	 */
	static final int[][] move_list = new int[8][8];
	/**
	 * Indexed by colour, so only slots BLACK (1) and WHITE (2) are used. Each slot holds MOUSE for
	 * a human or MACHINE2 for the computer.
	 */
	static int[] player = new int[3];
	/**
	 * Search depth per colour, chosen on the title screen as 0 to 4. eval1 looks ahead one extra
	 * reply for each level.
	 */
	static int[] depth = new int[3];
	/**
	 * koma threshold at which think_move leaves the early-middle weights for the endgame weights.
	 */
	static int[] change = new int[3];
	static float density;
	/**
	 * Smaller of the display-to-background ratios for height and width, so the background fits on
	 * both axes.
	 */
	static float den;

	int i;
	int j;
	/**
	 * Passes in a row. It goes back to 0 whenever a stone is placed, and a value of 2 ends the
	 * game in CONTROL.
	 */
	int pass_time;
	private int te_count;
	int x;
	int y;
	/**
	 * Colour whose turn it is. Set to 0 once the result page is reached.
	 */
	int col; // 色
	int statusBarHeight = 0;

	/**
	 * It starts at 4 and grows by one per placed stone, and flips only recolour stones, so it
	 * equals the number of stones on the board.
	 */
	private static int koma; // 配置したコマの数

	/**
	 * think_move sets these from koma, and point reads them as the multipliers for mobility,
	 * square values and disc count.
	 */
	static int mobilityWeight; // 評価関数の重み
	static int cornerWeight;
	static int discWeight;

	/**
	 * Vertical offset added to every line drawn by echo. The constructor replaces it with the
	 * height of a system icon when that height is positive.
	 */
	static int STATUS_BAR_HEIGHT = 25;

	static float fontsize = 20;

	private final int TITLE = 0;

	/**
	 * Page codes. BLACK (1) and WHITE (2) also serve as page values for each side's turn, so none
	 * of these may equal 1 or 2.
	 */
	private final int INIT = 10;
	private final int CONTROL = 32;
	private final int NOP = 64;
	private final int RESULT = 99;
	private final int THINKING = 77;

	// cellSizeは1マスの大きさ、marginは盤の余白
	float cellSize = 40;
	float margin = 10;

	private static final int EMPTY = 0;
	/**
	 * Score used as a sentinel for squares with no legal move. max_xy skips it.
	 */
	private static final int BIGNUM = 99999;
	static int flag; // スレッド完了フラグ 0で未完了

	/**
	 * Square values for vcount: 400 for a corner, 20 for other edge squares and 1 for interior
	 * squares.
	 */
	final static int[][] vt = { { 400, 20, 20, 20, 20, 20, 20, 400 },
			{ 20, 1, 1, 1, 1, 1, 1, 20 }, { 20, 1, 1, 1, 1, 1, 1, 20 },
			{ 20, 1, 1, 1, 1, 1, 1, 20 }, { 20, 1, 1, 1, 1, 1, 1, 20 },
			{ 20, 1, 1, 1, 1, 1, 1, 20 }, { 20, 1, 1, 1, 1, 1, 1, 20 },
			{ 400, 20, 20, 20, 20, 20, 20, 400 } };

	private static final int MAXLINE = 100;
	int blackCount;
	int whiteCount;

	private int page = TITLE;
	Resources res;
	Bitmap bd, black, white, title, select1, select2;
	MediaPlayer se, chime, hazure;

	private static final int OUT = 127; // 盤面の外かどうかを意味する定数
	private static final int BLACK = 1;
	private static final int WHITE = 2;
	private static final int MACHINE0 = 2;
	private static final int MACHINE1 = 3;
	private static final int MACHINE2 = 4;
	private static final int MOUSE = 1;
	private static final int TATE = 8;
	private static final int YOKO = 8;

	/**
	 * Loads the bitmaps and sounds, then derives every on-screen size from den and the display
	 * density.
	 */
	public SampleView(Context context) {
		super(context);

		res = this.getContext().getResources();
		bd = BitmapFactory.decodeResource(res, R.drawable.bg);
		black = BitmapFactory.decodeResource(res, R.drawable.blackchip);
		white = BitmapFactory.decodeResource(res, R.drawable.whitechip);
		title = BitmapFactory.decodeResource(res, R.drawable.title);
		select1 = BitmapFactory.decodeResource(res, R.drawable.select1);
		select2 = BitmapFactory.decodeResource(res, R.drawable.select2);
		se = MediaPlayer.create(getContext(), R.raw.pc01);
		chime = MediaPlayer.create(getContext(), R.raw.chime13);
		hazure = MediaPlayer.create(getContext(), R.raw.hazure); // パスを意味する

		// 画面サイズの取得
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		Display dp = wm.getDefaultDisplay();

		Log.d("REVERSI", "画面サイズ 縦:" + dp.getHeight() + "横：" + dp.getWidth());
		float den_h = (float) dp.getHeight() / bd.getHeight();
		float den_w = (float) dp.getWidth() / bd.getWidth();
		// Worked example: a 720x1280 display and a 480x800 background give den_w 1.5 and den_h
		// 1.6, so den is 1.5.
		den = den_h > den_w ? den_w : den_h;
		Log.d("REVERSI", "den=" + den + " w="  + bd.getWidth() + " h=" + bd.getHeight());

		DisplayMetrics metrics = new DisplayMetrics();
		dp.getMetrics(metrics);
		Log.d("REVERSI",
				"density:" + metrics.density + " densityDpi="
						+ metrics.densityDpi);

		density = metrics.density;

		// Board cells and margin scale by den and density together. The bitmaps below are scaled
		// by den alone.
		cellSize = cellSize * den * density;
		margin = margin * den * density;

		//----------- アイコンサイズからステータスバーの高さを求める
        int id = getResources().getIdentifier("stat_notify_sync_noanim", "drawable", "android");
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), id);
		Log.d("REVERSI", "アイコンサイズ 縦:" + bmp.getHeight() + "横：" + bmp.getWidth());
		if(bmp.getHeight() > 0) {
			STATUS_BAR_HEIGHT = bmp.getHeight() ;
		}

		// Defaults until the title screen changes them: the human plays black against the machine,
		// at depth 0, with the weight switch at 40 stones.
		player[BLACK] = MOUSE;
		player[WHITE] = MACHINE2;
		depth[BLACK] = 0;
		depth[WHITE] = 0;
		change[BLACK] = 40;
		change[WHITE] = 40;

		paint.setARGB(200, 0, 0, 0);

		//----------- フォントサイズの調整
		fontsize = 20 * den * density ;
		paint.setTextSize(fontsize);

		//---------- 画像サイズの調整
		Matrix matrix = new Matrix();
		matrix.postScale(den, den);
		bd = Bitmap.createBitmap(bd, 0, 0, bd.getWidth(), bd.getHeight(),
				matrix, true);
		title = Bitmap.createBitmap(title, 0, 0, title.getWidth(),
				title.getHeight(), matrix, true);
		black = Bitmap.createBitmap(black, 0, 0, black.getWidth(),
				black.getHeight(), matrix, true);
		white = Bitmap.createBitmap(white, 0, 0, white.getWidth(),
				white.getHeight(), matrix, true);
		select1 = Bitmap.createBitmap(select1, 0, 0, select1.getWidth(),
				select1.getHeight(), matrix, true);
		select2 = Bitmap.createBitmap(select2, 0, 0, select2.getWidth(),
				select2.getHeight(), matrix, true);

		Log.d("REVERSI", "bd.width=" + bd.getWidth()  );
	}

	/* 描画時に呼ばれる */
	@Override
	public void onDraw(Canvas c) {

		Log.d("REVERSI", "---onDraw col=" + col + " page=" + page);

		/* 盤描画 */
		c.drawBitmap(bd, 0, 0, paint);

		/* コマ描画 */
		for (int x = 0; x < YOKO; x++) {
			for (int y = 0; y < TATE; y++) {
				// The stone for cell (x, y) is drawn at x*cellSize+margin across and
				// y*cellSize+margin down. onTouchEvent inverts this mapping.
				if (this.get(board, x, y) == BLACK)
					c.drawBitmap(black, x * cellSize + margin, y * cellSize
							+ margin, paint);
				else if (this.get(board, x, y) == WHITE)
					c.drawBitmap(white, x * cellSize + margin, y * cellSize
							+ margin, paint);
			}
		}

        // While a human is to move, shows the prompt and, if the other side has just passed, a
        // pass notice, and plays the chime on every redraw. CONTROL is skipped because there the
        // colour is about to swap.
        if(col == BLACK && page !=CONTROL) {
        	if(player[BLACK] == MOUSE) {
        		this.echo(c, paint, "あなたの番です。", 50, 325);
        		if(pass_time>0) {
        	    	  this.echo(c, paint, "白はパスです。", 50, (int)fontsize + 325 + 5);
        		}
        		chime.start();
        	}
        } else if(col == WHITE && page !=CONTROL) {
        	if(player[WHITE] == MOUSE) {
        		this.echo(c, paint, "あなたの番です。", 50, 325);
        		if(pass_time>0) {
        	    	  this.echo(c, paint, "黒はパスです。", 50, (int)fontsize + 325 + 5);
        		}
        		chime.start();
        	}
        }

		switch (page) {
		//-------------------- 初期画面
		case TITLE:
			c.drawBitmap(title, 0, 0, paint);

			if (player[BLACK] == MOUSE) {
				// The select1 marker goes over the left or the right opponent choice. The select2
				// marker steps 40 scaled units to the right for each level of depth.
				c.drawBitmap(select1, 40 * den * density, 120 * den*density, paint);
			} else {
				c.drawBitmap(select1, 200 * den * density, 120 * den*density, paint);
			}
			c.drawBitmap(select2, (depth[BLACK] + 1) * 40 * den * density, 280 * den
					* density, paint);
			break;

		case INIT:

			// Clears the board and counters. Setting col before each echo_put leaves col at BLACK,
			// which matches page BLACK for the first turn.
			this.InitBoard(this.board);
			pass_time = 0;
			koma = 0;
			te_count = 1;
			page=BLACK;

			for (j = 0; j < TATE; j++)
				for (i = 0; i < YOKO; i++)
					move_list[i][j] = 0;
			move_list[3][3] = move_list[3][4] = move_list[4][3] = move_list[4][4] = 1;
			move_list[3][3] = move_list[3][4] = move_list[4][3] = move_list[4][4] = 0;
			col = BLACK;
			echo_put(this.board, 3, 3, col);
			++koma;
			col = WHITE;
			echo_put(this.board, 3, 4, col);
			++koma;

			// The standard diagonal start. koma ends at 4.
			col = WHITE;
			echo_put(this.board, 4, 3, col);
			++koma;

			col = BLACK;
			echo_put(this.board, 4, 4, col);
			++koma;
			page = BLACK; // 初期状態セットが終わってプレーヤーの操作待ち

			invalidate();
			break;

		case CONTROL:
			// The game goes on while fewer than 64 stones are down and there have not been two
			// passes in a row. Because page values BLACK and WHITE equal the colours, rev gives
			// the next page and the next colour alike.
			if ((koma <= 63) && pass_time != 2) {
				page = this.rev(col);
				col = this.rev(col);
				invalidate();
				break;
			}

			col = 0;
			page = RESULT; // リザルト画面
			invalidate();
			break;

		//------------ 黒のターン
		case BLACK:

			Log.d("REVERSI","BLACK TURN----------");
			// Machine move for black. get_all_vect must run first, because think_move and
			// echo_move both read the move_list it fills for the current colour.
			if (player[BLACK] == MACHINE2) {

				// 合法手なしのときには即、パス
				if (get_all_vect(board, col, move_list) == 0) {
					++pass_time;

					Log.d("REVERSI","BLACK PASS----------");
					this.page=CONTROL;
					invalidate();
					break;
				}

				Log.d("REVERSI","BLACK THINK");

				think_move(this.board, col, move_list, xyobj);

				Log.d("REVERSI","BLACK echo_move");
				echo_move(this.board, col, move_list[xyobj.x][xyobj.y], xyobj.x,
						xyobj.y);
				++koma;
				pass_time = 0;
				page = CONTROL;
				invalidate();
				break;
			}

			// 合法手がない場合には黒はパス
			if (get_all_vect(board, col, move_list) == 0) {
				this.echo(c, paint, "パスです。", 50, (int)fontsize + 325 + 5);
				hazure.start();
			}

			break;
		//------------ 白のターン
		case WHITE:
			Log.d("REVERSI","WHITE TURN----------");
			// Same machine turn as for black, with the colours swapped.
			if (player[WHITE] == MACHINE2) {

				// 合法手なしのとき
				if (get_all_vect(board, col, move_list) == 0) {
					++pass_time;
					Log.d("REVERSI","WHITE PASS----------");
					this.page=CONTROL;
					invalidate();

					break;
				}
				think_move(this.board, col, move_list, xyobj);
				echo_move(this.board, col, move_list[xyobj.x][xyobj.y], xyobj.x,
						xyobj.y);
				++koma;
				pass_time = 0;
				page = CONTROL;
				invalidate();
				break;
			}
			// 合法手なしのときにはパスを表示
			if (get_all_vect(board, col, move_list) == 0) {
				this.echo(c, paint, "パスです。", 50, (int)fontsize + 325 + 5);
				hazure.start();
			}
			break;
			
		case RESULT:
			// Counts the stones and shows the winner. Any tap on this page returns to TITLE.
			blackCount = 0;
			whiteCount = 0;
			for (int y = 0; y < TATE; y++) {
				for (int x = 0; x < YOKO; x++) {
					int cc = this.get(board, x, y);
					if (cc == BLACK) {
						blackCount++;
					} else if (cc == WHITE) {
						whiteCount++;
					}
				}
			}
			String str ;
			if (blackCount > whiteCount) {
				str = "黒の勝ちです。" ; 
			} else if (blackCount < whiteCount) {
				str = "白の勝ちです。" ;
			} else {
				str ="引き分けです。" ;
			}

			this.echo(c, paint, "黒="+blackCount+",白="+whiteCount+"で、" + str , 20, (int)fontsize + 325 + 5);	
			break;

		//------------ AIの思考中
		case THINKING:
			Log.d("REVERSI","THINKING----------");
			// flag becomes 1 in SampleTask.onPostExecute. Until then each pass clears flag, asks
			// for a redraw and sleeps one second on the drawing thread.
			if (flag == 1) {
				echo_move(this.board, col, move_list[xyobj.x][xyobj.y], xyobj.x,
						xyobj.y);
				page = CONTROL;
				Log.d("REVERSI","THINKING END -----");
	
				page=CONTROL;
			}
			flag = 0;
			invalidate();

			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {

			}
			break;
		}

	}

	/* タッチ時に呼ばれる */
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		
		int padX;
		int padY;
		// -- 座標の変換
		// The board is drawn from margin; the title's hit areas are plain cells.
		padX = (int) ((me.getX() - (page == TITLE ? 0 : margin)) / cellSize);
		padY = (int) ((me.getY() - (page == TITLE ? 0 : margin)) / cellSize);

		Log.d("REVERSI","PLAYER padX=" + padX + " padY=" + padY + " page=" + page + " col=" + col + " get=" + get(board, padX, padY) + " ok_put=" + ok_put(board, padX,padY, col));
		if (me.getAction() == MotionEvent.ACTION_DOWN) {

			switch (page) {
			case TITLE:
				// 対戦相手の指定
				if (padX > 0 && padX < 3 && padY > 2 && padY < 5) {
					player[BLACK] = MOUSE;
					player[WHITE] = MACHINE2;

				} else if (padX > 4 && padX < 7 && padY > 2 && padY < 5) {
					player[BLACK] = MACHINE2;
					player[WHITE] = MOUSE;
				}

				// 思考時間の指定
				else if (padX > 0 && padX < 2 && padY > 6 && padY < 8) {
					depth[BLACK] = 0;
					depth[WHITE] = 0;
				} else if (padX > 1 && padX < 3 && padY > 6 && padY < 8) {
					depth[BLACK] = 1;
					depth[WHITE] = 1;
				} else if (padX > 2 && padX < 4 && padY > 6 && padY < 8) {
					depth[BLACK] = 2;
					depth[WHITE] = 2;
				} else if (padX > 3 && padX < 5 && padY > 6 && padY < 8) {
					depth[BLACK] = 3;
					depth[WHITE] = 3;
				} else if (padX > 4 && padX < 6 && padY > 6 && padY < 8) {
					depth[BLACK] = 4;
					depth[WHITE] = 4;
				}

				// ゲーム開始の選択
				else if (padX > 1 && padX < 6 && padY > 8 && padY < 10) {
					page = INIT;

				} else {
					// Taps outside every area leave the state unchanged and ask for no redraw.
					break;
				}

				Log.d("REVERSI","BLACK=" + player[BLACK] + " WHITE=" +player[WHITE] + " COM="+ depth[BLACK] + "");
				invalidate();
				break;
			//-------------- 初期化が完了しゲームスタート
			case BLACK:

				// Ignores taps while the machine is to move. Its move is made in onDraw.
				if (player[BLACK] != MOUSE) {
					break;
				}

				col = BLACK;
				// すべての合法手を動く手作成リストに入れる
				if (get_all_vect(board, col, move_list) == 0) { // すべての位置に打てないときにはパス
					++pass_time; // 二回連続でパスなら終了

					Log.d("REVERSI","BLACK PASS");
					
				} else {
					// 盤面の外か打てない位置なら無視
					if (padX < 0 || padX >= YOKO) {
						break;
					} else if (padY < 0 || padY >= TATE) {
						break;
					} else if (move_list[padX][padY] == 0) {
						break;
					}

					// 石を配置
					echo_move(this.board, col, move_list[padX][padY], padX, padY);

					++koma;
					pass_time = 0;

					Log.d("REVERSI","BLACK");

					se.start();
				}

				page = CONTROL;

				invalidate();
				break;
			case WHITE:
				{
					if (player[WHITE] != MOUSE) {
						break;
					}

					col = WHITE;

					// すべての合法手を動く手作成リストに入れる
					if (get_all_vect(board, col, move_list) == 0) { // すべての位置に打てないときにはパス
						++pass_time; // 二回連続でパスなら終了
						
						Log.d("REVERSI","WHITE PASS");

					} else {
						// 盤面の外か打てない位置なら無視
						if (padX < 0 || padX >= YOKO) {
							break;
						} else if (padY < 0 || padY >= TATE) {
							break;
						} else if (move_list[padX][padY] == 0) {
							break;
						}

						echo_move(this.board, col, move_list[padX][padY], padX, padY);

						++koma;
						pass_time = 0;
						
						Log.d("REVERSI","WHITE");

						se.start();
					}

				}
				page = CONTROL;
				invalidate();
				break;
			case RESULT:
				this.page = TITLE ;
				invalidate();
				break;
			}

		}

		return true;
	}

	/* 指定位置に文字列を表示する */
	static void echo(final Canvas c, final Paint paint, final String msg, final int x,
			final int y) {
		// x and y are in unscaled layout units. Example: (50, 325) with density 2 and den 1 is
		// drawn at (100, 650 + STATUS_BAR_HEIGHT).
		c.drawText(msg, x * density * den, y
				* density * den
				+ STATUS_BAR_HEIGHT,
				paint);
	}

	public void stopSound() {
		// Pauses only the players that are sounding. Each stays ready to be started again.
		for (MediaPlayer mp : new MediaPlayer[] { se, chime, hazure }) {
			if (mp.isPlaying()) {
				mp.pause();
			}
		}
	}

	/* ボード初期化 */
	static void InitBoard(int[][] bd) {
		// Sets all 64 cells to EMPTY in place and leaves the array itself as it was.
		for (int y = 0; y < TATE; y++) {
			for (int x = 0; x < YOKO; x++) {
				bd[x][y] = EMPTY;
			}
		}
	}

	public void get_move(final int[][] board, final int col, final int[][] list,
			final XyClass xyobj) {

		switch (player[col]) {
		case MOUSE:
			break;
		case MACHINE2:
			break;
		default:
			break;
		}
	}

	/* 色を反転する */
	static final int rev(final int col) {
		// Any value other than BLACK maps to BLACK, so col 0 or out-of-range values become BLACK.
		return (col == BLACK) ? (WHITE) : (BLACK);
	}

	/* 置く */
	static final void echo_put(final int[][] board, final int x, final int y,
			final int col) {
		// Single point through which visible placements go. act_put takes this route when f is
		// non-zero.
		put(board, x, y, col);
	}

	/* 指定位置に配置する */
	static final void put(final int[][] board, final int x, final int y,
			final int col) {
		board[x][y] = col;
	}

	public void record(XyClass xyobj, int col, Canvas c) {

		// Writes one move-record line: the column becomes a letter a-h, the row is given from 1,
		// and a negative x means a pass. te_count grows with every call.
		String str1 = "abcdefgh";
		String new_str1 = xyobj.x >= 0 ? str1.substring(xyobj.x, xyobj.x + 1) : "";
		String str_col;

		if (col == BLACK) {
			str_col = "黒";
		} else {
			str_col = "白";
		}

		if (xyobj.x >= 0) {
			c.drawText(te_count++ + " : " + str_col + "(" + (xyobj.y + 1) + ","
					+ new_str1 + ")", 100 * density, 330 * density, paint);
		} else {
			c.drawText(te_count++ + " : " + str_col + "のパス", 100 * density,
					330 * density, paint);
		}

	}

	/* すべての合法手をリストに出力する */
	static final int get_all_vect(final int[][] board, final int col, final int[][] list) {
		// Overwrites every cell of list, including illegal ones with 0, and returns the number of
		// legal squares. Callers use a return of 0 as a pass.
		int tmp;
		int count = 0;

		for (int y = 0; y < TATE; y++) {
			for (int x = 0; x < YOKO; x++) {
				if ((tmp = ok_put(board, x, y, col)) != 0) {
					++count;
				}
				list[x][y] = tmp; // 挟める方向のビットマスク、打てなければ0
			}
		}
		return (count);
	}

	/* 置ける場所かどうかチェック */
	static final int ok_put(final int[][] board, final int x, final int y, final int col) {
		// Occupied squares and squares off the board give 0, because get returns a stone colour or
		// OUT there rather than EMPTY.
		if (get(board, x, y) != EMPTY) {
			return (0);
		}

		int mask = 0;
		final int rcol = rev(col);
		int m = 1; // 方向ごとのビット

		// Bit order, with the centre skipped before the shift: (-1,-1)=1, (-1,0)=2, (-1,+1)=4,
		// (0,-1)=8, (0,+1)=16, (+1,-1)=32, (+1,0)=64, (+1,+1)=128. Example: on the opening board,
		// black at (2,4) finds white at (3,4) and black at (4,4), so the mask is 64.
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				final int vx = i - 1;
				final int vy = j - 1;

				if (vx == 0 && vy == 0) {
					continue;
				}

				int x0 = x + vx;
				int y0 = y + vy;
				int w;
				if (get(board, x0, y0) == rcol) { // 1つ目が相手の石なら調べる
					while (true) {
						x0 += vx;
						y0 += vy;
						w = get(board, x0, y0); // 次の位置の石を取る
						if (w == col) { // 自分の石で挟める時
							mask |= m; // 挟める
							break;
						}
						// A run of opponent stones ends at EMPTY or OUT without a bracket, so that
						// direction adds no bit.
						if (w != rcol) { // 相手の石ではないなら
							break; // これ以上挟める石はない
						}
					}
				}
				m <<= 1;
			}
		}
		return mask;
	}

	/* どんな場合にも常に決まった大きさのボードにアクセスできるようにする */
	static final int get(final int[][] board, final int x, final int y) {
		// Returning OUT for any coordinate off the board lets the ray scans stop at the edge
		// without indexing outside the array.
		if (x < 0 || x >= YOKO || y < 0 || y >= TATE) {
			return OUT;
		} else {
			return board[x][y];
		}
	}

	/* 石を裏返す */
	static void echo_move(final int[][] board, final int col, final int vect, final int x,
			final int y) {
		act_put(board, col, vect, x, y, 1);
	}

	/* 配置する */
	static final void act_put(final int[][] board, final int col, final int vect, final int x,
			final int y, final int f) {
		// f selects the visible path through echo_put or the plain put used on copied boards. Both
		// write the same cell.
		if (f != 0) {
			echo_put(board, x, y, col); // 石を配置
		} else {
			put(board, x, y, col);
		}

		int c = 1;
		final int rcol = rev(col);

		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				final int vx = i - 1;
				final int vy = j - 1;

				if (vx == 0 && vy == 0) {
					continue;
				}
				// c walks the same bit order as ok_put, so each set bit in vect maps to the same
				// direction.
				if ((vect & c) != 0) { // 挟める方向だけ考える
					int x0 = x + vx;
					int y0 = y + vy;

					// The loop ends at the first non-opponent cell. Because the mask bit was set
					// only when a stone of col closed the run, no stone beyond it is flipped.
					while (get(board, x0, y0) == rcol) { // 自分の石にぶつかるまで
						if (f != 0) {
							echo_put(board, x0, y0, col); // 挟める石を裏返す
						} else {
							put(board, x0, y0, col);
						}
						x0 += vx;
						y0 += vy;
					}
				}
				c <<= 1;
			}
		}
	}

	/**
	 * Sets the weights for point from koma. With change at 40 and koma 45, for example, a position
	 * scores 1 * mobility + 1 * vcount + 10 * discs. It then scores every legal square of list at
	 * depth[col] and writes the best one into objxy. list must hold masks for col, because eeval
	 * evaluates only squares with a positive mask.
	 */
	static void think_move(final int[][] board, final int col, final int[][] list,
			final XyClass objxy) {

		// ---- 評価関数の重み（コマ数に応じて切り替える）
		int[][] v = new int[YOKO][TATE]; // 動きの評価値表
		// Weights go by ranges of koma: below 16, from 16, from change[WHITE] and from 55. koma
		// moves on by two between one side's turns, so a single count would be missed.
		// change[WHITE] is used for either color.
		if (koma < 16) { // 序盤
			// 検討値 手の数 * 2 + 重み * 1 点数 0
			mobilityWeight = 2;
			cornerWeight = 1;
			discWeight = 0;
		} else if (koma < change[WHITE]) {
			mobilityWeight = 2;
			cornerWeight = 3;
			discWeight = 1;
		} else if (koma < 55) { // 終盤
			mobilityWeight = 1;
			cornerWeight = 1;
			discWeight = 10; // 石の数を重視する
		} else { // 最終盤
			mobilityWeight = 0;
			cornerWeight = 0;
			discWeight = 1;

		}

		eeval(board, col, list, depth[col], v); // すべての位置について評価値を求める
		max_xy(v, objxy); // 大きい値を取り出す
	}

	/* すべての打てるところについての評価値を求める */
	static final void eeval(final int[][] board, final int col, final int[][] list,
			final int d, final int[][] v) {
		// A mask is between 1 and 255 when the square is legal, so testing for a value above 0
		// picks exactly the legal squares. Every other square gets BIGNUM so that max_xy skips it.
		int x, y;

		for (y = 0; y < TATE; y++) {
			for (x = 0; x < YOKO; x++) {
				if (list[x][y] > 0) {
					v[x][y] = eval1(board, col, list, x, y, d);
				} else {
					v[x][y] = BIGNUM;
				}
			}
		}
	}

	/* 指定した位置についての評価値を求める */
	static final int eval1(final int[][] src, final int col, final int[][] list, final int x,
			final int y, final int depth) {
		int[][] b = new int[YOKO][TATE]; // 盤面
		int[][] l = new int[YOKO][TATE]; // 次の動きリスト
		int[][] v = new int[YOKO][TATE]; // 動きの評価値表
		int i;
		// Each row of the array is one column of TATE cells, so copying the eight rows gives a
		// full board. The caller's board stays untouched.
		System.arraycopy(src[0], 0, b[0], 0, TATE);
		System.arraycopy(src[1], 0, b[1], 0, TATE);
		System.arraycopy(src[2], 0, b[2], 0, TATE);
		System.arraycopy(src[3], 0, b[3], 0, TATE);
		System.arraycopy(src[4], 0, b[4], 0, TATE);
		System.arraycopy(src[5], 0, b[5], 0, TATE);
		System.arraycopy(src[6], 0, b[6], 0, TATE);
		System.arraycopy(src[7], 0, b[7], 0, TATE);
		act_put(b, col, list[x][y], x, y, 0); // コピーした盤面に仮に打つ

		final int depth1 = depth - 1;
		// Depth 0 scores the copy from col's side. Otherwise the opponent's best reply is found
		// one level shallower, from the opponent's side.
		if (depth == 0) { // 現在の深さが0
			i = point(b, col);
		} else {
			final int rcol = rev(col);
			if (get_all_vect(b, rcol, l) != 0) { // 逆の色のすべての合法手を動く手作成リストに入れる
				eeval(b, rcol, l, depth1, v);
				XyClass objxy = new XyClass();
				max_xy(v, objxy);
				// Negamax step: the opponent's best score counts against col. Example: a reply
				// worth 30 to the opponent gives this move -30.
				i = v[objxy.x][objxy.y];
				if (i != BIGNUM) {
					i = -i;
				}
			} else { // 逆の手が打てなければそのまま
				i = point(b, col);
			}
		}
		return i;
	}

	/* 盤面コピー */
	static void copy_board(final int[][] bd, final int[][] bs) {
		for (int y = 0; y < TATE; y++) {
			for (int x = 0; x < YOKO; x++) {
				bd[x][y] = bs[x][y];
			}
		}
	}

	/* 最大値から位置を求める */
	static final void max_xy(final int[][] v, final XyClass objxy) {
		// The first scored square is taken whatever its sign, because tx is still BIGNUM. Later
		// squares must be strictly greater, so ties keep the earliest in row order. If every cell
		// is BIGNUM, objxy gets BIGNUM for both coordinates.
		int tx = BIGNUM;
		int ty = BIGNUM;
		int tp = 0;

		for (int y = 0; y < TATE; y++) {
			for (int x = 0; x < YOKO; x++) {
				final int p = v[x][y];
				if (p != BIGNUM && (tx == BIGNUM || p > tp)) {
					tx = x;
					ty = y;
					tp = p;
				}
			}
		}

		objxy.x = tx;
		objxy.y = ty;
	}

	/* 盤面の点数を算出 */
	static final int point(final int[][] b, final int col) {
		int[][] l = new int[YOKO][TATE]; // 次の動きリスト
		// -- 重み付け
		int v = 0;
		// Each term is skipped when its weight is zero. Mobility counts the moves col itself would
		// have on b.
		if (mobilityWeight > 0) {
			v += mobilityWeight * get_all_vect(b, col, l);
		}
		if (cornerWeight > 0) {
			v += cornerWeight * vcount(b, col);
		}
		if (discWeight > 0) {
			v += discWeight * count(b, col);
		}
		return (v);
	}

	/* 指定された色の石を数える */
	static final int count(final int[][] board, final int col) {
		int c = 0;
		for (int y = 0; y < TATE; y++) {
			for (int x = 0; x < YOKO; x++) {
				if (board[x][y] == col) {
					c++;
				}
			}
		}
		return (c);
	}

	/* 石の位置に応じた得点をつける */
	static final int vcount(final int[][] board, final int col) {
		// Stones of col add the vt value of their square and the opponent's stones subtract it.
		// The lower part then adjusts the squares next to any empty corner.
		int c = 0;
		for (int y = 0; y < TATE; y++) {
			for (int x = 0; x < YOKO; x++) {
				final int bc = board[x][y];
				if (bc == col) {
					c += vt[x][y];
				} else if (bc != EMPTY) {
					c -= vt[x][y];
				}
			}
		}
		// For an empty corner, a col stone on the diagonal neighbour costs 200 and one on an
		// adjacent edge square costs 50. Opponent stones there earn those amounts.
		if (board[0][0] == EMPTY) {
			c += hosei(board[1][1], col, -200);
			c += hosei(board[1][0], col, -50);
			c += hosei(board[0][1], col, -50);
		}
		if (board[7][0] == EMPTY) {
			c += hosei(board[6][1], col, -200);
			c += hosei(board[6][0], col, -50);
			c += hosei(board[7][1], col, -50);
		}
		if (board[0][7] == EMPTY) {
			c += hosei(board[1][6], col, -200);
			c += hosei(board[0][6], col, -50);
			c += hosei(board[1][7], col, -50);
		}
		if (board[7][7] == EMPTY) {
			c += hosei(board[6][6], col, -200);
			c += hosei(board[7][6], col, -50);
			c += hosei(board[6][7], col, -50);
		}

		return (c);
	}

	/* 指定した色の石があるなら何らかの加点をする */
	static final int hosei(final int bc, final int col, final int p) {

		// The penalty p applies when the square holds col, its negation when it holds the
		// opponent's stone, and 0 when it is empty.
		if (bc != col) {
			return (bc != EMPTY) ? (-p) : (0);
		}
		return p;
	}

	/* AI処理 */
	class SampleTask extends AsyncTask<Void, Void, Void> {

		/**
		 * doInBackground writes the chosen square here. onPostExecute runs on the UI thread,
		 * copies it into xyobj and sets flag, which the THINKING branch of onDraw polls.
		 */
		XyClass obj1 ;
		@Override
		protected Void doInBackground(Void... params) {

			think_move(board, col, move_list, obj1);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			flag = 1;

			xyobj.x = obj1.x ;
			xyobj.y = obj1.y ;

		}
	}

}
