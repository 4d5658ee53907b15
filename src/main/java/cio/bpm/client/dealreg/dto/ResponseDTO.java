/*
 * Read-only pair parsed from a reviewer JSON object; there are no setters, so an instance keeps
 * whatever the constructor found.
 */
package cio.bpm.client.dealreg.dto;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The initial reviewer's answer: response and comments. A key that is absent or JSON null leaves
 * its field null.
 */
public class ResponseDTO {

	private String response;
	private String comments;

	public ResponseDTO(final JSONObject jsonObj) throws JSONException {
		// Each key is read on its own, so an object holding only comments still parses and leaves
		// response null.
		if (jsonObj.has("response") && !jsonObj.isNull("response")) {
			this.response = jsonObj.getString("response");
		}
		if (jsonObj.has("comments") && !jsonObj.isNull("comments")) {
			this.comments = jsonObj.getString("comments");
		}
	}

	public String getResponse() {
		return response;
	}

	public String getComments() {
		return comments;
	}
}
