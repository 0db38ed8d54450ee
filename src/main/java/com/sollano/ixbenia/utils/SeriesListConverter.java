/*
 * Room type converter that stores a list of MovieModel as Gson JSON and parses it back with a
 * List<MovieModel> type token.
 */
package com.sollano.ixbenia.utils;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollano.ixbenia.models.MovieModel;

import java.lang.reflect.Type;
import java.util.List;

public class SeriesListConverter {
  @TypeConverter
  public static String fromList(List<MovieModel> list) {
    Gson gson = new Gson();
    return gson.toJson(list);
  }

  @TypeConverter
  public static List<MovieModel> fromString(String value) {
    // Input goes to Gson as is; no empty-list default is supplied here.
    Gson gson = new Gson();
    Type listType = new TypeToken<List<MovieModel>>() {}.getType();
    return gson.fromJson(value, listType);
  }
}
