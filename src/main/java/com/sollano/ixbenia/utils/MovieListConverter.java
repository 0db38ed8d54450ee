/*
 * Converts a list of MovieModel to JSON text and back so Room can keep it in one column. Null
 * lists are written as "[]", and null, empty or unparsable text reads back as an empty list.
 */
package com.sollano.ixbenia.utils;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollano.ixbenia.models.MovieModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MovieListConverter {

  /**
   * Built once and reused. The token keeps the generic element type that erasure would otherwise
   * lose, so Gson builds MovieModel objects rather than maps.
   */
  private static final Type MOVIE_LIST_TYPE = new TypeToken<List<MovieModel>>() {}.getType();

  @TypeConverter
  public static String fromList(List<MovieModel> movieModels) {
    if (movieModels == null) {
      return "[]";
    }
    Gson gson = new Gson();
    return gson.toJson(movieModels, MOVIE_LIST_TYPE);
  }

  @TypeConverter
  public static List<MovieModel> fromString(String value) {
    if (value == null || value.isEmpty()) {
      return new ArrayList<>();
    }
    try {
      Gson gson = new Gson();
      return gson.fromJson(value, MOVIE_LIST_TYPE);
    } catch (Exception e) {
      return new ArrayList<>();
    }
  }
}
