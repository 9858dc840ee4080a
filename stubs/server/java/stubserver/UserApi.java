/**
 * Stand-in for the app's backend (no backend is served by any registry): users, SMS login, drivers,
 * carriers, positions, fleets, messages, dictionaries, file upload and the app version.
 *
 * desc : Tables: users, centerUsers, drivers, carriers, enterprises, posts, fleets, messages, dict, appVersions.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static stubserver.Store.obj;
import static stubserver.Store.s;
import static stubserver.StubServer.data;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.table;

final class UserApi {

    private UserApi() {
    }

    static void register(StubServer server) {
        Store st = server.store;

        // ------------------------------------------------------------ SMS login
        server.route("system/api/sendMsg", r -> {
            String phone = r.need("phone", "请输入手机号");
            if (!phone.matches("\\d{11}")) {
                throw new StubServer.Fail("手机号格式不正确");
            }
            String code = String.format(Locale.ROOT, "%06d", st.random.nextInt(1000000));
            st.smsCodes.put(phone, code);
            st.lastCodes.put(phone, code);
            System.out.println("[stub-server] SMS code for " + phone + ": " + code);
            return ok("验证码已发送");
        });
        server.route("system/api/registerApi", r -> {
            String phone = r.need("phonenumber", "请输入手机号");
            checkCode(st, phone, r.p("authCode"));
            JsonObject user = st.find("users", "phonenumber", phone);
            if (user == null) {
                JsonArray roles = new JsonArray();
                roles.add(obj("roleId", 3, "roleKey", "driver", "roleName", "司机"));
                user = obj("userId", st.nextId("users", "userId"), "userName", phone, "nickName", phone,
                        "phonenumber", phone, "avatar", "", "roles", roles, "createTime", Store.now());
                st.t("users").add(user);
            }
            if (r.p("aliasId") != null) {
                user.addProperty("aliasId", r.p("aliasId"));
            }
            return ok("登录成功", obj("token", login(st, user), "sysUser", sysUser(user)));
        });
        server.route("tms-system/api/login", r -> {
            String phone = r.need("phoneNumber", "请输入手机号");
            JsonObject center = st.find("centerUsers", "contactPhone", phone);
            JsonObject user = center == null ? null : st.find("users", "userId", s(center, "userId"));
            if (user == null) {
                throw new StubServer.Fail("账号不存在");
            }
            checkCode(st, phone, r.p("authCode"));
            JsonObject out = Store.pick(center, "id", "carrierId", "contactPerson", "contactPhone");
            out.addProperty("token", login(st, user));
            out.add("sysUser", sysUser(user));
            return ok("登录成功", out);
        });
        server.route("system/api/refreshToken", r -> {
            String token = r.p("token");
            String userId = token == null ? null : st.tokens.get(token);
            if (userId == null || !userId.equals(r.p("userid"))) {
                throw new StubServer.Fail(401, "登录已过期，请重新登录");
            }
            String fresh = st.newToken();
            st.tokens.put(fresh, userId);
            return ok("操作成功", obj("token", fresh));
        });
        server.route("system/api/avatar", r -> {
            JsonObject user = st.find("users", "userId", r.p("userId"));
            if (user == null) {
                throw new StubServer.Fail("用户不存在");
            }
            StubServer.Part part = r.files.get("avatarfile");
            if (part == null) {
                throw new StubServer.Fail("请选择文件");
            }
            user.addProperty("avatar", save(st, r, part));
            return ok("上传成功");
        });

        // ------------------------------------------------------------ files, dictionaries, version
        server.route("file/upload", r -> {
            StubServer.Part part = r.files.get("file");
            if (part == null) {
                throw new StubServer.Fail("请选择文件");
            }
            return ok("上传成功", obj("url", save(st, r, part), "name", part.fileName));
        });
        server.route("system/api/getCommonList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject d : st.all("dict", "dictType", r.need("dictType", "请选择字典类型"))) {
                rows.add(Store.pick(d, "dictCode", "dictLabel", "dictValue", "remark", "sort"));
            }
            rows.sort((a, b) -> StubServer.compare(s(a, "sort"), s(b, "sort")));
            return data(Store.array(rows));
        });
        server.route("system/api/getPositionList", r -> {
            List<JsonObject> rows = new ArrayList<>(st.t("posts"));
            rows.sort((a, b) -> StubServer.compare(s(a, "sort"), s(b, "sort")));
            return data(Store.array(rows));
        });
        server.route("tms-system/api/getLastVersionInfo", r -> {
            JsonObject best = null;
            for (JsonObject v : st.all("appVersions", "type", r.p("type") == null ? "APP" : r.p("type"))) {
                if (best == null || Store.d(v, "versionCode") > Store.d(best, "versionCode")) {
                    best = v;
                }
            }
            return data(best == null ? null : Store.pick(best, "versionCode", "versionName", "downloadUrl"));
        });

        // ------------------------------------------------------------ drivers
        server.route("tms-system/api/getDriverInfo", r -> {
            JsonObject driver = st.find("drivers", "userId", r.p("sysUser"));
            return data(driver == null ? null : driverInfo(st, driver));
        });
        server.route("tms-system/api/addDriverInfo", r -> {
            JsonObject user = st.find("users", "userId", r.p("sysUser"));
            if (user == null) {
                throw new StubServer.Fail("用户不存在");
            }
            String[] keys = {"driverName", "driverPhone", "idCardImg", "idCard", "driverCard", "practiceCard"};
            String[] names = {"请输入姓名", "请输入手机号", "请上传身份证正面", "请上传身份证反面", "请上传驾驶证", "请上传从业资格证"};
            for (int k = 0; k < keys.length; k++) {
                r.need(keys[k], names[k]);
            }
            String carrierId = r.id("carrierId");
            if (carrierId != null && st.find("carriers", "carrierId", carrierId) == null) {
                throw new StubServer.Fail("承运商不存在");
            }
            JsonObject driver = st.find("drivers", "userId", s(user, "userId"));
            if (driver == null) {
                driver = obj("driverId", st.nextId("drivers", "driverId"), "userId", user.get("userId"), "driverType", 1,
                        "fleet", 0, "enterpriseId", 0, "createTime", Store.now());
                st.t("drivers").add(driver);
            }
            for (String key : keys) {
                driver.addProperty(key, r.p(key));
            }
            driver.addProperty("carrierId", carrierId == null ? 0 : Integer.parseInt(carrierId));
            driver.addProperty("checkStatusName", "待审核");
            return ok("提交成功，等待审核");
        });
        server.route("tms-system/api/driverList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            String fleet = r.id("fleet");
            if (fleet != null) {
                for (JsonObject d : st.all("drivers", "fleet", fleet)) {
                    rows.add(Store.pick(d, "driverId", "driverName", "driverPhone", "createTime"));
                }
            }
            return table(r, rows);
        });

        // ------------------------------------------------------------ carriers
        server.route("tms-system/api/carrierList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            String name = r.p("carrierName");
            for (JsonObject c : st.t("carriers")) {
                if (name == null || s(c, "carrierName").contains(name)) {
                    rows.add(carrier(st, c));
                }
            }
            return table(r, rows);
        });
        server.route("tms-system/api/addCarrier", r -> {
            String name = r.need("carrierName", "请输入承运商名称");
            String person = r.need("carrierPerson", "请输入联系人");
            String phone = r.need("contactPhone", "请输入联系电话");
            String position = r.need("position", "请选择职位");
            if (phone.length() < 11) {
                throw new StubServer.Fail("联系电话格式不正确");
            }
            if (st.find("posts", "postId", position) == null) {
                throw new StubServer.Fail("职位不存在");
            }
            if (st.find("carriers", "carrierName", name) != null) {
                throw new StubServer.Fail("承运商已存在");
            }
            st.t("carriers").add(obj("carrierId", st.nextId("carriers", "carrierId"), "carrierName", name,
                    "carrierPerson", person, "position", Integer.parseInt(position), "contactPhone", phone,
                    "createTime", Store.now()));
            return ok("添加成功");
        });

        // ------------------------------------------------------------ fleets and messages
        server.route("tms-system/api/getFleetList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            String carrierId = r.id("carrierId");
            String enterpriseId = r.id("enterpriseId");
            for (JsonObject f : st.t("fleets")) {
                if (carrierId != null ? s(f, "carrierId").equals(carrierId)
                        : enterpriseId != null && s(f, "enterpriseId").equals(enterpriseId)) {
                    rows.add(Store.pick(f, "fleetId", "fleetName"));
                }
            }
            return Store.obj("code", 200, "msg", "查询成功", "total", rows.size(), "rows", Store.array(rows));
        });
        server.route("tms-system/api/bindFleet", r -> {
            JsonObject message = st.find("messages", "messageId", r.p("messageId"));
            JsonObject driver = st.find("drivers", "driverId", r.p("driverId"));
            JsonObject fleet = st.find("fleets", "fleetId", r.id("fleet"));
            if (message == null || driver == null || !s(message, "userId").equals(s(driver, "userId"))
                    || !s(message, "messageType").equals("2")) {
                throw new StubServer.Fail("邀请信息不存在");
            }
            if (s(message, "status").equals("1")) {
                throw new StubServer.Fail("该邀请已处理");
            }
            if (fleet == null || (!s(message, "fleetId").isEmpty() && !s(message, "fleetId").equals(s(fleet, "fleetId")))) {
                throw new StubServer.Fail("车队不存在");
            }
            driver.add("fleet", fleet.get("fleetId").deepCopy());
            message.addProperty("status", "1");
            return ok("绑定成功");
        });
        server.route("tms-system/api/getMessageListByUser", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : st.all("messages", "userId", r.need("userId", "用户不存在"))) {
                rows.add(Store.pick(m, "messageId", "messageType", "messageContent", "status", "fleetId", "sendTime"));
            }
            if (r.p("orderByColumn") == null) {
                r.params.put("orderByColumn", "sendTime");
            }
            return table(r, rows);
        });
    }

    /** Checks and uses up the SMS code of the phone. */
    private static void checkCode(Store st, String phone, String code) {
        if (code == null || !code.equals(st.smsCodes.get(phone))) {
            throw new StubServer.Fail("验证码错误");
        }
        st.smsCodes.remove(phone);
    }

    private static String login(Store st, JsonObject user) {
        String token = st.newToken();
        st.tokens.put(token, s(user, "userId"));
        return token;
    }

    private static JsonObject sysUser(JsonObject user) {
        return Store.pick(user, "userId", "userName", "nickName", "phonenumber", "avatar", "roles");
    }

    /** Stores an uploaded file and returns its absolute URL (built from the request's Host). */
    static String save(Store st, StubServer.Req r, StubServer.Part part) {
        String name = part.fileName == null ? "" : part.fileName;
        int dot = name.lastIndexOf('.');
        String stored = st.newToken().substring(0, 16) + (dot >= 0 ? name.substring(dot).toLowerCase(Locale.ROOT) : "");
        StubServer.Part file = new StubServer.Part();
        file.fileName = stored;
        file.bytes = part.bytes;
        file.contentType = !part.contentType.startsWith("application/octet-stream") ? part.contentType
                : stored.endsWith(".png") ? "image/png" : stored.endsWith(".webp") ? "image/webp" : "image/jpeg";
        st.files.put(stored, file);
        return r.base + "files/" + stored;
    }

    static JsonObject carrier(Store st, JsonObject c) {
        JsonObject o = Store.pick(c, "carrierId", "carrierName", "carrierPerson", "position", "contactPhone", "createTime");
        o.addProperty("positionName", s(st.find("posts", "postId", s(c, "position")), "postName"));
        return o;
    }

    /** getDriverInfo's data: tbDriver and tbCarrier, both always present. */
    static JsonObject driverInfo(Store st, JsonObject d) {
        JsonObject driver = Store.pick(d, "driverId", "userId", "driverType", "checkStatusName", "carrierId", "fleet",
                "enterpriseId", "driverName", "driverPhone", "idCardImg", "idCard", "driverCard", "practiceCard", "createTime");
        driver.addProperty("fleetName", st.fleetName(s(d, "fleet")));
        driver.addProperty("enterpriseName", s(st.find("enterprises", "enterpriseId", s(d, "enterpriseId")), "enterpriseName"));
        JsonObject c = st.find("carriers", "carrierId", s(d, "carrierId"));
        JsonObject carrier = c == null ? obj("carrierId", 0, "carrierName", "", "carrierPerson", "", "positionName", "",
                "contactPhone", "") : carrier(st, c);
        return obj("tbDriver", driver, "tbCarrier", carrier);
    }
}
