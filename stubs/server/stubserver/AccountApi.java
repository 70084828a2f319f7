/*
 * Part of the stand-in server (see StubServer): the app's version, and the login of distributors
 * and courier (DLCP) users from stubs/data/app_versions.json, distributors.json and couriers.json,
 * and a distributor's password change (offered before login, so it needs no session).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

final class AccountApi {

    private AccountApi() {
    }

    static void register(final StubServer server) {
        server.onId("GetAppVersion_t", request -> StubServer.ok(server.table("app_versions")));

        server.onId("doLogin", request -> {
            String username = request.field("username");
            String password = request.field("password");
            JSONObject distributor = server.find("distributors", "DistributorId", username);
            if (distributor != null && distributor.getString("Password").equals(password)) {
                String token = server.newSession(distributor);
                return StubServer.ok(new JSONArray().put(new JSONObject()
                        .put("ut", token)
                        .put("UserType", "Distributor")
                        .put("DistributorId", distributor.getString("DistributorId"))
                        .put("DistributorName", StubServer.fullName(distributor))
                        .put("CountryCode", distributor.getString("CountryCode"))
                        .put("LocationId", distributor.getString("LocationId"))
                        .put("BOId", distributor.getString("BOId"))
                        .put("kyc", distributor.getString("kyc"))));
            }
            JSONObject courier = server.find("couriers", "UserName", username);
            if (courier != null && courier.getString("Password").equals(password)) {
                String token = server.newSession(courier);
                JSONArray locations = new JSONArray();
                JSONArray ids = courier.getJSONArray("LocationIds");
                for (int i = 0; i < ids.length(); i++) {
                    locations.put(new JSONObject().put("ut", token).put("UserType", "DLCP")
                            .put("UserId", courier.getString("UserId")).put("LocationId", ids.getString(i)));
                }
                return StubServer.ok(locations);
            }
            return StubServer.refused("Invalid user name or password");
        });

        // The app shows Result[0].status as the outcome, whether the change was made or refused.
        server.onIdWithoutSession("ChangeDistributorPass_t", request -> {
            JSONObject distributor = server.find("distributors", "DistributorId", request.field("distributorId"));
            String message;
            if (distributor == null) {
                message = "Distributor ID not found.";
            } else if (!distributor.getString("Password").equals(request.field("oldPassword"))) {
                message = "Old password is incorrect.";
            } else {
                distributor.put("Password", request.field("newPassword"));
                message = "Your password has been changed. Please login with the new password.";
            }
            return StubServer.ok(new JSONArray().put(new JSONObject().put("status", message)));
        });
    }
}
