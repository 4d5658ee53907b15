package cio.bpm.client.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * This class reads the properties from the properties file. 
 * 
 */
public class BPMClientProperties extends Properties
{

	/**
	 * Properties is Serializable; keeping this value fixed lets instances serialized earlier still
	 * deserialize after the class changes.
	 */
	private static final long serialVersionUID = -3121032804414350190L;
	private InputStream input;
	private static String propertiesFilename = "BAESBPMClient.properties";
	private static BPMClientProperties instance = null;

	/**
	 * Constructor that loads all the properties from the Properties file 
	 * into this object.
	 */
	public BPMClientProperties()
	{
		super();
		try
		{
			// The class loader resolves the name from the classpath root, so the file must sit at
			// the top of a classpath entry, not beside this package.
			input = this.getClass().getClassLoader()
					.getResourceAsStream(propertiesFilename);
			// A missing file yields a null stream; the object then stays empty and every string
			// getter returns null, while the SSL flag reads false.
			if (input != null)
			{
				try
				{
					this.load(input);
				} finally
				{
					input.close();
				}
			}
		} catch (IOException e)
		{
			// an unreadable file leaves the properties empty
		}
	}

	/**
	 * Returns the shared instance, creating it on first use.
	 * 
	 * @return
	 */
	public static BPMClientProperties getInstance()
	{
		// Created on the first getter call; later calls share the same loaded values and never
		// reread the file.
		if (instance == null)
		{
			instance = new BPMClientProperties();
		}
		return instance;
	}

	/**
	 * Returns the host name of the BPM Server
	 * 
	 * @return
	 */
	public static String getBPMHostName()
	{
		// Keys are case-sensitive and must match the file exactly; an absent key returns null.
		return getInstance().getProperty("bpm.hostname");
	}

	/**
	 * Returns the Process Acronym name in BPM Server
	 * 
	 * @return
	 */
	public static String getBPMProcessAcronym()
	{
		return getInstance().getProperty("bpm.processAcronym");
	}

	/**
	 * Returns true if SSL is used by the BPM server
	 * 
	 * @return
	 */
	public static Boolean getBPMuseSSL()
	{
		// parseBoolean gives true only for "true" in any letter case; a missing key or any other
		// text reads as false.
		return Boolean
				.parseBoolean(getInstance().getProperty("bpm.use.ssl"));
	}

	/**
	 * Returns the Port number of the BPM Server
	 * 
	 * @return
	 */
	public static Integer getBPMPort()
	{
		// A missing key or non-numeric text makes parseInt throw NumberFormatException, so this
		// getter fails instead of returning null.
		return Integer.parseInt(getInstance().getProperty("bpm.port"));
	}

	/**
	 * Returns the URI of the BPM Server
	 * 
	 * @return
	 */
	public static String getBPMURI()
	{
		// The explicit null default behaves like the one-argument form: an absent key returns
		// null.
		return getInstance().getProperty("bpm.uri", null);
	}

	/**
	 * Returns the Process ID for the Claimable Task in BPM Server
	 * 
	 * @return
	 */
	public static String getBPMClaimableTask()
	{
		return getInstance().getProperty("bpm.claimable.task");
	}

	public static String getBPMAdminViewTask()
	{
		return getInstance().getProperty("bpm.adminview.task");
	}

	/**
	 * Returns the Process ID for the ReassignTasks service in BPM Server
	 * 
	 * @return
	 */
	public static String getBPMReassignTasks()
	{
		return getInstance().getProperty("bpm.reassign.tasks.service");
	}

	/**
	 * Returns the Process ID for the ReassignTask service in BPM Server
	 * 
	 * @return
	 */
	public static String getBPMReassignTask()
	{
		return getInstance().getProperty("bpm.reassign.task.service");
	}

	/**
	 * Returns the user id which will be used to authenticate with BPM server
	 * 
	 * @return
	 */
	public static String getBPMUserId()
	{
		return getInstance().getProperty("bpm.userId");
	}

	/**
	 * Returns the password which will be used to authenticate with BPM server
	 * 
	 * @return
	 */
	public static String getBPMPassword()
	{
		return getInstance().getProperty("bpm.password");
	}


	/**
	 * Returns the Process ID for the Registration request in BPM Server
	 * 
	 * @return
	 */
	public static String getRegistrationRequest()
	{
		return getInstance().getProperty("bpm.regrequest");
	}

	/**
	 * Returns the Key for Customer Review Button in BPM Server
	 * 
	 * @return
	 */
	public static String getCustomerReviewButtonKey()
	{
		return getInstance().getProperty("bpm.button.reviewcustomer");
	}

	/**
	 * Returns the Key for Categorize Customer button in BPM Server
	 * 
	 * @return
	 */
	public static String getCategorizeCustomerButtonKey()
	{
		return getInstance().getProperty("bpm.button.categorizecustomer");
	}

	/**
	 * Returns the key for Reject button in BPM Server
	 * 
	 * @return
	 */
	public static String getRejectButtonKey()
	{
		return getInstance().getProperty("bpm.button.reject");
	}

	/**
	 * Returns the key for Approve button in BPM Server
	 * 
	 * @return
	 */
	public static String getApproveButtonKey()
	{
		return getInstance().getProperty("bpm.button.approve");
	}

	/**
	 * Returns the key for Incomplete button in BPM Server
	 * 
	 * @return
	 */
	public static String getIncompleteButtonKey()
	{
		return getInstance().getProperty("bpm.button.incomplete");
	}

	/**
	 * Returns the key for Override button in BPM Server
	 * 
	 * @return
	 */
	public static String getOverrideButtonKey()
	{
		return getInstance().getProperty("bpm.button.override");
	}

	/**
	 * Returns the key for Terminate button in BPM Server
	 * 
	 * @return
	 */
	public static String getTermiateButtonKey()
	{
		return getInstance().getProperty("bpm.button.terminate");
	}

	/**
	 * Returns the key for Bid button in BPM Server
	 * 
	 * @return
	 */
	public static String getBidButtonKey()
	{
		return getInstance().getProperty("bpm.button.bid");
	}

	/**
	 * Returns the key for Continue button in BPM Server
	 * 
	 * @return
	 */
	public static String getContinueButtonKey()
	{
		return getInstance().getProperty("bpm.button.continue");
	}

	/**
	 * Returns the key for Back button in BPM Server
	 * 
	 * @return
	 */
	public static String getBackButtonKey()
	{
		return getInstance().getProperty("bpm.button.back");
	}

	/**
	 * Returns the key for Submit button in BPM Server
	 * 
	 * @return
	 */
	public static String getSubmitButtonKey()
	{
		return getInstance().getProperty("bpm.button.submit");
	}

	/**
	 * Returns the key for SendToBPO button in BPM Server
	 * 
	 * @return
	 */
	public static String getSendToBpoButtonKey()
	{
		return getInstance().getProperty("bpm.button.sendToBPO");
	}

	/**
	 * Returns the key for DuplicatesFound button in BPM Server
	 * 
	 * @return
	 */
	public static String getDuplicatesFoundButtonKey()
	{
		return getInstance().getProperty("bpm.button.dupe.found");
	}

	/**
	 * Returns the key for DuplicatesNotFound button in BPM Server
	 * 
	 * @return
	 */
	public static String getDuplicatesNotFoundKey()
	{
		return getInstance().getProperty("bpm.button.dupe.notfound");
	}

	public static String getExpiryDateService()
	{
		return getInstance().getProperty("bpm.expiryDate");
	}

	public static String getGetTaskDetailService()
	{
		return getInstance().getProperty("bpm.get.task.detail.service");
	}
	public static String getBPMAdminFlaggedTask()
	{
		return getInstance().getProperty("bpm.adminflagged.task");
	}
	
	
}
