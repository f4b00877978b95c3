package com.quasarix.otoreport;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.otoreport.multichipreload.R;
import com.quasarix.otoreport.library.AppLockScreen;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import api.ProductApi;
import app.attrs.UserViewModel;
import base.BaseActivity;

/**
 * The products of the extra "jenis" (of its category "kategori" when PilihKategoriActivity opened
 * this screen), under a destination field labelled by "descnotujuan". In schedule mode
 * ("modejadwal" "1") choosing a product hands the server's product reply ("output"), the product's
 * code ("id") and the typed destination ("tujuan"), with the extras this screen got, to
 * JadwalTrxActivity, whose add dialog then opens filled; this screen leaves. Buying is not here.
 */
public class IsiPulsaActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_isi_pulsa);
        setSupportActionBar(findViewById(R.id.toolbar));
        Intent intent = getIntent();
        setTitle(AppLockScreen.format(Objects.toString(intent.getStringExtra("title"), "")));
        ((TextView) findViewById(R.id.textnomortujuan)).setText(intent.getStringExtra("descnotujuan"));
        EditText destination = findViewById(R.id.nomortujuan);
        String memberId = new ViewModelProvider(this).get(UserViewModel.class).getUserInfo().getAccountNo();
        ProductApi.fetchProducts(this, memberId,
                Objects.toString(intent.getStringExtra("jenis"), ""), Objects.toString(intent.getStringExtra("kategori"), ""),
                new ListReply(this) {
                    @Override
                    void onRows(ArrayList<HashMap<String, String>> products, JSONObject page) {
                        ArrayList<String> names = new ArrayList<>();
                        for (HashMap<String, String> product : products) {
                            names.add(product.get("nama"));
                        }
                        ListView list = findViewById(R.id.list);
                        list.setAdapter(new ArrayAdapter<>(IsiPulsaActivity.this, android.R.layout.simple_list_item_1, names));
                        list.setOnItemClickListener((parent, view, position, id) -> {
                            if ("1".equals(intent.getStringExtra("modejadwal"))) {
                                // CLEAR_TOP ends the schedule screen that opened the product
                                // screens and those above it; the one started here takes its place.
                                startActivity(new Intent(IsiPulsaActivity.this, JadwalTrxActivity.class).putExtras(intent)
                                        .putExtra("output", page.toString())
                                        .putExtra("id", products.get(position).get("kode"))
                                        .putExtra("tujuan", destination.getText().toString())
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                finish();
                            }
                        });
                    }
                });
    }
}
