// Part of the backend stand-in (see Backend.java): the resource pool and the transfer follow-up list, both views over
// Orders' records: pool orders are transfer orders with the pool flag; follow-ups are transfer orders in a follow_stage
// (a follow_stage dict value). Their seeds ("pool_orders", "track_orders") join "orders" on the first call here after a reset.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Pool {

    private Pool() {
    }

    static void register(Backend b) {
        pool(b, "api/pxs/appbss/customer_pool/all",
                r -> Orders.withNulls(Orders.list(b, r, o -> Orders.kind(o, Orders.TRANSFER) && Orders.pool(o), false)));
        // {ids:[message_no..], head:staff_number}: the orders leave the pool to that head
        pool(b, "api/pxs/appbss/customer_pool/set_head", r -> {
            JsonObject q = Orders.json(r);
            String head = q.get("head").getAsString();
            if (Orders.agent(b, head) == null) {
                return Backend.fail(1, "职员不存在");
            }
            for (JsonElement no : q.getAsJsonArray("ids")) {
                if (order(b, no.getAsString()) == null) {
                    return Backend.fail(1, "订单不在资源池");
                }
            }
            for (JsonElement no : q.getAsJsonArray("ids")) {
                JsonObject o = order(b, no.getAsString());
                o.addProperty("pool", false);
                o.addProperty("head", head);
                o.addProperty("prev_head", "");
            }
            return Backend.ok("指定成功", null);
        });
        pool(b, "api/pxs/appbss/customer_pool/detail", r -> {
            JsonObject o = order(b, r.get("message_no"));
            return o == null ? Backend.fail(1, "订单不在资源池") : Backend.ok(Orders.detail(b, o));
        });

        pool(b, "api/pxs/appbss/customer/appfollowList", r -> {
            JsonObject answer = Orders.list(b, r, o -> Orders.kind(o, Orders.TRANSFER) && !Orders.pool(o)
                    && !Orders.str(o, "follow_stage").isEmpty(), true);
            for (JsonElement e : answer.getAsJsonObject("data").getAsJsonObject("list").getAsJsonArray("data")) {
                JsonObject w = e.getAsJsonObject();
                w.addProperty("follow_stage",
                        Orders.label(b, "follow_stage", Orders.find(b, w.get("message_no").getAsString()).get("follow_stage")));
            }
            return Orders.withNulls(answer);
        });
        pool(b, "api/pxs/appbss/customer/appfollowTrans", r -> Orders.trans(b, r));
        pool(b, "api/pxs/appbss/customer/appfollowBack", r -> Orders.back(b, r));
    }

    /** An endpoint that first joins this area's seeds to the shared records. */
    private static void pool(Backend b, String path, Backend.Handler h) {
        b.signedIn(path, r -> {
            if (b.state.has("pool_orders")) {
                b.array("orders").addAll(b.state.remove("pool_orders").getAsJsonArray());
                b.array("orders").addAll(b.state.remove("track_orders").getAsJsonArray());
            }
            return h.handle(r);
        });
    }

    /** The pool order with that number (null if none). */
    private static JsonObject order(Backend b, String messageNo) {
        JsonObject o = Orders.find(b, messageNo);
        return o != null && Orders.kind(o, Orders.TRANSFER) && Orders.pool(o) ? o : null;
    }
}
