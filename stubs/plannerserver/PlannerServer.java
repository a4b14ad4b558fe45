/*
 * Stand-in for the planner server behind RetroHttpClient, which cannot be reached from here: a
 * small HTTP server on this machine doing the real work of the two calls the app makes.
 *   POST studyplan/mystd_time_record.asp    (mem_key, enc_key, alarm_flg) stores a record of the
 *        member, the flag (1 wake-up, 2 bedtime) and today's date; {"result":0,"msg":""}, or a
 *        non-zero result with a message when mem_key is missing or empty.
 *   POST studyplan/mystd_time_today_cnt.asp (mem_key, enc_key, alarm_flg) answers
 *        {"result":0,"msg":"","aData":[{"today_cnt":N}]}, N the members with a record of that
 *        flag today.
 * Start it with `java -cp target/classes plannerserver.PlannerServer PORT` and point the app at it
 * with the system property planner.base.url=http://127.0.0.1:PORT/ (see README).
 */
package plannerserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PlannerServer {

    /** One stored wake-up or bedtime record. */
    public static class Record {
        public final String memKey;
        public final int alarmFlg;
        public final LocalDate date;

        Record(String memKey, int alarmFlg, LocalDate date) {
            this.memKey = memKey;
            this.alarmFlg = alarmFlg;
            this.date = date;
        }
    }

    private final HttpServer server;
    private final List<Record> records = new ArrayList<>();

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    public PlannerServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/studyplan/mystd_time_record.asp", this::record);
        server.createContext("/studyplan/mystd_time_today_cnt.asp", this::todayCount);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized List<Record> records() {
        return new ArrayList<>(records);
    }

    public void stop() {
        server.stop(0);
    }

    private void record(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange);
        String memKey = form.get("mem_key");
        if (memKey == null || memKey.isEmpty()) {
            answer(exchange, "{\"result\":1,\"msg\":\"mem_key is required\"}");
            return;
        }
        synchronized (this) {
            records.add(new Record(memKey, parseFlag(form), LocalDate.now()));
        }
        answer(exchange, "{\"result\":0,\"msg\":\"\"}");
    }

    private void todayCount(HttpExchange exchange) throws IOException {
        int alarmFlg = parseFlag(readForm(exchange));
        Set<String> members = new HashSet<>();
        synchronized (this) {
            for (Record record : records) {
                if (record.alarmFlg == alarmFlg && record.date.equals(LocalDate.now())) {
                    members.add(record.memKey);
                }
            }
        }
        answer(exchange, "{\"result\":0,\"msg\":\"\",\"aData\":[{\"today_cnt\":" + members.size() + "}]}");
    }

    private static int parseFlag(Map<String, String> form) {
        try {
            return Integer.parseInt(form.get("alarm_flg"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        PlannerServer server = new PlannerServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("planner server stand-in at " + server.baseUrl());
    }
}
