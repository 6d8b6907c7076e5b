// Stand-in for the shop server, which cannot be had here: plain Java on the JDK's own HTTP server.
// It answers the three JSON requests the app makes, computed from a data file (stubs/shop-data.json):
// the home index, a member's info and a member's vault; anything else gets 404. The app keeps its
// urls; the JVM's http.proxyHost / http.proxyPort settings send its requests here.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class ShopServer implements HttpHandler {

    private static final String[] TILES = {"rectangle1", "rectangle2", "square"};
    private static final String[] ORDER_COUNTS = {"nopay", "noreceipt", "notakes", "noeval"};
    private static final String[] BALANCES = {"point", "predepoit", "available_rc_balance", "redpacket", "voucher"};

    private JSONObject shop;

    public ShopServer(File data) throws IOException {
        shop = JSON.parseObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
    }

    /**
     * Serves the data file on localhost at the port, until the returned server is stopped.
     */
    public static HttpServer start(int port, File data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new ShopServer(data));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            query.put(pair.substring(0, Math.max(eq, 0)), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        JSONObject answer = null;
        if ("/mobile/index.php".equals(exchange.getRequestURI().getPath())) {
            String act = String.valueOf(query.get("act"));
            if (act.equals("index")) {
                answer = ok(index());
            } else if (act.equals("member_index") || act.equals("member_asset")) {
                JSONObject member = member(query.get("key"));
                if (member == null) {
                    answer = new JSONObject();
                    answer.put("code", 400);
                    answer.put("login", "0");
                    answer.put("datas", new JSONObject());
                } else {
                    answer = ok(act.equals("member_index") ? memberInfo(member) : vault(member));
                }
            }
        }
        byte[] body = answer == null ? "Not Found".getBytes(StandardCharsets.UTF_8) : answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer == null ? "text/plain" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static JSONObject ok(Object datas) {
        JSONObject answer = new JSONObject();
        answer.put("code", 200);
        answer.put("datas", datas);
        return answer;
    }

    /**
     * One entry per section of the data file, in its order, under the section's key.
     */
    private JSONArray index() {
        JSONArray datas = new JSONArray();
        for (Object item : shop.getJSONArray("sections")) {
            JSONObject section = (JSONObject) item;
            String key = section.getString("section");
            JSONObject body = new JSONObject();
            if (key.equals("adv_list")) {
                JSONArray pages = new JSONArray();
                for (Object image : section.getJSONArray("images")) {
                    JSONObject page = new JSONObject();
                    page.put("image", image);
                    pages.add(page);
                }
                body.put("item", pages);
            } else if (key.startsWith("goods")) {
                body.put("title", section.getString("title"));
                JSONArray goods = new JSONArray();
                for (Object id : section.getJSONArray("goods")) {
                    goods.add(goods(String.valueOf(id)));
                }
                body.put("item", goods);
            } else if (key.equals("home1")) {
                body.putAll(section);
                body.remove("section");
            } else {
                body.put("title", section.getString("title"));
                JSONArray tiles = section.getJSONArray("tiles");
                for (int i = 0; i < TILES.length; i++) {
                    for (Map.Entry<String, Object> field : tiles.getJSONObject(i).entrySet()) {
                        body.put(TILES[i] + "_" + field.getKey(), field.getValue());
                    }
                }
            }
            JSONObject entry = new JSONObject();
            entry.put(key, body);
            datas.add(entry);
        }
        return datas;
    }

    private JSONObject goods(String id) {
        for (Object item : shop.getJSONArray("goods")) {
            JSONObject goods = (JSONObject) item;
            if (goods.getString("id").equals(id)) {
                JSONObject cell = new JSONObject();
                cell.put("goods_id", id);
                cell.put("goods_name", goods.getString("name"));
                cell.put("goods_promotion_price", goods.getString("promotion_price"));
                cell.put("goods_image", goods.getString("image"));
                return cell;
            }
        }
        throw new IllegalArgumentException("no goods " + id);
    }

    private JSONObject member(String key) {
        for (Object item : shop.getJSONArray("members")) {
            JSONObject member = (JSONObject) item;
            if (member.getString("key").equals(key)) {
                return member;
            }
        }
        return null;
    }

    /**
     * The member's profile, with each order count counted from the member's orders.
     */
    private static JSONObject memberInfo(JSONObject member) {
        JSONObject info = new JSONObject();
        for (String field : new String[]{"user_name", "avatar", "level_name"}) {
            info.put(field, member.getString(field));
        }
        info.put("favorites_store", String.valueOf(member.getJSONArray("favorites_store").size()));
        info.put("favorites_goods", String.valueOf(member.getJSONArray("favorites_goods").size()));
        Map<String, Integer> counts = new HashMap<>();
        for (Object order : member.getJSONArray("orders")) {
            String state = ((JSONObject) order).getString("state");
            counts.put(state, counts.containsKey(state) ? counts.get(state) + 1 : 1);
        }
        for (String state : ORDER_COUNTS) {
            info.put("order_" + state + "_count", String.valueOf(counts.containsKey(state) ? counts.get(state) : 0));
        }
        info.put("return", String.valueOf(counts.containsKey("return") ? counts.get("return") : 0));
        JSONObject datas = new JSONObject();
        datas.put("member_info", info);
        return datas;
    }

    private static JSONObject vault(JSONObject member) {
        JSONObject datas = new JSONObject();
        for (String balance : BALANCES) {
            datas.put(balance, member.getJSONObject("vault").getString(balance));
        }
        return datas;
    }
}
