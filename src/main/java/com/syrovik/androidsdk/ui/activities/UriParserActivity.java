/*
 * Turns a VIEW intent's URI into a player or recorder launch. The authority picks play or record,
 * and the first query parameter's name picks the media type while its value is the media token.
 * The app parameter is stored as the application token, and the remaining parameters become extra
 * arguments on the matching config. Nothing happens unless the activity is freshly created with a
 * non-null intent.
 */
package com.syrovik.androidsdk.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.syrovik.androidsdk.Syrovik;
import com.syrovik.androidsdk.log.ZLog;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Additional activity that allows passing information via URI.
 * <br/><br/>
 * The URI authority selects the action ({@value #PLAY} or {@value #RECORD}), the first
 * query parameter selects the media type and carries the token, e.g.:
 * scheme://{@value #PLAY}?{@value #VIDEO}=videoToken&{@value #APP_TOKEN}=appToken
 * scheme://{@value #RECORD}?{@value #VIDEO}=&{@value #APP_TOKEN}=appToken
 * Remaining query parameters are passed on as extra arguments.
 */
@SuppressWarnings( "SpellCheckingInspection")
public class UriParserActivity
        extends BaseActivity
{
    /**
     * Authorities and media keys are compared case-insensitively below, while the app key is
     * looked up exactly by getQueryParameter.
     */
    private static final String APP_TOKEN = "app";
    private static final String VIDEO     = "v";
    private static final String AUDIO     = "a";
    private static final String IMAGE     = "i";
    private static final String SCREEN    = "s";
    private static final String PLAY      = "play";
    private static final String RECORD    = "record";

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        if( savedInstanceState == null && getIntent() != null )
        {
            final Intent intent = getIntent();
            if( Intent.ACTION_VIEW.equals( intent.getAction() ) && intent.getData() != null )
            {
                final Uri data = intent.getData();
                // Copied into a mutable LinkedHashSet so names can be removed below while the
                // order they came in is kept, making the first element the media-type key.
                final Set<String> paramNames = new LinkedHashSet<>( data.getQueryParameterNames() );
                final String function = data.getAuthority();
                final String firstKey = paramNames.isEmpty() ? null : paramNames.iterator().next();
                final String token = firstKey == null ? null : data.getQueryParameter( firstKey );

                final String appToken = data.getQueryParameter( APP_TOKEN );
                // Stored before the action is checked, and stored as null when the app parameter
                // is absent.
                Syrovik.getInstance( this ).setAppToken( appToken );

                // For ?v=abc&app=t&q=1 only q is left as an extra argument; if app is itself the
                // first parameter, this first removal already takes it.
                paramNames.remove( firstKey );
                paramNames.remove( APP_TOKEN );
                final HashMap<String, String> extraArgs = new HashMap<>();
                for( String name :paramNames )
                {
                    // A name repeated in the URI keeps only its first value, since
                    // getQueryParameter returns the first occurrence.
                    extraArgs.put( name, data.getQueryParameter( name ) );
                }

                // Any authority other than play or record matches neither branch, so nothing is
                // launched but the app token is already stored.
                if( PLAY.equalsIgnoreCase( function ) )
                {
                    // Playing needs a non-empty token, whereas the record branch ignores the
                    // token, so "v=" with no value is enough to start the camera recorder.
                    if( !TextUtils.isEmpty( token ) )
                    {
                        Syrovik.getInstance( this ).getPlayerConfig().setExtraArgs( extraArgs );

                        if( IMAGE.equalsIgnoreCase( firstKey ) )
                        {
                            // TODO start image player
                        }
                        else if( VIDEO.equalsIgnoreCase( firstKey ) )
                        {
                            Syrovik.getInstance( this ).startPlayer( token );
                        }
                        else if( AUDIO.equalsIgnoreCase( firstKey ) )
                        {
                            // TODO start audio player
                        }
                    }
                    else
                    {
                        ZLog.e( "Not enough args in the intent to launch the player." );
                        // Only this failure path finishes the activity within this method.
                        finish();
                    }
                }
                else if( RECORD.equalsIgnoreCase( function ) )
                {
                    Syrovik.getInstance( this )
                            .getRecorderConfig()
                            .setExtraArgs( extraArgs );

                    if( IMAGE.equalsIgnoreCase( firstKey ) )
                    {
                        // TODO start image recorder
                    }
                    else if( VIDEO.equalsIgnoreCase( firstKey ) )
                    {
                        Syrovik.getInstance( this ).startCameraRecorder();
                    }
                    else if( AUDIO.equalsIgnoreCase( firstKey ) )
                    {
                        // TODO start audio recorder
                    }
                    else if( SCREEN.equalsIgnoreCase( firstKey ) )
                    {
                        Syrovik.getInstance( this ).startScreenRecorder( null );
                    }
                }
            }
        }
    }
}
