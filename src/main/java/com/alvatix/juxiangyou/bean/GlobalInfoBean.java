/*
 * ORMLite entity for the logged-in user's record. The annotations map each field to a column of
 * global_info. ApiClient.params reads token from the record that GlobalInfoBusiness.find returns
 * and adds it to every form request.
 */
package com.alvatix.juxiangyou.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 当前登录用户的信息, 由登录/注册/自动登录接口的 data 解析而来, 存在数据表 global_info 中(只保留一行)。
 * pwd、moneyPwd 为 "1" 表示已设置; is_new 为 "0" 表示新用户; isAuto 为 "1" 表示已开启自动投注。
 */
@DatabaseTable(tableName = "global_info")
public class GlobalInfoBean {
    /**
     * Primary key generated by the database on insert. It has no getter or setter, so only ORMLite
     * reads or writes it.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String uid;
    /**
     * Column names follow the field names, such as nick_name and is_new, because no columnName is
     * given.
     */
    @DatabaseField
    private String nick_name;
    @DatabaseField
    private String image;
    @DatabaseField
    private String phone;
    @DatabaseField
    private String alipay;
    @DatabaseField
    private String pwd;
    @DatabaseField
    private String moneyPwd;
    /**
     * Added as the form field token to every posted ApiClient request when non-null; if it is
     * null, requests go out without it.
     */
    @DatabaseField
    private String token;
    @DatabaseField
    private String is_new;
    /**
     * U豆余额
     */
    @DatabaseField
    private long uBean;
    @DatabaseField
    private String isAuto;
    @DatabaseField
    private String signinTime;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAlipay() {
        return alipay;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getMoneyPwd() {
        return moneyPwd;
    }

    public void setMoneyPwd(String moneyPwd) {
        this.moneyPwd = moneyPwd;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIs_new() {
        return is_new;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    /**
     * A new instance starts at 0, since a long field cannot be null.
     */
    public long getuBean() {
        return uBean;
    }

    public void setuBean(long uBean) {
        this.uBean = uBean;
    }

    public String getIsAuto() {
        return isAuto;
    }

    public void setIsAuto(String isAuto) {
        this.isAuto = isAuto;
    }

    public String getSigninTime() {
        return signinTime;
    }

    public void setSigninTime(String signinTime) {
        this.signinTime = signinTime;
    }
}
