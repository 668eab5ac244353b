package com.syrovik.androidsdk.ui.dialogs;

import android.os.Bundle;

/**
 * Base dialog class without frame to reuse among extended classes.
 */
public abstract class BaseNoFrameDialog
        extends BaseDialog
{
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        setStyle( STYLE_NO_FRAME, getTheme() );
        setCancelable( false );
    }
}
