package com.allelia.app.mark.entity;

/**
 * Posted when the marking screen exits. Declares no members.
 */
public class MarkExitEvent {}
