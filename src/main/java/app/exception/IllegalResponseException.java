/*
 * Signals a server response whose data structure differs from the expected one, and always carries
 * the same fixed message.
 */
package app.exception;

/**
 * 异常情况：服务端返回的数据结构不符合预期 <br/>
 */
public class IllegalResponseException extends ApiException {

    public IllegalResponseException() {
        super("server resp is illegal, unexpected data structure");
    }
}
