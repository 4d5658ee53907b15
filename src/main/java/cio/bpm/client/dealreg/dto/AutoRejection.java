/*
 * Declares an empty class with no fields, constructors or methods.
 */
package cio.bpm.client.dealreg.dto;

public class AutoRejection {
}
