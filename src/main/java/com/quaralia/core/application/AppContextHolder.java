package com.quaralia.core.application;

/**
 * Gives the running application to code that has no Context at hand.
 */
public class AppContextHolder {

    public static FrmApplication get() {
        return FrmApplication.getInstance();
    }
}
