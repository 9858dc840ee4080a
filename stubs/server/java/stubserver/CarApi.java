/**
 * Stand-in for the app's backend (no backend is served by any registry): cars, car binding, devices,
 * temperature/humidity readings and GPS tracks.
 *
 * desc : Tables: cars, driverCars {driverId, carId}, devices, trajectory (readings by deviceNo).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Store.obj;
import static stubserver.Store.s;
import static stubserver.StubServer.data;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.table;

final class CarApi {

    private static final String[] READINGS = {"carTemperature", "carHum", "carTemperature1", "carHum1"};
    private static final String[] STATS = {"Temperature", "Hum", "Temperature1", "Hum1"};

    private CarApi() {
    }

    static void register(StubServer server) {
        Store st = server.store;

        // ------------------------------------------------------------ cars of a driver
        server.route("tms-system/api/getCarListByDriver", r -> data(views(st, st.carsOfDriver(r.p("driverId")))));
        server.route("tms-system/api/getCarListByDelivery", r -> {
            Map<String, JsonObject> cars = new LinkedHashMap<>();
            for (JsonObject car : st.carsOfDriver(r.p("driverId"))) {
                cars.put(s(car, "carId"), car);
            }
            for (JsonObject dispatch : st.all("dispatches", "driverId", r.p("driverId"))) {
                JsonObject car = st.find("cars", "carId", s(dispatch, "carId"));
                if (car != null) {
                    cars.put(s(car, "carId"), car);
                }
            }
            return data(views(st, new ArrayList<>(cars.values())));
        });
        server.route("tms-system/api/getCarListByUser", r -> {
            Map<String, JsonObject> cars = new LinkedHashMap<>();
            for (JsonObject car : st.carsOfDriver(r.p("driverId"))) {
                cars.put(s(car, "carId"), car);
            }
            JsonObject fleet = st.find("fleets", "managerDriverId", r.p("driverId"));
            if ("1".equals(r.p("type")) && fleet != null) {
                for (JsonObject d : st.all("drivers", "fleet", s(fleet, "fleetId"))) {
                    for (JsonObject car : st.carsOfDriver(s(d, "driverId"))) {
                        cars.put(s(car, "carId"), car);
                    }
                }
                for (JsonObject car : st.all("cars", "fleetId", s(fleet, "fleetId"))) {
                    cars.put(s(car, "carId"), car);
                }
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject car : cars.values()) {
                rows.add(Store.pick(car, "carId", "carNumber"));
            }
            return data(Store.array(rows));
        });
        server.route("tms-system/api/carList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject car : st.carsOfDriver(r.id("driverId"))) {
                rows.add(st.carView(car));
            }
            return table(r, rows);
        });
        server.route("tms-system/api/getCarListByCarrierId", r -> {
            List<JsonObject> rows = new ArrayList<>();
            String plate = r.p("carNumber");
            for (JsonObject car : st.all("cars", "carrierId", r.id("carrierId") == null ? "-" : r.id("carrierId"))) {
                if (plate == null || s(car, "carNumber").toUpperCase().contains(plate.toUpperCase())) {
                    rows.add(Store.pick(car, "carId", "carNumber", "createTime"));
                }
            }
            return table(r, rows);
        });
        server.route("tms-system/api/getCarInfoByCar", r -> {
            JsonObject car = byPlate(st, r.need("carNumber", "请输入车牌号"));
            return data(car == null ? null : st.carView(car));
        });

        // ------------------------------------------------------------ adding and binding cars
        server.route("tms-system/api/addCar", r -> {
            JsonObject driver = st.find("drivers", "driverId", r.p("driverId"));
            if (driver == null) {
                throw new StubServer.Fail("司机不存在");
            }
            String plate = r.need("carNumber", "请输入车牌号").toUpperCase();
            String type = r.need("carType", "请选择车辆类型");
            String date = r.need("carDriverCardDate", "请选择行驶证有效期");
            String model = r.need("carModel", "请选择车辆型号");
            String configs = r.need("caConfig", "请选择车辆配置");
            String load = r.need("carLoad", "请输入载重");
            String card = r.need("carDriverCard", "请上传行驶证");
            String pics = r.need("carPic", "请上传车辆照片");
            if (byPlate(st, plate) != null) {
                throw new StubServer.Fail("该车牌号已存在");
            }
            if (st.dictLabel("sys_car_type", type).isEmpty() || st.dictLabel("sys_car_model", model).isEmpty()) {
                throw new StubServer.Fail("车辆类型或型号不存在");
            }
            for (String code : r.list("caConfig")) {
                if (st.dictLabel("sys_car_config", code).isEmpty()) {
                    throw new StubServer.Fail("车辆配置不存在");
                }
            }
            String fleet = r.id("fleet");
            if (fleet != null && st.find("fleets", "fleetId", fleet) == null) {
                throw new StubServer.Fail("车队不存在");
            }
            int carId = st.nextId("cars", "carId");
            st.t("cars").add(obj("carId", carId, "carNumber", plate, "carType", type, "carModel", model,
                    "caConfig", String.join(",", r.list("caConfig")), "carLoad", load, "carDriverCard", card,
                    "carDriverCardDate", date, "carPic", pics, "fleetId", fleet == null ? 0 : Integer.parseInt(fleet),
                    "carrierId", driver.get("carrierId"), "createTime", Store.now()));
            st.t("driverCars").add(obj("driverId", driver.get("driverId"), "carId", carId));
            return ok("车辆添加成功");
        });
        server.route("tms-system/api/addDriverCar", r -> {
            JsonObject driver = st.find("drivers", "driverId", r.p("driverId"));
            JsonObject car = st.find("cars", "carId", r.p("carId"));
            if (driver == null || car == null) {
                throw new StubServer.Fail("司机或车辆不存在");
            }
            if (link(st, r.p("driverId"), r.p("carId")) != null) {
                throw new StubServer.Fail("该车辆已绑定");
            }
            st.t("driverCars").add(obj("driverId", driver.get("driverId"), "carId", car.get("carId")));
            return ok("绑定成功");
        });
        server.route("tms-system/api/UnboundCar", r -> {
            JsonObject link = link(st, r.id("driverId"), r.id("carId"));
            if (link == null) {
                throw new StubServer.Fail("未绑定该车辆");
            }
            st.t("driverCars").remove(link);
            return ok("解绑成功");
        });

        // ------------------------------------------------------------ devices and readings
        server.route("tms-system/api/getCarLastTrajectoryByCarId", r -> {
            JsonObject p = st.lastPoint(r.need("carId", "请选择车辆"));
            return data(p == null ? null : Store.pick(p, "carTrajectoryId", "time", "carTemperature", "carHum",
                    "carTemperature1", "carHum1", "gpsLat", "gpsLng"));
        });
        server.route("tms-system/api/getDeviceInfoByCarId", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject device : st.all("devices", "carId", r.need("carId", "请选择车辆"))) {
                JsonObject o = Store.pick(device, "id", "deviceNo", "deviceType", "deviceImei", "warnLine");
                JsonObject last = null;
                for (JsonObject p : st.all("trajectory", "deviceNo", s(device, "deviceNo"))) {
                    if (last == null || s(p, "time").compareTo(s(last, "time")) > 0) {
                        last = p;
                    }
                }
                o.add("temperature", last == null ? null : last.get("carTemperature"));
                o.add("humidity", last == null ? null : last.get("carHum"));
                rows.add(o);
            }
            return data(Store.array(rows));
        });
        server.route("tms-system/api/setDeviceWarnLine", r -> {
            JsonObject device = st.find("devices", "id", r.p("id"));
            if (device == null) {
                throw new StubServer.Fail("设备不存在");
            }
            double min;
            double max;
            try {
                JsonObject line = JsonParser.parseString(r.need("warnLine", "请输入温度区间")).getAsJsonObject();
                min = line.get("min").getAsDouble();
                max = line.get("max").getAsDouble();
            } catch (RuntimeException e) {
                throw new StubServer.Fail("温度区间格式不正确");
            }
            if (min > max) {
                throw new StubServer.Fail("最低温度不能大于最高温度");
            }
            device.addProperty("warnLine", r.p("warnLine"));
            return ok("设置成功");
        });
        server.route("tms-system/api/getCarTrajectoryListByDeviceNo", r -> {
            String start = r.p("startDate") == null ? "" : r.p("startDate");
            String end = r.p("endDate") == null ? "9" : r.p("endDate");
            if (start.compareTo(end) > 0) {
                String swap = start;
                start = end;
                end = swap;
            }
            List<JsonObject> points = new ArrayList<>();
            for (JsonObject p : st.all("trajectory", "deviceNo", r.need("deviceNo", "请选择设备"))) {
                if (s(p, "time").compareTo(start) >= 0 && s(p, "time").compareTo(end) <= 0) {
                    points.add(Store.pick(p, "carTrajectoryId", "time", "carTemperature", "carTemperature1", "carHum", "carHum1"));
                }
            }
            if (r.p("orderByColumn") == null) {
                r.params.put("orderByColumn", "time");
            }
            r.params.remove("pageNum");
            JsonObject out = new JsonObject();
            for (int k = 0; k < READINGS.length; k++) {
                double min = 0;
                double max = 0;
                double sum = 0;
                for (int n = 0; n < points.size(); n++) {
                    double v = Store.d(points.get(n), READINGS[k]);
                    min = n == 0 ? v : Math.min(min, v);
                    max = n == 0 ? v : Math.max(max, v);
                    sum += v;
                }
                out.addProperty("min" + STATS[k], min);
                out.addProperty("avg" + STATS[k], points.isEmpty() ? 0 : Math.round(sum / points.size() * 100) / 100.0);
                out.addProperty("max" + STATS[k], max);
            }
            out.add("trajectoryList", table(r, points).get("rows"));
            return data(out);
        });
        server.route("tms-system/api/updateCarTrajectory", r -> {
            JsonObject point = st.find("trajectory", "carTrajectoryId", r.p("carTrajectoryId"));
            if (point == null) {
                throw new StubServer.Fail("记录不存在");
            }
            double[] values = new double[READINGS.length];
            for (int k = 0; k < READINGS.length; k++) {
                try {
                    values[k] = Double.parseDouble(r.need(READINGS[k], "请输入数值"));
                } catch (NumberFormatException e) {
                    throw new StubServer.Fail("请输入正确的数值");
                }
            }
            for (int k = 0; k < READINGS.length; k++) {
                point.addProperty(READINGS[k], values[k]);
            }
            return ok("修改成功");
        });

        // ------------------------------------------------------------ GPS tracks
        server.route("tms-order/api/getGPSList", r -> data(Store.array(track(st, r.p("carId"), r.p("startTime"), r.p("endTime")))));
        server.route("tms-system/api/getCarTrajectoryListByTransOrder", r -> {
            JsonObject t = st.find("transOrders", "transOrderId", r.p("transOrderId"));
            List<JsonObject> points = new ArrayList<>();
            if (t != null && !s(t, "pickupTime").isEmpty()) {
                points = track(st, s(t, "carId"), s(t, "pickupTime"), s(t, "deliverTime").isEmpty() ? null : s(t, "deliverTime"));
            }
            return data(Store.array(points));
        });
    }

    /** The car's points in [start, end] (null = open), oldest first. */
    private static List<JsonObject> track(Store st, String carId, String start, String end) {
        List<JsonObject> points = new ArrayList<>();
        for (JsonObject p : st.pointsOfCar(carId)) {
            String time = s(p, "time");
            if ((start == null || time.compareTo(start) >= 0) && (end == null || time.compareTo(end) <= 0)) {
                points.add(Store.pick(p, "carTrajectoryId", "gpsLat", "gpsLng", "carTemperature", "time"));
            }
        }
        points.sort((a, b) -> s(a, "time").compareTo(s(b, "time")));
        return points;
    }

    private static JsonArray views(Store st, List<JsonObject> cars) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject car : cars) {
            rows.add(st.carView(car));
        }
        return Store.array(rows);
    }

    private static JsonObject byPlate(Store st, String plate) {
        for (JsonObject car : st.t("cars")) {
            if (s(car, "carNumber").equalsIgnoreCase(plate.trim())) {
                return car;
            }
        }
        return null;
    }

    private static JsonObject link(Store st, String driverId, String carId) {
        for (JsonObject l : st.all("driverCars", "driverId", driverId == null ? "-" : driverId)) {
            if (s(l, "carId").equals(carId)) {
                return l;
            }
        }
        return null;
    }
}
