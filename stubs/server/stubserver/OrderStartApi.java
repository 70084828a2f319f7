/*
 * Part of the stand-in server (see StubServer): the delivery log an order goes into
 * (generateLogForPUCLogin), with the address it is delivered to or picked up from; the list of a
 * distributor's courier logs at every stock point of its country (the same call on
 * get_allstock_log.php); states and their branches for self pickup (loadStates, loadBranches); a
 * new courier address (deliveryAddressData), which gets a log of its own; and a log's alternate
 * contact number (log_Alternate_Contact_No). Stock points (branches) come from
 * stubs/data/stockpoints.json, states from states.json; the logs are made here and kept in memory.
 */
package stubserver;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class OrderStartApi {

    private OrderStartApi() {
    }

    static void register(final StubServer server) {
        server.onId("generateLogForPUCLogin", request -> {
            JSONObject distributor = server.find("distributors", "DistributorId", request.field("distributorId"));
            if (distributor == null) {
                return StubServer.refused("Distributor not found");
            }
            String mode = request.field("orderMode");
            if (request.path.endsWith("get_allstock_log.php")) {
                return StubServer.ok(stockLogs(server, distributor, mode));
            }
            JSONObject stockPoint = server.find("stockpoints", "boid", request.field("boId"));
            if (stockPoint == null) {
                return StubServer.refused("Unknown branch " + request.field("boId"));
            }
            JSONObject log = openLog(server, distributor.getString("DistributorId"), stockPoint, mode);
            return StubServer.ok(new JSONArray().put(log));
        });

        server.onId("loadStates", request -> {
            JSONArray states = new JSONArray();
            JSONArray rows = server.table("states");
            for (int i = 0; i < rows.length(); i++) {
                if (rows.getJSONObject(i).getString("CountryId").equals(request.field("countryId"))) {
                    states.put(rows.getJSONObject(i));
                }
            }
            return StubServer.ok(states);
        });

        // The app sends the state's name under the key stateId.
        server.onId("loadBranches", request -> {
            JSONArray branches = new JSONArray();
            JSONArray rows = server.table("stockpoints");
            for (int i = 0; i < rows.length(); i++) {
                if (rows.getJSONObject(i).getString("StateName").equalsIgnoreCase(request.field("stateId"))) {
                    branches.put(rows.getJSONObject(i));
                }
            }
            return StubServer.ok(branches);
        });

        server.onId("deliveryAddressData", request -> {
            JSONObject distributor = server.find("distributors", "DistributorId", request.field("distributorId"));
            if (distributor == null) {
                return StubServer.refused("Distributor not found");
            }
            Map<String, String> form = Request.form(request.field("deliveryAddressFormData"));
            JSONObject state = server.find("states", "StateId", form.get("GetAddressState"));
            JSONObject stockPoint = state == null ? null : server.find("stockpoints", "StateName", state.getString("StateName"));
            if (stockPoint == null || form.get("GetAddressAddress1").trim().isEmpty()) {
                return StubServer.refused("No stock point delivers to this address");
            }
            JSONObject country = server.find("countries", "CountryId", state.getString("CountryId"));
            String address = (form.get("GetAddressAddress1") + ", " + form.get("GetAddressAddress2")).replaceAll(", $", "")
                    + ", " + state.getString("StateName") + ", " + country.getString("CountryName") + " " + form.get("GetAddressPinCode");
            JSONArray logs = server.table("logs");
            int addresses = 0;
            for (int i = 0; i < logs.length(); i++) {
                addresses += logs.getJSONObject(i).has("AddressId") ? 1 : 0;
            }
            JSONObject log = newLog(server, distributor.getString("DistributorId"), stockPoint, request.field("orderMode"), address.trim(),
                    form.get("GetAddressMobile1"));
            log.put("AddressId", String.valueOf(5001 + addresses)).put("BOId", stockPoint.getString("boid"));
            return StubServer.ok(new JSONArray().put(log));
        });

        server.onId("log_Alternate_Contact_No", request -> {
            JSONObject log = server.find("logs", "LogNo", request.field("logNo"));
            String number = request.field("alternateContactNo");
            String message;
            if (log == null) {
                message = "Log " + request.field("logNo") + " not found";
            } else if (number == null || !number.matches("\\d{7,15}")) {
                message = "Invalid alternate contact number";
            } else {
                log.put("alternateMobileNumber", number);
                return StubServer.ok(new JSONArray().put(new JSONObject().put("statusCode", "1")
                        .put("msg", "Alternate contact number saved for log " + log.getString("LogNo"))));
            }
            return StubServer.ok(new JSONArray().put(new JSONObject().put("statusCode", "0").put("msg", message)));
        });
    }

    /** The distributor's open log at a stock point for a delivery mode (1 self, 2 courier), made on first use. */
    static JSONObject openLog(StubServer server, String distributorId, JSONObject stockPoint, String mode) throws Exception {
        JSONArray logs = server.table("logs");
        for (int i = 0; i < logs.length(); i++) {
            JSONObject log = logs.getJSONObject(i);
            if (log.getString("DistributorId").equals(distributorId) && log.getString("boid").equals(stockPoint.getString("boid"))
                    && log.getString("OrderMode").equals(mode) && !log.optBoolean("Paid") && !log.has("AddressId")) {
                return log;
            }
        }
        JSONObject distributor = server.find("distributors", "DistributorId", distributorId);
        return newLog(server, distributorId, stockPoint, mode,
                "1".equals(mode) ? stockPoint.getString("LogAddress") : distributor.getString("Address"), distributor.getString("Mobile"));
    }

    private static JSONObject newLog(StubServer server, String distributorId, JSONObject stockPoint, String mode, String address,
            String mobile) throws Exception {
        JSONArray logs = server.table("logs");
        JSONObject log = new JSONObject()
                .put("LogNo", "LOG/" + stockPoint.getString("LocationCode") + "/" + (1001 + logs.length()))
                .put("DistributorId", distributorId)
                .put("OrderMode", mode)
                .put("boid", stockPoint.getString("boid"))
                .put("LocationCode", stockPoint.getString("LocationCode"))
                .put("BranchMobNo", stockPoint.getString("BranchMobNo"))
                .put("LogAddress", address)
                .put("mobileNumber", mobile)
                .put("alternateMobileNumber", "");
        logs.put(log);
        return log;
    }

    /** The distributor's open logs for a mode: one at each stock point of its country, then those for new addresses. */
    private static JSONArray stockLogs(StubServer server, JSONObject distributor, String mode) throws Exception {
        String distributorId = distributor.getString("DistributorId");
        JSONArray stockPoints = server.table("stockpoints");
        for (int i = 0; i < stockPoints.length(); i++) {
            if (stockPoints.getJSONObject(i).getString("CountryCode").equals(distributor.getString("CountryCode"))) {
                openLog(server, distributorId, stockPoints.getJSONObject(i), mode);
            }
        }
        JSONArray result = new JSONArray();
        JSONArray logs = server.table("logs");
        for (int i = 0; i < logs.length(); i++) {
            JSONObject log = logs.getJSONObject(i);
            if (log.getString("DistributorId").equals(distributorId) && log.getString("OrderMode").equals(mode) && !log.optBoolean("Paid")) {
                result.put(log);
            }
        }
        return result;
    }
}
