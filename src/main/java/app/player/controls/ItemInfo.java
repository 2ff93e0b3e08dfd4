/*
 * Mutable holder of an index, starting at -1, and a text label.
 */
package app.player.controls;

public class ItemInfo {

    public int index = -1;
    public String label = "";
}
