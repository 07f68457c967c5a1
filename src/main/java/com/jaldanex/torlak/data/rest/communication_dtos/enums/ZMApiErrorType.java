/*
 * Kinds of error an API call can report; the constants carry no data beyond their names.
 */
package com.jaldanex.torlak.data.rest.communication_dtos.enums;

public enum ZMApiErrorType {

    NOT_SUPPORTED_METHOD,
    BAD_REQUEST,
    NOT_ALLOWED,
    NOT_FOUND_SERVICE,
    NOT_FOUND_PARTICIPANT,
    UNAUTHORIZED,

    ACCESS_TOKEN_NOT_FOUND,
    LOGIN_REQUIRED,
    INVALID_FORGERY_TOKEN

}
