/*
 * Stand-in for the watch face API server, which can't be reached from here. It serves the six
 * requests of the app's api/Api.java, plus each watch face's thumbnail and .bin file, from the
 * catalogue file stubs/catalogue.tsv, on 127.0.0.1 only.
 *
 * The tests and the README's start command start it in-process; alone, after `mvn compile`:
 *   java -cp target/classes:$HOME/.m2/repository/com/google/code/gson/gson/2.8.9/gson-2.8.9.jar \
 *       watchfaceapi.WatchFaceApiServer 8089
 */
package watchfaceapi;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class WatchFaceApiServer {
    public static final int PAGE_SIZE = 100;

    private final HttpServer server;
    private final String base;
    private final List<String[]> albums = new ArrayList<>();
    private final List<String[]> faces = new ArrayList<>();
    private final Map<String, List<Map<String, Object>>> tags = new LinkedHashMap<>();
    private final Gson gson = new Gson();

    /** Starts the server on 127.0.0.1; port 0 takes a free one. */
    public static WatchFaceApiServer start(int port, Path catalogue) throws IOException {
        return new WatchFaceApiServer(port, catalogue);
    }

    private WatchFaceApiServer(int port, Path catalogue) throws IOException {
        tags.put("lang", new ArrayList<>());
        tags.put("property", new ArrayList<>());
        for (String line : Files.readAllLines(catalogue, StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] cells = line.split("\t", -1);
            switch (cells[0]) {
                case "album":
                    albums.add(cells);
                    break;
                case "face":
                    faces.add(cells);
                    break;
                default:
                    Map<String, Object> tag = new LinkedHashMap<>();
                    tag.put("id", Integer.parseInt(cells[1]));
                    tag.put("name", cells[2]);
                    tags.get(cells[0]).add(tag);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL to give the app, ending in "/". */
    public String url() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    // face columns: 1 id, 2 id_image, 3 id_album, 4 title, 5 description, 6 tags, 7 downloads, 8 on home
    private Map<String, Object> product(String[] face) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", Integer.parseInt(face[1]));
        json.put("id_image", face[2]);
        json.put("id_album", face[3]);
        json.put("title", face[4]);
        json.put("description", face[5]);
        json.put("link_thumb", base + "files/thumb/" + face[1] + ".png");
        json.put("link_bin", base + "files/bin/" + face[1] + ".bin");
        return json;
    }

    private List<Map<String, Object>> products(List<String[]> list) {
        return list.stream().map(this::product).collect(Collectors.toList());
    }

    private static <T> List<T> page(List<T> list, String page) {
        int from = Math.min(list.size(), Integer.parseInt(page) * PAGE_SIZE);
        return list.subList(from, Math.min(list.size(), from + PAGE_SIZE));
    }

    private static int downloads(String[] face) {
        return Integer.parseInt(face[7]);
    }

    private static boolean carriesAll(String[] face, String param) {
        List<String> names = Arrays.asList(face[6].toLowerCase().split(";"));
        for (String name : param.split(";", -1)) {
            if (!name.isEmpty() && !names.contains(name.toLowerCase())) {
                return false;
            }
        }
        return true;
    }

    private static Map<String, Object> data(Object value) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("data", value);
        return json;
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String[] path = uri.getRawPath().substring(1).split("/");
        Map<String, String> query = new LinkedHashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        String route = path.length > 1 ? path[0] + "/" + path[1] : path[0];
        String arg = path.length > 2 ? URLDecoder.decode(path[2], "UTF-8") : "";
        String pageArg = query.getOrDefault("page", "0");
        try {
            switch (route) {
                case "mi5/home_v4":
                    json(exchange, data(products(faces.stream().filter(f -> "1".equals(f[8])).collect(Collectors.toList()))));
                    return;
                case "mi5/trending":
                    json(exchange, products(faces.stream().sorted(Comparator.comparingInt(WatchFaceApiServer::downloads).reversed()).collect(Collectors.toList())));
                    return;
                case "mi5/all_album":
                    List<Map<String, Object>> list = new ArrayList<>();
                    for (String[] album : albums) {
                        List<String[]> inAlbum = faces.stream().filter(f -> f[3].equals(album[1])).collect(Collectors.toList());
                        Map<String, Object> json = new LinkedHashMap<>();
                        json.put("id_album", album[1]);
                        json.put("title", album[2]);
                        json.put("description", album[3]);
                        json.put("tag", "");
                        json.put("link_thumb", inAlbum.isEmpty() ? "" : base + "files/thumb/" + inAlbum.get(0)[1] + ".png");
                        json.put("count_view", inAlbum.stream().mapToInt(WatchFaceApiServer::downloads).sum());
                        json.put("total_img", inAlbum.size());
                        json.put("is_first", 1);
                        list.add(json);
                    }
                    json(exchange, list);
                    return;
                case "mi5/album":
                    json(exchange, data(page(products(faces.stream().filter(f -> f[3].equals(arg)).collect(Collectors.toList())), pageArg)));
                    return;
                case "mi5/description":
                    json(exchange, data(page(products(faces.stream().filter(f -> carriesAll(f, arg)).collect(Collectors.toList())), pageArg)));
                    return;
                case "mi5/all_tag":
                    json(exchange, data(tags));
                    return;
                case "files/thumb":
                    send(exchange, 200, "image/png", thumbnail(arg));
                    return;
                case "files/bin":
                    send(exchange, 200, "application/octet-stream", ("watch face " + arg.replace(".bin", "") + "\n").getBytes(StandardCharsets.UTF_8));
                    return;
                default:
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A 64 x 64 PNG of one colour, taken from the watch face's id. */
    private static byte[] thumbnail(String name) throws IOException {
        int id = Integer.parseInt(name.replace(".png", ""));
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((id * 37 % 360) / 360f, 0.6f, 0.9f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private void json(HttpExchange exchange, Object body) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path catalogue = Paths.get(args.length > 1 ? args[1] : "stubs/catalogue.tsv");
        System.out.println("Watch face API stand-in at " + start(port, catalogue).url());
    }
}
