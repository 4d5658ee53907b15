/*
 * Mutable pair of a user id and a classification string, with a toString for printing. Nothing
 * here checks or normalizes either value, so a null or empty value is kept as given.
 */
package cio.bpm.client.dealreg.dto;

/**
 * A reviewer: user id and classification.
 */
public class UserClassficationDTO {

	private String userId;
	private String classification;

	public String getUserId() {
		return userId;
	}

	public void setUserId(final String userId) {
		this.userId = userId;
	}

	public String getClassification() {
		return classification;
	}

	public void setClassification(final String classification) {
		this.classification = classification;
	}

	@Override
	public String toString() {
		return "UserClassficationDTO [userId=" + userId + ", classification=" + classification + "]";
	}
}
