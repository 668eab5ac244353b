package com.syrovik.androidsdk.recorder;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaCodec;
import android.media.MediaRecorder;
import android.os.Build;
import android.view.Surface;

import com.syrovik.androidsdk.log.ZLog;
import com.syrovik.androidsdk.widgets.cameraview.Size;

import java.io.File;
import java.io.IOException;

/**
 * Special class that extends {@link MediaRecorder} with additional helper features.
 * It can be created from other classes via {@link Builder} and a further communication
 * is possible with all these other classes that are using this recorder.
 * <br/><br/>
 * Also it provides the ability to get the initially provided output file via
 * {@link #getOutputFile()}.
 */
public class ZRecorder
        extends MediaRecorder
{
    private File outputFile;
    private Surface surface;

    private ZRecorder()
    {
    }

    public Surface getSurface()
    {
        return surface != null ? surface : super.getSurface();
    }

    @Override
    public void setInputSurface( Surface surface )
    {
        super.setInputSurface( surface );
        this.surface = surface;
    }

    /**
     * Get used output file upon set.
     * <br/><br/>
     * Used typically in accordance with {@link #setOutputFile(File)} method.
     *
     * @return output file
     */
    public File getOutputFile()
    {
        return this.outputFile;
    }

    @Override
    public void setOutputFile( File file )
    {
        super.setOutputFile( file );
        this.outputFile = file;
    }

    @Override
    public void setOutputFile( String path )
            throws IllegalStateException
    {
        super.setOutputFile( path );
        this.outputFile = new File( path );
    }

    /**
     * Main builder class.
     */
    @SuppressWarnings({"unused", "WeakerAccess", "RedundantSuppression"})
    public static class Builder
    {
        private CamcorderProfile profile;
        private int              maxDurationMillis;
        private int              videoBitrate;
        private int audioBitrate;
        private int              audioSampleRate;
        private MediaRecorder.OnInfoListener onInfoListener;
        private MediaRecorder.OnErrorListener onErrorListener;
        private Camera                                      camera;
        private String                                      outputPath;
        private Type                                        type;
        private Size                                        videoSize;
        private int                                         orientationHint;

        /**
         * Default constructor.
         */
        public Builder()
        {
            type = Type.VIDEO;
        }

        /**
         * Alternative constructor for specifying the type upfront.
         *
         * @param type of recording
         */
        public Builder( Type type )
        {
            this.type = type;
        }

        /**
         * Build and prepare new {@link ZRecorder} instance.
         *
         * @return created instance with provided values passed to this builder
         * @throws IOException in case of issues with opening provided output file
         */
        public ZRecorder build()
                throws IOException
        {
            final ZRecorder r = new ZRecorder();

            if( type == Type.VIDEO )
            {
                // When using a camera, it is needed to associate the camera with the recorder
                if( camera != null )
                {
                    r.setCamera( camera );

                    r.setVideoSource( MediaRecorder.VideoSource.CAMERA );
                }
                else
                {
                    // Select the VideoSource to be a surface. Later it'll be accessible via
                    // `getSurface()` method
                    r.setVideoSource( MediaRecorder.VideoSource.SURFACE );

                    if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
                    {
                        r.setInputSurface( MediaCodec.createPersistentInputSurface() );
                    }
                }

                if( profile != null )
                {
                    r.setAudioEncodingBitRate( profile.audioBitRate );
                    r.setAudioChannels( profile.audioChannels );
                    r.setAudioSamplingRate( profile.audioSampleRate );
                }

                r.setAudioSource( MediaRecorder.AudioSource.MIC );

                r.setOutputFormat( MediaRecorder.OutputFormat.MPEG_4 );

                r.setOutputFile( outputPath );

                // Specifying video parameters
                // A video bitrate left unset comes from the camcorder profile, when one is given
                r.setVideoEncodingBitRate( videoBitrate == 0 && profile != null ? profile.videoBitRate : videoBitrate );
                r.setVideoFrameRate( 30 );
                r.setOrientationHint( orientationHint );
                r.setVideoSize( videoSize.getWidth(), videoSize.getHeight() );

                r.setVideoEncoder( MediaRecorder.VideoEncoder.H264 );
                r.setAudioEncoder( MediaRecorder.AudioEncoder.AAC );
                r.setOrientationHint( orientationHint );
            }
            else if( type == Type.AUDIO )
            {
                r.setAudioSource( MediaRecorder.AudioSource.MIC );
                r.setOutputFormat( MediaRecorder.OutputFormat.THREE_GPP );
                r.setOutputFile( outputPath );
                r.setAudioEncoder( MediaRecorder.AudioEncoder.AAC );
            }

            if( audioBitrate != 0 )
            {
                r.setAudioEncodingBitRate( audioBitrate );
            }

            if( audioSampleRate != 0 )
            {
                r.setAudioSamplingRate( audioSampleRate );
            }

            // Specifying general parameters
            r.setMaxDuration( maxDurationMillis );

            r.setOnInfoListener( ( mr, what, extra ) ->
            {
                ZLog.d( "onInfo. mr:" + mr.toString() + " \nWhat:" + what + "\nExtra:" + extra );

                if( onInfoListener != null )
                {
                    onInfoListener.onInfo( mr, what, extra );
                }
            } );

            r.setOnErrorListener( ( mr, what, extra ) ->
            {
                ZLog.e( "onError. mr:" + mr.toString() + " \nWhat:" + what + "\nExtra:" + extra );

                if( onErrorListener != null )
                {
                    onErrorListener.onError( mr, what, extra );
                }
            } );

            try
            {
                r.prepare();
            }
            catch( IOException | RuntimeException e )
            {
                r.release();
                throw e;
            }

            return r;
        }

        /**
         * Provide camcorder profile to be used.
         *
         * @param profile that needs to be used for video capturing
         * @return this builder instance
         */
        public Builder setCamcorderProfile( CamcorderProfile profile )
        {
            this.profile = profile;
            return this;
        }

        /**
         * Set max allowed duration in milliseconds.
         *
         * @param millis as maximum duration
         * @return this builder instance
         */
        public Builder setMaxDurationMillis( int millis )
        {
            maxDurationMillis = millis;
            return this;
        }

        /**
         * Set video bitrate.
         *
         * @param bitrate value
         * @return this builder instance
         */
        public Builder setVideoBitrate( int bitrate )
        {
            videoBitrate = bitrate;
            return this;
        }

        /**
         * Set audio bitrate.
         *
         * @param  bitrate     value
         * @return this builder instance
         */
        public Builder setAudioBitrate( int bitrate )
        {
            audioBitrate = bitrate;
            return this;
        }

        /**
         * Set audio sample rate value.
         *
         * @param sampleRate value
         * @return this builder instance
         */
        public Builder setAudioSampleRate( int sampleRate )
        {
            audioSampleRate = sampleRate;
            return this;
        }

        /**
         * Set output file path.
         *
         * @param outputPath parameter
         * @return this builder instance
         */
        public Builder setOutputPath( String outputPath )
        {
            this.outputPath = outputPath;
            return this;
        }

        /**
         * Set used video size.
         *
         * @param videoSize parameter
         * @return this builder instance
         */
        public Builder setVideoSize( Size videoSize )
        {
            this.videoSize = videoSize;
            return this;
        }

        /**
         * Set callback for handling info events.
         *
         * @param onInfoListener to be used
         * @return this builder instance
         */
        public Builder setOnInfoListener( MediaRecorder.OnInfoListener onInfoListener )
        {
            this.onInfoListener = onInfoListener;
            return this;
        }

        /**
         * Set handler for errors.
         *
         * @param onErrorListener to be used
         * @return this builder instance
         */
        public Builder setOnErrorListener( MediaRecorder.OnErrorListener onErrorListener )
        {
            this.onErrorListener = onErrorListener;
            return this;
        }

        /**
         * Set camera to be used.
         *
         * @param camera parameter
         * @return this builder instance
         */
        public Builder setCamera( Camera camera )
        {
            this.camera = camera;
            return this;
        }

        /**
         * Set video orientation hint.
         *
         * @param orientationHint to be used
         * @return this builder instance
         */
        public Builder setOrientationHint( int orientationHint )
        {
            this.orientationHint = orientationHint;
            return this;
        }
    }

    public enum Type
    {
        VIDEO,
        AUDIO
    }
}
