/*
 * Holds one package-visible two-dimensional int array, endTimes, and no behaviour.
 */
package unnamed;

public final class TrailBuffer
{
  int[][] endTimes;
}
