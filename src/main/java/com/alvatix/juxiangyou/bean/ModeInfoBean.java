/*
 * Data for one mode entry. ModeHolder displays modelName and styles the cell from type.
 */
package com.alvatix.juxiangyou.bean;

import java.util.List;

public class ModeInfoBean  {
    /**
     * Held here as a plain string. ModeAutoBean instead keeps winMode and loseMode as whole
     * ModeInfoBean objects.
     */
    private String winMode;
    /**
     * Code that ModeHolder maps to a style: -2 and -3 get blue, -100 gets grey, and anything else
     * gets the default. The no-argument constructor leaves it at 0.
     */
    private int type;

    /**
     * Builds an entry from a name and type only; every other field stays null.
     */
    public ModeInfoBean(String modelName, int type) {
        this.modelName = modelName;
        this.type = type;
    }

    public ModeInfoBean() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getWinMode() {
        return winMode;
    }

    public void setWinMode(String winMode) {
        this.winMode = winMode;
    }

    private String loseMode;
    private String modelName;
    private String ID;
    private String insertF;
    private List<String> speed28Value;


    public String getLoseMode() {
        return loseMode;
    }

    public void setLoseMode(String loseMode) {
        this.loseMode = loseMode;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getInsertF() {
        return insertF;
    }

    public void setInsertF(String insertF) {
        this.insertF = insertF;
    }

    public List<String> getSpeed28Value() {
        return speed28Value;
    }

    public void setSpeed28Value(List<String> speed28Value) {
        this.speed28Value = speed28Value;
    }


}
