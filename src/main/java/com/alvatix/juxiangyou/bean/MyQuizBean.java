/*
 * Plain holder for four string values, periodNO, cDate, insertF and winF, each reached only
 * through its own getter and setter. It has no logic, checks or defaults, so every field is null
 * until set.
 */
package com.alvatix.juxiangyou.bean;

public class MyQuizBean {
    private String       periodNO;
    /**
     * Kept as a String here, unlike the long cDate in QuizListBean.
     */
    private String          cDate;
    private String          insertF;
    private String           winF;

    public String getPeriodNO() {
        return periodNO;
    }

    public void setPeriodNO(String periodNO) {
        this.periodNO = periodNO;
    }

    public  String getInsertF() {
        return insertF;
    }

    public void setInsertF(String insertF) {
        this.insertF = insertF;
    }

    public String getWinF() {
        return winF;
    }

    public void setWinF(String winF) {
        this.winF = winF;
    }

    public String getcDate() {
        return cDate;
    }

    public void setcDate(String cDate) {
        this.cDate = cDate;
    }
}
