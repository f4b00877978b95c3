/*
 * Fetches the signed-in member's senders once, on creation, and binds the rows to the list through
 * SenderListAdapter when ListReply hands back a page. Server messages, ended sessions and failures
 * are shown by ListReply, not here.
 */
package com.quasarix.otoreport;

import android.os.Bundle;
import android.widget.ListView;

import androidx.lifecycle.ViewModelProvider;

import com.otoreport.multichipreload.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import api.ListApi;
import app.attrs.SenderListAdapter;
import app.attrs.UserViewModel;
import base.BaseActivity;

/** The member's registered senders from the server, under the title that the menu gives ("title"). */
public class ListPengirim extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setSupportActionBar(findViewById(R.id.toolbar));
        setTitle(getIntent().getStringExtra("title"));
        ListView list = findViewById(R.id.list);
        // The stored session's account number decides whose senders the server returns.
        String memberId = new ViewModelProvider(this).get(UserViewModel.class).getUserInfo().getAccountNo();
        // Offset 0 and an empty parameter list ask for one page, and no later page is requested.
        ListApi.fetch(this, memberId, "pengirim", new ArrayList<>(), 0, new ListReply(this) {
            @Override
            void onRows(ArrayList<HashMap<String, String>> rows, JSONObject page) {
                list.setAdapter(new SenderListAdapter(ListPengirim.this, rows));
                // The empty view is attached only once a page has arrived, so with zero rows the
                // no-data text takes the list's place.
                list.setEmptyView(findViewById(R.id.txtnodata));
            }
        });
    }
}
