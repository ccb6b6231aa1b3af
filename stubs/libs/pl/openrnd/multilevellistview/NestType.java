/*
 * Stand-in for the multi-level-listview library (pl.openrnd.android:multi-level-listview, not
 * served): how many groups of one level may be expanded at a time.
 */
package pl.openrnd.multilevellistview;

public enum NestType {
    /** Expanding a group collapses its expanded siblings. */
    SINGLE,
    /** Any number of groups stay expanded. */
    MULTIPLE
}
