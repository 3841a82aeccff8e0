/*
 * Plain data holder for one income record. FriendLevelAdapter reads it to fill a row.
 */
package com.alvatix.juxiangyou.bean;

public class FriendLevelBean {
    /**
     * The value 0 marks a special reward entry rather than a real user, and the adapter branches
     * on it.
     */
    private int  apprenticeID;
    public void setApprenticeID(int apprenticeID){
        this.apprenticeID=apprenticeID;
    }

    private String userNick;
    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }



    /**
     * Creation time in seconds. The adapter multiplies it by 1000 before formatting.
     */
    private long create_at;
    public void setCreate_at(long create_at){
        this.create_at=create_at;
    }

    /**
     * Kept as a string and passed straight to the number formatter for display.
     */
    private String number;
    public void setNumber(String number){
        this.number=number;
    }

    private String userAvatar;
    public void setUserAvatar(String userAvatar){
        this.userAvatar=userAvatar;
    }

    private String info;
    public void setInfo(String info){
        this.info=info;
    }


    public int getApprenticeID() {
        return apprenticeID;
    }

    public String getUserNick() {
        return userNick;
    }

    public long getCreate_at() {
        return create_at;
    }

    public String getNumber() {
        return number;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getInfo() {
        return info;
    }
}
