/*
 * Holds only the verification code string sent with a login request.
 */
package com.quavevia.manyshops.model.bean;

public class VerfiyCodeBean {
    //未登录时，登录需要的验证码，登录后不需要参数
    public String verifyCode;

}
