/*
 * Part of the stand-in server (see StubServer): the catalogue. Categories (20) come from
 * stubs/data/categories.json; the items a stock point sells (16), with its stock of each, from
 * items.json (an item's "Stock" maps a location id to its stock there); the items promotions may
 * apply to (getMerchHeirarchyItem); the promotions running at a location (getPromotionid) from
 * promotions.json; and the item images, GET /images/<name>, from stubs/data/images.
 */
package stubserver;

import java.io.File;
import java.nio.file.Files;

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

        // With a locationId, the items sold there; without one, the whole catalogue.
        server.onId("getMerchHeirarchyItem", request -> {
            JSONArray items = items(server, request.field("locationId"));
            JSONArray rows = new JSONArray();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                rows.put(new JSONObject().put("MerchHierarchyDetailId", item.getString("MerchHierarchyDetailId"))
                        .put("ItemId", item.getString("Id")).put("ItemCode", item.getString("ItemCode"))
                        .put("CategoryName", item.getString("CategoryName")));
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

        File[] images = server.data.resolve("images").toFile().listFiles();
        for (final File image : images == null ? new File[0] : images) {
            server.onPath("/images/" + image.getName(), request -> Files.readAllBytes(image.toPath()));
        }
    }

    /** The items sold at a location, each with its stock there as CurrentInventoryPosition; every item when location is null. */
    private static JSONArray items(StubServer server, String location) throws Exception {
        JSONArray all = server.table("items");
        JSONArray items = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = new JSONObject(all.getJSONObject(i).toString());
            JSONObject stock = (JSONObject) item.remove("Stock");
            if (location == null || stock.has(location)) {
                items.put(item.put("CurrentInventoryPosition", location == null ? "0" : stock.getString(location)));
            }
        }
        return items;
    }
}
