/*
 * Holds a rule's description, two requirement strings, one reward string and an isDone int, with
 * plain accessors. It is Serializable and declares no serialVersionUID. Changing its fields
 * therefore changes the computed one, and then previously serialized instances fail to
 * deserialize.
 */
package com.alvatix.juxiangyou.bean;

import java.io.Serializable;

public class RuleBean implements Serializable {
    private String description;
    private String require_1;
    private String reward_1;
    private String require_2;
    /**
     * An int rather than a boolean, and nothing here limits which values it may take.
     */
    private int    isDone;

    public int getIsDone() {
        return isDone;
    }

    public void setIsDone(int isDone) {
        this.isDone = isDone;
    }

    public void setRequire_1(String require_1) {
        this.require_1 = require_1;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setReward_1(String reward_1) {
        this.reward_1 = reward_1;
    }

    public void setRequire_2(String require_2) {
        this.require_2 = require_2;
    }

    public String getRequire_1() {
        return require_1;
    }

    public String getDescription() {
        return description;
    }

    public String getReward_1() {
        return reward_1;
    }

    public String getRequire_2() {
        return require_2;
    }


}
