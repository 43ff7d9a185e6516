/*
 * Holds one activation key row: key text, status, type, quantity, and two times kept as epoch
 * milliseconds and shown in MM-dd-yyyy HH:mm:ss form. A table model reads each cell through
 * getValue, which maps column indexes 0 to 5 to display values. getSerialNumber turns the key back
 * into a serial string: it maps letters to hex digits, converts the hex to bytes, appends a fixed
 * suffix and DES-decrypts the result. Parse and format failures are swallowed, so the old value is
 * kept or null is returned.
 */
package com.renrator.nms.mrm.gui;

import com.renrator.nms.crypt.StringEncrypter;
import com.renrator.nms.license.util.ByteHex;
import com.renrator.nms.util.RenratorUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivationKey {
    // Date format - MM-dd-yyyy HH:mm:ss (24 hour time period)
    private SimpleDateFormat simpleDateFormat;
    /**
     * Raw string as given to setDateString; longTime holds its parsed numeric form, which getDate
     * formats.
     */
    private String date;
    private String key;
    private String status;
    private String type;
    private String qty;
    /**
     * Zero means no date was parsed, and getDate then returns null.
     */
    private long longTime;
    private int validityPeriod;
    /**
     * Epoch milliseconds parsed by setTimeOfGeneration; zero means unset.
     */
    private long timeOfGeneration;

    /**
     * Each instance gets its own formatter, because SimpleDateFormat keeps internal state between
     * calls.
     */
    public ActivationKey() {
        simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
    }

    public String getDateString() {
        return date;
    }

    public void setDateString(String dateString) {
        this.date = dateString;
        if (dateString != null) {
            try {
                // If the text is not a number, date still keeps the text but longTime keeps its
                // old value, which is 0 on a new object.
                this.longTime = Long.parseLong(dateString);
            } catch (Exception e) {
            }
        }
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public Object getValue(int column) {

        switch (column) {
            case 0:
                return getKey();

            case 1:
                // Status NEW wins over quantity; otherwise a nonblank qty gives PERMANENT and a
                // null or blank qty gives EXPIRED. For example, status USED with qty "3" gives
                // PERMANENT.
                if ("NEW".equalsIgnoreCase(getStatus())) {
                    return "TEMPORARY";
                }
                if (getQty() != null && getQty().trim().length() > 0) {
                    return "PERMANENT";
                } else {
                    return "EXPIRED";
                }

            case 2:
                return getType();

            case 3:
                return getDate();

            case 4:
                if (getQty() != null && getQty().trim().length() > 0) {
                    // qty must parse as a plain integer here, or NumberFormatException reaches the
                    // caller.
                    return new Integer(getQty());
                } else {
                    return new Integer(0);
            	}
            case 5:
            	return getTimeOfGeneration();

        }
        return null;
    }

    /**
     * Only column 5 is written; the value's string form becomes qty, and null clears it.
     */
    public void setValue(int column, Object value) {
       if (column == 5) {
    	   setQty(value != null ? value.toString() : null);
       }
    }

    private String getDate() {
        try {
            // An unset time gives null instead of the 1970 epoch.
            if (longTime == 0) {
                return null;
            }
            Date d = new Date(longTime);
            return simpleDateFormat.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    public int getValidityPeriod() {
        return validityPeriod;

    }

    public void setValidityPeriod(int validityPeriod) {
        this.validityPeriod = validityPeriod;
    }

    public String getSerialNumber() {
        String activationKey = this.getKey();
        // A 24-character key is decrypted with FISDecrypt first; a key of any other length is used
        // as it is.
        activationKey = (activationKey.length() == 24) ? RenratorUtil.FISDecrypt(this.getKey()) : activationKey;
        // Each letter A to P becomes one hex digit, and ByteHex turns each pair of digits into one
        // byte.
        String hStr = convertToHexString(activationKey);
        byte[] result = ByteHex.convert(hStr);
        String temp = new String(result);
        // The decoded bytes plus this fixed suffix form the ciphertext text passed to DES.
        temp = temp + "aZs/n4coLNw==";
        String serialNum = null;
        StringEncrypter sc;
        try {
            sc = new StringEncrypter("DES");
            // If StringEncrypter throws, serialNum stays null, so callers must handle a null
            // serial.
            serialNum = sc.decrypt(temp);
        } catch (Exception e) {
        }
        return serialNum;
    }

	public String getTimeOfGeneration() {
        try {
            if (timeOfGeneration == 0) {
                return null;
            }
            Date dateOfGeneration = new Date(timeOfGeneration);
            return simpleDateFormat.format(dateOfGeneration);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
	}

	/**
	 * Null or non-numeric text leaves the previous time unchanged.
	 */
	public void setTimeOfGeneration(String timeOfGeneration) {
        if (timeOfGeneration != null) {
            try {
                this.timeOfGeneration = Long.parseLong(timeOfGeneration);
            } catch (Exception e) {
            }
        }
	}

    /**
     * Maps A to J onto '0' to '9' and K to P onto 'A' to 'F', so "KB" becomes "A1"; the input must
     * be uppercase A to P for the output to be valid hex.
     */
    String convertToHexString(String key) {
        int i;
        char c[] = new char[key.length()];
        key.getChars(0, key.length(), c, 0);
        for (i = 0; i < key.length(); i++) {
            // The offset from 'A', for example 'P' gives 15, which becomes 'F'.
            int val = (int) key.charAt(i) - 65;
            if (val >= 10) {
                c[i] = (char) ((char) (val - 10) + 65);
            } else {
                c[i] = (char) ((char) val + 48);
            }
        }
        return new String(c);
    }
}
