/*
 * Declares a class with no fields, constructors or methods beyond the defaults.
 */
package cio.bpm.client.dealreg.dto;

public class ReviewBPOHouseAccountAssessmentDTO {

}
