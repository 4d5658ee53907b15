package cio.bpm.client.dealreg.dto;

/**
 * Has no fields, so an instance carries only its type.
 */
public class ReviewHouseAccountDTO {

}
