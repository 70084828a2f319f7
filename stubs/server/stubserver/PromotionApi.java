/*
 * Part of the stand-in server (see StubServer): gift vouchers, from stubs/data/giftvouchers.json
 * (code, serial number, amount, minimum order, the items it gives and whether it was used). The app
 * verifies a code against its order's amount (verifyGiftVoucher), then asks for the items the
 * voucher gives (giftVoucherItems), each with its name, category and tax category from items.json.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

final class PromotionApi {

    private PromotionApi() {
    }

    static void register(final StubServer server) {
        server.onId("verifyGiftVoucher", request -> {
            JSONObject voucher = server.find("giftvouchers", "VoucherCode", request.field("voucherCode"));
            String refusal = refusal(voucher, request.field("voucherCode"));
            if (refusal != null) {
                return StubServer.refused(refusal);
            }
            double minimum = Double.parseDouble(voucher.getString("MinOrderAmount"));
            if (Double.parseDouble(request.field("orderAmount")) < minimum) {
                return StubServer.refused(String.format("Gift voucher %s needs an order of Rs %.2f or more.", voucher.getString("VoucherCode"), minimum));
            }
            JSONObject row = new JSONObject(voucher.toString());
            row.remove("Items");
            row.remove("Used");
            return StubServer.ok(new JSONArray().put(row));
        });

        server.onId("giftVoucherItems", request -> {
            JSONObject voucher = server.find("giftvouchers", "VoucherCode", request.field("voucherCode"));
            String refusal = refusal(voucher, request.field("voucherCode"));
            if (refusal != null) {
                return StubServer.refused(refusal);
            }
            JSONArray gives = voucher.getJSONArray("Items");
            JSONArray rows = new JSONArray();
            for (int i = 0; i < gives.length(); i++) {
                JSONObject give = gives.getJSONObject(i);
                JSONObject item = server.find("items", "Id", give.getString("ItemId"));
                rows.put(new JSONObject(give.toString()).put("DisplayName", item.getString("DisplayName"))
                        .put("CategoryName", item.getString("NewDisplayCategoryName")).put("TaxCategoryId", item.getString("TaxCategoryId")));
            }
            return StubServer.ok(rows);
        });
    }

    /** Why a code can't be used, or null when it can. */
    private static String refusal(JSONObject voucher, String code) throws Exception {
        if (voucher == null) {
            return "Gift voucher " + code + " is not valid.";
        }
        return "1".equals(voucher.getString("Used")) ? "Gift voucher " + voucher.getString("VoucherCode") + " has already been used." : null;
    }
}
