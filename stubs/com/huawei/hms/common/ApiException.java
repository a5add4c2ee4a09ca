// Stand-in for HMS Core's ApiException (com.huawei.hms.common): an HMS call that failed.
package com.huawei.hms.common;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
