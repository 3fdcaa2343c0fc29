// Part of the backend stand-in (see Backend.java): operation (代运营) orders, their follow-up list and follow-up records.
// Operation orders are Orders' records of kind "operation" (with follow_stage, a follow_stage dict value); their seeds
// ("op_orders", "op_follow_logs") join "orders" and "follow_logs" on the first operation call after a reset.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Operation {

    private Operation() {
    }

    static void register(Backend b) {
        op(b, "api/pxs/appbss/op_custom/list",
                r -> Orders.withNulls(Orders.list(b, r, o -> Orders.kind(o, Orders.OPERATION) && !Orders.pool(o), true)));
        op(b, "api/pxs/appbss/op_custom/add", r -> {
            Orders.create(b, r, Orders.OPERATION, "YY").addProperty("msg_type_allot", "代运营客服部");
            return Backend.ok("新增客户成功", null);
        });
        op(b, "api/pxs/appbss/op_custom/detail", r -> {
            JsonObject o = order(b, r.get("message_no"));
            if (o == null) {
                return Backend.fail(1, "订单不存在");
            }
            JsonObject d = Orders.detail(b, o);
            d.addProperty("msg_type", Orders.label(b, "op_msg_type", o.get("msg_type")));
            if (o.has("draft_ren_no")) {
                d.add("money_types", b.array("ren_money_types")); // a renewal under way takes the renewal types
            }
            return Backend.ok(d);
        });
        op(b, "api/pxs/appbss/op_custom/edit", r -> {
            JsonObject o = order(b, r.get("message_no"));
            if (o == null) {
                return Backend.fail(1, "订单不存在");
            }
            Orders.edit(o, r);
            return Backend.ok("修改成功", null);
        });
        op(b, "api/pxs/appbss/op_custom/trans", r -> Orders.trans(b, r));
        op(b, "api/pxs/appbss/op_custom/delete", r -> {
            JsonObject q = Orders.json(r);
            for (JsonElement no : q.getAsJsonArray("message_no")) {
                JsonObject o = order(b, no.getAsString());
                if (o == null) {
                    return Backend.fail(1, "订单不存在");
                }
                if (!o.get("allot_user").isJsonNull()) {
                    return Backend.fail(1, "上游数据不可删除.");
                }
            }
            for (JsonElement no : q.getAsJsonArray("message_no")) {
                b.array("orders").remove(order(b, no.getAsString()));
            }
            return Backend.ok("删除成功", null);
        });
        op(b, "api/pxs/appbss/op_custom/app_trans_custom", r -> {
            JsonObject o = order(b, Orders.json(r).get("message_no").getAsString());
            if (o == null) {
                return Backend.fail(1, "订单不存在");
            }
            o.addProperty("kind", Orders.TRANSFER);
            o.addProperty("msg_type_allot", "转店客服部");
            return Backend.ok("类型转换成功", null);
        });

        // the follow-up list: operation orders in a follow-up stage
        op(b, "api/pxs/appbss/op_custom/followList", r -> {
            JsonObject answer = Orders.list(b, r, o -> Orders.kind(o, Orders.OPERATION) && !Orders.pool(o)
                    && !Orders.str(o, "follow_stage").isEmpty(), true);
            for (JsonElement e : answer.getAsJsonObject("data").getAsJsonObject("list").getAsJsonArray("data")) {
                JsonObject w = e.getAsJsonObject();
                w.addProperty("follow_stage",
                        Orders.label(b, "follow_stage", Orders.find(b, w.get("message_no").getAsString()).get("follow_stage")));
            }
            return Orders.withNulls(answer);
        });
        op(b, "api/pxs/appbss/op_custom/appfollowTrans", r -> Orders.trans(b, r));
        op(b, "api/pxs/appbss/op_custom/appfollowBack", r -> Orders.back(b, r));

        // follow-up records
        op(b, "api/pxs/appbss/op_custom/appfollowList", r -> Orders.followLog(b, r));
        op(b, "api/pxs/appbss/op_custom/follow", r -> Orders.follow(b, r, null));
        op(b, "api/pxs/appbss/op_custom/follow_edit", r -> Orders.follow(b, r, Orders.findLog(b, r.get("id"))));
        op(b, "api/pxs/appbss/op_custom/follow_delete", r -> {
            JsonObject log = Orders.findLog(b, r.get("id"));
            if (log == null || !log.get("follow_user").getAsString().equals(Orders.me(r))) {
                return Backend.fail(1, "跟进记录不存在");
            }
            b.array("follow_logs").remove(log);
            return Backend.ok("删除成功", null);
        });
    }

    /** An endpoint that first joins the operation seeds to the shared records. */
    private static void op(Backend b, String path, Backend.Handler h) {
        b.signedIn(path, r -> {
            if (b.state.has("op_orders")) {
                b.array("orders").addAll(b.state.remove("op_orders").getAsJsonArray());
                b.array("follow_logs").addAll(b.state.remove("op_follow_logs").getAsJsonArray());
            }
            return h.handle(r);
        });
    }

    /** The operation order with that number (null if none). */
    private static JsonObject order(Backend b, String messageNo) {
        JsonObject o = Orders.find(b, messageNo);
        return o != null && Orders.kind(o, Orders.OPERATION) ? o : null;
    }
}
