/*
 * Plain data holder for one day in a sign-in calendar: an int day of the month and an int status,
 * each 0 until its setter runs.
 */
package com.alvatix.juxiangyou.bean;

/**
 * 签到日历中的一天: date 为当月几号, status 为签到状态
 */
public class SignDayBean {
    private int date;
    private int status;

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
