/*
 * Stand-in for the TMDB API (api.themoviedb.org/3): every request of the app's MovieApi, answered
 * from stubs/catalogue.json. Lists are paged by six; a missing api_key is refused with 401 and an
 * unknown id answers 404, as TMDB does.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class TmdbStub implements HttpHandler {
    private static final int PAGE_SIZE = 6;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = StubServer.query(exchange);
        JsonElement body = null;
        try {
            if (!q.getOrDefault("api_key", "").isEmpty()) {
                body = route(exchange.getRequestURI().getPath().substring(3).split("/"), q);
            }
        } catch (RuntimeException e) {
            body = null;
        }
        if (body == null) {
            boolean keyed = !q.getOrDefault("api_key", "").isEmpty();
            JsonObject error = new JsonObject();
            error.addProperty("success", false);
            error.addProperty("status_code", keyed ? 34 : 7);
            error.addProperty("status_message", keyed ? "The resource you requested could not be found."
                    : "Invalid API key: You must be granted a valid key.");
            StubServer.send(exchange, keyed ? 404 : 401, error);
        } else {
            StubServer.send(exchange, 200, body);
        }
    }

    private JsonElement route(String[] p, Map<String, String> q) {
        String kind = p[0];
        boolean tv = kind.equals("tv") || p.length > 1 && p[1].equals("tv");
        String set = tv ? "series" : "movies";
        int page = Integer.parseInt(q.getOrDefault("page", "1"));
        if (kind.equals("search")) {
            String words = q.getOrDefault("query", "").toLowerCase();
            String year = q.get(tv ? "first_air_date_year" : "primary_release_year");
            if (p[1].equals("person")) {
                return page(filter("people", o -> o.get("name").getAsString().toLowerCase().contains(words)), "popularity.desc", page, "person");
            }
            return page(filter(set, o -> title(o).toLowerCase().contains(words) && inYear(o, year)), "popularity.desc", page, set);
        }
        if (kind.equals("discover")) {
            String year = q.getOrDefault(tv ? "first_air_date_year" : "year", q.get("primary_release_year"));
            String genres = q.get("with_genres");
            return page(filter(set, o -> inYear(o, year) && hasGenres(o, genres)), q.getOrDefault("sort_by", "popularity.desc"), page, set);
        }
        if (kind.equals("person")) {
            if (p[1].equals("popular")) {
                return page(filter("people", o -> true), "popularity.desc", page, "person");
            }
            return person(find("people", p[1]), q.getOrDefault("append_to_response", ""));
        }
        if (!p[1].matches("\\d+")) {
            String sort = p[1].equals("popular") ? "popularity.desc" : p[1].equals("top_rated") ? "vote_average.desc" : "date.desc";
            return page(filter(set, o -> o.getAsJsonArray("lists").toString().contains('"' + p[1] + '"')), sort, page, set);
        }
        JsonObject item = find(set, p[1]);
        if (item == null) {
            return null;
        }
        if (p.length == 4 && p[2].equals("watch")) {
            JsonObject providers = new JsonObject();
            providers.add("id", item.get("id"));
            providers.add("results", item.has("providers") ? item.get("providers") : new JsonObject());
            return providers;
        }
        if (p.length == 4 && p[2].equals("season")) {
            return season(item, Integer.parseInt(p[3]));
        }
        return details(item, set, q.getOrDefault("append_to_response", ""));
    }

    private static String title(JsonObject o) {
        return (o.has("title") ? o.get("title") : o.get("name")).getAsString();
    }

    private static String date(JsonObject o) {
        return o.has("release_date") ? o.get("release_date").getAsString() : o.get("first_air_date").getAsString();
    }

    private static boolean inYear(JsonObject o, String year) {
        return year == null || year.isEmpty() || date(o).startsWith(year);
    }

    // A comma asks for every genre, a pipe for any of them.
    private static boolean hasGenres(JsonObject o, String genres) {
        if (genres == null || genres.isEmpty()) {
            return true;
        }
        List<String> own = new ArrayList<>();
        o.getAsJsonArray("genre_ids").forEach(id -> own.add(id.getAsString()));
        List<String> wanted = Arrays.asList(genres.split("[,|]"));
        return genres.contains("|") ? wanted.stream().anyMatch(own::contains) : own.containsAll(wanted);
    }

    private static List<JsonObject> filter(String set, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : StubServer.catalogue.getAsJsonArray(set)) {
            if (test.test(e.getAsJsonObject())) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    private static JsonObject find(String set, String id) {
        List<JsonObject> found = filter(set, o -> o.get("id").getAsString().equals(id));
        return found.isEmpty() ? null : found.get(0);
    }

    // sort is "field.asc" or "field.desc"; any date field sorts by the item's own date.
    private static JsonObject page(List<JsonObject> items, String sort, int page, String kind) {
        String field = sort.substring(0, sort.lastIndexOf('.'));
        Comparator<JsonObject> order = field.contains("date") ? Comparator.comparing(TmdbStub::date)
                : field.contains("title") || field.contains("name") ? Comparator.comparing(TmdbStub::title)
                : Comparator.comparingDouble(o -> o.has(field) ? o.get(field).getAsDouble() : 0);
        items.sort(sort.endsWith(".asc") ? order : order.reversed());
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(items.size(), page * PAGE_SIZE); i++) {
            results.add(summary(items.get(i), kind));
        }
        JsonObject out = new JsonObject();
        out.addProperty("page", page);
        out.add("results", results);
        out.addProperty("total_pages", Math.max(1, (items.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        out.addProperty("total_results", items.size());
        return out;
    }

    private static JsonObject summary(JsonObject o, String kind) {
        JsonObject s = new JsonObject();
        String id = o.get("id").getAsString();
        for (String key : new String[]{"id", "title", "name", "overview", "release_date", "first_air_date", "genre_ids",
                "popularity", "vote_average", "known_for_department"}) {
            if (o.has(key)) {
                s.add(key, o.get(key));
            }
        }
        if (kind.equals("person")) {
            s.addProperty("profile_path", "/profile" + id + ".jpg");
            s.addProperty("adult", false);
        } else {
            s.addProperty("poster_path", "/poster" + id + ".jpg");
            s.addProperty("backdrop_path", "/backdrop" + id + ".jpg");
        }
        return s;
    }

    private static JsonArray named(JsonObject o, String key) {
        JsonArray out = new JsonArray();
        if (o.has(key)) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                JsonObject n = new JsonObject();
                if (e.isJsonArray()) {
                    n.add("name", e.getAsJsonArray().get(0));
                    n.add("origin_country", e.getAsJsonArray().get(1));
                } else {
                    n.add("name", e);
                }
                out.add(n);
            }
        }
        return out;
    }

    private static JsonObject results(List<JsonObject> items, String kind) {
        return page(items, "popularity.desc", 1, kind);
    }

    private static JsonObject externalIds(JsonObject o) {
        JsonObject ids = o.has("external_ids") ? o.getAsJsonObject("external_ids").deepCopy() : new JsonObject();
        ids.add("id", o.get("id"));
        return ids;
    }

    private JsonObject details(JsonObject o, String set, String append) {
        JsonObject d = summary(o, set);
        d.remove("genre_ids");
        JsonArray genres = new JsonArray();
        for (JsonElement id : o.getAsJsonArray("genre_ids")) {
            JsonObject g = new JsonObject();
            g.add("id", id);
            g.add("name", StubServer.catalogue.getAsJsonObject("genres").get(id.getAsString()));
            genres.add(g);
        }
        d.add("genres", genres);
        d.add("production_companies", named(o, "companies"));
        d.add("production_countries", named(o, "countries"));
        d.add("spoken_languages", named(o, "languages"));
        if (o.has("runtime")) {
            d.add("runtime", o.get("runtime"));
        }
        if (o.has("seasons")) {
            JsonArray seasons = new JsonArray();
            JsonObject last = null;
            for (JsonElement e : o.getAsJsonArray("seasons")) {
                JsonObject season = season(o, e.getAsJsonObject().get("season_number").getAsInt());
                JsonArray episodes = (JsonArray) season.remove("episodes");
                season.addProperty("episode_count", episodes.size());
                seasons.add(season);
                last = episodes.get(episodes.size() - 1).getAsJsonObject();
            }
            d.add("seasons", seasons);
            d.addProperty("number_of_seasons", seasons.size());
            d.add("last_episode_to_air", last);
        }
        List<String> parts = Arrays.asList(append.split(","));
        String id = o.get("id").getAsString();
        JsonArray castIds = o.getAsJsonArray("cast");
        if (parts.contains("credits")) {
            JsonObject credits = new JsonObject();
            credits.add("cast", results(filter("people", p -> castIds.contains(p.get("id"))), "person").get("results"));
            d.add("credits", credits);
        }
        if (parts.contains("videos")) {
            JsonObject videos = new JsonObject();
            videos.add("results", o.has("videos") ? o.get("videos") : new JsonArray());
            d.add("videos", videos);
        }
        // Recommendations share a cast member, similar titles a genre.
        if (parts.contains("recommendations")) {
            d.add("recommendations", results(filter(set, x -> !x.get("id").getAsString().equals(id)
                    && x.getAsJsonArray("cast").asList().stream().anyMatch(castIds::contains)), set));
        }
        if (parts.contains("similar")) {
            d.add("similar", results(filter(set, x -> !x.get("id").getAsString().equals(id)
                    && x.getAsJsonArray("genre_ids").asList().stream().anyMatch(o.getAsJsonArray("genre_ids")::contains)), set));
        }
        if (parts.contains("external_ids")) {
            d.add("external_ids", externalIds(o));
        }
        return d;
    }

    private static JsonObject season(JsonObject show, int number) {
        for (JsonElement e : show.getAsJsonArray("seasons")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("season_number").getAsInt() == number) {
                String id = show.get("id").getAsString() + "_" + number;
                JsonObject out = new JsonObject();
                out.addProperty("name", s.has("name") ? s.get("name").getAsString() : "Season " + number);
                out.addProperty("season_number", number);
                out.add("air_date", s.get("air_date"));
                out.add("vote_average", s.get("vote_average"));
                out.addProperty("poster_path", "/season" + id + ".jpg");
                JsonArray episodes = new JsonArray();
                for (JsonElement ep : s.getAsJsonArray("episodes")) {
                    JsonObject episode = ep.getAsJsonObject().deepCopy();
                    episode.addProperty("season_number", number);
                    episode.addProperty("episode_number", episodes.size() + 1);
                    episode.addProperty("still_path", "/still" + id + "_" + (episodes.size() + 1) + ".jpg");
                    episodes.add(episode);
                }
                out.add("episodes", episodes);
                return out;
            }
        }
        return null;
    }

    private JsonObject person(JsonObject o, String append) {
        if (o == null) {
            return null;
        }
        JsonObject d = summary(o, "person");
        for (String key : new String[]{"gender", "birthday", "place_of_birth", "biography"}) {
            if (o.has(key)) {
                d.add(key, o.get(key));
            }
        }
        List<String> parts = Arrays.asList(append.split(","));
        for (String set : new String[]{"movies", "series"}) {
            if (parts.contains(set.equals("movies") ? "movie_credits" : "tv_credits")) {
                JsonObject credits = new JsonObject();
                credits.add("cast", results(filter(set, x -> x.getAsJsonArray("cast").contains(o.get("id"))), set).get("results"));
                d.add(set.equals("movies") ? "movie_credits" : "tv_credits", credits);
            }
        }
        if (parts.contains("external_ids")) {
            d.add("external_ids", externalIds(o));
        }
        return d;
    }
}
