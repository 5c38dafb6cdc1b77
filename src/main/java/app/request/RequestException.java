package app.request;

/**
 * Checked exception the request classes throw when the server answers with an error status.
 */
public class RequestException extends Exception {
	public RequestException(String message) {
		super(message);
	}
}
