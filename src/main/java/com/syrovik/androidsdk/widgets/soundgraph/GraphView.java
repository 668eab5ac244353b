/*
 * A FrameLayout hosts a transparent SurfaceView that draws a scrolling audio waveform from a
 * shared list of samples. After startPlotting, a background thread loops; each pass builds a path
 * of half-oval arcs for recent samples, from the right edge leftwards, then clears the surface,
 * draws the path and sleeps 5 ms. The outer view holds the paint, the background color and the
 * pause flag read by that thread. The inner view holds the thread, the cached dimensions and the
 * sample list. setMasterList must come before plotting starts, because every pass reads the list's
 * size.
 */
package com.syrovik.androidsdk.widgets.soundgraph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.syrovik.androidsdk.R;
import com.syrovik.androidsdk.log.ZLog;

import java.util.List;

/**
 * This class manages all aspects of surface view to render the sound wave in live mode.
 */
public class GraphView extends FrameLayout {

  private Paint paint;
  /**
   * Read on the plotting thread each pass; while true the loop keeps running without drawing,
   * leaving the last frame on screen.
   */
  private volatile boolean pausePlotting = false;
  /**
   * Sample value that maps to a full half-height arc; larger values draw past the view's edges.
   */
  private final int MAX_AMPLITUDE = 22000;

  private GraphSurfaceView graphSurfaceView;

  private List<WaveSample> pointList;

  /**
   * Zero is transparent black; it is also passed to drawColor in CLEAR mode, which wipes the
   * surface whatever the color.
   */
  private int canvasColor = 0;

  public GraphView(Context context) {
    super(context);
    init(context);
  }

  public GraphView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    init(context);
  }

  public GraphView(Context context, AttributeSet attributeSet, int i) {
    super(context, attributeSet, i);
    init(context);
  }

  private void init(Context context) {
    graphSurfaceView = new GraphSurfaceView(context);
    setBackgroundColor(canvasColor);
    addView(graphSurfaceView);
    requestLayout();
  }

  public void pause() {
    pausePlotting = true;
  }

  public void resume() {
    pausePlotting = false;
  }

  public void setMasterList(List<WaveSample> masterList) {
    this.graphSurfaceView.setMasterList(masterList);
  }

  public void startPlotting() {
    graphSurfaceView.startPlotting();
  }

  /**
   * Clears the surface using the current dimensions, then resizes the surface view to match this
   * layout.
   */
  public void reset() {
    graphSurfaceView.reset();
    graphSurfaceView.resetDimensions();
  }

  public void stopPlotting() {
    graphSurfaceView.stopPlotting();
  }

  public class GraphSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    private SurfaceHolder holder;
    /**
     * The current plotting thread; run compares against it, so a thread replaced by a later
     * startPlotting leaves its loop.
     */
    private volatile Thread _plottingThread;

    /**
     * Pixel width of one sample's slot along the x axis.
     */
    private volatile int waveLength;

    private int height;
    private int width;

    private int halfHeight;


    public GraphSurfaceView(final Context context) {
      super(context);
      init(context);
    }

    public GraphSurfaceView(Context context, AttributeSet attrs) {
      super(context, attrs);
      init(context);
    }

    public GraphSurfaceView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      init(context);
    }


    public void init(final Context context) {
      // Initial square size from a dimension resource; surfaceCreated and resetDimensions later
      // replace it with the parent's size.
      setLayoutParams(new LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.audio_chart_height),
        context.getResources().getDimensionPixelSize(R.dimen.audio_chart_height)));

      this.waveLength = context.getResources().getDimensionPixelSize(R.dimen.audio_chart_wave_length);

      holder = getHolder();
      holder.addCallback(this);

      // Sets the outer view's shared paint used for every path.
      paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      paint.setColor(Color.GRAY);
      paint.setStrokeWidth(1f);
      paint.setStyle(Paint.Style.STROKE);

      // Draws above the window with a transparent format, so cleared areas show what lies beneath.
      setZOrderOnTop(true);
      getHolder().setFormat(PixelFormat.TRANSPARENT);
    }


    /**
     * Sample count seen on the previous pass; a change resets the counters below.
     */
    int listMasterSize = 0;

    private void processAmplitude() {
      if (pointList.size() != listMasterSize) {
        listMasterSize = pointList.size();
        freezCount = -1;
        redrawCount = 0;
      }

      Path tempPath = new Path();

      // Steps x from the right edge leftwards by waveLength while taking samples from the
      // second-to-last backwards, until x passes -waveLength. Example: width 300 and waveLength 30
      // give 12 slots, x = 300 down to -30; slots whose index falls below 0 stay empty.
      for (int x = width, i = pointList.size() - 1 - 1; x >= (0 - waveLength); x = x
        - (waveLength), i--) {
        if (i < 0)
          continue;

        drawAmplitude(pointList.get(i).getAmplitude(), x, tempPath);
      }

      renderAmplitude(tempPath);
    }


    private Path drawAmplitude(int val, int x, Path tempPath) {
      // Integer scaling: with halfHeight 50, a value of 11000 gives 11000 * 50 / 22000 = 25 pixels
      // above and below the centre line.
      int scaledAmplitude = (val * halfHeight) / MAX_AMPLITUDE;

      if(scaledAmplitude > 0) {
        float lft = x - redrawCount;
        float tp = halfHeight - scaledAmplitude;
        float rgt = x - redrawCount + (waveLength / 2);
        float bttm = halfHeight + scaledAmplitude;
        RectF rect = new RectF();
        rect.set(lft, tp, rgt, bttm);

        // Start 180, sweep 180 traces the upper half of the oval over the slot's first half. The
        // second arc, start 0, sweep 180, traces the lower half over the second half, giving one
        // up-then-down wave.
        tempPath.addArc(rect, 180, 180);

        lft = x - redrawCount + waveLength / 2;
        rgt = x - redrawCount + waveLength;
        rect.set(lft, tp, rgt, bttm);

        tempPath.addArc(rect, 0, 180);
      }
      else {
        // A zero or negative value draws a flat centre line across the slot.
        tempPath.moveTo(x - redrawCount, halfHeight);
        tempPath.lineTo(x - redrawCount + waveLength, halfHeight);
      }

      return tempPath;
    }


    /**
     * Pixel offset subtracted from each x, reset to zero whenever the sample count changes.
     */
    int redrawCount = 0;

    int freezCount = 0;
    int sleepTime = 5;


    private void renderAmplitude(Path tempPath) {

      // Skips drawing while the surface is not valid, but still sleeps, so the loop does not run
      // at full speed.
      if (holder.getSurface().isValid()) {

        Canvas cavas = null;
        try {
          cavas = holder.lockCanvas();
          synchronized (holder) {
            if (cavas != null) {
              cavas.drawColor(canvasColor, PorterDuff.Mode.CLEAR);
              cavas.drawPath(tempPath, paint);
            }
          }
        } finally {
          // The canvas is posted only when lockCanvas returned one.
          if (cavas != null) {
            holder.unlockCanvasAndPost(cavas);
          }
        }

      }

      try {
        Thread.sleep(sleepTime);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }

    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {

      ZLog.d("Created");

      setLayoutParams(new LayoutParams(GraphView.this.getWidth(),
        GraphView.this.getHeight()));

      // Restarts plotting on a recreated surface if it was running before. surfaceDestroyed sets
      // stop but leaves isRunning true, which makes this path reachable.
      if (isRunning) {
        if(stop || !_plottingThread.isAlive())
          this.startPlotting();
      }

    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

      ZLog.d("Changed");

      // Picks up the new dimensions and clears the surface.
      this.reset();

    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

      ZLog.d("Destroyed");

      stop = true;

      if (_plottingThread != null) {
        _plottingThread.interrupt();
      }

    }


    public void reset() {

      // Dimensions come from the view itself and are read by the plotting thread without locking.
      this.height = getHeight();
      this.halfHeight = height / 2;
      this.width = getWidth();

      if (holder.getSurface().isValid()) {

        Canvas cavas = null;
        try {
          cavas = holder.lockCanvas();
          synchronized (holder) {
            if (cavas != null) {
              cavas.drawColor(canvasColor, PorterDuff.Mode.CLEAR);
            }
          }
        } finally {
          if (cavas != null) {
            holder.unlockCanvasAndPost(cavas);
          }
        }

      }
    }

    public void setMasterList(List<WaveSample> masterList) {
      pointList = masterList;
    }
    private volatile boolean isRunning = false;
    public void startPlotting() {

      reset();

      this.stop = false;
      this.isRunning = true;
      // Replacing the field makes any earlier thread fail run's identity check and exit.
      _plottingThread = new Thread(this);
      _plottingThread.start();

    }


    private volatile boolean stop = false;

    public void stopPlotting() {

      this.stop = true;
      this.isRunning = false;
      if (_plottingThread != null) {
        _plottingThread.interrupt();
      }
    }


    @Override
    public void run() {

      // Both checks let stopPlotting, surfaceDestroyed or a newer startPlotting end this thread;
      // interrupt alone only cuts short the sleep.
      while (!stop && Thread.currentThread() == _plottingThread) {
        if (!pausePlotting) {
          processAmplitude();
        }

      }

    }

    public void resetDimensions() {
      setLayoutParams(new LayoutParams(GraphView.this.getWidth(), GraphView.this.getHeight()));
    }


  }
}
