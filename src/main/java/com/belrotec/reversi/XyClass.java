package com.belrotec.reversi;

/**
 * ＸＹポジションを渡すクラス
 *
 */
 class XyClass {
	/** X ポジションを渡す */
    int x;
	/** y ポジションを渡す */
    int y;

}
