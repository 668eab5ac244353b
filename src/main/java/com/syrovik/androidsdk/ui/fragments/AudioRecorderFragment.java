/*
 * Records audio through a ZRecorder (a MediaRecorder) and plots its amplitude on a GraphView. It
 * also plays back the recorded file, or a playlist passed in as URIs or as server tokens. Every
 * state change goes through updateStatus, which sets recorderStatus, swaps the button icons and
 * fires the base class hooks (recordingStarted, recordingPaused, recordingStopped) that start or
 * stop plotting and uploading. onClick picks an action by reading recorderStatus. Playback keeps a
 * queue of URIs and a queue of durations that startFilePlaying consumes in pairs, moving to the
 * next item when a file completes.
 */
package com.syrovik.androidsdk.ui.fragments;

import android.Manifest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.syrovik.androidsdk.R;
import com.syrovik.androidsdk.log.ZLog;
import com.syrovik.androidsdk.recorder.FixedUpdateHandler;
import com.syrovik.androidsdk.recorder.ZRecorder;
import com.syrovik.androidsdk.utils.DateTimeUtils;
import com.syrovik.androidsdk.utils.FileUtils;
import com.syrovik.androidsdk.widgets.soundgraph.GraphView;
import com.syrovik.androidsdk.widgets.soundgraph.WaveSample;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

public class AudioRecorderFragment extends BaseRecorderFragment implements View.OnClickListener {
    public static final String TAG = AudioRecorderFragment.class.getSimpleName();

    private static final String ZERO_TIME_TEXT = "00:00:00";

    /**
     * Drives the elapsed-time label and seek bar during playback. updateStatus starts it for
     * PLAYING and pauses it for PLAYING_PAUSED; stopPlaying and resetPlayer stop it.
     */
    private FixedUpdateHandler fixedUpdateHandlerPlayer;
    /**
     * Filled from ARG_TOKEN; playRecording resolves each token to a duration and a playable URL
     * only at play time.
     */
    protected List<String> playlistTokens;
    /**
     * Filled from ARG_PATH; their durations are read from the files up front.
     */
    protected List<Uri> playlistUris;

    //Region views
    private GraphView graphView;
    private SeekBar sbRecording;
    private TextView tvTotalTime;
    private TextView tvStatus;
    private ImageView ivStart;
    private TextView tvElapsedTime;
    private ProgressBar pbProgress;
    private ImageView ivSend;
    private ImageView ivPlay;
    //EndRegion

    //Region for sound chart
    private Handler soundChartHandler;
    /**
     * Wall-clock time at startPlotting; samples store offsets from it. reStartRecording does not
     * reset it, so offsets after a resume include the time spent paused.
     */
    private long startTime;
    //EndRegion

    private MediaPlayer player;
    private ZRecorder recorder;
    /**
     * True when built with URIs or tokens. reset then returns to RECORDED instead of EMPTY, so the
     * fragment stays a player.
     */
    private boolean playerOnlyMode;
    /**
     * Durations in milliseconds, kept in the same order as playingQueue. Each startFilePlaying
     * polls one from each queue, so a length mismatch pairs a file with the wrong time bar length.
     */
    private Deque<Long> actualDurations = new LinkedList<>();

    /**
     * Single source of truth for the UI and the click dispatch; only updateStatus writes it.
     */
    private Status recorderStatus;
    /**
     * Amplitude samples shared with graphView through setMasterList; the sampler handler appends
     * to it every 100 ms.
     */
    private List<WaveSample> pointsList = new LinkedList<>();
    private Deque<Uri> playingQueue = new LinkedList<>();

    /**
     * Stores the tokens under ARG_TOKEN, which initViews reads to enter player-only mode.
     */
    public static AudioRecorderFragment getInstance(String... token) {
        AudioRecorderFragment result = new AudioRecorderFragment();
        Bundle data = new Bundle();
        data.putStringArray("ARG_TOKEN", token);
        result.setArguments(data);
        return result;
    }

    /**
     * Stores the URIs under ARG_PATH as a Parcelable array; initViews casts each element back to
     * Uri.
     */
    public static AudioRecorderFragment getInstance(Uri... path) {
        AudioRecorderFragment result = new AudioRecorderFragment();
        Bundle data = new Bundle();
        data.putParcelableArray("ARG_PATH", path);
        result.setArguments(data);
        return result;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_audio_recorder;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Created before reset() runs below, because resetPlayer calls stop on it.
        fixedUpdateHandlerPlayer = new FixedUpdateHandler();
        fixedUpdateHandlerPlayer.addListener(currentDuration -> {
            tvElapsedTime.setText(DateTimeUtils.formatDuration(currentDuration));
            sbRecording.setProgress((int) currentDuration);
        });

        graphView = root.findViewById(R.id.graphView);
        sbRecording = root.findViewById(R.id.sb_recording);
        tvTotalTime = root.findViewById(R.id.tv_total_time);
        tvStatus = root.findViewById(R.id.tv_recording_status);
        root.findViewById(R.id.iv_reset).setOnClickListener(this);
        root.findViewById(R.id.iv_send).setOnClickListener(this);
        ivStart = root.findViewById(R.id.iv_start_stop_play);
        ivStart.setOnClickListener(this);
        ivPlay = root.findViewById(R.id.iv_play);
        ivPlay.setOnClickListener(this);
        ivSend = root.findViewById(R.id.iv_send);
        tvElapsedTime = root.findViewById(R.id.tv_elapsed_time);
        pbProgress = root.findViewById(R.id.pb_progress);

        // Runs only after every view is bound, since reset and updateStatus touch them. At this
        // point playerOnlyMode is still false, so the status goes to EMPTY before the argument
        // checks below switch it to RECORDED.
        reset();

        Bundle data = getArguments();
        // Each file's duration is measured now and queued in order. For example, two URIs of 3000
        // and 5000 ms queue [3000, 5000].
        if (data != null && data.containsKey("ARG_PATH")) {
            playerOnlyMode = true;
            Parcelable[] uris = data.getParcelableArray("ARG_PATH");
            List<Uri> uriList = new ArrayList<>(uris.length);

            for (Parcelable uri : uris) {
                uriList.add((Uri) uri);
                actualDurations.add(FileUtils.getDurationMillis((Uri) uri, getContext()));
            }
            playlistUris = uriList;

            updateStatus(Status.RECORDED);
        }

        // No durations are known for tokens yet; the token branch of playRecording queues them
        // later.
        if (data != null && data.containsKey("ARG_TOKEN")) {
            playerOnlyMode = true;
            final String[] tokens = data.getStringArray("ARG_TOKEN");
            playlistTokens = new ArrayList<>(tokens.length);
            playlistTokens.addAll(Arrays.asList(tokens));
            updateStatus(Status.RECORDED);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_reset) {
            reset();
            graphView.reset();
        } else if (v.getId() == R.id.iv_send) {
            // Marks the recording for upload. When still recording, stopRecording reaches
            // updateStatus(RECORDED), which calls recordingStopped, and that uploads because this
            // flag is set. Otherwise the finished file is uploaded directly here. The activity is
            // finished right away in both cases.
            justSend = true;

            if (recorderStatus != Status.RECORDED) {
                stopRecording();
            } else {
                startUploading(recordedFile, null, 2);
            }

            getActivity().finish();
        } else if (v.getId() == R.id.iv_start_stop_play) {
            // Main button: EMPTY starts after startDelay. While recording, it pauses in paused
            // mode and stops otherwise. When paused, it resumes in paused mode and starts a fresh
            // recording otherwise.
            if (recorderStatus == Status.EMPTY) {
                startRecording(startDelay);
            } else if (recorderStatus == Status.RECORDING || recorderStatus == Status.RECORDING_RESTARTED) {
                if (syrovik.getRecorderConfig().isPausedMode()) {
                    pauseRecording();
                } else {
                    stopRecording();
                }
            } else if (recorderStatus == Status.RECORDING_PAUSED) {
                if (syrovik.getRecorderConfig().isPausedMode()) {
                    reStartRecording();
                } else {
                    startRecording(startDelay);
                }
            }
        } else if (v.getId() == R.id.iv_play) {
            // A paused recording is stopped first, so that MediaRecorder finalises the file before
            // the player opens it.
            if (recorderStatus == Status.RECORDING_PAUSED) {
                stopRecording();

                if (recordedFile != null) {
                    recordingStopped();
                }

                playRecording();

            } else if (recorderStatus == Status.RECORDED) {
                playRecording();
            } else if (recorderStatus == Status.PLAYING) {
                pausePlaying();
            } else if (recorderStatus == Status.PLAYING_PAUSED) {
                resumePlaying();
            }
        }
    }

    @Override
    protected void startUploading(File resultedFile, File videoCoverShot, int type) {
        super.startUploading(resultedFile, videoCoverShot, type);
    }

    /**
     * The base class check runs first and can veto the start. Each start writes a new file under
     * the cache root, which is created if it is absent.
     */
    @Override
    protected boolean startRecording() {
        if (!super.startRecording()) {
            return false;
        }

        File cacheRoot = syrovik.getRecorderConfig().getCacheConfig().getCacheRoot();
        if (!cacheRoot.exists()) {
            cacheRoot.mkdirs();
        }

        try {
            recordedFile = new File(cacheRoot, FileUtils.getAudioFileName());
            recorder = new ZRecorder.Builder(ZRecorder.Type.AUDIO)
                    .setOnInfoListener((mediaRecorder, what, extra) -> {
                        // Reaching the configured maximum duration ends the recording as if the
                        // user had stopped it.
                        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                            stopRecording();
                        }
                    })
                    .setOnErrorListener((mediaRecorder, what, extra) -> {
                        if (getCallback() != null) {
                            getCallback().error(new RuntimeException("Media recorder error. What:" + what + " Extra:" + extra));
                        }
                    })
                    .setAudioBitrate(config.getAudioBitrate())
                    .setAudioSampleRate(config.getAudioSampleRate())
                    .setOutputPath(recordedFile.getPath())
                    .setMaxDurationMillis((int) maxDuration)
                    .build();
            recorder.start();
            // Setting RECORDING calls recordingStarted, which starts plotting; the recorder
            // already exists here, so that hook does not return early.
            updateStatus(Status.RECORDING);

        } catch (IOException e) {
            ZLog.e(e);
            // A failure to start is logged and reported as false; the status stays unchanged.
            return false;
        }

        return true;
    }

    @Override
    protected boolean isRecording() {
        // Only RECORDING counts; a resumed recording is reported by isRecordingResumed instead.
        return recorderStatus == Status.RECORDING;
    }

    @Override
    protected boolean isRecordingPaused() {
        return recorderStatus == Status.RECORDING_PAUSED;
    }

    @Override
    protected boolean isRecordingResumed() {
        return recorderStatus == Status.RECORDING_RESTARTED;
    }

    @Override
    protected void pauseRecording() {
        if (recorder == null) {
            return;
        }

        // MediaRecorder pause and resume exist only from API 24 (N). A stopped MediaRecorder can
        // be neither started nor stopped again, so older devices end the recording here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            recorder.pause();
        } else {
            stopRecording();
            return;
        }

        // Setting RECORDING_PAUSED calls recordingPaused, which cancels the amplitude sampler.
        updateStatus(Status.RECORDING_PAUSED);
    }

    @Override
    protected void reStartRecording() {
        super.reStartRecording();

        // Plotting restarts on the same pointsList, so samples taken before the pause stay on the
        // graph.
        graphView.setMasterList(pointsList);
        graphView.startPlotting();

        if (recorder != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                recorder.resume();
            } else {
                recorder.start();
            }
        }

        //RegionForProgressHandler
        soundChartHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                if (getRecorder() == null) {
                    return;
                }

                super.handleMessage(msg);
                int amp = getRecorder().getMaxAmplitude();
                long currentTime = System.currentTimeMillis() - startTime;
                pointsList.add(new WaveSample(currentTime, amp));

                soundChartHandler.sendEmptyMessageDelayed(0, 100);
            }
        };
        soundChartHandler.sendEmptyMessageDelayed(0, 100);

        // RECORDING_RESTARTED calls recordingReStarted, which also sets the master list and
        // resumes the graph.
        updateStatus(Status.RECORDING_RESTARTED);
    }

    @Override
    protected void stopRecording() {
        // MediaRecorder.stop is only valid on a started recorder, so it is called only in the
        // recording states. The status still moves to RECORDED in every case.
        if (recorder != null && (recorderStatus == Status.RECORDING || recorderStatus == Status.RECORDING_PAUSED || recorderStatus == Status.RECORDING_RESTARTED)) {
            recorder.stop();
        }

        updateStatus(Status.RECORDED);
    }

    @Override
    protected MediaRecorder getRecorder() {
        return recorder;
    }

    @Override
    protected String[] getNeededPermissionsList() {
        // WRITE_EXTERNAL_STORAGE is requested only up to API 29 (Q); later levels ask for the
        // microphone alone.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            return new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        } else {
            return new String[]{Manifest.permission.RECORD_AUDIO};
        }
    }

    @Override
    protected int getRationaleMessageId() {
        return R.string.audio_permission_rationale;
    }

    @Override
    protected void onPermissionsGranted() {
        super.onPermissionsGranted();

        // Tells the callback whether a microphone exists, then marks the fragment ready whatever
        // the answer.
        if (hasMicrophone()) {
            if (getCallback() != null) {
                getCallback().hasMicrophone();
            }
        } else {
            if (getCallback() != null) {
                getCallback().noMicrophone();
            }
        }

        readyToRecord();
    }

    @Override
    protected void reset() {
        // Releases the player and recorder and clears the chart and time text, then chooses the
        // start state by mode.
        super.reset();

        resetPlayer();
        resetRecorder();
        resetTimeStatusText();
        resetChart();
        sbRecording.setProgress(0);
        if (playerOnlyMode) {
            updateStatus(Status.RECORDED);
        } else {
            updateStatus(Status.EMPTY);
        }
    }

    @Override
    protected void fixedUpdate(long currentDuration, long duration) {
        super.fixedUpdate(currentDuration, duration);
        // A zero position means the clock was reset, so the label goes back to 00:00:00 rather
        // than showing a formatted zero.
        if (currentDuration == 0) {
            resetTimeStatusText();
        } else {
            sbRecording.setProgress((int) currentDuration);
            tvElapsedTime.setText(DateTimeUtils.formatDuration(currentDuration));
        }
    }

    @Override
    protected void recordingStarted() {
        // Guards against the hook firing when no recorder exists, because plotting samples the
        // recorder.
        if (getRecorder() == null) {
            return;
        }

        super.recordingStarted();
        startPlotting();
    }

    @Override
    protected void recordingReStarted() {
        if (getRecorder() == null) {
            return;
        }

        super.recordingReStarted();
        resumePlotting();
    }

    @Override
    protected void recordingPaused() {
        super.recordingPaused();
        pausePlotting();
    }

    @Override
    protected void recordingStopped() {
        super.recordingStopped();
        stopPlotting();

        // Set by the send button. This makes stopping the recording also upload the file.
        if (justSend) {
            startUploading(recordedFile, null, 2);
        }
    }

    /**
     * Used when a recording ends: stops the graph and cancels any pending sampler message.
     */
    private void stopPlotting() {
        if (graphView != null) {
            graphView.stopPlotting();
        }

        if (soundChartHandler != null) {
            soundChartHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Same cancellation as stopPlotting, but the graph is only paused so that resumePlotting can
     * continue it.
     */
    private void pausePlotting() {
        if (graphView != null) {
            graphView.pause();
        }

        if (soundChartHandler != null) {
            soundChartHandler.removeCallbacksAndMessages(null);
        }
    }

    private void resumePlotting() {
        graphView.setMasterList(pointsList);
        graphView.resume();
    }

    /**
     * startTime is set here, so sample offsets count from the first start of the recording.
     */
    private void startPlotting() {
        graphView.setMasterList(pointsList);
        graphView.startPlotting();

        startTime = System.currentTimeMillis();

        //RegionForProgressHandler
        soundChartHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                if (getRecorder() == null) {
                    return;
                }

                super.handleMessage(msg);
                int amp = getRecorder().getMaxAmplitude();
                long currentTime = System.currentTimeMillis() - startTime;
                pointsList.add(new WaveSample(currentTime, amp));

                soundChartHandler.sendEmptyMessageDelayed(0, 100);
            }
        };
        soundChartHandler.sendEmptyMessageDelayed(0, 100);
    }

    private void showProgress(boolean show) {
        pbProgress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    //Region Player part

    private void resetPlayer() {
        if (player != null) {
            player.stop();
            player.reset();
            player.release();
            player = null;
        }
        fixedUpdateHandlerPlayer.stop();
    }

    /**
     * Cancels plotting before releasing the recorder, since the sampler reads getRecorder().
     */
    private void resetRecorder() {
        if (recorder != null) {
            stopPlotting();
            recorder.reset();
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Sources are tried in order: the recorded file, then the URI playlist, then the tokens. A
     * fresh MediaPlayer is created each time.
     */
    private void playRecording() {
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();

        if (recordedFile != null) {
            playingQueue.add(Uri.parse(recordedFile.getPath()));
            // The recorded file's duration is appended without clearing the queue first.
            actualDurations.add(FileUtils.getDurationMillis(Uri.fromFile(recordedFile), getContext()));
            startFilePlaying();
        } else if (playlistUris != null) {
            playingQueue.addAll(playlistUris);
            // Durations are queued again on each play, paired with the URIs just queued.
            actualDurations.clear();
            for (Uri playlistUri : playlistUris) {
                actualDurations.add(FileUtils.getDurationMillis(playlistUri, getContext()));
            }
            startFilePlaying();

        } else if (playlistTokens != null) {

            showProgress(true);
            // Waits for a session, then handles the tokens one at a time in order through
            // concatMap. For each token it fetches the details, appends the duration converted
            // from seconds (12 becomes 12000 ms), then fetches the audio URL. The URLs are
            // gathered into a LinkedList that replaces playingQueue on the main thread.
            syrovik.getAuthRepository()
                    .getSession()
                    .toObservable()
                    .flatMap(session -> Observable.fromIterable(playlistTokens))
                    .concatMap(token -> syrovik.apiRx()
                            .audios()
                            .get(token)
                            .map(details -> actualDurations.add(details.getAudio().getDuration().longValue() * 1000L))
                            .flatMap(added -> syrovik.apiRx()
                                    .audios()
                                    .getAudioUrl(token)
                            )
                            .toObservable()
                            .map(Uri::parse))
                    .toList()
                    .map(LinkedList::new)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(playingQueue -> {
                        this.playingQueue = playingQueue;
                        startFilePlaying();
                    }, throwable -> {
                        ZLog.e(throwable);

                        if (getCallback() != null) {
                            getCallback().error(throwable);
                        }

                        // On any failure in the chain, the callback is notified, a dialog is shown
                        // and both progress indicators are hidden.
                        new AlertDialog.Builder(getContext())
                                .setMessage(R.string.audio_player_error)
                                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                                .show();
                        hideProgress();
                        showProgress(false);

                    });
        }
    }

    private void startFilePlaying() {
        // Hides the spinner that the completion listener shows between tracks. When the queue is
        // empty nothing plays, and the status stays at RECORDED as set by stopPlaying.
        showProgress(false);

        Uri uri = playingQueue.poll();
        if (uri != null) {
            // The matching duration sizes the time bar when updateStatus(PLAYING) runs below.
            actualDuration = actualDurations.poll();

            try {
                player.setDataSource(String.valueOf(uri));
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // On completion the player is reset to its idle state so that setDataSource can be
                // called again. Then the next queued item starts, so the whole queue plays one
                // item after another.
                player.setOnCompletionListener(mp -> {
                    stopPlaying();
                    showProgress(true);
                    player.reset();
                    startFilePlaying();
                });
                player.setOnErrorListener((mp, what, extra) -> {
                    if (getCallback() != null) {
                        getCallback().error(new RuntimeException("What:" + what + " Extra:" + extra));
                    }
                    // Returning false makes MediaPlayer call the completion listener, so a failed
                    // item moves on to the next one.
                    return false;
                });
                // prepare blocks until the source is ready, so start can follow at once.
                player.prepare();
                player.start();
                updateStatus(Status.PLAYING);
            } catch (IOException e) {
                ZLog.e(e);
                recordingError(e);
                // With the player nulled, pause, resume, stop and seek become no-ops until
                // playRecording creates a new one.
                player = null;
            }
        }
    }

    private void pausePlaying() {
        if (player != null) {
            player.pause();
        }

        // The status changes even when there is no player.
        updateStatus(Status.PLAYING_PAUSED);
    }

    private void resumePlaying() {
        if (player != null) {
            player.start();
        }

        updateStatus(Status.PLAYING);
    }

    /**
     * Only an existing player moves the status back to RECORDED.
     */
    private void stopPlaying() {
        if (player != null) {
            player.stop();
            fixedUpdateHandlerPlayer.stop();
            updateStatus(Status.RECORDED);
        }
    }

    //EndRegion

    private void updateStatus(Status status) {
        recorderStatus = status;

        switch (recorderStatus) {
            case EMPTY:
                tvStatus.setText(null);
                ivStart.setImageResource(R.drawable.ic_microphone);
                ivPlay.setImageResource(R.drawable.ic_play);
                ivStart.setVisibility(View.VISIBLE);
                ivSend.setVisibility(View.INVISIBLE);
                ivPlay.setVisibility(View.INVISIBLE);
                hideTimeBar();
                break;
            case RECORDING:
                tvStatus.setText(R.string.audio_status_recording);
                ivStart.setImageResource(R.drawable.ic_pause);
                ivStart.setVisibility(View.VISIBLE);
                ivSend.setVisibility(View.VISIBLE);
                ivPlay.setVisibility(View.INVISIBLE);
                // The hook calls run after recorderStatus is set, so they see the new state.
                recordingStarted();
                // A maxDuration of zero shows no time bar while recording.
                if (maxDuration != 0) {
                    showTimeBar(maxDuration);
                }
                break;
            case RECORDING_RESTARTED:
                tvStatus.setText(R.string.audio_status_recording);
                ivStart.setImageResource(R.drawable.ic_pause);
                ivSend.setVisibility(View.VISIBLE);
                ivPlay.setVisibility(View.INVISIBLE);
                recordingReStarted();
                if (maxDuration != 0) {
                    showTimeBar(maxDuration);
                }
                break;
            case RECORDING_PAUSED:
                tvStatus.setText(null);
                ivStart.setImageResource(R.drawable.ic_microphone);
                ivSend.setVisibility(View.VISIBLE);
                ivPlay.setVisibility(View.VISIBLE);
                hideTimeBar();
                recordingPaused();
                break;
            case RECORDED:
                tvStatus.setText(null);
                ivStart.setImageResource(R.drawable.ic_microphone);
                ivPlay.setImageResource(R.drawable.ic_play);

                if (playerOnlyMode) {
                    ivPlay.setVisibility(View.INVISIBLE);
                }

                if (!syrovik.getRecorderConfig().isPausedMode()) {
                    ivStart.setVisibility(View.INVISIBLE);
                }

                ivPlay.setVisibility(View.VISIBLE);

                // Player-only mode has no recordedFile, so recordingStopped, and with it an
                // upload, never runs there.
                if (recordedFile != null) {
                    recordingStopped();
                }
                break;
            case PLAYING:
                tvStatus.setText(R.string.audio_status_playing);
                ivStart.setImageResource(R.drawable.ic_microphone);
                ivPlay.setImageResource(R.drawable.ic_pause);
                fixedUpdateHandlerPlayer.start();
                // The bar and total time use the duration polled for the current item.
                showTimeBar(actualDuration);
                break;
            case PLAYING_PAUSED:
                tvStatus.setText(R.string.audio_status_paused);
                ivStart.setImageResource(R.drawable.ic_microphone);
                ivPlay.setImageResource(R.drawable.ic_play);
                fixedUpdateHandlerPlayer.pause();
                break;
            default:
                break;
        }
    }

    private void hideTimeBar() {
        sbRecording.setVisibility(View.INVISIBLE);
        tvTotalTime.setVisibility(View.INVISIBLE);
    }

    private void showTimeBar(long duration) {
        sbRecording.setVisibility(View.VISIBLE);
        // The bar's units are milliseconds, matching the positions the player reports and accepts.
        sbRecording.setMax((int) duration);
        sbRecording.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek, and only while a player exists, so that programmatic
                // updates do not loop back into the player.
                if (fromUser && player != null) {
                    player.seekTo(progress);
                    fixedUpdateHandlerPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        tvTotalTime.setVisibility(View.VISIBLE);
        tvTotalTime.setText(DateTimeUtils.formatDuration(duration));
    }

    private void resetTimeStatusText() {
        tvElapsedTime.setText(ZERO_TIME_TEXT);
        sbRecording.setProgress(0);
    }

    private void resetChart() {
        // Clears the list in place; graphView keeps the same list through setMasterList.
        pointsList.clear();
    }

    /**
     * RECORDING_RESTARTED means recording resumed after a pause; PLAYING_PAUSED means playback
     * paused with the player kept.
     */
    private enum Status {
        EMPTY, RECORDED, RECORDING_PAUSED, RECORDING, RECORDING_RESTARTED, PLAYING, PLAYING_PAUSED
    }
}
