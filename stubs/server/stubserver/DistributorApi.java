/*
 * Part of the stand-in server (see StubServer): a distributor's details (distributor_information_t),
 * from stubs/data/distributors.json. Every screen that looks a distributor up asks this; for an
 * unknown number it answers Status 1 with no rows, which is how those screens tell it.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

final class DistributorApi {

    private DistributorApi() {
    }

    static void register(final StubServer server) {
        server.onId("distributor_information_t", request -> {
            JSONObject distributor = server.find("distributors", "DistributorId", request.field("distributor_no"));
            if (distributor == null) {
                return StubServer.ok(new JSONArray());
            }
            JSONObject details = new JSONObject(distributor.toString());
            details.remove("Password");
            return StubServer.ok(new JSONArray().put(details));
        });
    }
}
