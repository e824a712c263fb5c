package com.melrovio.bmt.bean;

/**
 * The envelope of every server answer: code "0" is success, errors is the message to show, data
 * holds JSON strings.
 */
public class Response {
    private String code;
    private String errors;
    private String[] data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getErrors() {
        return errors;
    }

    public void setErrors(String errors) {
        this.errors = errors;
    }

    public String[] getData() {
        return data;
    }

    public void setData(String[] data) {
        this.data = data;
    }
}
