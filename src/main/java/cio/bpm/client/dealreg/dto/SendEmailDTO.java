/*
 * Mutable holder of an e-mail subject and body; the tests show setEditEmail keeping the body under
 * the task's email variable.
 */
package cio.bpm.client.dealreg.dto;

/**
 * An e-mail to send: subject and body.
 */
public class SendEmailDTO {

	private String subject;
	private String body;

	public String getSubject() {
		return subject;
	}

	public void setSubject(final String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(final String body) {
		this.body = body;
	}
}
