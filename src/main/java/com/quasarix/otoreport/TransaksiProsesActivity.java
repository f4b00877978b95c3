/*
 * Shows one transaction in a single text view by filling the detailtransaksi string with seven
 * intent extras, from kodetransaksi to harga, in a fixed order.
 */
package com.quasarix.otoreport;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.otoreport.multichipreload.R;

import base.BaseActivity;

/** The transaction a QRIS payment started, as QrisPaymentCallback hands it over. */
public class TransaksiProsesActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaksi_proses);
        // The order of the extras below must match the placeholders of the detailtransaksi string
        // resource.
        Intent data = getIntent();
        ((TextView) findViewById(R.id.detailtransaksi)).setText(getString(R.string.detailtransaksi,
                data.getStringExtra("kodetransaksi"), data.getStringExtra("keterangan"), data.getStringExtra("tanggal"),
                data.getStringExtra("produk"), data.getStringExtra("tujuan"), data.getStringExtra("status"),
                data.getStringExtra("harga")));
    }
}
