/*
 * Callback contract handing back profile results, either as a DataModel list or a raw List.
 */
package com.milavia.jodi365.helper;

import com.milavia.jodi365.main.DataModel;

import java.util.ArrayList;
import java.util.List;

public interface CallBackProfileData {
    void callback(ArrayList<DataModel> myDataSet);

    void callback(List myList);
}
