/*
 * Lists the two states a game can be in: running or dead.
 */
package com.melverio.game.bubbles2.sprite;

public enum GameState {
    Run,
    Die,
}
