// Stand-in for the weather server that RefreshService names in its URL, which can't be had here.
// Run as `java stubs/WeatherServer.java [port]` (port 80 by default, on 127.0.0.1); stubs/hosts maps
// the server's host name to this machine. GET /api/index.php?word=W answers one <items> group per
// city in weather.txt (beside this file) whose name contains W, each with that city's days; the
// date of a day is today plus its offset.
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WeatherServer {
    static final String[] FIELDS = {"city", "day", "status1", "status2", "direction1", "direction2", "power",
            "temperature1", "temperature2", "zwx_l", "ktk_l", "xcz_l", "chy_l", "pollution_l"};

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        Path data = Path.of(System.getProperty("jdk.launcher.sourcefile", "stubs/WeatherServer.java"))
                .resolveSibling("weather.txt");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/index.php", exchange -> {
            String word = "";
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("word=")) {
                    word = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
                }
            }
            byte[] body = answer(Files.readAllLines(data, StandardCharsets.UTF_8), word)
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("weather server stand-in on 127.0.0.1:" + port);
    }

    static String answer(List<String> lines, String word) {
        Map<String, StringBuilder> groups = new LinkedHashMap<>();
        for (String line : lines) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] row = line.split("\\|");
            if (word.isEmpty() || !row[0].contains(word)) {
                continue;
            }
            StringBuilder item = groups.computeIfAbsent(row[0], c -> new StringBuilder()).append("<item>");
            for (int i = 0; i < FIELDS.length; i++) {
                if (i == 1) {
                    item.append(element("date", LocalDate.now().plusDays(Integer.parseInt(row[1])).toString()));
                    // The day's status reads "first turn second" when the two differ.
                    item.append(element("status", row[2].equals(row[3]) ? row[2] : row[2] + "转" + row[3]));
                } else {
                    item.append(element(FIELDS[i], row[i]));
                }
            }
            item.append(element("image", row[2])).append("</item>");
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<root>");
        for (StringBuilder items : groups.values()) {
            xml.append("<items>").append(items).append("</items>");
        }
        return xml.append("</root>\n").toString();
    }

    static String element(String name, String value) {
        return "<" + name + ">" + value.replace("&", "&amp;").replace("<", "&lt;") + "</" + name + ">";
    }
}
