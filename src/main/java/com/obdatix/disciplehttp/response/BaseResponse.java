/*
 * Generic reply envelope; the fields are boxed or object-typed, so anything missing from the JSON
 * stays null and callers must check before unboxing.
 */
package com.obdatix.disciplehttp.response;

/** The server's reply envelope: {success, code, msg, data}. */
public class BaseResponse<T> {
    private Boolean success;
    private Integer code;
    private String msg;
    private T data;

    public Boolean getSuccess() {
        return success;
    }

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
