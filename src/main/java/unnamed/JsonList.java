/*
 * Each call forwards to the wrapped JSONArray. Parse and lookup errors are rethrown as
 * ConfigException with the same message, and put returns this for chaining.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A JSON array of plain values. Every failure is reported as the unchecked ConfigException.
 */
public class JsonList {

	private final JSONArray json;

	public JsonList() {
		json = new JSONArray();
	}

	public JsonList(String text) {
		// A null text is refused here, before the JSONArray constructor sees it.
		if (text == null) throw new ConfigException("JSON text is null");
		try {
			json = new JSONArray(text);
		} catch (JSONException e) {
			throw new ConfigException(e.getMessage());
		}
	}

	public int length() {
		return json.length();
	}

	public Object get(int index) {
		try {
			// An index out of range throws ConfigException.
			return json.get(index);
		} catch (JSONException e) {
			throw new ConfigException(e.getMessage());
		}
	}

	public JsonList put(Object value) {
		json.put(value);
		return this;
	}

	public Object remove(int index) {
		return json.remove(index);
	}

	@Override
	public String toString() {
		return json.toString();
	}

}
