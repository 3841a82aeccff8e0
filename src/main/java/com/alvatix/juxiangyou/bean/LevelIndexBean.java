/*
 * Plain data holder whose values are all kept as strings, each in a private field with a getter
 * and setter. No value is derived from another and nothing is parsed or validated here, so callers
 * that compute with these values must parse them and handle null or non-numeric text themselves.
 * The fields form pairs: a plain apprenticeN field and an apprenticeN_income field for N from 1 to
 * 4, plus number with income and recommend_number with recommend_income.
 */
package com.alvatix.juxiangyou.bean;

public class LevelIndexBean {

    /**
     * Pairs with apprentice1. The class does not check the two against each other or against the
     * totals.
     */
    private String apprentice1_income;

    public String getApprentice1_income() {
        return apprentice1_income;
    }

    public void setApprentice1_income(String apprentice1_income) {
        this.apprentice1_income = apprentice1_income;
    }

    /**
     * Overall figure, stored independently. It is not computed from the four per-level income
     * values.
     */
    private String income;

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    private String apprentice4;

    public String getApprentice4() {
        return apprentice4;
    }

    public void setApprentice4(String apprentice4) {
        this.apprentice4 = apprentice4;
    }

    private String apprentice3;

    public String getApprentice3() {
        return apprentice3;
    }

    public void setApprentice3(String apprentice3) {
        this.apprentice3 = apprentice3;
    }

    private String apprentice2_income;

    public String getApprentice2_income() {
        return apprentice2_income;
    }

    public void setApprentice2_income(String apprentice2_income) {
        this.apprentice2_income = apprentice2_income;
    }

    private String recommend_income;

    public String getRecommend_income() {
        return recommend_income;
    }

    public void setRecommend_income(String recommend_income) {
        this.recommend_income = recommend_income;
    }

    /**
     * Overall pair partner of income. It is set separately from the per-level apprenticeN fields,
     * with no consistency check.
     */
    private String number;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }


    private String apprentice2;

    public String getApprentice2() {
        return apprentice2;
    }

    public void setApprentice2(String apprentice2) {
        this.apprentice2 = apprentice2;
    }

    private String apprentice1;

    public String getApprentice1() {
        return apprentice1;
    }

    public void setApprentice1(String apprentice1) {
        this.apprentice1 = apprentice1;
    }

    private String recommend_number;

    public String getRecommend_number() {
        return recommend_number;
    }

    public void setRecommend_number(String recommend_number) {
        this.recommend_number = recommend_number;
    }

    private String apprentice4_income;

    public String getApprentice4_income() {
        return apprentice4_income;
    }

    public void setApprentice4_income(String apprentice4_income) {
        this.apprentice4_income = apprentice4_income;
    }

    private String apprentice3_income;

    public String getApprentice3_income() {
        return apprentice3_income;
    }

    public void setApprentice3_income(String apprentice3_income) {
        this.apprentice3_income = apprentice3_income;
    }
}
