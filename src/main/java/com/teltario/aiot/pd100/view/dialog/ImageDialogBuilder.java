/*
 * Builds an alert dialog from a layout with an optional title, an optional message and an image;
 * the setters store these in fields, and the layout is filled only when show is called.
 */
package com.teltario.aiot.pd100.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.databinding.DialogViewWithImageBinding;

public class ImageDialogBuilder extends AlertDialog.Builder {

    public String title;
    public String message;
    public int image;

    @SuppressLint("InflateParams")
    public ImageDialogBuilder(@NonNull Context context) {
        super(context, R.style.general_dialog);
    }

    public View getView() {
        // A new binding is inflated on every call, so each show gets a new view built from the
        // field values at that moment.
        DialogViewWithImageBinding binding = DialogViewWithImageBinding.inflate(LayoutInflater.from(getContext()));

        // Title
        if (TextUtils.isEmpty(title)) {
            binding.customDialogTitle.setVisibility(View.GONE);
        } else {
            binding.customDialogTitle.setText(title);
        }

        // Content
        if (TextUtils.isEmpty(message)) {
            binding.customDialogContent.setVisibility(View.GONE);
        } else {
            binding.customDialogContent.setText(message);
        }

        binding.customDialogImg.setImageResource(image);
        return binding.getRoot();
    }

    @Override
    public AlertDialog show() {
        setView(getView());
        return super.show();
    }

    /* Setter */

    public ImageDialogBuilder setImage(int image) {
        this.image = image;
        return this;
    }

    /* Overridden builder methods */

    @Override
    public ImageDialogBuilder setMessage(int messageId) {
        // The text goes into the fields read by getView instead of the base builder, so the
        // standard dialog title and message stay empty; null text becomes an empty string and is
        // then hidden.
        message =  getContext().getString(messageId);
        return this;
    }

    @Override
    public ImageDialogBuilder setTitle(int titleId) {
        title =  getContext().getString(titleId);
        return this;
    }

    @Override
    public ImageDialogBuilder setMessage(@Nullable CharSequence content) {
        message = (content != null) ? content.toString() : "";
        return this;
    }

    @Override
    public ImageDialogBuilder setTitle(@Nullable CharSequence titleStr) {
        title = (titleStr != null) ? titleStr.toString() : "";
        return this;
    }
}
