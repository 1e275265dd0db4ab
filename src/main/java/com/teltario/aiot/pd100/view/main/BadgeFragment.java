/*
 * Shows the badge screen: a pager of badge classes above a list of the archived badges of the
 * selected class, plus a weekly washing count. onCreateView builds both adapters from
 * BadgeUtils.getAllBadgeClass() and starts the list at the first class. A page-change callback
 * then swaps the list contents whenever another class is selected. Each onResume starts two
 * database queries on the io scheduler and handles their results on the main thread. One updates
 * the weekly count text and its spoken description; the other sets the green-light class count and
 * refreshes the pager and, while that class is selected, the list. Both subscriptions are passed
 * to addDisposable.
 */
package com.teltario.aiot.pd100.view.main;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.repository.db.Badge;
import com.teltario.aiot.pd100.repository.db.RecordDatabase;
import com.teltario.aiot.pd100.utils.AccessibilityUtils;
import com.teltario.aiot.pd100.utils.BadgeUtils;
import com.teltario.aiot.pd100.view.BaseFragment;
import com.teltario.aiot.pd100.view.main.recycleView.BadgeAdapter;
import com.teltario.aiot.pd100.view.main.recycleView.BadgeClassAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class BadgeFragment extends BaseFragment {

    public ViewPager2 viewPager;
    public BadgeClassAdapter classAdapter;
    /**
     * One adapter instance serves the list for every class; a page change replaces its badges
     * rather than the adapter.
     */
    public BadgeAdapter badgeAdapter;
    public TextView countView;
    /**
     * Carries the spoken text for the weekly count, rebuilt each time the count changes.
     */
    public View countLayout;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");

        View view = inflater.inflate(R.layout.activity_badge, container, false);

        countView = view.findViewById(R.id.badge_count);
        // Placeholder shown until the weekly query returns.
        countView.setText("0");

        view.findViewById(R.id.badge_title_back).setOnClickListener(this::onBackClicked);

        viewPager = view.findViewById(R.id.badge_class_view_pager);

        // Read once and captured by the page transformer, so the spacing stays based on the class
        // count at creation.
        int total = BadgeUtils.getAllBadgeClass().size();
        List<BadgeUtils.BadgeClass> badgeClasses = BadgeUtils.getAllBadgeClass();
        classAdapter = new BadgeClassAdapter(badgeClasses);
        // With no classes the list starts empty instead of failing on get(0).
        if (badgeClasses.size() > 0) {
            badgeAdapter = new BadgeAdapter(badgeClasses.get(0).getArchivedBadges());
        } else {
            badgeAdapter = new BadgeAdapter(new BadgeUtils.Badge[0]);
        }

        viewPager.setAdapter(classAdapter);
        // Keeps every class page attached, since the transformer moves all of them.
        viewPager.setOffscreenPageLimit(total);
        viewPager.setPageTransformer((page, position) -> transformPage(total, page, position));

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The class is looked up again by position, so the list follows whatever
                // getAllBadgeClass returns at that moment; the whole list is redrawn because every
                // badge may differ.
                badgeAdapter.setBadges(BadgeUtils.getAllBadgeClass().get(position).getArchivedBadges());
                badgeAdapter.notifyDataSetChanged();
            }
        });

        RecyclerView contentView = view.findViewById(R.id.badge_content_recycler_view);
        contentView.setAdapter(badgeAdapter);

        countLayout = view.findViewById(R.id.badge_count_layout);
        AccessibilityUtils.setTitleDelegate(view.findViewById(R.id.badge_title));
        AccessibilityUtils.setTextDelegate(countLayout);
        return view;
    }

    /**
     * Shifts each page against its scroll by position * -(total * 60) px. With 3 classes, a page
     * one step ahead (position 1) moves by -180 px, which draws the neighbouring pages in. The
     * sign flips for right-to-left layouts, and vertical pagers shift along Y instead of X.
     */
    private void transformPage(int total, View page, float position) {
        int offsetPixel = 60;
        float offset = position * -(total * offsetPixel);
        if (viewPager.getOrientation() == ViewPager2.ORIENTATION_HORIZONTAL) {
            if (ViewCompat.getLayoutDirection(viewPager) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                page.setTranslationX(-offset);
            } else {
                page.setTranslationX(offset);
            }
        } else {
            page.setTranslationY(offset);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, " onResume");

        // Runs on every resume, so both counts are reloaded after returning from another screen;
        // each resume adds two new subscriptions.
        addDisposable(RecordDatabase.getInstance(getContext()).badgeDao()
                .getBadgeWithKindContinues("week_washing")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showWeekCount, this::onWeekError));

        addDisposable(RecordDatabase.getInstance(getContext()).badgeDao()
                .getBadgeWithKindContinues("washing_green")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showGreenBadges, this::onGreenError));
    }

    private void onBackClicked(View view) {
        popBackStack();
    }

    private void showWeekCount(List<Badge> badges) {
        if (badges.size() != 0) {
            Badge week = badges.get(0);
            // Only the first returned row counts; its times value is cut to an int, and an empty
            // result shows 0.
            countView.setText(String.valueOf((int) week.getTimes()));
        } else {
            countView.setText(String.valueOf(0));
        }
        // Built from the text on screen, so the spoken count always matches the displayed number.
        countLayout.setContentDescription(getString(R.string.badge_fragment_week_description, countView.getText()));
    }

    private void onWeekError(Throwable throwable) {
        Log.e(TAG, "week_washing: ", throwable);
    }

    private void showGreenBadges(List<Badge> badges) {
        Log.e(TAG, "getBadgeWithKindContinues: " + badges.toString());
        BadgeUtils.BadgeClass badgeClass = BadgeUtils.BadgeClass.GreenLight;
        Log.d(TAG, "getBadgeWithKindContinues: size = " + badges.size());
        // Same rule as the weekly count: the first row's times as an int, or 0 when the query
        // returns nothing.
        if (badges.size() != 0) {
            Badge badge = badges.get(0);
            badgeClass.setCount((int) badge.getTimes());
        } else {
            badgeClass.setCount(0);
        }
        // The pager is refreshed in full so the green-light page shows its new count.
        if (null != classAdapter) {
            classAdapter.setClass(badgeClass);
            classAdapter.notifyDataSetChanged();
            Log.d(TAG, "getBadgeWithKindContinues: badgeClassAdapter changed");
        }
        // The list shows the selected page's class, so it changes only while that is this class.
        if (null != badgeAdapter && BadgeUtils.getAllBadgeClass().get(viewPager.getCurrentItem()) == badgeClass) {
            badgeAdapter.setBadges(badgeClass.getArchivedBadges());
            badgeAdapter.notifyDataSetChanged();
            Log.d(TAG, "getBadgeWithKindContinues: badgeAdapter changed");
        }
    }

    private void onGreenError(Throwable throwable) {
        Log.e(TAG, "washing_green: ", throwable);
    }
}
