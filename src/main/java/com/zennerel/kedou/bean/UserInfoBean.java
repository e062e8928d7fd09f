/*
 * Holds the user profile mostly as strings. Balance, bind_balance and point stay text, while
 * tip_status, vip_level and member_status are ints whose codes are noted beside them. Every field
 * has a getter and none has a setter.
 */
package com.zennerel.kedou.bean;

import java.io.Serializable;

/**
 * GET_USER_INFO data. Serializable because the account screen puts it, and its receive address,
 * into Intent extras.
 */
public class UserInfoBean implements Serializable {

    private String nickname;
    private String account;
    private String phone;
    private String email;
    private String qq;
    private String real_name;
    /**
     * Kept as text so leading zeros or letters survive.
     */
    private String idcard;
    private String head_img;
    private String is_unsubscribe;//1为注销中
    /**
     * Amounts are text, so parse them before arithmetic; for example, "10.50" becomes 10.50.
     */
    private String balance;
    private String bind_balance;
    private String point;
    private int tip_status;//1为有未读消息
    private int vip_level;
    private String mcard_name;
    private int member_status;//0未开通 1有效 2已过期
    private String end_time;
    /**
     * Text, unlike vip_level, so parse it before comparing counts.
     */
    private String member_days;
    /**
     * Its type must be Serializable too, or writing the outer bean into an extra throws
     * NotSerializableException.
     */
    private ReceiveAddressBean receive_address;

    public String getNickname() {
        return nickname;
    }

    public String getAccount() {
        return account;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getQq() {
        return qq;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getIs_unsubscribe() {
        return is_unsubscribe;
    }

    public String getBalance() {
        return balance;
    }

    public String getBind_balance() {
        return bind_balance;
    }

    public String getPoint() {
        return point;
    }

    public int getTip_status() {
        return tip_status;
    }

    public int getVip_level() {
        return vip_level;
    }

    public String getMcard_name() {
        return mcard_name;
    }

    public int getMember_status() {
        return member_status;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getMember_days() {
        return member_days;
    }

    public ReceiveAddressBean getReceive_address() {
        return receive_address;
    }

    //收货地址
    public static class ReceiveAddressBean implements Serializable {
        private String address_name;

        public String getAddress_name() {
            return address_name;
        }
    }
}
