/*
 * Groups an ID and a model name with two ModeInfoBean references, winMode and loseMode. The class
 * only stores them and never chooses between them.
 */
package com.alvatix.juxiangyou.bean;

public class ModeAutoBean {
    private String modelName;

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    private String ID;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    private ModeInfoBean winMode;

    public ModeInfoBean getWinMode() {
        return winMode;
    }

    public void setWinMode(ModeInfoBean winMode) {
        this.winMode = winMode;
    }

    private ModeInfoBean loseMode;

    public ModeInfoBean getLoseMode() {
        return loseMode;
    }

    public void setLoseMode(ModeInfoBean loseMode) {
        this.loseMode = loseMode;
    }


}
