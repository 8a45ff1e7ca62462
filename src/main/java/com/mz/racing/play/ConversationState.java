package com.mz.racing.play;

/**
 * When the next story conversation may play: before a race, after it, or not at all.
 */
public enum ConversationState {
	NONE, STARTGAME, GAMEOVER
}
