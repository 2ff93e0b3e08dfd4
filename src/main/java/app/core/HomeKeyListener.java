/*
 * Empty marker type; any non-null instance turns on HomeKeyWatcher's exit handling.
 */
package app.core;

public interface  HomeKeyListener {
}
