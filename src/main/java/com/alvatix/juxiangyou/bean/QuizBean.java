/*
 * Mutable holder for one number's stake and odds. number is fixed at construction, while value and
 * rate start at 0 until they are set.
 */
package com.alvatix.juxiangyou.bean;

/**
 * 疯狂28 的一个号码(0-27): 投注的U豆数和赔率。
 */
public class QuizBean {
    private int number;
    private long value;
    private float rate;

    public QuizBean(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }
}
