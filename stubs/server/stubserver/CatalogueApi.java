/*
 * Part of the stand-in server (see StubServer): the catalogue. Categories (20) come from
 * stubs/data/categories.json; the items a stock point sells (16), with its stock of each, from
 * items.json (an item's "Stock" maps a location id to its stock there); the items promotions may
 * apply to (getMerchHeirarchyItem); the promotions running at a location (getPromotionid) from
 * promotions.json; and the item images, GET /images/<name>, from stubs/data/images.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

final class CatalogueApi {

    private CatalogueApi() {
    }

    static void register(final StubServer server) {
        server.onId("20", request -> StubServer.ok(server.table("categories")));

        server.onId("16", request -> {
            if (server.find("stockpoints", "boid", request.field("locationId")) == null) {
                return StubServer.refused("Unknown location " + request.field("locationId"));
            }
            return StubServer.ok(items(server, request.field("locationId")));
        });

        // The items promotions may apply to, with the group each belongs to (all the promotion page
        // reads): with a locationId those sold there, without one every item.
        server.onId("getMerchHeirarchyItem", request -> {
            JSONArray items = server.table("items");
            JSONArray rows = new JSONArray();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                if (request.field("locationId") == null || item.getJSONObject("Stock").has(request.field("locationId"))) {
                    rows.put(new JSONObject().put("ItemId", item.getString("Id")).put("MerchHierarchyDetailId", item.getString("MerchHierarchyDetailId")));
                }
            }
            return StubServer.ok(rows);
        });

        server.onId("getPromotionid", request -> {
            JSONArray all = server.table("promotions");
            JSONArray rows = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).getString("LocationId").equals(request.field("locationId"))) {
                    rows.put(all.getJSONObject(i));
                }
            }
            return StubServer.ok(rows);
        });

        server.serveFiles("/images/", "images");
    }

    /** The items sold at a location, each with its stock there as CurrentInventoryPosition. */
    private static JSONArray items(StubServer server, String location) throws Exception {
        JSONArray all = server.table("items");
        JSONArray items = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = new JSONObject(all.getJSONObject(i).toString());
            JSONObject stock = (JSONObject) item.remove("Stock");
            if (stock.has(location)) {
                items.put(item.put("CurrentInventoryPosition", stock.getString(location)));
            }
        }
        return items;
    }
}
