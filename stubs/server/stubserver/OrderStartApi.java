/*
 * Part of the stand-in server (see StubServer): the delivery log an order goes into
 * (generateLogForPUCLogin), with the address it is delivered to or picked up from. Stock points
 * (branches) come from stubs/data/stockpoints.json; the logs are made here and kept in memory.
 */
package stubserver;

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
            JSONObject stockPoint = server.find("stockpoints", "boid", request.field("boId"));
            if (stockPoint == null) {
                return StubServer.refused("Unknown branch " + request.field("boId"));
            }
            String mode = request.field("orderMode");
            JSONObject log = openLog(server, distributor.getString("DistributorId"), stockPoint, mode);
            return StubServer.ok(new JSONArray().put(log));
        });
    }

    /** The distributor's open log at a stock point for a delivery mode (1 self, 2 courier), made on first use. */
    static JSONObject openLog(StubServer server, String distributorId, JSONObject stockPoint, String mode) throws Exception {
        JSONArray logs = server.table("logs");
        for (int i = 0; i < logs.length(); i++) {
            JSONObject log = logs.getJSONObject(i);
            if (log.getString("DistributorId").equals(distributorId) && log.getString("boid").equals(stockPoint.getString("boid"))
                    && log.getString("OrderMode").equals(mode) && !log.optBoolean("Paid")) {
                return log;
            }
        }
        JSONObject distributor = server.find("distributors", "DistributorId", distributorId);
        JSONObject log = new JSONObject()
                .put("LogNo", "LOG/" + stockPoint.getString("LocationCode") + "/" + (1001 + logs.length()))
                .put("DistributorId", distributorId)
                .put("OrderMode", mode)
                .put("boid", stockPoint.getString("boid"))
                .put("LocationCode", stockPoint.getString("LocationCode"))
                .put("BranchMobNo", stockPoint.getString("BranchMobNo"))
                .put("LogAddress", "1".equals(mode) ? stockPoint.getString("LogAddress") : distributor.getString("Address"))
                .put("mobileNumber", distributor.getString("Mobile"));
        logs.put(log);
        return log;
    }
}
