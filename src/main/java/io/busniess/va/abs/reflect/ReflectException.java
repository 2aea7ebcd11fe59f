/*
 * Unchecked exception that only wraps a given cause, so callers need no throws clause.
 */
package io.busniess.va.abs.reflect;

public class ReflectException extends RuntimeException {

    public static final long serialVersionUID = 663038727503637969L;

    public ReflectException(Throwable t) {
        super(t);
    }
}
