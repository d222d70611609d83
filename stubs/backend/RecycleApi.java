/*
 * Stand-in for the backend's interfaces the packaging-recycling hub calls: activity/banner answers
 * the banners kept for the asked position, activity/banner-image serves a banner's picture (PNG),
 * user/get-new-token issues a new token to the token's user; a password, when the session still has
 * one (login clears it), must be that user's.
 */
package backend;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class RecycleApi {

    /** The banners put up at each position, each a PNG picture (one stand-in per process). */
    public static final Map<String, List<byte[]>> banners = new ConcurrentHashMap<>();

    static void register(BackendStub stub) {
        try {
            if (banners.isEmpty()) {
                addBanner("dianPackRecycle", 360, 150, 0x43A047);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        stub.on("/dian/activity/banner", request -> {
            String position = request.get("position");
            List<Map<String, String>> answer = new ArrayList<>();
            for (int i = 0; i < banners.getOrDefault(position, List.of()).size(); i++) {
                answer.add(Map.of("imageUrl", stub.url() + "/dian/activity/banner-image?position=" + position + "&index=" + i));
            }
            return answer;
        });
        stub.on("/dian/activity/banner-image", request -> {
            List<byte[]> pictures = banners.getOrDefault(request.get("position"), List.of());
            int index = request.get("index").isEmpty() ? -1 : Integer.parseInt(request.get("index"));
            if (index < 0 || index >= pictures.size()) {
                throw new BackendStub.Refused("图片不存在");
            }
            return pictures.get(index);
        });
        stub.on("/dian/user/get-new-token", request -> {
            BackendStub.User user = request.user();
            String password = request.get("password");
            if (!password.isEmpty() && !user.password.equals(password)) {
                throw new BackendStub.Refused("密码错误");
            }
            return Map.of("token", stub.issueToken(user));
        });
    }

    /** Puts up a banner at a position: a solid picture of the given size and colour. */
    public static void addBanner(String position, int width, int height, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(rgb));
        graphics.fillRect(0, 0, width, height);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        banners.computeIfAbsent(position, key -> new CopyOnWriteArrayList<>()).add(png.toByteArray());
    }
}
