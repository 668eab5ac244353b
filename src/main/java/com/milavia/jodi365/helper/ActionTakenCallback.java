/*
 * Callback contract with one method that takes a position and an integer action code.
 */
package com.milavia.jodi365.helper;

public interface ActionTakenCallback {
    void actionTakenChangeView(int position, int action);
}
