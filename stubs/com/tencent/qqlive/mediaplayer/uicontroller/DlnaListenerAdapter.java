// Stand-in for the TVK video player's controller listener while casting (uicontroller.DlnaListenerAdapter): as the local one, but play, seek, stop and volume go to the DLNA device.
package com.tencent.qqlive.mediaplayer.uicontroller;

class DlnaListenerAdapter extends PlayerListenerAdapter {
    DlnaListenerAdapter(UIController controller) {
        super(controller);
    }

    @Override
    public void seekPlayOnClick(int videoPosition) {
        if (controller.mDlnaManager != null) {
            controller.mDlnaManager.seek(videoPosition);
        }
    }

    @Override
    public void startPlayOnClick(boolean continuePlay) {
        if (!continuePlay && controller.mDlnaManager != null) {
            controller.mDlnaManager.stop();
        }
    }

    @Override
    public void stopDlnaByCancel() {
        if (controller.mDlnaManager != null) {
            controller.mDlnaManager.stop();
        }
        controller.deallocDlna();
    }

    @Override
    public int getDlnaVolume() {
        return controller.mDlnaManager != null ? controller.mDlnaManager.getVolume() : 0;
    }

    @Override
    public void setDlnaVolume(int volume) {
        if (controller.mDlnaManager != null) {
            controller.mDlnaManager.setVolume(volume);
        }
    }
}
