/*
 * A BroadcastReceiver for SMS Retriever broadcasts that passes an OTP to a listener. It works only
 * within a 30-second window after the start time set by setOnTimer. A successful SMS has a fixed
 * text prefix stripped, and the rest goes to onOtpReceived. A TIMEOUT status, or any broadcast
 * that arrives after the window, calls onOtpTimeout instead. Call setOnTimer with the current
 * epoch seconds before the broadcast can arrive: with the default 0, the gap is the whole epoch in
 * seconds, so every broadcast is reported as a timeout.
 */
package com.milavia.jodi365.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public class SmsBroadcastReceiverHelper extends BroadcastReceiver {

    private static final String TAG = "SmsBroadcastReceiver";
    /**
     * Epoch seconds, compared against System.currentTimeMillis()/1000.
     */
    long timerStartSeconds = 0;
    /**
     * May stay null; every callback site checks for null first, so the broadcast is then ignored.
     */
    OtpReceivedInterface otpReceiveInterface = null;

    public void setOnOtpListeners(OtpReceivedInterface otpReceiveInterface) {
        this.otpReceiveInterface = otpReceiveInterface;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive: ");
        Log.e("Time1->", System.currentTimeMillis()/1000+"");
        Log.e("Time->", timerStartSeconds+"");
        Log.e("OTPPP",(System.currentTimeMillis()/1000-timerStartSeconds)+"");
        // Only accept an SMS within 30 seconds of the timer start
        if(System.currentTimeMillis()/1000-timerStartSeconds<=30){
            // Inside the window, intents with another action are ignored and get no callback.
            if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

                // Status codes other than SUCCESS and TIMEOUT get no callback.
                switch (status.getStatusCode()) {

                    case CommonStatusCodes.SUCCESS:
                        Log.e("OTPPP","kjsdsdfdsfffffffffff");

                        String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                        Log.d(TAG, "onReceive: failure ");
                        if (otpReceiveInterface != null) {
                            // replace removes every copy of the prefix; an SMS without it is
                            // passed on whole as the OTP.
                            String otp = message.replace("<#> Your otp code is : ","");
                            otpReceiveInterface.onOtpReceived(otp);
                        }
                        break;

                    case CommonStatusCodes.TIMEOUT:
                        Log.d(TAG, "onReceive: failure");
                        if (otpReceiveInterface != null)
                            otpReceiveInterface.onOtpTimeout();
                        break;

                }

            }
        }else{
            // Late broadcasts are reported as timeouts without checking the action or status.
            if (otpReceiveInterface != null)
                otpReceiveInterface.onOtpTimeout();
        }

    }
    public void setOnTimer(long time){
        timerStartSeconds = time;
    }
    /**
     * Implemented by the OTP screen; at most one of its methods is called per broadcast.
     */
    public interface OtpReceivedInterface {
        void onOtpReceived(String otp);

        void onOtpTimeout();
    }
}
