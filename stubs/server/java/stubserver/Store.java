/**
 * Stand-in for the app's backend (no backend is served by any registry): the in-memory state of the stub server.
 *
 * desc : The seed file is one JSON object; every member holding an array of objects becomes a table
 *        (a list of JsonObject rows, field names as the app's beans read them). Two members are special:
 *        "files" ({name, contentType, base64 | text}) are served at /files/name, and any string value
 *        "now" or "now-<n>m|h|d" becomes that local time ("yyyy-MM-dd HH:mm:ss") when the seed is loaded.
 *        The text "{host}" inside a value is replaced by the server's base URL in every reply.
 *        Besides the tables: SMS codes, login tokens and uploaded files.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {

    private static final Pattern RELATIVE = Pattern.compile("now(?:-(\\d+)([mhd]))?");

    final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    /** phone -> code waiting to be used; lastCodes keeps the last code made for tests */
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> lastCodes = new HashMap<>();
    /** token -> userId */
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, StubServer.Part> files = new HashMap<>();
    final Random random = new Random();

    static Store load(String seedPath) throws IOException {
        Store store = new Store();
        String text = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
        JsonObject root = JsonParser.parseString(text).getAsJsonObject();
        long start = System.currentTimeMillis();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (!e.getValue().isJsonArray()) {
                continue;
            }
            for (JsonElement item : e.getValue().getAsJsonArray()) {
                JsonObject row = item.getAsJsonObject();
                if (e.getKey().equals("files")) {
                    StubServer.Part part = new StubServer.Part();
                    part.fileName = s(row, "name");
                    part.contentType = s(row, "contentType");
                    part.bytes = row.has("base64") ? Base64.getDecoder().decode(s(row, "base64"))
                            : s(row, "text").getBytes(StandardCharsets.UTF_8);
                    store.files.put(part.fileName, part);
                    continue;
                }
                for (Map.Entry<String, JsonElement> f : row.entrySet()) {
                    JsonElement v = f.getValue();
                    if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                        Matcher m = RELATIVE.matcher(v.getAsString());
                        if (m.matches()) {
                            long back = m.group(1) == null ? 0 : Long.parseLong(m.group(1))
                                    * (m.group(2).equals("m") ? 60000L : m.group(2).equals("h") ? 3600000L : 86400000L);
                            f.setValue(new JsonPrimitive(time(start - back)));
                        }
                    }
                }
                store.t(e.getKey()).add(row);
            }
        }
        return store;
    }

    // ------------------------------------------------------------------ tables

    List<JsonObject> t(String table) {
        List<JsonObject> rows = tables.get(table);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(table, rows);
        }
        return rows;
    }

    JsonObject find(String table, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject row : t(table)) {
            if (s(row, key).equals(value)) {
                return row;
            }
        }
        return null;
    }

    List<JsonObject> all(String table, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : t(table)) {
            if (s(row, key).equals(value)) {
                out.add(row);
            }
        }
        return out;
    }

    int nextId(String table, String key) {
        int max = 0;
        for (JsonObject row : t(table)) {
            try {
                max = Math.max(max, Integer.parseInt(s(row, key)));
            } catch (NumberFormatException ignored) {
                // text ids do not count
            }
        }
        return max + 1;
    }

    String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    // ------------------------------------------------------------------ values

    static String s(JsonObject o, String key) {
        if (o == null) {
            return "";
        }
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    static double d(JsonObject o, String key) {
        try {
            return Double.parseDouble(s(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int i(JsonObject o, String key) {
        return (int) d(o, key);
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    /** A time inside [start, end]; a bound of "yyyy-MM-dd" takes the whole day, null is open. */
    static boolean inRange(String value, String start, String end) {
        return (start == null || day(value, start).compareTo(start) >= 0) && (end == null || day(value, end).compareTo(end) <= 0);
    }

    private static String day(String value, String bound) {
        return bound.length() <= 10 && value.length() > 10 ? value.substring(0, 10) : value;
    }

    /** A JsonObject from key, value pairs (String, Number, Boolean, JsonElement or null). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            put(o, (String) kv[k], kv[k + 1]);
        }
        return o;
    }

    static void put(JsonObject o, String key, Object v) {
        if (v == null) {
            o.add(key, JsonNull.INSTANCE);
        } else if (v instanceof JsonElement) {
            o.add(key, (JsonElement) v);
        } else if (v instanceof Number) {
            o.addProperty(key, (Number) v);
        } else if (v instanceof Boolean) {
            o.addProperty(key, (Boolean) v);
        } else {
            o.addProperty(key, v.toString());
        }
    }

    /** A copy of the given keys of a row (keys the row lacks are left out). */
    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String key : keys) {
            if (src.has(key)) {
                o.add(key, src.get(key).deepCopy());
            }
        }
        return o;
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject row : rows) {
            a.add(row);
        }
        return a;
    }

    // ------------------------------------------------------------------ shared views

    String dictLabel(String type, String code) {
        for (JsonObject d : all("dict", "dictType", type)) {
            if (s(d, "dictCode").equals(code)) {
                return s(d, "dictLabel");
            }
        }
        return "";
    }

    String fleetName(String fleetId) {
        return s(find("fleets", "fleetId", fleetId), "fleetName");
    }

    /** A car as getCarListByDriver / getCarInfoByCar show it (the names come from the dictionaries). */
    JsonObject carView(JsonObject car) {
        JsonObject o = pick(car, "carId", "carNumber", "carType", "caConfig", "carModel", "carLoad",
                "carDriverCard", "carDriverCardDate", "carPic", "fleetId", "carrierId", "createTime");
        JsonObject device = find("devices", "carId", s(car, "carId"));
        o.addProperty("carDeviceNumberNo", s(device, "deviceNo"));
        o.addProperty("carTypeName", dictLabel("sys_car_type", s(car, "carType")));
        // carModel holds the model code, caConfig the config codes
        o.addProperty("carModelName", dictLabel("sys_car_model", s(car, "carModel")));
        StringBuilder config = new StringBuilder();
        for (String code : s(car, "caConfig").split(",")) {
            String label = dictLabel("sys_car_config", code.trim());
            if (!label.isEmpty()) {
                config.append(config.length() == 0 ? "" : "、").append(label);
            }
        }
        o.addProperty("carConfigName", config.toString());
        o.addProperty("fleetName", fleetName(s(car, "fleetId")));
        return o;
    }

    List<JsonObject> carsOfDriver(String driverId) {
        List<JsonObject> cars = new ArrayList<>();
        for (JsonObject link : all("driverCars", "driverId", driverId)) {
            JsonObject car = find("cars", "carId", s(link, "carId"));
            if (car != null) {
                cars.add(car);
            }
        }
        return cars;
    }

    /** The newest reading of any device on the car, or null. */
    JsonObject lastPoint(String carId) {
        JsonObject last = null;
        for (JsonObject p : pointsOfCar(carId)) {
            if (last == null || s(p, "time").compareTo(s(last, "time")) > 0) {
                last = p;
            }
        }
        return last;
    }

    List<JsonObject> pointsOfCar(String carId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject device : all("devices", "carId", carId)) {
            out.addAll(all("trajectory", "deviceNo", s(device, "deviceNo")));
        }
        return out;
    }

    /** A transport order with the sender / receiver fields of its order. */
    JsonObject transView(JsonObject t) {
        JsonObject order = find("orders", "orderId", s(t, "orderId"));
        JsonObject o = pick(order, "orderSn", "orderStatus", "enterpriseName", "enterprisePhone", "enterpriseAddress",
                "customerName", "customerPhone", "customerAddress", "purposeName",
                "sendPerson", "sendPhone", "sendProvince", "sendCity", "sendArea", "sendAddress",
                "contactPerson", "contactPhone", "contactProvince", "contactCity", "contactArea", "contactAddress");
        for (Map.Entry<String, JsonElement> e : t.entrySet()) {
            o.add(e.getKey(), e.getValue().deepCopy());
        }
        return o;
    }

    List<JsonObject> children(String transOrderId) {
        return all("transOrders", "parentId", transOrderId);
    }

    /** The sub-waybills of a parent, or the order itself when it has none. */
    List<JsonObject> leaves(JsonObject t) {
        List<JsonObject> kids = children(s(t, "transOrderId"));
        if (kids.isEmpty()) {
            kids.add(t);
        }
        return kids;
    }

    /** A transport order by id, else the one of the box with that code. */
    JsonObject transByKey(String key) {
        JsonObject t = find("transOrders", "transOrderId", key);
        if (t == null) {
            JsonObject box = find("boxes", "boxCode", key);
            t = box == null ? null : find("transOrders", "transOrderId", s(box, "transOrderId"));
        }
        return t;
    }

    /** Appends a progress node to the sub-waybill (temperature = the car's last reading). */
    void addNode(JsonObject t, String node, String describes) {
        JsonObject p = lastPoint(s(t, "carId"));
        t("transNodes").add(obj("transOrderId", s(t, "transOrderId"), "createTime", now(), "node", node,
                "describes", describes, "temperature", p == null ? "" : s(p, "carTemperature")));
    }

    /**
     * After sub-waybills moved: the parent takes the lowest status of its children (and their driver and car),
     * and the order becomes 53 once something is picked up, 54 once every sub-waybill is delivered.
     */
    void sync(String orderId) {
        List<JsonObject> family = all("transOrders", "orderId", orderId);
        boolean picked = false;
        boolean delivered = true;
        for (JsonObject t : family) {
            List<JsonObject> kids = children(s(t, "transOrderId"));
            if (!kids.isEmpty()) {
                int alloc = 9;
                int trans = 9;
                for (JsonObject k : kids) {
                    alloc = Math.min(alloc, i(k, "allocateStatus"));
                    trans = Math.min(trans, i(k, "transStatus"));
                    for (String key : new String[]{"driverId", "carId"}) {
                        if (!s(k, key).isEmpty()) {
                            t.add(key, k.get(key).deepCopy());
                        }
                    }
                }
                t.addProperty("allocateStatus", alloc);
                t.addProperty("transStatus", trans);
            } else {
                picked |= i(t, "transStatus") >= 1;
                delivered &= i(t, "transStatus") >= 3;
            }
        }
        JsonObject order = find("orders", "orderId", orderId);
        if (order != null && picked) {
            if (delivered) {
                order.addProperty("orderStatus", 54);
            } else if (picked && i(order, "orderStatus") < 53) {
                order.addProperty("orderStatus", 53);
            }
        }
    }
}
