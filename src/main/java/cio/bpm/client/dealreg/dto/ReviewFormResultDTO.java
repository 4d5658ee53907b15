/*
 * Holds the outcome of a review form parsed from JSON. It has two required bid flags, plus an
 * optional customer and an optional initial-reviewer response, each built by its own DTO
 * constructor.
 */
package cio.bpm.client.dealreg.dto;

import org.json.JSONException;
import org.json.JSONObject;

public class ReviewFormResultDTO {

	private Boolean hostingBid;
	private Boolean blanketBid;
	private CustomerDTO customer;
	private ResponseDTO response;

	/**
	 * Default Constructor
	 */
	public ReviewFormResultDTO() {
	}

	/**
	 * Constructor
	 * 
	 * @param jsonObj
	 * @throws JSONException
	 */
	public ReviewFormResultDTO(final JSONObject jsonObj) throws JSONException {

		// getBoolean throws JSONException when the key is missing or the value is neither a
		// boolean nor the text true or false in any case. So both flags are required, and the
		// first failure aborts construction.
		this.hostingBid = jsonObj.getBoolean("hostingBid");
		this.blanketBid = jsonObj.getBoolean("blanketBid");

		// The customer is optional: a missing or JSON null customer leaves the field null instead
		// of failing.
		if (jsonObj.has("customer") && !jsonObj.isNull("customer")) {
			final JSONObject customerDataJS = jsonObj.getJSONObject("customer");
			this.customer = new CustomerDTO(customerDataJS);
		}

		// The initialReviewer object fills the response field, so the JSON key and the getter name
		// differ. A missing or null entry leaves response null.
		if (jsonObj.has("initialReviewer") && !jsonObj.isNull("initialReviewer")) {
			final JSONObject initialReviewerJS = jsonObj.getJSONObject("initialReviewer");
			this.response = new ResponseDTO(initialReviewerJS);
		}
	}

	public Boolean getHostingBid() {
		return hostingBid;
	}

	public void setHostingBid(final Boolean hostingBid) {
		this.hostingBid = hostingBid;
	}

	public Boolean getBlanketBid() {
		return blanketBid;
	}

	public void setBlanketBid(final Boolean blanketBid) {
		this.blanketBid = blanketBid;
	}

	public CustomerDTO getCustomer() {
		return customer;
	}

	public void setCustomer(final CustomerDTO customer) {
		this.customer = customer;
	}

	public ResponseDTO getResponse() {
		return response;
	}

	public void setResponse(final ResponseDTO response) {
		this.response = response;
	}
}
