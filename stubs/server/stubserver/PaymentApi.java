/*
 * Part of the stand-in server (see StubServer): placing an order. The payment modes a distributor
 * may tender (payment_modes, from stubs/data/paymodes.json), the bonus cheques (getBonusChequeInfo,
 * stubs/data/bonuscheques.json) and the order itself (saveOrder).
 *
 * A bonus cheque row: ChequeNo, DistributorId (whose cheque it is), Amount, BalanceAmount,
 * Reusable (false: it can be tendered only once, whatever is left), Tendered (how often it was),
 * ExpiresInDays (days from today; negative: expired). Its answer is computed from these.
 *
 * saveOrder takes form_data (the distributor form, "key=value&..."), order_items (the order lines)
 * and tenders. It checks the log, each line's stock at the stock point and each bonus cheque, then
 * appends the order to OrdersApi's orders table with a new number, lowers the stock (items.json)
 * and takes the cheques' amounts off their balances; the gift vouchers of its lines become used.
 * Bonus cheques are the only tender settled here: cash is paid at the branch and online payments
 * from My Orders, so the order is "paid" only when its bonus cheques cover it, else "unpaid". The row also keeps the tenders (Tenders[]:
 * PaymentId, Description, Amount, VoucherId) and the delivery mode.
 */
package stubserver;

import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class PaymentApi {

    private PaymentApi() {
    }

    static void register(final StubServer server) {
        server.onId("payment_modes", request -> {
            if (server.find("distributors", "DistributorId", request.field("distributor_no")) == null) {
                return StubServer.refused("Distributor not found");
            }
            return StubServer.ok(server.table("paymodes"));
        });

        server.onId("getBonusChequeInfo", request -> {
            JSONObject cheque = server.find("bonuscheques", "ChequeNo", request.field("bonusChequeNo"));
            return StubServer.ok(cheque == null ? new JSONArray() : new JSONArray().put(chequeInfo(server, cheque)));
        });

        server.onId("saveOrder", request -> {
            Map<String, String> form = Request.form(request.field("form_data"));
            JSONObject distributor = server.find("distributors", "DistributorId", form.get("DistributorId"));
            JSONObject stockPoint = server.find("stockpoints", "boid", form.get("pc_id"));
            JSONObject log = server.find("logs", "LogNo", form.get("log_or_team_order"));
            if (distributor == null || stockPoint == null || log == null) {
                return StubServer.refused("Distributor, stock point or log not found");
            }
            String location = stockPoint.getString("boid");
            JSONArray lines = new JSONArray(request.field("order_items"));
            JSONArray items = new JSONArray();
            double total = 0;
            for (int i = 0; i < lines.length(); i++) {
                JSONObject line = lines.getJSONObject(i);
                JSONObject item = server.find("items", "Id", line.getString("RowID"));
                int qty = Integer.parseInt(line.getString("Qty"));
                JSONObject stock = item == null ? new JSONObject() : item.getJSONObject("Stock");
                if (stock.optInt(location) < qty) {
                    return StubServer.refused(line.getString("Name") + ": only " + stock.optInt(location) + " left at " + stockPoint.getString("LocationCode"));
                }
                double amount = Double.parseDouble(line.getString("Price"));
                total += amount;
                items.put(new JSONObject().put("ItemCode", item.getString("ItemCode")).put("ItemName", line.getString("Name"))
                        .put("Quantity", String.valueOf(qty)).put("Amount", amount)
                        .put("PV", qty * Double.parseDouble(line.getString("PV"))).put("BV", qty * Double.parseDouble(line.getString("BV")))
                        .put("IsPromo", line.getString("IsPromo")).put("GiftVoucherCode", line.getString("GiftVoucherNumber"))
                        .put("ItemImageUrl", item.getString("ItemImageUrl")));
            }
            JSONArray tenders = new JSONArray(request.field("tenders"));
            JSONArray kept = new JSONArray();
            double byCheque = 0;
            for (int i = 0; i < tenders.length(); i++) {
                JSONObject tender = tenders.getJSONObject(i);
                double amount = Double.parseDouble(tender.getString("PaymentAmount"));
                if ("5".equals(tender.getString("PaymentId"))) {
                    JSONObject cheque = server.find("bonuscheques", "ChequeNo", tender.getString("VoucherId"));
                    JSONObject info = cheque == null ? null : chequeInfo(server, cheque);
                    if (info == null || !info.getString("DistributorId").equals(form.get("DistributorId")) || !"1".equals(info.getString("CanBeUsedAgain"))
                            || cheque.getInt("ExpiresInDays") < 0 || amount > cheque.getDouble("BalanceAmount") + 0.005) {
                        return StubServer.refused("Bonus cheque " + tender.getString("VoucherId") + " can't pay " + tender.getString("PaymentAmount"));
                    }
                    byCheque += amount;
                }
                kept.put(new JSONObject().put("PaymentId", tender.getString("PaymentId")).put("Description", tender.getString("PaymentDescription"))
                        .put("Amount", amount).put("VoucherId", tender.getString("VoucherId")));
            }
            // every check passed: lower the stock, settle the cheques, store the order
            for (int i = 0; i < lines.length(); i++) {
                JSONObject stock = server.find("items", "Id", lines.getJSONObject(i).getString("RowID")).getJSONObject("Stock");
                stock.put(location, String.valueOf(stock.getInt(location) - Integer.parseInt(lines.getJSONObject(i).getString("Qty"))));
                JSONObject voucher = server.find("giftvouchers", "VoucherCode", lines.getJSONObject(i).getString("GiftVoucherNumber"));
                if (voucher != null) {
                    voucher.put("Used", "1");
                }
            }
            for (int i = 0; i < kept.length(); i++) {
                JSONObject tender = kept.getJSONObject(i);
                if ("5".equals(tender.getString("PaymentId"))) {
                    JSONObject cheque = server.find("bonuscheques", "ChequeNo", tender.getString("VoucherId"));
                    cheque.put("BalanceAmount", cheque.getDouble("BalanceAmount") - tender.getDouble("Amount"));
                    cheque.put("Tendered", cheque.optInt("Tendered") + 1);
                }
            }
            JSONArray orders = OrdersApi.orders(server);
            int last = 0;
            for (int i = 0; i < orders.length(); i++) {
                String number = orders.getJSONObject(i).getString("CustomerOrderNo");
                last = Math.max(last, Integer.parseInt(number.substring(number.lastIndexOf('/') + 1)));
            }
            String number = String.format(Locale.ENGLISH, "CO/%s/%06d", stockPoint.getString("LocationCode"), last + 1);
            String status = byCheque + 0.005 >= total ? "paid" : "unpaid";
            orders.put(new JSONObject().put("CustomerOrderNo", number).put("DistributorId", distributor.getString("DistributorId"))
                    .put("CreatedBy", server.user(request.field("ut")).getString("DistributorId"))
                    .put("Date", StubServer.day(0).format(StubServer.DAY))
                    .put("LogNo", log.getString("LogNo")).put("BOId", location).put("LocationCode", stockPoint.getString("LocationCode"))
                    .put("Status", status).put("DoketNo", "").put("CourierCompanyName", "").put("DeliveryMode", form.get("delivery_mode"))
                    .put("Items", items).put("Tenders", kept));
            return StubServer.ok(new JSONArray().put(new JSONObject().put("CustomerOrderNo", number).put("LogNo", log.getString("LogNo"))
                    .put("OrderAmount", StubServer.money(total)).put("Status", status)));
        });
    }

    /** A cheque as getBonusChequeInfo answers it. */
    private static JSONObject chequeInfo(StubServer server, JSONObject cheque) throws Exception {
        JSONObject holder = server.find("distributors", "DistributorId", cheque.getString("DistributorId"));
        double balance = cheque.getDouble("BalanceAmount");
        boolean usable = balance > 0 && (cheque.getBoolean("Reusable") || cheque.optInt("Tendered") == 0);
        return new JSONObject().put("Amount", StubServer.money(cheque.getDouble("Amount"))).put("BalanceAmount", StubServer.money(balance))
                .put("UsedAmount", StubServer.money(cheque.getDouble("Amount") - balance)).put("DistributorId", cheque.getString("DistributorId"))
                .put("CanBeUsedAgain", usable ? "1" : "0")
                .put("Name", StubServer.fullName(holder))
                .put("ExpiryDate", StubServer.day(cheque.getInt("ExpiresInDays")) + " 23:59:59");
    }
}
