/*
 * Holds the response and comments a task is finished with; the tests show completeTask storing
 * both as task variables and closing the task.
 */
package cio.bpm.client.dealreg.dto;

/**
 * The answer a task is finished with: a response and optional comments.
 */
public class CompleteTask {

	private String response;
	private String comments;

	public String getResponse() {
		return response;
	}

	public void setResponse(final String response) {
		this.response = response;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(final String comments) {
		this.comments = comments;
	}
}
