// Part of the backend stand-in (see Backend.java): the dictionaries, the menus, the area tree and its version.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

final class Resources {

    private Resources() {
    }

    static void register(Backend b) {
        b.signedIn("api/sys/asset/version", r -> {
            JsonObject versions = b.object("asset_versions");
            String name = r.get("name");
            return versions.has(name) ? Backend.ok(versions.get(name)) : Backend.fail(1, "没有该资源");
        });
        b.signedIn("api/sys/asset/tree/area", r -> Backend.ok(tree(b.array("area"))));
        b.signedIn("api/sys/asset/dict", r -> {
            JsonObject dicts = b.object("dicts");
            String type = r.get("type");
            return type != null && dicts.has(type) ? Backend.ok(dicts.get(type)) : Backend.fail(1, "没有该字典");
        });
        b.signedIn("api/sys/asset/tree/shop_category", r -> Backend.ok(b.array("shop_category")));
        b.signedIn("api/pxs/appbss/ts_money", r -> Backend.ok(b.array("ts_money")));
        b.signedIn("api/pxs/appbss/menu", r -> {
            JsonObject menu = b.object("menus").getAsJsonObject(String.valueOf(r.get("menu")));
            JsonElement groups = menu == null ? null : menu.get(String.valueOf(r.get("type")));
            return groups == null ? Backend.fail(1, "没有该菜单") : Backend.ok(groups);
        });
    }

    /** The flat area list {id, parent_id, label, value} as the nested tree {id, pid, label, value, children}. */
    static JsonArray tree(JsonArray flat) {
        Map<Integer, JsonObject> nodes = new HashMap<>();
        JsonArray roots = new JsonArray();
        for (JsonElement e : flat) {
            JsonObject f = e.getAsJsonObject();
            JsonObject n = new JsonObject();
            n.addProperty("id", f.get("id").getAsInt());
            n.addProperty("pid", f.get("parent_id").getAsInt());
            n.addProperty("label", f.get("label").getAsString());
            n.addProperty("value", f.get("id").getAsInt());
            n.add("children", new JsonArray());
            nodes.put(f.get("id").getAsInt(), n);
        }
        for (JsonElement e : flat) {
            JsonObject f = e.getAsJsonObject();
            JsonObject parent = nodes.get(f.get("parent_id").getAsInt());
            (parent == null ? roots : parent.getAsJsonArray("children")).add(nodes.get(f.get("id").getAsInt()));
        }
        return roots;
    }
}
