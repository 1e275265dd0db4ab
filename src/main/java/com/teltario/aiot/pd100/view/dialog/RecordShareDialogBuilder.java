/*
 * Builds a dialog that shows one record as a shareable card with a chart image, a coloured light
 * status, and name, location, time and date lines. The constructor inflates the card layout once
 * and keeps it. setChartImage and setLight write into its views at once, while the four text
 * setters only store strings. show() then fills the text views, puts default strings in place of
 * an empty name or location, and gives the card one spoken description. It then attaches the view
 * and creates and shows the dialog, so the text setters must be called before show() to have any
 * effect.
 */
package com.teltario.aiot.pd100.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.utils.AccessibilityUtils;
import com.teltario.aiot.pd100.utils.PD100Helper;

public class RecordShareDialogBuilder extends AlertDialog.Builder {

    public final Context context;
    /**
     * Inflated without a parent so it can be set up before any dialog exists; it is handed to
     * setView only in show().
     */
    public final View contentView;
    /**
     * Root of the card: its background colour follows the light value, and it carries the card's
     * spoken description.
     */
    public final ConstraintLayout layout;
    public final ImageView lightImage;
    /**
     * Value last passed to setLight, also used by show() for the spoken light text; it stays 0 if
     * setLight is never called, and the views are then not recoloured.
     */
    public int light;

    public String name;
    public String location;
    public String time;
    public String date;

    @SuppressLint("InflateParams")
    public RecordShareDialogBuilder(@NonNull Context context) {
        super(context, R.style.general_dialog);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_share_record, null);
        layout = contentView.findViewById(R.id.dialog_share_layout);
        lightImage = contentView.findViewById(R.id.dialog_share_light);
    }

    public RecordShareDialogBuilder setChartImage(Bitmap chartImage) {
        ImageView chartImageView = contentView.findViewById(R.id.dialog_share_chart_img);
        chartImageView.setImageBitmap(chartImage);
        AccessibilityUtils.setChartDelegate(chartImageView);
        return this;
    }

    public RecordShareDialogBuilder setLight(int light) {
        this.light = light;
        // Sets background colour and icon together: 0 red, 1 yellow, 2 green; any other value,
        // e.g. setLight(5), takes the default branch and shows gray.
        switch (light) {
            case 0:
                this.layout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.historyRecordRed));
                this.lightImage.setImageResource(R.drawable.ic_light_red);
                break;
            case 1:
                this.layout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.historyRecordYellow));
                this.lightImage.setImageResource(R.drawable.ic_light_yellow);
                break;
            case 2:
                this.layout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.historyRecordGreen));
                this.lightImage.setImageResource(R.drawable.ic_light_green);
                break;
            default:
                this.layout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.historyRecordGray));
                this.lightImage.setImageResource(R.drawable.ic_light_gray);
                break;
        }
        return this;
    }

    public RecordShareDialogBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public RecordShareDialogBuilder setLocation(String location) {
        this.location = location;
        return this;
    }

    public RecordShareDialogBuilder setTime(String time) {
        this.time = time;
        return this;
    }

    public RecordShareDialogBuilder setDate(String date) {
        this.date = date;
        return this;
    }

    @Override
    public AlertDialog show() {
        TextView nameView = contentView.findViewById(R.id.dialog_share_name);
        // An empty or null name is replaced by the default and written back to the field, so the
        // spoken description below uses the same text as the view.
        if (TextUtils.isEmpty(name))
            name = getContext().getString(R.string.record_dialog_share_name_default);
        nameView.setText(name);

        TextView locationView = contentView.findViewById(R.id.dialog_share_location);
        if (TextUtils.isEmpty(location))
            location = getContext().getString(R.string.record_dialog_share_location_default);
        // Unlike the name, the location is wrapped in a format string before display.
        locationView.setText(context.getString(R.string.record_dialog_share_location, location));

        TextView timeView = contentView.findViewById(R.id.dialog_share_time);
        // time and date get no default; they are inserted into their format strings as stored.
        timeView.setText(context.getString(R.string.record_dialog_share_time, time));

        TextView dateView = contentView.findViewById(R.id.dialog_share_date);
        dateView.setText(context.getString(R.string.record_dialog_share_date, date));

        // A single description for the whole card, so the name, light text, location, time and
        // date are announced together.
        layout.setContentDescription(
                layout.getContext().getString(R.string.record_dialog_title_description,
                        name,
                        PD100Helper.getLightString(light),
                        location,
                        time.replace("''", "秒").replace("'", "分"),
                        date)
        );
        AccessibilityUtils.setTextDelegate(layout);

        setView(contentView);
        // create() is used instead of super.show() so the window can be adjusted before it
        // appears.
        AlertDialog alertDialog = create();
        // Only the decor view itself is marked not important for accessibility; the card layout
        // keeps its own composed description.
        alertDialog.getWindow().getDecorView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        alertDialog.show();
        return alertDialog;
    }

}
