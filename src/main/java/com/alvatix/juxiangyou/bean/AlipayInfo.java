/*
 * Plain getter/setter holder for one bound Alipay account's name, account and accountID. Nothing
 * is validated, and every field starts null.
 */
package com.alvatix.juxiangyou.bean;

/**
 * 绑定的一个支付宝账号
 */
public class AlipayInfo {
    private String name;
    private String account;
    private String accountID;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }
}
