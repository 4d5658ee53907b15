/*
 * Stand-in for the BPM REST client library's client (the library can't be had here): real HTTP
 * calls to the BPM server's REST API with java.net.HttpURLConnection; the methods below are the
 * calls it makes (see also the README's section on the stand-ins). An error answer becomes a
 * BPMClientException carrying the server's message.
 */
package bpm.rest.client;

import bpm.rest.client.authentication.AuthenticationTokenHandlerException;
import bpm.rest.client.authentication.was.WASAuthenticationTokenHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class BPMClientImpl implements BPMClient {

	private final String baseUrl;
	private final WASAuthenticationTokenHandler handler;

	public BPMClientImpl(String host, Integer port, WASAuthenticationTokenHandler handler, Boolean useSSL, String uri)
			throws BPMClientException {
		if (host == null || port == null) {
			throw new BPMClientException("BPM host and port are required");
		}
		this.baseUrl = (Boolean.TRUE.equals(useSSL) ? "https" : "http") + "://" + host + ":" + port
				+ (uri == null ? "" : uri);
		this.handler = handler;
	}

	@Override
	public JSONObject getTaskDetails(Integer taskId) throws BPMClientException, AuthenticationTokenHandlerException {
		return call("GET", "/task/" + taskId, null);
	}

	@Override
	public JSONObject assignTask(Integer taskId) throws BPMClientException, AuthenticationTokenHandlerException {
		return call("PUT", "/task/" + taskId + "?action=assign&toMe=true", null);
	}

	@Override
	public JSONObject returnTask(Integer taskId) throws BPMClientException, AuthenticationTokenHandlerException {
		return call("PUT", "/task/" + taskId + "?action=assign&back=true", null);
	}

	@Override
	public JSONObject finishTask(Integer taskId, JSONObject params) throws BPMClientException, AuthenticationTokenHandlerException {
		return call("PUT", "/task/" + taskId + "?action=finish", params);
	}

	@Override
	public JSONObject setData(Integer taskId, JSONObject params) throws BPMClientException, AuthenticationTokenHandlerException {
		return call("PUT", "/task/" + taskId + "?action=setData", params);
	}

	@Override
	public JSONObject startTask(Integer taskId) throws BPMClientException, AuthenticationTokenHandlerException {
		return call("POST", "/task/" + taskId + "?action=start", null);
	}

	@Override
	public JSONObject resumeService(Integer taskId, String resumeKey) throws BPMClientException, AuthenticationTokenHandlerException {
		return call("POST", "/task/" + taskId + "?action=resume&resumeKey=" + encode(resumeKey), null);
	}

	@Override
	public JSONObject runService(String serviceName, JSONObject args) throws BPMClientException, AuthenticationTokenHandlerException {
		return call("POST", "/service/" + encode(serviceName) + "?action=start", args);
	}

	@Override
	public JSONObject getExposedProcesses() throws BPMClientException, AuthenticationTokenHandlerException {
		return call("GET", "/exposed/process", null);
	}

	private static String encode(String value) {
		return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8).replace("+", "%20");
	}

	private JSONObject call(String method, String path, JSONObject body) throws BPMClientException {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
			connection.setRequestMethod(method);
			connection.setRequestProperty("Accept", "application/json");
			if (handler != null && handler.getAuthorization() != null) {
				connection.setRequestProperty("Authorization", handler.getAuthorization());
			}
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(body.toString().getBytes(StandardCharsets.UTF_8));
				}
			}
			int code = connection.getResponseCode();
			String answer = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
			if (code >= 400) {
				throw new BPMClientException(errorMessage(code, answer));
			}
			return new JSONObject(answer);
		} catch (IOException | JSONException e) {
			throw new BPMClientException(method + " " + path + ": " + e.getMessage(), e);
		}
	}

	private static String errorMessage(int code, String answer) {
		try {
			return new JSONObject(answer).getString("errorMessage");
		} catch (JSONException e) {
			return "HTTP " + code + " " + answer;
		}
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		try (InputStream stream = in) {
			return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
