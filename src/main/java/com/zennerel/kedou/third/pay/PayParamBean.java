/*
 * Three public string fields (game id, code and price) with no behaviour.
 */
package com.zennerel.kedou.third.pay;

public class PayParamBean {
    public String game_id;
    public String code;
    public String price;
}
