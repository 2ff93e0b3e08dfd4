/*
 * Marker interface with no methods; ViewObserver casts its values to
 * VideoControllerView.InfoHideCallback.
 */
package app.player.controls;

public interface VisibilityCallback {
}
