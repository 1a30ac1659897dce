/*
 * Checked exception with the four usual Exception constructors, each passing its message and cause
 * through to the superclass unchanged, so callers must catch or declare it.
 */
package com.drasavia.courier.common.exception;

public class CameraUnavaiableException extends Exception {

    private static final long serialVersionUID = 5653273221358858842L;

    public CameraUnavaiableException() {

        super();
    }

    public CameraUnavaiableException(String detailMessage, Throwable throwable) {

        super(detailMessage, throwable);
    }

    public CameraUnavaiableException(String detailMessage) {

        super(detailMessage);
    }

    public CameraUnavaiableException(Throwable throwable) {

        super(throwable);
    }
}
