package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The product catalogue of the stand-in server: categories per jenis (the kind a product screen
 * asks for, e.g. "VOUCHERDATA") and products per jenis or per category. produk/kategori answers the
 * categories of "jenis" ("0101": itemId, nama, keterangan, gambar, baru); produk/daftar the products of
 * "jenis", or of its category "kategori" when one is given ("0101": kode, bnama, nama). The products
 * the catalogue starts with may be scheduled (SchedulePart.products).
 */
public final class ProductPart implements Part {
    public final List<Category> categories = new ArrayList<>(List.of(
            new Category("VOUCHERDATA", "VTSEL", "Voucher Telkomsel", "Voucher data Telkomsel", "1"),
            new Category("VOUCHERDATA", "VISAT", "Voucher Indosat", "Voucher data Indosat", "0")));
    public final List<Product> products = new ArrayList<>(List.of(
            new Product("PREPAID", "", "S10", "TELKOMSEL", "Telkomsel 10.000"),
            new Product("PREPAID", "", "I10", "INDOSAT", "Indosat 10.000"),
            new Product("VOUCHERDATA", "VTSEL", "VTS5", "TELKOMSEL", "Voucher Data Telkomsel 5 GB"),
            new Product("VOUCHERDATA", "VISAT", "VIS5", "INDOSAT", "Voucher Data Indosat 5 GB")));

    @Override
    public void register(StubServer server, State state) {
        for (Product p : products) {
            server.part(SchedulePart.class).products.put(p.kode(), new String[]{p.nama(), p.bnama()});
        }
        server.on("produk/kategori", this::categories);
        server.on("produk/daftar", this::products);
    }

    private JSONObject categories(Call call) throws Exception {
        JSONArray rows = new JSONArray();
        for (Category c : categories) {
            if (c.jenis().equals(call.param("jenis"))) {
                rows.put(new JSONObject().put("itemId", c.id()).put("nama", c.nama()).put("keterangan", c.keterangan())
                        .put("gambar", "").put("baru", c.baru()));
            }
        }
        return call.ok().put("0101", rows);
    }

    private JSONObject products(Call call) throws Exception {
        JSONArray rows = new JSONArray();
        for (Product p : products) {
            if (p.jenis().equals(call.param("jenis"))
                    && (call.param("kategori").isEmpty() || p.kategori().equals(call.param("kategori")))) {
                rows.put(new JSONObject().put("kode", p.kode()).put("bnama", p.bnama()).put("nama", p.nama()));
            }
        }
        return call.ok().put("0101", rows);
    }

    /** A category of a jenis; baru "1" marks it new. */
    public record Category(String jenis, String id, String nama, String keterangan, String baru) {
    }

    /** A product of a jenis and, when it has one, of a category (kategori ""); bnama is the provider. */
    public record Product(String jenis, String kategori, String kode, String bnama, String nama) {
    }
}
