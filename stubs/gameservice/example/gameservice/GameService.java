/*
 * Answers SOAP calls from in-memory players, SMS codes and order states. serve parses the
 * envelope, takes the Body's first element as the method and that element's child elements as the
 * parameters, and reads the Header's children the same way. Holding the object's lock, serve
 * passes a request whose Code matches to answer, which records it under its method name and then
 * handles it. A request whose Code fails gets Success false and is not recorded, and an unknown
 * method is recorded but gets a 500 fault. The reply wraps Success, Message and any DataInfo in
 * <method>Result, and the test hooks take the same lock.
 */
package example.gameservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the game's sign-in and billing service (ws.gameservice.example and
 * log.gameservice.example), which is not rebuilt. It serves HTTPS on 127.0.0.1:443 with
 * stubs/gameservice/keystore.p12, answers /gettimestamp.ashx with the time in ms and each SOAP
 * method the SDK calls on /Services.asmx from the state it keeps, and refuses a request whose
 * header Code does not match its appId and sign. It never pays an order by itself and balances
 * start at 0: only a test's own call to markPaid or credit does that.
 *
 * Start it on its own, from the project's root, after mvn test-compile:
 * java -cp target/test-classes example.gameservice.GameService appId=ID sign=SIGN [IsShow=true
 * Title=T Content=C IntoGame=true isRealNameBind=false]
 */
public final class GameService {
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String NAMESPACE = "http://gameservice.example/";
	private static final String SALT = "www.gameservice.example";
	private static final char[] KEYSTORE_PASSWORD = "gameservice".toCharArray();

	private final Properties settings = new Properties();
	private final List<Player> players = new ArrayList<Player>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Map<String, Boolean> orderPaid = new HashMap<String, Boolean>();
	private final Map<String, List<Map<String, String>>> received = new HashMap<String, List<Map<String, String>>>();
	private final Random random = new Random();
	private HttpsServer server;

	private static final class Player {
		String id;
		String loginName;
		String password;
		String phone;
		String deviceCode;
		boolean bound;
		boolean realNamed;
		BigDecimal balance = BigDecimal.ZERO;
		BigDecimal paid = BigDecimal.ZERO;
	}

	/**
	 * appId and sign check the header; IsShow, Title, Content and IntoGame make the notice;
	 * isRealNameBind tells whether real names are required.
	 */
	public GameService(Properties startSettings) {
		settings.setProperty("IsShow", "false");
		settings.setProperty("Title", "");
		settings.setProperty("Content", "");
		settings.setProperty("IntoGame", "true");
		settings.setProperty("isRealNameBind", "false");
		settings.putAll(startSettings);
	}

	public static void main(String[] args) throws Exception {
		Properties startSettings = new Properties();
		for (String arg : args) {
			startSettings.setProperty(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
		}
		new GameService(startSettings).start();
		System.out.println("Game service stand-in on https://127.0.0.1:443");
	}

	public void start() throws Exception {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		FileInputStream in = new FileInputStream("stubs/gameservice/keystore.p12");
		keyStore.load(in, KEYSTORE_PASSWORD);
		in.close();
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
		keyManagers.init(keyStore, KEYSTORE_PASSWORD);
		SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
		ssl.init(keyManagers.getKeyManagers(), null, null);

		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/gettimestamp.ashx",
				exchange -> send(exchange, 200, String.valueOf(System.currentTimeMillis())));
		server.createContext("/Services.asmx", this::serve);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** For tests: the last SMS code sent to that phone. */
	public synchronized String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	/** For tests: the parameters of each call of that method, oldest first. */
	public synchronized List<Map<String, String>> received(String method) {
		List<Map<String, String>> calls = received.get(method);
		return calls == null ? new ArrayList<Map<String, String>>() : new ArrayList<Map<String, String>>(calls);
	}

	/** For tests: the order with the game's order id has been paid. */
	public synchronized void markPaid(String orderId) {
		orderPaid.put(orderId, true);
	}

	/** For tests: adds money to a player's balance. */
	public synchronized void credit(String loginName, String amount) {
		Player player = find(loginName);
		player.balance = player.balance.add(new BigDecimal(amount));
	}

	private void serve(HttpExchange exchange) throws IOException {
		String method;
		Map<String, String> params = new LinkedHashMap<String, String>();
		Map<String, String> header = new HashMap<String, String>();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document request = factory.newDocumentBuilder().parse(exchange.getRequestBody());
			Element methodElement = firstElement(request.getElementsByTagNameNS(ENV, "Body").item(0));
			method = methodElement.getLocalName();
			readChildren(methodElement, params);
			readChildren(firstElement(request.getElementsByTagNameNS(ENV, "Header").item(0)), header);
		} catch (Exception e) {
			send(exchange, 500, fault("Bad request: " + e));
			return;
		}
		Object[] answer;
		synchronized (this) {
			answer = codeMatches(header) ? answer(method, params) : fail("签名校验失败！");
		}
		if (answer == null) {
			send(exchange, 500, fault("Unknown method " + method));
			return;
		}
		StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"")
				.append(ENV).append("\"><soap:Body><").append(method).append("Response xmlns=\"").append(NAMESPACE)
				.append("\"><").append(method).append("Result>");
		element(body, "Success", answer[0]);
		element(body, "Message", answer[1]);
		if (answer[2] != null) {
			element(body, "DataInfo", answer[2]);
		}
		body.append("</").append(method).append("Result></").append(method).append("Response></soap:Body></soap:Envelope>");
		send(exchange, 200, body.toString());
	}

	/**
	 * Code = md5(MD5(timestamp + salt + visitKey) + sign), the first in uppercase hex, the second
	 * in lowercase, as the SDK's header builder computes it.
	 */
	private boolean codeMatches(Map<String, String> header) {
		String visitKey = header.get("VisitKey");
		String first = md5(header.get("Timestamp") + SALT + visitKey).toUpperCase();
		return settings.getProperty("appId").equals(visitKey)
				&& md5(first + settings.getProperty("sign")).equals(header.get("Code"));
	}

	/**
	 * {Success, Message, DataInfo}, DataInfo being null, a String or a Map; null for a method this
	 * service does not have.
	 */
	private Object[] answer(String method, Map<String, String> p) {
		List<Map<String, String>> calls = received.get(method);
		if (calls == null) {
			calls = new ArrayList<Map<String, String>>();
			received.put(method, calls);
		}
		calls.add(p);
		Player player;
		switch (method) {
			case "GetNotice": {
				Map<String, String> notice = new LinkedHashMap<String, String>();
				for (String name : new String[] {"IsShow", "Title", "Content", "IntoGame"}) {
					notice.put(name, settings.getProperty(name));
				}
				return ok(notice);
			}
			case "CreatePhoneCaptchaByCodeType": {
				String code = String.format("%06d", random.nextInt(1000000));
				smsCodes.put(p.get("PhoneNumber"), code);
				System.out.println("SMS code for " + p.get("PhoneNumber") + ": " + code);
				return ok(null);
			}
			case "RegistePlayerByPhoneSDK":
				if (!code(p.get("PhoneNumber"), p.get("Captcha"))) {
					return fail("验证码错误！");
				}
				if (find(p.get("PhoneNumber")) != null) {
					return fail("该手机号已注册！");
				}
				player = add(p.get("PhoneNumber"), p.get("Password"));
				player.phone = p.get("PhoneNumber");
				player.bound = true;
				return ok(playerInfo(player));
			case "RegistePlayerByLoginNameSDK":
				if (find(p.get("Loginname")) != null) {
					return fail("该账号已被注册！");
				}
				return ok(playerInfo(add(p.get("Loginname"), p.get("Password"))));
			case "LoginPlayerSDK":
				player = find(p.get("LoginNameOrPhoneNumber"));
				if (player == null || !player.password.equals(p.get("Password"))) {
					return fail("账号或密码错误！");
				}
				return ok(playerInfo(player));
			case "GetPlayerByIMEISDK":
				player = null;
				for (Player each : players) {
					if (p.get("DeviceCode").equals(each.deviceCode)) {
						player = each;
					}
				}
				if (player == null) {
					player = add("游客" + (players.size() + 1), "");
					player.deviceCode = p.get("DeviceCode");
				}
				return ok(playerInfo(player));
			case "BindPlayerPhoneByPwd":
			case "BindFastPlayerPhone":
				player = find(p.get("LoginName"));
				if (player == null) {
					return fail("账号不存在！");
				}
				if (method.equals("BindPlayerPhoneByPwd") && !player.password.equals(p.get("Password"))) {
					return fail("密码错误！");
				}
				if (!code(p.get("PhoneNumber"), p.get("Captcha"))) {
					return fail("验证码错误！");
				}
				if (find(p.get("PhoneNumber")) != null) {
					return fail("该手机号已被绑定！");
				}
				player.password = p.get("Password");
				player.phone = p.get("PhoneNumber");
				player.bound = true;
				return ok(null);
			case "ChangePlayerPasswordEx":
				player = find(p.get("loginname"));
				if (player == null) {
					return fail("账号不存在！");
				}
				if (player.phone == null || !code(player.phone, p.get("Captcha"))) {
					return fail("验证码错误！");
				}
				if (!player.password.equals(p.get("OldPassword"))) {
					return fail("旧密码错误！");
				}
				player.password = p.get("NewPassword");
				return ok(null);
			case "VerifiedPlayerRealNameSDK":
				player = find(p.get("loginname"));
				if (player == null) {
					return fail("账号不存在！");
				}
				player.realNamed = true;
				return ok(null);
			case "GetAccountMoneySDK": {
				player = byId(p.get("PlayerID"));
				if (player == null) {
					return fail("账号不存在！");
				}
				Map<String, String> money = new LinkedHashMap<String, String>();
				money.put("AccountMoney", player.balance.toPlainString());
				money.put("PaymentMoney", player.paid.toPlainString());
				return ok(money);
			}
			case "CreateConsumeOrder": {
				player = byId(p.get("PlayerID"));
				BigDecimal money = new BigDecimal(p.get("Money"));
				if (player == null || player.balance.compareTo(money) < 0) {
					return fail("余额不足！");
				}
				player.balance = player.balance.subtract(money);
				player.paid = player.paid.add(money);
				orderPaid.put(p.get("Goods"), true);
				return ok(null);
			}
			case "CreateAlipayOrder":
			case "CreateUnionPayOrder":
			case "CreateIpayNowWeiXinOrder":
			case "CreateCardOrder":
				orderPaid.put(p.get("Goods"), false);
				return ok("out_trade_no=" + p.get("Goods") + "&total_amount=" + p.get("Money") + "&subject="
						+ p.get("GoodsDescription"));
			case "QueryOrderService":
				if (Boolean.TRUE.equals(orderPaid.get(p.get("OrderId")))) {
					return ok(null);
				}
				return fail("订单未支付！");
			case "UpdatePlayersOnLine":
			case "WriteRoleInfo":
				return ok(null);
			default:
				return null;
		}
	}

	private Player add(String loginName, String password) {
		Player player = new Player();
		player.id = String.valueOf(10000 + players.size() + 1);
		player.loginName = loginName;
		player.password = password;
		players.add(player);
		return player;
	}

	/** By login name or phone. */
	private Player find(String loginNameOrPhone) {
		for (Player player : players) {
			if (loginNameOrPhone.equals(player.loginName) || loginNameOrPhone.equals(player.phone)) {
				return player;
			}
		}
		return null;
	}

	private Player byId(String id) {
		for (Player player : players) {
			if (player.id.equals(id)) {
				return player;
			}
		}
		return null;
	}

	private boolean code(String phone, String captcha) {
		return captcha != null && captcha.equals(smsCodes.get(phone));
	}

	private Map<String, String> playerInfo(Player player) {
		Map<String, String> info = new LinkedHashMap<String, String>();
		info.put("PlayerID", player.id);
		info.put("Loginname", player.loginName);
		info.put("isbind", String.valueOf(player.bound));
		info.put("isRealName", String.valueOf(player.realNamed));
		info.put("isRealNameBind", settings.getProperty("isRealNameBind"));
		return info;
	}

	private static Object[] ok(Object dataInfo) {
		return new Object[] {"true", "", dataInfo};
	}

	private static Object[] fail(String message) {
		return new Object[] {"false", message, null};
	}

	private static Element firstElement(Node parent) {
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				return (Element) child;
			}
		}
		throw new IllegalArgumentException("no element in " + parent.getNodeName());
	}

	private static void readChildren(Element parent, Map<String, String> into) {
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				into.put(child.getLocalName(), child.getTextContent());
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static void element(StringBuilder xml, String name, Object value) {
		xml.append('<').append(name).append('>');
		if (value instanceof Map) {
			for (Map.Entry<String, String> entry : ((Map<String, String>) value).entrySet()) {
				element(xml, entry.getKey(), entry.getValue());
			}
		} else {
			xml.append(String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
		}
		xml.append("</").append(name).append('>');
	}

	private static String fault(String reason) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
				+ "\"><soap:Body><soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + reason
				+ "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
	}

	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void send(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
