/*
 * Declares an empty class with no fields or methods.
 */
package com.yd.ydcheckinginsystem.util;

public class SelPhotoUtil {
}
