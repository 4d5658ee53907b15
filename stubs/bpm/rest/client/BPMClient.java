/*
 * Stand-in for the BPM REST client library's client interface (the library can't be had here):
 * only the calls the project makes.
 */
package bpm.rest.client;

import bpm.rest.client.authentication.AuthenticationTokenHandlerException;

import org.json.JSONObject;

public interface BPMClient {

	JSONObject getTaskDetails(Integer taskId) throws BPMClientException, AuthenticationTokenHandlerException;

	JSONObject assignTask(Integer taskId) throws BPMClientException, AuthenticationTokenHandlerException;

	JSONObject returnTask(Integer taskId) throws BPMClientException, AuthenticationTokenHandlerException;

	JSONObject finishTask(Integer taskId, JSONObject params) throws BPMClientException, AuthenticationTokenHandlerException;

	JSONObject setData(Integer taskId, JSONObject params) throws BPMClientException, AuthenticationTokenHandlerException;

	JSONObject startTask(Integer taskId) throws BPMClientException, AuthenticationTokenHandlerException;

	JSONObject resumeService(Integer taskId, String resumeKey) throws BPMClientException, AuthenticationTokenHandlerException;

	JSONObject runService(String serviceName, JSONObject args) throws BPMClientException, AuthenticationTokenHandlerException;

	JSONObject getExposedProcesses() throws BPMClientException, AuthenticationTokenHandlerException;
}
