/*
 * Public fields carry a check id, start time and memo text.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.bean;

public class CheckPlanMemoAddBean {

    public Integer checkId;
    public Integer checkStartTime;
    public String memo;
}
