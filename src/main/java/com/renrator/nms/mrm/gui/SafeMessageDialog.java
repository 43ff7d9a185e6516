package com.renrator.nms.mrm.gui;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/** Handles the JOptionPane method calls so that not many dialog boxes get displayed at any instance. */
public class SafeMessageDialog {

	private static boolean dialogUp = false; 

	/**
	 * @param parent
	 * @param message
	 */
	public static void showMessageDialog(Component parent, Object message) {
		if (dialogUp == false) {
			dialogUp = true;
			
			JOptionPane.showMessageDialog(parent, message);
			
			dialogUp = false;
		}
	}

	/**
	 * @param parent
	 * @param message
	 * @param title
	 * @param messageType
	 */
	public static void showMessageDialog(Component parent, Object message, String title, int messageType) {
		if (dialogUp == false) {
			dialogUp = true;
			
			JOptionPane.showMessageDialog(parent, message, title, messageType);
			dialogUp = false;
		}
	}

	/**
	 * @param parentComponent
	 * @param message
	 * @param title
	 * @param optionType
	 * @param messageType
	 * @param icon
	 * @param options
	 * @param initialValue
	 * @return int 
	 */
	public static int showOptionDialog(Component parentComponent, Object message, String title, int optionType, int messageType, Icon icon, Object[] options, Object initialValue) {
		if (dialogUp == false) {
			dialogUp = true;
			int retVal = JOptionPane.showOptionDialog(parentComponent, message, title, optionType, messageType, icon, options, initialValue);
			dialogUp = false;
			return retVal;
		}

		return JOptionPane.CANCEL_OPTION;
	}
	
	public static void showLastMessageDialog(Component parent, Object message) {
		if (dialogUp == false) {
			dialogUp = true;
			
			
			JOptionPane.showMessageDialog(parent, message);
			dialogUp = false;
		}
	}

	/**
	 * @param parent
	 * @param message
	 * @param title
	 * @param messageType
	 */
	public static void showLastMessageDialog(Component parent, Object message, String title, int messageType) {
		if (dialogUp == false) {
			dialogUp = true;
			JOptionPane.showMessageDialog(parent, message, title, messageType);
			dialogUp = false;
		}
	}
	
	static class LabelModif extends JLabel{

		public LabelModif(){
			this("");
		}
		
		public LabelModif(String append) {
			super(append);
		}


		public void setText(String txt){
			String textTobeDisplayed = "";
			if(txt!=null && txt.indexOf('\n')!=-1){

				String[] split = txt.split("\\n");
				if(split.length>0){
					String temp = "<html>";
					for(int i=0;i<split.length;i++){
						temp = temp + split[i];
						if(i<split.length-1)
							temp = temp + "<br>";
					}
					temp = temp + "</html>";

					textTobeDisplayed = temp;
				}
			} else {
				textTobeDisplayed = txt;
			}
			super.setText(textTobeDisplayed);

		}
	}

}
