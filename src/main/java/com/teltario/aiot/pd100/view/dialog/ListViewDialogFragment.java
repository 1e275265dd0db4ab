/*
 * Shows a full-width list of sort options anchored to the bottom of the screen; the current option
 * goes to the adapter, and the chosen one is reported through a click listener. The options come
 * from the sort_type string array. A click forwards the item view to clickListener and then
 * dismisses the dialog.
 */
package com.teltario.aiot.pd100.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.view.DividerItemDecoratorWithoutLast;
import com.teltario.aiot.pd100.view.main.recycleView.SortAdapter;

public class ListViewDialogFragment extends DialogFragment {
    private static final String TAG = "ListViewDialogFragment";

    public String currentItem = "";
    public View.OnClickListener clickListener;

    private void onItemClick(View view) {
        // clickListener is called without a null check, so setListener must be called before any
        // item can be clicked.
        clickListener.onClick(view);
        dismiss();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // The window attributes are copied, changed and set back, which anchors the dialog at the
        // bottom and applies the DialogAnimation style to its window animations.
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(getDialog().getWindow().getAttributes());
        wmlp.gravity = Gravity.BOTTOM;
        wmlp.windowAnimations = R.style.DialogAnimation;

        getDialog().getWindow().setAttributes(wmlp);
        View v = inflater.inflate(R.layout.dialog_listview, container);

        RecyclerView list = v.findViewById(R.id.sortList);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter gets the option strings, the current choice and onItemClick as its click
        // callback.
        SortAdapter adapter = new SortAdapter(
                getResources().getStringArray(R.array.sort_type),
                currentItem,
                this::onItemClick);

        // Rows are separated with the divider drawable through DividerItemDecoratorWithoutLast.
        list.addItemDecoration(
                new DividerItemDecoratorWithoutLast(
                        ResourcesCompat.getDrawable(
                                getResources(), R.drawable.divider, null)));
        list.setAdapter(adapter);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null) {
            // Width is set to match the parent and height to wrap the list; with the bottom
            // gravity set in onCreateView, the list spans the full bottom edge.
            dialog.getWindow().setLayout( WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }

    }

    /**
     * Set the currently selected sort item
     *
     * @param sortInfo sort string
     */
    public ListViewDialogFragment setCurrentItem(String sortInfo) {
        currentItem = sortInfo;
        return this;
    }

    /**
     * When click item to do
     *
     * @param listener OnClickListener
     */
    public ListViewDialogFragment setListener(View.OnClickListener listener) {
        clickListener = listener;
        return this;
    }
}
