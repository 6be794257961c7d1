// Stand-in for the servers that can't be had here, on one port of this machine:
// - the image-generation server (a renderer, not rebuilt): /sdapi/v1/txt2img and /sdapi/v1/img2img
//   answer a plain PNG of exactly the width and height asked, in a colour taken from the prompt,
//   base64 in "images", with its seed in "info";
// - the translation server (no translator): /translate_a/single answers with the words it was given;
// - the app's own server: /translate/save accepts the JSON, /picture/number.txt and
//   /picture/admobskip.txt give counts, and /picture/<gallery>/<n>.jpg (n from 1 to PICTURES) is a
//   plain picture, one colour per gallery.
// Each request body is kept by path (received), so a test can see what the app sent.
// Run on its own: java -cp target/classes standin.StandInServer [port]   (default 8875)
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StandInServer {
    public static final int PORT = 8875;
    public static final int PICTURES = 12;
    public static final Map<String, String> received = new ConcurrentHashMap<>();
    private static final AtomicLong seeds = new AtomicLong(1000);

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StandInServer::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("Stand-in server on http://127.0.0.1:" + (args.length > 0 ? args[0] : PORT));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        received.put(path, body);
        Matcher picture = Pattern.compile("/picture/(\\d+)/(\\d+)\\.jpg").matcher(path);
        if (path.equals("/sdapi/v1/txt2img") || path.equals("/sdapi/v1/img2img")) {
            int width = number(body, "width", 512);
            int height = number(body, "height", 512);
            String image = Base64.getEncoder().encodeToString(image(width, height, colourOf(body), "png"));
            send(exchange, 200, "application/json", "{\"images\":[\"" + image + "\"],\"info\":\"{\\\"seed\\\": "
                    + seeds.incrementAndGet() + "}\"}");
        } else if (path.equals("/translate_a/single")) {
            String text = query(exchange.getRequestURI().getRawQuery(), "q");
            send(exchange, 200, "application/json", "[[[\"" + escape(text) + "\",\"" + escape(text) + "\",null,null,1]],null,\"auto\"]");
        } else if (path.equals("/translate/save")) {
            send(exchange, 200, "application/json", "{\"saved\":true}");
        } else if (path.equals("/picture/number.txt")) {
            send(exchange, 200, "text/plain", String.valueOf(PICTURES));
        } else if (path.equals("/picture/admobskip.txt")) {
            send(exchange, 200, "text/plain", "3");
        } else if (picture.matches() && Integer.parseInt(picture.group(2)) >= 1 && Integer.parseInt(picture.group(2)) <= PICTURES) {
            Color colour = Color.getHSBColor(Integer.parseInt(picture.group(1)) / 10f, 0.6f, 0.9f);
            send(exchange, 200, "image/jpeg", image(64, 64, colour, "jpg"));
        } else {
            send(exchange, 404, "text/plain", "not found");
        }
    }

    private static Color colourOf(String body) {
        Matcher prompt = Pattern.compile("\"prompt\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(body);
        return new Color((prompt.find() ? prompt.group(1) : "").hashCode() & 0xFFFFFF);
    }

    private static int number(String body, String name, int otherwise) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*(\\d+)").matcher(body);
        return m.find() ? Integer.parseInt(m.group(1)) : otherwise;
    }

    private static String query(String rawQuery, String name) {
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    private static String escape(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') out.append('\\').append(c);
            else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
            else out.append(c);
        }
        return out.toString();
    }

    private static byte[] image(int width, int height, Color colour, String format) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(colour);
        graphics.fillRect(0, 0, width, height);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        send(exchange, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
