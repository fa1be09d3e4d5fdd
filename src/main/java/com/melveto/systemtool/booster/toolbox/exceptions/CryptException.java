/*
 * A checked exception with only the default constructor, so it carries no message.
 */
package com.melveto.systemtool.booster.toolbox.exceptions;

public class CryptException extends Exception {
}
