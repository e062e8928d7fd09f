/*
 * Holds a title and URL string pair through plain accessors.
 */
package com.zennerel.kedou.bean;

import java.io.Serializable;

/**
 * Implements Serializable, so default Java serialization writes both String fields. Any field
 * added later must also be serializable or be marked transient.
 */
public class LogoutAgreeEntity implements Serializable {
    
    private String unsubscribe_protocol_title;
    private String unsubscribe_protocol_url;
    
    public String getUnsubscribe_protocol_title() {
        return unsubscribe_protocol_title;
    }
    
    public void setUnsubscribe_protocol_title(String unsubscribe_protocol_title) {
        this.unsubscribe_protocol_title = unsubscribe_protocol_title;
    }
    
    public String getUnsubscribe_protocol_url() {
        return unsubscribe_protocol_url;
    }
    
    public void setUnsubscribe_protocol_url(String unsubscribe_protocol_url) {
        this.unsubscribe_protocol_url = unsubscribe_protocol_url;
    }
}
