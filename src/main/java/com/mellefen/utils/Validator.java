/*
 * Static string check: isEffective is false for null, "", a single space, a single newline and the
 * exact text "null"; anything else, such as two spaces, passes.
 */
package com.mellefen.utils;

public final class Validator {

    private Validator() throws InstantiationException {
        throw new InstantiationException("This class is not for instantiation");
    }

    public static boolean isEffective(String obj) {
        return obj != null && !"".equals(obj) && !" ".equals(obj) && !"null".equals(obj) && !"\n".equals(obj);
    }

}
