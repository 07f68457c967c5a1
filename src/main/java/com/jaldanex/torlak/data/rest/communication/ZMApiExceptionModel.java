/*
 * Holds the three parts of an API error as plain mutable fields with no checks: a fingerprint
 * string, a readable message and a ZMApiErrorType. Each field stays null until its setter is
 * called.
 */
package com.jaldanex.torlak.data.rest.communication;

import com.jaldanex.torlak.data.rest.communication_dtos.enums.ZMApiErrorType;

public class ZMApiExceptionModel {

    private String errorFingerPrint;

    private String errorMessage;

    private ZMApiErrorType errorType;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String error) {
        this.errorMessage = error;
    }

    public ZMApiErrorType getErrorType() {
        return errorType;
    }

    public void setErrorType(ZMApiErrorType errorType) {
        this.errorType = errorType;
    }

    public String getErrorFingerPrint() {
        return errorFingerPrint;
    }

    public void setErrorFingerPrint(String errorFingerPrint) {
        this.errorFingerPrint = errorFingerPrint;
    }

}
