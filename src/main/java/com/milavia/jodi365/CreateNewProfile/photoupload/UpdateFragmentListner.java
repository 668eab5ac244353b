/*
 * Declares one callback that passes a single int value to its listener.
 */
package com.milavia.jodi365.CreateNewProfile.photoupload;

interface UpdateFragmentListner {

    void callback(int value);
}
