/*
 * One-method callback that reports whether an operation succeeded.
 */
package com.milavia.jodi365.helper;

public interface MyCallBack {
    public void callback(boolean success);
}
