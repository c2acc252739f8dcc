// Stand-in for the exchange company's server, for local runs and tests: a small in-memory
// replacement that answers only the endpoints the app calls, seeded at start from a
// plain data file (stubs/server/seed.json, or the path in the system property stubserver.seed).
// It listens on 127.0.0.1 only. Lines printed on System.out stand in for the SMS that carries the
// confirmation code of a login from a new device.
// Run alone: java -cp <classes>:<gson.jar> stubserver.StubServer [port]   (default port 8080)
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * Public API for tests and the runner (all methods synchronized, lists returned are copies):
 * <pre>
 *   static StubServer start(int port)          port 0 = any free port; binds 127.0.0.1
 *   int port()                                  the port it listens on
 *   void stop()
 *   String pendingCode(String device)           code of the device's pending permit, or null
 *   void confirmDevice(String account, String device)   closes its pending permit too
 *   boolean deviceConfirmed(String account, String device)
 *   List&lt;Entry&gt; ledger(String account)          the account's ledger entries (amount: debit +, credit -)
 *   double net(String account, String currency) sum of the account's entries in that currency
 *   List&lt;Stored&gt; orders()                      bodies of MHML/set3moneww with their Authorization header
 *   List&lt;Stored&gt; cardRegistrations()           bodies of MHML/set3mos with their Authorization header
 *   List&lt;Pkg&gt; packages(String list)            list "get17", "get18" or "get18sbp"
 *   List&lt;Notification&gt; notifications(String account)
 *   void addNotification(String account, String text)   a new unread notification
 *   List&lt;Permit&gt; permits()                     every device permit with its status
 * </pre>
 */
public class StubServer {

    public static class Account {
        public String number, name, password, mobile;
        public List<String> permissions = new ArrayList<>();
        public Set<String> devices = new LinkedHashSet<>();
    }

    public static class Entry {
        public int doc;
        public String account, date, currency, description, type;
        public double amount;
    }

    public static class Permit {
        public int id;
        public String account, device, code, date;
        /** "pending", "confirmed" (by code), "approved" or "rejected" */
        public String status;
    }

    public static class Notification {
        public int id;
        public String account, text;
        public boolean read;
    }

    public static class Topup {
        public String account, date, type, phone;
        public double price;
        public boolean ready;
    }

    public static class Payment {
        public String number, account, operator, phone, date, notice;
        public double amount;
    }

    public static class Pkg {
        public int Id;
        public String bname, pricym, pricboy, name;
    }

    public static class Stored {
        public String path, authorization;
        public JsonObject body;
    }

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] OPERATORS = {"يمن موبايل", "ام تي ان", "سبافون", "الثابت والانترنت", "واي"};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private HttpServer http;
    private ExecutorService executor;

    private String banner = "";
    private final List<String> currencies = new ArrayList<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final List<Entry> entries = new ArrayList<>();
    private final List<Permit> permits = new ArrayList<>();
    private final List<Notification> notifications = new ArrayList<>();
    private final List<Topup> topups = new ArrayList<>();
    private final List<Payment> payments = new ArrayList<>();
    private final Map<String, List<Pkg>> packages = new LinkedHashMap<>();
    private final List<String> orderTypes = new ArrayList<>();
    private final Map<String, Double> cardTypes = new LinkedHashMap<>();
    private final List<Stored> orders = new ArrayList<>();
    private final List<Stored> cardRegistrations = new ArrayList<>();
    private int lastDoc, lastPermit = 10000000, lastNotification;

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("StubServer listening on http://127.0.0.1:" + server.port() + "/");
    }

    public static StubServer start(int port) {
        StubServer server = new StubServer();
        try {
            server.seed(new String(Files.readAllBytes(Paths.get(
                    System.getProperty("stubserver.seed", "stubs/server/seed.json"))), StandardCharsets.UTF_8));
            server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        server.http.setExecutor(server.executor);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    // ---- state for tests ----

    public synchronized String pendingCode(String device) {
        Permit p = pendingPermit(null, device);
        return p == null ? null : p.code;
    }

    /** Confirms the device for the account, as a right code does (its pending permit is closed). */
    public synchronized void confirmDevice(String account, String device) {
        accounts.get(account).devices.add(device);
        for (Permit p : permits) {
            if (p.status.equals("pending") && p.account.equals(account) && p.device.equals(device)) p.status = "confirmed";
        }
    }

    public synchronized boolean deviceConfirmed(String account, String device) {
        Account a = accounts.get(account);
        return a != null && a.devices.contains(device);
    }

    public synchronized List<Entry> ledger(String account) {
        List<Entry> list = new ArrayList<>();
        for (Entry e : entries) {
            if (e.account.equals(account)) list.add(e);
        }
        return list;
    }

    public synchronized double net(String account, String currency) {
        double sum = 0;
        for (Entry e : entries) {
            if (e.account.equals(account) && e.currency.equals(currency)) sum += e.amount;
        }
        return round(sum);
    }

    public synchronized List<Stored> orders() {
        return new ArrayList<>(orders);
    }

    public synchronized List<Stored> cardRegistrations() {
        return new ArrayList<>(cardRegistrations);
    }

    public synchronized List<Pkg> packages(String list) {
        return new ArrayList<>(packages.get(list));
    }

    public synchronized List<Notification> notifications(String account) {
        List<Notification> list = new ArrayList<>();
        for (Notification n : notifications) {
            if (n.account.equals(account)) list.add(n);
        }
        return list;
    }

    public synchronized void addNotification(String account, String text) {
        Notification n = new Notification();
        n.id = ++lastNotification;
        n.account = account;
        n.text = text;
        notifications.add(n);
    }

    public synchronized List<Permit> permits() {
        return new ArrayList<>(permits);
    }

    // ---- seed ----

    private void seed(String text) {
        JsonObject s = gson.fromJson(text, JsonObject.class);
        banner = s.get("banner").getAsString();
        for (JsonElement c : s.getAsJsonArray("currencies")) currencies.add(c.getAsString());
        for (JsonElement el : s.getAsJsonArray("accounts")) {
            JsonObject o = el.getAsJsonObject();
            Account a = new Account();
            a.number = str(o, "number");
            a.name = str(o, "name");
            a.password = str(o, "password");
            a.mobile = str(o, "mobile");
            for (JsonElement p : o.getAsJsonArray("permissions")) a.permissions.add(p.getAsString());
            for (JsonElement d : o.getAsJsonArray("devices")) a.devices.add(d.getAsString());
            accounts.put(a.number, a);
        }
        for (JsonElement el : s.getAsJsonArray("entries")) {
            JsonObject o = el.getAsJsonObject();
            Entry e = new Entry();
            e.doc = (int) num(o, "doc");
            e.account = str(o, "account");
            e.date = seedDate(str(o, "date"));
            e.currency = str(o, "currency");
            e.amount = num(o, "amount");
            e.description = str(o, "description");
            e.type = str(o, "type");
            entries.add(e);
            lastDoc = Math.max(lastDoc, e.doc);
        }
        for (JsonElement el : s.getAsJsonArray("permits")) {
            JsonObject o = el.getAsJsonObject();
            Permit p = new Permit();
            p.id = (int) num(o, "id");
            p.account = str(o, "account");
            p.device = str(o, "device");
            p.code = str(o, "code");
            p.date = seedDate(str(o, "date"));
            p.status = "pending";
            permits.add(p);
            lastPermit = Math.max(lastPermit, p.id);
        }
        for (JsonElement el : s.getAsJsonArray("topups")) {
            JsonObject o = el.getAsJsonObject();
            Topup t = new Topup();
            t.account = str(o, "account");
            t.date = seedDate(str(o, "date"));
            t.type = str(o, "type");
            t.phone = str(o, "phone");
            t.price = num(o, "price");
            t.ready = o.get("ready").getAsBoolean();
            topups.add(t);
        }
        for (JsonElement el : s.getAsJsonArray("payments")) {
            JsonObject o = el.getAsJsonObject();
            Payment p = new Payment();
            p.number = str(o, "number");
            p.account = str(o, "account");
            p.operator = str(o, "operator");
            p.phone = str(o, "phone");
            p.amount = num(o, "amount");
            p.date = seedDate(str(o, "date"));
            p.notice = "اشعار سداد رقم " + p.number + "\n" + "الجهة: " + p.operator + "\n" + "الرقم: " + p.phone
                    + "\n" + "المبلغ: " + fmt(p.amount) + " يمني" + "\n" + "التاريخ: " + p.date
                    + (str(o, "notice") == null ? "" : "\n" + str(o, "notice"));
            payments.add(p);
        }
        JsonObject lists = s.getAsJsonObject("packages");
        for (String key : lists.keySet()) {
            List<Pkg> list = new ArrayList<>();
            for (JsonElement el : lists.getAsJsonArray(key)) list.add(gson.fromJson(el, Pkg.class));
            packages.put(key, list);
        }
        for (JsonElement t : s.getAsJsonArray("orderTypes")) orderTypes.add(t.getAsString());
        for (JsonElement el : s.getAsJsonArray("cardTypes")) {
            JsonObject o = el.getAsJsonObject();
            cardTypes.put(str(o, "name"), num(o, "price"));
        }
    }

    /** "today" at the start of a seed date means the day the server started. */
    private static String seedDate(String s) {
        if (s.startsWith("today")) s = LocalDate.now() + s.substring(5);
        return s.length() == 10 ? s + " 00:00:00" : s;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "text/plain; charset=UTF-8";
        String out;
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body = text.trim().isEmpty() ? new JsonObject() : gson.fromJson(text, JsonObject.class);
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            Object reply = answer(path, body, query, ex.getRequestHeaders().getFirst("Authorization"));
            if (reply instanceof Status) {
                status = ((Status) reply).code;
                out = ((Status) reply).text;
            } else if (reply instanceof JsonElement) {
                type = "application/json; charset=UTF-8";
                out = gson.toJson((JsonElement) reply);
            } else {
                out = (String) reply;
            }
        } catch (Exception e) {
            status = 500;
            out = String.valueOf(e);
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static class Status {
        final int code;
        final String text;

        Status(int code, String text) {
            this.code = code;
            this.text = text;
        }
    }

    private synchronized Object answer(String path, JsonObject b, Map<String, String> q, String authorization) {
        switch (path) {
            case "Login/set2": return login(b);
            case "PROGrpd/set101333": return confirmCode(b);
            case "NewAll/vvsettytat": return permissionRows(str(b, "a4"));
            case "MHML/setam": return balanceText(str(b, "PROZPAINNO"), str(b, "RMZAMLH"));
            case "MHML/ppklmsetamjj": {
                String account = str(b, "PIANFSQ");
                return balanceText(account == null || account.equals("0") ? str(b, "PROZPAINNO") : account, str(b, "RMZAMLH"));
            }
            case "Sau/setakm": return "اهلا بك " + holderName(str(b, "PROZPAINNO"));
            case "Currency/get2": {
                JsonArray a = new JsonArray();
                for (String c : currencies) a.add(obj("PRORAMZAMLH", c));
                return a;
            }
            case "Rsi/set5qstat": return topupRows(b);
            case "Rsi/nmrtset5qstatvnbnotyret": return unreadNotifications(str(b, "des"));
            case "NewAll/ppsettytatsrtu": return pendingPermitRows(str(b, "a1"));
            case "NewAll/ppsettytatsrtuopi": return closePermit(str(b, "a1"), "approved");
            case "NewAll/ppsettytatsrtuopirf": return closePermit(str(b, "a1"), "rejected");
            case "Rsi/nmrtset5qstatvnb": return permitsInPeriod(b);
            case "Currency/get17":
            case "Currency/get18":
            case "Currency/get18sbp": return packageRows(path.substring("Currency/".length()));
            case "Rsi/ppset554mo": return setPrice("get17", b);
            case "Rsi/ppset554momtn": return setPrice("get18", b);
            case "Rsi/ppset554mosaba": return setPrice("get18sbp", b);
            case "NewAll/ppsettytatsrtuopp": return accountSuggestions(str(b, "a1"), str(b, "a4"));
            case "Login/set22": {
                JsonArray a = new JsonArray();
                Account acc = accounts.get(str(b, "PROASMHSB"));
                if (acc != null) a.add(obj("PROASMHSB", acc.name));
                return a;
            }
            case "MHML/set11m": return post(b, "توريد", false);
            case "MHML/nnnsrfset11mdf": return post(b, "صرف", true);
            case "Currency/get7": {
                JsonArray a = new JsonArray();
                for (String t : orderTypes) a.add(obj("name", t));
                return a;
            }
            case "MHML/set3moneww": return store(orders, path, b, authorization);
            case "MHML/set3mos": return store(cardRegistrations, path, b, authorization);
            case "NewAll/getmmols": return cardPrice(b);
            case "Rsi/nmrtset5qstat": return paymentRows(b);
            case "MHML/nmrtset5qstatRppsd": return paymentNotice(str(b, "ty"));
            case "NewAll/settytat": return dayEntries(str(b, "a4"), day(str(b, "a1")));
            case "Currency/set1254mblmtttytamqq":
            case "Currency/set1254mblmtttytam":
            case "Currency/set1254mblmttty":
                return statement(q.get("PROPIAN"), q.get("PRORAMZAMLH"), q.get("PROTRIH"), q.get("PROHSABTPP"),
                        "1".equals(q.get("PROOCRGM")), "PROHSABYR");
            case "Currency/set1254mbln":
                return statement(str(b, "PROPIAN"), str(b, "PRORAMZAMLH"), str(b, "PROTRIH"), str(b, "PROHSABTPP"),
                        "1".equals(str(b, "PROOCRGM")), "PROHSABOT");
            case "Currency/set1254mblmtttytamagmnna":
                return balanceRows(q.get("PROPIAN"), q.get("PRORAMZAMLH"), q.get("PROHSABTPP"));
            case "Currency/set1254mblmtttytamagma":
                return balanceRows(q.get("PROPIAN"), null, q.get("PROHSABTPP"));
            default: return new Status(404, "not found: " + path);
        }
    }

    // ---- login and devices ----

    private Object login(JsonObject b) {
        String user = trim(str(b, "UName"));
        String device = str(b, "DeviceSerial");
        Account a = accounts.get(user);
        if (a == null || a.password == null || !a.password.equals(str(b, "UPsd"))) return new JsonArray();
        if (!a.devices.contains(device)) {
            Permit p = pendingPermit(a.number, device);
            if (p == null) {
                p = new Permit();
                p.id = ++lastPermit;
                p.account = a.number;
                p.device = device;
                p.code = String.valueOf(1000 + random.nextInt(9000));
                p.date = now();
                p.status = "pending";
                permits.add(p);
            }
            System.out.println("SMS to " + a.mobile + ": رمز التأكيد " + p.code
                    + " (account " + a.number + ", device " + device + ", permit " + p.id + ")");
            return new Status(403, "device not confirmed");
        }
        JsonObject o = new JsonObject();
        o.addProperty("UName", a.number);
        o.addProperty("MobileNo", a.mobile);
        o.addProperty("DeviceSerial", device);
        JsonArray arr = new JsonArray();
        arr.add(o);
        return arr;
    }

    private Permit pendingPermit(String account, String device) {
        Permit found = null;
        for (Permit p : permits) {
            if (p.status.equals("pending") && p.device.equals(device) && (account == null || p.account.equals(account))) {
                found = p;
            }
        }
        return found;
    }

    private Object confirmCode(JsonObject b) {
        Permit p = pendingPermit(null, str(b, "a"));
        String code = trim(str(b, "b"));
        if (p == null || !p.code.equals(code)) return new Status(404, "wrong code");
        accounts.get(p.account).devices.add(p.device);
        p.status = "confirmed";
        return p.code;
    }

    private String permitLabel(Permit p) {
        return p.account + " - " + holderName(p.account) + " - " + p.device;
    }

    private Object pendingPermitRows(String pattern) {
        Pattern like = like("%" + (pattern == null ? "" : pattern) + "%");
        JsonArray a = new JsonArray();
        for (Permit p : permits) {
            if (p.status.equals("pending") && like.matcher(permitLabel(p)).matches()) {
                a.add(obj("a1", String.valueOf(p.id), "a4", permitLabel(p)));
            }
        }
        return a;
    }

    private Object closePermit(String id, String status) {
        for (Permit p : permits) {
            if (p.status.equals("pending") && String.valueOf(p.id).equals(trim(id))) {
                p.status = status;
                if (status.equals("approved")) accounts.get(p.account).devices.add(p.device);
            }
        }
        return pendingPermitRows("%");
    }

    private Object permitsInPeriod(JsonObject b) {
        JsonArray a = new JsonArray();
        for (Permit p : permits) {
            if (p.status.equals("pending") && inPeriod(p.date, str(b, "tyo"), str(b, "datf"), str(b, "datt"))) {
                a.add(obj("mobile", String.valueOf(p.id),
                        "des", "طلب تصريح جهاز للحساب " + permitLabel(p) + " بتاريخ " + p.date));
            }
        }
        return a;
    }

    private Object permissionRows(String account) {
        JsonArray a = new JsonArray();
        a.add(obj("a1", banner, "a4", ""));
        Account acc = accounts.get(account);
        if (acc != null) {
            for (String code : acc.permissions) a.add(obj("a1", code, "a4", "1"));
        }
        return a;
    }

    // ---- balances and ledger ----

    private String balanceText(String account, String currency) {
        double net = net(account, currency);
        return "  اجمالي الرصيد " + (net > 0 ? "عليكم" : "لكم") + "  " + fmt(Math.abs(net)) + " " + currency;
    }

    private String holderName(String account) {
        Account a = accounts.get(account);
        return a == null ? account : a.name;
    }

    private Object accountSuggestions(String text, String user) {
        String t = text == null ? "" : text.trim();
        JsonArray a = new JsonArray();
        for (Account acc : accounts.values()) {
            if (a.size() < 10 && !acc.number.equals(user) && (acc.number.contains(t) || acc.name.contains(t))) {
                a.add(obj("a1", acc.number, "a4", acc.name + "::" + acc.number));
            }
        }
        return a;
    }

    /** Main5 (payout false): user debit +, HSABT credit -; Main10 (payout true): the reverse. */
    private Object post(JsonObject b, String type, boolean payout) {
        String user = str(b, "PROZPAINNO");
        String other = trim(str(b, "HSABT"));
        if (!accounts.containsKey(user) || !accounts.containsKey(other)) return new Status(404, "لا يوجد حساب بهذا الرقم");
        double amount = num(b, "MGHSAB");
        String currency = str(b, "RMZAMLH");
        int doc = ++lastDoc;
        String date = now();
        addEntry(doc, user, date, currency, payout ? -amount : amount, str(b, "PIANFSQ"), type);
        addEntry(doc, other, date, currency, payout ? amount : -amount, str(b, "PIANFSQ"), type);
        addNotification(other, "قيد " + type + " رقم " + doc + ": مبلغ " + fmt(amount) + " " + currency
                + (payout ? " عليكم لحساب " : " لكم من حساب ") + user + " بتاريخ " + date);
        return "تم القيد رقم " + doc;
    }

    private void addEntry(int doc, String account, String date, String currency, double amount, String description, String type) {
        Entry e = new Entry();
        e.doc = doc;
        e.account = account;
        e.date = date;
        e.currency = currency;
        e.amount = amount;
        e.description = description;
        e.type = type;
        entries.add(e);
    }

    private Object dayEntries(String account, String date) {
        JsonArray a = new JsonArray();
        for (Entry e : ledger(account)) {
            if (e.date.startsWith(date)) a.add(obj("a1", e.description, "a4", fmt(e.amount) + " " + e.currency));
        }
        return a;
    }

    private List<Entry> sortedEntries(String account, String currency) {
        List<Entry> list = new ArrayList<>();
        for (Entry e : entries) {
            if (e.account.equals(account) && (currency == null || e.currency.equals(currency))) list.add(e);
        }
        list.sort(Comparator.comparing((Entry e) -> e.date).thenComparingInt(e -> e.doc));
        return list;
    }

    private Object statement(String account, String currency, String fromText, String toText, boolean fromFirst, String amountKey) {
        String from = day(fromText);
        String to = day(toText);
        double opening = 0, net;
        boolean earlier = false;
        JsonArray rows = new JsonArray();
        List<Entry> period = new ArrayList<>();
        for (Entry e : sortedEntries(account, currency)) {
            String d = e.date.substring(0, 10);
            if (d.compareTo(to) > 0) continue;
            if (!fromFirst && d.compareTo(from) < 0) {
                opening += e.amount;
                earlier = true;
            } else {
                period.add(e);
            }
        }
        net = opening;
        if (earlier) rows.add(statementRow(0, from + " 00:00:00", "رصيد سابق", amountKey, round(opening), "", currency));
        for (Entry e : period) {
            rows.add(statementRow(e.doc, e.date, e.description, amountKey, e.amount, e.type, currency));
            net += e.amount;
        }
        net = round(net);
        String sides = net > 0 ? fmt(net) + ":0" : "0:" + fmt(-net);
        rows.add(statementRow(999999999, to, "الاجمالي", amountKey, net, sides, currency));
        return rows;
    }

    private JsonObject statementRow(int doc, String date, String description, String amountKey, double amount, String type, String currency) {
        JsonObject o = new JsonObject();
        o.addProperty("PROOCRGM", doc);
        o.addProperty("PROTRIH", date);
        o.addProperty("PROPIAN", description);
        o.addProperty(amountKey, amount);
        o.addProperty("PROHSABTPP", type);
        o.addProperty("PRORAMZAMLH", currency);
        return o;
    }

    private Object balanceRows(String account, String currency, String toText) {
        String to = day(toText);
        Map<String, Double> sums = new LinkedHashMap<>();
        if (currency != null) sums.put(currency, 0.0);
        for (Entry e : sortedEntries(account, currency)) {
            if (e.date.substring(0, 10).compareTo(to) <= 0) sums.merge(e.currency, e.amount, Double::sum);
        }
        JsonArray a = new JsonArray();
        int i = 0;
        for (Map.Entry<String, Double> s : sums.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("PROOCRGM", ++i);
            o.addProperty("PROTRIH", to);
            o.addProperty("PROPIAN", "الرصيد حتى " + to);
            o.addProperty("PROHSABYR", round(s.getValue()));
            o.addProperty("PRORAMZAMLH", s.getKey());
            a.add(o);
        }
        return a;
    }

    // ---- operations ----

    private Object topupRows(JsonObject b) {
        String user = str(b, "des");
        String date = "0".equals(str(b, "mobile")) ? LocalDate.now().toString() : day(str(b, "mobile"));
        JsonArray a = new JsonArray();
        for (Topup t : topups) {
            if (t.account.equals(user) && t.date.startsWith(date)) {
                JsonObject o = new JsonObject();
                o.addProperty("des", t.type);
                o.addProperty("mobile", t.phone);
                o.addProperty("nbv", t.price);
                o.addProperty("tn", t.ready);
                a.add(o);
            }
        }
        return a;
    }

    private Object unreadNotifications(String account) {
        JsonArray a = new JsonArray();
        for (Notification n : notifications) {
            if (n.account.equals(account) && !n.read) {
                a.add(obj("mobile", n.text, "des", String.valueOf(n.id), "ty", "1"));
                n.read = true;
            }
        }
        return a;
    }

    private Object paymentRows(JsonObject b) {
        String user = str(b, "des");
        String ty = str(b, "ty");
        String phone = str(b, "mobile");
        JsonArray a = new JsonArray();
        for (Payment p : payments) {
            boolean operator = "A".equals(ty) || (ty != null && ty.length() == 1 && ty.charAt(0) >= 'B' && ty.charAt(0) <= 'F'
                    && OPERATORS[ty.charAt(0) - 'B'].equals(p.operator));
            if (p.account.equals(user) && operator && (phone == null || phone.equals("0") || phone.equals(p.phone))
                    && inPeriod(p.date, str(b, "tyo"), str(b, "datf"), str(b, "datt"))) {
                a.add(obj("mobile", p.number, "des", p.operator + " " + p.phone + " " + fmt(p.amount)));
            }
        }
        return a;
    }

    private Object paymentNotice(String number) {
        JsonArray a = new JsonArray();
        for (Payment p : payments) {
            if (p.number.equals(trim(number))) a.add(obj("mobile", p.number, "des", p.notice));
        }
        return a;
    }

    /** tyo A: up to datf; B: on datf; C and D: datf to datt; anything else: no date filter. */
    private static boolean inPeriod(String dateTime, String tyo, String datf, String datt) {
        String d = dateTime.substring(0, 10);
        String f = day(datf);
        if ("A".equals(tyo)) return d.compareTo(f) <= 0;
        if ("B".equals(tyo)) return d.equals(f);
        if ("C".equals(tyo) || "D".equals(tyo)) return d.compareTo(f) >= 0 && d.compareTo(day(datt)) <= 0;
        return true;
    }

    // ---- packages, orders, cards ----

    private Object packageRows(String list) {
        JsonArray a = new JsonArray();
        for (Pkg p : packages.get(list)) a.add(gson.toJsonTree(p));
        return a;
    }

    private Object setPrice(String list, JsonObject b) {
        for (Pkg p : packages.get(list)) {
            if (p.Id == (int) num(b, "FARID")) {
                p.pricboy = str(b, "SCMKZ");
                return "تم التعديل";
            }
        }
        return new Status(404, "لا يوجد صنف بهذا الرقم");
    }

    private Object store(List<Stored> list, String path, JsonObject b, String authorization) {
        Stored s = new Stored();
        s.path = path;
        s.authorization = authorization;
        s.body = b;
        list.add(s);
        return "تم استلام الطلب رقم " + list.size();
    }

    private Object cardPrice(JsonObject b) {
        String c = str(b, "c");
        String type = c == null ? "" : c.substring(c.indexOf(':') + 1).trim();
        JsonArray a = new JsonArray();
        if (cardTypes.containsKey(type)) {
            JsonObject o = new JsonObject();
            o.addProperty("a", str(b, "a"));
            o.addProperty("df", cardTypes.get(type));
            o.addProperty("c", c);
            a.add(o);
        }
        return a;
    }

    // ---- helpers ----

    private static JsonObject obj(String... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    /** A field as text (numbers arrive as text too); null when absent. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** A field as a number, whether sent as a number or as text; 0 when absent or empty. */
    private static double num(JsonObject o, String key) {
        String s = trim(str(o, key));
        return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    private static String trim(String s) {
        return s == null ? null : s.trim();
    }

    /** yyyy-MM-dd from the start of a date text ("/" accepted); today when missing or unreadable. */
    private static String day(String s) {
        if (s != null) {
            String[] p = s.trim().replace('/', '-').split("[ T]")[0].split("-");
            try {
                return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])).toString();
            } catch (RuntimeException e) {
                // falls through to today
            }
        }
        return LocalDate.now().toString();
    }

    private static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    private static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    /** Whole numbers without decimals: 1500.0 gives "1500", 12.5 gives "12.5". */
    private static String fmt(double d) {
        return d == 0 ? "0" : BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
    }

    /** SQL LIKE: % any text, _ one character, the rest literal. */
    private static Pattern like(String pattern) {
        StringBuilder sb = new StringBuilder();
        for (char ch : pattern.toCharArray()) {
            if (ch == '%') sb.append(".*");
            else if (ch == '_') sb.append('.');
            else sb.append(Pattern.quote(String.valueOf(ch)));
        }
        return Pattern.compile(sb.toString(), Pattern.DOTALL);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i < 0) continue;
            try {
                q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return q;
    }
}
