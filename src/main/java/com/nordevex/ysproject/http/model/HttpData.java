/*
 * Generic reply envelope filled by Gson: getMessage returns the msg key, and data takes whatever
 * type T the request declares.
 */
package com.nordevex.ysproject.http.model;

/**
 *    desc   : 统一接口数据结构 {"code":200,"msg":"...","data":...}
 */
public class HttpData<T> {

    /** 返回码，200 为成功 */
    private int code;
    /** 提示语 */
    private String msg;
    /** 数据 */
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
