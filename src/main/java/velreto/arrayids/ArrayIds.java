/*
 * Holds three int constants that are assigned once, in the static initializer, and never change
 * afterwards.
 */
package velreto.arrayids;

public final class ArrayIds
{
  public static final int firstArray;
  public static final int secondArray;
  public static final int thirdArray;

  static
  {
    firstArray = 2130903054;
    secondArray = 2130903055;
    thirdArray = 2130903056;
  }
}
