/*
 * Stand-in for the app's JSON web backend (every *.example host it names), which can't be had here.
 * A JDK-only HTTP (port 80) and HTTPS (port 443) server on this machine; runs and tests point the
 * host names at it with stubs/hosts. Its state lives in memory, seeded from stubs/backend/data.tsv:
 * login checks the password, a token names its user, reservations and payments belong to a user,
 * and bookings, cancels, password changes, mails and push registrations change or add to the state.
 * The photos that data.tsv names are served from the files in stubs/backend/img/.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

    private static final String DIR = System.getProperty("stub.dir", "stubs/backend");
    private static final String KEYSTORE = System.getProperty("stub.keystore", "target/stub.p12");

    private static HttpServer http;
    private static HttpsServer https;

    /** Each table of the data file, rows in file order; bookings and the like are added here. */
    public static final Map<String, List<Map<String, String>>> tables = new HashMap<>();
    /** access token -> user id */
    public static final Map<String, String> tokens = new HashMap<>();
    private static int nextId;

    /** Starts both servers once and seeds the state. */
    public static synchronized void start() throws Exception {
        reset();
        if (http != null) {
            return;
        }
        InetAddress local = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(local, 80), 50);
        https = HttpsServer.create(new InetSocketAddress(local, 443), 50);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(KEYSTORE)) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", Backend::handle);
            server.setExecutor(Executors.newFixedThreadPool(4));
            server.start();
        }
    }

    /** Puts the state back to the seed data. */
    public static synchronized void reset() throws IOException {
        tables.clear();
        tokens.clear();
        nextId = 2000;
        for (String line : Files.readAllLines(Paths.get(DIR, "data.tsv"), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] fields = line.split("\t");
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 1; i < fields.length; i++) {
                int eq = fields[i].indexOf('=');
                row.put(fields[i].substring(0, eq), fields[i].substring(eq + 1));
            }
            rows(fields[0]).add(row);
        }
    }

    public static synchronized List<Map<String, String>> rows(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    public static synchronized Map<String, String> find(String table, String key, String value) {
        for (Map<String, String> row : rows(table)) {
            if (value != null && value.equals(row.get(key))) {
                return row;
            }
        }
        return null;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Path photo = Paths.get(DIR, "img", path.substring(path.lastIndexOf('/') + 1));
        if (path.startsWith("/img/") && Files.isRegularFile(photo)) {
            send(exchange, 200, "image/png", Files.readAllBytes(photo));
            return;
        }
        int status = 200;
        String body;
        try {
            synchronized (Backend.class) {
                body = route(exchange);
            }
            if (body == null) {
                status = 404;
                body = "{\"error\":\"not found\"}";
            }
        } catch (Unauthorized e) {
            status = 401;
            body = "{\"error\":\"unauthorized\"}";
        } catch (Exception e) {
            status = 400;
            body = json(Map.of("error", String.valueOf(e.getMessage())));
        }
        send(exchange, status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String route(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
        String[] parts = path.split("/");
        if (path.startsWith("/api/genel-bilgiler/")) {
            return json(Map.of("duraklar", rows("durak"), "ilceler", rows("ilce")));
        } else if (path.equals("/api/musteri/giris")) {
            Map<String, String> user = find("uye", "eposta", form.get("email"));
            if (user == null || !user.get("sifre").equals(form.get("password"))) {
                throw new Unauthorized();
            }
            String newToken = UUID.randomUUID().toString();
            tokens.put(newToken, user.get("id"));
            return json(Map.of("access_token", newToken));
        } else if (path.equals("/api/musteri/sifre-hatirlat")) {
            rows("hatirlatma").add(form);
            return json(Map.of("status", find("uye", "eposta", form.get("eposta")) == null ? "0" : "1"));
        } else if (path.equals("/api/musteri/ben")) {
            Map<String, String> profile = new LinkedHashMap<>(user(token));
            profile.remove("sifre");
            return json(profile);
        } else if (path.equals("/api/musteri/sifre-degistir")) {
            Map<String, String> user = user(token);
            if (!user.get("sifre").equals(form.get("eskisifre")) || form.getOrDefault("yenisifre", "").isEmpty()) {
                throw new Unauthorized();
            }
            user.put("sifre", form.get("yenisifre"));
            return json(Map.of("status", "1"));
        } else if (path.startsWith("/api/musteri/rezervasyonlarim/")) {
            String userId = user(token).get("id");
            List<Object> list = new ArrayList<>();
            for (Map<String, String> rez : rows("rezervasyon")) {
                if (userId.equals(rez.get("uye"))) {
                    Map<String, String> car = find("arac", "id", rez.get("aracid"));
                    Map<String, String> item = new LinkedHashMap<>();
                    for (String key : new String[]{"durum", "rezid", "baslangic", "bitis", "fiyatkur", "fiyat"}) {
                        item.put(key, rez.get(key));
                    }
                    item.put("alisyeri", find("durak", "durakid", rez.get("alisyeri")).get("durakadi"));
                    item.put("donusteri", find("durak", "durakid", rez.get("donusteri")).get("durakadi"));
                    item.put("aracadi", car.get("adi"));
                    item.put("aracgorsel", car.get("resim"));
                    list.add(item);
                }
            }
            return json(list);
        } else if (path.equals("/api/rezervasyon/iptal")) {
            String userId = user(token).get("id");
            Map<String, String> rez = find("rezervasyon", "rezid", form.get("id"));
            if (rez == null || !userId.equals(rez.get("uye")) || !"012".contains(rez.get("durum"))) {
                return json(Map.of("status", "0"));
            }
            rez.put("durum", "4");
            rows("odeme").removeIf(payment -> rez.get("rezid").equals(payment.get("rezid")));
            return json(Map.of("status", "1"));
        } else if (path.startsWith("/api/musteri/bekleyen-odemeler")) {
            String userId = user(token).get("id");
            Map<String, Object> result = new LinkedHashMap<>();
            for (String kind : new String[]{"rezervasyonlar", "donusbakiyeleri", "uzatmalar"}) {
                List<Object> list = new ArrayList<>();
                for (Map<String, String> payment : rows("odeme")) {
                    if (userId.equals(payment.get("uye")) && kind.equals(payment.get("tur"))) {
                        list.add(Map.of("rezid", payment.get("rezid"), "tutar", payment.get("tutar"), "kur", payment.get("kur"), "id", payment.get("id")));
                    }
                }
                result.put(kind, list);
            }
            return json(result);
        } else if (path.startsWith("/api/araclar/ara")) {
            return json(search(form));
        } else if (path.startsWith("/api/araclar/") && parts.length == 5) {
            Map<String, String> car = find("arac", "id", parts[4]);
            return car == null ? null : json(Map.of("gorseller", List.of(car.get("gorseller").split("\\|"))));
        } else if (path.equals("/api/rezervasyon/olustur")) {
            return json(book(form, token));
        } else if (path.startsWith("/api/kiralama-sartlari/")) {
            return json(Map.of("araclar", rows("arac")));
        } else if (path.equals("/blog/")) {
            List<Object> list = new ArrayList<>();
            for (Map<String, String> car : rows("arac")) {
                list.add(Map.of("marka_adi", car.get("marka"), "id", car.get("id"), "vitestipi", car.get("vites"), "aciklama", car.get("aciklama"),
                        "resim0", car.get("resim"), "km", car.get("km"), "model_adi", car.get("model"), "yil", car.get("yil")));
            }
            return json(Map.of("araclistesi", list));
        } else if (path.equals("/mailyolla.php")) {
            rows("mail").add(form);
            return "1";
        } else if (path.equals("/push/register")) {
            rows("cihaz").removeIf(device -> device.get("gcm_id").equals(form.get("gcm_id")));
            rows("cihaz").add(form);
            return json(Map.of("status", "1"));
        }
        return null;
    }

    private static Map<String, String> user(String token) throws Unauthorized {
        Map<String, String> user = find("uye", "id", tokens.get(token));
        if (user == null) {
            throw new Unauthorized();
        }
        return user;
    }

    /** Days between the date parts of two "yyyy-MM-dd HH:mm:ss" times, as the app counts them; at least one, and one without dates. */
    static long days(String from, String to) {
        if (from.isEmpty() || to.isEmpty()) {
            return 1;
        }
        return Math.max(1, ChronoUnit.DAYS.between(LocalDate.parse(from.substring(0, 10)), LocalDate.parse(to.substring(0, 10))));
    }

    /** An amount in TL as {currency: {tutar, kur}} for every currency. */
    static Map<String, Object> prices(long tl) {
        Map<String, Object> prices = new LinkedHashMap<>();
        for (Map<String, String> rate : rows("kur")) {
            Map<String, Object> price = new LinkedHashMap<>();
            price.put("tutar", convert(tl, rate.get("kod")));
            price.put("kur", rate.get("kod"));
            prices.put(rate.get("kod"), price);
        }
        return prices;
    }

    static long convert(long tl, String currency) {
        Map<String, String> rate = find("kur", "kod", currency);
        return Math.round((double) tl / Long.parseLong(rate == null ? "1" : rate.get("deger")));
    }

    /** True when the car has an open reservation that overlaps the period. */
    static boolean booked(String carId, String from, String to) {
        for (Map<String, String> rez : rows("rezervasyon")) {
            if (carId.equals(rez.get("aracid")) && "012".contains(rez.get("durum"))
                    && rez.get("baslangic").compareTo(to) < 0 && from.compareTo(rez.get("bitis")) < 0) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> search(Map<String, String> form) throws Exception {
        String from = form.getOrDefault("alistarihi", "");
        String to = form.getOrDefault("donustarihi", "");
        long days = days(from, to);
        String currency = form.getOrDefault("parabirimi", "TL");
        List<Object> cars = new ArrayList<>();
        for (Map<String, String> car : rows("arac")) {
            if (!booked(car.get("id"), from, to)) {
                Map<String, Object> item = new LinkedHashMap<>();
                for (String key : new String[]{"id", "adi", "bagaj", "vites", "kisi", "yakit", "resim"}) {
                    item.put(key, car.get(key));
                }
                long daily = convert(Long.parseLong(car.get("gunluk")), currency);
                item.put("gun", days);
                item.put("gunluk", daily);
                item.put("toplam", daily * days);
                cars.add(item);
            }
        }
        List<Object> extras = new ArrayList<>();
        for (Map<String, String> extra : rows("ekstra")) {
            extras.add(Map.of("id", extra.get("id"), "adi", extra.get("adi"), "zorunlu", extra.get("zorunlu"),
                    "fiyat", prices(Long.parseLong(extra.get("gunluk")) * days)));
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("araclar", cars);
        result.put("ekstralar", extras);
        result.put("yolucreti", prices(dropFee(form)));
        return result;
    }

    static long dropFee(Map<String, String> form) {
        String from = form.getOrDefault("alisnoktasi", "");
        return from.equals(form.getOrDefault("teslimnoktasi", from)) ? 0 : Long.parseLong(rows("ayar").get(0).get("yolucreti"));
    }

    /** A booking, or a quote request when teklifiste is 1; priced as the search priced it, each part in the currency. */
    private static Map<String, Object> book(Map<String, String> form, String token) throws Exception {
        Map<String, String> car = find("arac", "id", form.get("aracid"));
        if (car == null || find("durak", "durakid", form.get("alisnoktasi")) == null || find("durak", "durakid", form.get("teslimnoktasi")) == null) {
            throw new IllegalArgumentException("unknown car or place");
        }
        String from = form.get("alistarihi");
        String to = form.get("donustarihi");
        long days = days(from, to);
        String chosen = "," + form.getOrDefault("ekstralar", "").replaceAll("[^0-9,]", "") + ",";
        String currency = form.getOrDefault("parabirimi", "TL");
        long price = convert(Long.parseLong(car.get("gunluk")), currency) * days + convert(dropFee(form), currency);
        for (Map<String, String> extra : rows("ekstra")) {
            if ("1".equals(extra.get("zorunlu")) || chosen.contains("," + extra.get("id") + ",")) {
                price += convert(Long.parseLong(extra.get("gunluk")) * days, currency);
            }
        }
        Map<String, String> rez = new LinkedHashMap<>(form);
        rez.put("rezid", "" + (++nextId));
        rez.put("uye", tokens.get(token));
        rez.put("fiyat", "" + price);
        rez.put("fiyatkur", currency);
        if ("1".equals(form.get("teklifiste"))) {
            rows("teklif").add(rez);
        } else {
            if (booked(car.get("id"), from, to)) {
                throw new IllegalArgumentException("car already booked");
            }
            rez.put("durum", "0");
            rez.put("baslangic", from);
            rez.put("bitis", to);
            rez.put("alisyeri", form.get("alisnoktasi"));
            rez.put("donusteri", form.get("teslimnoktasi"));
            rows("rezervasyon").add(rez);
            Map<String, String> payment = new LinkedHashMap<>();
            payment.put("id", "" + (++nextId));
            payment.put("tur", "rezervasyonlar");
            payment.put("rezid", rez.get("rezid"));
            payment.put("uye", rez.get("uye"));
            payment.put("tutar", rez.get("fiyat"));
            payment.put("kur", currency);
            rows("odeme").add(payment);
        }
        return Map.of("status", "1", "rezid", rez.get("rezid"), "fiyat", rez.get("fiyat"), "kur", currency);
    }

    static Map<String, String> form(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static String json(Object value) {
        if (value instanceof Map) {
            StringBuilder out = new StringBuilder("{");
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.append(out.length() > 1 ? "," : "").append(json(String.valueOf(entry.getKey()))).append(':').append(json(entry.getValue()));
            }
            return out.append('}').toString();
        } else if (value instanceof List) {
            StringBuilder out = new StringBuilder("[");
            for (Object item : (List<?>) value) {
                out.append(out.length() > 1 ? "," : "").append(json(item));
            }
            return out.append(']').toString();
        } else if (value instanceof Number) {
            return value.toString();
        }
        return value == null ? "null" : "\"" + value.toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static class Unauthorized extends Exception {
    }
}
