/*
 * Shows a searchable list in an AlertDialog. showSpinerDialog inflates the layout, and setData
 * wires a SearchView and a ListView over an ArrayAdapter of the given strings. The dialog then
 * opens with the keyboard hidden. Each keystroke in the search field filters the adapter and is
 * forwarded to an optional text listener. Tapping a row passes that row's string and position to
 * the SearchableItem listener and closes the dialog, so that listener must be set before a row is
 * tapped.
 */
package com.torvevia.SearchableSpiner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SearchView;

import com.torvevia.R;

import java.io.Serializable;
import java.util.ArrayList;

public class SpinnerDialog implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    ArrayList<String> items;
    Activity context;
    String dTitle;
    /**
     * Created anew on each showSpinerDialog call; a row click dismisses the current one.
     */
    AlertDialog alertDialog;
    private SearchView _searchView;
    private ListView _listViewItems;
    private String _strPositiveButtonText;
    private DialogInterface.OnClickListener _onClickListener;
    private ArrayAdapter listAdapter;
    private SearchableItem _searchableItem;
    private OnSearchTextChanged _onSearchTextChanged;

    @SuppressLint("ValidFragment")
    public SpinnerDialog(Activity activity, ArrayList<String> items, String dialogTitle) {
        this.items = items;
        context = activity;
        dTitle = dialogTitle;
        _strPositiveButtonText = "CLOSE";
    }

    public void showSpinerDialog() {
        LayoutInflater factory = LayoutInflater.from(context);
        final View view = factory.inflate(R.layout.searchable_list_dialog, null);
        setData(view);

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setView(view);
        alertBuilder.setPositiveButton((_strPositiveButtonText == null) ? "CLOSE" : _strPositiveButtonText,
                _onClickListener);
        alertBuilder.setTitle(dTitle);
        alertDialog = alertBuilder.create();

        // Set on the window after create and before show, so the keyboard stays down when the
        // dialog opens.
        alertDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        alertDialog.show();
    }

    private void setData(View view) {
        SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
        _searchView = (SearchView) view.findViewById(R.id.search);
        _searchView.setSearchableInfo(searchManager.getSearchableInfo(context.getComponentName()));
        // Keeps the search field expanded instead of collapsed to an icon.
        _searchView.setIconifiedByDefault(false);
        _searchView.setOnQueryTextListener(this);
        _searchView.setOnCloseListener(this);
        _searchView.setQueryHint("Search here...");
        _searchView.clearFocus();
        InputMethodManager imgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr.hideSoftInputFromWindow(_searchView.getWindowToken(), 0);

        _listViewItems = (ListView) view.findViewById(R.id.listItems);
        listAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items);
        _listViewItems.setAdapter(listAdapter);
        _listViewItems.setTextFilterEnabled(true);

        _listViewItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the adapter, so after filtering, the item and position refer to the
                // visible rows. With items Red, Blue and Black and the query "bl", tapping the
                // first row reports Blue at position 0, not 1.
                _searchableItem.onSearchableItemClicked(listAdapter.getItem(position), position);
                alertDialog.dismiss();
            }
        });
    }

    public void setOnSearchableItemClickListener(SearchableItem searchableItem) {
        this._searchableItem = searchableItem;
    }

    public void setOnSearchTextChangedListener(OnSearchTextChanged onSearchTextChanged) {
        this._onSearchTextChanged = onSearchTextChanged;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Filtering already ran on each keystroke, so submitting only drops focus from the field.
        _searchView.clearFocus();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Empty text clears the filter and restores every item. Otherwise ArrayAdapter keeps items
        // whose text, or any space-separated word in it, starts with the query, ignoring case; so
        // "sh" keeps "Polo Shirt" but not "Brush".
        if (TextUtils.isEmpty(query)) {
            ((ArrayAdapter) _listViewItems.getAdapter()).getFilter().filter(null);
        } else {
            ((ArrayAdapter) _listViewItems.getAdapter()).getFilter().filter(query);
        }

        if (_onSearchTextChanged != null) {
            _onSearchTextChanged.onSearchTextChanged(query);
        }
        return true;
    }

    @Override
    public boolean onClose() {
        // Returning false leaves the SearchView's default close handling in place.
        return false;
    }


    /**
     * This dialog passes String items, taken from the adapter.
     */
    public interface SearchableItem<T> extends Serializable {
        void onSearchableItemClicked(T item, int position);
    }


    public interface OnSearchTextChanged {
        void onSearchTextChanged(String strText);
    }

}
