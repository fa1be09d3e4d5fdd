/*
 * A checked exception whose no-argument and cause-only constructors fall back to the fixed MESSAGE
 * text, while the other two pass the caller's message through unchanged.
 */
package com.melveto.systemtool.booster.toolbox.exceptions;

public class RootNotPermittedException extends Exception {
    private static final String MESSAGE = "Exception thrown when root is";

    public RootNotPermittedException() {
        super(MESSAGE);
    }

    public RootNotPermittedException(String message) {
        super(message);
    }

    public RootNotPermittedException(String message, Throwable cause) {
        super(message, cause);
    }

    public RootNotPermittedException(Throwable cause) {
        super(MESSAGE, cause);
    }
}
