/*
 * Holds a list of Charts rows and an int curent, using getters and setters only. Each Charts row
 * carries number, userID, userNick, userAvatar and reward as strings, with no conversion.
 */
package com.alvatix.juxiangyou.bean;

import java.util.List;

public class PromotersTopInfo {
    /**
     * Package-private and null until set. getCharts returns this same reference, so callers can
     * change the stored list.
     */
    List<Charts> charts;
    /**
     * Is 0 when never set.
     */
    int curent;

    public int getCurent() {
        return curent;
    }

    public void setCurent(int curent) {
        this.curent = curent;
    }

    public List<Charts> getCharts() {
        return charts;
    }

    public void setCharts(List<Charts> charts) {
        this.charts = charts;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing PromotersTopInfo. Because it
     * is package-private, only code in this package can name it.
     */
    class Charts{
        private String number ;
        private String userID ;
        private String userNick ;
        private String userAvatar ;
        private String reward ;

        public void setNumber(String number){
            this.number = number;
        }
        public void setUserID(String userID){
            this.userID = userID;
        }
        public void setUserNick(String userNick){
            this.userNick = userNick;
        }
        public void setUserAvatar(String userAvatar){
            this.userAvatar = userAvatar;
        }
        public void setReward(String reward){
            this.reward = reward;
        }
        public String getNumber(){
            return this.number;
        }
        public String getUserID(){
            return this.userID;
        }
        public String getUserNick(){
            return this.userNick;
        }
        public String getUserAvatar(){
            return this.userAvatar;
        }
        public String getReward(){
            return this.reward;
        }
    }
}
