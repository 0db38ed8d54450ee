/*
 * Stand-in for Google's Gemini API (POST /v1beta/models/{model}:generateContent?key=...). It reads
 * the words after the prompt's "DESCRIPTION:" and answers, in the JSON reply format the app's
 * prompt asks for, with the catalogue titles whose title, overview or genres share those words:
 * series when the words name series or shows, movies otherwise, after about a second, as a model
 * takes. A missing key is refused with 400.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class GeminiStub implements HttpHandler {
    private static final List<String> IGNORED = Arrays.asList("movie", "film", "serie", "show", "please", "some",
            "recommend", "want", "like", "with", "about", "that", "give", "find", "latest", "best", "good");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (StubServer.query(exchange).getOrDefault("key", "").isEmpty()
                || !exchange.getRequestURI().getPath().endsWith(":generateContent")) {
            JsonObject error = new JsonObject();
            error.addProperty("code", 400);
            error.addProperty("message", "API key not valid. Please pass a valid API key.");
            error.addProperty("status", "INVALID_ARGUMENT");
            JsonObject body = new JsonObject();
            body.add("error", error);
            StubServer.send(exchange, 400, body);
            return;
        }
        StringBuilder prompt = new StringBuilder();
        JsonObject request = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement content : request.getAsJsonArray("contents")) {
            for (JsonElement part : content.getAsJsonObject().getAsJsonArray("parts")) {
                prompt.append(part.getAsJsonObject().get("text").getAsString()).append('\n');
            }
        }
        JsonObject part = new JsonObject();
        part.addProperty("text", answer(prompt.toString()));
        // A model takes a moment to answer.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        JsonObject content = new JsonObject();
        content.addProperty("role", "model");
        content.add("parts", new JsonArray());
        content.getAsJsonArray("parts").add(part);
        JsonObject candidate = new JsonObject();
        candidate.add("content", content);
        candidate.addProperty("finishReason", "STOP");
        JsonObject reply = new JsonObject();
        reply.add("candidates", new JsonArray());
        reply.getAsJsonArray("candidates").add(candidate);
        StubServer.send(exchange, 200, reply);
    }

    // Lower-case words of four letters or more, without a plural "s".
    private static Set<String> words(String text) {
        Set<String> words = new HashSet<>();
        for (String word : text.toLowerCase().split("[^\\p{L}\\p{N}]+")) {
            if (word.length() >= 4) {
                words.add(word.endsWith("s") ? word.substring(0, word.length() - 1) : word);
            }
        }
        return words;
    }

    static String answer(String prompt) {
        int at = prompt.lastIndexOf("DESCRIPTION:");
        String ask = (at >= 0 ? prompt.substring(at + "DESCRIPTION:".length()) : prompt).trim();
        Set<String> asked = words(ask);
        boolean series = asked.contains("serie") || asked.contains("show") || ask.toLowerCase().matches("(?s).*\\btv\\b.*");
        asked.removeAll(IGNORED);
        List<JsonObject> hits = new ArrayList<>();
        Map<JsonObject, Integer> scores = new HashMap<>();
        for (JsonElement e : StubServer.catalogue.getAsJsonArray(series ? "series" : "movies")) {
            JsonObject item = e.getAsJsonObject();
            StringBuilder text = new StringBuilder(item.get(series ? "name" : "title").getAsString()).append(' ')
                    .append(item.get("overview").getAsString());
            item.getAsJsonArray("genre_ids").forEach(id -> text.append(' ')
                    .append(StubServer.catalogue.getAsJsonObject("genres").get(id.getAsString()).getAsString()));
            Set<String> own = words(text.toString());
            own.retainAll(asked);
            if (!own.isEmpty()) {
                hits.add(item);
                scores.put(item, own.size());
            }
        }
        // Most shared words first; ties keep the catalogue's order.
        hits.sort(Comparator.comparing((JsonObject hit) -> scores.get(hit)).reversed());
        JsonArray results = new JsonArray();
        for (JsonObject item : hits.subList(0, Math.min(8, hits.size()))) {
            JsonObject result = new JsonObject();
            result.add("title", item.get(series ? "name" : "title"));
            String date = item.get(series ? "first_air_date" : "release_date").getAsString();
            result.addProperty("primary_release_year", Long.parseLong(date.substring(0, 4)));
            result.addProperty("type", series ? "series" : "movie");
            results.add(result);
        }
        JsonObject out = new JsonObject();
        String kind = series ? "series" : "movies";
        out.addProperty("response", results.size() == 0 ? "Sorry, I found no " + kind + " for \"" + ask + "\"."
                : "Here are the " + kind + " I found for \"" + ask + "\"!");
        out.add("results", results);
        return out.toString();
    }
}
