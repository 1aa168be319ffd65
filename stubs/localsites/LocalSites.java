// Stand-in for the two servers the app names, which can't be reached here: the birthday song site
// and the maker's promo server, as one local HTTP server. Tests and the start point the JVM's
// http.proxyHost / http.proxyPort at it, so the app's own absolute URLs reach it unchanged.
//   POST /play_song.php?name=NAME  a page with <audio id="html5player" src=...> for a name listed in
//                                  names.txt, a page without it for any other name
//   GET  /songs/NAME.mp3           the song: a WAV tone sequence whose notes follow the name's letters
//   POST /promo/ads.php            the maker's app list, apps.json
//   GET  /promo/icons/*            icon.png, a plain placeholder
package localsites;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;

public class LocalSites {
    private static final Path DATA = Paths.get("stubs", "localsites");
    private static final int RATE = 8000;

    /** Starts the server on 127.0.0.1 and makes it the JVM's HTTP proxy, once per JVM. */
    public static synchronized void startAsProxy() throws IOException {
        if (System.getProperty("http.proxyHost") != null) {
            return;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", LocalSites::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        try {
            if (path.equals("/play_song.php")) {
                String name = uri.getQuery() == null ? "" : uri.getQuery().replaceFirst("^name=", "");
                String audio = knownName(name)
                        ? "<audio id=\"html5player\" src=\"" + new URI("http", host, "/songs/" + name + ".mp3", null).toASCIIString() + "\"></audio>"
                        : "<p>No song for this name.</p>";
                reply(exchange, "text/html; charset=utf-8", ("<html><body>" + audio + "</body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/songs/") && path.endsWith(".mp3")) {
                reply(exchange, "audio/wav", song(path.substring(7, path.length() - 4)));
            } else if (path.equals("/promo/ads.php")) {
                reply(exchange, "application/json", Files.readAllBytes(DATA.resolve("apps.json")));
            } else if (path.startsWith("/promo/icons/")) {
                reply(exchange, "image/png", Files.readAllBytes(DATA.resolve("icon.png")));
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } catch (URISyntaxException e) {
            exchange.sendResponseHeaders(400, -1);
        } finally {
            exchange.close();
        }
    }

    private static boolean knownName(String name) throws IOException {
        List<String> names = Files.readAllLines(DATA.resolve("names.txt"), StandardCharsets.UTF_8);
        for (String known : names) {
            if (known.trim().equalsIgnoreCase(name.trim())) {
                return true;
            }
        }
        return false;
    }

    /** 8 kHz 8-bit mono WAV: a fifth of a second a letter, its note rising with the letter, silence for the rest. */
    private static byte[] song(String name) {
        ByteArrayOutputStream samples = new ByteArrayOutputStream();
        for (char c : name.toLowerCase(Locale.ROOT).toCharArray()) {
            double frequency = c >= 'a' && c <= 'z' ? 220 * Math.pow(2, (c - 'a') / 12.0) : 0;
            for (int i = 0; i < RATE / 5; i++) {
                samples.write(128 + (int) (100 * Math.sin(2 * Math.PI * frequency * i / RATE)));
            }
        }
        byte[] data = samples.toByteArray();
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        wav.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        writeInt(wav, 36 + data.length, 4);
        wav.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        writeInt(wav, 16, 4);
        writeInt(wav, 1, 2);
        writeInt(wav, 1, 2);
        writeInt(wav, RATE, 4);
        writeInt(wav, RATE, 4);
        writeInt(wav, 1, 2);
        writeInt(wav, 8, 2);
        wav.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        writeInt(wav, data.length, 4);
        wav.writeBytes(data);
        return wav.toByteArray();
    }

    private static void writeInt(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write(value >> (8 * i));
        }
    }

    private static void reply(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
