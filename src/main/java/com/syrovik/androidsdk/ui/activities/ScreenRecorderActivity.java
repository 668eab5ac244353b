/*
 * Hosts the screen recording fragment, attaching it on first creation only, and passes each new
 * intent delivered to the already running activity on to whichever fragment is current.
 */
package com.syrovik.androidsdk.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.syrovik.androidsdk.ui.fragments.BaseFragment;
import com.syrovik.androidsdk.ui.fragments.ScreenRecorderFragment;

/**
 * Container for Screen recording.
 */
public class ScreenRecorderActivity
        extends BaseActivity
{
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        if( savedInstanceState == null )
        {
            attachFragmentWithActivityArgs( new ScreenRecorderFragment() );
        }
    }

    @Override
    protected void onNewIntent( final Intent intent )
    {
        super.onNewIntent( intent );

        final Fragment currentFragment = getCurrentFragment();
        // Only a current fragment extending BaseFragment receives the intent; any other fragment,
        // or none, means it is dropped here.
        if( currentFragment instanceof BaseFragment )
        {
            ( (BaseFragment)currentFragment ).onNewIntent( intent );
        }
    }
}
