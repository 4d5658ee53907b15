/*
 * Wraps a BPMClient and unpacks the nested JSON of its read calls. These cover task lists from a
 * named service, the exposed processes of one process app, and the coach and variables of a
 * started human service. Each method walks a fixed path of keys, so a missing level throws
 * JSONException instead of giving an empty result.
 */
package cio.bpm.client.utils;

import bpm.rest.client.BPMClient;
import bpm.rest.client.BPMClientException;
import bpm.rest.client.authentication.AuthenticationTokenHandlerException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads task lists, processes and started human services through the client it is given.
 */
public class BPMClientHelper {

	private final BPMClient client;

	public BPMClientHelper(final BPMClient client) {
		this.client = client;
	}

	/**
	 * Runs the task list service "acronym@serviceName"; its output holds the tasks under
	 * data.data.tasks.items.
	 */
	public JSONArray getTasks(final String acronym, final String serviceName)
			throws BPMClientException, AuthenticationTokenHandlerException, JSONException {
		// An empty JSONObject is sent as input, so the task list service runs with no parameters.
		final JSONObject results = client.runService(acronym + "@" + serviceName, new JSONObject());
		return results.getJSONObject("data").getJSONObject("data").getJSONObject("tasks").getJSONArray("items");
	}

	/**
	 * The exposed processes that belong to the process app of the given acronym.
	 */
	public JSONArray getProcesses(final String acronym)
			throws BPMClientException, AuthenticationTokenHandlerException, JSONException {
		final JSONArray exposed = client.getExposedProcesses().getJSONObject("data").getJSONArray("exposedItemsList");
		final JSONArray processes = new JSONArray();
		for (int i = 0; i < exposed.length(); i++) {
			// optString gives an empty string for an entry with no acronym, so such entries never
			// match. acronym must not be null, since equals is called on it.
			if (acronym.equals(exposed.getJSONObject(i).optString("processAppAcronym"))) {
				processes.put(exposed.getJSONObject(i));
			}
		}
		return processes;
	}

	/**
	 * Reads the answer of a started task: the coach under data.step, the variables under
	 * data.data.
	 */
	public HumanServiceDetails parseStartDetails(final JSONObject results) throws JSONException {
		final JSONObject dataJs = results.getJSONObject("data");
		return new HumanServiceDetails(dataJs.getString("step"), dataJs.getJSONObject("data"));
	}
}
