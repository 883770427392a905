/*
 * Names the states that a game screen's getGameStatus reports during play.
 */
package com.game.data;

public enum GameStatus {
	READYGO, TIPS1, TIPS2, CREATE, START, PUASE, OVER, COMPLETE
}
