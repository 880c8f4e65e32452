/*
 * Keeps at most one FloatView attached to an activity's content view and attaches a fresh one
 * whenever createFloatWin is called. The singleton's constructor starts a java.util.Timer that
 * every 20 ms posts a bringToFront call for the current ball, so views added later do not cover
 * it. hideFloatWin detaches and forgets the ball; both methods share the mFloatWin field with the
 * timer task. getCurrentActivity finds a non-paused activity by reflection on framework internals.
 */
package obnerel.core.htfloatwin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import obnerel.core.init.KyzhLib;
import obnerel.core.ui.usercenter.ball.KyzhBallActivity;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class FloatWinManager{

    private FloatView mFloatWin;
    public static String TAG = "FloatWinManager";
    Timer timer = new Timer();
    /**
     * Created lazily on the first getInstance call; creating it also starts the repeating timer,
     * which nothing here cancels.
     */
    private static FloatWinManager instance;

    public static FloatWinManager getInstance(){
        if (instance == null){
            instance = new FloatWinManager();
        }
        return instance;
    }
    private FloatWinManager(){
        timerTask();
    }

    public void createFloatWin(final Activity activity) {
        Log.e(TAG, "101 ---- 创建悬浮窗：" + activity.getComponentName());
        // Any previous ball is detached from its parent first, so only one exists across
        // activities.
        if (mFloatWin != null) {
            ViewGroup view = (ViewGroup) mFloatWin.getParent();
            view.removeView(mFloatWin);
            mFloatWin = null;
        }
        Log.e(TAG, "101 ---- 悬浮窗2");
        mFloatWin = new FloatView(activity);
        View decorView = activity.getWindow().getDecorView();

        // Adding the ball to android.R.id.content places it over the activity's layout without a
        // separate window.
        ViewGroup content = decorView.findViewById(android.R.id.content);
        content.addView(mFloatWin);
        Log.e(TAG, "101 ---- 悬浮窗3");
        mFloatWin.setFloatClickListener(new FloatView.FloatClickListener() {
            @Override
            public void click() {
                // A tap opens KyzhBallActivity from the activity the ball was created for.
                activity.startActivity(new Intent(activity, KyzhBallActivity.class));
            }
        });
        Log.e(TAG, "101 ---- 悬浮窗4");
    }

    public static Activity getCurrentActivity() {
        try {
            // Reads ActivityThread.mActivities by reflection and returns the activity of the first
            // record whose paused flag is false, in the map's iteration order.
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            @SuppressWarnings("unchecked")
            Map<Object, Object> activities = (Map<Object, Object>) activitiesField.get(activityThread);
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(activityRecord);
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        Log.e(TAG, "101 ---- 悬浮窗 -- 获取当前");
        // Returns null when every record is paused, the map is empty, or any reflection step
        // throws one of the caught exceptions.
        return null;
    }

    public void hideFloatWin() {
        // Does nothing when no ball is present; otherwise detaches it and clears the field so the
        // timer task stops acting on it.
        if (mFloatWin != null) {
            Log.e(TAG, "101 ---- 隐藏悬浮窗");
            ViewGroup view = (ViewGroup) mFloatWin.getParent();
            view.removeView(mFloatWin);
            mFloatWin = null;
        }
    }

    private void timerTask(){
        updateFloatPosition();
    }

    // 每20毫秒把悬浮窗置于最前
    private void updateFloatPosition() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The field is copied once so the null and isShown checks apply to one object; the
                // posted runnable checks the field again, since the ball may have been removed
                // before it runs.
                FloatView win = mFloatWin;
                if(win != null && win.isShown()){
                    // The bringToFront call goes through KyzhLib.sHandler instead of running on
                    // the timer's own thread.
                    KyzhLib.sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(mFloatWin != null){
                                mFloatWin.bringToFront();
                            }
                        }
                    });
                }
            }
        };

        // Zero initial delay and a 20 ms period.
        timer.schedule(task, 0, 20);
    }

    /**
     * Returns false from both the intercept and touch handlers, so touches reach its children and
     * any they do not consume pass on to views behind it. As an inner class, it needs an enclosing
     * FloatWinManager instance.
     */
    class PassThroughFrameLayout extends FrameLayout{

        public PassThroughFrameLayout(Context context) {
            super(context);
        }

        public PassThroughFrameLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return false;
        }
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return false;
        }
    }
}
