/*
 * Unchecked, so callers of JsonList and ScriptProps need no throws clauses.
 */
package unnamed;

/**
 * Thrown when a JSON text cannot be read or a requested key or index is missing.
 */
public class ConfigException extends RuntimeException {

	public ConfigException(String message) {
		super(message);
	}

}
