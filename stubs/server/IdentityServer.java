// Stand-in for the identity service (wsapi.253.com and the api*.example liveness hosts): ID-card OCR, identity verify, imageVerify, actions, videoVerify.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.Base64;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answers on 127.0.0.1:443 (the hosts file given by -Djdk.net.hosts.file points the service's names here)
 * with the certificate of the key store named by -Djavax.net.ssl.trustStore, made with keytool on first start.
 * It decrypts nothing: images, name and ID number arrive encrypted, so it judges only what it can read
 * (credentials, fields present, sizes) and says so in its answers.
 */
public class IdentityServer {
    static final String HOSTS = "wsapi.253.com,api.example,api.face-service.example,api.vendor.example";
    static final String REFUSED = "100001";
    static final String BAD_PARAM = "100002";
    static final String NO_SESSION = "100003";

    private static HttpsServer server;
    /** session_id handed out by actions -> the auth_token that asked for it; videoVerify uses it up. */
    private static final Map<String, String> sessions = new ConcurrentHashMap<>();
    private static final String[] ACTIONS = {"0", "4", "5", "6", "7"};

    /** Starts once per JVM; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        String store = System.getProperty("javax.net.ssl.trustStore");
        if (store == null) {
            store = new File(System.getProperty("java.io.tmpdir"), "identity-stand-in.p12").getPath();
            System.setProperty("javax.net.ssl.trustStore", store);
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        }
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        File file = new File(store);
        if (!file.exists()) {
            makeKeyStore(file, new String(pass));
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            keyStore.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer https;
        try {
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (BindException e) {
            // Another class loader of this JVM (a second Robolectric sandbox) already serves with this key store.
            return;
        }
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "identity-server");
            t.setDaemon(true);
            return t;
        }));
        https.createContext("/identity_auth/", IdentityServer::handle);
        https.start();
        server = https;
    }

    private static void makeKeyStore(File file, String pass) throws Exception {
        file.getAbsoluteFile().getParentFile().mkdirs();
        File tmp = new File(file.getPath() + "." + ProcessHandle.current().pid());
        StringBuilder san = new StringBuilder("SAN=");
        for (String host : HOSTS.split(",")) {
            san.append(san.length() > 4 ? ",dns:" : "dns:").append(host);
        }
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "identity", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=wsapi.253.com", "-ext", san.toString(), "-storetype", "PKCS12",
                "-keystore", tmp.getPath(), "-storepass", pass).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed for " + file);
        }
        Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        JSONObject reply;
        try {
            JSONObject req = new JSONObject(body(exchange));
            String path = exchange.getRequestURI().getPath();
            if (req.optString("app_key").isEmpty() || req.optString("auth_token").isEmpty()) {
                reply = answer(REFUSED, "auth_token and app_key are required", null);
            } else if (path.endsWith("/ocr/new/idCard/v3")) {
                reply = ocr(req);
            } else if (path.endsWith("/ocr/new/idCard/doubleSide/v3")) {
                reply = doubleSide(req);
            } else if (path.endsWith("/idCardAuth/v3")) {
                reply = idCardAuth(req);
            } else if (path.endsWith("/faceAlive/v3/imageVerify")) {
                reply = imageVerify(req);
            } else if (path.endsWith("/faceAlive/v3/actions")) {
                reply = actions(req);
            } else if (path.endsWith("/faceAlive/v3/videoVerify")) {
                reply = videoVerify(req);
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
        } catch (Exception e) {
            reply = answer(BAD_PARAM, "request body is not JSON: " + e.getMessage(), null);
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** The body, unzipped when it really is gzip (the SDK labels plain JSON as gzip too). */
    private static String body(HttpExchange exchange) throws IOException {
        byte[] raw = exchange.getRequestBody().readAllBytes();
        if (raw.length > 1 && (raw[0] & 0xff) == 0x1f && (raw[1] & 0xff) == 0x8b) {
            raw = new GZIPInputStream(new ByteArrayInputStream(raw)).readAllBytes();
        }
        return new String(raw, StandardCharsets.UTF_8);
    }

    private static JSONObject answer(String code, String message, Object data) {
        JSONObject reply = new JSONObject();
        try {
            reply.put("code", code).put("message", message);
            if (data != null) {
                reply.put("data", data);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return reply;
    }

    /** Bytes of a Base64 field, or -1 when it is absent or not Base64. */
    private static int size(JSONObject obj, String field) {
        try {
            return Base64.getMimeDecoder().decode(obj.optString(field)).length;
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }

    /** One side: the image can't be read (encrypted), so the card's fields come back empty and marked incomplete. */
    private static JSONObject side(String side, int bytes, String msgKey) throws Exception {
        JSONObject data = new JSONObject().put("side", side).put("image_bytes", bytes)
                .put(msgKey, "不完整");
        if ("front".equals(side)) {
            data.put("name", "").put("id_card_no", "");
        }
        return data;
    }

    private static JSONObject ocr(JSONObject req) throws Exception {
        String side = req.optString("side");
        int bytes = size(req, "image");
        if (!"front".equals(side) && !"back".equals(side)) {
            return answer(BAD_PARAM, "side must be front or back: " + side, null);
        }
        if (bytes <= 0) {
            return answer(BAD_PARAM, "image is empty or not BASE64", null);
        }
        return answer("000000", "success", side(side, bytes, "msg"));
    }

    private static JSONObject doubleSide(JSONObject req) throws Exception {
        int front = size(req, "front_image");
        int back = size(req, "back_image");
        if (front <= 0 || back <= 0) {
            return answer(BAD_PARAM, "front_image and back_image must be BASE64 images", null);
        }
        return answer("000000", "success", new JSONObject()
                .put("front", side("front", front, "message").toString())
                .put("back", side("back", back, "message")));
    }

    /** name and id_num are RSA blocks it can't open: it checks their form and reports that nothing was matched. */
    private static JSONObject idCardAuth(JSONObject req) throws Exception {
        int name = size(req, "name");
        int id = size(req, "id_num");
        if (name <= 0 || name % 128 != 0 || id <= 0 || id % 128 != 0) {
            return answer(BAD_PARAM, "name and id_num must be RSA-encrypted BASE64", null);
        }
        return answer("000000", "success", new JSONObject().put("verify", false)
                .put("reason", "stand-in: encrypted name and ID number not checked")
                .put("package_name", req.optString("package_name")));
    }

    /** It can't see a face in an encrypted image; an image under 2 KB (a blank frame) counts as none. */
    private static JSONObject imageVerify(JSONObject req) throws Exception {
        JSONArray images = req.optJSONArray("images");
        JSONObject image = images == null ? null : images.optJSONObject(0);
        int bytes = image == null ? -1 : size(image, "image");
        if (bytes < 0) {
            return answer(BAD_PARAM, "images[0].image must be BASE64", null);
        }
        if (bytes < 2048) {
            return answer("222202", "pic not has face", null);
        }
        // Quality, location and angle are fixed values, the same for every image of 2 KB or more,
        // because no face is actually measured here.
        JSONObject quality = new JSONObject().put("completeness", 1).put("illumination", 128).put("blur", 0)
                .put("occlusion", new JSONObject().put("left_eye", 0).put("right_eye", 0).put("nose", 0)
                        .put("mouth", 0).put("left_cheek", 0).put("right_cheek", 0).put("chin_contour", 0));
        JSONObject face = new JSONObject().put("quality", quality)
                .put("location", new JSONObject().put("width", 4096).put("height", 4096))
                .put("angle", new JSONObject().put("yaw", 0).put("pitch", 0).put("roll", 0));
        return answer("000000", "success", new JSONObject().put("face_num", 1).put("image_bytes", bytes)
                .put("face_list", new JSONArray().put(face)));
    }

    private static JSONObject actions(JSONObject req) throws Exception {
        int count = req.optInt("actions_count", 0);
        if (count < 1 || count > ACTIONS.length) {
            return answer(BAD_PARAM, "actions_count must be 1 to " + ACTIONS.length, null);
        }
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sessionId, req.optString("auth_token"));
        JSONArray actions = new JSONArray();
        Random random = new Random();
        for (int i = 0; i < count; i++) {
            // Actions are drawn at random from ACTIONS, and the same one can come up more than
            // once; videoVerify never checks that the video shows them being performed.
            actions.put(ACTIONS[random.nextInt(ACTIONS.length)]);
        }
        return answer("000000", "success", new JSONObject().put("session_id", sessionId).put("actions", actions));
    }

    /** The session must come from actions with the same token; the token handed back is new. */
    private static JSONObject videoVerify(JSONObject req) throws Exception {
        String sessionId = req.optString("session_id");
        if (!req.optString("auth_token").equals(sessions.get(sessionId))) {
            return answer(NO_SESSION, "session_id unknown or not this auth_token's", null);
        }
        String type = req.optString("video_type");
        String video = req.optString("video");
        if (!"URL".equals(type) && !"BASE64".equals(type)) {
            return answer(BAD_PARAM, "video_type must be URL or BASE64", null);
        }
        if (video.isEmpty() || ("BASE64".equals(type) && size(req, "video") <= 0)) {
            return answer("216501", "no video to find a face in", null);
        }
        // Success here depends only on the session, the video type and a non-empty video, and a
        // URL video is never fetched, so no face or liveness is judged, unlike a real liveness
        // service; the token returned is just a random UUID.
        sessions.remove(sessionId);
        return answer("000000", "success", UUID.randomUUID().toString().replace("-", ""));
    }
}
