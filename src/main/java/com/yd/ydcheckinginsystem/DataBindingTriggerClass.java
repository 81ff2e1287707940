/*
 * An empty public class with no fields, methods or behaviour of its own.
 */
package com.yd.ydcheckinginsystem;

public class DataBindingTriggerClass {
}
