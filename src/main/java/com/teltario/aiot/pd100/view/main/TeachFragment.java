package com.teltario.aiot.pd100.view.main;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.os.ConfigurationCompat;

import com.teltario.aiot.pd100.databinding.ActivityTeachBinding;
import com.teltario.aiot.pd100.databinding.ActivityTeachInfoBinding;
import com.teltario.aiot.pd100.utils.AccessibilityUtils;
import com.teltario.aiot.pd100.view.BaseFragment;
import com.teltario.aiot.pd100.view.main.recycleView.TeachAdapter;

import java.util.List;
import java.util.Locale;

/**
 * Usage guides: a list of TeachAdapter's items; a tap shows the item's page in a WebView (the
 * Chinese url on a Chinese system, urlEn otherwise). The "autoClick" argument, when it is an
 * item's index, opens that item at once. Back goes from the page to the list, then pops.
 */
public class TeachFragment extends BaseFragment implements TeachAdapter.TeachItemCallback {

    public ActivityTeachBinding teachBinding;
    public ActivityTeachInfoBinding infoBinding;
    public int autoClick;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        autoClick = requireArguments().getInt("autoClick", -1);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        teachBinding = ActivityTeachBinding.inflate(inflater, root, true);
        infoBinding = ActivityTeachInfoBinding.inflate(inflater, root, true);
        infoBinding.getRoot().setVisibility(View.GONE);
        teachBinding.teachRecyclerView.setAdapter(new TeachAdapter(this));
        teachBinding.teachTitleBack.setOnClickListener(v -> onBackPressed());
        infoBinding.teachInfoTitleBack.setOnClickListener(v -> onBackPressed());
        infoBinding.teachInfoWeb.setWebViewClient(new WebViewClient());
        infoBinding.teachInfoWeb.getSettings().setJavaScriptEnabled(true);
        AccessibilityUtils.setTitleDelegate(teachBinding.teachTitleTV);
        AccessibilityUtils.setTitleDelegate(infoBinding.teachInfoTitleTV);
        AccessibilityUtils.setButtonDelegate(teachBinding.teachTitleBack);
        AccessibilityUtils.setButtonDelegate(infoBinding.teachInfoTitleBack);

        List<TeachAdapter.TeachItem> items = TeachAdapter.TeachItem.getAllItems();
        if (autoClick >= 0 && autoClick < items.size()) {
            onClickTeachItem(items.get(autoClick));
        }
        // Opens the item once; coming back to the list keeps the list.
        autoClick = -1;
        return root;
    }

    @Override
    public void onClickTeachItem(TeachAdapter.TeachItem teachItem) {
        String language = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).getLanguage();
        String url = Locale.CHINESE.getLanguage().equals(language) ? teachItem.getUrl() : teachItem.getUrlEn();
        infoBinding.teachInfoTitleTV.setText(teachItem.getTitleResId());
        infoBinding.teachInfoWeb.loadUrl(url);
        teachBinding.getRoot().setVisibility(View.GONE);
        infoBinding.getRoot().setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        if (infoBinding.getRoot().getVisibility() == View.VISIBLE) {
            infoBinding.getRoot().setVisibility(View.GONE);
            teachBinding.getRoot().setVisibility(View.VISIBLE);
        } else {
            popBackStack();
        }
    }
}
