package com.jaldanex.torlak.helper;

/**
 * Static convenience methods that help a method or constructor check whether it was invoked correctly.
 * <p>
 * {@code checkNotNull} throws a {@code NullPointerException} if the given argument is null.
 * </p>
 *
 */
public final class Preconditions {

    private Preconditions() {
        // intentionally private
    }

    /**
     * Ensures that an argument (regardless of its type) is <b>not</b> {@code null}.
     * @param arg object reference to check
     * @param argName message used for the exception if {@code arg} is null.
     * @param <T> argument value type, whatever it may be
     * @return the non-null reference that was validated
     * @throws NullPointerException if {@code arg} is null
     */
    public static <T> T checkNotNull(T arg, Object argName) {
        // argName goes through String.valueOf, so a null name gives the message "null".
        if (arg == null) {
            throw new NullPointerException(String.valueOf(argName));
        }
        // Returning the argument lets callers check and assign in one expression.
        return arg;
    }
}
