/*
 * Verification-code reply whose only field is an APPKey string.
 */
package com.alnevex.renttaxidriver.api.response;

public class LoginVerifyCodeResponse {

    public String APPKey;
}
