package com.dravivia.pos.camara;

/**
 * 相机连上 (预览、画面和帧回调都已就绪) 时回调, 参数为相机 id
 */
public interface CameraStateListener {

    void onConnect(String camaraId);
}
