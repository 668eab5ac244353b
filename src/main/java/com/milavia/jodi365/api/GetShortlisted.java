/*
 * Declares an empty public class; it holds no fields and no methods.
 */
package com.milavia.jodi365.api;

public class GetShortlisted {
}
