import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the games' highscore server: an HTTP server on 127.0.0.1 that answers
 * /highscores/top10.php?game=G and /highscores/submitScore.php?score=S&game=G&name=N. It keeps the
 * scores sent to it per game and answers both with that game's top five, one "NAME SCORE" a line,
 * best first. The emulator's JVM reaches it as its HTTP proxy (-Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=PORT), so the games' own URLs stay as they are.
 *
 * Usage: HighscoreServer PORT
 */
public class HighscoreServer implements Runnable {
    private final ServerSocket socket;
    private final Map<String, List<String[]>> scores = new HashMap<>();

    public HighscoreServer(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public static void main(String[] args) throws IOException {
        HighscoreServer server = new HighscoreServer(Integer.parseInt(args[0]));
        System.out.println("Highscore server on 127.0.0.1:" + server.port());
        server.run();
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void run() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
                String request = in.readLine();
                for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
                    // The request has no body.
                }
                respond(client.getOutputStream(), request == null ? "" : request.split(" ")[1]);
            } catch (IOException e) {
                System.out.println("Highscore server: " + e);
            }
        }
    }

    private void respond(OutputStream out, String target) throws IOException {
        // Through a proxy the target is the whole URL: keep its path and query.
        int path = target.indexOf("/highscores/");
        int query = target.indexOf('?');
        Map<String, String> params = new HashMap<>();
        for (String pair : query < 0 ? new String[0] : target.substring(query + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "ISO-8859-1"));
            }
        }
        String page = path < 0 ? "" : target.substring(path, query < 0 ? target.length() : query);
        String status = "200 OK";
        StringBuilder body = new StringBuilder();
        if (!(page.equals("/highscores/top10.php") || page.equals("/highscores/submitScore.php")) || !params.containsKey("game")) {
            status = "404 Not Found";
        } else if (page.endsWith("submitScore.php") && !String.valueOf(params.get("score")).matches("-?[0-9]{1,9}")) {
            status = "400 Bad Request";
        } else {
            synchronized (scores) {
                List<String[]> game = scores.computeIfAbsent(params.get("game"), k -> new ArrayList<>());
                if (page.endsWith("submitScore.php")) {
                    String[] entry = {params.get("name"), String.valueOf(Integer.parseInt(params.get("score")))};
                    int at = 0;
                    while (at < game.size() && Integer.parseInt(game.get(at)[1]) >= Integer.parseInt(entry[1])) {
                        at++;
                    }
                    game.add(at, entry);
                }
                for (int i = 0; i < game.size() && i < 5; i++) {
                    body.append(game.get(i)[0]).append(' ').append(game.get(i)[1]).append('\n');
                }
            }
        }
        byte[] content = body.toString().getBytes(StandardCharsets.ISO_8859_1);
        String headers = "HTTP/1.1 " + status + "\r\nContent-Type: text/plain\r\nContent-Length: " + content.length
            + "\r\nConnection: close\r\n\r\n";
        byte[] head = headers.getBytes(StandardCharsets.ISO_8859_1);
        // Headers and body in one write; the games read the body to its end.
        byte[] all = new byte[head.length + content.length];
        System.arraycopy(head, 0, all, 0, head.length);
        System.arraycopy(content, 0, all, head.length, content.length);
        out.write(all);
        out.flush();
    }
}
