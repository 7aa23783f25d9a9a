package com.allelia.app.mark.event;

/**
 * Posted when the marking screen goes back to the task hub. Declares no members.
 */
public class BackToAllocatingEvent {}
