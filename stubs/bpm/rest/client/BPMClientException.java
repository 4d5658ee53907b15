/*
 * Stand-in for the BPM REST client library's exception (the library can't be had here): an error
 * answer of the BPM server, carrying the server's message.
 */
package bpm.rest.client;

public class BPMClientException extends Exception {

	private static final long serialVersionUID = 1L;

	public BPMClientException(String message) {
		super(message);
	}

	public BPMClientException(String message, Throwable cause) {
		super(message, cause);
	}
}
