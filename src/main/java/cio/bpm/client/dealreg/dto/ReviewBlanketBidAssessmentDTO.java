/*
 * Builds a blanket-bid assessment from JSON. The inherited constructors handle the shared keys and
 * the lastDealRegReviwer object. This constructor then copies the response and userid strings of a
 * nested reviewer object into an inner holder. The getter and setter pair exposes that holder.
 */
package cio.bpm.client.dealreg.dto;

import org.json.JSONException;
import org.json.JSONObject;

public class ReviewBlanketBidAssessmentDTO extends ReviewHostingBidDTO {

	private BlanketBidReviewer blanketBidReviwer;

	public ReviewBlanketBidAssessmentDTO() {

	}

	public ReviewBlanketBidAssessmentDTO(final JSONObject revBlanketBidAssessmentJs) throws JSONException {
		super(revBlanketBidAssessmentJs);

		// The holder is created before any key check, so it is never null after JSON construction
		// even when the key is absent. The no-argument constructor leaves it null.
		this.blanketBidReviwer = new BlanketBidReviewer();

		// The key read here is hostingBidReviwer, the same key the hosting-bid assessment reads.
		// If the key is present but holds JSON null, getJSONObject throws JSONException.
		if (revBlanketBidAssessmentJs.has("hostingBidReviwer")) {
			final JSONObject reviewerJs = revBlanketBidAssessmentJs.getJSONObject("hostingBidReviwer");
			// Each entry is copied only when present and not JSON null. Otherwise the holder's
			// field stays null.
			if (reviewerJs.has("response") && !reviewerJs.isNull("response")) {
				this.blanketBidReviwer.setResponse(reviewerJs.getString("response"));
			}

			if (reviewerJs.has("userid") && !reviewerJs.isNull("userid")) {
				this.blanketBidReviwer.setUserid(reviewerJs.getString("userid"));
			}

		}

	}

	public BlanketBidReviewer getHostingBidReviwer() {
		return blanketBidReviwer;
	}

	public void setHostingBidReviwer(final BlanketBidReviewer hostingBidReviwer) {
		this.blanketBidReviwer = hostingBidReviwer;
	}

	/**
	 * This is a non-static inner class, so an instance needs an enclosing DTO, as in dto.new
	 * BlanketBidReviewer().
	 */
	public class BlanketBidReviewer {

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
