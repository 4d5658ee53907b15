/*
 * Base class for the job tests. Each test describes its processes in JSON, starts a server on the
 * configured BPM port seeded with them, and drives it through DealregBPMService. Results are read
 * back through that same service. Tasks are numbered from 1 across all processes in the order
 * given, which is how the tests address them. The server is stopped after every test, so each test
 * begins with only the data it seeded.
 */
package cio.bpm.client.dealreg;

import bpm.rest.server.BPMServerStandIn;

import cio.bpm.client.utils.BPMClientProperties;

import com.gallaren.client.dealreg.exception.DealRegBPMClientException;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;

/**
 * Runs each test against a fresh BPM server stand-in on bpm.port, seeded by the test, through
 * DealregBPMServiceImpl.getInstance() and the shipped BAESBPMClient.properties.
 */
public abstract class BPMTestSupport {

	/**
	 * Obtained once when each test object is created; only the server behind it is replaced from
	 * test to test.
	 */
	protected final DealregBPMService service = DealregBPMServiceImpl.getInstance();
	protected BPMServerStandIn server;

	/** A registration request with the fields the library requires. */
	protected static JSONObject request(String requestId) {
		// Every test request shares submissionId and type; only requestId and the names built from
		// it differ, so requests stay distinguishable.
		return new JSONObject().put("submissionId", 7).put("requestId", requestId).put("opportunity", "Opp " + requestId)
				.put("type", "Standard").put("initialReviewer", new JSONObject()).put("customer", new JSONObject())
				.put("businessPartner", new JSONObject().put("legalName", "BP " + requestId).put("email", "bp@example.com"));
	}

	protected static JSONObject task(String name) {
		return new JSONObject().put("name", name);
	}

	/**
	 * The request is placed under variables.registrationRequest, the same path reg() reads back.
	 */
	protected static JSONObject process(JSONObject request, JSONObject... tasks) {
		return new JSONObject().put("variables", new JSONObject().put("registrationRequest", request))
				.put("tasks", new JSONArray(tasks));
	}

	protected void start(JSONObject... processes) throws IOException {
		// The port comes from the properties the library also reads, so the service reaches this
		// server without further settings.
		server = new BPMServerStandIn(BPMClientProperties.getBPMPort(), new JSONObject().put("processes", new JSONArray(processes)));
		server.start();
	}

	/** One process of request REQ-1 with tasks of these names, numbered from 1. */
	protected void startOne(String... taskNames) throws IOException {
		JSONObject[] tasks = new JSONObject[taskNames.length];
		for (int i = 0; i < tasks.length; i++) {
			tasks[i] = task(taskNames[i]);
		}
		start(process(request("REQ-1"), tasks));
	}

	@After
	public void stopServer() {
		// server is still null when a test fails before start, and stopping is then skipped.
		if (server != null) {
			server.stop();
		}
	}

	/** The task as the server now holds it, read back through the library. */
	protected JSONObject taskData(int taskId) throws DealRegBPMClientException {
		return service.getTaskById(taskId).getJSONObject("data");
	}

	protected JSONObject vars(int taskId) throws DealRegBPMClientException {
		// The variables sit under data.data.variables of getTaskById's answer; a missing level
		// throws JSONException and fails the test.
		return taskData(taskId).getJSONObject("data").getJSONObject("variables");
	}

	protected JSONObject reg(int taskId) throws DealRegBPMClientException {
		return vars(taskId).getJSONObject("registrationRequest");
	}
}
