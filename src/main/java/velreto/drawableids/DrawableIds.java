/*
 * Holds four int constants that are assigned once in the static initializer and never changed
 * afterwards.
 */
package velreto.drawableids;

public final class DrawableIds
{
  public static final int drawableOne;
  public static final int drawableTwo;
  public static final int drawableThree;
  public static final int drawableFour;

  static
  {
    drawableOne = 2130837562;
    drawableTwo = 2130837563;
    drawableThree = 2130837605;
    drawableFour = 2130837606;
  }
}
