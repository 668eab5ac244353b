/*
 * Lets the user pick a cover image for a video file passed in the arguments. Four frames, at the
 * start, quarter, half and end of the reported duration, are extracted on an I/O thread and shown
 * in a two-column grid; a tap saves the tapped bitmap into the recorder cache folder and hands
 * that file to the listener. The file is read in initViews, loading starts in onStart and is
 * disposed in onStop, and coverShotsLoaded stops a finished load from running again. The dialog
 * becomes cancelable only once loading ends.
 */
package com.syrovik.androidsdk.ui.dialogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovik.androidsdk.CacheConfig;
import com.syrovik.androidsdk.R;
import com.syrovik.androidsdk.Syrovik;
import com.syrovik.androidsdk.log.ZLog;
import com.syrovik.androidsdk.utils.FileUtils;
import com.syrovik.androidsdk.utils.ValidationHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * Dialog for handling selection of cover shot to be used later
 * upon uploading of video specified via {@link #setArguments(Bundle)} arguments.
 * <br/><br/>
 * {@link FileUtils#getDurationMillis(Uri, Context)} is being used
 * to get actual duration of the specified video (it should be video that is located
 * on the specified file - see {@link #getInstance(OnCoverSelectedListener, File)}).
 */
public class SelectCoverShotDialog
        extends BaseNoFrameDialog
{
    public static final String TAG = "SelectCoverShotDialog";

    private static final String ARG_PATH = "ARG_PATH";

    private OnCoverSelectedListener listener;
    private Disposable              thumbLoader;
    private CoverShotAdapter        adapter;
    private File                    file;
    private boolean                 coverShotsLoaded;

    /**
     * The video is stored as a Serializable argument, while the listener lives only in a field of
     * this instance.
     */
    public static SelectCoverShotDialog getInstance( OnCoverSelectedListener listener, File video )
    {
        final SelectCoverShotDialog instance = new SelectCoverShotDialog();
        instance.setOnCoverSelectedListener( listener );

        final Bundle args = new Bundle();
        args.putSerializable( ARG_PATH, video );

        instance.setArguments( args );
        return instance;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.dialog_select_cover_shot;
    }

    @Override
    public void initViews()
    {
        super.initViews();

        // Uses the same dimension for width and height, giving a square window.
        getDialog().getWindow()
                .setLayout( getResources().getDimensionPixelSize( R.dimen.select_cover_shot_dialog_size ),
                        getResources().getDimensionPixelSize( R.dimen.select_cover_shot_dialog_size ) );

        final RecyclerView rvThumbs = root.findViewById( R.id.rv_thumbnails );
        // Two columns lay the four thumbnails out as a 2x2 grid.
        rvThumbs.setLayoutManager( new GridLayoutManager( getContext(), 2 ) );
        adapter = new CoverShotAdapter();
        rvThumbs.setAdapter( adapter );

        adapter.setOnItemClickListener( ( item, position ) ->
                                      {
                                          final CacheConfig cacheConfig = Syrovik.getInstance( getContext() )
                                                  .getRecorderConfig().getCacheConfig();
                                          final File snapshotFile = new File( cacheConfig.getCacheRoot(),
                                                  FileUtils.getSnapshotFileName() );
                                          // The bitmap is recycled and the listener called only
                                          // when saving succeeds; the dialog dismisses either way,
                                          // so a failed save closes with no selection.
                                          if( FileUtils.saveImage( item, snapshotFile.getAbsolutePath() ) )
                                          {
                                              item.recycle();
                                              listener.onCoverSelected( snapshotFile );
                                          }
                                          dismiss();
                                      } );

        final Bundle args = getArguments();
        // With no arguments the file stays null and onStart skips loading.
        if( !ValidationHelper.isNullOrEmpty( args ) )
        {
            file = (File)args.getSerializable( ARG_PATH );
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // A load that completed is not repeated; one cut short by onStop runs again here.
        if( file != null && !coverShotsLoaded )
        {
            loadCoverShots();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // Nothing is loading when no video file or context was available
        if( thumbLoader != null )
        {
            thumbLoader.dispose();
        }
    }

    /**
     * Set listener to receive cover shot selection action.
     *
     * @param listener to be used
     */
    public void setOnCoverSelectedListener( OnCoverSelectedListener listener )
    {
        this.listener = listener;
    }

    private void loadCoverShots()
    {
        final Uri uri = Uri.fromFile( file );
        final Context context = getContext();
        // Without a context nothing loads and thumbLoader stays null.
        if( context != null )
        {
            // Fetched once on the calling thread; the frame times derive from it, so a duration of
            // 8000 gives 0, 2000, 4000 and 8000.
            final long duration = FileUtils.getDurationMillis( uri, context );

            // The callables are synchronous and all subscribed on the one io thread chosen by
            // subscribeOn, so they run and emit one after another in this order.
            final Observable<Bitmap> thumbObservable =
                    Observable.fromCallable( () -> FileUtils.loadVideoThumbAtTime( uri, 0L,
                                    context ) )
                            .mergeWith( Observable.fromCallable( () -> FileUtils.loadVideoThumbAtTime( uri,
                                    duration / 4L, context ) ) )
                            .mergeWith( Observable.fromCallable( () -> FileUtils.loadVideoThumbAtTime( uri,
                                    duration / 2L, context ) ) )
                            .mergeWith( Observable.fromCallable( () -> FileUtils.loadVideoThumbAtTime( uri,
                                    duration, context ) ) );

            // skip drops as many frames as the grid already holds, so a load resumed after onStop
            // continues where it stopped; with two thumbnails shown, the first two results are
            // discarded though still computed. doFinally makes the dialog cancelable after
            // completion, error or disposal, and an error is logged while coverShotsLoaded stays
            // false.
            thumbLoader = thumbObservable.skip( adapter.getItemCount() )
                    .doFinally( () -> setCancelable( true ) )
                    .subscribeOn( Schedulers.io() )
                    .observeOn( AndroidSchedulers.mainThread() )
                    .subscribe( adapter::addItem, ZLog::e, () -> coverShotsLoaded = true );
        }
    }

    /**
     * Listener interface for handling cover shot selection.
     */
    public interface OnCoverSelectedListener
    {
        /**
         * Called when user selects the cover shot.
         *
         * @param imageFile video frame saved as an image in a file
         */
        void onCoverSelected( File imageFile );
    }
}
