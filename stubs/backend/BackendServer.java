// Stand-in for the app's REST backend and the SOAP temperature service (not reachable here):
// see README. Users live in memory, seeded from a JSON file; SMS and mail go to the log.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    public static final String API_PATH = "/api/v1/";
    private static final String[] USER_FIELDS = {"ID", "UserTypeID", "firstName", "lastName", "email", "password",
            "address", "postcode", "town", "country", "mobile", "secondMobileNumber", "landline", "photoOfGasCard",
            "category", "subcategory", "oncall", "varificationcode", "isVerified", "isAdmin", "insuranceCover",
            "latitude", "longitude", "GPS", "createdDate", "updatedDate", "UddatedByUserID", "isCommercial"};
    private static final String[] SIGN_UP_FIELDS = {"firstName", "lastName", "mobile", "secondMobileNumber",
            "landline", "address", "postcode", "country", "town", "insuranceCover", "isCommercial", "category",
            "subcategory", "password", "latitude", "longitude"};

    private final HttpServer server;
    private final String seedFile;
    private final Random random = new Random();
    private final List<Map<String, String>> users = new ArrayList<>();
    private final Map<String, byte[]> photos = new HashMap<>();
    private JsonArray categories, subCategories;

    public BackendServer(int port, String seedFile) throws IOException {
        this.seedFile = seedFile;
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(Integer.parseInt(args[0]), args[1]);
        System.out.println("Backend stand-in at " + backend.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + API_PATH;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Drops every change: the users are the seed's again. */
    public synchronized void reset() throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(seedFile), StandardCharsets.UTF_8)) {
            JsonObject seed = new Gson().fromJson(reader, JsonObject.class);
            categories = seed.getAsJsonArray("categories");
            subCategories = seed.getAsJsonArray("subCategories");
            users.clear();
            for (Map<String, String> fields : new Gson().<List<Map<String, String>>>fromJson(seed.get("users"),
                    new TypeToken<List<Map<String, String>>>() { }.getType())) {
                Map<String, String> user = blankUser();
                user.putAll(fields);
                users.add(user);
            }
        }
        photos.clear();
    }

    /** The user with this email, or null: what the app's requests have made of it. */
    public synchronized Map<String, String> user(String email) {
        return find("email", email);
    }

    private Map<String, String> find(String field, String value) {
        for (Map<String, String> user : users) {
            if (value != null && value.equalsIgnoreCase(user.get(field))) {
                return user;
            }
        }
        return null;
    }

    /** Every field of a user, empty. */
    private static Map<String, String> blankUser() {
        Map<String, String> user = new LinkedHashMap<>();
        for (String field : USER_FIELDS) {
            user.put(field, "");
        }
        return user;
    }

    private Map<String, String> newUser() {
        Map<String, String> user = blankUser();
        int id = 0;
        for (Map<String, String> other : users) {
            id = Math.max(id, Integer.parseInt(other.get("ID")));
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        user.put("ID", String.valueOf(id + 1));
        user.put("UserTypeID", "2");
        user.put("varificationcode", String.valueOf(1000 + random.nextInt(9000)));
        user.put("isVerified", "0");
        user.put("isAdmin", "0");
        user.put("oncall", "0");
        user.put("GPS", "0");
        user.put("createdDate", now);
        user.put("updatedDate", now);
        return user;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            if (path.endsWith(".asmx")) {
                soap(exchange, new String(body, StandardCharsets.UTF_8));
            } else if (path.startsWith(API_PATH + "photos/") && photos.containsKey(path)) {
                send(exchange, 200, "image/jpeg", photos.get(path));
            } else if (path.startsWith(API_PATH) && "POST".equals(exchange.getRequestMethod())) {
                String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
                Map<String, String> form = contentType.startsWith("multipart/form-data")
                        ? multipart(exchange, contentType, body) : urlEncoded(new String(body, StandardCharsets.UTF_8));
                JsonObject reply;
                synchronized (this) {
                    reply = api(path.substring(API_PATH.length()), form);
                }
                send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject api(String endpoint, Map<String, String> form) {
        Map<String, String> user;
        switch (endpoint) {
            case "Login":
                user = find("email", form.get("email"));
                if (user == null || !user.get("password").equals(form.get("password"))) {
                    return reply(false, "Invalid email or password");
                }
                if ("1".equals(form.get("isAdmin")) && !"1".equals(user.get("isAdmin"))) {
                    return reply(false, "This account is not an admin account");
                }
                return withUsers(reply(true, "Login successful"), user);
            case "SignUp":
                return signUp(form);
            case "VerifiedUser":
                user = find("email", form.get("email"));
                if (user == null) {
                    return reply(false, "Email is not registered");
                }
                if (!user.get("varificationcode").equals(form.get("varificationcode"))) {
                    return reply(false, "Verification Code is wrong.");
                }
                user.put("isVerified", form.get("isVerified"));
                return withUsers(reply(true, "Your account is verified"), user);
            case "SendOTP":
                user = find("mobile", form.get("mobile"));
                if (user == null) {
                    return reply(false, "Mobile number is not registered");
                }
                System.out.println("[backend] SMS to " + user.get("mobile") + ": your EPHG verification code is " + user.get("varificationcode"));
                return reply(true, "Verification code sent to " + user.get("mobile"));
            case "ForgotPassword":
                user = find("email", form.get("email"));
                if (user == null) {
                    return reply(false, "Email is not registered");
                }
                System.out.println("[backend] Mail to " + user.get("email") + ": your EPHG password is " + user.get("password"));
                return reply(true, "Your password has been sent to " + user.get("email"));
            case "preference":
                user = find("ID", form.get("ID"));
                if (user == null) {
                    return reply(false, "Unknown user");
                }
                for (String field : new String[]{"latitude", "longitude", "oncall", "GPS"}) {
                    if (form.containsKey(field)) {
                        user.put(field, form.get(field));
                    }
                }
                return withUsers(reply(true, "Preference updated"), user);
            case "getAllEngineer":
                return withUsers(reply(true, users.size() + " users"), users.toArray(new Map[0]));
            case "getAllCategoryAndSubCategory":
                JsonObject reply = reply(true, "Categories");
                reply.add("CategoryResult", categories);
                reply.add("SubCategoryResult", subCategories);
                return reply;
            default:
                return reply(false, "Unknown request " + endpoint);
        }
    }

    private JsonObject signUp(Map<String, String> form) {
        Map<String, String> user = find("email", form.get("email"));
        boolean insert = !"update".equals(form.get("action"));
        if (insert && user != null) {
            return reply(false, "This email is already registered");
        }
        if (!insert && user == null) {
            return reply(false, "Email is not registered");
        }
        if (insert) {
            user = newUser();
            user.put("email", form.get("email"));
            users.add(user);
            System.out.println("[backend] SMS to " + form.get("mobile") + ": your EPHG verification code is " + user.get("varificationcode"));
        }
        for (String field : SIGN_UP_FIELDS) {
            if (form.containsKey(field)) {
                user.put(field, form.get(field));
            }
        }
        if (form.containsKey("photo:name")) {
            String photoPath = API_PATH + "photos/" + user.get("ID") + "_" + form.get("photo:name");
            photos.put(photoPath, form.get("photo:data").getBytes(StandardCharsets.ISO_8859_1));
            user.put("photoOfGasCard", "http://" + form.get("host") + photoPath);
        }
        user.put("updatedDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return withUsers(reply(true, insert ? "Registration successful" : "Profile updated successfully"), user);
    }

    private static JsonObject reply(boolean status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", String.valueOf(status));
        reply.addProperty("message", message);
        return reply;
    }

    private static JsonObject withUsers(JsonObject reply, Map... users) {
        reply.add("Result", new Gson().toJsonTree(users));
        return reply;
    }

    /** CelsiusToFahrenheit, answered in the shape of an ASMX service. */
    private void soap(HttpExchange exchange, String request) throws IOException {
        String action = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
        Matcher celsius = Pattern.compile("<(?:\\w+:)?Celsius(?:\\s[^>]*)?>([^<]*)<").matcher(request);
        String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>";
        if (!action.endsWith("/CelsiusToFahrenheit") || !celsius.find()) {
            send(exchange, 500, "text/xml; charset=utf-8", (envelope + "<soap:Fault><faultcode>soap:Client</faultcode>"
                    + "<faultstring>Unknown action " + action + "</faultstring></soap:Fault></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        String namespace = action.substring(0, action.length() - "CelsiusToFahrenheit".length());
        String result;
        try {
            double fahrenheit = Double.parseDouble(celsius.group(1).trim()) * 9 / 5 + 32;
            result = fahrenheit == Math.rint(fahrenheit) ? String.valueOf((long) fahrenheit) : String.valueOf(fahrenheit);
        } catch (NumberFormatException e) {
            result = "Error";
        }
        System.out.println("[backend] CelsiusToFahrenheit(" + celsius.group(1) + ") = " + result);
        send(exchange, 200, "text/xml; charset=utf-8", (envelope + "<CelsiusToFahrenheitResponse xmlns=\"" + namespace + "\">"
                + "<CelsiusToFahrenheitResult>" + result + "</CelsiusToFahrenheitResult></CelsiusToFahrenheitResponse>"
                + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> urlEncoded(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    /** Text parts by name; a file part as photo:name and photo:data (its bytes as ISO-8859-1). */
    private static Map<String, String> multipart(HttpExchange exchange, String contentType, byte[] body) {
        Map<String, String> form = new HashMap<>();
        form.put("host", exchange.getRequestHeaders().getFirst("Host"));
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String value = part.substring(headerEnd + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0));
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher filename = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (filename.find()) {
                form.put("photo:name", filename.group(1));
                form.put("photo:data", value);
            } else if (name.find()) {
                form.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
