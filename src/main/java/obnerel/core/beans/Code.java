/*
 * Generic Gson envelope of every HttpService answer; UserRequest.Answer branches on code.
 */
package obnerel.core.beans;

/**
 * The server's answer: code 1 is success, any other code has msg saying why.
 */
public class Code<T> {
    public int code;
    public String msg;
    public T data;
}
