/*
 * Stand-in for the account part of the app's backend (/dian/verify, /dian/company, /dian/user): it
 * draws captcha images and remembers their text, "sends" SMS and voice codes (it prints each code on
 * its console, as the phone would receive it, and keeps it for the check), answers the company the
 * app belongs to, logs in by password or by SMS code (an unknown number is registered), checks codes,
 * resets and sets passwords, and renames users. All state is in memory.
 */
package backend;

import backend.BackendStub.Refused;
import backend.BackendStub.Request;
import backend.BackendStub.User;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class AccountApi {

    private static final Map<BackendStub, AccountApi> INSTANCES = new WeakHashMap<>();

    /** 3x5 glyphs of the digits, row by row. */
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111",
            "111001111001111", "101101111001001", "111100111001111", "111100111101111", "111001001001001",
            "111101111101111", "111101111001111"};

    private final BackendStub stub;
    private final SecureRandom random = new SecureRandom();
    private final Set<String> captchas = ConcurrentHashMap.newKeySet();
    /** The last code sent to each phone. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    public volatile String lastCaptcha;
    /** The company the app's accounts log in to. */
    public final String companyId;
    public final String companyCode;
    public final String companyName = "店管家";

    private AccountApi(BackendStub stub) {
        this.stub = stub;
        companyId = stub.newId();
        companyCode = "DGJ" + companyId;
    }

    static void register(BackendStub stub) {
        AccountApi api = new AccountApi(stub);
        synchronized (INSTANCES) {
            INSTANCES.put(stub, api);
        }
        stub.on("/dian/verify/validCoderRandom", api::captcha);
        stub.on("/dian/verify/send-sms-code", api::sendSmsCode);
        stub.on("/dian/verify/send-voice-code", api::sendVoiceCode);
        stub.on("/dian/verify/check-code", r -> {
            api.checkCode(r.get("phone"), r.get("code"));
            return Map.of("code", 200);
        });
        stub.on("/dian/company/get-company-id", r -> Map.of("code", 200, "data",
                Map.of("companyId", api.companyId, "companyCode", api.companyCode, "companyName", api.companyName)));
        stub.on("/dian/user/login", api::login);
        stub.on("/dian/user/sms-login", api::smsLogin);
        stub.on("/dian/user/reset-password", api::resetPassword);
        stub.on("/dian/user/set-password", api::setPassword);
        stub.on("/dian/user/update-name", api::updateName);
    }

    public static AccountApi of(BackendStub stub) {
        synchronized (INSTANCES) {
            return INSTANCES.get(stub);
        }
    }

    /** A new 4-digit captcha, drawn into a PNG; its text is kept until an SMS request uses it. */
    private Object captcha(Request request) throws IOException {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            text.append(random.nextInt(10));
        }
        String captcha = text.toString();
        captchas.add(captcha);
        lastCaptcha = captcha;
        return png(captcha, 6);
    }

    private Object sendSmsCode(Request request) throws Refused {
        String phone = phone(request);
        // 已登录的用户给自己的手机发不需要图形验证码，其余要一个画过且未用过的图形验证码
        if (!ownPhone(request, phone) && !captchas.remove(request.get("captcha"))) {
            throw new Refused("图形验证码错误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[短信] " + phone + " 验证码 " + code + "（类型 " + request.get("type") + "）");
        return Map.of("code", 200, "data", Map.of("token", stub.newId() + "-" + Long.toHexString(random.nextLong())));
    }

    /** Calls the phone and reads out its code; only after an SMS code went to it, or to a user's own phone. */
    private Object sendVoiceCode(Request request) throws Refused {
        String phone = phone(request);
        if (!codes.containsKey(phone) && !ownPhone(request, phone)) {
            throw new Refused("请先获取短信验证码");
        }
        String code = codes.computeIfAbsent(phone, p -> String.format("%06d", random.nextInt(1000000)));
        System.out.println("[语音] " + phone + " 验证码 " + code);
        return Map.of("code", 200);
    }

    private Object login(Request request) throws Refused {
        checkCompany(request);
        User user = stub.users.get(request.get("account"));
        if (user == null) {
            throw new Refused("账号不存在");
        }
        if (user.password.isEmpty() || !user.password.equals(request.get("password"))) {
            throw new Refused("密码错误");
        }
        return loginAnswer(user, false);
    }

    /** Logs in with the code; a number without an account gets one (no password yet) and isNew. */
    private Object smsLogin(Request request) throws Refused {
        checkCompany(request);
        String phone = request.get("phone");
        checkCode(phone, request.get("code"));
        User user = stub.users.get(phone);
        boolean isNew = user == null;
        if (isNew) {
            user = stub.addUser(phone, "", "我的店铺");
        }
        return loginAnswer(user, isNew);
    }

    private Object resetPassword(Request request) throws Refused {
        String phone = request.get("phone");
        checkCode(phone, request.get("code"));
        User user = stub.users.get(phone);
        if (user == null) {
            throw new Refused("账号不存在");
        }
        changePassword(user, request.get("password"));
        return Map.of("code", 200);
    }

    private Object setPassword(Request request) throws Refused {
        User user = request.user();
        checkCode(user.phone, request.get("code"));
        changePassword(user, request.get("password"));
        return Map.of("code", 200);
    }

    private Object updateName(Request request) throws Refused {
        User user = request.user();
        if (request.get("name").isEmpty()) {
            throw new Refused("姓名不能为空");
        }
        user.name = request.get("name");
        return Map.of("code", 200);
    }

    private void changePassword(User user, String password) throws Refused {
        if (password.isEmpty()) {
            throw new Refused("请输入密码");
        }
        user.password = password;
        codes.remove(user.phone);
    }

    private void checkCode(String phone, String code) throws Refused {
        if (code.isEmpty() || !code.equals(codes.get(phone))) {
            throw new Refused("验证码错误");
        }
    }

    private void checkCompany(Request request) throws Refused {
        if (!companyCode.equals(request.get("companyCode"))) {
            throw new Refused("公司编码错误");
        }
    }

    private static String phone(Request request) throws Refused {
        String phone = request.get("phone");
        if (!phone.matches("1\\d{10}")) {
            throw new Refused("手机号格式不正确");
        }
        return phone;
    }

    private static boolean ownPhone(Request request, String phone) {
        return request.user != null && request.user.phone.equals(phone);
    }

    /** The session the app keeps: account, user, company, group, stores, VIP status and a new token. */
    private Object loginAnswer(User user, boolean isNew) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", stub.issueToken(user));
        data.put("account", user.phone);
        data.put("phone", user.phone);
        data.put("userId", user.userId);
        data.put("userName", user.name);
        data.put("companyId", user.companyId);
        data.put("companyCode", companyCode);
        data.put("companyName", companyName);
        data.put("groupId", user.groupId);
        data.put("stores", user.stores.stream().map(AccountApi::flat).collect(Collectors.toList()));
        data.put("vipStatus", user.vipOpen ? 1 : 0);
        data.put("isNew", isNew);
        return Map.of("code", 200, "data", data);
    }

    /** A store as the app reads it: its address fields beside its id, name and contact. */
    private static JsonObject flat(BackendStub.Store store) {
        JsonObject flat = store.address == null ? new JsonObject() : store.address.deepCopy();
        flat.addProperty("storeId", store.storeId);
        flat.addProperty("name", store.name);
        flat.addProperty("contactInfo", store.contactInfo);
        return flat;
    }

    /** A grayscale PNG with the digits drawn in blocks of scale x scale pixels. */
    static byte[] png(String text, int scale) throws IOException {
        BufferedImage image = new BufferedImage((text.length() * 4 + 1) * scale, 7 * scale, BufferedImage.TYPE_BYTE_GRAY);
        Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(0xF0F0F0));
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        graphics.setColor(new Color(0x303030));
        for (int i = 0; i < text.length(); i++) {
            String glyph = DIGITS[text.charAt(i) - '0'];
            for (int bit = 0; bit < 15; bit++) {
                if (glyph.charAt(bit) == '1') {
                    graphics.fillRect((1 + i * 4 + bit % 3) * scale, (1 + bit / 3) * scale, scale, scale);
                }
            }
        }
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
