/*
 * Stand-in for the servers the app talks to, which can't be had here: the recruiting site's
 * /Mobile/DoCommand and image upload, the pictures it serves, and WeChat's sns/oauth2/access_token
 * and sns/userinfo. It listens on 127.0.0.1 only, reads its made-up data from site-data.json beside
 * this file, and filters and pages for real from each request's input. The app reaches it when the
 * system property zhaopin.server holds url() (see OkHttpUtils).
 */
package site;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Every request goes through route, which picks a handler by path and answers with JSON, a picture
 * or an empty 404, and any RuntimeException a handler throws becomes a 500 carrying its text. Site
 * commands answer with success and data, or with success false and a message. Resume lists are
 * filtered by matches and then paged by grid. Uploaded pictures are held in memory for the
 * server's life and served back under /pics/ next to the one-colour placeholders. The token that
 * sns/oauth2/access_token hands out is the one sns/userinfo checks, so a sign-in must call the two
 * in that order.
 */
public class SiteServer {
    public static final File DATA = new File(System.getProperty("user.dir"), "stubs/site/site-data.json");

    private final HttpServer http;
    private final JsonObject data;
    private final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    private SiteServer(JsonObject data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    route(exchange);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                }
            }
        });
    }

    /** Starts the stand-in on a free port of 127.0.0.1. */
    public static SiteServer start() throws IOException {
        String json = new String(Files.readAllBytes(DATA.toPath()), StandardCharsets.UTF_8);
        SiteServer server = new SiteServer(JsonParser.parseString(json).getAsJsonObject());
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void route(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (path.equals("/Mobile/DoCommand")) {
            Map<String, String> form = decodeForm(new String(body, StandardCharsets.UTF_8));
            replyJson(exchange, command(form.get("commandName"), JsonParser.parseString(orEmpty(form.get("input"), "{}")).getAsJsonObject()));
        } else if (path.equals("/Mobile/UploadImage")) {
            replyJson(exchange, upload(exchange.getRequestHeaders().getFirst("Content-Type"), body));
        } else if (path.startsWith("/pics/")) {
            byte[] picture = picture(path);
            reply(exchange, picture == null ? 404 : 200, "image/png", picture == null ? new byte[0] : picture);
        } else if (path.equals("/sns/oauth2/access_token")) {
            replyJson(exchange, accessToken(decodeForm(exchange.getRequestURI().getRawQuery())));
        } else if (path.equals("/sns/userinfo")) {
            replyJson(exchange, userInfo(decodeForm(exchange.getRequestURI().getRawQuery())));
        } else {
            reply(exchange, 404, "text/plain", new byte[0]);
        }
    }

    // ---- the site's commands ----

    private JsonObject command(String name, JsonObject input) {
        if ("JobCategoryService.GetTreeGridAsyncJob".equals(name)) return ok(data.get("categories"));
        if ("WorkYearService.GetAllWorkYears".equals(name)) return ok(data.get("workYears"));
        if ("PartTimeJobsService.GetDatagrid".equals(name)) return ok(grid(data.getAsJsonArray("partTimeJobs"), 1, Integer.MAX_VALUE));
        if ("MemberResumeService.GetDatagrid".equals(name) || "MemberResumeService.GetDatagrid1".equals(name)) {
            JsonObject condition = input.has("condition") ? input.getAsJsonObject("condition") : new JsonObject();
            JsonArray found = new JsonArray();
            for (JsonElement resume : data.getAsJsonArray("resumes")) {
                if (matches(resume.getAsJsonObject(), condition)) found.add(withPictureUrls(resume));
            }
            return ok(grid(found, intOf(input, "page", 1), intOf(input, "rows", 20)));
        }
        if ("CompanyService.Getinfo".equals(name) || "CompanyService.GetByGuID".equals(name)) {
            JsonObject company = company(text(input, "CompanyGuID"));
            if (company == null) return fail("未找到该公司");
            if ("CompanyService.GetByGuID".equals(name)) return ok(company);
            JsonObject info = new JsonObject();
            info.addProperty("t1", company.get("Positions").getAsInt());
            info.addProperty("d1", company.get("Handle").getAsInt());
            return ok(info);
        }
        return fail("未知命令：" + name);
    }

    /** Whether a resume meets every condition the list sent; an empty condition meets all. */
    private static boolean matches(JsonObject resume, JsonObject condition) {
        for (String field : new String[]{"NatureWork", "JobCategoryID", "Jobs", "Sex", "WorkingYear", "WorkExperience"}) {
            String wanted = text(condition, field);
            if (!wanted.isEmpty() && !wanted.equals(text(resume, field))) return false;
        }
        LocalDate birthday = LocalDate.parse(text(resume, "Birthday"));
        LocalDate today = LocalDate.now();
        String age = text(condition, "Age");
        String age1 = text(condition, "Age1");
        if (!age.isEmpty() && birthday.isAfter(today.minusYears(Long.parseLong(age)))) return false;
        if (!age1.isEmpty() && !birthday.isAfter(today.minusYears(Long.parseLong(age1) + 1))) return false;
        String from = text(condition, "ResumeTime");
        String to = text(condition, "ResumeTime1");
        if (from.isEmpty() || to.isEmpty()) return true;
        for (String slot : text(resume, "MemberResumeTime").split("[|&]")) {
            String[] ends = slot.split(",");
            if (ends.length == 2 && ends[0].compareTo(to) < 0 && ends[1].compareTo(from) > 0) return true;
        }
        return false;
    }

    private static JsonObject grid(JsonArray all, int page, int rows) {
        JsonArray pageRows = new JsonArray();
        for (int i = (page - 1) * rows; i >= 0 && i < all.size() && pageRows.size() < rows; i++) {
            pageRows.add(all.get(i));
        }
        JsonObject grid = new JsonObject();
        grid.addProperty("total", all.size());
        grid.add("rows", pageRows);
        return grid;
    }

    private JsonObject company(String guid) {
        for (JsonElement company : data.getAsJsonArray("companies")) {
            if (text(company.getAsJsonObject(), "CompanyGuID").equals(guid)) return company.getAsJsonObject();
        }
        return null;
    }

    // ---- pictures ----

    /** The multipart upload's one file, kept when it is a JPEG or PNG picture. */
    private JsonObject upload(String contentType, byte[] body) {
        JsonObject answer = new JsonObject();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n");
        int end = contentType == null || !contentType.contains("boundary=") ? -1
                : text.indexOf("\r\n--" + contentType.substring(contentType.indexOf("boundary=") + 9), start);
        byte[] file = start < 0 || end < 0 ? new byte[0] : text.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1);
        boolean picture = file.length > 3 && ((file[0] & 0xff) == 0xff && (file[1] & 0xff) == 0xd8
                || (file[0] & 0xff) == 0x89 && file[1] == 'P' && file[2] == 'N' && file[3] == 'G');
        if (!picture) {
            answer.addProperty("state", "FAIL");
            return answer;
        }
        String path = "/pics/upload-" + UUID.randomUUID() + ".jpg";
        pictures.put(path, file);
        answer.addProperty("state", "SUCCESS");
        answer.addProperty("url", url() + path);
        return answer;
    }

    /** An uploaded picture, or a placeholder of one colour for each picture the data names. */
    private byte[] picture(String path) throws IOException {
        if (pictures.containsKey(path)) return pictures.get(path);
        if (!data.getAsJsonArray("pictures").contains(new com.google.gson.JsonPrimitive(path))) return null;
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f)));
        graphics.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private JsonElement withPictureUrls(JsonElement resume) {
        JsonObject copy = resume.deepCopy().getAsJsonObject();
        if (text(copy, "Images").startsWith("/pics/")) copy.addProperty("Images", url() + text(copy, "Images"));
        return copy;
    }

    // ---- WeChat's sign-in ----

    private JsonObject accessToken(Map<String, String> query) {
        for (JsonElement user : data.getAsJsonArray("wechatUsers")) {
            JsonObject known = user.getAsJsonObject();
            // Only code and appid are checked here, while WeChat also requires secret and
            // grant_type. The same code can be swapped for a token again and again, but WeChat
            // takes each code only once. The token handed back never expires, even though
            // expires_in says 7200 seconds.
            if (text(known, "code").equals(query.get("code")) && text(data, "wechatAppId").equals(query.get("appid"))) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, text(known, "openid"));
                JsonObject answer = new JsonObject();
                answer.addProperty("access_token", token);
                answer.addProperty("expires_in", 7200);
                answer.addProperty("openid", text(known, "openid"));
                answer.addProperty("scope", "snsapi_userinfo");
                return answer;
            }
        }
        return wechatError(40029, "invalid code");
    }

    private JsonObject userInfo(Map<String, String> query) {
        String openid = tokens.get(orEmpty(query.get("access_token"), ""));
        if (openid == null || !openid.equals(query.get("openid"))) return wechatError(40001, "invalid credential");
        for (JsonElement user : data.getAsJsonArray("wechatUsers")) {
            if (text(user.getAsJsonObject(), "openid").equals(openid)) {
                JsonObject info = user.deepCopy().getAsJsonObject();
                info.remove("code");
                info.addProperty("headimgurl", url() + text(info, "headimgurl"));
                return info;
            }
        }
        return wechatError(40003, "invalid openid");
    }

    private static JsonObject wechatError(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("errcode", code);
        error.addProperty("errmsg", message);
        return error;
    }

    // ---- plumbing ----

    private static JsonObject ok(JsonElement value) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("data", value);
        return answer;
    }

    private static JsonObject fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("message", message);
        return answer;
    }

    private static String text(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : "";
    }

    private static int intOf(JsonObject object, String field, int fallback) {
        return text(object, field).isEmpty() ? fallback : Integer.parseInt(text(object, field));
    }

    private static String orEmpty(String value, String fallback) {
        return value == null || value.isEmpty() ? fallback : value;
    }

    private static Map<String, String> decodeForm(String encoded) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : orEmpty(encoded, "").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private static void replyJson(HttpExchange exchange, JsonObject answer) throws IOException {
        reply(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
