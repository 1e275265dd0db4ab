/*
 * Lists, searches, adds, deletes and favorites tags of one type, name or location, chosen by the
 * tagType navigation argument. On resume it reads the plain and favorite lists from the CSV file
 * picked by tag type and system language, gives them to a TagListAdapter, and observes the view
 * model's tagList and favoriteTagList. Each emission is sorted with a locale collator, written
 * back to the matching CSV file, and shown by refreshing the adapter. Typing in the search field
 * swaps in a TagItemAdapter over filtered copies, and clearing the field restores the main
 * adapter. onPause removes the observers and posts empty lists.
 */
package com.teltario.aiot.pd100.view.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.os.ConfigurationCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.utils.AccessibilityUtils;
import com.teltario.aiot.pd100.utils.CsvUtils;
import com.teltario.aiot.pd100.utils.KeyboardManager;
import com.teltario.aiot.pd100.view.BaseFragment;
import com.teltario.aiot.pd100.view.dialog.EditTextDialogBuilder;
import com.teltario.aiot.pd100.view.main.recycleView.TagItemAdapter;
import com.teltario.aiot.pd100.view.main.recycleView.TagListAdapter;
import com.teltario.aiot.pd100.viewmodel.MainViewModel;

import io.reactivex.annotations.NonNull;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Add/manage Tag
 */
public class TagFragment extends BaseFragment implements View.OnClickListener, TextWatcher, TagItemAdapter.onTagListener, KeyboardManager.KeyboardVisibilityListener {

    private static final String TAG = "TagFragment";

    /**
     * TYPE_NAME and TYPE_LOCATION select the CSV files and titles; TYPE_SEARCH is handed to the
     * adapter built for search results.
     */
    public static final int TYPE_FAVORITE = 0;
    public static final int TYPE_LOCATION = 1;
    public static final int TYPE_NAME = 2;
    public static final int TYPE_SEARCH = 3;

    public TextView addButton, searchCancelButton;
    public View addDivider;
    public MainViewModel viewModel;
    /**
     * Replaced in onResume by the CSV read results. After postValue the observers receive these
     * same list objects and sort them in place.
     */
    public List<String> favoriteTags = new ArrayList<>();
    public List<String> tags = new ArrayList<>();
    public RecyclerView recyclerView;
    public CsvUtils csvUtils;
    public EditText searchEditText;
    public TagListAdapter adapter;
    public KeyboardManager keyboardManager;
    public int tagType;
    /**
     * Handles plain-tag emissions: sorts the list, saves it with the favorite flag false, then
     * refreshes the main adapter.
     */
    public final Observer<List<String>> tagObserver = new Observer<List<String>>() {
        @Override
        public void onChanged(List<String> t) {
            sortTags(t);
            Log.v(TAG, "onTagChanged: [" + tagType + "] " + t.toString());

            // Resources.getSystem() gives the device configuration, so the first device locale
            // decides the file: language "zh" selects the Name or Location file, anything else the
            // English one.
            String appLanguage = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).getLanguage();
            Log.d(TAG, "getTagAdapter: current language = " + appLanguage);

            //write tag
            if (tagType == TYPE_NAME) {
                if (Locale.CHINESE.getLanguage().equals(appLanguage))
                    csvUtils.writeCSV(CsvUtils.CsvFile.Name, false, t);
                else
                    csvUtils.writeCSV(CsvUtils.CsvFile.EnglishName, false, t);
            } else if (tagType == TYPE_LOCATION) {
                if (Locale.CHINESE.getLanguage().equals(appLanguage))
                    csvUtils.writeCSV(CsvUtils.CsvFile.Location, false, t);
                else
                    csvUtils.writeCSV(CsvUtils.CsvFile.EnglishLocation, false, t);
            }
            adapter.notifyDataSetChanged();
        }
    };
    /**
     * Same flow as tagObserver, but writes the favorite section (flag true) of the same CSV file.
     */
    public final Observer<List<String>> favoriteObserver = new Observer<List<String>>() {
        @Override
        public void onChanged(List<String> t) {
            sortTags(t);
            Log.d(TAG, "onFavoriteChanged: [" + tagType + "] " + t.toString());

            String appLanguage = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).getLanguage();
            Log.d(TAG, "getTagAdapter: current language = " + appLanguage);

            //write tag
            if (tagType == TYPE_NAME) {
                if (Locale.CHINESE.getLanguage().equals(appLanguage))
                    csvUtils.writeCSV(CsvUtils.CsvFile.Name, true, t);
                else
                    csvUtils.writeCSV(CsvUtils.CsvFile.EnglishName, true, t);
            } else if (tagType == TYPE_LOCATION) {
                if (Locale.CHINESE.getLanguage().equals(appLanguage))
                    csvUtils.writeCSV(CsvUtils.CsvFile.Location, true, t);
                else
                    csvUtils.writeCSV(CsvUtils.CsvFile.EnglishLocation, true, t);
            }
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Empty input is ignored. The dialog is given the current tags as a block list and a length
     * limit, and posting the mutated list lets tagObserver sort, save and redraw it. The dialog is
     * dismissed either way.
     */
    private void addTag(EditTextDialogBuilder dialog, DialogInterface dialogInterface, int which) {
        String text = dialog.getText();
        if (!text.isEmpty()) {
            tags.add(text);
            viewModel.tagList.postValue(tags);
        }
        dialogInterface.dismiss();
    }

    @Override
    public void afterTextChanged(Editable s) {
        String search = s.toString();
        // Each keystroke builds a new adapter over freshly filtered copies and hides the add row,
        // so no tag can be added mid-search.
        if (s.length() > 0) {//search
            searchCancelButton.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(new TagItemAdapter(TYPE_SEARCH, filterTags(tags, search), filterTags(favoriteTags, search), this));
            addButton.setVisibility(View.GONE);
            addDivider.setVisibility(View.GONE);
        } else {//clear
            searchCancelButton.setVisibility(View.GONE);
            // Reinstalls the main adapter, which still holds the full lists.
            recyclerView.setAdapter(adapter);
            addButton.setVisibility(View.VISIBLE);
            addDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Case-sensitive substring match, and an empty search keeps every tag; searching "Park" in
     * ["City Park", "park"] returns ["City Park"].
     */
    public final List<String> filterTags(List<String> input, String search) {
        List<String> output = new ArrayList<>();
        for (String tag : input) {
            if (tag.contains(search)) {
                output.add(tag);
            }
        }
        return output;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, "onClick: ");
        int id = v.getId();
        if (id == R.id.tag_add) {
            Context context = getContext();
            // getContext is null once the fragment is detached; the dialog is skipped then.
            if (context != null) {
                EditTextDialogBuilder dialog = new EditTextDialogBuilder(context);
                // The dialog title reuses the add button's text, which onCreateView set per tag
                // type.
                dialog.setTitle(((TextView) v).getText()).
                        setHint(getString(R.string.record_fragment_hint)).
                        setBlockList(tags, getString(R.string.record_fragment_dialog_warning_same_item)).
                        setMaxLength(getResources().getInteger(R.integer.tag_item_name_max_length), getString(R.string.record_fragment_hint)).
                        setCancelable(false).
                        setPositiveButton(R.string.dialog_ok, (dialogInterface, which) -> addTag(dialog, dialogInterface, which)).
                        setNegativeButton(R.string.cancel, null).
                        show();
            }
        } else if (id == R.id.tag_title_back) {
            popBackStack();
        } else if (id == R.id.tag_search_cancel) {//clearing the text also resets the list through afterTextChanged
            searchEditText.setText("");
            searchEditText.clearFocus();
            // Clearing focus alone does not close the soft keyboard, so it is hidden explicitly.
            keyboardManager.hideKeyboardFrom(getContext(), searchEditText);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);
        // fromBundle reads the tag type that the rest of the fragment branches on.
        TagFragmentArgs args = TagFragmentArgs.fromBundle(requireArguments());
        tagType = args.getTagType();
        viewModel = ViewModelProviders.of(requireActivity()).get(MainViewModel.class);
        keyboardManager = new KeyboardManager(requireActivity());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        View v = inflater.inflate(R.layout.activity_tag, container, false);

        ImageView backButton = v.findViewById(R.id.tag_title_back);
        backButton.setOnClickListener(this);

        recyclerView = v.findViewById(R.id.tag_recycler_view);
        searchEditText = v.findViewById(R.id.tag_search);
        searchEditText.setRawInputType(InputType.TYPE_CLASS_TEXT);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchEditText.addTextChangedListener(this);
        searchCancelButton = v.findViewById(R.id.tag_search_cancel);
        searchCancelButton.setOnClickListener(this);

        TextView title = v.findViewById(R.id.tag_titleTV);

        addDivider = v.findViewById(R.id.tag_add_divider);
        addButton = v.findViewById(R.id.tag_add);
        addButton.setOnClickListener(this);

        AccessibilityUtils.setTitleDelegate(title);
        AccessibilityUtils.setButtonDelegate(backButton);
        AccessibilityUtils.setButtonDelegate(addButton);
        AccessibilityUtils.setButtonDelegate(searchCancelButton);

        // Any other type gets an empty title and add label.
        if (tagType == TYPE_LOCATION) {
            title.setText(R.string.tag_fragment_title_location);
            addButton.setText(R.string.tag_add_location);
        } else if (tagType == TYPE_NAME) {
            title.setText(R.string.tag_fragment_title_name);
            addButton.setText(R.string.tag_add_name);
        } else {
            title.setText("");
            addButton.setText("");
        }
        return v;
    }

    private void sortTags(List<String> t) {
        sortList(t);
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean isVisible, int keyboardHeight) {
        Log.d(TAG, "onKeyboardVisibilityChanged: " + isVisible + ", diff:" + keyboardHeight);
        // Dropping focus when the keyboard hides removes the search cursor; the text and the
        // filter stay as they are.
        if (!isVisible) {
            searchEditText.clearFocus();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Observers are attached again in onResume with the same view lifecycle owner.
        viewModel.tagList.removeObservers(getViewLifecycleOwner());
        viewModel.favoriteTagList.removeObservers(getViewLifecycleOwner());

        // This will ensure that the previous tag list data won't be used first when using LiveData.observe.
        viewModel.tagList.postValue(new ArrayList<>());
        viewModel.favoriteTagList.postValue(new ArrayList<>());
        keyboardManager.unregisterKeyboardListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetched on each resume because the lists are read again every time.
        csvUtils = CsvUtils.getInstance(getContext());

        //read tag
        String appLanguage = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).getLanguage();
        Log.d(TAG, "getTagAdapter: current language = " + appLanguage);
        // Only name and location types reload; other types keep the lists they already hold.
        if (Locale.CHINESE.getLanguage().equals(appLanguage)) {
            if (tagType == TYPE_NAME) {
                favoriteTags = csvUtils.readCSV(CsvUtils.CsvFile.Name, true);
                tags = csvUtils.readCSV(CsvUtils.CsvFile.Name, false);
            } else if (tagType == TYPE_LOCATION) {
                favoriteTags = csvUtils.readCSV(CsvUtils.CsvFile.Location, true);
                tags = csvUtils.readCSV(CsvUtils.CsvFile.Location, false);
            }
        } else {
            if (tagType == TYPE_NAME) {
                favoriteTags = csvUtils.readCSV(CsvUtils.CsvFile.EnglishName, true);
                tags = csvUtils.readCSV(CsvUtils.CsvFile.EnglishName, false);
            } else if (tagType == TYPE_LOCATION) {
                favoriteTags = csvUtils.readCSV(CsvUtils.CsvFile.EnglishLocation, true);
                tags = csvUtils.readCSV(CsvUtils.CsvFile.EnglishLocation, false);
            }
        }

        // A new adapter is built over the freshly read lists each time the screen resumes.
        adapter = new TagListAdapter(tagType, viewModel, tags, favoriteTags);
        recyclerView.setAdapter(adapter);
        viewModel.tagList.observe(getViewLifecycleOwner(), tagObserver);
        viewModel.favoriteTagList.observe(getViewLifecycleOwner(), favoriteObserver);
        //update list display
        viewModel.favoriteTagList.postValue(favoriteTags);
        viewModel.tagList.postValue(tags);
        keyboardManager.registerKeyboardListener(this);
    }

    public final void sortList(List<String> list) {
        // Sorts in place using compareTags.
        Collections.sort(list, TagFragment::compareTags);
    }

    @Override
    public void onDelete(int position, String content) {
        // Search results forward deletions to the main adapter so the full list is updated.
        adapter.onDelete(position, content);
    }

    @Override
    public void onFavorite(int position, boolean isFavorite, String content) {
        // Likewise forwards favorite toggles from search results to the main adapter.
        adapter.onFavorite(position, isFavorite, content);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Collation follows language rules rather than character codes; under an English default
     * locale, "apple" sorts before "Banana" even though 'B' has a lower code than 'a'.
     */
    public static int compareTags(String t1, String t2) {
        Collator collator = Collator.getInstance(Locale.getDefault());
        return collator.compare(t1, t2);
    }
}
