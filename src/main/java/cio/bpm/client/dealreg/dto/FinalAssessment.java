/*
 * Declares an empty class without any members.
 */
package cio.bpm.client.dealreg.dto;

public class FinalAssessment {
}
