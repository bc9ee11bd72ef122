/*
 * Stand-in for the cinema's site, which can't be reached here: a small HTTP server that answers
 * /filmy/yearYYYY/monthMM/dayDD/ from films.txt, in the markup that RepFragment's ProgressTask reads
 * (a date with no films: an empty movie_seans; a path that is no date: 404). start() points the JVM's
 * http proxy at it, so the app keeps its own URL.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Site {

    private static final Pattern DATE_PATH = Pattern.compile("/filmy/year(\\d{4})/month(\\d\\d)/day(\\d\\d)/");
    private static final String[] LABELS = {"Страна:", "Продолжительность:", "Жанр:", "Режисер:", "В ролях:",
            "Возрастнрые ограничения:"};
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", Site::answer);
        server.start();
        System.setProperty("http.proxyHost", server.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public static synchronized void stop() {
        server.stop(0);
        server = null;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        Matcher m = DATE_PATH.matcher(exchange.getRequestURI().getPath());
        byte[] body = new byte[0];
        int status = 404;
        try {
            if (m.matches()) {
                body = page(LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
                        Integer.parseInt(m.group(3)))).getBytes(StandardCharsets.UTF_8);
                status = 200;
            }
        } catch (DateTimeException e) {
            // month13 or day32: no date, so 404
        }
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Each film an li: the poster link, its title, then one row a field, the label in the row's first child. */
    private static String page(LocalDate date) throws IOException {
        StringBuilder html = new StringBuilder("<html><body><ul id=\"movie_seans\">\n");
        for (String line : Files.readAllLines(Paths.get("stubs/standin/films.txt"), StandardCharsets.UTF_8)) {
            if (line.startsWith("opened ") && date.isBefore(LocalDate.parse(line.substring(7)))) {
                break;
            }
            String[] f = line.split("\\|");
            if (line.startsWith("#") || f.length < 12
                    || !f[1].contains(String.valueOf(date.getDayOfWeek().getValue()))) {
                continue;
            }
            html.append("<li><a href=\"").append(f[4]).append("\"><img src=\"").append(f[3])
                    .append("\" title=\"").append(f[0]).append("\"></a>\n<h3>").append(f[0]).append("</h3>\n");
            for (int i = 0; i < LABELS.length; i++) {
                html.append("<div><span>").append(LABELS[i]).append("</span><span>").append(f[5 + i])
                        .append("</span></div>\n");
            }
            html.append("<div><span>Трейлер:</span><span><a href=\"").append(f[11])
                    .append("\">смотреть</a></span></div>\n<div><span>Сеансы:</span><table><tr><td>")
                    .append(f[2].replace(" ", "</td><td>")).append("</td></tr></table></div>\n</li>\n");
        }
        return html.append("</ul></body></html>").toString();
    }
}
