/*
 * Carries four string values, userF, userG, today_income and today_number, through plain getters
 * and setters with no conversion. All values stay strings, so callers must parse them before doing
 * any arithmetic.
 */
package com.alvatix.juxiangyou.bean;

public class PropertyBean {
    private String userF;
    private String userG;
    /**
     * The accessor names copy each field as written, so the snake_case fields get getToday_income
     * and similar names.
     */
    private String today_income;
    private String today_number;

    public String getToday_income() {
        return today_income;
    }

    public void setToday_income(String today_income) {
        this.today_income = today_income;
    }

    public String getToday_number() {
        return today_number;
    }

    public void setToday_number(String today_number) {
        this.today_number = today_number;
    }
    public String getUserF() {
        return userF;
    }

    public void setUserF(String userF) {
        this.userF = userF;
    }

    public String getUserG() {
        return userG;
    }

    public void setUserG(String userG) {
        this.userG = userG;
    }
}
