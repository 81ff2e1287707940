/*
 * Gives each binding variable name a number from 0 to 14 with no gaps. InnerBrLookup in
 * DataBinderMapperImpl maps these same numbers back to the same names, so the two lists must
 * agree.
 */
package com.yd.ydcheckinginsystem;

public class BR {
  public static final int _all = 0;

  public static final int childProvider2 = 1;

  public static final int childProvider6 = 2;

  public static final int childProvider7 = 3;

  public static final int data = 4;

  public static final int groupProvider1 = 5;

  public static final int index = 6;

  public static final int item = 7;

  public static final int parentIndex = 8;

  public static final int picInfo = 9;

  public static final int picProvider = 10;

  public static final int position = 11;

  public static final int rvAdapter = 12;

  public static final int selPosition = 13;

  public static final int vm = 14;
}
