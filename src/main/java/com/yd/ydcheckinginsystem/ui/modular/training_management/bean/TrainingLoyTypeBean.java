/*
 * Plain Id and Name pair with unchecked getters and setters; both fields stay null until set.
 */
package com.yd.ydcheckinginsystem.ui.modular.training_management.bean;

public class TrainingLoyTypeBean {
    private String Id;
    private String Name;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
