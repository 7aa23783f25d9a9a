/*
 * Declares an empty public class that has no fields or methods.
 */
package com.allelia.app.mark.entity;

public class Holder {}
