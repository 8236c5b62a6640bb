package com.dravivia.pos.camara;

import android.media.Image;

/**
 * Camera2Singleton 每次交出的一帧 (JPEG Image, 可能为 null), 由接收方 close
 */
public interface OnTextureChangedListener {

    void onTextureChanged(Image image);
}
