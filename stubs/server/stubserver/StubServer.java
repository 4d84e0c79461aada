/*
 * Stand-in for the IPTV server that the app signs in to. It reads its accounts and catalog from a
 * data file (stubs/server/data.txt) and answers GET /login?code=CODE with JSON: for a code that is
 * an account's password, {"user_info":{...},"categories":[...]}; for any other code, {}. It also
 * serves the icon files that the data names, from the data file's folder.
 *
 * Start: java stubs/server/stubserver/StubServer.java PORT [DATA_FILE]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringJoiner;

public class StubServer {
    private final HttpServer mServer;
    private final Path mFolder;
    private final List<String[]> mAccounts = new ArrayList<>();
    /** Each category's line, then the lines of its channels. */
    private final List<List<String[]>> mCategories = new ArrayList<>();
    private final Set<String> mIcons = new HashSet<>();

    public StubServer(int port, Path data) throws IOException {
        mFolder = data.toAbsolutePath().getParent();
        for (String line : Files.readAllLines(data)) {
            String[] fields = line.split("\t");
            if (fields[0].equals("account")) {
                mAccounts.add(fields);
            } else if (fields[0].equals("category")) {
                mCategories.add(new ArrayList<>());
                mCategories.get(mCategories.size() - 1).add(fields);
            } else if (fields[0].equals("channel")) {
                mCategories.get(mCategories.size() - 1).add(fields);
                if (fields.length > 3) mIcons.add(fields[3]);
            }
        }
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
    }

    public void start() {
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        byte[] body = null;
        if (path.equals("login")) {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            body = answer(code(exchange.getRequestURI().getRawQuery()), base).getBytes(StandardCharsets.UTF_8);
        } else if (mIcons.contains(path)) {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            body = Files.readAllBytes(mFolder.resolve(path));
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) out.write(body);
        }
    }

    private static String code(String query) {
        for (String parameter : query == null ? new String[0] : query.split("&")) {
            if (parameter.startsWith("code=")) return URLDecoder.decode(parameter.substring(5), StandardCharsets.UTF_8);
        }
        return null;
    }

    private String answer(String code, String base) {
        for (String[] account : mAccounts) {
            if (!account[2].equals(code)) continue;
            StringJoiner categories = new StringJoiner(",", "[", "]");
            for (List<String[]> category : mCategories) {
                StringJoiner channels = new StringJoiner(",", "[", "]");
                for (String[] channel : category.subList(1, category.size())) {
                    String icon = channel.length > 3 ? ",\"icon\":" + quote(resolve(base, channel[3])) : "";
                    channels.add("{\"name\":" + quote(channel[1]) + ",\"url\":" + quote(resolve(base, channel[2])) + icon + "}");
                }
                String[] head = category.get(0);
                categories.add("{\"id\":" + Long.parseLong(head[1]) + ",\"name\":" + quote(head[2])
                        + ",\"channels\":" + channels + "}");
            }
            return "{\"user_info\":{\"username\":" + quote(account[1]) + ",\"password\":" + quote(account[2])
                    + ",\"exp_date\":" + Long.parseLong(account[3]) + "},\"categories\":" + categories + "}";
        }
        return "{}";
    }

    private static String resolve(String base, String location) {
        return location.contains("://") ? location : base + location;
    }

    private static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') quoted.append('\\').append(c);
            else if (c < ' ') quoted.append(String.format("\\u%04x", (int) c));
            else quoted.append(c);
        }
        return quoted.append('"').toString();
    }

    public static void main(String[] args) throws IOException {
        Path data = Path.of(args.length > 1 ? args[1] : "stubs/server/data.txt");
        new StubServer(Integer.parseInt(args[0]), data).start();
        System.out.println("Serving " + data + " on http://127.0.0.1:" + args[0] + "/");
    }
}
