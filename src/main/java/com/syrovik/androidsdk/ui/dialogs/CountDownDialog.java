/*
 * Shows a frameless, non-cancelable dialog that counts down from a time given in its arguments,
 * writing each remaining value to a text view, then notifies the listener and dismisses itself at
 * zero. The countdown starts in onStart and is stopped in onStop, so it runs only while the dialog
 * is started.
 */
package com.syrovik.androidsdk.ui.dialogs;

import android.os.Bundle;
import android.widget.TextView;

import com.syrovik.androidsdk.R;
import com.syrovik.androidsdk.recorder.CountDownHandler;

/**
 * Special dialog that supports a way to show countdown to user.
 */
public class CountDownDialog
        extends BaseNoFrameDialog
{
    public static final String ARG_INITIAL_TIME = "ARG_INITIAL_TIME";

    private CountDownHandler countDownHandler;
    private Listener         listener;

    @Override
    public int getLayoutId()
    {
        return R.layout.dialog_countdown;
    }

    public void setListener( final Listener listener )
    {
        this.listener = listener;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        final Bundle args = getArguments();
        // Without the argument nothing runs and the dialog stays open.
        if( args != null && args.containsKey( ARG_INITIAL_TIME ) )
        {
            TextView tvCounter = root.findViewById( R.id.tv_countdown );

            final int time = args.getInt( ARG_INITIAL_TIME );
            // Zero or a negative time dismisses the dialog at once without calling the listener.
            if( time > 0 )
            {
                // A new handler is made on every onStart, so after being stopped the countdown
                // restarts from the initial time.
                countDownHandler = new CountDownHandler();
                countDownHandler.addListener( left ->
                {
                    tvCounter.setText( String.valueOf( left ) );
                    // The optional listener is called before dismissing.
                    if( left == 0 )
                    {
                        if( listener != null )
                        {
                            listener.finished();
                        }
                        dismiss();
                    }
                } );
                countDownHandler.start( time );
            }
            else
            {
                dismiss();
            }
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();

        if( countDownHandler != null )
        {
            countDownHandler.stop();
        }
    }

    public interface Listener
    {
        void finished();
    }
}
