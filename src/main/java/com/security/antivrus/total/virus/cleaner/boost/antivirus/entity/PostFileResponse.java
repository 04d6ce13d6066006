package com.security.antivrus.total.virus.cleaner.boost.antivirus.entity;

/**
 * The lookup service's reply to a file upload, read by Gson: its code (1 accepted) and message.
 */
public class PostFileResponse {
    private int response_code;
    private String verbose_msg;
}
