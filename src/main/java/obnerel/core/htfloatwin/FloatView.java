/*
 * Draggable floating ball image that sits on an activity's screen, snaps to the nearer side edge
 * when released, and after five seconds without dragging slides half off that edge and dims.
 * onTouchEvent moves the view, then on release picks a side, records it in mState and restarts the
 * shared CountDownTimer. When the timer finishes, it reads mState to choose which hide animation
 * runs. A release within 200 ms of the press counts as a tap and goes to the FloatClickListener.
 * Screen size is read once at construction and used for all clamping and docking.
 */
package obnerel.core.htfloatwin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import obnerel.core.base.KyzhSpDatas;
import obnerel.core.utils.DeviceHelper;
import obnerel.core.utils.ImageUtils;

public class FloatView extends ImageView {
    /**
     * 在当前屏幕按下的X坐标，即是横坐标
     */
    float downX;
    /**
     * 在当前屏幕按下的Y坐标，即是纵坐标
     */
    float downY;
    /**
     * 记录手指按下时的毫秒数
     */
    long downTime;
    /**
     * 悬浮窗监听器
     */
    public interface FloatClickListener{
        public void click();
    }
    /**
     * Receives tap notifications from onFinishMoving; it may stay null, in which case taps are
     * ignored.
     */
    private FloatClickListener mListener;
    public void setFloatClickListener(FloatClickListener listener){
        this.mListener = listener;
    }

    private int screenWidth=0;//屏幕宽度
    private int screenHeight = 0;
    /**
     * Current docking side and whether the ball is tucked away; the timer and the touch handler
     * both read and write it.
     */
    private FloatState mState;
    public FloatState getState(){
        return mState;
    }
    /**
     * SHOW_* means fully visible at that edge; HIDE_* means shifted half off that edge by the hide
     * animations.
     */
    enum FloatState{
        FLOAT_STATE_SHOW_LEFT, FLOAT_STATE_SHOW_RIGHT, FLOAT_STATE_HIDE_LEFT, FLOAT_STATE_HIDE_RIGHT,
    }

    public FloatView(final Activity context) {
        super(context);
        Log.e(FloatWinManager.TAG, "102 ---- 悬浮窗");
        ImageUtils.loadImage(context, KyzhSpDatas.BASEURL + "/static/xuanfuqiu.png", this);
        this.setAlpha(0.8f);//并设置透明度 0.8
        // The ball's side is 13% of the shorter screen dimension, using integer division; for
        // example, 1080 x 2340 gives 1080 * 130 / 1000 = 140 px, square.
        int width = Math.min(DeviceHelper.deviceWidth(context),DeviceHelper.deviceHeight(context)) * 130 / 1000;
        this.setLayoutParams(new ViewGroup.LayoutParams(width,width));

        View decorView = context.getWindow().getDecorView();
        // Sizes are read once here and reused for every clamp and dock; a later size change of the
        // decor view is not picked up.
        screenWidth = decorView.getWidth();
        screenHeight = decorView.getHeight();
        Log.e(FloatWinManager.TAG, "102 ---- 悬浮窗222");
        // Starts 60% of the way down, for example 1200 for a height of 2000, docked left.
        setY((float) (screenHeight * 0.6));
        mState = FloatState.FLOAT_STATE_SHOW_LEFT;
        // Starting the timer here makes an untouched ball hide after five seconds too.
        timer.start();
        Log.e(FloatWinManager.TAG, "102 ---- 悬浮窗444");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 手指按下时记录必要数据
                    downX = event.getRawX();
                    downY = event.getRawY();
                    // A press on a tucked-away ball first pulls it fully back onto its edge, so
                    // the drag starts from a visible position.
                    if (mState == FloatState.FLOAT_STATE_HIDE_LEFT) {
                        setX(0);
                    } else if (mState == FloatState.FLOAT_STATE_HIDE_RIGHT) {
                        setX(screenWidth - getWidth() );
                    }
                    // The press time is kept to tell a tap from a drag on release.
                    downTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_MOVE:
                {
                    // 手指移动时，更新小悬浮窗的位置
                    float x = getX() + (event.getRawX() - downX);
                    // Moves by the delta since the previous event, then stores the current point
                    // as the next reference, so deltas never accumulate twice.
                    float y = getY() + (event.getRawY() - downY);
                    downX = event.getRawX();
                    downY = event.getRawY();
                    if (x < 0) {
                        // 限制过界的情况
                        x = 0;
                    }
                    if (y < 0) {
                        y = 0;
                    }

                    // Clamps x to [0, screenWidth - width] so the ball stays fully on screen
                    // horizontally, for example at most 1080 - 140 = 940.
                    if (x >= screenWidth - getWidth()) {
                        x = screenWidth - getWidth();
                    }

                    // The vertical limit is 80% of the screen height rather than the bottom edge,
                    // for example 1600 for a height of 2000.
                    if (y >= screenHeight*0.8) {
                        y = (float) (screenHeight*0.8);
                    }
                    Log.e("float","y:"+y+"--screenHeight:"+screenHeight);
                    setX(x);
                    setY(y);
                    // 移动悬浮窗时停止计算是否收缩的时间，移动结束后重新计算
                    onMoving();
                    break;
                }
                case MotionEvent.ACTION_UP:
                    // Docks by the ball's centre: with screenWidth 1080, width 140 and x 400, the
                    // centre is 470, which is below 540, so it goes left.
                    boolean left = (getX() + getWidth() * 0.5) < (screenWidth * 0.5);
                    if (left) {
                        //如果中心X坐标小于屏幕一半。 自动停靠在左侧
                        animatorToLeft();
                        mState = FloatState.FLOAT_STATE_SHOW_LEFT;
                    } else {
                        // 如果中心X坐标大于屏幕一半。 自动停靠在右侧
                        animatorToRight();
                        mState = FloatState.FLOAT_STATE_SHOW_RIGHT;
                    }

                    //启动计时器（时间：5秒）
                    //停靠结束后启动计时器， 超过5秒隐藏
                    timer.cancel();
                    // Cancelling and then starting resets the five-second countdown from this
                    // release.
                    timer.start();
                    onFinishMoving();
                    break;
                default:
                    break;
            }
            // Returning true keeps move and up events coming to this view after the press.
            return true;
        }
        return false;
    }
    /**
     * Only onFinish matters; the one-second ticks do nothing. Any state other than SHOW_LEFT,
     * including an already hidden one, falls to the right-hand hide.
     */
    CountDownTimer timer = new CountDownTimer(5000,1000) {
        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            if (mState ==FloatState.FLOAT_STATE_SHOW_LEFT) {
                mState = FloatState.FLOAT_STATE_HIDE_LEFT;
                hideToLeft();
            } else {
                mState = FloatState.FLOAT_STATE_HIDE_RIGHT;
                hideToRight();
            }
        }
    };

    /**
     * 移动悬浮窗时间后减少计算是否收缩的时间，
     * 此处是移动开始后停止计时器
     */
    private void onMoving() {
        //移动时将计时器停止
        timer.cancel();
    }

    private void onFinishMoving() {
        // A release at most 200 ms after the press counts as a tap, whether or not the finger
        // moved.
        if(System.currentTimeMillis()-downTime <= 200){
            if(mListener != null){
                mListener.click();
            }
        }
        // Restores the normal 0.8 alpha after a hide dimmed it to 0.3.
        setAlpha(0.8f);
    }

    private void animatorToLeft() {
        // Animates translationX from the current x back to 0 over 100 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", this.getX(), 0);
        animator.setDuration(100);
        animator.start();
    }

    private void animatorToRight() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", this.getX(), screenWidth -this.getWidth());
        animator.setDuration(100);
        animator.start();
    }

    private void hideToLeft() {
        // Slides to half the width past the left edge, for example -70 for a 140 px ball, while
        // spinning one full turn; both run over 300 ms at linear speed.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", this.getX(), -(float) (this.getWidth() * 0.5));
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(this,"rotation",360,0);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        set.setInterpolator(new LinearInterpolator());
        set.play(animator).with(animator2);
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Dimming happens only once the slide has finished.
                setAlpha(0.3f);
            }
        });
    }

    private void hideToRight() {
        // Ends with only the left half on screen, for example at 1080 - 70 = 1010.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", this.getX(), (float) (screenWidth - this.getWidth() * 0.5));
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(this,"rotation",360,0);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        set.setInterpolator(new LinearInterpolator());
        set.play(animator).with(animator2);
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setAlpha(0.3f);
            }
        });
    }
}
