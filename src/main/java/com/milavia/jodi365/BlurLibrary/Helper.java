package com.milavia.jodi365.BlurLibrary;

/**
 * Small checks shared by the blur classes of this package.
 */
class Helper {

    /**
     * True when any of the given sizes is 0, e.g. a view that has not been laid out yet.
     */
    static boolean hasZero(int... args) {
        for (int arg : args) {
            if (arg == 0) {
                return true;
            }
        }
        return false;
    }
}
