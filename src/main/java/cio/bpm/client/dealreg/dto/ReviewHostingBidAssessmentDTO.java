/*
 * Builds a hosting-bid assessment from JSON. The parent constructor copies the lastDealRegReviwer
 * object, then this constructor copies the response and userid strings of a nested
 * hostingBidReviwer object into its own inner holder. The getter and setter pair exposes that
 * holder.
 */
package cio.bpm.client.dealreg.dto;

import org.json.JSONException;
import org.json.JSONObject;

public class ReviewHostingBidAssessmentDTO extends ReviewHostingBidDTO {

	private HostingBidReviewer hostingBidReviwer;

	public ReviewHostingBidAssessmentDTO() {

	}

	public ReviewHostingBidAssessmentDTO(final JSONObject revHostingBidAssessmentJs) throws JSONException {
		super(revHostingBidAssessmentJs);
		// The holder is created before the key check, so it is non-null after JSON construction
		// even when the key is absent. The no-argument constructor leaves it null.
		this.hostingBidReviwer = new HostingBidReviewer();

		// A present key holding JSON null makes getJSONObject throw JSONException.
		if (revHostingBidAssessmentJs.has("hostingBidReviwer")) {
			final JSONObject reviewerJs = revHostingBidAssessmentJs.getJSONObject("hostingBidReviwer");
			// A missing or JSON null entry leaves that field null.
			if (reviewerJs.has("response") && !reviewerJs.isNull("response")) {
				this.hostingBidReviwer.setResponse(reviewerJs.getString("response"));
			}

			if (reviewerJs.has("userid") && !reviewerJs.isNull("userid")) {
				this.hostingBidReviwer.setUserid(reviewerJs.getString("userid"));
			}

		}

	}

	public HostingBidReviewer getHostingBidReviwer() {
		return hostingBidReviwer;
	}

	public void setHostingBidReviwer(final HostingBidReviewer hostingBidReviwer) {
		this.hostingBidReviwer = hostingBidReviwer;
	}

	/**
	 * This non-static inner class needs an enclosing instance, as in dto.new HostingBidReviewer().
	 */
	public class HostingBidReviewer {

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
