/*
 * Wraps a server reply: the caller picks the payload type T, and code, msg and data have getters
 * only.
 */
package xfkj.fitpro.model.sever.reponse;

/** The server's reply envelope: code 0 is success, data holds the payload. */
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
