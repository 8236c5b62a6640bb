package com.dravivia.pos.domain.model.model.member;

import java.io.Serializable;

public class MemberInfoAttr implements Serializable {

    private String key;
    private int type;
    private int textType;
    private boolean disableSelect;
    private String disableSelectMessage;
    private int submitType;
    private String name;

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

    public int getSubmitType() {
        return submitType;
    }

    public String getName() {
        return name;
    }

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
