// Stand-in for the travel agency's back end (api.tourservice.example), which can't be had: a small working
// server on 127.0.0.1 answering every path the app calls, from the data in stubs/backend-data.txt (read from
// the working directory). Run alone: java stubs/com/raldarix/goutripservice/server/BackendServer.java [port]
// In-process: BackendServer s = BackendServer.start(0); ... s.port() ... s.stop();
package com.raldarix.goutripservice.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Serves the app's HTTP API from in-memory tables: start() loads pipe-separated records into db,
 * keyed by record type, where a line starting with '@' names the fields of that type's later rows.
 * Loading also gives each route its countryId and, for routes with no depart or nodepart rows,
 * makes one departure per plan row with id route id × 100 + n. Departure, birthday and card dates
 * become epoch milliseconds at the start of the day in the system zone, with departures counted
 * from today. handle() answers PNG images, .jhtml pages or JSON with a processResult. A Fail
 * becomes its code inside processResult while HTTP stays 200; HTTP 404 is used for unknown JSON
 * paths and missing pages. Placing an order adds person and order rows and lowers the departure's
 * adultRemain.
 */
public class BackendServer {

	private static final long DAY = 86400000L;
	private final Map<String, List<Map<String, String>>> db = new HashMap<>();
	private final LocalDate today = LocalDate.now();
	private HttpServer server;

	/** 在 127.0.0.1 的 port 端口（0 为任一空闲端口）启动，数据从 stubs/backend-data.txt 重新读入 */
	public static BackendServer start(int port) throws IOException {
		BackendServer s = new BackendServer();
		s.load();
		s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		s.server.createContext("/", s::handle);
		s.server.start();
		return s;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("http://127.0.0.1:" + s.port());
	}

	private void load() throws IOException {
		Map<String, String[]> fields = new HashMap<>();
		for (String line : Files.readAllLines(Paths.get("stubs/backend-data.txt"), StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#")) continue;
			String[] v = line.split("\\|", -1);
			if (v[0].startsWith("@")) {
				fields.put(v[0].substring(1), v);
				continue;
			}
			Map<String, String> rec = new LinkedHashMap<>();
			for (int i = 1; i < v.length; i++) rec.put(fields.get(v[0])[i], v[i]);
			all(v[0]).add(rec);
		}
		for (Map<String, String> r : all("route")) {
			r.put("countryId", find("city", "id", r.get("cityId"), "城市").get("countryId"));
			if (!where("depart", "routeId", r.get("id")).isEmpty() || !where("nodepart", "routeId", r.get("id")).isEmpty()) continue;
			int n = 0;
			for (Map<String, String> p : all("plan")) {
				Map<String, String> d = new LinkedHashMap<>(p);
				d.put("id", String.valueOf(Integer.parseInt(r.get("id")) * 100 + ++n));
				d.put("routeId", r.get("id"));
				d.put("adultSalePrice", String.valueOf(num(r.get("adultPrice")) + num(p.get("extra"))));
				d.put("childSalePrice", r.get("childPrice"));
				all("depart").add(d);
			}
		}
		all("depart").sort((a, b) -> num(a.get("day")) - num(b.get("day")));
		for (Map<String, String> d : all("depart")) d.put("date", String.valueOf(day(num(d.get("day")))));
		for (Map<String, String> p : all("person")) {
			p.put("cardValid", String.valueOf(date(p.get("cardValid"))));
			p.put("birthday", String.valueOf(date(p.get("birthday"))));
		}
		for (Map<String, String> o : all("order")) {
			o.put("planTime", String.valueOf(day(num(o.get("planDay"))) + 10 * 3600000L));
			price(o, where("person", "orderId", o.get("id")));
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> p = params(ex.getRequestURI().getRawQuery());
		p.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		String host = ex.getRequestHeaders().getFirst("Host");
		String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
		String type = "application/json; charset=utf-8";
		byte[] body;
		int code = 200;
		if (path.startsWith("/image/") && path.endsWith(".png")) {
			type = "image/png";
			body = png(path.hashCode() * 0x9E3779B1 | 0x404040);
		} else if (path.endsWith(".jhtml")) {
			type = "text/html; charset=utf-8";
			String html;
			try {
				html = htmlPage(path, find("route", "id", p.get("routeId"), "线路"));
			} catch (RuntimeException e) {
				html = "<p>" + e.getMessage() + "</p>";
				code = 404;
			}
			body = ("<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"></head>"
					+ "<body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8);
		} else {
			Map<String, Object> r = new LinkedHashMap<>();
			try {
				r.put("processResult", result("200", "成功"));
				if (!answer(path, p, base, r)) code = 404;
			} catch (Fail f) {
				r.clear();
				r.put("processResult", result(f.code, f.getMessage()));
			} catch (RuntimeException e) {
				r.clear();
				r.put("processResult", result("400", "参数错误：" + e));
			}
			body = json(r).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	/** 填写 JSON 接口的应答 r；路径未知时返回 false */
	private boolean answer(String path, Map<String, String> p, String base, Map<String, Object> r) {
		switch (path) {
		case "/index.json": {
			List<Object> banners = new ArrayList<>(), continents = new ArrayList<>();
			for (Map<String, String> b : all("banner")) {
				Map<String, Object> m = pick(b, "id", "name");
				m.put("imageUrl", base + "/image/banner" + b.get("id") + ".png");
				banners.add(m);
			}
			for (Map<String, String> c : all("continent")) {
				List<Object> countries = new ArrayList<>();
				int routes = 0;
				for (Map<String, String> country : where("country", "continentId", c.get("id"))) {
					countries.add(pick(country, "id", "name", "continentId"));
					routes += where("route", "countryId", country.get("id")).size();
				}
				Map<String, Object> m = pick(c, "id", "name");
				m.put("countryNum", String.valueOf(countries.size()));
				m.put("routeNum", String.valueOf(routes));
				m.put("countryList", countries);
				continents.add(m);
			}
			r.put("bannerList", banners);
			r.put("continentList", continents);
			break;
		}
		case "/route/routeList.json": {
			List<Map<String, String>> routes = p.get("cityId") != null
					? where("route", "cityId", find("city", "id", p.get("cityId"), "城市").get("id"))
					: where("route", "countryId", find("country", "id", p.get("countryId"), "国家").get("id"));
			List<Object> list = new ArrayList<>();
			for (Map<String, String> t : routes) list.add(route(t, base));
			r.put("routeList", page(list, p));
			break;
		}
		case "/area/city.json": {
			List<Object> list = new ArrayList<>();
			for (Map<String, String> c : where("city", "countryId", find("country", "id", p.get("countryId"), "国家").get("id")))
				list.add(pick(c, "id", "name", "countryId"));
			r.put("cityList", list);
			break;
		}
		case "/route/imageList.json": {
			String id = find("route", "id", p.get("routeId"), "线路").get("id");
			List<Object> list = new ArrayList<>();
			for (int i = 1; i <= 3; i++) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("id", id + "0" + i);
				m.put("imageUrl", base + "/image/route" + id + "_" + i + ".png");
				list.add(m);
			}
			r.put("imageList", list);
			break;
		}
		case "/route/base.json":
			r.put("route", route(find("route", "id", p.get("id"), "线路"), base));
			break;
		case "/route/priceDailyList.json": {
			List<Object> list = new ArrayList<>();
			for (Map<String, String> d : where("depart", "routeId", find("route", "id", p.get("routeId"), "线路").get("id")))
				list.add(pick(d, "id", "routeId", "date", "minDay", "adultRemain", "adultSalePrice", "childSalePrice", "roomPrice"));
			r.put("priceDailyList", list);
			break;
		}
		case "/route/routeTravel.json":
			r.put("routeTravel", pick(find("route", "id", p.get("routeId"), "线路"), "id", "goCity", "backCity", "dayNum"));
			break;
		case "/route/orders.json": {
			find("member", "id", p.get("memberId"), "会员");
			Map<String, String> d = find("depart", "id", p.get("dailyPriceId"), "出发日期");
			if (!d.get("routeId").equals(p.get("routeId"))) throw new Fail("404", "该线路没有这个出发日期");
			if (day(num(d.get("day")) - num(d.get("minDay"))) < day(0)) throw new Fail("400", "已过报名截止日期");
			int n = num(p.get("passenger.num")), remain = num(d.get("adultRemain"));
			if (n < 1) throw new Fail("400", "请添加出游人");
			if (n > remain) throw new Fail("400", "余位不足，仅剩" + remain + "个");
			Map<String, String> o = new LinkedHashMap<>();
			String id = String.valueOf(all("order").size() + 1);
			o.put("id", id);
			o.put("orderNo", String.format("GT%08d", num(id)));
			o.put("memberId", p.get("memberId"));
			o.put("dailyPriceId", d.get("id"));
			o.put("status", "1");
			o.put("planTime", String.valueOf(System.currentTimeMillis()));
			o.put("realName", p.get("realName"));
			o.put("tel", p.get("tel"));
			o.put("company", p.get("company"));
			o.put("addMoney", "0");
			List<Map<String, String>> persons = new ArrayList<>();
			for (int i = 0; i < n; i++) {
				String k = "passenger[" + i + "].";
				Map<String, String> t = new LinkedHashMap<>();
				t.put("orderId", id);
				for (String f : new String[] { "name", "type", "sex", "tel", "cardType" }) t.put(f, p.get(k + f));
				t.put("cardNumber", p.get(k + "cardNum"));
				t.put("cardValid", String.valueOf(date(p.get(k + "cardValid"))));
				t.put("birthday", String.valueOf(date(p.get(k + "birthday"))));
				persons.add(t);
			}
			price(o, persons);
			all("person").addAll(persons);
			all("order").add(o);
			d.put("adultRemain", String.valueOf(remain - n));
			r.put("order", pick(o, "id", "orderNo", "status", "totalPrice"));
			break;
		}
		case "/route/getOrderList.json": {
			String member = find("member", "id", p.get("memberId"), "会员").get("id"), status = p.get("status");
			List<Object> list = new ArrayList<>();
			for (Map<String, String> o : all("order"))
				if (o.get("memberId").equals(member) && (status == null || status.equals(o.get("status"))))
					list.add(0, order(o));
			r.put("orderList", page(list, p));
			break;
		}
		case "/route/getOrderDetail.json":
			r.put("order", order(find("order", "id", p.get("orderId"), "订单")));
			break;
		case "/member/login.json": {
			Map<String, String> m = find("member", "mobileNumber", p.get("mobileNumber"), "该手机号的会员");
			if (!m.get("password").equals(p.get("password"))) throw new Fail("401", "密码错误");
			r.put("member", member(m));
			break;
		}
		case "/member/content.json":
			r.put("member", member(find("member", "id", p.get("memberId"), "会员")));
			break;
		case "/member/changeInformation.json": {
			Map<String, String> m = find("member", "id", p.get("memberId"), "会员");
			for (String f : new String[] { "realname", "sex", "mobileNumber", "email", "companyAddress" })
				if (p.containsKey(f)) m.put(f, p.get(f));
			r.put("processResult", result("200", "保存成功"));
			r.put("member", member(m));
			break;
		}
		case "/member/changePassword.json": {
			Map<String, String> m = find("member", "id", p.get("memberId"), "会员");
			if (!m.get("password").equals(md5(p.get("oldpassword")))) throw new Fail("401", "原密码不正确");
			if (p.get("password") == null || p.get("password").isEmpty()) throw new Fail("400", "新密码不能为空");
			m.put("password", md5(p.get("password")));
			r.put("processResult", result("200", "密码修改成功"));
			break;
		}
		case "/pay/weixin/createMD5Sign.json":
			// 微信支付的替身：从不收款，订单保持原状态
			if (p.get("orderId") != null) find("order", "id", p.get("orderId"), "订单");
			else find("order", "orderNo", p.get("orderNo"), "订单");
			throw new Fail("300", "订单未支付：微信支付暂不可用");
		default:
			r.put("processResult", result("404", "没有这个接口：" + path));
			return false;
		}
		return true;
	}

	/** 四个 .jhtml 栏目页，由线路数据拼成 */
	private String htmlPage(String path, Map<String, String> t) {
		int days = num(t.get("dayNum"));
		StringBuilder h = new StringBuilder("<h3>" + t.get("routeName") + "</h3>");
		String city = find("city", "id", t.get("cityId"), "城市").get("name");
		String country = find("country", "id", t.get("countryId"), "国家").get("name");
		if (path.startsWith("/route/routeTravelDetail")) {
			boolean times = path.contains("WithDayTime");
			for (int i = 1; i <= days; i++) {
				String plan = i == 1 ? t.get("goCity") + "出发，抵达" + city : i == days ? city + "启程，返回" + t.get("backCity") : city + "及周边游览";
				h.append("<p><b>第").append(i).append("天</b> ")
						.append(times ? "08:00 集合，" + plan + "；18:00 晚餐后入住酒店" : plan).append("</p>");
			}
		} else if (path.equals("/route/routeProductFeature.jhtml")) {
			h.append("<ul><li>").append(country).append(" · ").append(city).append(" ").append(days).append("天")
					.append(t.get("routeType")).append("</li><li>").append(t.get("goCity")).append("往返，全程中文服务</li></ul>");
		} else if (path.equals("/route/routeCost.jhtml")) {
			h.append("<p>成人 ￥").append(t.get("adultPrice")).append(" 起/人</p><p>")
					.append("0".equals(t.get("childPrice")) ? "不接待儿童" : "儿童 ￥" + t.get("childPrice") + "/人")
					.append("</p><p>费用包含：往返交通、行程内住宿及门票。单房差按出发日期另计。</p>");
		} else if (path.equals("/route/routeBookingInfo.jhtml")) {
			for (Map<String, String> d : where("depart", "routeId", t.get("id")))
				if (num(d.get("day")) >= 0)
					h.append("<p>").append(today.plusDays(num(d.get("day")))).append(" 出发，提前").append(d.get("minDay"))
							.append("天报名，余位").append(d.get("adultRemain")).append("，单房差 ￥").append(d.get("roomPrice")).append("</p>");
		} else {
			throw new Fail("404", "没有这个页面");
		}
		return h.toString();
	}

	private Map<String, Object> route(Map<String, String> t, String base) {
		Map<String, Object> m = pick(t, "id", "countryId", "cityId", "routeName", "adultPrice", "childPrice", "dayNum", "goCity",
				"backCity", "routeType");
		m.put("routeUrl", base + "/image/route" + t.get("id") + "_1.png");
		return m;
	}

	private Map<String, Object> order(Map<String, String> o) {
		Map<String, String> d = find("depart", "id", o.get("dailyPriceId"), "出发日期");
		Map<String, String> t = find("route", "id", d.get("routeId"), "线路");
		Map<String, Object> m = pick(o, "id", "orderNo", "memberId", "status", "planTime", "realName", "tel", "company", "addMoney",
				"totalPrice", "dailyPriceId");
		long start = Long.parseLong(d.get("date"));
		m.put("routeId", t.get("id"));
		m.put("routeName", t.get("routeName"));
		m.put("routeType", t.get("routeType"));
		m.put("type", "1");
		m.put("orderType", "1");
		m.put("dayNum", t.get("dayNum"));
		m.put("startTime", String.valueOf(start));
		m.put("endTime", String.valueOf(start + (num(t.get("dayNum")) - 1) * DAY));
		m.put("startAddress", t.get("goCity"));
		m.put("returnAddress", t.get("backCity"));
		List<Object> persons = new ArrayList<>();
		for (Map<String, String> p : where("person", "orderId", o.get("id")))
			persons.add(pick(p, "name", "type", "sex", "tel", "cardType", "cardNumber", "cardValid", "birthday", "price"));
		m.put("orderPersonList", persons);
		return m;
	}

	private Map<String, Object> member(Map<String, String> m) {
		return pick(m, "id", "mobileNumber", "realname", "sex", "company", "brand", "email", "companyAddress");
	}

	/** 每位出游人按出发日期的成人价或儿童价计价，订单总额另加 addMoney */
	private void price(Map<String, String> o, List<Map<String, String>> persons) {
		Map<String, String> d = find("depart", "id", o.get("dailyPriceId"), "出发日期");
		int total = num(o.get("addMoney"));
		for (Map<String, String> p : persons) {
			p.put("price", d.get("1".equals(p.get("type")) ? "adultSalePrice" : "childSalePrice"));
			total += num(p.get("price"));
		}
		o.put("totalPrice", String.valueOf(total));
	}

	private List<Map<String, String>> all(String type) {
		return db.computeIfAbsent(type, k -> new ArrayList<>());
	}

	private List<Map<String, String>> where(String type, String key, String value) {
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> r : all(type)) if (r.get(key).equals(value)) list.add(r);
		return list;
	}

	private Map<String, String> find(String type, String key, String value, String what) {
		List<Map<String, String>> list = where(type, key, value);
		if (list.isEmpty()) throw new Fail("404", what + "不存在：" + value);
		return list.get(0);
	}

	private static Map<String, Object> pick(Map<String, String> rec, String... keys) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (String k : keys) m.put(k, rec.get(k));
		return m;
	}

	private static Map<String, Object> result(String code, String description) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("statusCode", code);
		m.put("statusDescription", description);
		return m;
	}

	/** page、pageRow 是起止下标（含起不含止） */
	private static List<Object> page(List<Object> list, Map<String, String> p) {
		int a = Math.min(num(p.getOrDefault("page", "0")), list.size());
		int b = Math.min(num(p.getOrDefault("pageRow", String.valueOf(list.size()))), list.size());
		return list.subList(a, Math.max(a, b));
	}

	private static Map<String, String> params(String s) {
		Map<String, String> m = new HashMap<>();
		if (s != null) for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
					URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
		return m;
	}

	private static int num(String s) {
		return Integer.parseInt(s.trim());
	}

	private long day(int offset) {
		return today.plusDays(offset).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	private static long date(String yyyyMMdd) {
		return LocalDate.parse(yyyyMMdd).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	/** 同 com.calnorix.goutripserviceapp.common.MD5.makeMD5：32 位小写十六进制 */
	private static String md5(String s) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String json(Object o) {
		if (o == null) return "null";
		StringBuilder sb = new StringBuilder();
		if (o instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
				sb.append(sb.length() > 0 ? "," : "").append(json(e.getKey())).append(':').append(json(e.getValue()));
			return "{" + sb + "}";
		}
		if (o instanceof List) {
			for (Object e : (List<?>) o) sb.append(sb.length() > 0 ? "," : "").append(json(e));
			return "[" + sb + "]";
		}
		for (char c : o.toString().toCharArray())
			sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		return "\"" + sb + "\"";
	}

	/** 320x180 的单色 PNG，按字节拼成 */
	private static byte[] png(int rgb) throws IOException {
		int w = 320, h = 180;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
			for (int y = 0; y < h; y++) {
				z.write(0);
				for (int x = 0; x < w; x++) z.write(new byte[] { (byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb });
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 137, 80, 78, 71, 13, 10, 26, 10 });
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] { 8, 2, 0, 0, 0 }).array());
		chunk(out, "IDAT", raw.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(data);
		out.write(ByteBuffer.allocate(4).putInt(data.length).array());
		out.write(type.getBytes(StandardCharsets.US_ASCII));
		out.write(data);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	/** 业务失败：应答非 200 的 processResult */
	private static class Fail extends RuntimeException {
		final String code;

		Fail(String code, String description) {
			super(description);
			this.code = code;
		}
	}
}
