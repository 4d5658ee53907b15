package com.gallaren.client.dealreg.exception;

/**
 * An exception class which extends the Exception class. This will be used when
 * throwing exceptions from the BPM Client Library while using Deal Registration
 * Service Objects
 * 
 */
public class DealRegBPMClientException extends Exception
{

	private static final long serialVersionUID = 3131786916852491897L;
	/**
	 * Set only by the message-and-details constructor; the other constructors leave it null, so
	 * callers of getErrorDetails must handle null.
	 */
	private String errorDetails;

	public DealRegBPMClientException()
	{
		super();
	}

	public DealRegBPMClientException(String message)
	{
		super(message);
	}

	public DealRegBPMClientException(Throwable cause)
	{
		super(cause);
	}

	public DealRegBPMClientException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public DealRegBPMClientException(String message, String errorDetails)
	{
		super(message);
		this.errorDetails = errorDetails;
	}

	public String getErrorDetails()
	{
		return errorDetails;
	}

}
