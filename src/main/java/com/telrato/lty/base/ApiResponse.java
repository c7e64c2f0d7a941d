/*
 * Generic server reply: status 0 means success and any other value is an error, with msg, isLogin
 * and the typed data alongside.
 */
package com.telrato.lty.base;

public class ApiResponse<T> extends BaseBeanInfo {
    public static final int STATUS_SUCCESS = 0;

    public int status;
    public String msg;
    public boolean isLogin;
    public T data;

    public final boolean isSuccess(){
        return status == STATUS_SUCCESS;
    }

    public final boolean isError(){
        return !isSuccess();
    }
}
