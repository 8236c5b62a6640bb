/*
 * Gson deserializer that reads a date given either as a string of digits, taken as epoch
 * milliseconds, or as "yyyy-MM-dd HH:mm:ss" text in the device's default time zone.
 */
package com.dravivia.pos.main.sdk.push;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 推送内容里的时间: 毫秒数或 "yyyy-MM-dd HH:mm:ss" 文本
 */
public class DateDeserializer implements JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        String text = json.getAsString();
        if (text.matches("\\d+")) {
            return new Date(Long.parseLong(text));
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text);
        } catch (ParseException e) {
            // Unparseable text is rethrown as JsonParseException so Gson reports it as a parse
            // error.
            throw new JsonParseException(e);
        }
    }
}
