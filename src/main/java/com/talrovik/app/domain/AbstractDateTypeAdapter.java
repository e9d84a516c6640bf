/*
 * Gson adapter that writes a Date as a string in the format each subclass supplies, and reads
 * strings back with that same format.
 */
package com.talrovik.app.domain;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

public abstract class AbstractDateTypeAdapter extends TypeAdapter<Date> {

	@Override
	public void write(JsonWriter out, Date value) throws IOException {
		out.value(getDateFormat().format(value));
	}

	@Override
	public final Date read(JsonReader in) throws IOException {
		try {
			return getDateFormat().parse(in.nextString());
		} catch (ParseException ex) {
			// A string the format cannot parse yields null instead of an exception.
			return null;
		}
	}

	protected abstract DateFormat getDateFormat();
}
