// Stand-in (stubs/, see README) for OpenRouter's chat-completions service, on 127.0.0.1: its "translation" is the
// text marked with the target language, computed from each request, so that a run here needs no network.
package standin;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Answers every path with a chat-completion body built only from the last message, ignoring the
 * model field, and gives no id or usage fields as the real service does.
 */
public class OpenRouter {
    private static final Pattern PROMPT = Pattern.compile("From (\\S+) to (\\S+): (.*)", Pattern.DOTALL);
    /** How many requests it has answered. */
    public final AtomicInteger requests = new AtomicInteger();
    private final HttpServer server;

    public OpenRouter(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        OpenRouter openRouter = new OpenRouter(Integer.parseInt(args[0]));
        System.out.println("OpenRouter stand-in: http://127.0.0.1:" + openRouter.getPort() + "/api/v1/chat/completions");
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @SuppressWarnings("unchecked")
    private void answer(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        JSONObject answer = new JSONObject();
        int status = 200;
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        // Any non-blank bearer value passes here, whereas the real service rejects unknown keys.
        if (authorization == null || authorization.replaceFirst("^Bearer", "").isBlank()) {
            status = 401;
            answer.put("error", Map.of("code", 401, "message", "No auth credentials found"));
        } else {
            try {
                JSONObject request = (JSONObject) new JSONParser().parse(
                        new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
                JSONArray messages = (JSONArray) request.get("messages");
                String prompt = (String) ((JSONObject) messages.get(messages.size() - 1)).get("content");
                Matcher matcher = PROMPT.matcher(prompt);
                // Rewrites the prompt instead of translating it: "From en to fr: Hi" gives "[fr]
                // Hi", and any other prompt comes back unchanged.
                String content = matcher.matches() ? "[" + matcher.group(2) + "] " + matcher.group(3) : prompt;
                answer.put("choices", List.of(Map.of("message", Map.of("role", "assistant", "content", content))));
            } catch (ParseException e) {
                throw new IOException(e);
            }
        }
        byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
