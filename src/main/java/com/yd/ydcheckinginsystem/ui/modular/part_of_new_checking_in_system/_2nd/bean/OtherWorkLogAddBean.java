/*
 * Public fields carry a schedule id, memo and picture string.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.bean;

public class OtherWorkLogAddBean {

    public int scheduleId;
    public String memo;
    public String pic;
}
