/*
 * Stand-in for the Delta server, the back end that commands the cars' alarm units. The real one can't be had,
 * so this is a small HTTP server with its own in-memory state: one user, two cars with sensors and commands,
 * tracks and events generated from that state for the asked period, news, comfort and auto-start settings,
 * push subscriptions and pay info. It answers the calls of ru.beltenix.data.network.DeltaApi in the JSON shapes
 * of the app's model classes. It is not the real protocol. It stands alone and uses only the JDK and Gson.
 * Run: java -cp gson-2.8.6.jar:<classes> deltaserver.DeltaServer [port]
 */
package deltaserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DeltaServer {
    public static final String LOGIN = "user";
    public static final String INITIAL_PASSWORD = "password";
    public static final String BAD_LOGIN = "Неверный логин или пароль";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final long MIN = 60_000L, DAY = 86_400_000L;
    private static final String[] EVENT_NAMES = {"Событие", "Зажигание включено", "Зажигание выключено",
        "Постановка на охрану", "Снятие с охраны", "Подогрев включён", "Подогрев выключен",
        "Включение сервисного режима", "Выключение сервисного режима", "Поиск автомобиля", "Сигнал SOS"};
    private static final String[] COMMAND_NAMES = {"", "Запустить двигатель", "Заглушить двигатель",
        "Поставить на охрану", "Снять с охраны", "", "", "Включить сервисный режим", "Выключить сервисный режим",
        "Поиск автомобиля"};
    private static final String[][] VIOLATIONS = {{"превышение скорости", "%d км/ч"}, {"резкое ускорение", "%.1f g"},
        {"резкий поворот", "%.1f g"}, {"резкое торможение", "%.1f g"}};

    /** One car: its alarm unit's sensors (id → name, value, status), commands and a log of what happened. */
    private static final class Car {
        final String id, name, contractId, tariff, options;
        final double lat, lon, balance, monthlyFee;
        final Date activation, serviceDate;
        final int[] commands;
        final TreeMap<Integer, String[]> sensors = new TreeMap<>();
        final List<JsonObject> log = new ArrayList<>();
        Date lastMessage;
        boolean active = true;
        Car(String id, String name, String contractId, String tariff, String options, double lat, double lon,
            double balance, double monthlyFee, Date activation, Date serviceDate, int[] commands) {
            this.id = id; this.name = name; this.contractId = contractId; this.tariff = tariff; this.options = options;
            this.lat = lat; this.lon = lon; this.balance = balance; this.monthlyFee = monthlyFee;
            this.activation = activation; this.serviceDate = serviceDate; this.commands = commands;
        }
        void sensor(int id, String name, String value, String status) { sensors.put(id, new String[]{name, value, status}); }
        void set(int id, String value) { String[] s = sensors.get(id); if (s != null) s[1] = value; }
        boolean has(int cmd) { for (int c : commands) if (c == cmd) return true; return false; }
    }

    /** A trip, generated from the car and the day, so the same period always gives the same trips. */
    private static final class Trip {
        Date begin, end; double km, avg; int maxSpeed; double[] from, to;
        final JsonArray points = new JsonArray(), style = new JsonArray();
    }

    private static final class Reply {
        final int status; final String body;
        Reply(int status, String body) { this.status = status; this.body = body; }
    }

    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status, code;
        Fail(int status, int code, String message) { super(message); this.status = status; this.code = code; }
    }

    private final HttpServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final long startedAt = System.currentTimeMillis();
    private final Map<String, Car> cars = new LinkedHashMap<>();
    private final Set<String> tokens = new HashSet<>();
    private final Map<String, JsonObject> comfort = new HashMap<>(), autorun = new HashMap<>();
    private final Map<String, Set<String>> push = new HashMap<>();
    private final List<JsonObject> news = new ArrayList<>();
    private final Set<String> readNews = new HashSet<>();
    private String password = INITIAL_PASSWORD;
    private final Set<String> failing = new HashSet<>();

    private DeltaServer(int port) throws IOException {
        Date now = new Date(startedAt);
        Car a = new Car("1001", "Kia Rio А123ВС77", "DA-1001", "Стандарт", "Автозапуск, GPS-мониторинг, SMS-оповещения",
            55.751244, 37.618423, 350.5, 990, new Date(startedAt - 500 * DAY), new Date(startedAt + 40 * DAY),
            new int[]{1, 2, 3, 4, 7, 8, 9});
        Car b = new Car("1002", "Lada Vesta М456ОР199", "DA-1002", "Базовый", "GPS-мониторинг",
            55.733842, 37.588144, 120.0, 590, new Date(startedAt - 120 * DAY), new Date(startedAt + 10 * DAY),
            new int[]{3, 4, 7, 8, 9});
        for (Car c : new Car[]{a, b}) {
            boolean first = c == a;
            c.lastMessage = new Date(startedAt - 2 * MIN);
            c.sensor(1, "Зажигание", "0", "0");
            c.sensor(2, "Пробег", first ? "48213.6" : "12874.2", "0");
            c.sensor(3, "Напряжение АКБ", first ? "12.6" : "12.4", "0");
            c.sensor(4, "Температура в салоне", "14", "0");
            c.sensor(5, "Температура двигателя", "18", "0");
            c.sensor(6, "Температура за бортом", "9", "0");
            String[] doors = {"Дверь водителя", "Дверь пассажира", "Задняя левая дверь", "Задняя правая дверь", "Капот", "Багажник"};
            for (int i = 0; i < doors.length; i++) c.sensor(7 + i, doors[i], "0", "0");
            c.sensor(13, "Охрана", first ? "1" : "0", "0");
            c.sensor(14, "Дистанционный запуск", "0", first ? "0" : "2");
            c.sensor(15, "Сервисный режим", "0", "0");
            c.sensor(16, "Предпусковой подогреватель", "0", "2");
            c.sensor(17, "Двигатель", "0", "0");
            c.sensor(18, "Уровень топлива", first ? "42" : "8", "0");
            c.sensor(19, "Результат последней команды", "1", "0");
            c.sensor(20, "Низкий заряд АКБ", "0", "0");
            c.sensor(21, "Низкий уровень топлива", first ? "0" : "1", "0");
            c.sensor(22, "Низкий заряд метки", "0", "0");
            c.sensor(23, "Ошибка двигателя", "0", "0");
            cars.put(c.id, c);
            comfort.put(c.id, GSON.fromJson("{\"ObjectID\":\"" + c.id + "\",\"IsOn\":" + first + ",\"TypeOnEnum\":1,"
                + "\"OperationModeEnum\":" + (first ? 1 : 0) + ",\"PowerWinterEnum\":0,\"SettingsHeatingWinter\":{\"Seat1\":" + first + ",\"Seat2\":false,"
                + "\"Seat3\":false,\"Seat4\":false,\"Mirrors\":false,\"BackGlass\":false,\"FrontGlass\":false,"
                + "\"Additional\":false,\"SteeringWheel\":false},\"PowerVentilationEnum\":0,\"SettingsSummer\":"
                + "{\"Seat1\":false,\"Seat2\":false,\"Seat3\":false,\"Seat4\":false}}", JsonObject.class));
            autorun.put(c.id, GSON.fromJson("{\"ObjectID\":" + c.id + ",\"IsOn\":" + first + ","
                + "\"SettingsOffDegress\":{\"IsOn\":false,\"DegreesEnum\":2},\"SettingsOffTimeout\":{\"IsOn\":true,\"TimeoutEnum\":2},"
                + "\"SettingsOnDays1\":{\"IsOn\":" + first + ",\"Hour\":7,\"Minute\":30,\"Days\":[1,2,3,4,5]},"
                + "\"SettingsOnDays2\":{\"IsOn\":false,\"Hour\":18,\"Minute\":0,\"Days\":[6,7]},"
                + "\"SettingsOnDegress\":{\"IsOn\":false,\"DegreesEnum\":1},\"SettingsOnVoltage\":{\"IsOn\":false,\"VoltageEnum\":1}}",
                JsonObject.class));
        }
        addNews("n1", 0, 0, "Новая версия приложения", "<p>Добавлена статистика поездок и оценка стиля вождения.</p>",
            now.getTime() - 3 * DAY, 0);
        addNews("a1", 1, 1, "Зимний автозапуск со скидкой", "<p>Подключите автозапуск по расписанию со скидкой 20%.</p>",
            now.getTime() - DAY, now.getTime() + 30 * DAY);
        addNews("a2", 2, 0, "Бесплатная диагностика", "<p>Проверка охранного комплекса в сервисном центре бесплатно.</p>",
            now.getTime() - 10 * DAY, now.getTime() + 20 * DAY);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
    }

    private void addNews(String id, int type, int onStart, String name, String text, long start, long end) {
        JsonObject n = new JsonObject();
        n.addProperty("Id", id); n.addProperty("Type", type); n.addProperty("OnStart", onStart);
        n.addProperty("Name", name); n.addProperty("Text", text); n.addProperty("Description", text.replaceAll("<[^>]+>", ""));
        n.addProperty("BigImage", ""); n.addProperty("Image", "");
        n.addProperty("StartDate", fmt(new Date(start))); n.addProperty("EndDate", end > 0 ? fmt(new Date(end)) : "");
        n.addProperty("Unlimited", end == 0);
        news.add(n);
    }

    public static DeltaServer start(int port) {
        try {
            DeltaServer s = new DeltaServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the Delta server stand-in on port " + port, e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); pool.shutdownNow(); }

    /** Marks a car's contract (in)active; GetObjectById and ExecCommand then answer 403 with ErrorCode 10006. */
    public synchronized void setContractActive(String objectId, boolean active) { car(objectId).active = active; }

    /** Takes a car off the user's account: GetObjectsList no longer lists it (tests). */
    public synchronized void removeCar(String objectId) { cars.remove(objectId); }

    /** The cars that push for a device token goes to (SubscribePush adds, UnsubscribePush removes). */
    public synchronized Set<String> pushSubscriptions(String deviceToken) { return new TreeSet<>(push.getOrDefault(deviceToken, Collections.emptySet())); }

    /** Whether ConfirmNews was called for the news item and the car. */
    public synchronized boolean newsConfirmed(String objectId, String newsId) { return readNews.contains(objectId + "/" + newsId); }

    /** Sets a sensor of a car, as its alarm unit would report it (tests). */
    public synchronized void setSensor(String objectId, int sensorId, String value) { car(objectId).set(sensorId, value); }

    /** Makes the calls of a path (e.g. "api/Objects/SetComfort") fail with 500 while on (tests). */
    public synchronized void fail(String path, boolean on) {
        if (on) failing.add(path.toLowerCase(Locale.ROOT)); else failing.remove(path.toLowerCase(Locale.ROOT));
    }

    /** What the server holds for a car: its object data with "Log" (events logged), "Comfort" and "Autorun" (tests). */
    public synchronized JsonObject state(String objectId) {
        Car c = car(objectId); JsonObject o = objectData(c); JsonArray log = new JsonArray();
        for (JsonObject e : c.log) log.add(e.deepCopy());
        o.add("Log", log); o.add("Comfort", comfort.get(c.id).deepCopy()); o.add("Autorun", autorun.get(c.id).deepCopy());
        return o;
    }

    public static void main(String[] args) throws InterruptedException {
        DeltaServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Delta server stand-in on http://localhost:" + s.port() + "/");
        Thread.currentThread().join();
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            String body = read(ex.getRequestBody());
            synchronized (this) { r = route(ex.getRequestMethod(), ex.getRequestURI().getPath(), ex.getRequestHeaders().getFirst("Authorization"), body); }
        } catch (Fail f) {
            r = new Reply(f.status, envelope(false, f.code, f.status, f.getMessage(), null));
        } catch (RuntimeException e) {
            r = new Reply(400, envelope(false, 400, 400, "Некорректный запрос: " + e, null));
        }
        if (r.body == null) { ex.sendResponseHeaders(r.status, -1); ex.close(); return; }
        byte[] out = r.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", r.body.startsWith("{") || r.body.startsWith("[")
            ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        ex.sendResponseHeaders(r.status, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private Reply route(String method, String rawPath, String auth, String body) {
        String path = rawPath.replaceAll("^/+", "").replaceAll("/+$", "");
        String p = path.toLowerCase(Locale.ROOT);
        if (p.isEmpty()) return new Reply(200, "Delta server stand-in. POST api/User/login {UserName, UserPwd}.");
        if (!p.startsWith("api/")) throw new Fail(404, 404, "Нет такого метода: " + rawPath);
        if (failing.contains(p)) throw new Fail(500, 500, "Сбой сервера");
        String token = auth == null ? "" : auth.trim().replaceFirst("(?i)^bearer\\s+", "");
        boolean login = p.equals("api/user/login");
        if (!login && !tokens.contains(token)) throw new Fail(401, 401, "Требуется авторизация");
        JsonObject req = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        if (login) { post(method); return login(req); }
        if (p.startsWith("api/pay-info-full/")) {
            if (!method.equals("GET")) throw new Fail(405, 405, "Ожидается GET");
            return new Reply(200, payInfo(path.substring("api/pay-info-full/".length())).toString());
        }
        post(method);
        switch (p) {
            case "api/user/changepwd": return changePwd(req, token);
            case "api/user/getbalance": {
                double sum = 0; for (Car c : cars.values()) sum += c.balance;
                JsonObject b = new JsonObject(); b.addProperty("UserBalance", sum); return ok(b);
            }
            case "api/user/sendalarm": {
                Car c = car(req);
                double lat = num(req, "UserLatitude"), lon = num(req, "UserLongitude");
                logEvent(c, 10, EVENT_NAMES[10] + String.format(Locale.US, " (%.5f, %.5f)", lat, lon));
                return ok(new JsonPrimitive(true));
            }
            case "api/user/getnews": return ok(newsFor(car(req)));
            case "api/user/confirmnews": {
                Car c = car(req); String id = str(req, "Id");
                boolean found = false; for (JsonObject n : news) found |= n.get("Id").getAsString().equals(id);
                if (!found) throw new Fail(404, 10008, "Новость не найдена");
                readNews.add(c.id + "/" + id); return ok(new JsonPrimitive(true));
            }
            case "api/objects/getobjectslist": {
                JsonArray list = new JsonArray();
                for (Car c : cars.values()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("ObjectID", c.id); o.addProperty("ObjectName", c.name);
                    o.addProperty("ObjectLastMessage", fmt(c.lastMessage)); o.addProperty("TypeEquipment", 1);
                    list.add(o);
                }
                return ok(list);
            }
            case "api/objects/getobjectbyid": return ok(objectData(active(car(req))));
            case "api/objects/execcommand": return exec(active(car(req)), (int) num(req, "Command"));
            case "api/objects/getaddressbycoord":
                return ok(new JsonPrimitive(address(num(req, "ObjectLatitude"), num(req, "ObjectLongitude"))));
            case "api/objects/gettrackslistperperiod": return tracksList(car(req), date(req, "From"), date(req, "To"));
            case "api/objects/gettrackdetailperperiod": return ok(trackDetail(detailTrip(req)));
            case "api/objects/getdrivingstyledetailperperiod": return ok(detailTrip(req).style);
            case "api/objects/getdrivingstyleperperiod": {
                JsonObject s = new JsonObject();
                s.addProperty("rank", String.format(Locale.US, "%.1f", score(trips(car(req), date(req, "From"), date(req, "To")))));
                return ok(s);
            }
            case "api/objects/geteventsperperiod": return ok(events(car(req), req, date(req, "From"), date(req, "To")));
            case "api/objects/getsummarybyid": return ok(summary(trips(car(req), date(req, "From"), date(req, "To"))));
            case "api/objects/getcomfort": return ok(comfort.get(car(req).id).deepCopy());
            case "api/objects/setcomfort": {
                Car c = car(req); JsonObject v = req.deepCopy(); v.addProperty("ObjectID", c.id);
                comfort.put(c.id, v); return ok(new JsonPrimitive(true));
            }
            case "api/objects/getautorun": return ok(autorun.get(car(req).id).deepCopy());
            case "api/objects/setautorun": {
                JsonObject res = new JsonObject();
                Car c = cars.get(req.has("ObjectID") ? req.get("ObjectID").getAsString() : "");
                if (c != null) { JsonObject v = req.deepCopy(); v.addProperty("ObjectID", Integer.parseInt(c.id)); autorun.put(c.id, v); }
                res.addProperty("IsSuccess", c != null);
                return new Reply(c != null ? 200 : 404, res.toString());
            }
            case "api/objects/subscribepush": {
                String device = str(req, "DeviceToken"); JsonArray out = new JsonArray();
                Set<String> subs = push.computeIfAbsent(device, k -> new TreeSet<>());
                for (JsonElement e : arr(req, "ObjectIDs")) {
                    String id = e.getAsString(); boolean known = cars.containsKey(id);
                    if (known) subs.add(id);
                    JsonObject o = new JsonObject(); o.addProperty("ObjectId", id); o.addProperty("Result", known); out.add(o);
                }
                return ok(out);
            }
            case "api/objects/unsubscribepush": {
                Set<String> subs = push.get(str(req, "DeviceToken"));
                if (subs != null) for (JsonElement e : arr(req, "ObjectIDs")) subs.remove(e.getAsString());
                return ok(new JsonPrimitive(true));
            }
            default: throw new Fail(404, 404, "Нет такого метода: " + rawPath);
        }
    }

    // ---- answers ----

    private Reply login(JsonObject req) {
        String user = req.has("UserName") ? req.get("UserName").getAsString() : "";
        String pwd = req.has("UserPwd") ? req.get("UserPwd").getAsString() : "";
        if (!LOGIN.equals(user) || !password.equals(pwd)) return new Reply(200, envelope(false, 10001, 200, BAD_LOGIN, null));
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        return ok(new JsonPrimitive(token));
    }

    /** Changes the password; the calling token is replaced by a new one, which is returned in Data. */
    private Reply changePwd(JsonObject req, String token) {
        if (!password.equals(str(req, "UserPwdCur"))) return new Reply(200, envelope(false, 10002, 200, "Неверный текущий пароль", null));
        String next = str(req, "UserPwdNew");
        if (next.isEmpty()) return new Reply(200, envelope(false, 10003, 200, "Пустой новый пароль", null));
        password = next;
        tokens.remove(token);
        String fresh = UUID.randomUUID().toString();
        tokens.add(fresh);
        return ok(new JsonPrimitive(fresh));
    }

    private JsonObject objectData(Car c) {
        JsonObject o = new JsonObject();
        o.addProperty("ObjectID", c.id); o.addProperty("ObjectName", c.name);
        o.addProperty("ObjectLastMessage", fmt(c.lastMessage)); o.addProperty("TypeEquipment", 1);
        o.add("ObjectPoint", point(c.lastMessage, c.lat, c.lon, 0.0, 11));
        JsonObject ci = new JsonObject();
        ci.addProperty("ContractID", c.contractId); ci.addProperty("ContractActivationDate", fmt(c.activation));
        ci.addProperty("ContractStatus", c.active ? "Активен" : "Приостановлен"); ci.addProperty("ContractTariff", c.tariff);
        ci.addProperty("ContractSystem", "Охранно-телематический комплекс Дельта"); ci.addProperty("ContractOptions", c.options);
        o.add("ContractInfo", ci);
        JsonArray sensors = new JsonArray();
        for (Map.Entry<Integer, String[]> e : c.sensors.entrySet()) {
            JsonObject s = new JsonObject();
            s.addProperty("SensorID", e.getKey()); s.addProperty("Name", e.getValue()[0]);
            s.addProperty("Value", e.getValue()[1]); s.addProperty("SensorStatus", e.getValue()[2]);
            sensors.add(s);
        }
        o.add("ObjectSensors", sensors);
        JsonArray cmds = new JsonArray();
        for (int id : c.commands) {
            JsonObject k = new JsonObject(); k.addProperty("CommandID", id); k.addProperty("CommandName", COMMAND_NAMES[id]); cmds.add(k);
        }
        o.add("ObjectCommands", cmds);
        o.addProperty("Balance", c.balance);
        JsonObject to = new JsonObject();
        to.addProperty("DisplayIcon", c.serviceDate.getTime() - System.currentTimeMillis() < 14 * DAY);
        SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd", Locale.US); d.setTimeZone(TimeZone.getTimeZone("UTC"));
        to.addProperty("Date", d.format(c.serviceDate));
        o.add("TO", to);
        return o;
    }

    /** The alarm unit carries the command out at once: the sensor it drives changes, and the command is logged. */
    private Reply exec(Car c, int cmd) {
        if (!c.has(cmd)) throw new Fail(400, 10007, "Команда " + cmd + " недоступна для объекта " + c.id);
        switch (cmd) {
            case 1: case 2: { String v = cmd == 1 ? "1" : "0"; c.set(1, v); c.set(14, v); c.set(17, v); break; }
            case 3: c.set(13, "1"); break;
            case 4: c.set(13, "0"); break;
            case 7: c.set(15, "1"); break;
            case 8: c.set(15, "0"); break;
            default: break; // 9: search (the unit beeps and flashes), no sensor changes
        }
        c.set(19, "1");
        c.lastMessage = new Date();
        logEvent(c, cmd, EVENT_NAMES[cmd]);
        return new Reply(200, null);
    }

    private JsonObject payInfo(String contractId) {
        for (Car c : cars.values()) {
            if (!c.contractId.equalsIgnoreCase(contractId)) continue;
            JsonObject p = new JsonObject();
            p.addProperty("abonent_is_jure", false); p.addProperty("name", "Иванов Иван Иванович");
            p.addProperty("show_payticket_notice", true); p.addProperty("cyberplat_orderid", "CP-" + c.contractId);
            p.addProperty("cyberplat_id", "CYB-0001"); p.addProperty("is_dmm", false); p.addProperty("qiwi_terminal_id", "QIWI-0001");
            p.addProperty("fee", 0.0); p.addProperty("recomended", Math.max(0, c.monthlyFee - c.balance));
            p.addProperty("jure_id", ""); p.addProperty("may_pay_online", true);
            JsonObject ap = new JsonObject();
            ap.addProperty("may_enable", true); ap.addProperty("amount", c.monthlyFee); ap.addProperty("enabled", false); ap.addProperty("cardnum", "");
            p.add("autopay", ap);
            return p;
        }
        throw new Fail(404, 10009, "Договор не найден: " + contractId);
    }

    private JsonArray newsFor(Car c) {
        JsonArray out = new JsonArray();
        for (JsonObject n : news) {
            JsonObject m = n.deepCopy();
            if (readNews.contains(c.id + "/" + n.get("Id").getAsString())) m.addProperty("OnStart", 0);
            out.add(m);
        }
        return out;
    }

    private Reply tracksList(Car c, Date from, Date to) {
        List<Trip> trips = trips(c, from, to);
        JsonObject o = new JsonObject(); JsonArray list = new JsonArray();
        double km = 0; int max = 0;
        for (Trip t : trips) {
            km += t.km; max = Math.max(max, t.maxSpeed);
            JsonObject i = new JsonObject();
            i.addProperty("TimeBegin", fmt(t.begin)); i.addProperty("TimeEnd", fmt(t.end));
            i.addProperty("LocationBegin", address(t.from[0], t.from[1])); i.addProperty("LocationEnd", address(t.to[0], t.to[1]));
            i.addProperty("MaxSpeed", t.maxSpeed); i.addProperty("Mileage", t.km);
            list.add(i);
        }
        o.addProperty("MaxSpeed", max); o.addProperty("Mileage", Math.round(km * 10) / 10.0);
        o.addProperty("TimeBegin", fmt(from)); o.addProperty("TimeEnd", fmt(to)); o.add("Tracks", list);
        return ok(o);
    }

    private Trip detailTrip(JsonObject req) {
        Date from = date(req, "From"), to = date(req, "To");
        for (Trip t : trips(car(req), new Date(from.getTime() - DAY), to))
            if (t.begin.getTime() < to.getTime() + 1000 && t.end.getTime() > from.getTime() - 1000) return t;
        throw new Fail(404, 10010, "Нет поездок за период");
    }

    private JsonObject trackDetail(Trip t) {
        JsonObject o = new JsonObject();
        o.addProperty("LocationBegin", address(t.from[0], t.from[1])); o.addProperty("LocationEnd", address(t.to[0], t.to[1]));
        o.addProperty("TimeBegin", fmt(t.begin)); o.addProperty("TimeEnd", fmt(t.end));
        o.add("Points", t.points); o.addProperty("SpeedAvg", t.avg); o.addProperty("Mileage", t.km);
        return o;
    }

    private JsonArray events(Car c, JsonObject req, Date from, Date to) {
        Set<Integer> filter = new HashSet<>();
        if (req.has("EventsFilter")) for (JsonElement e : arr(req, "EventsFilter")) filter.add(e.getAsInt());
        List<JsonObject> all = new ArrayList<>();
        for (Trip t : trips(c, new Date(from.getTime() - DAY), new Date(to.getTime() + DAY))) {
            all.add(event(new Date(t.begin.getTime() - 3 * MIN), 4, EVENT_NAMES[4]));
            all.add(event(t.begin, 1, EVENT_NAMES[1]));
            all.add(event(t.end, 2, EVENT_NAMES[2]));
            all.add(event(new Date(t.end.getTime() + 2 * MIN), 3, EVENT_NAMES[3]));
        }
        all.addAll(c.log);
        all.sort(Comparator.comparing(e -> e.get("EventTime").getAsString()));
        JsonArray out = new JsonArray();
        for (JsonObject e : all) {
            long t = parseDate(e.get("EventTime").getAsString()).getTime();
            int type = e.get("EventTypeId").getAsInt();
            if (t >= from.getTime() && t <= to.getTime() && t <= System.currentTimeMillis() && (filter.isEmpty() || filter.contains(type))) out.add(e);
        }
        return out;
    }

    private JsonObject summary(List<Trip> trips) {
        JsonObject s = new JsonObject(); JsonArray violations = new JsonArray();
        double km = 0; long seconds = 0; int max = 0;
        for (Trip t : trips) {
            km += t.km; seconds += (t.end.getTime() - t.begin.getTime()) / 1000; max = Math.max(max, t.maxSpeed);
            for (JsonElement e : t.style) {
                JsonObject v = new JsonObject(), st = e.getAsJsonObject();
                v.add("Name", st.get("Name")); v.add("Time", st.get("Time")); v.add("Value", st.get("Value"));
                violations.add(v);
            }
        }
        s.addProperty("TracksCount", trips.size()); s.addProperty("TracksMileage", Math.round(km * 1000));
        s.addProperty("TracksDuration", seconds); s.addProperty("MaxSpeed", max);
        s.addProperty("AvgSpeed", seconds == 0 ? 0 : (int) Math.round(km / (seconds / 3600.0)));
        s.addProperty("Rank", (int) Math.round(score(trips)));
        s.addProperty("ViolationsCount", violations.size()); s.add("Violations", violations);
        return s;
    }

    /** Driving score on the app's 6-point scale: 6 without violations, half a point off per violation per trip. */
    private static double score(List<Trip> trips) {
        if (trips.isEmpty()) return 0;
        int v = 0; for (Trip t : trips) v += t.style.size();
        return Math.max(2.0, 6.0 - 0.5 * v / trips.size());
    }

    // ---- generated history: one trip a day per car, ending where the car stands ----

    private List<Trip> trips(Car c, Date from, Date to) {
        List<Trip> out = new ArrayList<>();
        long first = Math.max(Math.floorDiv(from.getTime(), DAY), Math.floorDiv(to.getTime(), DAY) - 400);
        for (long day = first; day <= Math.floorDiv(to.getTime(), DAY); day++) {
            Trip t = trip(c, day);
            if (t.end.getTime() <= System.currentTimeMillis() && !t.begin.before(from) && !t.begin.after(to)) out.add(t);
        }
        return out;
    }

    private static Trip trip(Car c, long day) {
        Random r = new Random(c.id.hashCode() * 100_003L + day);
        Trip t = new Trip();
        long begin = day * DAY + (6 * 60 + r.nextInt(120)) * MIN, minutes = 15 + r.nextInt(31);
        t.begin = new Date(begin); t.end = new Date(begin + minutes * MIN);
        t.from = new double[]{c.lat + (r.nextDouble() - 0.5) * 0.06, c.lon + (r.nextDouble() - 0.5) * 0.1};
        t.to = new double[]{c.lat, c.lon};
        t.avg = 20 + r.nextInt(26); t.maxSpeed = (int) t.avg + 20 + r.nextInt(40);
        t.km = Math.round(t.avg * minutes / 60.0 * 10) / 10.0;
        int n = 12;
        for (int i = 0; i < n; i++) {
            double f = i / (double) (n - 1), jitter = (i == 0 || i == n - 1) ? 0 : (r.nextDouble() - 0.5) * 0.002;
            double speed = (i == 0 || i == n - 1) ? 0 : Math.min(t.maxSpeed, t.avg + r.nextInt(25) - 8);
            t.points.add(point(new Date(begin + (long) (f * minutes * MIN)), t.from[0] + (t.to[0] - t.from[0]) * f + jitter,
                t.from[1] + (t.to[1] - t.from[1]) * f + jitter, speed, 8 + r.nextInt(6)));
        }
        int[] at = new int[r.nextInt(4)];
        for (int i = 0; i < at.length; i++) at[i] = 1 + r.nextInt(n - 2);
        Arrays.sort(at);
        for (int i = 0; i < at.length; i++) {
            int type = 1 + r.nextInt(4);
            JsonObject p = t.points.get(at[i]).getAsJsonObject(), s = new JsonObject(), coord = new JsonObject();
            s.addProperty("Type", type); s.add("Time", p.get("PointTime")); s.addProperty("Name", VIOLATIONS[type - 1][0]);
            s.addProperty("Value", type == 1 ? String.format(Locale.US, VIOLATIONS[0][1], t.maxSpeed)
                : String.format(Locale.US, VIOLATIONS[type - 1][1], 0.3 + r.nextInt(4) / 10.0));
            coord.add("ObjectLatitude", p.get("PointLatitude")); coord.add("ObjectLongitude", p.get("PointLongitude"));
            s.add("ObjectPoint", coord);
            t.style.add(s);
        }
        return t;
    }

    private void logEvent(Car c, int type, String name) { c.log.add(event(new Date(), type, name)); }

    // ---- helpers ----

    private static JsonObject event(Date time, int type, String name) {
        JsonObject e = new JsonObject();
        e.addProperty("EventTime", fmt(time)); e.addProperty("EventTypeId", type); e.addProperty("EventName", name);
        return e;
    }

    private static JsonObject point(Date time, double lat, double lon, double speed, int satellites) {
        JsonObject p = new JsonObject();
        p.addProperty("PointTime", fmt(time)); p.addProperty("PointLatitude", Math.round(lat * 1e6) / 1e6);
        p.addProperty("PointLongitude", Math.round(lon * 1e6) / 1e6); p.addProperty("Speed", speed);
        p.addProperty("CountSatellites", satellites);
        return p;
    }

    static String address(double lat, double lon) {
        int house = 1 + (int) (Math.abs(Math.round(lat * 1000) * 7 + Math.round(lon * 1000)) % 99);
        return String.format(Locale.US, "ул. Примерная, %d (%.2f, %.2f)", house, lat, lon);
    }

    private static Reply ok(JsonElement data) { return new Reply(200, envelope(true, 0, 200, "Request successful.", data)); }

    private static String envelope(boolean success, int errorCode, int statusCode, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("ErrorCode", errorCode); o.addProperty("StatusCode", statusCode);
        o.addProperty("IsSuccess", success); o.addProperty("Message", message);
        if (data != null) o.add("Data", data);
        return GSON.toJson(o);
    }

    private static void post(String method) { if (!method.equals("POST")) throw new Fail(405, 405, "Ожидается POST"); }

    private Car car(JsonObject req) { return car(str(req, "ObjectID")); }

    private Car car(String id) {
        Car c = cars.get(id);
        if (c == null) throw new Fail(404, 10004, "Объект не найден: " + id);
        return c;
    }

    private static Car active(Car c) {
        if (!c.active) throw new Fail(403, 10006, "Договор " + c.contractId + " приостановлен");
        return c;
    }

    private static String str(JsonObject req, String key) {
        if (!req.has(key) || req.get(key).isJsonNull()) throw new Fail(400, 400, "Нет поля " + key);
        return req.get(key).getAsString();
    }

    private static double num(JsonObject req, String key) { return Double.parseDouble(str(req, key)); }

    private static JsonArray arr(JsonObject req, String key) {
        if (!req.has(key) || !req.get(key).isJsonArray()) throw new Fail(400, 400, "Нет списка " + key);
        return req.getAsJsonArray(key);
    }

    private static Date date(JsonObject req, String key) {
        Date d = parseDate(str(req, key));
        if (d == null) throw new Fail(400, 400, "Неверная дата в " + key + ": " + req.get(key));
        return d;
    }

    static String fmt(Date d) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(d);
    }

    /** ISO-8601 with or without zone (no zone = UTC), fractions of a second, epoch millis, or Gson's default US format. */
    static Date parseDate(String s) {
        s = s.trim().replace('\u202f', ' ');
        try { return Date.from(OffsetDateTime.parse(s).toInstant()); } catch (RuntimeException ignored) { }
        try { return Date.from(Instant.parse(s)); } catch (RuntimeException ignored) { }
        try { return Date.from(LocalDateTime.parse(s).toInstant(ZoneOffset.UTC)); } catch (RuntimeException ignored) { }
        try { return Date.from(OffsetDateTime.parse(s.replaceFirst("([+-]\\d\\d)(\\d\\d)$", "$1:$2")).toInstant()); } catch (RuntimeException ignored) { }
        if (s.matches("-?\\d{9,}")) return new Date(Long.parseLong(s));
        for (DateFormat f : new DateFormat[]{new SimpleDateFormat("MMM d, yyyy h:mm:ss a", Locale.US),
            new SimpleDateFormat("MMM d, yyyy, h:mm:ss a", Locale.US), DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT, Locale.US),
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US), new SimpleDateFormat("yyyy-MM-dd", Locale.US)}) {
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            try { return f.parse(s); } catch (java.text.ParseException ignored) { }
        }
        return null;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
