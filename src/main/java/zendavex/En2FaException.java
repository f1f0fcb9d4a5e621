/*
 * Unchecked exception that the dictionary throws in place of an IOException, with or without a
 * message.
 */
package zendavex;

public class En2FaException extends RuntimeException {
    public En2FaException() {
        super();
    }

    public En2FaException(String msg) {
        super(msg);
    }
}
