/*
 * Stand-in for the BPM REST client library's authentication exception (the library can't be had
 * here).
 */
package bpm.rest.client.authentication;

public class AuthenticationTokenHandlerException extends Exception {

	private static final long serialVersionUID = 1L;
}
