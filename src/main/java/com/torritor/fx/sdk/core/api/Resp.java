/*
 * Generic Gson envelope. content is parsed as the T taken from the Call's declared type.
 */
package com.torritor.fx.sdk.core.api;

/**
 * 发行后台回包 {"ret":1,"msg":"ok","content":...}，ret 为 1 表示成功
 */
public class Resp<T> {
    /**
     * A reply without ret leaves this at 0, which is not success.
     */
    private int ret;
    private String msg;
    private T content;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public T getContent() {
        return content;
    }
}
