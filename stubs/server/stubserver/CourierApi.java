/*
 * Part of the stand-in server (see StubServer): the courier (DLCP) parcels of a location, their
 * delivery statuses and remarks, the SMS to a customer, the delivery history and the delivery
 * update with the customer's signature. Parcels come from stubs/data/parcels.json, whose dates are
 * day offsets from today (InvoiceDay, UpdatedDay, NextDay, Day); statuses and remarks from
 * delivery_parameters.json. Signatures are served at https://storage.example/DLCPDelivery/<name>, the
 * seeded ones from stubs/data/images/signatures.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

final class CourierApi {

    static final String SIGN_PATH = "/DLCPDelivery/";

    private CourierApi() {
    }

    static void register(final StubServer server) {
        server.onId("MPOSDLCPOnlineOrders", request -> {
            JSONArray result = new JSONArray();
            JSONArray parcels = parcels(server);
            for (int i = 0; i < parcels.length(); i++) {
                JSONObject p = parcels.getJSONObject(i);
                if (p.getString("LocationId").equals(request.field("LocationId"))
                        && any(request.field("Status"), p.getString("DeliveryStatus"))
                        && any(request.field("DistributorId"), p.getString("DistributorId"))
                        && any(request.field("LogNo"), p.getString("LogNo"))
                        && p.getString("InvoiceDate").compareTo(String.valueOf(request.field("DateFrom"))) >= 0
                        && p.getString("InvoiceDate").compareTo(String.valueOf(request.field("DateTo"))) <= 0) {
                    JSONObject row = new JSONObject();
                    for (String key : new String[] {"LogNo", "Address", "DistributorId", "DeliveryStatus", "UpdatedDate",
                            "DeliverToMobile", "DeliveryFailureCount", "InvoiceDate", "InvoiceCount", "NextDate"}) {
                        row.put(key, p.getString(key));
                    }
                    result.put(row);
                }
            }
            return StubServer.ok(result);
        });

        // Remarks2 = -1 with ONLINEDELIVERYSTATUS: the statuses; Remarks2 = a status with ONLINEDELIVERYREMARKS: its remarks.
        server.onId("MPOSDLCPFetchRemarks_t", request -> {
            JSONArray result = new JSONArray();
            JSONArray rows = server.table("delivery_parameters");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if (row.getString("ParameterCode").equals(request.field("ParameterCode"))
                        && row.getString("KeyCode2").equals(request.field("Remarks2"))) {
                    JSONObject item = new JSONObject(row.toString());
                    item.remove("ParameterCode");
                    result.put(item);
                }
            }
            return StubServer.ok(result);
        });

        server.onId("SendSMSDLCP_t", request -> {
            JSONObject p = parcel(server, request.field("LogNo"), request.field("DistributorId"));
            if (p == null || !p.getString("DeliverToMobile").equals(request.field("Mobile"))) {
                return StubServer.refused("Parcel not found for this mobile number");
            }
            String text = "Your parcel " + p.getString("LogNo") + " (invoice of " + p.getString("InvoiceDate")
                    + ") is out for delivery to " + p.getString("Address") + ".";
            server.table("courier_sms").put(new JSONObject().put("Mobile", request.field("Mobile")).put("LogNo", p.getString("LogNo")).put("Text", text));
            return new JSONObject().put("Status", "1").put("msg", text);
        });

        server.onId("OnlineDLCPDeliveryDetail_t", request -> {
            JSONObject p = parcel(server, request.field("LogNo"), request.field("DistributorId"));
            if (p == null) {
                return StubServer.refused("Parcel not found");
            }
            JSONArray result = new JSONArray();
            JSONArray history = p.getJSONArray("History");
            for (int i = 0; i < history.length(); i++) {
                JSONObject h = history.getJSONObject(i);
                String sign = h.optString("SignImage");
                result.put(new JSONObject().put("LogNo", p.getString("LogNo")).put("InvoiceDate", p.getString("InvoiceDate"))
                        .put("NextDate", h.optString("NextDate")).put("Status", name(server, "ONLINEDELIVERYSTATUS", h.getString("Status")))
                        .put("LastUpdateDate", h.getString("LastUpdateDate"))
                        .put("Remarks", name(server, "ONLINEDELIVERYREMARKS", h.optString("Remarks")))
                        .put("Comments", h.optString("Comments")).put("ImageStatus", sign.isEmpty() ? "0" : "1")
                        .put("CusomerSignImage", sign.isEmpty() ? "" : "https://storage.example" + SIGN_PATH + sign));
            }
            return StubServer.ok(result);
        });

        StubServer.Api deliver = request -> {
            JSONObject p = parcel(server, request.field("LogNo"), request.field("DistributorId"));
            if (p == null) {
                return StubServer.refused("Parcel not found");
            }
            String status = String.valueOf(request.field("Status"));
            if (name(server, "ONLINEDELIVERYSTATUS", status).isEmpty() || "-1".equals(status)) {
                return StubServer.refused("Please select a delivery status");
            }
            String next = "0".equals(status) ? String.valueOf(request.field("NextDate")) : "";
            if ("0".equals(status) && !next.matches("\\d{4}-\\d{2}-\\d{2}")) {
                return StubServer.refused("Please select the next delivery date");
            }
            byte[] signature = request.file("CustomerSignature");
            if ("1".equals(status) && (signature == null || signature.length == 0)) {
                return StubServer.refused("The customer's signature is required");
            }
            String today = StubServer.day(0).toString();
            JSONObject entry = new JSONObject().put("Status", status).put("Remarks", String.valueOf(request.field("Remarks")))
                    .put("Comments", String.valueOf(request.field("Comments"))).put("LastUpdateDate", today).put("NextDate", next)
                    .put("CreatedBy", String.valueOf(request.field("CreatedBy")));
            if (signature != null && signature.length > 0) {
                final byte[] image = signature;
                boolean png = image.length > 3 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G';
                String file = "sign_" + p.getString("LogNo").replaceAll("\\D", "") + "_" + (p.getJSONArray("History").length() + 1)
                        + (png ? ".png" : ".jpg");
                server.onPath(SIGN_PATH + file, r -> image);
                entry.put("SignImage", file);
            }
            p.getJSONArray("History").put(entry);
            p.put("DeliveryStatus", status).put("UpdatedDate", today).put("NextDate", next);
            if (!"1".equals(status)) {
                p.put("DeliveryFailureCount", String.valueOf(p.optInt("DeliveryFailureCount", 0) + 1));
            }
            JSONObject outcome = new JSONObject().put("DeliveryStatus", "1").put("DeliveryDescription", "Delivery updated")
                    .put("ImageStatus", entry.has("SignImage") ? "1" : "0")
                    .put("ImageDescription", entry.has("SignImage") ? "Signature saved" : "No signature");
            return StubServer.ok(new JSONArray().put(outcome)).put("Description",
                    "Parcel " + p.getString("LogNo") + " marked " + name(server, "ONLINEDELIVERYSTATUS", status));
        };
        server.onId("UpdateMPOSDLCPOnlineOrdersDelivery", deliver);
        server.onId("UpdateMPOSDLCPOnlineOrdersDelivery_t", deliver);
        server.serveFiles(SIGN_PATH, "images/signatures");
    }

    /** "0" and "-1" ask for any value, as the app's default list sends Status, DistributorId and LogNo as 0. */
    private static boolean any(String asked, String value) {
        return asked == null || "0".equals(asked) || "-1".equals(asked) || asked.equals(value);
    }

    private static JSONObject parcel(StubServer server, String logNo, String distributorId) throws Exception {
        JSONArray parcels = parcels(server);
        for (int i = 0; i < parcels.length(); i++) {
            JSONObject p = parcels.getJSONObject(i);
            if (p.getString("LogNo").equals(logNo) && p.getString("DistributorId").equals(distributorId)) {
                return p;
            }
        }
        return null;
    }

    /** KeyValue1 of a status or remark code, or "". */
    private static String name(StubServer server, String parameter, String code) throws Exception {
        JSONArray rows = server.table("delivery_parameters");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.getString("ParameterCode").equals(parameter) && row.getString("KeyCode1").equals(code)) {
                return row.getString("KeyValue1");
            }
        }
        return "";
    }

    /** The parcels, their day offsets turned into dates on first use. */
    private static JSONArray parcels(StubServer server) throws Exception {
        JSONArray parcels = server.table("parcels");
        for (int i = 0; i < parcels.length(); i++) {
            JSONObject p = parcels.getJSONObject(i);
            if (p.has("InvoiceDate")) {
                continue;
            }
            p.put("InvoiceDate", day(p, "InvoiceDay")).put("UpdatedDate", day(p, "UpdatedDay")).put("NextDate", day(p, "NextDay"));
            JSONArray history = p.getJSONArray("History");
            for (int j = 0; j < history.length(); j++) {
                JSONObject h = history.getJSONObject(j);
                h.put("LastUpdateDate", day(h, "Day")).put("NextDate", day(h, "NextDay"));
            }
        }
        return parcels;
    }

    private static String day(JSONObject row, String offset) throws Exception {
        return row.has(offset) ? StubServer.day(row.getInt(offset)).toString() : "";
    }
}
