/*
 * Shows history-sync progress as the pull-down header of a SpringView list. getView inflates the
 * layout and keeps the text and progress bar, which setStatus then switches for each SyncStatus.
 * setDataCount stores the counts that the SYNCING message formats, so call it before
 * setStatus(SYNCING). setStatusDelay defers setStatus through a Handler, and the drag and
 * animation callbacks only log.
 */
package com.teltario.aiot.pd100.view.main.view;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teltario.aiot.pd100.R;
import com.liaoinstan.springview.container.BaseHeader;

public class HistoryHeader extends BaseHeader {
    /**
     * Used only to format the SYNCING message with its two counts.
     */
    public final Context context;

    public enum SyncStatus {
        INIT, START, SYNCING, FINISH, ERROR, NO_NEW_DATA;

        /**
         * Builds a new array on each call, in declaration order.
         */
        public static SyncStatus[] allStatuses() {
            return new SyncStatus[]{ INIT, START, SYNCING, FINISH, ERROR, NO_NEW_DATA };
        }
    }

    public TextView text;
    public ProgressBar progressBar;
    /**
     * Both counts stay 0 until setDataCount runs, so an early SYNCING shows 0 of 0.
     */
    public int dataCount;
    public int dataTotal = 0;

    public HistoryHeader(Context context) {
        this.context = context;
    }

    public String getCurrentText() {
        // Returns an empty string until getView has bound the text view.
        return text != null ? text.getText().toString() : "";
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        // Passing false leaves attaching the header view to the SpringView.
        View headerView = inflater.inflate(R.layout.history_header, viewGroup, false);
        text = headerView.findViewById(R.id.HistoryHeader_Text);
        text.setText(R.string.history_fragment_header_start);
        progressBar = headerView.findViewById(R.id.HistoryHeader_Progressbar);
        return headerView;
    }

    @Override
    public void onStartAnim() {
        Log.d("HistoryHeader", "onStartAnim");
    }

    @Override
    public void onDropAnim(View rootView, int headerHeight) {
    }

    @Override
    public void onLimitDes(View rootView, boolean upORdown) {
        Log.d("HistoryHeader", "onLimitDes:" + upORdown);
    }

    @Override
    public void onFinishAnim() {
        // 動畫結束
        Log.d("HistoryHeader", "onFinishAnim");
    }

    @Override
    public void onPreDrag(View rootView) {
        // 顯示前調用
        Log.d("HistoryHeader", "onPreDrag");
    }

    @Override
    public void onFinishDrag(View rootView) {
        // 顯示後調用
        Log.d("HistoryHeader", "onFinishDrag");
    }

    @Override
    public void onResetAnim() {
        // 隱藏後調用
        Log.d("HistoryHeader", "onResetAnim");
    }

    public void setDataCount(int dataCount, int dataTotal) {
        this.dataCount = dataCount;
        this.dataTotal = dataTotal;
    }

    /**
     * Requires getView to have run, since text and progressBar are null before it; a null status
     * throws on the switch.
     */
    public void setStatus(SyncStatus status) {
        switch (status) {
            case INIT: {
                // Initial status
                text.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                break;
            }
            case START: {
                // Start process data
                text.setText(R.string.history_fragment_header_start);
                text.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                break;
            }
            case SYNCING: {
                // Process data in progress
                String newText = context.getString(R.string.history_fragment_header_syncing, dataCount, dataTotal);
                text.setText(newText);
                text.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                break;
            }
            // Both cases deliberately show the same finished message.
            case FINISH:
            case NO_NEW_DATA: {
                // Process data finished
                text.setText(R.string.history_fragment_header_finish);
                text.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                break;
            }
            case ERROR: {
                text.setText(R.string.history_fragment_header_error);
                text.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                break;
            }
        }
    }

    public void setStatusDelay(SyncStatus status, int delayMillis) {
        Log.d("HistoryHeader", "setStatusDelay: " + status.toString() + " in "+ delayMillis + " ms");
        // The Handler binds to the calling thread's Looper, so this must be called from such a
        // thread. Earlier posts are never cancelled, so whichever delay ends last sets the final
        // status.
        new Handler().postDelayed(() -> applyStatus(status), delayMillis);
    }

    private void applyStatus(SyncStatus status) {
        setStatus(status);
    }

}
