/*
 * Process-wide state shared by screens; tests restore it to true after each run.
 */
package com.synorio.autoearpickupcallerid;

public class AppFlags {

    /**
     * Speaker toggle state of the outgoing call screen: true means the next press turns the
     * speaker on.
     */
    public static boolean speakerOff = true;

}
