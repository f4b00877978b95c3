package com.quasarix.otoreport;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.lifecycle.ViewModelProvider;

import com.otoreport.multichipreload.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import api.ListApi;
import app.attrs.ComplaintListAdapter;
import app.attrs.UserViewModel;
import base.BaseActivity;

/**
 * The member's complaint tickets, ten at a time, newest first; a "show more" row at the end loads
 * the next ten. Tapping a ticket opens its thread (TiketKomplainDetailActivity).
 */
public class TiketKomplainActivity extends BaseActivity {
    private final ArrayList<HashMap<String, String>> tickets = new ArrayList<>();
    private ComplaintListAdapter adapter;
    private String memberId;
    private String nextOffset = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setSupportActionBar(findViewById(R.id.toolbar));
        setTitle(R.string.judultiketkomplain);
        memberId = new ViewModelProvider(this).get(UserViewModel.class).getUserInfo().getAccountNo();
        ListView list = findViewById(R.id.list);
        adapter = new ComplaintListAdapter(this, tickets);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            HashMap<String, String> ticket = tickets.get(position);
            if ("showmore".equals(ticket.get("iddata"))) {
                tickets.remove(position);
                adapter.notifyDataSetChanged();
                load();
            } else {
                startActivity(new Intent(this, TiketKomplainDetailActivity.class)
                        .putExtra("kodedata", ticket.get("iddata")).putExtra("status", ticket.get("status")));
            }
        });
        load();
    }

    /** Back at the front, the list loads again from its first page (a thread may have changed). */
    @Override
    protected void onRestart() {
        super.onRestart();
        nextOffset = "0";
        load();
    }

    /**
     * Loads the page from nextOffset and adds it (the first page replaces the list), with a "show
     * more" row while more tickets remain.
     */
    private void load() {
        boolean first = "0".equals(nextOffset);
        ListApi.fetch(this, memberId, "tiket", new ArrayList<>(List.of(nextOffset)), 0, new ListReply(this) {
            @Override
            void onRows(ArrayList<HashMap<String, String>> rows, JSONObject page) {
                if (first) {
                    tickets.clear();
                }
                tickets.addAll(rows);
                nextOffset = page.optString("0110");
                if ("1".equals(page.optString("1101"))) {
                    HashMap<String, String> more = new HashMap<>();
                    more.put("iddata", "showmore");
                    more.put("notiket", getString(R.string.showmore));
                    tickets.add(more);
                }
                adapter.notifyDataSetChanged();
                ((ListView) findViewById(R.id.list)).setEmptyView(findViewById(R.id.txtnodata));
            }
        });
    }
}
