/*
 * Supplies a Gson set up for Noodles JSON. Timestamps are written as "yyyy-MM-dd HH:mm:ss" text
 * and read back through Timestamp.valueOf, while other dates use the day-only pattern. Field names
 * are mapped to lower_case_with_underscores, so a field named userName appears as user_name.
 */
package org.springframework.social.noodles.util;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

public abstract class GsonUtil {
	/** 
	 * 国际标准
      */
	public final static String JSON_DATE_FORMAT = "yyyy-MM-dd";

	public static Gson createDefaultGson() {
		JsonSerializer<Timestamp> ser = new JsonSerializer<Timestamp>() {
			@Override
			public JsonElement serialize(Timestamp src, Type typeOfSrc,
					JsonSerializationContext context) {
				// A new formatter is made per call because SimpleDateFormat is not thread-safe. No
				// time zone is set, so the JVM default zone applies.
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				return src == null ? null : new JsonPrimitive(simpleDateFormat
						.format(src));
			}
		};

		JsonDeserializer<Timestamp> deser = new JsonDeserializer<Timestamp>() {
			@Override
			public Timestamp deserialize(JsonElement json, Type typeOfT,
					JsonDeserializationContext context)
					throws JsonParseException {
				// Timestamp.valueOf accepts only yyyy-mm-dd hh:mm:ss[.f...] text, so a day-only
				// string throws IllegalArgumentException rather than JsonParseException.
				return json == null ? null : Timestamp.valueOf(json
						.getAsString());
			}
		};

		return new GsonBuilder().setDateFormat(JSON_DATE_FORMAT)
				.registerTypeAdapter(Timestamp.class, ser)
				.registerTypeAdapter(Timestamp.class, deser)
				.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
				.create();
	}
}
