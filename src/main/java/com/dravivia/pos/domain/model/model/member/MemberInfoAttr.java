/*
 * Describes one member form field: label, fixed or custom kind, field name, whether it must be
 * filled, input kind and, for select fields, a JSON array of options. A disable flag and message
 * can be set afterwards to block selection. The nested MemberAttrResult is an independent, mutable
 * status and content pair.
 */
package com.dravivia.pos.domain.model.model.member;

import java.io.Serializable;

public class MemberInfoAttr implements Serializable {

    private String key;
    private int type;
    private int textType;
    /**
     * The constructor does not set this, so every field starts selectable, with a null message,
     * until setDisableSelect is called.
     */
    private boolean disableSelect;
    private String disableSelectMessage;
    private int submitType;
    private String name;
    /** The options of a select field (textType 3), a JSON array of names. */
    private String json;

    /** A field of the member form: label, 1 fixed / 2 custom, field name, 1 must / 2 may fill, input kind, options. */
    public MemberInfoAttr(String key, int type, String name, int submitType, int textType, String json) {
        this.key = key;
        this.type = type;
        this.name = name;
        this.submitType = submitType;
        this.textType = textType;
        // Kept as a raw JSON string; nothing here parses it, and non-select fields may pass null.
        this.json = json;
    }

    public String getKey() {
        return key;
    }

    public int getType() {
        return type;
    }

    public int getTextType() {
        return textType;
    }

    public void setDisableSelect(boolean disableSelect) {
        this.disableSelect = disableSelect;
    }

    public void setDisableSelectMessage(String disableSelectMessage) {
        this.disableSelectMessage = disableSelectMessage;
    }

    public boolean isDisableSelect() {
        return disableSelect;
    }

    public String getDisableSelectMessage() {
        return disableSelectMessage;
    }

    public String getJson() {
        return json;
    }

    public int getSubmitType() {
        return submitType;
    }

    public String getName() {
        return name;
    }

    /**
     * Shares nothing with the outer field; it holds a status code and a content string, both
     * mutable.
     */
    public static class MemberAttrResult implements Serializable {
        private int status;
        private String content;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
