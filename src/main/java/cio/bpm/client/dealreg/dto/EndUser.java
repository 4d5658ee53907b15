/*
 * Models a registration request's end user as a plain bean whose address is an inner Address
 * object. toString embeds the address's own toString, so printing an EndUser shows every address
 * field, or null when no address was set.
 */
package cio.bpm.client.dealreg.dto;

/**
 * The end user of a registration request: name, location and address.
 */
public class EndUser {

	private String fullName;
	private String location;
	/**
	 * Address is non-static, so any value stored here was created through some EndUser instance;
	 * it may still belong to a different EndUser than this one.
	 */
	private Address address;

	public String getFullName() {
		return fullName;
	}

	public void setFullName(final String fullName) {
		this.fullName = fullName;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(final String location) {
		this.location = location;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(final Address address) {
		this.address = address;
	}

	@Override
	public String toString() {
		return "EndUser [fullName=" + fullName + ", location=" + location + ", address=" + address + "]";
	}

	/**
	 * Non-static inner class, created through an EndUser instance, as endUser.new Address().
	 */
	public class Address {
		/**
		 * Every address field is a free-form string, zipCode included, so leading zeros and
		 * letters are kept exactly as given and nothing checks the format.
		 */
		private String state;
		private String street;
		private String country;
		private String city;
		private String zipCode;

		public String getState() {
			return state;
		}

		public void setState(final String state) {
			this.state = state;
		}

		public String getStreet() {
			return street;
		}

		public void setStreet(final String street) {
			this.street = street;
		}

		public String getCountry() {
			return country;
		}

		public void setCountry(final String country) {
			this.country = country;
		}

		public String getCity() {
			return city;
		}

		public void setCity(final String city) {
			this.city = city;
		}

		public String getZipCode() {
			return zipCode;
		}

		public void setZipCode(final String zipCode) {
			this.zipCode = zipCode;
		}

		@Override
		public String toString() {
			return "Address [state=" + state + ", street=" + street + ", country=" + country + ", city=" + city
					+ ", zipCode=" + zipCode + "]";
		}
	}
}
