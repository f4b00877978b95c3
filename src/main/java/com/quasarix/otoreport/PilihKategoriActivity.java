/*
 * Loads the categories for the product kind in the "jenis" extra, shows them in a list the user
 * can search, and passes the chosen one on to IsiPulsaActivity. The fetch goes through ProductApi
 * with a ListReply, and only a successful page reaches showCategories. showCategories builds the
 * adapter, the click handler and the search watcher together, so none of them exist before the
 * rows arrive.
 */
package com.quasarix.otoreport;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import androidx.lifecycle.ViewModelProvider;

import com.otoreport.multichipreload.R;
import com.quasarix.otoreport.library.AppLockScreen;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import api.ProductApi;
import app.attrs.CategoryListAdapter;
import app.attrs.UserViewModel;
import base.BaseActivity;

/**
 * The categories of the extra "jenis", narrowed by a search field through CategoryListAdapter's
 * filter. Tapping one opens IsiPulsaActivity with the extras this screen got and "kategori", the
 * category's id.
 */
public class PilihKategoriActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pilih_kategori);
        setSupportActionBar(findViewById(R.id.toolbar));
        // The title extra may hold HTML, and a missing one becomes an empty string, not null,
        // before it is formatted.
        setTitle(AppLockScreen.format(Objects.toString(getIntent().getStringExtra("title"), "")));
        String memberId = new ViewModelProvider(this).get(UserViewModel.class).getUserInfo().getAccountNo();
        // A missing "jenis" extra is sent as an empty string.
        ProductApi.fetchCategories(this, memberId,
                Objects.toString(getIntent().getStringExtra("jenis"), ""), new ListReply(this) {
                    @Override
                    void onRows(ArrayList<HashMap<String, String>> categories, JSONObject page) {
                        showCategories(categories);
                    }
                });
    }

    /**
     * Called once per successful reply; a later call would add a second watcher to the same search
     * field.
     */
    private void showCategories(ArrayList<HashMap<String, String>> items) {
        CategoryListAdapter adapter = new CategoryListAdapter(this, items);
        ListView list = findViewById(R.id.list);
        list.setAdapter(adapter);
        // The clicked row is looked up through adapter.getItem at the tapped position. putExtras
        // copies every extra this screen received, "title" and "jenis" included, before "kategori"
        // is added.
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(this, IsiPulsaActivity.class)
                .putExtras(getIntent()).putExtra("kategori", (String) adapter.getItem(position).get("itemId"))));
        ((EditText) findViewById(R.id.carikategori)).addTextChangedListener(new TextWatcher() {
            // Left empty; TextWatcher requires it.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Left empty; only the finished text matters.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit filters again with the whole current text, and CategoryListAdapter's
                // filter does the matching.
                adapter.getFilter().filter(s);
            }
        });
    }
}
