/*
 * Part of the stand-in server (see StubServer): countries, their pin codes and the place a pin code
 * stands for, from stubs/data/countries.json and pincodes.json.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

final class GeoApi {

    private GeoApi() {
    }

    static void register(final StubServer server) {
        server.onId("getCountriesList_t", request -> StubServer.ok(server.table("countries")));

        server.onId("getPincodeByCountryID_UAE_t", request -> {
            JSONArray rows = server.table("pincodes");
            JSONArray pinCodes = new JSONArray();
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if (row.getString("CountryId").equals(request.field("CountryID"))) {
                    pinCodes.put(new JSONObject().put("ID", row.getString("ID")).put("PinCode", row.getString("PinCode"))
                            .put("Countryid", row.getString("CountryId")).put("Stateid", row.getString("StateId"))
                            .put("City", row.getString("CityId")).put("Zoneid", row.getString("ZoneId"))
                            .put("PincodeLabel", row.getString("PinCode") + " - " + row.getString("AreaName")));
                }
            }
            return StubServer.ok(pinCodes);
        });

        server.onId("PinCodeByCountry_t", request -> {
            JSONArray rows = server.table("pincodes");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if (row.getString("CountryId").equals(request.field("CountryID")) && row.getString("PinCode").equals(request.field("Pincode"))) {
                    return StubServer.ok(new JSONArray().put(row));
                }
            }
            return StubServer.refused("Invalid pin code");
        });
    }
}
