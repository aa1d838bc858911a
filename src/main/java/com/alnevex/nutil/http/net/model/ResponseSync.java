/*
 * Generic call result that starts in a failed state: Success false, type ERROR_NONE, empty
 * message, code 0 and null Data. The type field is meant to hold one of the HTTP_TYPE constants,
 * which separate no error, server error and client error.
 */
package com.alnevex.nutil.http.net.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ResponseSync<T> {
    public boolean Success = false;
    public int type = HTTP_TYPE.ERROR_NONE;
    public String errorMessage = "";
    public int errorCode = 0;
    public T Data = null;

    //说明该注解只在源文件中存在，编译成class之后，这部分就被去掉了
    @Retention(RetentionPolicy.SOURCE)
    public @interface HTTP_TYPE{
        int ERROR_NONE=0;
        int ERROR_SERVER=1;
        int ERROR_CLIENT=2;
    }
}
