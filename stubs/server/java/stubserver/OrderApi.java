/**
 * Stand-in for the app's backend (no backend is served by any registry): orders, transport orders
 * (waybills), boxes, goods, progress nodes, lines and the centre's allocation (配载) records.
 *
 * desc : Tables: orders, transOrders (parentId "0" = waybill, else its sub-waybill), boxes, transGoods,
 *        transNodes, lines, allocateRecords.
 *        order.orderStatus 51 grab pool -> 52 grabbed -> 53 on the way -> 54 delivered;
 *        trans.allocateStatus 0 to pick up -> 1 picked up -> 2 on the way -> 3 delivering -> 4 delivered;
 *        trans.transStatus 0 -> 1 picked up -> 2 on the way -> 3 delivered. Sub-waybills move, their parent
 *        follows (Store.sync).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Store.i;
import static stubserver.Store.obj;
import static stubserver.Store.s;
import static stubserver.StubServer.data;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.table;

final class OrderApi {

    private OrderApi() {
    }

    static void register(StubServer server) {
        Store st = server.store;

        // ------------------------------------------------------------ grabbing orders
        server.route("tms-order/api/getOrderListByCustomerPerson", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : st.t("orders")) {
                if ((r.p("orderStatus") == null || s(o, "orderStatus").equals(r.p("orderStatus")))
                        && (r.p("driverId") == null || s(o, "driverId").equals(r.p("driverId")))) {
                    rows.add(o.deepCopy());
                }
            }
            return table(r, rows);
        });
        server.route("tms-order/api/addCarrierToOrder", r -> {
            JsonObject order = st.find("orders", "orderId", r.p("orderId"));
            JsonObject driver = st.find("drivers", "driverId", r.p("driverId"));
            if (order == null || driver == null) {
                throw new StubServer.Fail("订单或司机不存在");
            }
            if (i(order, "orderStatus") != 51) {
                throw new StubServer.Fail("订单已被抢");
            }
            order.add("driverId", driver.get("driverId"));
            order.addProperty("carrierId", r.id("carrierId") != null ? r.id("carrierId") : s(driver, "carrierId"));
            order.addProperty("orderStatus", 52);
            for (JsonObject t : st.all("transOrders", "orderId", s(order, "orderId"))) {
                t.add("driverId", driver.get("driverId"));
                t.addProperty("allocateStatus", 0);
                if (st.children(s(t, "transOrderId")).isEmpty()) {
                    st.addNode(t, "已抢单", "司机" + s(driver, "driverName") + "已接单");
                }
            }
            return ok("抢单成功");
        });

        // ------------------------------------------------------------ scanning and pick-up
        server.route("tms-order/api/getBoxInfoByCode", r -> {
            JsonObject box = st.find("boxes", "boxId", r.p("boxId"));
            if (box == null) {
                box = st.find("boxes", "boxCode", r.p("transOrder"));
            }
            JsonObject t = st.find("transOrders", "transOrderId", box != null ? s(box, "transOrderId") : r.p("transOrder"));
            if (t == null) {
                throw new StubServer.Fail("未查询到运单信息");
            }
            JsonObject v = st.transView(t);
            JsonObject out = Store.pick(v, "transOrderId", "orderSn", "boxTypeName", "enterpriseName", "contactPerson",
                    "contactPhone", "transStatus", "allocateStatus");
            out.addProperty("boxId", s(box, "boxId"));
            out.addProperty("boxCode", s(box, "boxCode"));
            out.addProperty("contactAddress", s(v, "contactProvince") + s(v, "contactCity") + s(v, "contactArea") + s(v, "contactAddress"));
            return data(out);
        });
        server.route("tms-order/api/addDriverToTransOrder", r -> {
            JsonObject driver = st.find("drivers", "driverId", r.p("driverId"));
            if (driver == null) {
                throw new StubServer.Fail("司机不存在");
            }
            String carId = r.need("carId", "请先选择车辆");
            boolean bound = false;
            for (JsonObject car : st.carsOfDriver(s(driver, "driverId"))) {
                bound |= s(car, "carId").equals(carId);
            }
            if (!bound) {
                throw new StubServer.Fail("该车辆未绑定当前司机");
            }
            List<String> keys = r.list("transOrderIds");
            if (r.p("transOrderId") != null) {
                keys.add(0, r.p("transOrderId"));
            }
            List<JsonObject> targets = leaves(st, keys);
            for (JsonObject t : targets) {
                String owner = s(t, "driverId");
                if (!owner.isEmpty() && !owner.equals(s(driver, "driverId")) || i(t, "allocateStatus") >= 1 && i(t, "transStatus") >= 1) {
                    throw new StubServer.Fail(owner.equals(s(driver, "driverId")) ? "该运单已揽收" : "该运单已被揽收");
                }
            }
            for (JsonObject t : targets) {
                t.add("driverId", driver.get("driverId"));
                t.addProperty("carId", carId);
                t.addProperty("allocateStatus", 1);
                t.addProperty("transStatus", 1);
                t.addProperty("pickupTime", Store.now());
                st.addNode(t, "已揽件", "司机" + s(driver, "driverName") + "已揽件");
                JsonObject order = st.find("orders", "orderId", s(t, "orderId"));
                if (s(order, "driverId").isEmpty()) {
                    order.add("driverId", driver.get("driverId"));
                }
                st.sync(s(t, "orderId"));
            }
            return ok("揽件成功");
        });

        // ------------------------------------------------------------ the driver's tasks, departure, delivery
        server.route("tms-order/api/getTransOrderListDriver", r -> {
            Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
            String by = "2".equals(r.p("type")) ? "customerName" : "enterpriseName";
            for (JsonObject t : driverTasks(st, r)) {
                JsonObject v = st.transView(t);
                List<JsonObject> group = groups.get(s(v, by));
                if (group == null) {
                    group = new ArrayList<>();
                    groups.put(s(v, by), group);
                }
                group.add(v);
            }
            List<JsonObject> rows = new ArrayList<>();
            for (Map.Entry<String, List<JsonObject>> e : groups.entrySet()) {
                JsonObject row = Store.pick(e.getValue().get(0), "enterpriseName", "enterprisePhone", "enterpriseAddress",
                        "customerName", "customerPhone", "customerAddress", "purposeName");
                Set<String> orders = new LinkedHashSet<>();
                JsonArray ids = new JsonArray();
                String newest = "";
                for (JsonObject v : e.getValue()) {
                    orders.add(s(v, "orderId"));
                    ids.add(s(v, "transOrderId"));
                    newest = s(v, "createTime").compareTo(newest) > 0 ? s(v, "createTime") : newest;
                }
                row.addProperty("groupKey", e.getKey());
                row.addProperty("orderNum", orders.size());
                row.addProperty("transDriverNum", e.getValue().size());
                row.add("transOrderIds", ids);
                row.addProperty("createTime", newest);
                rows.add(row);
            }
            return table(r, rows);
        });
        server.route("tms-order/api/getTransOrderListInfo", r -> {
            JsonArray ids = new JsonArray();
            for (JsonObject t : driverTasks(st, r)) {
                JsonObject v = st.transView(t);
                if (like(v, "enterpriseName", r.p("enterpriseName")) && like(v, "purposeName", r.p("purposeName"))
                        && like(v, "customerName", r.p("customerName"))) {
                    ids.add(s(t, "transOrderId"));
                }
            }
            return data(obj("transOrderIdList", ids));
        });
        server.route("tms-system/api/sendCar", r -> r.p("transOrders") != null ? departOrders(st, r) : departRecord(st, r));
        server.route("tms-order/api/acceptTransOrder", r -> {
            List<JsonObject> targets = leaves(st, r.list("transOrders"));
            if (targets.isEmpty()) {
                throw new StubServer.Fail("请选择运单");
            }
            List<String> bad = new ArrayList<>();
            for (JsonObject t : targets) {
                if (i(t, "allocateStatus") < 1 || i(t, "allocateStatus") > 3) {
                    bad.add(s(t, "transOrderId"));
                }
            }
            if (!bad.isEmpty()) {
                throw new StubServer.Fail("运单状态不能送达：" + String.join(",", bad));
            }
            for (JsonObject t : targets) {
                t.addProperty("allocateStatus", 4);
                t.addProperty("transStatus", 3);
                t.addProperty("deliverTime", Store.now());
                st.addNode(t, "已送达", "运单已送达");
                st.sync(s(t, "orderId"));
            }
            return ok("送达成功");
        });

        // ------------------------------------------------------------ order and waybill lists, details
        server.route("tms-order/api/getTransOrderListByParam", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject parent : st.all("transOrders", "parentId", "0")) {
                List<JsonObject> kids = st.children(s(parent, "transOrderId"));
                boolean mine = false;
                boolean named = r.p("transOrderId") == null || s(parent, "transOrderId").contains(r.p("transOrderId"));
                boolean plate = r.p("carNumber") == null;
                JsonArray subs = new JsonArray();
                List<JsonObject> family = new ArrayList<>(kids);
                family.add(parent);
                for (JsonObject t : family) {
                    mine |= s(t, "driverId").equals(r.p("driverId")) && (r.p("carId") == null || s(t, "carId").equals(r.p("carId")));
                    named |= r.p("transOrderId") != null && s(t, "transOrderId").contains(r.p("transOrderId"));
                    plate |= r.p("carNumber") != null && s(st.find("cars", "carId", s(t, "carId")), "carNumber").contains(r.p("carNumber"));
                }
                for (JsonObject kid : kids) {
                    subs.add(st.transView(kid));
                }
                JsonObject v = st.transView(parent);
                if (mine && named && plate && Store.inRange(s(v, "createTime"), r.p("startDate"), r.p("endDate"))
                        && like(v, "orderSn", r.p("orderSn")) && (r.p("orderStatus") == null || s(v, "orderStatus").equals(r.p("orderStatus")))) {
                    v.addProperty("transNum", kids.size());
                    v.add("subTransOrderList", subs);
                    rows.add(v);
                }
            }
            return table(r, rows);
        });
        server.route("tms-order/api/getOrderList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : st.all("orders", "driverId", r.need("driverId", "司机不存在"))) {
                if (r.p("orderStatus") != null && !s(o, "orderStatus").equals(r.p("orderStatus"))
                        || !Store.inRange(s(o, "createTime"), r.p("startDate"), r.p("endDate")) || !like(o, "orderSn", r.p("orderSn"))) {
                    continue;
                }
                JsonArray list = new JsonArray();
                boolean named = r.p("transOrderId") == null;
                boolean plate = r.p("carNumber") == null;
                List<JsonObject> family = st.all("transOrders", "orderId", s(o, "orderId"));
                family.sort((a, b) -> Boolean.compare(!s(a, "parentId").equals("0"), !s(b, "parentId").equals("0")));
                for (JsonObject t : family) {
                    list.add(st.transView(t));
                    named |= s(t, "transOrderId").contains(r.p("transOrderId") == null ? "" : r.p("transOrderId"));
                    plate |= s(st.find("cars", "carId", s(t, "carId")), "carNumber").contains(r.p("carNumber") == null ? "" : r.p("carNumber"));
                }
                if (named && plate) {
                    JsonObject row = o.deepCopy();
                    row.add("transOrderInfoList", list);
                    rows.add(row);
                }
            }
            return table(r, rows);
        });
        server.route("tms-system/api/getTransOrderInfoByTransOrderId", r -> {
            JsonObject t = st.find("transOrders", "transOrderId", r.need("refersTransOrder", "请输入运单号"));
            List<JsonObject> nodes = new ArrayList<>();
            Set<String> seen = new LinkedHashSet<>();
            if (t != null) {
                List<JsonObject> family = st.children(s(t, "transOrderId"));
                family.add(t);
                for (JsonObject member : family) {
                    for (JsonObject n : st.all("transNodes", "transOrderId", s(member, "transOrderId"))) {
                        if (seen.add(s(n, "createTime") + s(n, "node") + s(n, "describes"))) {
                            nodes.add(Store.pick(n, "createTime", "node", "describes", "temperature"));
                        }
                    }
                }
            }
            nodes.sort((a, b) -> s(a, "createTime").compareTo(s(b, "createTime")));
            return data(Store.array(nodes));
        });
        server.route("tms-order/api/getTransGoodsListByTransOrderId", r -> {
            List<JsonObject> rows = new ArrayList<>();
            JsonObject t = st.find("transOrders", "transOrderId", r.need("transOrderId", "请输入运单号"));
            if (t != null) {
                List<JsonObject> family = st.children(s(t, "transOrderId"));
                family.add(t);
                for (JsonObject member : family) {
                    for (JsonObject g : st.all("transGoods", "transOrderId", s(member, "transOrderId"))) {
                        rows.add(g.deepCopy());
                    }
                }
            }
            return table(r, rows);
        });

        // ------------------------------------------------------------ allocation (配载) by the centre
        server.route("tms-system/api/getLineListByCarrierId", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject l : st.all("lines", "carrierId", r.id("carrierId") == null ? "-" : r.id("carrierId"))) {
                if (like(l, "lineName", r.p("lineName"))) {
                    rows.add(Store.pick(l, "id", "lineName", "createTime"));
                }
            }
            return table(r, rows);
        });
        server.route("tms-system/api/addCarAllocateRecord", r -> {
            String carrierId = r.need("carrierId", "承运商不存在");
            JsonObject car = st.find("cars", "carId", r.need("carId", "请选择车辆"));
            JsonObject line = st.find("lines", "id", r.need("lineId", "请选择运输路线"));
            JsonObject center = st.find("centerUsers", "id", r.need("stowagePerson", "配载人不存在"));
            if (car == null || !s(car, "carrierId").equals(carrierId) || line == null || !s(line, "carrierId").equals(carrierId)
                    || center == null || !s(center, "carrierId").equals(carrierId)) {
                throw new StubServer.Fail("车辆或线路不属于当前承运商");
            }
            JsonObject link = st.find("driverCars", "carId", s(car, "carId"));
            JsonObject driver = link == null ? null : st.find("drivers", "driverId", s(link, "driverId"));
            if (driver == null) {
                throw new StubServer.Fail("该车辆未绑定司机");
            }
            List<JsonObject> targets = leaves(st, r.list("transOrders"));
            if (targets.isEmpty()) {
                throw new StubServer.Fail("请先选择运单");
            }
            List<String> bad = new ArrayList<>();
            for (JsonObject t : targets) {
                if (i(t, "transStatus") >= 3 || pendingRecord(st, s(t, "transOrderId")) != null) {
                    bad.add(s(t, "transOrderId"));
                }
            }
            if (!bad.isEmpty()) {
                throw new StubServer.Fail("运单已送达或已配载：" + String.join(",", bad));
            }
            List<String> ids = new ArrayList<>();
            for (JsonObject t : targets) {
                ids.add(s(t, "transOrderId"));
                if (s(t, "driverId").isEmpty()) {
                    t.addProperty("allocateStatus", 0);
                }
                t.add("carId", car.get("carId"));
                t.add("driverId", driver.get("driverId"));
                st.addNode(t, "已配载", "已配载至车辆" + s(car, "carNumber") + "，线路" + s(line, "lineName"));
                st.sync(s(t, "orderId"));
            }
            st.t("allocateRecords").add(obj("id", st.nextId("allocateRecords", "id"), "carId", car.get("carId"),
                    "carrierId", car.get("carrierId"), "lineId", line.get("id"), "transOrderIds", String.join(",", ids),
                    "stowagePerson", center.get("id"), "driverId", driver.get("driverId"), "allocateStatus", 0,
                    "createTime", Store.now(), "sendTime", ""));
            return ok("车辆配载成功");
        });
        server.route("tms-system/api/getCarAllocateRecordListByCarId", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject rec : st.all("allocateRecords", "carId", r.need("carId", "请选择车辆"))) {
                if ((r.p("allocateStatus") == null || s(rec, "allocateStatus").equals(r.p("allocateStatus")))
                        && (r.p("driverId") == null || s(rec, "driverId").equals(r.p("driverId")))) {
                    JsonObject row = Store.pick(rec, "id", "carId", "lineId", "transOrderIds", "allocateStatus", "createTime", "sendTime");
                    row.addProperty("lineName", s(st.find("lines", "id", s(rec, "lineId")), "lineName"));
                    JsonObject first = st.find("transOrders", "transOrderId", s(rec, "transOrderIds").split(",")[0]);
                    row.addProperty("enterpriseName", s(first == null ? null : st.transView(first), "enterpriseName"));
                    rows.add(row);
                }
            }
            return table(r, rows);
        });
    }

    /** 发车 of listed waybills: 1 picked up -> 2 on the way, 2 -> 3 delivering. */
    private static Object departOrders(Store st, StubServer.Req r) {
        List<JsonObject> targets = leaves(st, r.list("transOrders"));
        List<String> bad = new ArrayList<>();
        for (JsonObject t : targets) {
            if (i(t, "allocateStatus") != 1 && i(t, "allocateStatus") != 2) {
                bad.add(s(t, "transOrderId"));
            }
        }
        if (!bad.isEmpty()) {
            throw new StubServer.Fail("运单状态不能发车：" + String.join(",", bad));
        }
        for (JsonObject t : targets) {
            t.addProperty("allocateStatus", i(t, "allocateStatus") + 1);
            t.addProperty("transStatus", 2);
            st.addNode(t, "已发车", i(t, "allocateStatus") == 2 ? "车辆已发车，运输中" : "开始配送");
            st.sync(s(t, "orderId"));
        }
        return ok("发车成功");
    }

    /** 发车 of an allocation record: 0 -> 1, its waybills go on the way with the record's car. */
    private static Object departRecord(Store st, StubServer.Req r) {
        JsonObject rec = st.find("allocateRecords", "id", r.need("id", "请选择配载单"));
        JsonObject driver = st.find("drivers", "driverId", r.p("driverId"));
        if (rec == null || driver == null) {
            throw new StubServer.Fail("配载单或司机不存在");
        }
        if (i(rec, "allocateStatus") != 0) {
            throw new StubServer.Fail("该配载单已发车");
        }
        rec.addProperty("allocateStatus", 1);
        rec.add("driverId", driver.get("driverId"));
        rec.addProperty("sendTime", Store.now());
        for (String id : s(rec, "transOrderIds").split(",")) {
            JsonObject t = st.find("transOrders", "transOrderId", id);
            if (t != null) {
                t.add("driverId", driver.get("driverId"));
                t.add("carId", rec.get("carId"));
                t.addProperty("allocateStatus", 2);
                t.addProperty("transStatus", 2);
                st.addNode(t, "车辆已发车", "配载车辆已发车");
                st.sync(s(t, "orderId"));
            }
        }
        return ok("发车成功");
    }

    /** The driver's sub-waybills with that allocateStatus on that car (or on no car yet). */
    private static List<JsonObject> driverTasks(Store st, StubServer.Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : st.all("transOrders", "driverId", r.need("driverId", "司机不存在"))) {
            if (st.children(s(t, "transOrderId")).isEmpty()
                    && (r.p("allocateStatus") == null || s(t, "allocateStatus").equals(r.p("allocateStatus")))
                    && (r.p("carId") == null || s(t, "carId").isEmpty() || s(t, "carId").equals(r.p("carId")))) {
                out.add(t);
            }
        }
        return out;
    }

    /** The sub-waybills named by waybill ids or box codes (500 when one is unknown). */
    private static List<JsonObject> leaves(Store st, List<String> keys) {
        Map<String, JsonObject> out = new LinkedHashMap<>();
        for (String key : keys) {
            JsonObject t = st.transByKey(key);
            if (t == null) {
                throw new StubServer.Fail("运单不存在：" + key);
            }
            for (JsonObject leaf : st.leaves(t)) {
                out.put(s(leaf, "transOrderId"), leaf);
            }
        }
        return new ArrayList<>(out.values());
    }

    private static JsonObject pendingRecord(Store st, String transOrderId) {
        for (JsonObject rec : st.all("allocateRecords", "allocateStatus", "0")) {
            for (String id : s(rec, "transOrderIds").split(",")) {
                if (id.equals(transOrderId)) {
                    return rec;
                }
            }
        }
        return null;
    }

    private static boolean like(JsonObject o, String key, String text) {
        return text == null || s(o, key).contains(text);
    }
}
