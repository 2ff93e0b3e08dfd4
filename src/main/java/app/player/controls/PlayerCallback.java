package app.player.controls;

/**
 * Receiver of the events detected by GestureHandler
 */

public interface PlayerCallback {
}
