// Replacement for the app's upload server, which can't be had here; not one of the app's classes.
// `java stubs/upload-server/UploadServer.java [port] [folder]` (8080 and uploads by default) takes
// ApiService's multipart POST and stores its "image" under folder/<u_id>/<ori_type>/<title>/.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class UploadServer {

    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");

    public static void main(String[] args) throws IOException {
        File folder = new File(args.length > 1 ? args[1] : "uploads");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 8080), 0);
        server.createContext("/upload", exchange -> handle(exchange, folder));
        server.start();
    }

    private static void handle(HttpExchange exchange, File folder) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        // ISO-8859-1 keeps one char a byte, so the file comes back byte for byte.
        String body = new String(exchange.getRequestBody().readAllBytes(), ISO_8859_1);
        Map<String, String> fields = new HashMap<>();
        String fileName = "";
        byte[] video = null;
        for (String part : body.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
            int headEnd = part.indexOf("\r\n\r\n");
            Matcher name = NAME.matcher(part);
            if (headEnd < 0 || !name.find() || name.start() > headEnd) {
                continue;
            }
            byte[] value = part.substring(headEnd + 4, part.length() - 2).getBytes(ISO_8859_1);
            if (name.group(3) != null) {
                fileName = name.group(3).replaceAll("[/\\\\]", "_");
                video = value;
            } else {
                fields.put(name.group(1), new String(value, UTF_8));
            }
        }
        String title = fields.getOrDefault("title", "");
        String message;
        int code = 400;
        if (!"fileUpload".equals(fields.get("action"))) {
            message = "Unknown action: " + fields.get("action");
        } else if (video == null || fileName.isEmpty()) {
            message = "No video file";
        } else if (title.isEmpty()) {
            message = "No title";
        } else {
            File dir = new File(folder, (fields.get("u_id") + "/" + fields.get("ori_type") + "/" + title).replace("..", "_"));
            dir.mkdirs();
            File stored = new File(dir, fileName);
            Files.write(stored.toPath(), video);
            code = 200;
            message = "Video uploaded: " + video.length + " bytes stored as " + stored.getPath();
        }
        byte[] answer = message.getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(code, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
        System.out.println(code + " " + message);
    }
}
