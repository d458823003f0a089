// Stands in for the lottery data web services the app calls (lottery.json feed, results by date, did-I-win, payout images).
// Run: java LotteryDataServer.java <port> <datafile>; used as the HTTP proxy of the JVM under test, so requests
// arrive in proxy form (absolute URI). Answers are computed from the data file; payout.png beside it is served for images.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.stream.Collectors;

public class LotteryDataServer {
    static final DateTimeFormatter US = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    static final DateTimeFormatter SHORT = DateTimeFormatter.ofPattern("EEE MM/dd/yy", Locale.ENGLISH);
    static final String FEED_HOST = "www.lotterynumbersxml.com", SCRIPT_HOST = "www.lottostrategies.com";

    record Draw(LocalDate date, String results) {
        List<Integer> main() {
            return Arrays.stream(results.split(",")[0].split("-")).map(s -> Integer.parseInt(s.trim())).toList();
        }

        // The number ending each part after the main numbers ("Kicker 4", "Powerball 23"), in order.
        List<Integer> balls() {
            return Arrays.stream(results.split(",")).skip(1).map(s -> Integer.parseInt(s.trim().replaceAll(".*\\D", ""))).toList();
        }
    }

    static class Game {
        String id, region, name, nextDraw, nextJackpot;
        List<Draw> draws = new ArrayList<>(); // newest first after load
    }

    static final Map<String, Game> games = new LinkedHashMap<>();
    static byte[] png;

    public static void main(String[] args) throws Exception {
        Path data = Path.of(args[1]).toAbsolutePath();
        for (String line : Files.readAllLines(data)) {
            String[] f = line.split("\\|");
            if (f[0].equals("G")) {
                Game g = new Game();
                g.id = f[1]; g.region = f[2]; g.name = f[3]; g.nextDraw = f[4]; g.nextJackpot = f[5];
                games.put(g.id, g);
            } else if (f[0].equals("D")) {
                games.get(f[1]).draws.add(new Draw(LocalDate.parse(f[2]), f[3]));
            }
        }
        games.values().forEach(g -> g.draws.sort(Comparator.comparing(Draw::date).reversed()));
        png = Files.readAllBytes(data.resolveSibling("payout.png"));

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", LotteryDataServer::handle);
        server.start();
        System.out.println("LotteryDataServer listening on " + args[0]);
    }

    static void handle(HttpExchange ex) throws java.io.IOException {
        try {
            URI uri = ex.getRequestURI();
            ex.getRequestBody().readAllBytes();
            String host = uri.getHost(), path = uri.getPath();
            Map<String, String> q = query(uri.getRawQuery());
            boolean feed = host == null || host.equals(FEED_HOST), script = host == null || host.equals(SCRIPT_HOST);
            if (feed && path.matches("/lotterydata/[^/]+/[^/]+/lottery\\.json")) {
                send(ex, 200, "application/json", feed().getBytes(StandardCharsets.UTF_8));
            } else if (script && path.equals("/script/xml_results_by_date")) {
                send(ex, 200, "text/xml", resultsByDate(q).getBytes(StandardCharsets.UTF_8));
            } else if (script && path.equals("/script/xml_did_i_win")) {
                send(ex, 200, "text/xml", didIWin(q).getBytes(StandardCharsets.UTF_8));
            } else if (script && path.matches("/payouts/[^/]+\\.png")) {
                send(ex, 200, "image/png", png);
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    // One element per region, each holding the latest draw of every game of that region.
    static String feed() {
        Map<String, List<Game>> byRegion = games.values().stream()
                .collect(Collectors.groupingBy(g -> g.region, LinkedHashMap::new, Collectors.toList()));
        return byRegion.entrySet().stream().map(e -> "{\"state\":\"" + e.getKey() + "\",\"results\":["
                + e.getValue().stream().filter(g -> !g.draws.isEmpty()).map(g -> {
                    Draw d = g.draws.get(0);
                    return "{\"stateprov_name\":\"" + g.region + "\",\"game_id\":\"" + g.id + "\",\"game_name\":\"" + g.name
                            + "\",\"draw_date\":\"" + d.date().format(US) + "\",\"draw_results\":\"" + d.results()
                            + "\",\"next_draw_date\":\"" + g.nextDraw + "\",\"next_jackpot\":\"" + g.nextJackpot + "\"}";
                }).collect(Collectors.joining(",")) + "]}").collect(Collectors.joining(",", "[", "]"));
    }

    // The N latest draws of the game on or before the given date, newest first.
    static String resultsByDate(Map<String, String> q) {
        LocalDate day = date(q);
        int n = Integer.parseInt(q.getOrDefault("draws", "1"));
        Game g = games.get(q.get("game"));
        String draws = g == null ? "" : g.draws.stream().filter(d -> !d.date().isAfter(day)).limit(n)
                .map(d -> "<draw><draw_date>" + d.date().format(SHORT) + "</draw_date><drawing_results>" + d.results()
                        + "</drawing_results></draw>")
                .collect(Collectors.joining());
        return "<?xml version=\"1.0\"?><REQUEST_RESULTS_BY_DATE>" + (draws.isEmpty() ? "<draws/>" : "<draws>" + draws + "</draws>")
                + "</REQUEST_RESULTS_BY_DATE>";
    }

    // set0's numbers, each one matched written in brackets: those up to the draw's count of main numbers against the main
    // numbers (each drawn number matching one at most; by place in a digit game, whose draws hold only 0 to 9), the rest
    // against the draw's balls in order.
    static String didIWin(Map<String, String> q) {
        LocalDate day = date(q);
        Game g = games.get(q.get("game"));
        Optional<Draw> draw = g == null ? Optional.empty() : g.draws.stream().filter(d -> d.date().equals(day)).findFirst();
        if (draw.isEmpty()) return "<?xml version=\"1.0\"?><REQUEST_DID_I_WIN></REQUEST_DID_I_WIN>";
        List<Integer> main = draw.get().main(), balls = draw.get().balls(), left = new ArrayList<>(main);
        boolean digits = g.draws.stream().allMatch(d -> d.main().stream().allMatch(n -> n >= 0 && n <= 9));
        String[] set = q.getOrDefault("set0", "").split("-");
        List<String> marked = new ArrayList<>();
        for (int i = 0; i < set.length; i++) {
            String s = set[i].trim();
            int n = Integer.parseInt(s), b = i - main.size();
            boolean hit = b < 0 ? (digits ? main.get(i) == n : left.remove((Integer) n)) : b < balls.size() && balls.get(b) == n;
            marked.add(hit ? "[" + s + "]" : s);
        }
        return "<?xml version=\"1.0\"?><REQUEST_DID_I_WIN><match_results><match_result>" + String.join("-", marked)
                + "</match_result></match_results></REQUEST_DID_I_WIN>";
    }

    static LocalDate date(Map<String, String> q) {
        return LocalDate.of(Integer.parseInt(q.get("ey")), Integer.parseInt(q.get("em")), Integer.parseInt(q.get("ed")));
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
