/*
 * Plain record of one kind byte and three short values.
 */
package unnamed;

public final class FrameEntry {
	byte kind;
	short valueA;
	short valueB;
	short valueC;
}
