package com.weldenia.data;

/**
 * A phone contact, a group (number "0") or a recipient, and whether it is ticked in a list.
 */
public class Contact {
	public int contactid;
	private String name, number, email, birthDay;
	private boolean selected;

	public Contact(String name, String number, int contactid) {
		this(name, number);
		this.contactid = contactid;
	}

	public Contact(String name, String number) {
		this.name = name;
		this.number = number;
	}

	public Contact(String name, String number, String email, String birthDay) {
		this(name, number);
		this.email = email;
		this.birthDay = birthDay;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public String getEmail() {
		return email;
	}

	public String getBirthDay() {
		return birthDay;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
