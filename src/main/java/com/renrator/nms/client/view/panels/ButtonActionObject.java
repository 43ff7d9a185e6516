/*
 * Holds a button label and an action method that returns -1 unless overridden.
 */
package com.renrator.nms.client.view.panels;

public class ButtonActionObject {

	private String buttonString;

	public ButtonActionObject(String buttonString) {
		this.buttonString = buttonString;
	}

	public String getButtonString() {
		return buttonString;
	}

	public int buttonAction() {
		return -1;
	}

}
