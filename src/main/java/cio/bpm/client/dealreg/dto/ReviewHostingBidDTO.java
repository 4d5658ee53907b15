/*
 * Builds a hosting-bid review from JSON. The parent constructor reads the shared request keys,
 * then this constructor copies the response and userid strings of the optional lastDealRegReviwer
 * object into an inner holder. Subclasses rely on this step running first.
 */
package cio.bpm.client.dealreg.dto;

import org.json.JSONException;
import org.json.JSONObject;

public class ReviewHostingBidDTO extends RegistrationRequestDTO {

	private LastDealRegReviewer lastDealRegReviwer;

	public ReviewHostingBidDTO() {

	}

	public ReviewHostingBidDTO(final JSONObject revHostingBidJs) throws JSONException {
		super(revHostingBidJs);

		// The holder is created up front, so it is non-null after JSON construction even when the
		// key is missing. The no-argument constructor leaves it null.
		this.lastDealRegReviwer = new LastDealRegReviewer();

		// If the key holds JSON null, getJSONObject throws JSONException.
		if (revHostingBidJs.has("lastDealRegReviwer")) {
			final JSONObject reviewerJs = revHostingBidJs.getJSONObject("lastDealRegReviwer");
			// A missing or JSON null entry leaves that field null.
			if (reviewerJs.has("response") && !reviewerJs.isNull("response")) {
				this.lastDealRegReviwer.setResponse(reviewerJs.getString("response"));
			}

			if (reviewerJs.has("userid") && !reviewerJs.isNull("userid")) {
				this.lastDealRegReviwer.setUserid(reviewerJs.getString("userid"));
			}

		}
	}

	public LastDealRegReviewer getLastDealRegReviwer() {
		return lastDealRegReviwer;
	}

	public void setLastDealRegReviwer(final LastDealRegReviewer lastDealRegReviwer) {
		this.lastDealRegReviwer = lastDealRegReviwer;
	}

	/**
	 * This non-static inner class needs an enclosing instance, as in dto.new
	 * LastDealRegReviewer().
	 */
	public class LastDealRegReviewer {

		private String response;
		private String userid;

		public String getResponse() {
			return response;
		}

		public void setResponse(final String response) {
			this.response = response;
		}

		public String getUserid() {
			return userid;
		}

		public void setUserid(final String userid) {
			this.userid = userid;
		}

	}
}
