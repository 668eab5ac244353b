/*
 * Holds a MyCallBack and, on redirection(), calls it with success set to true.
 */
package com.milavia.jodi365.helper;

public class MyCallBackImpl {
    private MyCallBack myCallBack;

    public MyCallBackImpl(MyCallBack callBack) {
        this.myCallBack = callBack;
    }

    public void redirection(){
        myCallBack.callback(true);
    }
}
