/*
 * A ScrollView that never takes touch gestures away from its children, yet still passes down and
 * cancel events to its own scroll handling and keeps every gesture that reaches it directly.
 * Children keep their drags, and the view still scrolls when touched outside them.
 */
package com.milavia.jodi365.customise.radio;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VerticalScrollview extends ScrollView{ 

    public VerticalScrollview(Context context) {
        super(context); 
    }

    public VerticalScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalScrollview(Context context, AttributeSet attrs, int defStyleAttr) { 
        super(context, attrs, defStyleAttr);
    }

 
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_CANCEL:
                // let the scroll view track the gesture without intercepting it
                super.onTouchEvent(ev); 
                break;
            default:
                break;
        }
        // Returning false means move events always reach the child views; this view scrolls only
        // from events sent to its own onTouchEvent.
        return false;
    }
     

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        super.onTouchEvent(ev); 

        int action = ev.getAction();
        Log.i("VerticalScrollview", "onTouchEvent. action: " + action);

        // Returns true whatever super returned, so this view keeps receiving the rest of the
        // gesture.
        return true;
    } 

}
