/*
 * Each accessor forwards to the wrapped JSONObject and rethrows its JSONException as
 * ConfigException with the same message; put returns this for chaining.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object, such as the contents of a script's .prop file. Every failure is reported as the
 * unchecked ConfigException.
 */
public class ScriptProps {

	private final JSONObject json;

	public ScriptProps() {
		json = new JSONObject();
	}

	public ScriptProps(String text) {
		// A null text is refused here, before the JSONObject constructor sees it.
		if (text == null) throw new ConfigException("JSON text is null");
		try {
			json = new JSONObject(text);
		} catch (JSONException e) {
			throw new ConfigException(e.getMessage());
		}
	}

	public ScriptProps put(String key, Object value) {
		try {
			// Throws for a non-finite number such as NaN, which JSON cannot hold.
			json.put(key, value);
		} catch (JSONException e) {
			throw new ConfigException(e.getMessage());
		}
		return this;
	}

	public String getString(String key) {
		try {
			// A missing key throws ConfigException; other values are coerced to text by getString.
			return json.getString(key);
		} catch (JSONException e) {
			throw new ConfigException(e.getMessage());
		}
	}

	public boolean getBoolean(String key) {
		try {
			return json.getBoolean(key);
		} catch (JSONException e) {
			throw new ConfigException(e.getMessage());
		}
	}

	public int getInt(String key) {
		try {
			return json.getInt(key);
		} catch (JSONException e) {
			throw new ConfigException(e.getMessage());
		}
	}

	public boolean has(String key) {
		// has and remove never throw, so a caller can test for a key before calling a getter.
		return json.has(key);
	}

	public Object remove(String key) {
		return json.remove(key);
	}

	@Override
	public String toString() {
		return json.toString();
	}

}
