/*
 * One global, mutable debug switch, off unless set.
 */
package com.master.booster.config;

public class DebugConfig {
    public static boolean debug = false;
}
