/*
 * Stand-in for the BPM REST client library's token handler (the library can't be had here): it
 * holds the user and password and gives the HTTP Basic credentials the client sends; the
 * no-argument handler has none to send.
 */
package bpm.rest.client.authentication.was;

import bpm.rest.client.authentication.AuthenticationTokenHandlerException;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class WASAuthenticationTokenHandler {

	private final String authorization;

	public WASAuthenticationTokenHandler() throws AuthenticationTokenHandlerException {
		this.authorization = null;
	}

	public WASAuthenticationTokenHandler(String user, String password) throws AuthenticationTokenHandlerException {
		this.authorization = "Basic " + Base64.getEncoder()
				.encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
	}

	/** The Authorization header value, or null when there are no credentials. */
	public String getAuthorization() {
		return authorization;
	}
}
