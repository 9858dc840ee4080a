/**
 * Stand-in for the app's backend (no backend is served by any registry): the enterprise driver's dispatch
 * notes and store orders, and a stand-in for the route planner (index/add_line, h5/redirect_to_map.html).
 *
 * desc : Tables: dispatches, storeOrders, storeGoods, storeRecords, routeLines, mapTokens (route planner tokens
 *        made by tms-order/api/getToken; add_line and the map page refuse any other token).
 *        dispatch.status 0 to accept -> 1 to load -> 2 loaded -> 3 delivering -> 5 done, 0 -> 9 rejected;
 *        store.status 1 -> 3 to deliver (dispatch loaded) -> 5 done (nothing left).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static stubserver.Store.i;
import static stubserver.Store.obj;
import static stubserver.Store.s;
import static stubserver.StubServer.data;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.table;

final class DispatchApi {

    private static final String[] DISPATCH = {"dispatchId", "carId", "driverId", "status", "createTime", "sumVolumn",
            "sumWeight", "enterpriseName", "sendPerson", "sendPhone", "sendProvince", "sendCity", "sendArea", "sendAddress",
            "sendTime", "acceptTime"};
    private static final String[] STORE = {"storeErpId", "customerName", "contactPerson", "contactPhone", "contactProvince",
            "contactCity", "contactArea", "contactAddress", "ordersNum", "syNum", "acceptNum", "rejectNum", "errorNum", "acceptTime"};

    private DispatchApi() {
    }

    static void register(StubServer server) {
        Store st = server.store;

        // ------------------------------------------------------------ dispatch notes
        server.route("tms-order/api/getDispatchListByCarId", r -> {
            JsonArray rows = new JsonArray();
            for (JsonObject d : st.all("dispatches", "driverId", r.need("driverId", "司机不存在"))) {
                String status = s(d, "status");
                if (s(d, "carId").equals(r.p("carId")) && (r.p("status") != null ? status.equals(r.p("status"))
                        : status.equals("0") || status.equals("1"))) {
                    JsonObject row = Store.pick(d, DISPATCH);
                    List<String> stores = new ArrayList<>();
                    for (JsonObject so : st.all("storeOrders", "dispatchId", s(d, "dispatchId"))) {
                        stores.add(s(so, "storeErpId"));
                    }
                    row.addProperty("storeOrderList", String.join(",", stores));
                    row.addProperty("orderNum", stores.size());
                    rows.add(row);
                }
            }
            return data(rows);
        });
        server.route("tms-order/api/take_orders", r -> {
            JsonObject d = dispatch(st, r);
            if (!s(d, "status").equals("0") || s(d, "driverId").isEmpty()) {
                throw new StubServer.Fail("该配送单已处理");
            }
            if ("1".equals(r.p("status"))) {
                d.addProperty("status", 1);
                return ok("接单成功");
            }
            if (!"2".equals(r.p("status"))) {
                throw new StubServer.Fail("操作类型不正确");
            }
            d.addProperty("reason", r.need("reason", "请输入拒绝原因"));
            d.addProperty("status", 9);
            return ok("已拒绝");
        });
        server.route("tms-order/api/truck_complete", r -> {
            JsonObject d = dispatch(st, r);
            if (!s(d, "status").equals("1")) {
                throw new StubServer.Fail("该配送单不是待装货状态");
            }
            d.addProperty("status", 2);
            for (JsonObject so : st.all("storeOrders", "dispatchId", s(d, "dispatchId"))) {
                so.addProperty("status", 3);
            }
            return ok("装车完成");
        });
        server.route("tms-order/api/waitDeliveryList", r -> {
            JsonArray rows = new JsonArray();
            String status = r.p("status") == null ? "3" : r.p("status");
            for (JsonObject d : st.all("dispatches", "driverId", r.need("driverId", "司机不存在"))) {
                if (s(d, "carId").equals(r.p("carId")) && (s(d, "status").equals("2") || s(d, "status").equals("3"))) {
                    for (JsonObject so : st.all("storeOrders", "dispatchId", s(d, "dispatchId"))) {
                        if (s(so, "status").equals(status)) {
                            rows.add(storeRow(d, so));
                        }
                    }
                }
            }
            return data(rows);
        });
        server.route("tms-order/api/sendCar", r -> {
            List<JsonObject> dispatches = new ArrayList<>();
            List<String> bad = new ArrayList<>();
            for (String id : r.list("dispatchIds")) {
                JsonObject d = st.find("dispatches", "dispatchId", id);
                if (d == null || !s(d, "status").equals("2")) {
                    bad.add(id);
                }
                dispatches.add(d);
            }
            if (dispatches.isEmpty() || !bad.isEmpty()) {
                throw new StubServer.Fail(dispatches.isEmpty() ? "暂无可发车的配送单" : "配送单状态不能发车：" + String.join(",", bad));
            }
            JsonArray stops = new JsonArray();
            if (r.p("ipAddress") != null) {
                stops.add(obj("address_name", "出发地", "position", r.p("ipAddress")));
            }
            for (JsonObject d : dispatches) {
                for (JsonObject so : st.all("storeOrders", "dispatchId", s(d, "dispatchId"))) {
                    stops.add(obj("address_name", s(so, "customerName"), "position", s(so, "contactProvince")
                            + s(so, "contactCity") + s(so, "contactArea") + s(so, "contactAddress")));
                }
            }
            String lineId = String.valueOf(st.nextId("routeLines", "id"));
            st.t("routeLines").add(obj("id", lineId, "line_name", "配送线路" + lineId, "position_data", stops,
                    "createTime", Store.now()));
            for (JsonObject d : dispatches) {
                d.addProperty("status", 3);
                d.addProperty("sendTime", Store.now());
                d.addProperty("startAddress", r.p("ipAddress") == null ? "" : r.p("ipAddress"));
                d.addProperty("lineId", lineId);
            }
            return ok("发车成功", lineId);
        });

        // ------------------------------------------------------------ store orders: sign, reject, exception
        server.route("tms-order/api/acceptStoreOrder", r -> {
            JsonObject so = st.find("storeOrders", "storeErpId", r.p("storeErpId"));
            JsonObject d = st.find("dispatches", "dispatchId", r.p("dispatchId"));
            if (so == null || d == null || !s(so, "dispatchId").equals(s(d, "dispatchId"))) {
                throw new StubServer.Fail("配送单不存在");
            }
            if (!s(d, "status").equals("3")) {
                throw new StubServer.Fail("当前未发车");
            }
            if (!s(so, "status").equals("3")) {
                throw new StubServer.Fail("该门店订单已完成");
            }
            String type = r.need("operType", "操作类型不正确");
            if (!type.equals("1") && !type.equals("2") && !type.equals("3")) {
                throw new StubServer.Fail("操作类型不正确");
            }
            if (type.equals("3")) {
                r.need("operMode", "请选择异常类型");
            }
            int num;
            try {
                num = Integer.parseInt(r.need("num", "请输入数量"));
            } catch (NumberFormatException e) {
                throw new StubServer.Fail("请输入正确的数量");
            }
            if (num < 1) {
                throw new StubServer.Fail("请输入正确的数量");
            }
            if (num > i(so, "syNum")) {
                throw new StubServer.Fail("数量不能大于剩余数量");
            }
            String info = r.need("info", "请上传照片");
            st.t("storeRecords").add(obj("id", st.nextId("storeRecords", "id"), "storeErpId", s(so, "storeErpId"),
                    "dispatchId", s(d, "dispatchId"), "operType", Integer.parseInt(type),
                    "operMode", r.p("operMode") == null ? "" : r.p("operMode"), "num", num, "info", info,
                    "remark", r.p("remark") == null ? "" : r.p("remark"), "createTime", Store.now()));
            String counter = type.equals("1") ? "acceptNum" : type.equals("2") ? "rejectNum" : "errorNum";
            so.addProperty(counter, i(so, counter) + num);
            so.addProperty("syNum", i(so, "syNum") - num);
            if (i(so, "syNum") == 0) {
                so.addProperty("status", 5);
                so.addProperty("acceptTime", Store.now());
                boolean done = true;
                for (JsonObject other : st.all("storeOrders", "dispatchId", s(d, "dispatchId"))) {
                    done &= s(other, "status").equals("5");
                }
                if (done) {
                    d.addProperty("status", 5);
                    d.addProperty("acceptTime", Store.now());
                }
            }
            return ok("提交成功");
        });
        server.route("tms-order/api/getStoreGoodsList", r -> {
            JsonArray rows = new JsonArray();
            for (JsonObject g : st.all("storeGoods", "storeErpId", r.need("storeErpId", "门店订单不存在"))) {
                JsonObject row = Store.pick(g, "storeNum", "packName");
                row.add("product", Store.pick(g, "productName", "productUnit"));
                rows.add(row);
            }
            return data(rows);
        });
        server.route("tms-order/api/getStoreOrderRecordList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject rec : st.all("storeRecords", "storeErpId", r.need("storeErpId", "门店订单不存在"))) {
                if (r.p("operType") == null || s(rec, "operType").equals(r.p("operType"))) {
                    rows.add(Store.pick(rec, "id", "operType", "num", "operMode", "info", "remark", "createTime"));
                }
            }
            rows.sort((a, b) -> s(b, "createTime").compareTo(s(a, "createTime")));
            return data(Store.array(rows));
        });
        server.route("tms-order/api/getDeliveryList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            String status = r.p("status") == null ? "5" : r.p("status");
            for (JsonObject d : st.all("dispatches", "driverId", r.need("driverId", "司机不存在"))) {
                if (r.p("carId") != null && !s(d, "carId").equals(r.p("carId"))
                        || r.p("dispatchId") != null && !s(d, "dispatchId").contains(r.p("dispatchId"))) {
                    continue;
                }
                for (JsonObject so : st.all("storeOrders", "dispatchId", s(d, "dispatchId"))) {
                    if (s(so, "status").equals(status) && Store.inRange(s(so, "acceptTime"), r.p("startDate"), r.p("endDate"))
                            && (r.p("storeErpId") == null || s(so, "storeErpId").contains(r.p("storeErpId")))) {
                        JsonObject row = storeRow(d, so);
                        row.addProperty("carNumber", s(st.find("cars", "carId", s(d, "carId")), "carNumber"));
                        rows.add(row);
                    }
                }
            }
            if (r.p("orderByColumn") == null) {
                r.params.put("orderByColumn", "acceptTime");
            }
            return table(r, rows);
        });

        // ------------------------------------------------------------ route planner stand-in
        server.route("tms-order/api/getToken", r -> {
            String token = st.newToken();
            st.t("mapTokens").add(obj("token", token, "createTime", Store.now()));
            return ok("操作成功", token);
        });
        server.route("index/add_line", r -> {
            JsonObject line;
            try {
                line = JsonParser.parseString(r.body).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new StubServer.Fail("线路数据格式不正确");
            }
            if (st.find("mapTokens", "token", s(line, "token")) == null) {
                throw new StubServer.Fail(401, "token无效");
            }
            String id = String.valueOf(st.nextId("routeLines", "id"));
            line.addProperty("id", id);
            line.addProperty("createTime", Store.now());
            st.t("routeLines").add(line);
            return obj("code", 200, "msg", "操作成功", "id", id);
        });
        server.route("h5/redirect_to_map.html", r -> {
            JsonObject line = st.find("routeLines", "id", r.p("line_id"));
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width\"><title>线路规划</title></head><body>");
            if (st.find("mapTokens", "token", r.p("token")) == null) {
                html.append("<h3>token无效</h3>");
            } else if (line == null) {
                html.append("<h3>暂无线路</h3>");
            } else {
                html.append("<h3>").append(esc(s(line, "line_name"))).append("</h3><ol>");
                JsonElement stops = line.get("position_data");
                if (stops != null && stops.isJsonArray()) {
                    for (JsonElement stop : stops.getAsJsonArray()) {
                        JsonObject p = stop.getAsJsonObject();
                        html.append("<li>").append(esc(s(p, "address_name"))).append("：").append(esc(s(p, "position"))).append("</li>");
                    }
                }
                html.append("</ol>");
            }
            html.append("</body></html>");
            return new StubServer.Raw(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
        });
    }

    private static JsonObject dispatch(Store st, StubServer.Req r) {
        JsonObject d = st.find("dispatches", "dispatchId", r.need("dispatchId", "配送单不存在"));
        if (d == null) {
            throw new StubServer.Fail("配送单不存在");
        }
        return d;
    }

    /** A store order with the fields of its dispatch (sendTime "" until departure). */
    private static JsonObject storeRow(JsonObject d, JsonObject so) {
        JsonObject row = Store.pick(d, DISPATCH);
        JsonObject store = Store.pick(so, STORE);
        for (String key : store.keySet()) {
            row.add(key, store.get(key));
        }
        row.addProperty("sendTime", s(d, "sendTime"));
        row.addProperty("storeStatus", s(so, "status"));
        return row;
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
