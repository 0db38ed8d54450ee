package com.sollano.ixbenia.utils;

import com.sollano.ixbenia.models.entities.Plugin;

public class PluginManager {

    /**
     * Tạo URL hoàn chỉnh từ plugin
     * @param plugin Plugin chứa template URL
     * @param type Loại media (movie hoặc tv)
     * @param id ID của media
     * @param season Số mùa (nếu là TV)
     * @param episode Số tập (nếu là TV)
     * @return URL hoàn chỉnh đã được thay thế tham số
     */
    public String buildMediaUrl(Plugin plugin, String type, String id, String season, String episode) {
        // Only the exact type "tv" selects the TV template; any other value uses the movie
        // template. A null type throws.
        String template = type.equals("tv") ? plugin.getTv_embed_url() : plugin.getEmbed_url();

        String url = template
                .replace("{t}", type)
                .replace("{i}", id);

        // Xử lý tham số cho TV show
        if (type.equals("tv")) {
            // Season and episode placeholders are filled only for "tv"; in a movie template, any
            // {s} or {e} stays as literal text.
            url = url
                    .replace("{s}", season)
                    .replace("{e}", episode);
        }

        return url;
    }
}
