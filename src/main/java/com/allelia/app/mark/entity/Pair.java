/*
 * Holds two public, changeable String fields, first and second, with no behavior.
 */
package com.allelia.app.mark.entity;

public class Pair {
    public String first;
    public String second;
}
