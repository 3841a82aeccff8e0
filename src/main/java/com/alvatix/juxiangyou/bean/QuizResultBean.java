/*
 * Holds a float rate and two long amounts, winF and insertF, with plain accessors. Unlike
 * MyQuizBean, these amounts are numeric and default to 0.
 */
package com.alvatix.juxiangyou.bean;

public class QuizResultBean {
    private float rate;
    private long winF;
    private long insertF;

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public long getWinF() {
        return winF;
    }

    public void setWinF(long winF) {
        this.winF = winF;
    }

    public long getInsertF() {
        return insertF;
    }

    public void setInsertF(long insertF) {
        this.insertF = insertF;
    }
}
