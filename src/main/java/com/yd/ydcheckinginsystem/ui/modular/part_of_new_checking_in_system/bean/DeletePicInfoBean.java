/*
 * Holds one picture reference with the name and numeric id of the item it belongs to, all set once
 * by the constructor.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system.bean;

public class DeletePicInfoBean {
    public String pic;
    public String itemName;
    public int itemId;

    public DeletePicInfoBean(String pic, String itemName, int itemId) {
        this.pic = pic;
        this.itemName = itemName;
        this.itemId = itemId;
    }
}
