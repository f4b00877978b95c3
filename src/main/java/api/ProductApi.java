package api;

import android.content.Context;

import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ResponseListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The product catalogue: the categories of a jenis ("PREPAID", "VOUCHERDATA"…), and the products
 * of a jenis or, with a kategori that is not empty, of one of its categories.
 */
public final class ProductApi {
    private ProductApi() {
    }

    public static void fetchCategories(Context context, String memberId, String jenis, ResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("idmember", memberId);
        params.put("jenis", jenis);
        Api.post(context, "produk/kategori", params, listener);
    }

    public static void fetchProducts(Context context, String memberId, String jenis, String kategori, ResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("idmember", memberId);
        params.put("jenis", jenis);
        params.put("kategori", kategori);
        Api.post(context, "produk/daftar", params, listener);
    }
}
