/*
 * Holds one question: its key and its resource-resolved text, both publicly mutable.
 */
package com.mellefen.manager;

public class ItemQuestion {
    public String key;
    public String value;
}
