/*
 * Collects shared string constants: a general preferences file name, a second preferences file
 * with keys for the received-interest count and list, and display labels for search categories.
 * Changing a preference value orphans anything already stored under the old name.
 */
package com.milavia.jodi365.helper;

public class Constants {
    public static final String JODI_SHARED_PREFERENCE = "JodiSharedPreference";

    public static final String INTEREST_RECEIVED_SHARED_PREFERENCE = "interest_received_data";
    public static final String INTEREST_RECEIVED_COUNT = "interest_received_count";
    public static final String INTEREST_RECEIVED_LIST = "interest_received_list";

    public static final String SEARCH_LANGUAGE = "Search language";
    public static final String SEARCH_LOCATION = "Search location";
    public static final String INTEREST_IN_YOU = "interest in you";
    public static final String SEARCH_RELIGION = "Search religion";
    public static final String SEARCH_CASTE = "Search caste";
    public static final String SEARCH_ETHNIC_ORIGIN = "Search ethnic origin";
    public static final String SEARCH_DEGREES = "Search degrees";
    public static final String SEARCH_OCCUPATION = "Search occupation";



}
