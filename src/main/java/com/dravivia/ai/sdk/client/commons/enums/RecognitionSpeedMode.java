package com.dravivia.ai.sdk.client.commons.enums;

public enum RecognitionSpeedMode {
    MODE_NORMAL, MODE_TURBO
}
