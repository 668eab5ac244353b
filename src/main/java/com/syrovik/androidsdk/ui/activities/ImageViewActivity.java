/*
 * Hosts image and animation playback by attaching its fragment to the shared activity base.
 */
package com.syrovik.androidsdk.ui.activities;

import android.os.Bundle;

import com.syrovik.androidsdk.ui.fragments.ImageViewFragment;

/**
 * Container for animation/image playback.
 */
public class ImageViewActivity
        extends BaseActivity
{
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // Attaches only on first creation; with saved state the fragment manager brings back the
        // existing one.
        if( savedInstanceState == null )
        {
            attachFragmentWithActivityArgs( new ImageViewFragment() );
        }
    }
}
