/*
 * Part of the stand-in server (see StubServer): a distributor's orders, as My Orders lists, shows,
 * cancels and pays them (myAccountLookUpData_t, GetOrderItemDetail_t, pos_cancel_order,
 * payMultipleLogs, payMultipleOrders, OrderIdStatus_t, the Paytm checksum path), and the small item
 * images of an order (/webimagessmall/<name>, files of stubs/data/images).
 *
 * The orders table (stubs/data/orders.json, read through orders(server)), one row per order:
 *   CustomerOrderNo  "CO/DL01/000101", unique
 *   DistributorId    the distributor the order is for; CreatedBy the one who placed it
 *   Date             "dd-MMM-yyyy"; seed rows give DayOffset (days before today) instead, which
 *                    is turned into Date when the table is first read, so the lists work any day
 *   LogNo            the delivery log (OrderStartApi's logs table): a log's orders are paid together
 *   BOId, LocationCode  the stock point the order is served from
 *   Status           "unpaid", "paid" or "cancelled"
 *   DoketNo, CourierCompanyName  courier docket, "" until dispatched
 *   Items[]          ItemCode, ItemName, Quantity, Amount (the line's total), PV, BV (the line's),
 *                    IsPromo "0"/"1", GiftVoucherCode, ItemImageUrl, OutOfStock (true: the stock
 *                    point has none, so the log can't be paid until that order is cancelled)
 * An order's amount, PV and BV are the sums of its lines. A new order is appended to the table as
 * such a row with its Date set.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

final class OrdersApi {

    /** Courier charges of a courier log whose orders come to less than the free-delivery amount. */
    static final double COURIER_CHARGES = 100, FREE_COURIER_FROM = 2000;

    private OrdersApi() {
    }

    static void register(final StubServer server) {
        // order payments begun with payMultipleOrders: OrderListTrackId, PrimId, LogNo, orders, amount
        final JSONArray payments = new JSONArray();

        server.onId("myAccountLookUpData_t", request -> {
            String me = server.user(request.field("ut")).getString("DistributorId");
            Map<String, String> range = Request.form(request.field("formData"));
            LocalDate from = LocalDate.parse(range.get("FromOrderDate"), StubServer.DAY);
            LocalDate to = LocalDate.parse(range.get("ToOrderDate"), StubServer.DAY);
            JSONArray result = new JSONArray();
            JSONArray orders = orders(server);
            for (int i = orders.length() - 1; i >= 0; i--) {
                JSONObject order = orders.getJSONObject(i);
                LocalDate date = LocalDate.parse(order.getString("Date"), StubServer.DAY);
                if ((me.equals(order.getString("DistributorId")) || me.equals(order.getString("CreatedBy")))
                        && !date.isBefore(from) && !date.isAfter(to)) {
                    result.put(listRow(server, order));
                }
            }
            return result.length() == 0 ? StubServer.refused("No Result Found") : StubServer.ok(result);
        });

        server.onId("GetOrderItemDetail_t", request -> {
            JSONObject order = mine(server, request, request.field("Order_InvoiceNO"));
            if (order == null) {
                return StubServer.refused("No Record Found");
            }
            JSONArray items = new JSONArray();
            JSONArray lines = order.getJSONArray("Items");
            for (int i = 0; i < lines.length(); i++) {
                JSONObject line = lines.getJSONObject(i);
                items.put(new JSONObject().put("Itemcode", line.getString("ItemCode")).put("ItemName", line.getString("ItemName"))
                        .put("Quantity", line.getString("Quantity")).put("PaymentAmount", StubServer.money(line.getDouble("Amount")))
                        .put("isPromo", line.getString("IsPromo")).put("GiftVoucherCode", line.getString("GiftVoucherCode"))
                        .put("ItemImageUrl", line.getString("ItemImageUrl")));
            }
            return StubServer.ok(items);
        });

        server.onId("pos_cancel_order", request -> {
            JSONObject order = mine(server, request, request.field("orderNumber"));
            if (order == null) {
                return StubServer.refused("Order " + request.field("orderNumber") + " not found");
            }
            if (!order.getString("Status").equals("unpaid")) {
                return StubServer.refused("Order " + order.getString("CustomerOrderNo") + " is " + order.getString("Status") + " and can't be cancelled");
            }
            order.put("Status", "cancelled");
            return StubServer.ok(new JSONArray());
        });

        server.onId("payMultipleLogs", request -> {
            String me = server.user(request.field("ut")).getString("DistributorId");
            JSONObject log = server.find("logs", "LogNo", request.field("logsToBePaid"));
            List<JSONObject> unpaid = logOrders(server, request.field("logsToBePaid"), "unpaid");
            if (log == null || unpaid.isEmpty() || !me.equals(log.getString("DistributorId"))) {
                return StubServer.refused("Log " + request.field("logsToBePaid") + " has no orders to pay");
            }
            JSONArray noStock = new JSONArray();
            for (JSONObject order : unpaid) {
                JSONArray missing = new JSONArray();
                JSONArray lines = order.getJSONArray("Items");
                for (int i = 0; i < lines.length(); i++) {
                    if (lines.getJSONObject(i).optBoolean("OutOfStock")) {
                        missing.put(new JSONObject().put("CustomerOrderNo", order.getString("CustomerOrderNo"))
                                .put("sku", lines.getJSONObject(i).getString("ItemCode")));
                    }
                }
                if (missing.length() > 0) {
                    noStock.put(missing);
                }
            }
            if (noStock.length() > 0) {
                return new JSONObject().put("Status", "9").put("Result", noStock).put("Description", "Stock not available");
            }
            double due = 0, paid = 0;
            JSONObject favourable = unpaid.get(0);
            for (JSONObject order : unpaid) {
                due += total(order, "Amount");
                if (total(order, "Amount") > total(favourable, "Amount")) {
                    favourable = order;
                }
            }
            List<JSONObject> paidOrders = logOrders(server, log.getString("LogNo"), "paid");
            for (JSONObject order : paidOrders) {
                paid += total(order, "Amount");
            }
            return StubServer.ok(new JSONArray().put(new JSONObject()
                    .put("LogNo", log.getString("LogNo"))
                    .put("UnpaidAmountForlog", StubServer.money(due))
                    .put("LogOrderAmount", StubServer.money(paid + due))
                    .put("LogCourierCharges", StubServer.money(courierCharges(server, log, due)))
                    .put("CourierChargesAppliedOrNot", paidOrders.isEmpty() ? "0" : "1")
                    .put("OrderMode", log.getString("OrderMode"))
                    .put("MaxAmountForCourierToApply", StubServer.money(FREE_COURIER_FROM))
                    .put("FavourableOrderToBePaid", favourable.getString("CustomerOrderNo"))));
        });

        server.onId("payMultipleOrders", request -> {
            String logNo = null;
            double amount = 0;
            for (String number : request.field("ordersToBePaid").split("_")) {
                JSONObject order = mine(server, request, number);
                if (order == null || !order.getString("Status").equals("unpaid") || (logNo != null && !logNo.equals(order.getString("LogNo")))) {
                    return StubServer.refused("Order " + number + " can't be paid now");
                }
                logNo = order.getString("LogNo");
                amount += total(order, "Amount");
            }
            JSONObject log = server.find("logs", "LogNo", logNo);
            if (!request.field("payAbleOrderList").isEmpty()) {
                amount += courierCharges(server, log, amount);
            }
            JSONObject payment = new JSONObject().put("OrderListTrackId", "TRK" + (70001 + payments.length()))
                    .put("PrimId", String.valueOf(501 + payments.length())).put("TotalCardAmount", StubServer.money(amount))
                    .put("LogNo", logNo).put("Orders", request.field("ordersToBePaid"));
            payments.put(payment);
            return StubServer.ok(new JSONArray().put(payment));
        });

        // Paytm: the gateway order id (<log no>_<time>, "/" written "_") is recorded before the checksum
        server.onId("OrderIdStatus_t", request -> {
            String orderId = request.field("OrderId");
            String logNo = orderId.substring(0, Math.max(0, orderId.lastIndexOf('_'))).replace('_', '/');
            for (int i = payments.length() - 1; i >= 0; i--) {
                JSONObject payment = payments.getJSONObject(i);
                if (payment.getString("LogNo").equals(logNo)) {
                    payment.put("GatewayOrderId", orderId);
                    return StubServer.ok(new JSONArray().put(new JSONObject().put("OrderID", orderId)));
                }
            }
            return StubServer.refused("No payment begun for log " + logNo);
        });

        server.onPath("/paytm/generateChecksum.php", request -> {
            TreeMap<String, String> fields = new TreeMap<String, String>(request.fields);
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            StringBuilder hash = new StringBuilder();
            for (byte b : sha.digest(String.join("|", fields.values()).getBytes(StandardCharsets.UTF_8))) {
                hash.append(String.format("%02x", b));
            }
            return new JSONObject().put("payt_STATUS", "1").put("ORDER_ID", fields.get("ORDER_ID")).put("CHECKSUMHASH", hash);
        });

        server.serveFiles("/webimagessmall/", "images");
    }

    /** The orders table, with the seed rows' day offsets turned into dates. */
    static JSONArray orders(StubServer server) throws Exception {
        JSONArray orders = server.table("orders");
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            if (!order.has("Date")) {
                order.put("Date", StubServer.day(-order.getInt("DayOffset")).format(StubServer.DAY));
            }
        }
        return orders;
    }

    private static double total(JSONObject order, String field) throws Exception {
        double sum = 0;
        JSONArray lines = order.getJSONArray("Items");
        for (int i = 0; i < lines.length(); i++) {
            sum += lines.getJSONObject(i).getDouble(field);
        }
        return sum;
    }

    /** A courier log's charges, due with its first payment when its orders come to less than FREE_COURIER_FROM. */
    private static double courierCharges(StubServer server, JSONObject log, double due) throws Exception {
        boolean applied = !logOrders(server, log.getString("LogNo"), "paid").isEmpty();
        return "2".equals(log.getString("OrderMode")) && !applied && due < FREE_COURIER_FROM ? COURIER_CHARGES : 0;
    }

    /** The order with that number if the session's distributor placed it or it is for them, else null. */
    private static JSONObject mine(StubServer server, Request request, String number) throws Exception {
        String me = server.user(request.field("ut")).getString("DistributorId");
        JSONArray orders = orders(server);
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            if (order.getString("CustomerOrderNo").equals(number)
                    && (me.equals(order.getString("DistributorId")) || me.equals(order.getString("CreatedBy")))) {
                return order;
            }
        }
        return null;
    }

    private static List<JSONObject> logOrders(StubServer server, String logNo, String status) throws Exception {
        List<JSONObject> found = new ArrayList<JSONObject>();
        JSONArray orders = orders(server);
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            if (order.getString("LogNo").equals(logNo) && order.getString("Status").equals(status)) {
                found.add(order);
            }
        }
        return found;
    }

    /** An order as the My Orders list reads it. */
    private static JSONObject listRow(StubServer server, JSONObject order) throws Exception {
        String status = order.getString("Status");
        JSONObject distributor = server.find("distributors", "DistributorId", order.getString("DistributorId"));
        JSONObject stockPoint = server.find("stockpoints", "boid", order.getString("BOId"));
        double amount = total(order, "Amount");
        return new JSONObject()
                .put("CustomerOrderNo", order.getString("CustomerOrderNo"))
                .put("StatusName", status.equals("unpaid") ? "Payment pending" : status.equals("paid") ? "Paid" : "Cancelled")
                .put("Status", status.equals("unpaid") ? "3" : status.equals("paid") ? "1" : "2")
                .put("PaidOrder", status.equals("paid") ? "1" : "0")
                .put("PaymentAmount", StubServer.money(amount))
                .put("amountYetToBePaid", StubServer.money(status.equals("unpaid") ? amount : 0))
                .put("TotalPV", StubServer.money(total(order, "PV")))
                .put("TotalBV", StubServer.money(total(order, "BV")))
                .put("DistributorId", order.getString("DistributorId"))
                .put("DistributorName", StubServer.fullName(distributor))
                .put("CreatedBy", order.getString("CreatedBy"))
                .put("Date", order.getString("Date"))
                .put("LogValue", order.getString("LogNo"))
                .put("BOId", order.getString("BOId"))
                .put("LocationCode", order.getString("LocationCode"))
                .put("MobileNo", stockPoint.getString("BranchMobNo"))
                .put("DoketNo", order.getString("DoketNo"))
                .put("CourierCompanyName", order.getString("CourierCompanyName"));
    }
}
