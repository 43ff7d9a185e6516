/*
 * Declares an empty validation class with no fields or methods.
 */
package com.renrator.nms.validation;

public class FtApValidation {

}
