/*
 * Shows a share card in a scroll view and shares a screenshot of the selected card. The card is
 * built from the records passed as the navigation argument, or, when that array is empty, from the
 * records the view model returns for the last seven days. The share button waits for the scroll
 * view to be at the top before taking the screenshot, and scrolls it there first if needed. A
 * keyboard listener is registered in onResume and removed in onPause; it calls the card's saveTag
 * when the keyboard hides.
 */
package com.teltario.aiot.pd100.view.main;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;

import androidx.lifecycle.ViewModelProviders;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.repository.db.Record;
import com.teltario.aiot.pd100.utils.AccessibilityUtils;
import com.teltario.aiot.pd100.utils.KeyboardManager;
import com.teltario.aiot.pd100.utils.PD100Helper;
import com.teltario.aiot.pd100.view.BaseFragment;
import com.teltario.aiot.pd100.view.main.view.ShareCardView;
import com.teltario.aiot.pd100.viewmodel.MainViewModel;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Calendar;
import java.util.List;

/**
 * Shares a card built from the chosen records or from the records of the past week.
 */
public class ShareFragment extends BaseFragment implements KeyboardManager.KeyboardVisibilityListener,
        View.OnClickListener {

    /**
     * Activity-scoped view model assigned in onCreate; because the field is static, every instance
     * sees the most recent assignment.
     */
    public static MainViewModel mainViewModel;
    /**
     * Overwritten in onCreate from the navigation argument; an empty array sends onCreateView down
     * the weekly-query path.
     */
    public Record[] records;
    public ScrollView scrollView;
    /**
     * Null until a card is built; on the weekly path it stays null until showWeeklyCard runs, so
     * onClick and the keyboard callback check it first.
     */
    public ShareCardView cardView;
    public KeyboardManager keyboardManager;
    /**
     * Waits for the scroll back to the top before the screenshot; a second tap replaces it, so one
     * share runs.
     */
    public ViewTreeObserver.OnScrollChangedListener topListener;

    public ShareFragment() {
        // Starts with an empty array so records is never null before onCreate runs.
        records = new Record[0];
    }

    /**
     * Callback for the weekly query: builds the card from the returned list and adds it as the
     * scroll view's child. A ScrollView accepts only one direct child, so this must run once per
     * view.
     */
    private void showWeeklyCard(List<Record> recordsThisWeek) {
        Log.d(TAG, "accept: " + recordsThisWeek.size());
        cardView = new ShareCardView(getContext());
        cardView.setWeeklyContent(recordsThisWeek);
        scrollView.addView(cardView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Before the weekly query has built the card there is nothing to share, so the tap is
        // ignored.
        if (id == R.id.share_execute && cardView != null) {
            Log.d(TAG, "onClick: " + scrollView.getScrollY() + "," + scrollView.getTop());
            // The tag is built from TAG_SHARE_CARD and the card's checked type, so the captured
            // view is the card variant the user currently has selected.
            View shareCard = scrollView.findViewWithTag(ShareCardView.TAG_SHARE_CARD + cardView.getCheckedType());
            // Captured as final so the scroll listener below can still use it after onClick has
            // returned.
            final Window window = requireActivity().getWindow();
            // Already at the top, so the screenshot is taken right away.
            if (scrollView.getScrollY() == 0) {
                PD100Helper.getScreenShotAndShare(requireActivity(), window, shareCard);
            } else {
                // take the screenshot once the scroll back to the top has finished
                scrollView.getViewTreeObserver().removeOnScrollChangedListener(topListener);
                // Runs on every scroll change but acts only once scrollY reaches 0, then removes
                // itself so later scrolling does not share again.
                topListener = new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        if (getScrollView().getScrollY() == 0) {
                            PD100Helper.getScreenShotAndShare(requireActivity(), window, shareCard);
                            getScrollView().getViewTreeObserver().removeOnScrollChangedListener(this);
                        }
                    }
                };
                scrollView.getViewTreeObserver().addOnScrollChangedListener(topListener);
                // The scroll is posted so it starts after this click handler returns and the
                // listener is in place; the animated scroll produces the changes the listener
                // waits for.
                scrollView.post(this::scrollToTop);
            }
        } else if (id == R.id.share_cancel) {
            popBackStack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so this fragment shares the instance with other fragments of the
        // same activity.
        mainViewModel = ViewModelProviders.of(requireActivity()).get(MainViewModel.class);
        // fromBundle throws IllegalArgumentException if the "records" key is missing or holds
        // null.
        ShareFragmentArgs args = ShareFragmentArgs.fromBundle(requireArguments());
        records = args.getRecords();
        // Created here but registered only while resumed.
        keyboardManager = new KeyboardManager(requireActivity());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        //pan the window so the focused input stays visible above the keyboard
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        View root = inflater.inflate(R.layout.activity_share, container, false);
        View cancelButton = root.findViewById(R.id.share_cancel);
        cancelButton.setOnClickListener(this);
        View shareSubmit = root.findViewById(R.id.share_execute);
        shareSubmit.setOnClickListener(this);
        scrollView = root.findViewById(R.id.share_scroll_view);
        // A non-empty chosen-records array builds the card immediately; otherwise the card appears
        // only after the asynchronous query returns.
        if (records.length > 0) {
            Log.d(TAG, "onCreateView: load with chose records");
            cardView = new ShareCardView(getContext());
            cardView.setRecordContent(records);
            scrollView.addView(cardView);
        } else {
            Log.d(TAG, "onCreateView: load with weekly records");
            Calendar calendar = Calendar.getInstance();
            // Cutoff is exactly seven days before now at the same time of day, passed as epoch
            // milliseconds; a share opened on day 10 at 09:00 covers records after day 3 at 09:00.
            calendar.add(Calendar.DATE, -7);
            if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
                compositeDisposable.dispose();
            }
            mainViewModel.getRecordsAfter(calendar.getTime().getTime(), this::showWeeklyCard);
        }
        AccessibilityUtils.setTitleDelegate(root.findViewById(R.id.share_titleTV));
        AccessibilityUtils.setButtonDelegate(root.findViewById(R.id.share_cancel));
        AccessibilityUtils.setButtonDelegate(root.findViewById(R.id.share_execute));
        return root;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        // postValue delivers on the main thread later, not before super.onDestroy.
        mainViewModel.triggerMore.postValue("none");
        super.onDestroy();
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean isVisible, int keyboardHeight) {
        // Saves only when the keyboard hides, and only once a card exists.
        if (!isVisible && cardView != null) {
            cardView.saveTag();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume so no callbacks arrive while paused.
        keyboardManager.unregisterKeyboardListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeated on every resume so the bottom navigation stays hidden after returning to this
        // screen.
        mainViewModel.hideNavBottom.postValue(true);
        //register keyboard listener to handle tag
        keyboardManager.registerKeyboardListener(this);
    }

    /**
     * Used by the anonymous scroll listener to read the fragment's current scroll view.
     */
    private ScrollView getScrollView() {
        return scrollView;
    }

    private void scrollToTop() {
        // Animated scroll whose changes drive topListener.
        scrollView.smoothScrollTo(0, 0);
    }
}
