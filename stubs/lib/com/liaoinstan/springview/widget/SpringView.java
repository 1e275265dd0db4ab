// Small replacement for the SpringView library (com.liaoinstan.springview), written from this app's calls.
package com.liaoinstan.springview.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.liaoinstan.springview.container.BaseHeader;

/**
 * Pull-to-refresh from the top only. The header slides down with the children, and releasing past
 * the header's height starts a refresh.
 */
public class SpringView extends FrameLayout {
    private final int touchSlop;
    private OnFreshListener listener;
    private BaseHeader header;
    private View headerView;
    private boolean enable = true;
    private boolean enableHeader = true;
    private boolean dragging;
    private boolean refreshing;
    private boolean pastLimit;
    private float downY;
    private int offset;
    private ValueAnimator animator;

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setEnableHeader(boolean enableHeader) {
        this.enableHeader = enableHeader;
    }

    /**
     * Ignored: there is no footer here, so pulling up never loads more and
     * OnFreshListener.onLoadmore is never called.
     */
    public void setEnableFooter(boolean enableFooter) {
    }

    public void setHeader(BaseHeader header) {
        if (headerView != null) removeView(headerView);
        this.header = header;
        headerView = header.getView(LayoutInflater.from(getContext()), this);
        addView(headerView, 0);
        setOffset(0);
    }

    public void callFreshDelay(int delayMillis) {
        postDelayed(() -> {
            if (header == null || refreshing || dragging) return;
            header.onPreDrag(headerView);
            header.onLimitDes(headerView, false);
            startRefresh();
        }, delayMillis);
    }

    public void onFinishFreshAndLoad() {
        if (!refreshing) return;
        refreshing = false;
        header.onFinishAnim();
        animateTo(0);
    }

    private boolean canPull() {
        return enable && enableHeader && header != null && !refreshing && getChildCount() > 1
                && !getChildAt(getChildCount() - 1).canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging && canPull()
                && ev.getY() - downY > touchSlop) {
            startDrag(ev);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    if (canPull() && ev.getY() - downY > touchSlop) startDrag(ev);
                    return dragging;
                }
                setOffset((int) Math.max(0, (ev.getY() - downY) / 2));
                header.onDropAnim(headerView, offset);
                boolean past = offset >= headerView.getHeight();
                if (past != pastLimit) {
                    pastLimit = past;
                    header.onLimitDes(headerView, !past);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) return false;
                dragging = false;
                header.onFinishDrag(headerView);
                if (pastLimit && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefresh();
                } else {
                    animateTo(0);
                }
                return true;
        }
        return dragging;
    }

    private void startDrag(MotionEvent ev) {
        if (animator != null) animator.cancel();
        dragging = true;
        pastLimit = false;
        downY = ev.getY() - offset * 2;
        getParent().requestDisallowInterceptTouchEvent(true);
        header.onPreDrag(headerView);
    }

    private void startRefresh() {
        refreshing = true;
        animateTo(headerView.getHeight());
        header.onStartAnim();
        if (listener != null) listener.onRefresh();
    }

    private void animateTo(int target) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(offset, target).setDuration(250);
        animator.addUpdateListener(a -> setOffset((int) a.getAnimatedValue()));
        if (target == 0) {
            animator.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(android.animation.Animator a) {
                    if (offset == 0 && !refreshing) header.onResetAnim();
                }
            });
        }
        animator.start();
    }

    private void setOffset(int offset) {
        this.offset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationY(child == headerView ? offset - headerView.getHeight() : offset);
        }
        if (headerView != null) headerView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        setOffset(offset);
    }
}
