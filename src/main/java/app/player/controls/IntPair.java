/*
 * Mutable holder for two int values with no behaviour; both start at 0.
 */
package app.player.controls;

public class IntPair {

    public int first;
    public int second;
}
