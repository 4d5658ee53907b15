/*
 * Walks one registration through the deal registration service in the order its calls need. It
 * starts a process from a nested JSON request and reads the new task id from the answer under
 * data.data.taskId. It then lists the current user's tasks, claims that task, reads it as a
 * RegistrationRequestDTO, attaches a customer and submits it with setReviewForm. Each step prints
 * its result, and any failure leaves main as an exception.
 */
package example;

import cio.bpm.client.dealreg.DealregBPMService;
import cio.bpm.client.dealreg.DealregBPMServiceImpl;
import cio.bpm.client.dealreg.dto.CustomerDTO;
import cio.bpm.client.dealreg.dto.RegistrationRequestDTO;
import cio.bpm.client.dealreg.dto.TaskDTO;
import cio.bpm.client.utils.BPMClientProperties;

import org.json.JSONObject;

/**
 * Starts a registration, finds its Initial Review among my tasks, claims and reads it, then
 * submits the review form. Run it while the BPM server (or its stand-in) answers.
 */
public class DealregExample {

	public static void main(String[] args) throws Exception {
		DealregBPMService service = DealregBPMServiceImpl.getInstance();

		JSONObject request = new JSONObject().put("registrationRequest", new JSONObject()
				.put("submissionId", 2001).put("requestId", "REQ-2001").put("opportunity", "Storage upgrade")
				.put("type", "Standard")
				.put("businessPartner", new JSONObject().put("legalName", "Litware Inc").put("email", "deals@litware.example"))
				.put("endUser", new JSONObject().put("fullName", "Adatum Bank").put("location", "Dublin"))
				.put("initialReviewer", new JSONObject()).put("customer", new JSONObject()));
		// The process to start is named acronym@name, the same joined form
		// BPMClientHelper.getTasks builds for service names.
		JSONObject started = service.startProcess(
				BPMClientProperties.getBPMProcessAcronym() + "@" + BPMClientProperties.getRegistrationRequest(), request);
		System.out.println("startProcess: " + started);
		// Claiming, reading and submitting below all use this id, so they rely on the start answer
		// nesting it two data levels deep.
		Integer taskId = started.getJSONObject("data").getJSONObject("data").getInt("taskId");

		for (TaskDTO task : service.getMyTasks()) {
			System.out.println("getMyTasks: " + task);
		}
		System.out.println("claimTask: " + service.claimTask(taskId));

		RegistrationRequestDTO review = service.getTaskReviewRegistrationRequest(taskId);
		System.out.println("getTaskReviewRegistrationRequest: " + review);

		CustomerDTO customer = new CustomerDTO();
		customer.setCustomerName("Adatum Bank");
		customer.setCustomerId(4711);
		// The customer must be attached before setReviewForm, which the tests show saving it under
		// registrationRequest.customer as name and id.
		review.setCustomerDTO(customer);
		System.out.println("setReviewForm: " + service.setReviewForm(taskId, review));
	}
}
