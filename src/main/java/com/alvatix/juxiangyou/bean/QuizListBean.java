/*
 * Holds the values of one quiz list entry and lets them pass between Android components as a
 * Parcelable. A Parcel carries no field names, so writeToParcel and the private Parcel constructor
 * must use exactly the same order and types. The framework rebuilds instances through CREATOR, and
 * the public no-arg constructor is for building an entry by hand.
 */
package com.alvatix.juxiangyou.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class QuizListBean implements Parcelable{
    private String       periodNO;
    private long           cDate;
    private long          totalF;
    private String           winNO;
    private long       totalNum;
    /**
     * Written to the parcel as an int, 1 for true and 0 for false.
     */
    private boolean            isEnd;
    private String             num1;
    private String             num2;
    private String             num3;



    private String             affix;

    public String getNum3() {
        return num3;
    }

    public void setNum3(String num3) {
        this.num3 = num3;
    }

    public String getNum1() {
        return num1;
    }

    public void setNum1(String num1) {
        this.num1 = num1;
    }

    public String getNum2() {
        return num2;
    }

    public void setNum2(String num2) {
        this.num2 = num2;
    }

    public long getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(long totalNum) {
        this.totalNum = totalNum;
    }

    public String getAffix() {
        return affix;
    }

    public void setAffix(String affix) {
        this.affix = affix;
    }

    /**
     * Builds an empty entry in which the longs are 0, isEnd is false and the strings are null.
     */
    public QuizListBean(){}

    public String getWinNO() {
        return winNO;
    }

    public void setWinNO(String winNO) {
        this.winNO = winNO;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public String getPeriodNO() {
        return periodNO;
    }

    public void setPeriodNO(String periodNO) {
        this.periodNO = periodNO;
    }

    public  long getcDate() {
        return cDate;
    }

    public void setcDate(long cDate) {
        this.cDate = cDate;
    }

    public  long getTotalF() {
        return totalF;
    }

    public void setTotalF(long totalF) {
        this.totalF = totalF;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order is periodNO, cDate, totalF, winNO, totalNum, isEnd, num1, num2, num3. A new
        // field must go at the same position in the Parcel constructor, or every later read gets
        // the wrong value.
        out.writeString(periodNO);
        out.writeLong(cDate);
        out.writeLong(totalF);
        out.writeString(winNO);
        out.writeLong(totalNum);
        out.writeInt(isEnd ? 1 : 0);
        out.writeString(num1);
        out.writeString(num2);
        out.writeString(num3);
    }


    /**
     * Android finds this public static field by the name CREATOR when unparceling, so the name and
     * type must stay as they are.
     */
    public static final Parcelable.Creator<QuizListBean> CREATOR = new Parcelable.Creator<QuizListBean>() {
        @Override
        public QuizListBean[] newArray(int size) {
            return new QuizListBean[size];
        }

        @Override
        public QuizListBean createFromParcel(Parcel in) {
            return new QuizListBean(in);
        }
    };

    /**
     * Private, so instances are rebuilt from a Parcel only through CREATOR. The reads mirror
     * writeToParcel one for one.
     */
    private QuizListBean(Parcel in){
        this.periodNO = in.readString();
        this.cDate     = in.readLong();
        this.totalF   = in.readLong();
        this.winNO    = in.readString();
        this.totalNum  = in.readLong();
        // Any value other than 1 reads as false. writeToParcel only ever writes 1 or 0.
        this.isEnd    =   (in.readInt() == 1);
        this.num1 = in.readString();
        this.num2 = in.readString();
        this.num3 = in.readString();
    }
}
